// Stand-in for SmartRefreshLayout, which can't be had here: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view (its first child in XML). Pulling the content down past its top starts a
 * refresh, pulling it up past its end loads more; each shows the default header or footer until
 * finishRefresh or finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = -1;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private View mContent;
    private View mHeader;
    private View mFooter;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private float mDownY;
    private int mDrag = DRAG_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null && getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        if (mHeader == null && sHeaderCreator != null) {
            // The header here lies over the top of the content and only its visibility changes,
            // while SmartRefreshLayout pushes the content down by the header's height while
            // refreshing.
            mHeader = addEdgeView(sHeaderCreator.createRefreshHeader(getContext(), this).getView(), Gravity.TOP);
            mHeader.setVisibility(mRefreshing ? VISIBLE : GONE);
        }
        if (mFooter == null && sFooterCreator != null) {
            mFooter = addEdgeView(sFooterCreator.createRefreshFooter(getContext(), this).getView(), Gravity.BOTTOM);
            mFooter.setVisibility(mLoading ? VISIBLE : GONE);
        }
    }

    private View addEdgeView(View view, int gravity) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    /** The header shows at once; onRefresh runs from the message queue, so a listener set right after still gets it. */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        setRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header is hidden at once in this stub, while SmartRefreshLayout scrolls it away with
        // an animation.
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        setLoading(false);
        return this;
    }

    private void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (mHeader != null) {
            mHeader.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    private void setLoading(boolean loading) {
        mLoading = loading;
        if (mFooter != null) {
            mFooter.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDrag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    mDrag = dragOf(event.getY() - mDownY);
                }
                break;
        }
        return mDrag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pulled = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDrag = DRAG_NONE;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    mDrag = dragOf(pulled);
                }
                if (mContent != null && mDrag != DRAG_NONE) {
                    float offset = mDrag == DRAG_REFRESH ? Math.max(0, pulled) : Math.min(0, pulled);
                    // The content follows at half the pull and the header stays hidden until
                    // release, unlike SmartRefreshLayout, which drags the header or footer into
                    // view along with the content.
                    mContent.setTranslationY(offset / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDrag == DRAG_REFRESH && pulled / 2 >= mTriggerDistance) {
                    setRefreshing(true);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    }
                } else if (mDrag == DRAG_LOAD_MORE && -pulled / 2 >= mTriggerDistance) {
                    setLoading(true);
                    mLoadMoreListener.onLoadMore(this);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mContent != null) {
                    mContent.setTranslationY(0);
                }
                mDrag = DRAG_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int dragOf(float pulled) {
        if (mRefreshing || mLoading) {
            return DRAG_NONE;
        }
        if (pulled > mTouchSlop && mEnableRefresh && !canScroll(mContent, -1)) {
            return DRAG_REFRESH;
        }
        if (pulled < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null && !canScroll(mContent, 1)) {
            return DRAG_LOAD_MORE;
        }
        return DRAG_NONE;
    }

    /** Whether the view, or a shown view inside it, can still scroll up (direction -1) or down (1). */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
