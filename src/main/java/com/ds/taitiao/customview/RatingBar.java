/*
 * The constructor adds STAR_COUNT ImageViews in a horizontal row, all unlit, with a dp_4 left
 * margin on every star but the first. setStar then switches each star between the lit and unlit
 * image.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ds.taitiao.R;

/**
 * 评分星控件：五颗星，按分数点亮
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.mipmap.icon_star_normal);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            addView(star, lp);
        }
    }

    /**
     * Lights the first stars up to the point, rounded to whole stars, e.g. 3.5 lights four.
     */
    public void setStar(float point) {
        // Math.round rounds halves up, so 2.5 lights three and 0.4 none; points above five light
        // all five, negative points none. The loop relies on the stars being the first children.
        int lit = Math.round(point);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < lit ? R.mipmap.icon_star_check : R.mipmap.icon_star_normal);
        }
    }
}
