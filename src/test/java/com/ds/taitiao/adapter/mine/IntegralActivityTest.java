/*
 * Tests the points screen opened from the Mine tab. The test awards points on the stub server,
 * opens the screen, and checks the total and the first page of history. It then pulls the list up
 * and waits for the rest of the history to arrive. Each test starts from a fresh stub server and a
 * fresh user store made in setUp.
 */
package com.ds.taitiao.adapter.mine;

import static com.ds.taitiao.activity.mine.MyAccountTest.fromMine;
import static com.ds.taitiao.activity.mine.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import server.User;

/**
 * The points screen from the Mine tab: the total and the history, a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

    /**
     * Stub backend from TestServer; the test awards points through it before the screen opens.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // The static user store is replaced for each test, so a sign-in from an earlier test
        // cannot carry over.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /** Scrolls the list to its end and pulls it up, as a finger asks for the next page. */
    private static void pullUp(SmartRefreshLayout layout, RecyclerView list) {
        // The list has to sit at its last row, or the layout treats the drag as a scroll and not
        // as a load-more pull.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Runs the queued scroll on the main looper so the end position is in place before the
        // touch events arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=400 and moves to y=100, an upward drag of 300 px; all three
        // events share one timestamp.
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void pointsShowTheTotalAndPagedHistory() throws Exception {
        User user = TestServer.signIn();
        // Awards 1 to 12 points, twelve entries in all, so the total is 1+2+…+12 = 78 and the
        // history spans two pages of 10.
        for (int i = 1; i <= 12; i++) server.awardPoints(user, i, "购物奖励");
        Activity points = Robolectric.buildActivity(IntegralActivity.class, fromMine(R.id.ll_points)).setup().get();

        RecyclerView list = points.findViewById(R.id.recycler_view);
        // Waits for the first page of 10 rows, and for at least one row to be laid out so its view
        // holder can be read.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("78", text(points.getWindow().getDecorView(), R.id.tv_integral));
        assertEquals("购物奖励", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.item_tv_type));
        // The top row is the last award, i = 12, so the newest entry is listed first.
        assertEquals("+12", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.item_tv_money));

        pullUp(points.findViewById(R.id.refresh_layout), list);
        // The second page adds the remaining 2 entries, making 12.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
