/*
 * Opens category 1 in CategoryListActivity and checks its list against the seeded goods, reading
 * and clicking rows of rv_data through the Lists helpers. open() must run first: it sets list and
 * rows and waits until the first row shows the expected goods, which marks the first load as done.
 * Dialogs are reached through the activity's getters. shown() waits until a getter returns a
 * dialog that is showing.
 */
package com.ds.taitiao.activity.tiaoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.home.HomeSearchActivity;
import com.ds.taitiao.activity.home.Lists;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A category's goods: sorted, filtered, opened, searched in, and its coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    /**
     * Both are set by open() and shared by the helpers and tests; rows is the view handed to
     * Lists.
     */
    private CategoryListActivity list;
    private View rows;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private void open() throws InterruptedException {
        // category_id selects the goods, and title becomes the header text checked in the first
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class)
                .putExtra("category_id", 1).putExtra("title", "美妆个护");
        list = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        rows = list.findViewById(R.id.rv_data);
        // Waiting for the default first row stops later checks from reading a list that is still
        // loading.
        TestServer.waitFor(() -> first().equals("保湿面霜 50g"));
    }

    private String first() {
        return Lists.text(rows, 0, R.id.tv_name);
    }

    /**
     * Takes a getter rather than a dialog because the field may still be null when called; each
     * poll reads the getter again, and the showing instance is returned.
     */
    private Dialog shown(Supplier<Dialog> dialog) throws InterruptedException {
        TestServer.waitFor(() -> dialog.get() != null && dialog.get().isShowing());
        return dialog.get();
    }

    @Test
    public void sortsFiltersAndReceivesCategoryCoupons() throws Exception {
        TestServer.signIn();
        open();
        assertEquals(3, Lists.count(rows));
        assertEquals("美妆个护", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());

        // Sorting by sales moves 丝绒口红 to row 1.
        list.findViewById(R.id.ll_sales).performClick();
        TestServer.waitFor(() -> Lists.text(rows, 1, R.id.tv_name).equals("丝绒口红"));
        // The first price click brings 丝绒口红 to the top; a second click on the same header flips
        // the order and puts 美白精华 30ml first.
        list.findViewById(R.id.ll_price).performClick();
        TestServer.waitFor(() -> first().equals("丝绒口红"));
        list.findViewById(R.id.ll_price).performClick();
        TestServer.waitFor(() -> first().equals("美白精华 30ml"));

        Lists.click(rows, 0);
        // After the second price sort, row 0 is goods id 2.
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("data_id", 0));
        list.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search button keeps the category, passing category_id 1 on.
        assertEquals(1, search.getIntExtra("category_id", 0));

        list.findViewById(R.id.ll_filter).performClick();
        Dialog filter = shown(list::getFilterDialog);
        // Ticking the first option in the filter's product list and confirming narrows the list to
        // one row.
        Lists.row(filter.findViewById(R.id.rv_product), 0).findViewById(R.id.tv_circle).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitFor(() -> Lists.count(rows) == 1 && first().equals("保湿面霜 50g"));

        list.findViewById(R.id.iv_gift).performClick();
        shown(list::getMDailog).findViewById(R.id.receive_now).performClick();
        TestServer.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the category coupons are received, pressing the gift again gives the no-coupons
        // toast.
        list.findViewById(R.id.iv_gift).performClick();
        TestServer.waitFor(() -> "没有优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGuestIsSentToLogInToReceive() throws Exception {
        // No signIn here, so the user holder built in setUp holds no session.
        open();
        list.findViewById(R.id.iv_gift).performClick();
        shown(list::getMDailog).findViewById(R.id.receive_now).performClick();
        // Receiving as a guest starts LoginActivity, and the success toast must not appear.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse("领取成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
