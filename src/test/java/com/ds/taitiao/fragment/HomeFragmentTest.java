/*
 * Tests the home tab of the main screen. start() builds the main screen, takes the fragment tagged
 * "home" and waits until the recommended list holds 4 rows from the stub server. The first test
 * clicks each link and checks the started intent and its extras. The second shows that the
 * platform coupons behind the gift icon can be received only once. The fields are set by start()
 * and used by clicked(), so start() must run first.
 */
package com.ds.taitiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.home.HomeSearchActivity;
import com.ds.taitiao.activity.home.Lists;
import com.ds.taitiao.activity.home.MoreActivity;
import com.ds.taitiao.activity.home.StoreActivity;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.activity.mytiao.DiscoveryDetailActivity;
import com.ds.taitiao.activity.tiaoji.CategoryListActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab: shown at start, its links, and the platform coupons behind its gift.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;
    private View home;
    private HomeFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * The wait for 4 recommended rows tells the test the home data has loaded; without it, the
     * clicks could hit empty lists.
     */
    private void start() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        TestServer.waitFor(() -> fragment.isVisible() && Lists.count(fragment.getView().findViewById(R.id.rv_tuijian)) == 4);
        home = fragment.getView();
    }

    /**
     * Clicks a view in the home layout and returns the intent it started; returns null if the
     * click started nothing.
     */
    private Intent clicked(int id) {
        home.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsAtStartAndLinksToItsScreens() throws Exception {
        start();
        // The stub data has 3 category entries.
        assertEquals(3, Lists.count(home.findViewById(R.id.rv_model)));

        Lists.click(home.findViewById(R.id.rv_model), 1);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), category.getComponent().getClassName());
        // Row 1 is the second category; its id 2 and title go to the category list screen as
        // extras.
        assertEquals(2, category.getIntExtra("category_id", 0));
        assertEquals("食品保健", category.getStringExtra("title"));

        Intent more = clicked(R.id.tv_taipin_more);
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        // The "more" link passes type 1; -1 is the default, so a missing extra fails the check.
        assertEquals(1, more.getIntExtra("type", -1));

        Intent ad = clicked(R.id.advertisment);
        assertEquals(TaipinDetailActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(1, ad.getIntExtra("data_id", 0));

        Intent store = clicked(R.id.tui_banner);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // The banner passes the shop id as a string, "2", not as an int.
        assertEquals("2", store.getStringExtra("shop_id"));

        Lists.click(home.findViewById(R.id.rv_taipin), 1);
        // Row 1 of the taipin list opens item 7.
        assertEquals(7, shadowOf(main).getNextStartedActivity().getIntExtra("data_id", 0));
        assertEquals(3, clicked(R.id.pic3).getIntExtra("data_id", 0));
        assertEquals(HomeSearchActivity.class.getName(), clicked(R.id.iv_search).getComponent().getClassName());
        Intent news = clicked(R.id.tv_top_news1);
        assertEquals(DiscoveryDetailActivity.class.getName(), news.getComponent().getClassName());
        // The news link passes a positive id under the shared intent-extra key.
        assertTrue(news.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0) > 0);

        ((BaseQuickAdapter<?, ?>) ((RecyclerView) home.findViewById(R.id.rv_tuijian)).getAdapter()).getData().clear();
        ((SmartRefreshLayout) home.findViewById(R.id.refresh_layout)).autoRefresh();
        // The adapter data was cleared before autoRefresh, so reaching 4 rows again shows that a
        // refresh reloads the list from the server.
        TestServer.waitFor(() -> Lists.count(home.findViewById(R.id.rv_tuijian)) == 4);
    }

    @Test
    public void giftReceivesThePlatformCouponsOnce() throws Exception {
        // The gift needs a signed-in user.
        TestServer.signIn();
        start();

        home.findViewById(R.id.iv_gift).performClick();
        // The dialog is created lazily, so the wait checks for null before isShowing.
        TestServer.waitFor(() -> fragment.getMDailog() != null && fragment.getMDailog().isShowing());
        fragment.getMDailog().findViewById(R.id.receive_now).performClick();
        TestServer.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Receiving closes the dialog.
        assertFalse(fragment.getMDailog().isShowing());

        home.findViewById(R.id.iv_gift).performClick();
        // A second tap after receiving gives the "no coupons" toast and shows no dialog.
        TestServer.waitFor(() -> "没有优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fragment.getMDailog().isShowing());
    }
}
