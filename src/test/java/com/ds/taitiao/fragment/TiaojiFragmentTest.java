/*
 * Tests the categories tab of the main screen. openTiaoji() opens the tab and waits for its 3
 * first-level categories. The first test goes down the category tree to a goods list, then through
 * the countries tab to a brand's shop, and opens search. The second test makes the countries load
 * fail and checks that switching tabs asks for them again.
 */
package com.ds.taitiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.home.HomeSearchActivity;
import com.ds.taitiao.activity.home.Lists;
import com.ds.taitiao.activity.home.StoreActivity;
import com.ds.taitiao.activity.tiaoji.CategoryListActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The categories tab: categories down to the third level, and countries down to their brands' shops.
 */
@RunWith(RobolectricTestRunner.class)
public class TiaojiFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /** Opens the categories tab and waits for its categories. */
    private static View openTiaoji(MainActivity main) throws InterruptedException {
        // The fragment is added by the click, so the wait checks that it exists before counting
        // its rows.
        main.findViewById(R.id.tiaoji_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tiaoji") != null
                && Lists.count(main.getSupportFragmentManager().findFragmentByTag("tiaoji").getView().findViewById(R.id.rv_category1)) == 3);
        return main.getSupportFragmentManager().findFragmentByTag("tiaoji").getView();
    }

    @Test
    public void categoriesAndCountriesLeadToGoodsAndShops() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tiaoji = openTiaoji(main);

        // Choosing category 1 fills the child list; each child row holds its own nested list of
        // third-level entries.
        Lists.click(tiaoji.findViewById(R.id.rv_category1), 1);
        View snacks = Lists.row(tiaoji.findViewById(R.id.rv_child_category1), 0);
        Lists.click(snacks.findViewById(R.id.recyclerView), 0);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), category.getComponent().getClassName());
        // The first third-level entry of the first child is category 211, "巧克力".
        assertEquals(211, category.getIntExtra("category_id", 0));
        assertEquals("巧克力", category.getStringExtra("title"));

        tiaoji.findViewById(R.id.ll_tab2).performClick();
        // Countries are loaded only when their tab is opened; the stub server returns 4.
        TestServer.waitFor(() -> Lists.count(tiaoji.findViewById(R.id.rv_category2)) == 4);
        Lists.click(tiaoji.findViewById(R.id.rv_category2), 2);
        View health = Lists.row(tiaoji.findViewById(R.id.rv_child_category2), 0);
        Lists.click(health.findViewById(R.id.recyclerView), 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // Country 2, first brand group, first entry opens shop "3", passed as a string.
        assertEquals("3", store.getStringExtra("shop_id"));

        tiaoji.findViewById(R.id.iv_search).performClick();
        assertEquals(HomeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countriesAreRequestedAgainAfterAFailedLoad() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tiaoji = openTiaoji(main);

        String api = System.getProperty("taitiao.api");
        // Moves the API base to a path the stub server doesn't serve, so the countries request
        // fails.
        System.setProperty("taitiao.api", api + "missing/");
        try {
            tiaoji.findViewById(R.id.ll_tab2).performClick();
            // The loading indicator going away marks the end of the failed request.
            TestServer.waitFor(() -> !main.isLoadingShowing());
        } finally {
            // Put back in finally so the reload below and any later test reach the real API even
            // if the wait throws.
            System.setProperty("taitiao.api", api);
        }
        tiaoji.findViewById(R.id.ll_tab1).performClick();
        // Leaving the countries tab and coming back triggers a new request; reaching 4 rows shows
        // the failed load did not stop it from retrying.
        tiaoji.findViewById(R.id.ll_tab2).performClick();
        TestServer.waitFor(() -> Lists.count(tiaoji.findViewById(R.id.rv_category2)) == 4);
    }
}
