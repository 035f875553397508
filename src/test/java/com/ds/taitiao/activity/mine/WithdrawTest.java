/*
 * Tests withdrawing from the balance tab of My account: the balance is paid in on the server,
 * MyAccountActivity is opened as from the mine tab, a method is picked, and WithdrawActivity is
 * built from the intent that starts. One test binds an Alipay account through the settings screen,
 * withdraws part of the balance and sees the account reload the lower amount. The other walks the
 * amount checks in order and then posts a bind event to the stopped screen. Results between
 * separately built activities are handed back by hand with receiveResult.
 */
package com.ds.taitiao.activity.mine;

import static com.ds.taitiao.activity.mine.MyAccountTest.fromMine;
import static com.ds.taitiao.activity.mine.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.event.WithdrawBindEvent;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.rong.eventbus.EventBus;
import server.StubServer;
import server.User;

/**
 * Withdrawing from the balance tab of My account to a bound account.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Used to pay commission into the signed-in user's balance before the account screen loads.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /** My account with the balance loaded, the method picked and the withdraw button pressed. */
    private ActivityController<MyAccountActivity> account;

    /**
     * Callers must pay 25.50 first, because the wait matches the balance shown as 25.5. The button
     * is pressed once before any method is chosen to check that refusal, then again after picking
     * one.
     */
    private ActivityController<WithdrawActivity> openWithdraw(int method) throws Exception {
        // fromMine gives the intent the mine tab's row would start; the controller is kept in
        // account so a test can resume it later.
        account = Robolectric.buildActivity(MyAccountActivity.class, fromMine(R.id.tv_my_account)).setup();
        Activity screen = account.get();
        TestServer.waitFor(() -> "25.5元".equals(text(screen.getWindow().getDecorView(), R.id.tv_money)));
        screen.findViewById(R.id.tv_button).performClick();
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        screen.findViewById(method).performClick();
        screen.findViewById(R.id.tv_button).performClick();
        return Robolectric.buildActivity(WithdrawActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
    }

    private static void withdraw(Activity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.edt_money)).setText(amount);
        withdraw.findViewById(R.id.tv_button).performClick();
    }

    @Test
    public void withdrawToABoundAlipayAccountLowersTheBalance() throws Exception {
        User user = TestServer.signIn();
        server.payCommission(user, "25.50");
        ActivityController<WithdrawActivity> controller = openWithdraw(R.id.tv_wechat);
        WithdrawActivity withdraw = controller.get();

        withdraw.findViewById(R.id.tv_withdraw_to).performClick();
        Intent choose = shadowOf(withdraw).getNextStartedActivity();
        Activity accounts = Robolectric.buildActivity(WithdrawAccountActivity.class, choose).setup().get();
        accounts.findViewById(R.id.tv_alipay).performClick();
        // The chosen method comes back as the accounts screen's result, handed to the withdraw
        // screen by hand.
        shadowOf(withdraw).receiveResult(choose, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        assertEquals("支付宝", text(withdraw.getWindow().getDecorView(), R.id.tv_withdraw_to));

        withdraw.findViewById(R.id.menu_item_setting).performClick();
        Intent settingIntent = shadowOf(withdraw).getNextStartedActivity();
        ActivityController<WithdrawSettingActivity> setting =
                Robolectric.buildActivity(WithdrawSettingActivity.class, settingIntent).setup();
        Activity settings = setting.get();
        TestServer.waitFor(() -> "绑定".equals(text(settings.getWindow().getDecorView(), R.id.tv_alipay)));
        settings.findViewById(R.id.tv_alipay).performClick();
        Activity bind = Robolectric.buildActivity(BindAlipayActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.editor)).setText("pay@example.com");
        bind.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(bind::isFinishing);
        // Resuming the settings screen fetches the bindings again, so the Alipay row turns to
        // unbind once the bind is saved.
        setting.pause().resume();
        TestServer.waitFor(() -> "解除绑定".equals(text(settings.getWindow().getDecorView(), R.id.tv_alipay)));
        settings.finish();
        // The settings result is delivered after finish, as leaving that screen would deliver it.
        shadowOf(withdraw).receiveResult(settingIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        // 12.5 out of 25.5 leaves 13.0, the balance the account screen must show after it resumes
        // and reloads.
        withdraw(withdraw, "12.5");
        TestServer.waitFor(withdraw::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        account.pause().resume();
        TestServer.waitFor(() -> "13.0元".equals(text(account.get().getWindow().getDecorView(), R.id.tv_money)));
        controller.destroy();
    }

    @Test
    public void withdrawRefusesWhatItsRulesRefuse() throws Exception {
        User user = TestServer.signIn();
        server.payCommission(user, "25.50");
        ActivityController<WithdrawActivity> controller = openWithdraw(R.id.tv_wechat);
        WithdrawActivity withdraw = controller.get();

        // Each amount fails a different check: empty, not a number, 30 over the 25.5 balance, 5
        // below the minimum, and 12, which passes the amount checks but meets the unbound WeChat
        // method picked in openWithdraw.
        String[][] cases = {{"", "请输入提现金额"}, {"abc", "请输入数字"}, {"30", "提现金额超过最大可提现金额数"},
                {"5", "满10元才能提现"}, {"12", "未绑定微信账号"}};
        for (String[] c : cases) {
            withdraw(withdraw, c[0]);
            // Read right after the click with no wait, so each check runs on the click itself.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        // While a bind screen is in front, the bind answer still reaches it and it tries again:
        // the server has no WeChat account bound, so it refuses.
        controller.pause().stop();
        // Stopped but not destroyed, the withdraw screen is still alive when the event is posted
        // on the default bus.
        EventBus.getDefault().post(new WithdrawBindEvent(true, "wx-open-id"));
        TestServer.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
