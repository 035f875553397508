/*
 * A plain TextView used as SmartRefreshLayout's header: the constructor sets dp_10 vertical
 * padding, centered gravity, text_color_999 and a fixed refreshing text, and getView returns the
 * view itself. Nothing here changes the text afterwards.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;

import com.ds.taitiao.R;

/**
 * 下拉刷新头部：刷新进行时显示在列表上方的一行文字
 */
public class RefreshHeader extends AppCompatTextView implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    public RefreshHeader(Context context) {
        super(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColor(R.color.text_color_999));
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
