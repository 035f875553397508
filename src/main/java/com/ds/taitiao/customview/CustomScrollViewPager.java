/*
 * A ViewPager subclass that only forwards the inflation constructor and changes no behaviour.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 消息页的ViewPager
 */
public class CustomScrollViewPager extends ViewPager {

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
