/*
 * Drives the red-packet flows end to end through Robolectric activities against the shared stub
 * server. Each test signs in, then uses TestServer.waitFor to wait until views backed by server
 * replies have filled. It clicks through dialogs and reads the intents that the activity shadows
 * captured, instead of running the screens those intents name. The first test shares a link from
 * one account and grabs it from another, then counts the grab dialogs. The second approves a
 * pusher on the server, then walks the share dialog's checks into the pay intent.
 */
package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.dialog.ShareRedDialog;
import com.ds.taitiao.dialog.SignInDialog;
import com.ds.taitiao.pay.PayActivity;
import com.ds.taitiao.result.OrderPayResult;
import com.ds.taitiao.util.PreferenceUtil;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.User;

/**
 * Red packets on a post: grabbed once by opening the link a (seeded) pusher shares of their post,
 * and sent by a pusher the platform approved sharing their own post, which ends in the pay screen;
 * the approved pusher's goods page shows the commission.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Kept so the second test can approve the new user and add a post straight on the stub server,
     * without going through the app.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Obtained before every test so the server exists before any activity sends a request.
        server = TestServer.get();
        // The user holder is a static on MyApplication, so it is rebuilt on the Robolectric
        // application for each test rather than carried over from the one before.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens a social post's detail page for the given id, with the type extra fixed at 3.
     */
    private static Intent post(long id) {
        return new Intent(RuntimeEnvironment.getApplication(), SocialDetailActivity.class)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), id).putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 3);
    }

    /**
     * Reads the current text of a TextView; callers poll it inside waitFor because these views
     * fill only after server replies arrive.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushersSharedLinkGrabsTheRedPacketOnce() throws Exception {
        // Logs in through the real form as the seeded account whose post is shared below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("tuishou123");
        login.findViewById(R.id.btn_login).performClick();
        // Goes on only once the login screen is finishing, so later steps do not run ahead of the
        // login request.
        TestServer.waitFor(login::isFinishing);
        // Opening the mine tab and waiting for role type 1 makes sure the role is known before the
        // post page is built.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> MyApplication.getUserRoleType() == 1);
        SocialDetailActivity own = Robolectric.buildActivity(SocialDetailActivity.class, post(5)).setup().get();
        // Non-empty content marks the post as loaded, and sharing is tried only after that.
        TestServer.waitFor(() -> !text(own, R.id.details_tv_content).isEmpty());
        own.findViewById(R.id.iv_share).performClick();
        // Even after the share dialog is cancelled, an activity is expected to have started with
        // the link in its shareinfo extra, which the next line reads.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        String link = shadowOf(own).getNextStartedActivity().getStringExtra("shareinfo");

        // Switches to the user that TestServer.signIn provides, so the link is opened by an
        // account other than the sharer.
        TestServer.signIn();
        DetailsTest.openLink(SocialDetailActivity.class, link);
        // The grab is reported in a SignInDialog, whose points field must start with the yuan
        // sign.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        Dialog grabbed = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) grabbed.findViewById(R.id.points)).getText().toString().startsWith("￥"));

        // Opening the same link again must not grab a second time.
        SocialDetailActivity again = DetailsTest.openLink(SocialDetailActivity.class, link);
        TestServer.waitFor(() -> !text(again, R.id.details_tv_content).isEmpty());
        // The sleep, plus a waitFor whose condition is already true, gives late replies a chance
        // to be handled before dialogs are counted.
        Thread.sleep(500);
        TestServer.waitFor(() -> true);
        // Counts every SignInDialog shown during the test; one means only the first visit grabbed.
        long grabs = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignInDialog).count();
        assertEquals(1, grabs);
    }

    @Test
    public void anApprovedPusherSeesTheCommissionAndPaysForTheirPostsRedPacket() throws Exception {
        User user = TestServer.signIn();
        // Submits the full pusher application for the signed-in user through the backend.
        Backend.post("platform/pusherIn", "user_id", user.id, "name", "李四", "id_card", "110101199003071234",
                "contact_mobile", "13912345678", "sfzz_pic_url", "f.jpg", "sfzf_pic_url", "b.jpg", "sfzs_pic_url", "h.jpg");
        // The stub server then approves that user directly.
        server.approvePusher(user);
        // addPost returns the new post's id, which opens that post below.
        long mine = server.addPost(user, "我的红包动态");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        // Waits for the role to read 1 before the goods page opens.
        TestServer.waitFor(() -> MyApplication.getUserRoleType() == 1);
        TaipinDetailActivity goods = Robolectric.buildActivity(TaipinDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), TaipinDetailActivity.class).putExtra("data_id", 1)).setup().get();
        // A non-null bean marks goods 1 as loaded, after which the label shows the 8.0%
        // commission.
        TestServer.waitFor(() -> goods.getBean() != null);
        assertEquals("推手抽点8.0%", text(goods, R.id.tv_tuishou));

        SocialDetailActivity page = Robolectric.buildActivity(SocialDetailActivity.class, post(mine)).setup().get();
        TestServer.waitFor(() -> text(page, R.id.details_tv_content).equals("我的红包动态"));
        // Sharing one's own post as an approved pusher must open a ShareRedDialog.
        page.findViewById(R.id.iv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareRedDialog);
        // Confirming before a payment method is chosen is refused with a toast asking for one.
        dialog.findViewById(R.id.iv_confirm).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.pay_type).performClick();
        // The method picker is started for a result; the test builds it from the captured intent,
        // picks Alipay and confirms. Robolectric does not deliver the result, so the test passes
        // the picker's result intent back to the post page itself.
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        RedPacketPayActivity payType = Robolectric.buildActivity(RedPacketPayActivity.class, choose).setup().get();
        payType.findViewById(R.id.tv_alipay).performClick();
        payType.findViewById(R.id.menu_tv_confirm).performClick();
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, shadowOf(payType).getResultIntent());

        ((EditText) dialog.findViewById(R.id.edt_people)).setText("2");
        ((EditText) dialog.findViewById(R.id.edt_price)).setText("0.01");
        // With 2 people, 0.01 is refused; the 0.02 floor in the toast equals 0.01 for each of the
        // 2 people.
        dialog.findViewById(R.id.iv_confirm).performClick();
        assertEquals("金额不能少于0.02元", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_price)).setText("6.00");
        dialog.findViewById(R.id.iv_confirm).performClick();
        // 6.00 passes, and once the order reply is back the page starts PayActivity for a result.
        TestServer.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        OrderPayResult order = (OrderPayResult) pay.getSerializableExtra("pay");
        // Pay type 1 matches the Alipay choice made above, and the body carries total_amount=6.00.
        assertEquals(1, order.getPaytype());
        assertTrue(order.getPay().getBody().contains("total_amount=6.00"));
    }
}
