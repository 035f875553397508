/*
 * Drives the pay screen in Robolectric against the test backend. setUp signs a user in and adds
 * one address. pay creates an order for goods 5 with one pay type and launches PayActivity with
 * the reply. Each test then checks the toast or dialog, the result code the activity finishes
 * with, and that the order is still listed under state 0. setUp must run before pay, because pay
 * reads the address that setUp added.
 */
package com.ds.taitiao.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.ds.taitiao.Backend;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.ApiConstants;
import com.ds.taitiao.result.OrderPayResult;
import com.ds.taitiao.util.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.invoke.MethodHandles;

import server.User;

/**
 * The pay screen with each pay type the order screen offers: none pays here, and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private User user;

    @Before
    public void setUp() throws Exception {
        // TestServer.get() comes first, before the user info is replaced and before any sign-in or
        // backend call.
        TestServer.get();
        // App code reads the signed-in user through this static field, so each test rebuilds it on
        // the Robolectric application.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        user = TestServer.signIn();
        // Only one address is added, so index 0 of addressList in pay is always this one.
        Backend.post("user/addAddress", "user_id", user.id, "name", "王五", "mobile", "13700000000", "province", "北京市",
                "city", "北京市", "area", "朝阳区", "address", "建国路 3 号", "defult_flg", 1);
    }

    /** The pay screen as the order screen starts it, for a goods bought now with the pay type. */
    private PayActivity pay(int paytype) throws Exception {
        String address = new JsonParser().parse(Backend.post("user/addressList", "user_id", user.id)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("address").get(0).getAsJsonObject().get("id").getAsString();
        // Every test makes the same order of goods 5 with type 3 and is_start 1; only paytype
        // differs.
        JsonObject reply = new JsonParser().parse(Backend.post("order/makeSpecialOrder", "userid", user.id,
                "addressid", address, "paytype", paytype, "type", 3, "goods_id", 5, "is_start", 1)).getAsJsonObject();
        OrderPayResult bean = new Gson().fromJson(reply.get("data"), OrderPayResult.class);
        // The reply's data goes in as the "pay" extra. setup() runs the activity through create,
        // start and resume, so the pay flow for that type begins at launch.
        return Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("pay", bean)).setup().get();
    }

    private void assertStillUnpaid() throws Exception {
        // The whole reply is the failure message, so a missing order shows what the list held
        // instead.
        String unpaid = Backend.post("order/getOrderList", "user_id", user.id, "state", 0);
        assertTrue(unpaid, unpaid.contains("\"goods_name\":\"黄油饼干礼盒\""));
    }

    @Test
    public void weChatIsNotInstalled() throws Exception {
        pay(0);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertStillUnpaid();
    }

    @Test
    public void alipayAnswersNotPaid() throws Exception {
        PayActivity activity = pay(1);
        // The activity finishes asynchronously, so the test waits for isFinishing before reading
        // the result code and the toast.
        TestServer.waitFor(activity::isFinishing);
        assertEquals(105, shadowOf(activity).getResultCode());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertStillUnpaid();
    }

    @Test
    public void unionPayGetsNoTradeNumber() throws Exception {
        PayActivity activity = pay(2);
        // A progress dialog shows first; once the latest dialog is something else, the error alert
        // has replaced it.
        TestServer.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败,请重试!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the button click posted, so the result code is set
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(105, shadowOf(activity).getResultCode());
        assertStillUnpaid();
    }

    @Test
    public void payPalIsNotEnabledForTheMerchant() throws Exception {
        PayActivity activity = pay(4);
        TestServer.waitFor(activity::isFinishing);
        // Only the prefix is fixed; the full toast text serves as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertStillUnpaid();
    }

    @Test
    public void masterCardOpensTheDropInAndACancelLeavesItUnpaid() throws Throwable {
        PayActivity activity = pay(ApiConstants.INSTANCE.getMASTER_CARD());
        // Choosing the card type starts DropInActivity instead of paying in place, and the request
        // must carry the order's token as its authorization.
        Intent dropIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(DropInActivity.class.getName(), dropIn.getComponent().getClassName());
        DropInRequest request = dropIn.getParcelableExtra(DropInRequest.EXTRA_CHECKOUT_REQUEST);
        // The authorization is read from the request's private field mAuthorization through a
        // private lookup on DropInRequest.
        assertEquals(activity.getPayBean().getToken(), MethodHandles.privateLookupIn(DropInRequest.class, MethodHandles.lookup())
                .findGetter(DropInRequest.class, "mAuthorization", String.class).invoke(request));

        // A cancelled drop-in with no data must show the cancel toast and finish with the same
        // result code 105 as the other failing pay types.
        shadowOf(activity).receiveResult(dropIn, Activity.RESULT_CANCELED, null);
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(105, shadowOf(activity).getResultCode());
        assertStillUnpaid();
    }
}
