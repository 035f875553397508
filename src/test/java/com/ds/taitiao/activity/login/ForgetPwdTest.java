/*
 * Resets a user's password through the forgot-password screen reached from login, then checks
 * which password still logs in. setUp adds a new user for each test, with a generated phone number
 * and a password passed through LoginTest.hash. open() follows the link, types the number and asks
 * for a code, then waits until the code button is disabled. reset() fills both password fields and
 * the code and presses reset, while the tests read the valid code from the server's vcode().
 */
package com.ds.taitiao.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.User;

/**
 * Resetting the password from the login screen's forgot-password link.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    private StubServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        // nanoTime modulo 10^8 leaves up to eight digits, and %08d pads them. For example, 1234567
        // becomes "01234567" and the number "13501234567", so users from different tests rarely
        // share a number.
        user = server.addUser(String.format("135%08d", System.nanoTime() % 100000000), LoginTest.hash("oldpass"));
    }

    private ForgetPwdActivity open() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        type(forget, R.id.et_register_phone, user.mobile);
        forget.findViewById(R.id.tv_get_code).performClick();
        // The disabled code button is the visible sign that the code request was handled, so
        // vcode() is read after it.
        TestServer.waitFor(() -> !forget.findViewById(R.id.tv_get_code).isEnabled());
        return forget;
    }

    private static void type(ForgetPwdActivity forget, int field, String text) {
        ((EditText) forget.findViewById(field)).setText(text);
    }

    private static void reset(ForgetPwdActivity forget, String pwd, String again, String code) {
        type(forget, R.id.et_pwd, pwd);
        type(forget, R.id.et_pwd_again, again);
        type(forget, R.id.et_register_vcode, code);
        forget.findViewById(R.id.btn_reset).performClick();
    }

    @Test
    public void newPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        ForgetPwdActivity forget = open();
        reset(forget, "newpass", "newpass", server.vcode(user.mobile));
        TestServer.waitFor(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = LoginTest.login(user.mobile, "oldpass");
        TextView pwdError = login.findViewById(R.id.tv_pwd_error);
        TestServer.waitFor(() -> "密码错误".contentEquals(pwdError.getText()));
        LoginTest.fill(login, user.mobile, "newpass");
        TestServer.waitFor(login::isFinishing);
        assertEquals(String.valueOf(user.id), MyApplication.mUserInfo.getUserinfo().getId());
    }

    @Test
    public void refusesAMismatchOrAWrongCode() throws Exception {
        ForgetPwdActivity forget = open();
        reset(forget, "newpass", "", server.vcode(user.mobile));
        assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_pwd_error).getVisibility());
        reset(forget, "newpass", "newpass2", server.vcode(user.mobile));
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        reset(forget, "newpass", "newpass", "wrong");
        assertTrue(forget.isLoadingShowing());
        TestServer.waitFor(() -> !forget.isLoadingShowing());
        assertFalse(forget.isFinishing());
        LoginActivity login = LoginTest.login(user.mobile, "oldpass");
        TestServer.waitFor(login::isFinishing);
    }
}
