/*
 * Publishes eleven posts as one user, opens My posts, and checks its paging. The first load holds
 * ten posts, an upward drag loads the eleventh, and a downward drag refreshes back to ten with the
 * last published post first. The refresh layout is measured and laid out by hand, and touch events
 * are sent to it directly, so the drags reach SmartRefreshLayout without any real screen.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.mytiao.PublishActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.fragment.mine.MyPostFragment;
import com.ds.taitiao.util.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My posts page ten at a time: pulling up loads the rest, pulling down loads the first page again
 * in place of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsPagingTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /** Drags the layout's content by dy (negative: up, to load more). */
    private static void drag(SmartRefreshLayout layout, int fromY, int toY) {
        // Sends down, a move to the midpoint, a move to toY, and up, 10 ms apart at x=100. For
        // example, drag(layout, 3000, 100) moves through 1550 to 100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void morePostsLoadAndARefreshReplacesThem() throws Exception {
        TestServer.signIn();
        // Eleven posts are one more than the first load's ten, so loading more should add exactly
        // one.
        for (int i = 0; i < 11; i++) {
            PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
            ((EditText) publish.findViewById(R.id.et_content)).setText("第" + i + "条");
            publish.findViewById(R.id.tv_publish).performClick();
            TestServer.waitFor(publish::isFinishing);
        }
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        // My posts is built without an intent; its MyPostFragment is found by type once it has a
        // view.
        TestServer.waitFor(() -> posts.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyPostFragment && f.getView() != null));
        Fragment page = posts.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyPostFragment).findFirst().get();
        View root = page.getView();
        SmartRefreshLayout layout = root.findViewById(R.id.refresh_layout);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter();
        TestServer.waitFor(() -> list.getData().size() == 10);
        // An exact 480 by 40000 size fits every row, so the drag acts on the refresh layout rather
        // than scrolling the list.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 40000);

        // Dragging up from 3000 to 100 pulls the footer and should load the eleventh post.
        drag(layout, 3000, 100);
        TestServer.waitFor(() -> list.getData().size() == 11);
        // finishLoadMore ends the load-more state so the layout accepts the following refresh
        // drag.
        layout.finishLoadMore();
        // Dragging down from 100 to 3000 pulls the header and should reload the first page in
        // place of the list.
        drag(layout, 100, 3000);
        Thread.sleep(500);
        TestServer.waitFor(() -> list.getData().size() == 10);
        // The post with i = 10 was published last and is expected first after the refresh.
        assertEquals("第10条", ((com.ds.taitiao.bean.mine.MyPublishBean) list.getData().get(0)).getContent());
    }
}
