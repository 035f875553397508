/*
 * Provides the same minus/plus count widget as CounterView, with a different layout and a
 * different way of reporting changes. The listener is called directly inside each button click,
 * right after the text is rewritten. Because of this, setCount changes the displayed value without
 * notifying the listener. The count lives only in the text view and is parsed back by getCount.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.taitiao.R;
import com.ds.taitiao.common.CommonUtils;

/**
 * 带数量增加和减少的控件
 */

public class CounterViewCircle extends LinearLayout{
    
    private ImageView imgMinus;
    private ImageView imgAdd;
    private TextView tvCount;
    private CountChangeListener listener;
    //最大可加到几个
    private int maxCount=0;

    public CounterViewCircle(Context context) {
        super(context);
    }

    public CounterViewCircle(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        // Inflates a different layout from CounterView; the three IDs looked up below must exist
        // in it.
        LayoutInflater.from(context).inflate(R.layout.number_change_view,this);
        imgMinus = (ImageView)findViewById(R.id.iv_minus);
        imgAdd = (ImageView)findViewById(R.id.iv_add);
        tvCount = (TextView) findViewById(R.id.tv_count);
        setListener();

    }

    public CounterViewCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(CountChangeListener listener) {
        this.listener = listener;
    }
    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setTextColor(int color) {
        tvCount.setTextColor(color);
    }
    
    public interface CountChangeListener{
        public void onChange(int count);
    }

    private void setListener() {
        imgMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1: the toast replaces the change, and the listener is not called.
                if (getCount() == 1) {
                    Toast.makeText(getContext(), "已经不能再减了", Toast.LENGTH_SHORT).show();
                    return;
                }
                tvCount.setText((getCount() - 1) + "");
                // Notifies right after the text is set by re-parsing the new text; the non-empty
                // check keeps parseInt from getting an empty string.
                if (listener != null && !CommonUtils.isEmpty(tvCount.getText().toString())) {
                    listener.onChange(Integer.parseInt(tvCount.getText().toString()));
                }
            }
        });

        imgAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A maxCount of 0 means no limit. Otherwise, when the count equals maxCount, the
                // toast is shown and no notification happens.
                if (maxCount != 0 && getCount() == maxCount) {
                    Toast.makeText(getContext(), "已经不能再加了", Toast.LENGTH_SHORT).show();
                } else {
                    tvCount.setText((getCount() + 1) + "");
                    if (listener != null && !CommonUtils.isEmpty(tvCount.getText().toString())) {
                        listener.onChange(Integer.parseInt(tvCount.getText().toString()));
                    }
                }
            }
        });
    }

    /**
     * The text must hold a decimal integer, or parseInt throws NumberFormatException.
     */
    public int getCount(){
        return Integer.parseInt(tvCount.getText().toString());
    }
    /**
     * Only sets the text; unlike the button clicks, it makes no listener call.
     */
    public void setCount(int count){
        tvCount.setText(count+"");
    }
}
