/*
 * Exercises the cart opened from the Mine tab. Its contents are seeded through Backend.post with
 * the signed-in user's id before the cart opens, and server-side counts are checked with count.
 * setUp signs in for every test and keeps that user for these backend calls. row() looks rows up
 * through RecyclerView view holders, so a row must be bound before it is used.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.tiaoji.ConfirmOrderActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.order.MStoreGoodsBean;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import server.User;

/**
 * The cart from the Mine tab: counts, delete, select, settle to the order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private User user;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        user = TestServer.signIn();
    }

    /**
     * Goes through the Mine tab's cart button, asserts that the started intent targets
     * CartActivity, and builds the cart from that intent.
     */
    private CartActivity openCart() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.tv_cart).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CartActivity.class, intent).setup().get();
    }

    private static View row(CartActivity cart, int position, int id) {
        RecyclerView list = cart.findViewById(R.id.rv_data);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int rows(CartActivity cart) {
        return ((RecyclerView) cart.findViewById(R.id.rv_data)).getAdapter().getItemCount();
    }

    /** The count of the goods in the user's cart on the server, 0 for none. */
    private int count(int goodsId) {
        try {
            // Reads data.goods from the server reply and returns num for the matching goods_id.
            // The IOException is rethrown unchecked so count can be called inside waitFor lambdas.
            // For example, goods 1 added with num 1 and then tapped "add" gives 2.
            JsonObject reply = new JsonParser().parse(Backend.post("cart/getShopsListInCart", "user_id", user.id)).getAsJsonObject();
            for (JsonElement item : reply.getAsJsonObject("data").getAsJsonArray("goods")) {
                if (item.getAsJsonObject().get("goods_id").getAsInt() == goodsId) return item.getAsJsonObject().get("num").getAsInt();
            }
            return 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void cartChangesCountsDeletesAndSettles() throws Exception {
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 1, "num", 1);
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 3, "num", 1);
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 4, "num", 2);
        CartActivity cart = openCart();
        TestServer.waitFor(() -> rows(cart) == 3);
        assertEquals("东京美妆馆", ((TextView) row(cart, 0, R.id.tv_store_name)).getText().toString());

        // Tapping add on row 0 must raise goods 1 to 2 on the server.
        row(cart, 0, R.id.iv_add).performClick();
        TestServer.waitFor(() -> count(1) == 2);
        // Row 1 holds goods 3 here, as the zero count below confirms after the delete.
        row(cart, 1, R.id.tv_del).performClick();
        TestServer.waitFor(() -> rows(cart) == 2);
        assertEquals(0, count(3));

        cart.findViewById(R.id.check_all).performClick();
        assertEquals("去结算 (2)", ((TextView) cart.findViewById(R.id.tv_to_confirm)).getText().toString());
        // Worked from both tests: goods 4 ×2 is 277.80 − 198.00 = 79.80, and goods 1 costs 198.00,
        // so 2 × 198.00 + 79.80 = 475.80.
        assertEquals("475.80", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
        cart.findViewById(R.id.tv_to_confirm).performClick();
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("cart", confirm.getStringExtra("from"));
        @SuppressWarnings("unchecked")
        List<MStoreGoodsBean> shops = (List<MStoreGoodsBean>) confirm.getSerializableExtra("data");
        assertEquals(2, shops.size());
        // The first store's first goods carries the count of 2 raised by the add tap.
        assertEquals(2, shops.get(0).getGoodsBaseBeanList().get(0).getCount());
    }

    @Test
    public void emptyCartHidesCheckoutAndUnselectedGoodsAreNotSettled() throws Exception {
        CartActivity empty = openCart();
        // A cart with no goods hides the bottom checkout bar.
        TestServer.waitFor(() -> empty.findViewById(R.id.bottom_view).getVisibility() == View.GONE);

        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 2, "num", 1);
        // A new cart screen is opened so it loads the goods inserted after the first one.
        CartActivity cart = openCart();
        TestServer.waitFor(() -> rows(cart) == 1);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.bottom_view).getVisibility());
        // Nothing is selected, so settling starts no activity.
        cart.findViewById(R.id.tv_to_confirm).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void deletingASelectedGoodsTakesItOffTheTotal() throws Exception {
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 1, "num", 1);
        Backend.post("cart/insertShopCart", "user_id", user.id, "goods_id", 4, "num", 2);
        CartActivity cart = openCart();
        TestServer.waitFor(() -> rows(cart) == 2);
        cart.findViewById(R.id.check_all).performClick();
        assertEquals("277.80", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());

        // Runs queued main-thread work first, so row 1's view holder is bound before row() looks
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        row(cart, 1, R.id.tv_del).performClick();
        TestServer.waitFor(() -> rows(cart) == 1);
        assertEquals("去结算 (1)", ((TextView) cart.findViewById(R.id.tv_to_confirm)).getText().toString());
        assertEquals("198.00", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
    }
}
