/*
 * Opens a shop's page by its string id and checks its name and goods, following and unfollowing
 * it, opening a goods and an in-shop search, and receiving its coupons. open() builds the
 * activity, waits until both the shop name and the goods list are filled, and stores the activity
 * in the field that concern() and the tests read. Following switches the concern button between
 * "关注" and "取消关注". For a guest, the same click starts the login screen instead.
 */
package com.ds.taitiao.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A shop's page: its info and goods, following it, its coupons and searching in it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /**
     * Replaced by every open() call, so after a reopen the helpers and clicks act on the new
     * activity.
     */
    private StoreActivity store;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private void open(String shopId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("shop_id", shopId);
        store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        // Both conditions must hold: a non-empty shop name and at least one goods row.
        TestServer.waitFor(() -> ((TextView) store.findViewById(R.id.tv_store_name)).length() > 0
                && Lists.count(store.findViewById(R.id.rv_data)) > 0);
    }

    private String concern() {
        return ((TextView) store.findViewById(R.id.tv_concern)).getText().toString();
    }

    @Test
    public void showsTheShopAndFollowsItAndReceivesItsCoupons() throws Exception {
        TestServer.signIn();
        open("4");
        assertEquals("巴黎甜品屋", ((TextView) store.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals(2, Lists.count(store.findViewById(R.id.rv_data)));
        assertEquals("关注", concern());

        store.findViewById(R.id.tv_concern).performClick();
        TestServer.waitFor(() -> concern().equals("取消关注"));
        // Following also sets a result intent whose INTENT_EXTRA value is 1.
        assertEquals(1, shadowOf(store).getResultIntent().getIntExtra(Constants.INSTANCE.getINTENT_EXTRA(), -1));
        // Reopening shop 4 shows the follow as kept by the server, and one more click unfollows
        // it.
        open("4");
        TestServer.waitFor(() -> concern().equals("取消关注"));
        store.findViewById(R.id.tv_concern).performClick();
        TestServer.waitFor(() -> concern().equals("关注"));

        // Row 1 of shop 4's two goods opens goods 5. The search icon passes shop id 4 as an int
        // extra, while the shop page itself takes its id as a string.
        Lists.click(store.findViewById(R.id.rv_data), 1);
        assertEquals(5, shadowOf(store).getNextStartedActivity().getIntExtra("data_id", 0));
        store.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(store).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(4, search.getIntExtra("shop_id", 0));
        HomeSearchActivity inStore = Robolectric.buildActivity(HomeSearchActivity.class, search).setup().get();
        ((EditText) inStore.findViewById(R.id.et_search)).setText("g");
        ((EditText) inStore.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> Lists.count(inStore.findViewById(R.id.rv_data)) == 1
                && Lists.text(inStore.findViewById(R.id.rv_data), 0, R.id.tv_name).equals("黑巧克力 100g"));

        // The first gift click opens the coupon dialog, and receiving from it leaves none, so the
        // second click only toasts "没有优惠券".
        store.findViewById(R.id.iv_gift).performClick();
        TestServer.waitFor(() -> store.getMDailog() != null && store.getMDailog().isShowing());
        store.getMDailog().findViewById(R.id.receive_now).performClick();
        TestServer.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        store.findViewById(R.id.iv_gift).performClick();
        TestServer.waitFor(() -> "没有优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGuestIsSentToLogInToFollow() throws Exception {
        open("1");
        store.findViewById(R.id.tv_concern).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        assertEquals("关注", concern());
        assertTrue(shadowOf(store).getResultCode() != Activity.RESULT_OK);
    }
}
