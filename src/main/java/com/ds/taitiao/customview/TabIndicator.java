/*
 * Draws a rounded bar along the bottom edge of a tab strip view, under the selected tab. Each draw
 * reads the strip's private fields named mIndicatorLeft and mIndicatorRight by reflection, so the
 * bar follows the indicator position the view keeps. It pulls the bar in from both ends by a fixed
 * inset. Color, thickness, inset and corner radius are fixed at construction, with sizes given in
 * dp and converted via CommonUtils.dip2px.
 */
package com.ds.taitiao.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ds.taitiao.common.CommonUtils;

import java.lang.reflect.Field;

public class TabIndicator extends Drawable {

    private View view;
    private Paint paint;
    private int tabMargin, tabHeight, tabRadius;

    /**
     * Defaults are 12dp inset per side, 3dp bar height and 4dp corner radius.
     */
    public TabIndicator(View tabLayout) {
        view = tabLayout;
        paint = new Paint();
        paint.setColor(Color.parseColor("#FADD4B"));
        tabMargin = CommonUtils.dip2px(view.getContext(), 12);
        tabHeight = CommonUtils.dip2px(view.getContext(), 3);
        tabRadius = CommonUtils.dip2px(view.getContext(), 4);
    }

    /**
     * The width argument sets the inset taken off each end of the bar, not the bar's length;
     * height is its thickness.
     */
    public TabIndicator(View tabLayout, int color, float height, float width, float radius) {
        view = tabLayout;
        paint = new Paint();
        paint.setColor(color);
        tabHeight = CommonUtils.dip2px(view.getContext(), height);
        tabMargin = CommonUtils.dip2px(view.getContext(), width);
        tabRadius = CommonUtils.dip2px(view.getContext(), radius);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //通过反射得到 mIndicatorLeft和mIndicatorRight 值
        int left = getIntValue("mIndicatorLeft");
        int right = getIntValue("mIndicatorRight");
        int radius = tabRadius;
        // If both fields fail to read, both come back as 0, this check fails, and nothing is
        // drawn.
        if ((left >= 0 && right > left)) {
            // With left 100, right 300 and a 36px inset, the bar spans x 136 to 264 and fills the
            // last tabHeight pixels of the view.
            canvas.drawRoundRect(new RectF(left + tabMargin, view.getHeight() - tabHeight, right - tabMargin, view.getHeight()), radius, radius, paint);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * getDeclaredField searches only the view's exact runtime class, not its superclasses; any
     * failure is printed and yields 0.
     */
    private int getIntValue(String params) {
        try {
            Field field = view.getClass().getDeclaredField(params);
            field.setAccessible(true);
            return (Integer) field.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
