/*
 * Checks the home "more" list screen in both of its modes, the group-buy rules page it links to,
 * the presale page's shop link and the collage list. The "type" extra picks the mode: with 0 the
 * list holds six goods, and with 1 it holds three collages and offers the rules link. Each screen
 * is built from intent(); after a click, the test reads the intent of the next started activity.
 */
package com.ds.taitiao.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home "more" lists, the group-buy rules and the collage list page.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void moreListsOpenGoodsAndRules() throws Exception {
        // Clicking the last of the six rows starts a goods screen with data_id 6.
        MoreActivity treasures = Robolectric.buildActivity(MoreActivity.class, intent(MoreActivity.class).putExtra("type", 0)).setup().get();
        TestServer.waitFor(() -> Lists.count(treasures.findViewById(R.id.rv_data)) == 6);
        Lists.click(treasures.findViewById(R.id.rv_data), 5);
        assertEquals(6, shadowOf(treasures).getNextStartedActivity().getIntExtra("data_id", 0));

        MoreActivity collages = Robolectric.buildActivity(MoreActivity.class, intent(MoreActivity.class).putExtra("type", 1)).setup().get();
        TestServer.waitFor(() -> Lists.count(collages.findViewById(R.id.rv_data)) == 3);
        collages.findViewById(R.id.tv_rules).performClick();
        Intent rules = shadowOf(collages).getNextStartedActivity();
        assertEquals(TaiPinRulesActivity.class.getName(), rules.getComponent().getClassName());

        // The captured rules intent is replayed into a real activity. The page fills its WebView
        // through loadDataWithBaseURL, so the shadow's last load is polled until it exists, and
        // then checked for the group-buy text.
        TaiPinRulesActivity page = Robolectric.buildActivity(TaiPinRulesActivity.class, rules).setup().get();
        WebView web = page.findViewById(R.id.webView);
        TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("钛拼团购"));
    }

    @Test
    public void presalePageSendsToItsShop() {
        YunQiShouActivity page = Robolectric.buildActivity(YunQiShouActivity.class, intent(YunQiShouActivity.class).putExtra("id", 3)).setup().get();
        page.findViewById(R.id.tv_store).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("3", store.getStringExtra("shop_id"));
    }

    @Test
    public void collagePageOpensTheGoodsOfItsRow() {
        TPinActivity tpin = Robolectric.buildActivity(TPinActivity.class).setup().get();
        Lists.click(tpin.findViewById(R.id.rv_taipin), 2);
        Intent detail = shadowOf(tpin).getNextStartedActivity();
        assertEquals(TaipinDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.hasExtra("data_id"));
    }
}
