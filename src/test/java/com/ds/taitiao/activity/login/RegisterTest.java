/*
 * Covers registration on the login screen's register view, by phone and by e-mail. The test
 * requests a code, reads it back from the stub server with vcode, submits it, and then logs in
 * with LoginTest.fill on the same activity. The get-code countdown is driven by idling
 * Robolectric's main looper for virtual seconds, not by waiting in real time.
 */
package com.ds.taitiao.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/**
 * Registering from the Mine tab's register button, by phone and by e-mail, with the code the
 * server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private static void type(LoginActivity login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    /**
     * Types the account (phone or e-mail share this field) and taps get-code. The button turning
     * disabled marks the request as accepted and the countdown as started, so the helper waits for
     * it.
     */
    private LoginActivity getCode(LoginActivity login, String account) throws InterruptedException {
        type(login, R.id.et_register_phone, account);
        login.findViewById(R.id.tv_get_code).performClick();
        TestServer.waitFor(() -> !login.findViewById(R.id.tv_get_code).isEnabled());
        return login;
    }

    @Test
    public void registerByPhoneThenLogIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.register).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The Mine tab's register button opens LoginActivity already showing the register view.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_register_view).getVisibility());

        // The "136" prefix keeps these numbers apart from LoginTest's "137" mobiles on the same
        // server.
        String phone = String.format("136%08d", System.nanoTime() % 100000000);
        getCode(login, phone);
        TextView getCode = login.findViewById(R.id.tv_get_code);
        // Ten virtual seconds in, the label must read 50s to 59s. After 51 more (61 in all), the
        // button must be enabled again with its idle text, so the countdown has to end between
        // those points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(getCode.getText().toString().matches("5\\ds"));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        type(login, R.id.et_register_pwd, "secret1");
        // vcode returns the code the stub server recorded for this account.
        type(login, R.id.et_register_vcode, server.vcode(phone));
        login.findViewById(R.id.btn_register).performClick();
        // A successful registration switches the activity back to its login view.
        TestServer.waitFor(() -> login.findViewById(R.id.ll_login_view).getVisibility() == View.VISIBLE);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginTest.fill(login, phone, "secret1");
        TestServer.waitFor(login::isFinishing);
        assertEquals(phone, MyApplication.mUserInfo.getUserinfo().getMobile());
    }

    @Test
    public void registerByEmailRefusesABadAddressAShortPasswordAndAWrongCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // Switches the register form to e-mail, after which et_register_phone takes the address.
        login.findViewById(R.id.switch_register_methed).performClick();
        TextView accountError = login.findViewById(R.id.tv_account_exist);

        String email = "reg" + System.nanoTime() + "@mail.test";
        // An address without "@" is refused on the device. A null vcode shows that no code request
        // reached the server.
        type(login, R.id.et_register_phone, "reg-at-nowhere");
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals("邮箱不正确", accountError.getText().toString());
        assertEquals(View.VISIBLE, accountError.getVisibility());
        assertNull(server.vcode("reg-at-nowhere"));

        getCode(login, email);
        // A five-character password is refused locally with its own error view.
        type(login, R.id.et_register_pwd, "12345");
        type(login, R.id.et_register_vcode, server.vcode(email));
        login.findViewById(R.id.btn_register).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_register_pwd_error).getVisibility());

        type(login, R.id.et_register_pwd, "secret1");
        // A wrong code does reach the server. The refusal comes back as a toast, and the form
        // stays on the register view.
        type(login, R.id.et_register_vcode, "wrong");
        login.findViewById(R.id.btn_register).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_register_view).getVisibility());

        type(login, R.id.et_register_vcode, server.vcode(email));
        login.findViewById(R.id.btn_register).performClick();
        TestServer.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only five virtual seconds after success, well short of the countdown, the button is
        // expected to show its idle label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.tv_get_code)).getText().toString());
        LoginTest.fill(login, email, "secret1");
        TestServer.waitFor(login::isFinishing);
        // A non-empty id shows that the logged-in user info was filled from the server reply.
        assertFalse(MyApplication.mUserInfo.getUserinfo().getId().isEmpty());
    }
}
