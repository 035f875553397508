/*
 * Robolectric tests that walk orders from the Mine tab through their states against the stub
 * server. Each test creates orders with order() and forces their state on the server. It then
 * opens the order screens from a fresh MainActivity and clicks rows, confirm dialogs and the
 * activities they start. Results are checked against the server's record read through detail().
 * setUp must run first: it signs in and adds the default address that order() reads back. Screens
 * load from the server in the background, so every check that depends on loaded data is wrapped in
 * TestServer.waitFor, which polls until its condition holds.
 */
package com.ds.taitiao.activity.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.tiaoji.ConfirmOrderActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.pay.PayActivity;
import com.ds.taitiao.result.OrderPayResult;
import com.ds.taitiao.util.UserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;
import server.User;

/**
 * The orders from the Mine tab: each tab's actions move the order on, then detail, logistics, evaluation and after-sale.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Shared stub server, used here only to force an order's state directly.
     */
    private StubServer server;
    private User user;
    /**
     * Set by each fromMine call and read by badge, so badge reads the Mine fragment of the most
     * recently built MainActivity and must follow a fromMine call.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // The static user info gets a new UserInfo in every test before signIn runs.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        user = TestServer.signIn();
        // Marked as default (defult_flg 1) and added only here, so it is the first entry order()
        // finds in the address list.
        Backend.post("user/addAddress", "user_id", user.id, "name", "赵六", "mobile", "13600000000", "province", "广东省",
                "city", "广州市", "area", "天河区", "address", "体育西路 4 号", "defult_flg", 1);
    }

    /** An order of the goods, made as the order screen makes it, then moved to the state. */
    private long order(int goodsId, int shopId, int state) throws Exception {
        // The address id is taken from the first entry of addressList as a string and passed on
        // unchanged.
        String address = new JsonParser().parse(Backend.post("user/addressList", "user_id", user.id)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("address").get(0).getAsJsonObject().get("id").getAsString();
        // One shop entry with a count of 1, not from the cart, paytype 1; for goods 1 in shop 1
        // the jsoninfo is {"list":[{"shop_id":"1","goods_ids":"1","count":"1"}]}.
        long id = new JsonParser().parse(Backend.post("order/makeNormalOrder", "userid", user.id, "addressid", address, "paytype", 1,
                "isshopcart", 0, "jsoninfo", "{\"list\":[{\"shop_id\":\"" + shopId + "\",\"goods_ids\":\"" + goodsId + "\",\"count\":\"1\"}]}"))
                .getAsJsonObject().getAsJsonObject("data").get("orderid").getAsLong();
        // The state is set on the server, skipping the app's own steps. The tests read 0 as unpaid
        // and 2 as awaiting receipt, and expect 3 after receipt, 5 after cancelling, 7 after
        // evaluating and 9 after an after-sale request.
        server.setOrderState(id, state);
        return id;
    }

    private JsonObject detail(long id) throws Exception {
        return new JsonParser().parse(Backend.post("order/orderDetail", "user_id", user.id, "order_id", id))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("order");
    }

    /** The screen a Mine tab entry opens. */
    private Intent fromMine(int entry) throws InterruptedException {
        // A new MainActivity is built on every call, so each call also replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        // The fragment tagged "mine" is attached after the radio button click, so its lookup is
        // polled before its view is used.
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(entry).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
        // only activities started afterwards.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The count on the Mine tab's badge, once it shows one. */
    private String badge(int id) throws InterruptedException {
        TextView badge = main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(id);
        // The badge is read only once it becomes visible, which is when its count has been filled
        // in.
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        return badge.getText().toString();
    }

    /** The order list of the tab that the Mine entry opens, once it shows the rows. */
    private RecyclerView orders(int entry, int rows) throws InterruptedException {
        Intent intent = fromMine(entry);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The "type" extra picks the tab, and each page fragment carries the same number as a
        // string under its "tag" argument; a missing extra falls back to 0.
        String tag = String.valueOf(intent.getIntExtra("type", 0));
        // A one-element array lets the polled lambda hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        TestServer.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Pages whose view is not created yet are skipped.
                if (f.getView() != null && tag.equals(f.getArguments().getString("tag"))) list[0] = f.getView().findViewById(R.id.recyclerview);
            }
            // Waiting for the exact row count, not just a non-empty list, keeps the clicks that
            // follow from landing on a half-loaded list.
            return list[0] != null && count(list[0]) == rows;
        });
        return list[0];
    }

    /** The rows the list holds, not counting its empty view. */
    private static int count(RecyclerView list) {
        // The cast assumes every list passed here uses a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View item(RecyclerView list, int position) {
        // Measuring and laying out by hand gives the list its view holders without a window.
        // Without this, findViewHolderForAdapterPosition returns null and the next call throws.
        list.measure(0, 0);
        // 1080 by 5000 pixels is tall enough to lay out every row these tests load.
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(RecyclerView list, int position, int id) {
        return item(list, position).findViewById(id);
    }

    private static Intent started(Activity activity) throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it; the
        // next line then takes it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void sure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the most recently created dialog through its R.id.go button.
        dialog.findViewById(R.id.go).performClick();
    }

    @Test
    public void unpaidOrdersAreCancelledOrPaidAgain() throws Exception {
        // The order created second is expected at row 0 below, so the assertions rely on the list
        // putting the newer order first.
        long kept = order(1, 1, 0);
        long cancelled = order(4, 4, 0);
        RecyclerView list = orders(R.id.ll_wait_pay, 2);
        assertEquals("2", badge(R.id.tv_unpaid));
        // tv_control2 on the first row cancels the newer order after confirmation.
        row(list, 0, R.id.tv_control2).performClick();
        sure();
        TestServer.waitFor(() -> count(list) == 1);
        // The cancelled order's state on the server is 5.
        assertEquals(5, detail(cancelled).get("state").getAsInt());

        row(list, 0, R.id.tv_control1).performClick();
        // This intent is read without waiting, so the pay-again click must start its screen at
        // once.
        Intent payAgain = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(kept, payAgain.getLongExtra("orderid", 0));
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, payAgain).setup().get();
        // Choosing this option yields paytype 1 in the result handed to PayActivity.
        pay.findViewById(R.id.ll_ali).performClick();
        pay.findViewById(R.id.tv_commit).performClick();
        Intent toPay = started(pay);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        OrderPayResult bean = (OrderPayResult) toPay.getSerializableExtra("pay");
        assertEquals(1, bean.getPaytype());
        assertEquals(kept, bean.getOrderid());
        // Starting the pay screen leaves the order unpaid on the server, at state 0.
        assertEquals(0, detail(kept).get("state").getAsInt());
    }

    @Test
    public void receivedOrdersAreEvaluatedWithAPhotoOrBoughtAgain() throws Exception {
        // Goods 3 from shop 2, forced to state 2 so it appears in the awaiting-receipt tab.
        long id = order(3, 2, 2);
        RecyclerView receive = orders(R.id.ll_wait_receive, 1);
        // tv_control1 confirms receipt; once confirmed, the row leaves the tab and the server
        // state becomes 3.
        row(receive, 0, R.id.tv_control1).performClick();
        sure();
        TestServer.waitFor(() -> count(receive) == 0);
        assertEquals(3, detail(id).get("state").getAsInt());

        // orders() builds a new MainActivity and OrderActivity, this time for the evaluation tab.
        RecyclerView evaluate = orders(R.id.ll_wait_comment, 1);
        Activity orders = (Activity) evaluate.getContext();
        row(evaluate, 0, R.id.tv_control2).performClick();
        // On this tab tv_control2 buys again and opens the confirm-order screen.
        Intent again = started(orders);
        assertEquals(ConfirmOrderActivity.class.getName(), again.getComponent().getClassName());
        row(evaluate, 0, R.id.tv_control1).performClick();
        EvaluateOrderActivity activity = Robolectric.buildActivity(EvaluateOrderActivity.class, started(orders)).setup().get();

        // Submitting with no text is refused with a toast before anything is sent.
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        // Rating cell 3, the fourth of the rating list, is clicked.
        item(activity.findViewById(R.id.rv_rating), 3).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText("包装完好，颜色正");
        RecyclerView photos = activity.findViewById(R.id.rv_complain);
        // The first photo cell opens a bottom dialog, and choosing the phone option starts a
        // picker whose result is delivered by hand below.
        item(photos, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_from_mobile_phone).performClick();
        File photo = File.createTempFile("lipstick", ".jpg");
        // Three bytes are enough for the file to exist and be uploaded.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The grid holds two cells once the picked photo is added.
        TestServer.waitFor(() -> photos.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals(OrderResultActivity.class.getName(), started(activity).getComponent().getClassName());
        JsonObject evaluated = detail(id);
        // After submission the server holds state 7, the typed text and a picture URL that keeps
        // the .jpg extension.
        assertEquals(7, evaluated.get("state").getAsInt());
        assertEquals("包装完好，颜色正", evaluated.get("comment_content").getAsString());
        assertTrue(evaluated.get("comment_pic_urls").getAsString().endsWith(".jpg"));
    }

    @Test
    public void shippedOrdersShowLogisticsAndGoToAfterSale() throws Exception {
        // Goods 2 from shop 2 at state 2, which the "arrived" badge counts as 1.
        long id = order(2, 2, 2);
        RecyclerView all = orders(R.id.order_view_all, 1);
        assertEquals("1", badge(R.id.tv_arrived));
        Activity orders = (Activity) all.getContext();
        row(all, 0, R.id.tv_control2).performClick();
        ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class, started(orders)).setup().get();
        TestServer.waitFor(() -> count(express.findViewById(R.id.express_recycler)) == 1);
        // The tracking number is 100000000 plus the order id after "SF"; for order id 5 the label
        // reads 物流单号：SF100000005.
        assertEquals("物流单号：SF" + (100000000L + id), ((TextView) express.findViewById(R.id.tv_express_num)).getText().toString());

        // Clicking the row itself, rather than a button, opens the order detail.
        item(all, 0).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, started(orders)).setup().get();
        RecyclerView goods = detail.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> count(goods) == 1);
        // Calling asks for confirmation first, then starts a tel: intent for the number shown.
        detail.findViewById(R.id.cv_call_phone).performClick();
        sure();
        assertEquals("tel:400-800-0002", started(detail).getDataString());
        // The goods row's button starts the after-sale choice, where the return-goods option leads
        // to the request form.
        row(goods, 0, R.id.tv_control).performClick();
        CustomServiceSelectActivity select = Robolectric.buildActivity(CustomServiceSelectActivity.class, started(detail)).setup().get();
        select.findViewById(R.id.ll_exit_goods).performClick();
        select.findViewById(R.id.tv_commit).performClick();
        CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class, started(select)).setup().get();
        // An empty reason is refused with a toast; the request goes through only after text is
        // entered.
        service.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入申请原因", ShadowToast.getTextOfLatestToast());
        ((EditText) service.findViewById(R.id.et_content)).setText("尺寸不合适");
        service.findViewById(R.id.tv_commit).performClick();
        assertEquals(OrderResultActivity.class.getName(), started(service).getComponent().getClassName());
        // The submitted after-sale request leaves the order at state 9 on the server.
        assertEquals(9, detail(id).get("state").getAsInt());

        // fromMine also resets main, so the badge below is read from this newest Mine fragment.
        ServiceOrderActivity list = Robolectric.buildActivity(ServiceOrderActivity.class, fromMine(R.id.ll_wait_refund)).setup().get();
        TestServer.waitFor(() -> count(list.findViewById(R.id.recyclerview)) == 1);
        assertEquals("1", badge(R.id.tv_after_sale));
    }

    @Test
    public void afterASwipeTheStartingTabIsTappedBack() throws Exception {
        // Built with no intent, so the activity opens on its default tab.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // Tapping top tab 0 after the swipe brings the pager back to page 0.
        item(activity.findViewById(R.id.top_recyclerview), 0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
