/*
 * Draws a text view whose compound drawable and text are centred together as one block, instead of
 * the drawable sitting at the view's edge. Before normal drawing, onDraw measures the text plus
 * one compound drawable, along with the padding between them. It then shifts the canvas so that
 * this combined block is centred. The shift is horizontal for a left or right drawable and
 * vertical for a top or bottom one.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        float textWidth, drawableWidth;// 文本的宽度、图片的宽度
        int drawablePadding;// 文本与图片间的间隔
        // Only the first non-null drawable, checked in left, top, right, bottom order, decides the
        // shift; any others are left out of the measurement.
        if (drawables != null) {
            // drawableLeft
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                textWidth = getPaint().measureText(getText().toString()); // 获取文本的宽度
                drawablePadding = getCompoundDrawablePadding();
                drawableWidth = drawableLeft.getIntrinsicWidth(); // 获取图片的宽度
                // Example: view width 300, text width 100, drawable 40 and padding 10 give a body
                // of 150 and a shift of (300 - 150) / 2 = 75.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0); // 水平平移使主体居中
            } else {
                // drawableTop
                Drawable drawableTop = drawables[1];
                if (drawableTop != null) {
                    final Rect bounds = new Rect();
                    // getTextBounds returns the tight box around the drawn glyphs, so the height
                    // depends on the characters rather than the font's full line height.
                    getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), bounds); // 获取文本的高
                    float textHeight = bounds.height();
                    // drawableWidth is reused here to hold the drawable's height.
                    drawableWidth = drawableTop.getIntrinsicHeight(); // 获取图片的高
                    drawablePadding = getCompoundDrawablePadding(); // 文本与图片间的间隔
                    float bodyHeight = textHeight + drawableWidth + drawablePadding; // 主体高度
                    // If the body is taller than the view, the shift is negative and moves the
                    // content upward.
                    canvas.translate(0, (getHeight() - bodyHeight) / 2);
                } else {
                    // drawableRight
                    Drawable drawableRight = drawables[2];
                    if (drawableRight != null) {
                        textWidth = getPaint().measureText(getText().toString()); // 获取文本的宽度
                        drawableWidth = drawableRight.getIntrinsicWidth(); // 图片的宽度
                        drawablePadding = getCompoundDrawablePadding(); // 文本与图片间的间隔
                        float bodyWidth = textWidth + drawableWidth + drawablePadding;
                        // Same horizontal shift as the left case, since only the total width of
                        // text, drawable and padding matters.
                        canvas.translate((getWidth() - bodyWidth) / 2, 0);
                    } else {
                        // drawableBottom
                        Drawable drawableBottom = drawables[3];
                        if (drawableBottom != null) {
                            final Rect bounds = new Rect();
                            getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), bounds); // 获取文本的高
                            float textHeight = bounds.height();
                            drawableWidth = drawableBottom.getIntrinsicHeight(); // 获取图片的高
                            drawablePadding = getCompoundDrawablePadding(); // 文本与图片间的间隔
                            float bodyHeight = textHeight + drawableWidth + drawablePadding; // 主体高度
                            canvas.translate(0, (getHeight() - bodyHeight) / 2);
                        }
                    }
                }
            }
        }
        // Must run after the translate: TextView draws both the text and the compound drawables
        // onto the shifted canvas, so the whole block moves as one.
        super.onDraw(canvas);
    }

}
