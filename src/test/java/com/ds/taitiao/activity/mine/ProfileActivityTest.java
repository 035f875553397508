/*
 * Exercises ProfileActivity as seen by its owner and by other users against the stub server. The
 * header button and fields differ by viewer, a friend request flows through NewFriendsActivity,
 * posts on a profile can be liked and their author followed, and opening a profile records a
 * visit. Users are created on the server, and logIn switches the account the app acts as between
 * steps, so one test can play both sides. open builds the profile with the user id extra and
 * returns only once its user info has loaded.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.ProfileBean;
import com.ds.taitiao.bean.UserInfoBean;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import server.StubServer;
import server.User;

/**
 * A user's profile, own or another's, and the visitors it records.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * The shared stub server, used to add users and posts directly rather than through screens.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Package-visible so other tests can reuse it; the wait on getUserInfo lets callers read the
     * loaded profile.
     */
    static ProfileActivity open(long userId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), userId);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TestServer.waitFor(() -> profile.getUserInfo() != null);
        return profile;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Saves the account in the app as its login does. */
    static void logIn(User user) {
        // Copies the id as text plus the mobile, nickname and access token into a bean and saves
        // it, so later requests go out as this user.
        UserInfoBean bean = new UserInfoBean();
        bean.setId(String.valueOf(user.id));
        bean.setMobile(user.mobile);
        bean.setNick_name(user.nick_name);
        bean.setAccess_token(user.access_token);
        MyApplication.mUserInfo.saveUserinfo(bean);
    }

    @Test
    public void ownProfileShowsTheDataAndOpensItsEditor() throws Exception {
        User user = TestServer.signIn();
        ProfileActivity profile = open(user.id);
        assertEquals("编辑资料", text(profile.getWindow().getDecorView(), R.id.tv_button));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_visitor).getVisibility());
        assertEquals("您还未上传相册照片", text(profile.getWindow().getDecorView(), R.id.tv_image_reminder));
        // Page 0 of the pager holds the profile details.
        View page = profile.pagerAdapter.getItem(0).getView();
        assertEquals(user.nick_name, text(page, R.id.tv_name));
        assertEquals(user.mobile, text(page, R.id.tv_phone));

        profile.findViewById(R.id.tv_button).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the loaded profile as a serializable extra, checked here through its
        // nickname.
        assertEquals(user.nick_name, ((ProfileBean) edit.getSerializableExtra(Constants.INSTANCE.getINTENT_EXTRA())).getNick_name());
    }

    @Test
    public void aFriendRequestAgreedToMakesFriendsThatCanBeDeleted() throws Exception {
        // The other user exists only on the server; signIn is called after it, so the viewer is
        // the signed-in account.
        User other = server.addUser("13700000001", "hash");
        User user = TestServer.signIn();
        ProfileActivity profile = open(other.id);
        assertEquals("添加好友", text(profile.getWindow().getDecorView(), R.id.tv_button));
        // On another user's profile the phone row is gone, unlike the own profile, where the
        // mobile is shown.
        assertEquals(View.GONE, profile.pagerAdapter.getItem(0).getView().findViewById(R.id.phone_row).getVisibility());
        assertEquals("Ta还未上传相册照片", text(profile.getWindow().getDecorView(), R.id.tv_image_reminder));
        profile.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(() -> "已发送好友申请".equals(ShadowToast.getTextOfLatestToast()));

        // Acting as the receiver lets the pending request show in their new friends list.
        logIn(other);
        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.recycler);
        TestServer.waitFor(() -> list.getChildCount() == 1);
        assertEquals(user.nick_name, text(list.getChildAt(0), R.id.name));
        list.getChildAt(0).findViewById(R.id.agree).performClick();
        TestServer.waitFor(() -> "已同意好友请求".equals(ShadowToast.getTextOfLatestToast()));

        // Back as the requester, the profile offers deleting the friend; deleting finishes the
        // screen, and a fresh open offers adding again.
        logIn(user);
        ProfileActivity friend = open(other.id);
        assertEquals("删除好友", text(friend.getWindow().getDecorView(), R.id.tv_button));
        friend.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(friend::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("添加好友", text(open(other.id).getWindow().getDecorView(), R.id.tv_button));
    }

    @Test
    public void aSecondRequestIsRefused() throws Exception {
        User other = server.addUser("13700000003", "hash");
        TestServer.signIn();
        ProfileActivity profile = open(other.id);
        profile.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(() -> "已发送好友申请".equals(ShadowToast.getTextOfLatestToast()));
        // The second press comes before the first request is answered and gets a different toast
        // than the first.
        profile.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(() -> "已发送过好友申请，请等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postsOnAnotherUsersProfileAreLikedAndTheirAuthorFollowed() throws Exception {
        User author = TestServer.signIn();
        server.addPost(author, "今天的穿搭");
        // signIn is called again, so the profile is viewed from the account this call sets up
        // rather than by the author.
        TestServer.signIn();
        ProfileActivity profile = open(author.id);
        // Page 1 of the pager holds the user's posts; the wait needs a row that already has its
        // like button.
        RecyclerView posts = profile.pagerAdapter.getItem(1).getView().findViewById(R.id.rv_my_social);
        TestServer.waitFor(() -> posts.getChildCount() > 0 && posts.getChildAt(0).findViewById(R.id.item_tv_like) != null);

        posts.getChildAt(0).findViewById(R.id.item_tv_like).performClick();
        TestServer.waitFor(() -> profile.getString(R.string.like_succeed).equals(ShadowToast.getTextOfLatestToast()));
        posts.getChildAt(0).findViewById(R.id.item_tv_follow).performClick();
        TestServer.waitFor(() -> profile.getString(R.string.followed_succeed).equals(ShadowToast.getTextOfLatestToast()));
        // A fresh MainActivity loads the mine tab, whose following count must read 1 after the
        // follow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        TestServer.waitFor(() -> "1".contentEquals(((TextView) mine.findViewById(R.id.tv_following)).getText()));
    }

    @Test
    public void visitorsListTheUsersWhoOpenedTheProfile() throws Exception {
        User owner = server.addUser("13700000002", "hash");
        User visitor = TestServer.signIn();
        // Opening the owner's profile as the visitor records the visit.
        open(owner.id);

        logIn(owner);
        ProfileActivity profile = open(owner.id);
        profile.findViewById(R.id.tv_visitor).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class, intent).setup().get();
        RecyclerView list = visitors.findViewById(R.id.recyclerView);
        // Two items for one visitor: a day heading at position 0 and the visitor's row at position
        // 1.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Laid out by hand so the two rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("今天", text(list.getChildAt(0), R.id.tv_title));
        assertEquals(visitor.nick_name, text(list.getChildAt(1), R.id.item_tv_name));

        list.getChildAt(1).findViewById(R.id.item_container).performClick();
        Intent opened = shadowOf(visitors).getNextStartedActivity();
        // The clicked row opens the visitor's profile, passing their id in the same extra that
        // open uses; 0 is only the default for a missing extra.
        assertEquals(visitor.id, opened.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0));
    }
}
