/*
 * Tests the coupon centre, whose list the stub server fills with six coupons. A signed-in user
 * receives a coupon by tapping it, which goes through the server. A guest's tap starts the login
 * screen instead. received reads the adapter's data, not the row views, so it reflects the model
 * after each refresh.
 */
package com.ds.taitiao.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.home.Lists;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.adapter.message.CouponAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The coupon centre: every coupon, received by tapping it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns is_receive of the coupon at position; the tests expect 0 before receiving and 1
     * after.
     */
    private static int received(View list, int position) {
        return ((CouponAdapter) ((RecyclerView) list).getAdapter()).getData().get(position).is_receive();
    }

    @Test
    public void tappingACouponReceivesIt() throws Exception {
        TestServer.signIn();
        CouponActivity centre = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View list = centre.findViewById(R.id.recycler);
        // Polls until the server's six coupons are in the adapter, so position 2 exists.
        TestServer.waitFor(() -> Lists.count(list) == 6);
        assertEquals(0, received(list, 2));
        Lists.click(list, 2);
        // Receiving needs a server reply, so the flag is polled rather than asserted at once.
        TestServer.waitFor(() -> received(list, 2) == 1);
    }

    @Test
    public void aGuestIsSentToLogIn() throws Exception {
        CouponActivity centre = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View list = centre.findViewById(R.id.recycler);
        TestServer.waitFor(() -> Lists.count(list) == 6);
        // No signIn in this test, so the tap starts LoginActivity straight away, with no wait.
        Lists.click(list, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
