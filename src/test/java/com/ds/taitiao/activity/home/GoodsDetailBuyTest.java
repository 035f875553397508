/*
 * Drives the goods detail screen's add-to-cart and buy controls under Robolectric, checking three
 * things: the spec dialog, the cart as the backend reports it, and the order screens started for
 * different goods. Each test resets the application's user info in setUp. It then opens a detail
 * screen through open(), which waits until the screen's goods bean has loaded, clicks controls and
 * inspects the intent of the next started activity. ordered() takes the first goods of the first
 * shop out of an order intent, and cart() reads the user's cart straight from the backend so a
 * server-side count can be checked.
 */
package com.ds.taitiao.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.activity.tiaoji.ConfirmOrderActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.home.GoodsBaseBean;
import com.ds.taitiao.bean.order.MStoreGoodsBean;
import com.ds.taitiao.dialog.ChooseGuiGEDialog;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * The goods page's cart and buy buttons: the spec dialog, the cart, and the order screen for each kind of goods.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailBuyTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // Puts a fresh UserInfo in the static field, so a signed-in state left there by an earlier
        // test does not carry over.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds and runs the detail activity with the goods id in the "data_id" extra, then blocks
     * until getBean() is non-null, so later clicks and text checks act on a screen that has its
     * goods data.
     */
    private static TaipinDetailActivity open(int goodsId) throws InterruptedException {
        TaipinDetailActivity detail = Robolectric.buildActivity(TaipinDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaipinDetailActivity.class).putExtra("data_id", goodsId)).setup().get();
        TestServer.waitFor(() -> detail.getBean() != null);
        return detail;
    }

    /**
     * The "data" extra is a serialized list of shops, each holding a goods list, and index 0 of
     * both lists is the goods being ordered. A missing extra or an empty list makes this throw
     * rather than return null.
     */
    private static GoodsBaseBean ordered(Intent confirm) {
        @SuppressWarnings("unchecked")
        List<MStoreGoodsBean> shops = (List<MStoreGoodsBean>) confirm.getSerializableExtra("data");
        return shops.get(0).getGoodsBaseBeanList().get(0);
    }

    /**
     * Posts as the given user and returns the raw response body. The IOException is wrapped in an
     * unchecked one so the call can sit inside a waitFor lambda, which cannot throw checked
     * exceptions.
     */
    private static String cart(long user) {
        try {
            return Backend.post("cart/getShopsListInCart", "user_id", user);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void specDialogPutsTheCountInTheCart() throws Exception {
        long user = TestServer.signIn().id;
        TaipinDetailActivity detail = open(3);
        detail.findViewById(R.id.tv_add_cart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ChooseGuiGEDialog.class, dialog.getClass());
        dialog.findViewById(R.id.iv_add).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Waiting for the success toast keeps the label check from running before the add has been
        // answered.
        TestServer.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("#01 正红 ,2件", ((TextView) detail.findViewById(R.id.choose_guige)).getText().toString());

        detail.findViewById(R.id.tv_add_cart).performClick();
        TestServer.waitFor(() -> cart(user).contains("\"num\":4"));
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        TaipinDetailActivity detail = open(3);
        detail.findViewById(R.id.tv_add_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyNowOpensTheOrderScreenForEachKind() throws Exception {
        TestServer.signIn();
        TaipinDetailActivity plain = open(1);
        plain.findViewById(R.id.tv_buy_now).performClick();
        Intent confirm = shadowOf(plain).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(0, confirm.getIntExtra("type", -1));
        assertEquals(1, ordered(confirm).getId());
        assertEquals("198.00", ordered(confirm).getMoney());

        TaipinDetailActivity group = open(5);
        group.findViewById(R.id.ll_group_buy).performClick();
        Intent groupBuy = shadowOf(group).getNextStartedActivity();
        assertEquals(3, groupBuy.getIntExtra("type", -1));
        assertEquals("59.00", ordered(groupBuy).getMoney());
    }

    @Test
    public void buyNowForTheBookingShopAndSingleBuyKinds() throws Exception {
        TestServer.signIn();
        TaipinDetailActivity booking = open(8);
        booking.findViewById(R.id.tv_buy_now).performClick();
        assertEquals(SuoHuoActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());

        TaipinDetailActivity shopOnly = open(9);
        shopOnly.findViewById(R.id.tv_buy_now).performClick();
        Intent shop = shadowOf(shopOnly).getNextStartedActivity();
        assertEquals(YunQiShouActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(5, shop.getIntExtra("id", 0));

        TaipinDetailActivity group = open(5);
        group.findViewById(R.id.ll_single_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first capacity row is chosen before the confirm click, as a user picks a spec.
        Lists.click(dialog.findViewById(R.id.rv_rongliang), 0);
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent single = shadowOf(group).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(3, single.getIntExtra("type", -1));
        assertEquals(5, ordered(single).getId());
        assertEquals("88.00", ordered(single).getMoney());
        assertTrue(ordered(single).isSingleBuy());
    }
}
