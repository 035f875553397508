/*
 * A plain TextView used as SmartRefreshLayout's footer: the constructor sets dp_10 vertical
 * padding, centered gravity, text_color_999 and a fixed loading text, and getView returns the view
 * itself. Nothing here changes the text afterwards.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;

import com.ds.taitiao.R;

/**
 * 上拉加载底部：加载更多进行时显示在列表下方的一行文字
 */
public class RefreshFooter extends AppCompatTextView implements com.scwang.smartrefresh.layout.api.RefreshFooter {

    public RefreshFooter(Context context) {
        super(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColor(R.color.text_color_999));
        setText("正在加载...");
    }

    @Override
    public View getView() {
        return this;
    }
}
