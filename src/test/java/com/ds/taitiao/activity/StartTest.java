/*
 * Starts WelcomeActivity under Robolectric and reads which activity it launches next. launch
 * advances the main looper by 1.5 s of fake time, which is enough when no reply is needed.
 * launchAndWait polls in real time, because a stored token means the welcome waits for the local
 * test server's reply on OkHttp threads. The tests check that the guide appears on the first run
 * only and just once despite leaving and returning, that a known token refreshes the saved user,
 * and that a refused token clears it.
 */
package com.ds.taitiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.UserInfoBean;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import server.StubServer;
import server.User;

/**
 * The app started from its launcher: first run, later runs, and the stored login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Reports the draw-over-other-apps permission as granted for every test in this class.
        ShadowSettings.setCanDrawOverlays(true);
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private Intent launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs every main-looper task due within the next 1.5 s of fake time; no server reply is
        // awaited here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(welcome).getNextStartedActivity();
    }

    private Intent launchAndWait() throws InterruptedException {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // peek leaves the intent queued, so the get below still returns it.
        TestServer.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheTabs() {
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
        guide.findViewById(R.id.tv_enter).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second launch in the same test skips the guide, so the first-run state persisted from
        // the first pass.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void leavingAndComingBackDuringTheWelcomeOpensTheGuideOnce() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Pausing and resuming during the delay must not schedule a second hand-off; the null
        // second intent below proves only one start happened.
        welcome.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals(GuideActivity.class.getName(), shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    @Test
    public void storedTokenLogsInAgain() throws Exception {
        User user = server.addUser("13800000001", "hash");
        UserInfoBean stored = new UserInfoBean();
        // Only the token is stored, so the id and mobile checked below must come from the server's
        // reply.
        stored.setAccess_token(user.access_token);
        MyApplication.mUserInfo.saveUserinfo(stored);

        assertEquals(MainActivity.class.getName(), launchAndWait().getComponent().getClassName());
        UserInfoBean saved = MyApplication.mUserInfo.getUserinfo();
        assertEquals(String.valueOf(user.id), saved.getId());
        assertEquals("13800000001", saved.getMobile());
        assertTrue(MyApplication.isUserLogin());
    }

    @Test
    public void refusedTokenClearsTheUser() throws Exception {
        UserInfoBean stored = new UserInfoBean();
        stored.setId("77");
        // The server does not know this token, so the welcome's check is refused.
        stored.setAccess_token("no-such-token");
        MyApplication.mUserInfo.saveUserinfo(stored);

        Intent next = launchAndWait();
        assertNotNull(next);
        // Even after a refused token the app moves on to MainActivity, now as a guest.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String token = MyApplication.mUserInfo.getUserinfo().getAccess_token();
        assertTrue(token == null || token.isEmpty());
        assertFalse(MyApplication.isUserLogin());
    }
}
