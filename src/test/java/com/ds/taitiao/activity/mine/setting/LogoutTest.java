/*
 * Robolectric test that logs out through the settings and checks how MainActivity's Mine and
 * message tabs then behave. It signs in, opens the Mine fragment and waits for the user's nickname
 * to show the logged-in view, then opens the settings from the intent the Mine tab started. After
 * the logout is confirmed it resumes MainActivity and checks the guest layout, and that the
 * message tab sends a logged-out user to login.
 */
package com.ds.taitiao.activity.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/**
 * Logging out from the settings screen, opened from the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // The static user info gets a new UserInfo in every test; signing in is left to the test
        // itself.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logOutShowsTheGuestViewAndGatesTheMessageTab() throws Exception {
        User user = TestServer.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // The nickname appearing shows the Mine fragment has loaded the signed-in user.
        TestServer.waitFor(() -> user.nick_name.contentEquals(((TextView) mine.findViewById(R.id.tv_name)).getText()));

        mine.findViewById(R.id.setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // MainActivity is paused while the settings are in front, so resuming it later refreshes
        // the Mine tab.
        controller.pause();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // tv_ok confirms the logout dialog.
        dialog.findViewById(R.id.tv_ok).performClick();

        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started with the "logout" flag and the settings screen finishes
        // itself.
        assertTrue(next.getBooleanExtra("logout", false));
        assertTrue(setting.isFinishing());
        assertFalse(MyApplication.isUserLogin());

        controller.resume();
        // After resume the guest buttons become visible and the user info block is gone.
        TestServer.waitFor(() -> mine.findViewById(R.id.button_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.info_layout).getVisibility());

        // For a logged-out user the message tab opens login and leaves the Mine button checked.
        main.findViewById(R.id.message_rb).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.mine_rb)).isChecked());
    }
}
