/*
 * Drives the search screen, opened with type 0, through its three ViewPager tabs, each a fragment
 * whose RecyclerView rv_discovery holds that tab's results. A search works as a user would do it:
 * select the tab, type into et_search and press Enter. The results are then awaited on the tab's
 * adapter data, since they arrive from the stub server. The helpers index fragments by tab number,
 * so they depend on tab 0 being the finds, 1 the friends and 2 the posts.
 */
package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.adapter.mtiao.DiscoveryRecyclerAdapter;
import com.ds.taitiao.adapter.mtiao.FriendAdapter;
import com.ds.taitiao.adapter.mtiao.SocialRecyclerAdapter;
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
 * The social search, opened from the social tab's search button: a hot key searches the finds,
 * a name the friends (one followed in its row), a word the posts; nothing found is said so.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by each test before any helper runs; results, search and follow all read it and would
     * hit a null page otherwise.
     */
    private MTiaoSearchActivity page;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes the fragment at index tab in the fragment manager; it requires that fragment's view to
     * already exist.
     */
    private RecyclerView results(int tab) {
        Fragment f = page.getSupportFragmentManager().getFragments().get(tab);
        return f.getView().findViewById(R.id.rv_discovery);
    }

    /**
     * Switches tab first so the Enter key searches the intended list, then sends only a key-down
     * Enter to trigger the search.
     */
    private void search(int tab, String key) {
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(tab);
        EditText box = page.findViewById(R.id.et_search);
        box.setText(key);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Returns the follow button of the first friend row, or null while that row is not yet laid
     * out, so it can be polled inside waitFor.
     */
    private View follow() {
        RecyclerView.ViewHolder row = results(1).findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView.findViewById(R.id.item_tv_follow);
    }

    @Test
    public void hotKeysFindsFriendsAndPosts() throws Exception {
        TestServer.signIn();
        page = Robolectric.buildActivity(MTiaoSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MTiaoSearchActivity.class).putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 0)).setup().get();
        // The hot keys are child TextViews of a flow group that fills from the server.
        ViewGroup hotKeys = page.findViewById(R.id.flow_view_group);
        TestServer.waitFor(() -> hotKeys.getChildCount() > 0);
        View skinCare = null;
        // Keeps the last child whose text is 护肤 (skin care); if none matches, skinCare stays null
        // and the click throws.
        for (int i = 0; i < hotKeys.getChildCount(); i++) {
            if ("护肤".contentEquals(((TextView) hotKeys.getChildAt(i)).getText())) skinCare = hotKeys.getChildAt(i);
        }
        skinCare.performClick();
        DiscoveryRecyclerAdapter finds = (DiscoveryRecyclerAdapter) results(0).getAdapter();
        // A hot-key search fills the finds tab with exactly one entry.
        TestServer.waitFor(() -> finds.getData().size() == 1);
        assertEquals("秋冬护肤指南", finds.getData().get(0).getTitle());

        // Adds an account on the stub server so the friends search has a known user to find.
        TestServer.get().addUser("searchme@test", "hash");
        search(1, "用户searchme");
        FriendAdapter friends = (FriendAdapter) results(1).getAdapter();
        // Both the data and the first row's view must exist before follow is clicked.
        TestServer.waitFor(() -> friends.getData().size() > 0 && follow() != null);
        View follow = follow();
        follow.performClick();
        // The button is looked up afresh on each poll instead of reusing the clicked view, until
        // it reads 已关注 (followed).
        TestServer.waitFor(() -> follow() != null && "已关注".contentEquals(((TextView) follow()).getText()));

        search(2, "面霜");
        SocialRecyclerAdapter posts = (SocialRecyclerAdapter) results(2).getAdapter();
        TestServer.waitFor(() -> posts.getData().size() > 0);
        assertTrue(posts.getData().get(0).getContent().contains("面霜"));

        // A word with no hits on the finds tab ends in a not-found toast, polled because it
        // appears only after the reply.
        search(0, "没有这个词");
        TestServer.waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPostShowsItsGoodsAndOpensThem() throws Exception {
        TestServer.signIn();
        page = Robolectric.buildActivity(MTiaoSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MTiaoSearchActivity.class).putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 0)).setup().get();
        search(2, "面霜");
        SocialRecyclerAdapter posts = (SocialRecyclerAdapter) results(2).getAdapter();
        TestServer.waitFor(() -> posts.getData().size() > 0 && results(2).findViewHolderForAdapterPosition(0) != null);
        // The first post found for 面霜 must show its goods block with the goods title.
        View goods = results(2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout_good);
        assertEquals(View.VISIBLE, goods.getVisibility());
        assertEquals("保湿面霜 50g", ((TextView) goods.findViewById(R.id.tv_good_title)).getText().toString());
        // Clicking the block starts the goods page for data_id 1.
        goods.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(TaipinDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("data_id", 0));
    }
}
