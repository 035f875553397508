// Stand-in for Android-PickerView, which can't be had here: only the members this app calls.
package com.bigkoo.pickerview.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;

/**
 * A vertical wheel of an adapter's items: dragging turns it, and on release it settles on the item
 * nearest the middle line, which becomes the current item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    /** Told the new current item each time the wheel settles. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic;
    private int mTextColorCenter = 0xFF2A2A2A;
    private int mTextColorOut = 0xFFA8A8A8;
    private float mTextSize;
    private float mLineSpacingMultiplier = 1.6f;
    /** The wheel's turn, in items: the item at the middle line is this, rounded. */
    private float mPosition;
    private int mCurrentItem;
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextSize = 16 * mDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(Math.max(0, Math.min(mCurrentItem, count() - 1)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    /** The size is in sp-like units, scaled by the screen density. */
    public void setTextSize(float size) {
        mTextSize = size * mDensity;
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int currentItem) {
        stopSettling();
        mCurrentItem = currentItem;
        mPosition = currentItem;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        return mTextSize * mLineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemHeight = itemHeight();
        float center = getHeight() / 2f;
        mPaint.setColor(0xFFD5D5D5);
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, mPaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, mPaint);
        if (count == 0) {
            return;
        }
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int first = (int) Math.floor(mPosition - VISIBLE_ITEMS / 2f);
        int last = (int) Math.ceil(mPosition + VISIBLE_ITEMS / 2f);
        for (int k = first; k <= last; k++) {
            int index = mCyclic ? Math.floorMod(k, count) : k;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = center + (k - mPosition) * itemHeight;
            Object item = mAdapter.getItem(index);
            mPaint.setColor(Math.abs(y - center) < itemHeight / 2 ? mTextColorCenter : mTextColorOut);
            // Items are always shown by toString here, whereas the library shows getPickerViewText
            // for items that implement its IPickerViewData.
            canvas.drawText(item == null ? "" : item.toString(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mPosition = clamp(mPosition + (mLastY - event.getY()) / itemHeight());
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                // A fling carries the wheel on for a quarter of a second's worth of its speed.
                float target = mPosition - mVelocityTracker.getYVelocity() / 4 / itemHeight();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                settleAt(Math.round(clamp(target)));
                break;
        }
        return true;
    }

    private float clamp(float position) {
        return mCyclic ? position : Math.max(0, Math.min(position, count() - 1));
    }

    private void stopSettling() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void settleAt(final int target) {
        mAnimator = ValueAnimator.ofFloat(mPosition, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPosition = target;
                mCurrentItem = mCyclic ? Math.floorMod(target, count()) : target;
                if (mListener != null) {
                    mListener.onItemSelected(mCurrentItem);
                }
            }
        });
        mAnimator.start();
    }
}
