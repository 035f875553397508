/*
 * Drives the login screen under Robolectric against the stub server from TestServer.get(). Each
 * test adds a user to the server, types an account and a password, taps login, and then polls
 * until the activity finishes or shows an error. The static helpers hash, login and fill are also
 * called from RegisterTest. setUp gives every test a new UserInfo built on the test application,
 * so isUserLogin starts from that store.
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
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.User;

/**
 * Logging in from the Mine tab, its refusals, and the WeChat button.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Applies MD5 three times over. Tests give addUser this form as the stored password but type
     * the plain text, so logging in with "secret1" is expected to match hash("secret1").
     */
    static String hash(String password) {
        return CommonUtils.MD5(CommonUtils.MD5(CommonUtils.MD5(password)));
    }

    static LoginActivity login(String account, String password) {
        // setup() runs create, start and resume, so the fields and button exist before fill
        // touches them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, account, password);
        return login;
    }

    static void fill(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // performClick runs the handler at once, but any server reply arrives later, so callers
        // poll with TestServer.waitFor instead of asserting straight away.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logInFromTheMineTab() throws Exception {
        // nanoTime makes the e-mail different on each run, so repeated addUser calls on the same
        // server never reuse an account.
        User user = server.addUser("user" + System.nanoTime() + "@mail.test", hash("secret1"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        mine.findViewById(R.id.login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        // The main activity is paused while login runs and resumed below, so the Mine fragment has
        // to refresh on resume to show the new user.
        controller.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        fill(login, user.email, "secret1");
        TestServer.waitFor(login::isFinishing);
        assertTrue(MyApplication.isUserLogin());
        assertEquals(String.valueOf(user.id), MyApplication.mUserInfo.getUserinfo().getId());
        assertEquals(user.access_token, MyApplication.mUserInfo.getUserinfo().getAccess_token());

        controller.resume();
        // Passes only once the resumed Mine tab shows the info layout with the server's nickname.
        TestServer.waitFor(() -> mine.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE
                && user.nick_name.contentEquals(((TextView) mine.findViewById(R.id.tv_name)).getText()));
    }

    @Test
    public void refusesABlankOrUnknownAccountAndAWrongPassword() throws Exception {
        // Gives an 11-digit mobile: "137" plus the last eight digits of nanoTime, zero-padded,
        // e.g. ...0012345678 gives "13712345678".
        User user = server.addUser(String.format("137%08d", System.nanoTime() % 100000000), hash("secret1"));
        // A blank account is refused before any request is made, so the error can be asserted
        // without waiting.
        LoginActivity login = login("", "secret1");
        TextView accountError = login.findViewById(R.id.tv_account_error);
        TextView pwdError = login.findViewById(R.id.tv_pwd_error);
        assertEquals(View.VISIBLE, accountError.getVisibility());
        assertEquals("请输入手机号或邮箱", accountError.getText().toString());

        // An unknown account needs a server round trip before the error text changes.
        fill(login, "nobody" + System.nanoTime(), "secret1");
        TestServer.waitFor(() -> "账号不存在".contentEquals(accountError.getText()));

        // With a known account and a wrong password, the error moves to the password field and the
        // account error is hidden again.
        fill(login, user.mobile, "secret2");
        TestServer.waitFor(() -> pwdError.getVisibility() == View.VISIBLE);
        assertEquals("密码错误", pwdError.getText().toString());
        assertEquals(View.INVISIBLE, accountError.getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.isUserLogin());
    }

    @Test
    public void weChatLoginSaysWeChatIsNotThere() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Robolectric has no WeChat client installed, so the tap only raises this toast and stays
        // on the screen.
        login.findViewById(R.id.iv_wechat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
