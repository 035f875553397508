// Stand-in for AndroidSwipeLayout, which can't be had here: only the members this app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) can be dragged to the left to uncover its first child (the
 * menu) at its right edge. Released past half way, or flung left, it opens; otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    /** LayDown: the menu stays put under the surface. PullOut: the menu slides in beside the surface. */
    public enum ShowMode {
        LayDown, PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final int CLOSED = 0;
    private static final int MOVING = 1;
    private static final int OPENED = 2;

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true;
    /** The surface's offset from its place when closed: 0 closed, minus the menu width open. */
    private int mOffset;
    private int mStatus = CLOSED;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        // The attrs reach only FrameLayout, so show_mode, drag_edge and the other SwipeLayout
        // attributes set in XML have no effect here. The surface always drags left over a menu at
        // the right edge, and the mode starts as PullOut. The library reads those attributes and
        // can also drag from the left, top or bottom edge.
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return mSwipeEnabled && getChildCount() > 1 && child == surface();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (dx != 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return Math.max(getPaddingLeft() - menuWidth(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mOffset = left - getPaddingLeft();
                placeMenu();
                dispatchSwipeEvents();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : new ArrayList<>(mListeners)) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                float minVelocity = mDragHelper.getMinVelocity();
                boolean open = xvel < -minVelocity || (xvel <= minVelocity && -mOffset > menuWidth() / 2);
                mDragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? menuWidth() : 0), releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private View menu() {
        return getChildAt(0);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? menu().getWidth() : 0;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeAllSwipeListener() {
        mListeners.clear();
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    /** Slides the surface back over the menu. */
    public void close() {
        if (mOffset == 0 || getChildCount() < 2) {
            return;
        }
        View surface = surface();
        if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            surface().offsetLeftAndRight(getPaddingLeft() + mOffset - surface().getLeft());
            placeMenu();
        }
    }

    private void placeMenu() {
        View menu = menu();
        int left = mShowMode == ShowMode.PullOut
                ? surface().getRight()
                : getWidth() - getPaddingRight() - menu.getWidth();
        menu.offsetLeftAndRight(left - menu.getLeft());
    }

    private void dispatchSwipeEvents() {
        int status = mOffset == 0 ? CLOSED : mOffset == -menuWidth() ? OPENED : MOVING;
        if (status == mStatus) {
            notifyUpdate();
            return;
        }
        List<SwipeListener> listeners = new ArrayList<>(mListeners);
        for (SwipeListener listener : listeners) {
            if (mStatus == CLOSED) {
                listener.onStartOpen(this);
            } else if (mStatus == OPENED) {
                listener.onStartClose(this);
            }
        }
        mStatus = status;
        notifyUpdate();
        for (SwipeListener listener : listeners) {
            if (status == OPENED) {
                listener.onOpen(this);
            } else if (status == CLOSED) {
                listener.onClose(this);
            }
        }
    }

    private void notifyUpdate() {
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onUpdate(this, mOffset, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSwipeEnabled && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }
}
