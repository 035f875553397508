/*
 * Checks the account screen opened from the Mine tab: two coupons received through a direct
 * backend call, the balance after the stub server pays a commission, and the single row of the
 * balance detail. The class also holds static helpers that the other tests in this package import:
 * fromMine returns the intent a Mine tile starts, text reads a TextView, and row gets a laid-out
 * list row.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import server.User;

/**
 * My account from the Mine tab: the user's coupons, the balance and its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /** The screen that the Mine tab's tile starts. */
    public static Intent fromMine(int tile) throws InterruptedException {
        // Each call builds its own MainActivity, so callers get a fresh Mine tab every time.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        // The mine fragment attaches only after the radio click is handled, so its tag is polled
        // before its view is used.
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(tile).performClick();
        // Robolectric only records the started intent; callers build the target activity from it
        // themselves.
        return shadowOf(main).getNextStartedActivity();
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the id isn't a TextView, and NullPointerException if root
        // has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // The holder is null until that position is laid out, so callers wait for child views
        // before calling this.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void accountShowsCouponsBalanceAndItsDetail() throws Exception {
        User user = TestServer.signIn();
        // 25.50 is paid before the screen opens. The balance is then expected as "25.5元", while
        // the detail row keeps "+25.50".
        server.payCommission(user, "25.50");
        // Coupons 1 and 3 are received by posting straight to the backend, bypassing the UI; the
        // list below expects them in that order.
        Backend.post("market/receiveCoupont", "user_id", user.id, "coupon_ids", "1,3");
        Activity account = Robolectric.buildActivity(MyAccountActivity.class, fromMine(R.id.tv_my_account)).setup().get();

        RecyclerView coupons = account.findViewById(R.id.coupon_recycler);
        // Both the adapter count and the child count are checked, because row() needs bound views,
        // not just data.
        TestServer.waitFor(() -> coupons.getAdapter().getItemCount() == 2 && coupons.getChildCount() == 2);
        assertEquals("全场满减券 满100元可用", text(row(coupons, 0), R.id.tv_condition));
        assertEquals("巴黎甜品屋 满50元可用", text(row(coupons, 1), R.id.tv_condition));

        TestServer.waitFor(() -> "25.5元".equals(text(account.getWindow().getDecorView(), R.id.tv_money)));
        account.findViewById(R.id.tv_detail).performClick();
        Activity detail = Robolectric.buildActivity(BalanceDetailActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("挑手", text(row(rows, 0), R.id.item_tv_type));
        assertEquals("+25.50", text(row(rows, 0), R.id.item_tv_money));

        detail.finish();
        // Finishing the detail screen leaves RESULT_OK for the account screen.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
