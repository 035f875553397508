/*
 * Drives the main screen under Robolectric against the local test server. Each tab check clicks
 * the tab's radio button and inspects the fragment the tab adds under its tag. Replies arrive on
 * OkHttp threads and are posted to the main looper, so checks go through TestServer.waitFor, which
 * idles the looper until a condition holds. A signed-in user sees lists filled from the server,
 * while a guest tapping the message tab is sent to login instead.
 */
package com.ds.taitiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import server.User;

/**
 * The five tabs of the main screen, each showing what the backend sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private View tab(int radioButton, String tag) throws InterruptedException {
        main.findViewById(radioButton).performClick();
        // The fragment appears only once the click's queued work runs on the main looper, so the
        // lookup waits rather than reading at once.
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static int items(View root, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(list)).getAdapter();
        // A list with no adapter yet counts as zero, so waitFor keeps polling until the reply sets
        // one.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void tabsShowTheBackendsData() throws Exception {
        User user = TestServer.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View home = tab(R.id.home_rb, "home");
        // Waits until the list shows exactly three items and fails after ten seconds otherwise;
        // the discovery list below accepts three or more.
        TestServer.waitFor(() -> items(home, R.id.rv_model) == 3);

        View tiaoji = tab(R.id.tiaoji_rb, "tiaoji");
        TestServer.waitFor(() -> items(tiaoji, R.id.rv_category1) == 3);

        View mtiao = tab(R.id.mtiao_rb, "mtiao");
        TestServer.waitFor(() -> items(mtiao, R.id.rv_discovery) >= 3);

        tab(R.id.message_rb, "message");

        View mine = tab(R.id.mine_rb, "mine");
        // The mine tab is done once its name view shows the nickname the server gave the signed-in
        // account.
        TestServer.waitFor(() -> user.nick_name.contentEquals(((TextView) mine.findViewById(R.id.tv_name)).getText()));
    }

    @Test
    public void messageTabAsksAGuestToLogIn() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_rb).performClick();
        // One idle runs the click's queued work, so the started activity and the absent fragment
        // can be checked without polling.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message") == null);
    }
}
