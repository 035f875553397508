/*
 * Exercises the search screen against the test server. Typing fills a suggestion list, picking a
 * suggestion loads results and records a history entry, the filter dialog narrows the results, and
 * a shop search either names a shop or opens its page. setUp builds a new activity for each test,
 * while box() and firstName() read the search field and the first result's name. Each step that
 * waits on a response is followed by a waitFor on what the screen shows.
 */
package com.ds.taitiao.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
 * Searching goods and shops: hot keys, suggestions, results, history and the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    /**
     * Rebuilt in setUp for every test, so no typed text or list content passes between tests.
     */
    private HomeSearchActivity search;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
    }

    private EditText box() {
        return search.findViewById(R.id.et_search);
    }

    /**
     * Lists.text returns "" when the list has no row 0, so a waitFor built on this keeps polling
     * instead of throwing while results are empty.
     */
    private static String firstName(View results) {
        return Lists.text(results, 0, R.id.tv_name);
    }

    @Test
    public void searchesGoodsFromSuggestionsAndFilters() throws Exception {
        // Four hot keys in the flow show that the screen's first load finished before anything is
        // typed.
        TestServer.waitFor(() -> ((ViewGroup) search.findViewById(R.id.hot_flow)).getChildCount() == 4);

        box().setText("巧克力");
        View suggestions = search.findViewById(R.id.rv_search_data);
        TestServer.waitFor(() -> Lists.count(suggestions) == 2);
        // Suggestion 1 is the goods picked. The history stores it as "黑巧克力100g", without the space
        // the result row shows.
        Lists.click(suggestions, 1);
        View results = search.findViewById(R.id.rv_data);
        TestServer.waitFor(() -> Lists.count(results) == 1 && firstName(results).equals("黑巧克力 100g"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.data_view).getVisibility());
        assertEquals("黑巧克力100g", ((TextView) ((ViewGroup) search.findViewById(R.id.history_flow)).getChildAt(0)).getText().toString());

        Lists.click(results, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(TaipinDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("data_id", 0));

        // The test waits until getFilterDialog() returns a showing dialog. Brand row 1 combined
        // with a low price of 200 leaves the 30ml serum as the single result.
        search.findViewById(R.id.ll_filter).performClick();
        TestServer.waitFor(() -> search.getFilterDialog() != null && search.getFilterDialog().isShowing());
        Dialog filter = search.getFilterDialog();
        Lists.row(filter.findViewById(R.id.rv_brand), 1).findViewById(R.id.tv_circle).performClick();
        ((EditText) filter.findViewById(R.id.et_price_low)).setText("200");
        filter.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitFor(() -> Lists.count(results) == 1 && firstName(results).equals("美白精华 30ml"));
    }

    @Test
    public void shopSearchOpensTheShopOrSaysNoneFound() throws Exception {
        box().setText("巧克力");
        View suggestions = search.findViewById(R.id.rv_search_data);
        TestServer.waitFor(() -> Lists.count(suggestions) == 2);
        Lists.click(suggestions, 1);
        TestServer.waitFor(() -> Lists.count(search.findViewById(R.id.rv_data)) == 1);
        box().getText().replace(0, box().length(), "首尔");
        TestServer.waitFor(() -> Lists.count(suggestions) == 3);
        search.findViewById(R.id.header_text).performClick();
        TestServer.waitFor(() -> "首尔小铺".equals(Lists.text(suggestions, 1, R.id.text)));

        box().setText("巧克力");
        TextView header = search.findViewById(R.id.header_text);
        TestServer.waitFor(() -> "暂未搜索到该商家，请重新输入".contentEquals(header.getText()));

        box().setText("首尔");
        TestServer.waitFor(() -> Lists.count(search.findViewById(R.id.rv_search_data)) == 2);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("shop_id"));
        assertTrue(search.findViewById(R.id.iv_back).getVisibility() == View.VISIBLE);
    }
}
