/*
 * Builds the order screen the way the app does: it clicks through the cart or a goods page and
 * replays the intent that screen started, so the extras are real ones. Each test first seeds the
 * stub backend with Backend.post calls for the address, cart lines and coupons, using the id of
 * the user that setUp signs in. Totals are checked as displayed strings and again on the
 * OrderPayResult handed to PayActivity. Backend queries afterward confirm what the order did to
 * the cart and coupons.
 */
package com.ds.taitiao.activity.tiaoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.activity.mine.CartActivity;
import com.ds.taitiao.activity.mine.order.OrderActivity;
import com.ds.taitiao.activity.mine.setting.AddressManageActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.AddressBean;
import com.ds.taitiao.dialog.CouponRuleDialog;
import com.ds.taitiao.dialog.NoAddressDialog;
import com.ds.taitiao.pay.PayActivity;
import com.ds.taitiao.result.OrderPayResult;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/**
 * The order screen as the cart and the goods page open it: address, shipping, coupons, tax, payment choice, then the
 * order and the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    /**
     * The user signed in by setUp; its id keys every seeding call.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        user = TestServer.signIn();
    }

    /** The order screen, opened from the cart holding all its goods. */
    private ConfirmOrderActivity fromCart() throws InterruptedException {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Waits for both seeded cart lines to be listed before select-all, so the confirm click
        // takes every line.
        TestServer.waitFor(() -> ((RecyclerView) cart.findViewById(R.id.rv_data)).getAdapter().getItemCount() == 2);
        cart.findViewById(R.id.check_all).performClick();
        cart.findViewById(R.id.tv_to_confirm).performClick();
        return Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
    }

    /** The order screen, opened from the goods page by its button (buy now, group buy). */
    private static ConfirmOrderActivity fromGoods(int goodsId, int button) throws InterruptedException {
        TaipinDetailActivity detail = Robolectric.buildActivity(TaipinDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaipinDetailActivity.class).putExtra("data_id", goodsId)).setup().get();
        // The button is clicked only once the goods record has loaded.
        TestServer.waitFor(() -> detail.getBean() != null);
        detail.findViewById(button).performClick();
        return Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** What the pay screen is asked to pay once the order is made. */
    private static OrderPayResult pay(ConfirmOrderActivity confirm) throws InterruptedException {
        confirm.findViewById(R.id.tv_to_pay).performClick();
        // Making the order takes a server round trip, so the pay intent is first peeked in polls
        // and only then consumed.
        TestServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return (OrderPayResult) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("pay");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cartGoodsBecomeOrdersToPay() throws Exception {
        // Flag 1 makes this the default address, which the screen shows as it loads.
        Backend.post("user/addAddress", "user_id", user.id, "name", "张三", "mobile", "13900000000", "province", "上海市",
                "city", "上海市", "area", "浦东新区", "address", "世纪大道 1 号", "defult_flg", 1);
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 1, "num", 1);
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 4, "num", 2);
        ConfirmOrderActivity confirm = fromCart();
        // With this address and cart and no coupon, shipping is ¥12.00 and the total ¥289.80.
        TestServer.waitFor(() -> "张三".equals(text(confirm, R.id.tv_name)) && "￥12.00".equals(text(confirm, R.id.tv_ship_fee)));
        assertEquals("￥289.80", text(confirm, R.id.tv_pay_price));

        confirm.findViewById(R.id.tv_choose_pay).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.rb_alipay).performClick();
        // Idling the main looper runs queued work before the payment label is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("支付宝", text(confirm, R.id.tv_choose_pay));

        confirm.findViewById(R.id.tv_to_pay).performClick();
        TestServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        OrderPayResult bean = (OrderPayResult) pay.getSerializableExtra("pay");
        // Pay type 1 matches the Alipay choice, the money equals the displayed total, and the body
        // is an Alipay app-pay request.
        assertEquals(1, bean.getPaytype());
        assertEquals(289.80, bean.getMoney(), 0.001);
        assertTrue(bean.getPay().getBody().contains("alipay.trade.app.pay"));
        // Placing the order empties the cart and leaves unpaid (state 0) orders naming both shops.
        String cart = Backend.post("cart/getShopsListInCart", "user_id", user.id);
        assertTrue(cart, cart.contains("\"goods\":[]"));
        String unpaid = Backend.post("order/getOrderList", "user_id", user.id, "state", 0);
        assertTrue(unpaid, unpaid.contains("\"shop_name\":\"东京美妆馆\"") && unpaid.contains("\"shop_name\":\"巴黎甜品屋\""));

        // Result code 105 from the pay screen makes the order screen open OrderActivity with type
        // 1.
        shadowOf(confirm).receiveResult(pay, 105, null);
        Intent orders = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("type", 0));
    }

    @Test
    public void receivedCouponsAreChosenAndTakenOff() throws Exception {
        Backend.post("user/addAddress", "user_id", user.id, "name", "张三", "mobile", "13900000000", "province", "上海市",
                "city", "上海市", "area", "浦东新区", "address", "世纪大道 1 号", "defult_flg", 1);
        // Coupons 1 and 4 are received before the screen opens so it can choose one on its own.
        Backend.post("market/receiveCoupont", "user_id", user.id, "coupon_ids", "1,4");
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 1, "num", 1);
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 4, "num", 2);
        ConfirmOrderActivity confirm = fromCart();
        // The screen picks 全场满减券 10 by itself, and the total is ¥259.80, ¥30.00 under the
        // coupon-free ¥289.80 of the same cart and address.
        TestServer.waitFor(() -> "全场满减券 10".equals(text(confirm, R.id.tv_choose_coupon)) && "￥12.00".equals(text(confirm, R.id.tv_ship_fee)));
        assertEquals("￥259.80", text(confirm, R.id.tv_pay_price));

        confirm.findViewById(R.id.tv_choose_coupon).performClick();
        // The rules link in the coupon chooser opens a CouponRuleDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rules).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CouponRuleDialog);

        confirm.findViewById(R.id.tv_to_pay).performClick();
        TestServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderPayResult bean = (OrderPayResult) shadowOf(confirm).getNextStartedActivity().getSerializableExtra("pay");
        assertEquals(259.80, bean.getMoney(), 0.001);
        // After paying, the coupon list queried with type 4 comes back empty.
        String left = Backend.post("market/getCouponList", "user_id", user.id, "type", 4);
        assertTrue(left, left.contains("\"couponList\":[]"));
    }

    @Test
    public void withoutAnAddressItAsksForOne() throws Exception {
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 1, "num", 1);
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 4, "num", 2);
        ConfirmOrderActivity confirm = fromCart();
        // With no address seeded, the load settles and pay shows a NoAddressDialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.tv_to_pay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoAddressDialog);

        // The add-address link opens the address manager with from set to order.
        confirm.findViewById(R.id.tv_add_address).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("order", pick.getStringExtra("from"));
        AddressBean address = new AddressBean();
        address.setId(7L);
        address.setName("李四");
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setArea("西湖区");
        address.setAddress("文三路 2 号");
        // Robolectric does not deliver results, so the picked address is handed back by hand with
        // request code 11113.
        shadowOf(confirm).receiveResult(pick, 11113, new Intent().putExtra("address", address));
        // With this address, shipping becomes ¥20.00, against ¥12.00 for the default address in
        // the other tests.
        TestServer.waitFor(() -> "￥20.00".equals(text(confirm, R.id.tv_ship_fee)));
        assertEquals("李四", text(confirm, R.id.tv_name));
    }

    @Test
    public void goodsPageOrdersTakeTheCategoryAndTaxFreeCoupons() throws Exception {
        Backend.post("user/addAddress", "user_id", user.id, "name", "张三", "mobile", "13900000000", "province", "上海市",
                "city", "上海市", "area", "浦东新区", "address", "世纪大道 1 号", "defult_flg", 1);
        // Coupons 2 and 5 are received for the two goods-page orders below.
        Backend.post("market/receiveCoupont", "user_id", user.id, "coupon_ids", "2,5");
        ConfirmOrderActivity buyNow = fromGoods(2, R.id.tv_buy_now);
        // Buy now on goods 2: ¥30.00 saved, ¥10.00 shipping, ¥24.39 tax and ¥272.39 in total,
        // which the pay extra repeats.
        TestServer.waitFor(() -> "已节省：￥30.00".equals(text(buyNow, R.id.tv_discount)) && "￥10.00".equals(text(buyNow, R.id.tv_ship_fee)));
        assertEquals("￥24.39", text(buyNow, R.id.tv_tax_fee));
        assertEquals("￥272.39", text(buyNow, R.id.tv_pay_price));
        assertEquals(272.39, pay(buyNow).getMoney(), 0.001);

        ConfirmOrderActivity groupBuy = fromGoods(7, R.id.ll_group_buy);
        // Group buy on goods 7: the saving equals the ¥19.93 tax fee, and the pay extra matches
        // the ¥239.00 total.
        TestServer.waitFor(() -> "已节省：￥19.93".equals(text(groupBuy, R.id.tv_discount)) && "￥20.00".equals(text(groupBuy, R.id.tv_ship_fee)));
        assertEquals("￥19.93", text(groupBuy, R.id.tv_tax_fee));
        assertEquals("￥239.00", text(groupBuy, R.id.tv_pay_price));
        assertEquals(239.00, pay(groupBuy).getMoney(), 0.001);
    }
}
