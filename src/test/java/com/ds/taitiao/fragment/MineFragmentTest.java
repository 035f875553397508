/*
 * Tests the Mine tab of the main screen. mineTab() builds the main screen, opens the tab and
 * returns its view. started() clicks a tile and returns the class of the screen it started. A
 * signed-in user sees their name and counts and can open the certification, settings and profile
 * screens. A guest sees the login buttons, and every tile sends them to login.
 */
package com.ds.taitiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.activity.mine.CertificateActivity;
import com.ds.taitiao.activity.mine.ProfileActivity;
import com.ds.taitiao.activity.mine.setting.SettingActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.User;

/**
 * The Mine tab: the user's info and counts, and its tiles behind the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by mineTab() and read by started(), so mineTab() must run before any tile is clicked.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private View mineTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        // The fragment is looked up by tag once the click has added it.
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    private String started(View mine, int tile) {
        mine.findViewById(tile).performClick();
        // Idle runs the click's posted work, so the started intent can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheUsersInfoAndOpensTheTiles() throws Exception {
        User user = TestServer.signIn();
        View mine = mineTab();
        // The name fills in after the user info loads from the server, so the test waits for it.
        TestServer.waitFor(() -> user.nick_name.contentEquals(((TextView) mine.findViewById(R.id.tv_name)).getText()));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.info_layout).getVisibility());
        // A new stub user has 0 friends and 0 followers.
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_friends)).getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_follower)).getText().toString());

        assertEquals(CertificateActivity.class.getName(), started(mine, R.id.tv_certification));
        assertEquals(SettingActivity.class.getName(), started(mine, R.id.setting));
        mine.findViewById(R.id.iv_portrait).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the signed-in user's id under the shared extra key.
        assertEquals(user.id, profile.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0));
    }

    @Test
    public void aGuestIsSentToLogIn() throws Exception {
        View mine = mineTab();
        // A guest sees the button layout instead of the info layout.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.button_layout).getVisibility());
        // Tiles that need an account open login for a guest.
        assertEquals(LoginActivity.class.getName(), started(mine, R.id.tv_certification));
        assertEquals(LoginActivity.class.getName(), started(mine, R.id.setting));
    }
}
