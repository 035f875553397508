package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mytiao.SocialBean;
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
 * Red packets on a post: grabbed once by opening a pusher's shared link, and sent by a pusher
 * sharing their own post, which ends in the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private static Intent post(long id) {
        return new Intent(RuntimeEnvironment.getApplication(), SocialDetailActivity.class)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), id).putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 3);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aSharedLinksRedPacketIsGrabbedOnce() throws Exception {
        TestServer.signIn();
        SocialDetailActivity first = Robolectric.buildActivity(SocialDetailActivity.class, post(1)).setup().get();
        TestServer.waitFor(() -> !text(first, R.id.details_tv_content).isEmpty());
        first.finish();
        long pusher = ((SocialBean) shadowOf(first).getResultIntent()
                .getSerializableExtra(Constants.INSTANCE.getINTENT_EXTRA())).getUser_id();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "social/share?publish_id=1&user_id="
                + pusher + "&pusher_id=" + pusher)).setClass(RuntimeEnvironment.getApplication(), SocialDetailActivity.class);
        Robolectric.buildActivity(SocialDetailActivity.class, link).setup();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        Dialog grabbed = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) grabbed.findViewById(R.id.points)).getText().toString().startsWith("￥"));

        SocialDetailActivity again = Robolectric.buildActivity(SocialDetailActivity.class, link).setup().get();
        TestServer.waitFor(() -> !text(again, R.id.details_tv_content).isEmpty());
        Thread.sleep(500);
        TestServer.waitFor(() -> true);
        long grabs = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignInDialog).count();
        assertEquals(1, grabs);
    }

    @Test
    public void aPusherSharingTheirPostPaysForARedPacket() throws Exception {
        User user = TestServer.signIn();
        user.role = 1;
        long mine = server.addPost(user, "我的红包动态");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> MyApplication.getUserRoleType() == 1);

        SocialDetailActivity page = Robolectric.buildActivity(SocialDetailActivity.class, post(mine)).setup().get();
        TestServer.waitFor(() -> text(page, R.id.details_tv_content).equals("我的红包动态"));
        page.findViewById(R.id.iv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareRedDialog);
        dialog.findViewById(R.id.iv_confirm).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.pay_type).performClick();
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        RedPacketPayActivity payType = Robolectric.buildActivity(RedPacketPayActivity.class, choose).setup().get();
        payType.findViewById(R.id.tv_alipay).performClick();
        payType.findViewById(R.id.menu_tv_confirm).performClick();
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, shadowOf(payType).getResultIntent());

        ((EditText) dialog.findViewById(R.id.edt_people)).setText("2");
        ((EditText) dialog.findViewById(R.id.edt_price)).setText("0.01");
        dialog.findViewById(R.id.iv_confirm).performClick();
        assertEquals("金额不能少于0.02元", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_price)).setText("6.00");
        dialog.findViewById(R.id.iv_confirm).performClick();
        TestServer.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        OrderPayResult order = (OrderPayResult) pay.getSerializableExtra("pay");
        assertEquals(1, (int) order.getPaytype());
        assertTrue(order.getPay().getBody().contains("total_amount=6.00"));
    }
}
