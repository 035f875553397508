/*
 * Tests the social tab's circle and friends feeds, and a login started from its friends page.
 * page() opens the tab, turns its pager to an index and waits for the child fragment of the given
 * type. Pages 0, 1 and 2 hold DiscoveryFragment, FriendFragment and SocialFragment. Activities
 * started for a result are built by hand, and their results are handed back through receiveResult.
 * Some steps change the server's circle membership directly with Backend.post to set up the state
 * under test.
 */
package com.ds.taitiao.fragment.mytiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.mytiao.AddCircleActivity;
import com.ds.taitiao.activity.mytiao.DiscoveryFragment;
import com.ds.taitiao.activity.mytiao.FriendDetailActivity;
import com.ds.taitiao.adapter.mtiao.FriendRecyclerAdapter;
import com.ds.taitiao.adapter.mtiao.SocialCircleAdapter;
import com.ds.taitiao.adapter.mtiao.SocialRecyclerAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mytiao.FriendPublishBean;
import com.ds.taitiao.bean.mytiao.SocialBean;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.User;

/**
 * The circle and friends feeds of the social tab: circles joined and used as filters, an author
 * followed from the circle feed, whose posts the friends feed then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedsTest {

    /**
     * Set by each test and read by page(); a test that recreates the activity must reassign it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for the pager, because the tab's layout exists only after the tab fragment is shown.
     */
    private View page(int index, Class<? extends Fragment> type) throws InterruptedException {
        main.findViewById(R.id.mtiao_rb).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.viewPager) != null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index);
        Fragment mtiao = main.getSupportFragmentManager().findFragmentByTag("mtiao");
        // Pager pages are created on demand, so the wait covers both the child fragment and its
        // view.
        TestServer.waitFor(() -> fragment(mtiao, type) != null && fragment(mtiao, type).getView() != null);
        return fragment(mtiao, type).getView();
    }

    /**
     * Returns the first child fragment of the given type, or null if none has been added yet.
     */
    private static Fragment fragment(Fragment parent, Class<? extends Fragment> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    private static RecyclerView list(View page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void circlesFilterTheFeedAndAFollowedAuthorFillsTheFriendsFeed() throws Exception {
        TestServer.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View circles = page(2, SocialFragment.class);
        SocialRecyclerAdapter feed = (SocialRecyclerAdapter) list(circles, R.id.rv_discovery).getAdapter();
        // At least 4 posts before any filter, so that filtering can be shown to shrink the feed.
        TestServer.waitFor(() -> feed.getData().size() >= 4);

        // the add chip opens AddCircleActivity, which joins the first hot circle
        RecyclerView chips = list(circles, R.id.flowLL);
        // The last chip is the footer that opens the add-circle screen.
        chips.findViewHolderForAdapterPosition(chips.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.item_tv_footer).performClick();
        // Started for a result; this test builds that screen itself and passes the result back
        // below.
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddCircleActivity.class.getName(), add.getComponent().getClassName());
        ActivityController<AddCircleActivity> addCircle = Robolectric.buildActivity(AddCircleActivity.class, add).setup();
        RecyclerView hot = addCircle.get().findViewById(R.id.rv_data);
        // The stub server offers 4 hot circles.
        TestServer.waitFor(() -> hot.getAdapter().getItemCount() == 4);
        addCircle.get().findViewById(R.id.tv_ok).performClick();
        // Confirming with nothing picked only shows this toast and keeps the screen open.
        assertEquals("请选择圈子", ShadowToast.getTextOfLatestToast());
        // Picks the circle at position 1.
        hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_circle).performClick();
        addCircle.get().findViewById(R.id.tv_ok).performClick();
        TestServer.waitFor(() -> addCircle.get().isFinishing());
        // Hands back RESULT_OK, which makes the tab reload its circles.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);

        // its chip filters the feed
        TestServer.waitFor(() -> chips.getAdapter().getItemCount() == 2);
        // 2 chips are the joined circle and the footer; tapping chip 0 filters the feed.
        chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_tv_circle).performClick();
        // The filtered feed has fewer than the 4 unfiltered posts, and every post in it is tagged
        // "晒单".
        TestServer.waitFor(() -> feed.getData().size() >= 2 && feed.getData().size() < 4);
        for (SocialBean post : feed.getData()) assertTrue(post.getSocial_classifys().contains("晒单"));

        // follow the author of the first post
        SocialBean first = feed.getData().get(0);
        list(circles, R.id.rv_discovery).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_tv_follow).performClick();
        // is_look turns 1 once the follow call returns.
        TestServer.waitFor(() -> feed.getData().get(0).is_look() == 1);

        // the friends feed shows the author's posts; one is liked and opened
        View friends = page(1, FriendFragment.class);
        FriendRecyclerAdapter friendFeed = (FriendRecyclerAdapter) list(friends, R.id.rv_discovery).getAdapter();
        ((SmartRefreshLayout) friends.findViewById(R.id.refresh_layout)).autoRefresh();
        TestServer.waitFor(() -> !friendFeed.getData().isEmpty());
        // Every post in the friends feed belongs to the followed author.
        for (FriendPublishBean post : friendFeed.getData()) assertEquals(first.getUser_id(), post.getUser_id());
        FriendPublishBean post = friendFeed.getData().get(0);
        int likes = post.getLike_num();
        View row = list(friends, R.id.rv_discovery).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.item_tv_like).performClick();
        TestServer.waitFor(() -> friendFeed.getData().get(0).is_like() == 1);
        // A like raises the count by exactly 1.
        assertEquals(likes + 1, (int) friendFeed.getData().get(0).getLike_num());
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the row passes the post id to the detail screen.
        assertEquals((long) post.getId(), detail.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0));
    }

    @Test
    public void aLoginFromTheFriendsPageWorksAfterTheScreenIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Shows page 0 first, so the recreate below happens with the tab already open.
        page(0, DiscoveryFragment.class);
        // Recreation replaces the activity, so main points to the new instance.
        main = controller.recreate().get();
        page(1, FriendFragment.class);
        // As a guest, the friends page starts login for a result.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        TestServer.signIn();
        // The user signs in before RESULT_OK is delivered, as a real login would.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the login result the pager is still on the friends page, index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void theChosenCircleStaysChosenWhenAnotherIsDropped() throws Exception {
        User user = TestServer.signIn();
        // Joins circles 1 and 2 directly on the server before the screen opens.
        Backend.post("social/userSocial", "user_id", user.id, "social_classify_ids", "1,2");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView chips = list(page(2, SocialFragment.class), R.id.flowLL);
        SocialCircleAdapter adapter = (SocialCircleAdapter) chips.getAdapter();
        // 3 chips are the two circles and the footer; the wait also needs the footer's view holder
        // to be bound.
        TestServer.waitFor(() -> adapter.getItemCount() == 3 && chips.findViewHolderForAdapterPosition(2) != null);
        chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tv_circle).performClick();
        // Chip 1, the second circle, is now selected.
        TestServer.waitFor(() -> adapter.getItem(1).isSelect() && chips.findViewHolderForAdapterPosition(2) != null);

        // the first circle is dropped on the add-circle page
        chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_tv_footer).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        // Drops circle 1 on the server while the add-circle screen is open, as leaving it there
        // would.
        Backend.post("social/userSocial", "user_id", user.id, "social_classify_ids", "2");
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        // After the reload there are 2 chips: the remaining circle and the footer.
        TestServer.waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("护肤心得", adapter.getItem(0).getName());
        // The circle chosen before moves from position 1 to 0 and stays selected.
        assertTrue(adapter.getItem(0).isSelect());
    }
}
