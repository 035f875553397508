/*
 * Three users sign in in turn. The first publishes a post; the second follows the first from the
 * circle feed and sends a friend request; the third sends a request as well. The stored session is
 * then switched back to the first user, who refuses the third and agrees to the second. The test
 * checks the second user's following list, the first user's unread count and request list, and the
 * first user's friends and fans tabs. Helpers switch the session, publish, find an attached
 * fragment by type, follow from the feed, open a profile to request friendship, and lay out a
 * tab's list before its rows are read.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.mytiao.PublishActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.UserInfoBean;
import com.ds.taitiao.bean.mytiao.SocialBean;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.fragment.mine.my.AttentionFragment;
import com.ds.taitiao.fragment.mine.my.FansFragment;
import com.ds.taitiao.fragment.mine.my.FriendsFragment;
import com.ds.taitiao.fragment.mytiao.SocialFragment;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.User;

/**
 * Friends, following and fans: a user followed from the circle feed, friend requests agreed to or
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private static void logIn(User user) {
        // Writes the user's id, mobile, nickname and token into the app's UserInfo, making them
        // the current user without going through the sign-in screens.
        UserInfoBean bean = new UserInfoBean();
        bean.setId(String.valueOf(user.id));
        bean.setMobile(user.mobile);
        bean.setNick_name(user.nick_name);
        bean.setAccess_token(user.access_token);
        MyApplication.mUserInfo.saveUserinfo(bean);
    }

    private static void publish(String text) throws InterruptedException {
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText(text);
        publish.findViewById(R.id.tv_publish).performClick();
        // Polls until the screen finishes after the publish tap, so the post is stored before the
        // next user signs in.
        TestServer.waitFor(publish::isFinishing);
    }

    private static Fragment fragment(List<Fragment> fragments, Class<? extends Fragment> type) {
        // Returns the first fragment of the type that has a view, or null. Fragments without a
        // view are skipped because callers read lists from the view, and callers poll until a
        // non-null result.
        for (Fragment f : fragments) if (type.isInstance(f) && f.getView() != null) return f;
        return null;
    }

    /** Follows the author from the row of their newest post in the circle feed. */
    private static void follow(User author) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mtiao_rb).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.viewPager) != null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        Fragment mtiao = main.getSupportFragmentManager().findFragmentByTag("mtiao");
        TestServer.waitFor(() -> fragment(mtiao.getChildFragmentManager().getFragments(), SocialFragment.class) != null);
        RecyclerView feed = fragment(mtiao.getChildFragmentManager().getFragments(), SocialFragment.class)
                .getView().findViewById(R.id.rv_discovery);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) feed.getAdapter();
        // Waits until some post by the author is in the feed's data, which also guarantees the
        // search below stops inside the list.
        TestServer.waitFor(() -> adapter.getData().stream().anyMatch(p -> ((SocialBean) p).getUser_id() == author.id));
        List<?> posts = adapter.getData();
        int row = 0;
        while (((SocialBean) posts.get(row)).getUser_id() != author.id) row++;
        feed.measure(0, 0);
        // A 20000-pixel-tall layout puts every row from position 0 on screen, so child index row
        // matches adapter index row.
        feed.layout(0, 0, 480, 20000);
        feed.getChildAt(row).findViewById(R.id.item_tv_follow).performClick();
        // Copied into an effectively final local so the lambda below can use it.
        int followed = row;
        // The follow is taken as done once that post's is_look() reports 1.
        TestServer.waitFor(() -> ((SocialBean) adapter.getData().get(followed)).is_look() == 1);
    }

    /** The names in the tab's list once it shows count rows. */
    private static RecyclerView rows(MyActivity my, int tab, Class<? extends Fragment> type, int count) throws InterruptedException {
        ((ViewPager) my.findViewById(R.id.viewpager)).setCurrentItem(tab);
        TestServer.waitFor(() -> fragment(my.getSupportFragmentManager().getFragments(), type) != null);
        RecyclerView list = fragment(my.getSupportFragmentManager().getFragments(), type).getView().findViewById(R.id.recycler);
        // Waits for exactly count items, so the layout that follows binds every expected row.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Sends the signed-in user's friend request from the other user's profile. */
    private static void requestFriend(User other) throws InterruptedException {
        // The profile is opened directly with the other user's id as its extra, skipping the feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), other.id);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The profile loads its user before the button is tapped; until then getUserInfo() is
        // null.
        TestServer.waitFor(() -> profile.getUserInfo() != null);
        profile.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(() -> "已发送好友申请".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void aFollowerAndAFriendRequestAgreedToShow() throws Exception {
        // The first user signs in and publishes, so their post can be found in the feed.
        User a = TestServer.signIn();
        publish("A 的动态");
        // Signing in again makes the second user the current one for the follow and the request.
        User b = TestServer.signIn();
        follow(a);
        requestFriend(a);
        // Opened with the FOLLOWING type; tab 1 is expected to list exactly one followed user, the
        // first user.
        MyActivity following = Robolectric.buildActivity(MyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), MyActivity.FOLLOWING)).setup().get();
        assertEquals(a.nick_name, name(rows(following, 1, AttentionFragment.class, 1), 0));
        // The third user becomes current and sends a request to the first user too.
        User c = TestServer.signIn();
        requestFriend(a);

        // a agrees to b and refuses c
        logIn(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.ll_friends).performClick();
        MyActivity my = Robolectric.buildActivity(MyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Two requests are pending, so the unread count shows "2" once it loads.
        TestServer.waitFor(() -> "2".equals(((TextView) my.findViewById(R.id.message_unread_count)).getText().toString()));
        my.findViewById(R.id.layout_message).performClick();
        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        RecyclerView asked = requests.findViewById(R.id.recycler);
        TestServer.waitFor(() -> asked.getAdapter().getItemCount() == 2);
        asked.measure(0, 0);
        asked.layout(0, 0, 480, 4000);
        // The third user's request, sent last, is at row 0, and the second user's request is at
        // row 1.
        assertEquals(c.nick_name, name(asked, 0));
        asked.getChildAt(0).findViewById(R.id.refuse).performClick();
        TestServer.waitFor(() -> "已拒绝好友请求".equals(ShadowToast.getTextOfLatestToast()));
        // The rows laid out earlier are clicked again without a new layout, so child 1 is still
        // the second user's row.
        asked.getChildAt(1).findViewById(R.id.agree).performClick();
        TestServer.waitFor(() -> "已同意好友请求".equals(ShadowToast.getTextOfLatestToast()));

        // Opened without a type extra; tab 0 should list the second user as the only friend.
        MyActivity friends = Robolectric.buildActivity(MyActivity.class, new Intent(main, MyActivity.class)).setup().get();
        assertEquals(b.nick_name, name(rows(friends, 0, FriendsFragment.class, 1), 0));
        // Tab 2 shows the second user as a fan, from the follow made through the feed.
        RecyclerView fans = rows(friends, 2, FansFragment.class, 1);
        assertEquals(b.nick_name, name(fans, 0));
    }
}
