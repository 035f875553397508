/*
 * Tests the withdraw accounts settings screen as reached from WithdrawActivity's setting menu
 * item: binding a bank card then unbinding it, and the checks each bind screen makes before
 * sending. setUp signs in, opens that screen through the started intent and waits until the bank
 * row reads as unbound, so each test starts from that state. open clicks a row, checks which
 * screen it started and builds it, and fill types into a field by id.
 */
package com.ds.taitiao.activity.mine;

import static com.ds.taitiao.activity.mine.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The withdraw accounts screen, opened from the withdraw screen's setting: binding and unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawSettingTest {

    /**
     * Kept as a controller so tests can cycle pause and resume to make the screen load again.
     */
    private ActivityController<WithdrawSettingActivity> setting;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        TestServer.signIn();
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        withdraw.findViewById(R.id.menu_item_setting).performClick();
        setting = Robolectric.buildActivity(WithdrawSettingActivity.class, shadowOf(withdraw).getNextStartedActivity()).setup();
        // The row labels come from the server's answer, so setup is complete only once the bank
        // row shows its bind label.
        TestServer.waitFor(() -> "绑定".equals(label(R.id.tv_bank)));
    }

    private String label(int id) {
        return text(setting.get().getWindow().getDecorView(), id);
    }

    private Activity open(int row, Class<? extends Activity> screen) {
        setting.get().findViewById(row).performClick();
        Intent intent = shadowOf(setting.get()).getNextStartedActivity();
        // Checking the started class first gives a clear failure if a row opens the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void fill(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    @Test
    public void bankCardBindsAndUnbinds() throws Exception {
        Activity bind = open(R.id.tv_bank, BindBankActivity.class);
        fill(bind, R.id.edt_bank, "招商银行");
        fill(bind, R.id.edt_branch, "上海分行");
        fill(bind, R.id.edt_card_number, "6225880000000000");
        fill(bind, R.id.edt_card_owner, "张三");
        bind.findViewById(R.id.tv_button).performClick();
        TestServer.waitFor(bind::isFinishing);
        // On success the bind screen reports RESULT_OK to its caller before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // Pausing and resuming makes the settings screen fetch the bindings again, after which the
        // bank row turns to its unbind label.
        setting.pause().resume();
        TestServer.waitFor(() -> "解除绑定".equals(label(R.id.tv_bank)));
        // On a bound row the same click unbinds directly, without opening the bind screen.
        setting.get().findViewById(R.id.tv_bank).performClick();
        TestServer.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitFor(() -> "绑定".equals(label(R.id.tv_bank)));
    }

    @Test
    public void bindScreensRefuseWhatTheyMiss() throws Exception {
        Activity wechat = open(R.id.tv_wechat, BindWechatActivity.class);
        // The WeChat bind screen warns as soon as it opens, since no WeChat client is installed
        // under Robolectric.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        fill(wechat, R.id.edt_name, "张三");
        wechat.findViewById(R.id.tv_button).performClick();
        assertEquals("微信绑定失败", ShadowToast.getTextOfLatestToast());

        Activity alipay = open(R.id.tv_alipay, BindAlipayActivity.class);
        alipay.findViewById(R.id.tv_button).performClick();
        assertEquals("请输入您的支付宝账号", ShadowToast.getTextOfLatestToast());

        Activity bank = open(R.id.tv_bank, BindBankActivity.class);
        bank.findViewById(R.id.tv_button).performClick();
        // Asserted without waiting, so these checks run on the click itself; each press reports
        // the first empty field, in the order bank, branch, card number, owner.
        assertEquals("请输入所属银行", ShadowToast.getTextOfLatestToast());
        fill(bank, R.id.edt_bank, "招商银行");
        bank.findViewById(R.id.tv_button).performClick();
        assertEquals("请输入银行支行", ShadowToast.getTextOfLatestToast());
        fill(bank, R.id.edt_branch, "上海分行");
        bank.findViewById(R.id.tv_button).performClick();
        assertEquals("请输入银行卡卡号", ShadowToast.getTextOfLatestToast());
        fill(bank, R.id.edt_card_number, "6225880000000000");
        bank.findViewById(R.id.tv_button).performClick();
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
    }
}
