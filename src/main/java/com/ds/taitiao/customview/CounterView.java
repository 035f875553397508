/*
 * Provides a compound widget that shows an integer count between a minus image and a plus image.
 * Only the two-argument constructor inflates the layout and wires the click handlers. Each click
 * rewrites the text view, which is the only place the count is stored. A text watcher on that view
 * then reports every new non-empty value to the registered CountChangeListener.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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

public class CounterView extends LinearLayout{
    
    private ImageView imgMinus;
    private ImageView imgAdd;
    private TextView tvCount;

    /**
     * Stays null until setListener(CountChangeListener) is called; until then, changes are not
     * reported.
     */
    private CountChangeListener listener;
    
    //最大可加到几个
    private int maxCount=0;

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // lookups below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.number_change_view1,this);

        imgMinus = (ImageView)findViewById(R.id.iv_minus);
        imgAdd = (ImageView)findViewById(R.id.iv_add);
        tvCount = (TextView) findViewById(R.id.tv_count);

        // Must come after the lookups, because it registers handlers on the three views just
        // found.
        setListener();

    }

    public CounterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
                // This button never takes the count below 1: at 1 it shows a toast and leaves the
                // text unchanged.
                if (getCount() == 1) {
                    Toast.makeText(getContext(), "已经不能再减了", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Setting the text fires the text watcher below, and that watcher is what notifies
                // the listener.
                tvCount.setText((getCount() - 1) + "");
            }
        });

        imgAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A maxCount of 0 skips the limit. With maxCount 5, a click at 5 shows the toast,
                // and a click at 4 sets the text to 5.
                if (maxCount != 0 && getCount() == maxCount) {
                    Toast.makeText(getContext(), "已经不能再加了", Toast.LENGTH_SHORT).show();
                } else {
                    tvCount.setText((getCount() + 1) + "");
                }
            }
        });

        tvCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every text change, not only button clicks; empty text is skipped so
                // parseInt never sees an empty string.
                if (listener != null && !CommonUtils.isEmpty(tvCount.getText().toString())) {
                    listener.onChange(Integer.parseInt(tvCount.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the count back from the text view, so the text must hold a decimal integer or parseInt
     * throws NumberFormatException.
     */
    public int getCount(){
        return Integer.parseInt(tvCount.getText().toString());
    }
}
