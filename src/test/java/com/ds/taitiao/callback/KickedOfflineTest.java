/*
 * Tests what happens when the IM client reports that the account signed in elsewhere. The test
 * signs in and opens the main screen, then fires the connection status. It checks that the user is
 * signed out and a dialog is shown, and that confirming the dialog finishes the main screen and
 * starts login.
 */
package com.ds.taitiao.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/**
 * The IM service reports that the account signed in on another device.
 */
@RunWith(RobolectricTestRunner.class)
public class KickedOfflineTest {

    @Before
    public void setUp() throws Exception {
        // Only the setup matters here; the returned server isn't needed.
        TestServer.get();
        // Fresh user store per test, so the login state is set only by this test's signIn.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void kickedOfflineSignsOutAndOpensLogin() throws Exception {
        TestServer.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Fires the status as the IM SDK would; the handling is posted to the main looper, so it
        // runs only after the idle below.
        RongIM.reportConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-out has already happened before the dialog is confirmed.
        assertFalse(MyApplication.isUserLogin());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button triggers the navigation; its click is also posted, hence the second
        // idle.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        // The next started activity is the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
