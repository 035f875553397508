/*
 * Draws a divider after every child along the list's main axis. The constructor converts the dp
 * sizes to pixels once. getItemOffsets then reserves a gap after each item, as wide as the
 * rounded-up thickness, and onDraw paints the line into that gap, running from the inset to the
 * far padding edge.
 */
package com.ds.taitiao.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line between the items of a list, inset from the start (the top for a horizontal list).
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int insetPx;
    private final float thicknessPx;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param insetDp     gap before the line, in dp
     * @param thicknessDp thickness of the line, in dp
     */
    public RecyclerDivider(Context context, int orientation, @ColorInt int color, int insetDp, float thicknessDp) {
        // A null context falls back to the system density, so the sizes are still scaled.
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        this.orientation = orientation;
        this.insetPx = (int) (insetDp * density + 0.5f);
        // The thickness is at least one pixel so a tiny line still shows; for example, 0.5dp at
        // density 1.5 gives 0.75 and then 1.
        this.thicknessPx = Math.max(thicknessDp * density, 1f);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounding up keeps the reserved gap no thinner than the drawn line; for example, 0.5dp at
        // density 3 is 1.5 px and reserves 2 px.
        int size = (int) Math.ceil(thicknessPx);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts at the child's bottom, inside the gap reserved below it, so the
                // last child gets a line too.
                float top = child.getBottom();
                canvas.drawRect(parent.getPaddingLeft() + insetPx, top,
                        parent.getWidth() - parent.getPaddingRight(), top + thicknessPx, paint);
            } else {
                float left = child.getRight();
                canvas.drawRect(left, parent.getPaddingTop() + insetPx,
                        left + thicknessPx, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
