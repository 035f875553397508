/*
 * Covers the goods detail screen's display and the screens it opens: picture viewer, all-comments
 * list with paging, shop page, coupon dialog and group-buy list. open() builds the screen with a
 * goods id and an optional pusher id, then waits for the goods bean, and text() reads a TextView
 * by id. The coupon and group-buy tests open a second screen or list for the same goods to check
 * that a second receive or join is refused. The pusher id given to the detail screen is checked on
 * the order intent that the group-buy list starts.
 */
package com.ds.taitiao.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.ImagePreviewActivity;
import com.ds.taitiao.activity.ShowPictureActivity;
import com.ds.taitiao.activity.tiaoji.ConfirmOrderActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.common.Constants;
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

import java.util.ArrayList;
import java.util.Arrays;

import server.User;

/**
 * The goods page: its pictures, comments, shop, coupons and group buys.
 */
@RunWith(RobolectricTestRunner.class)
public class TaipinDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * A null pusherId leaves the INTENT_EXTRA_ID extra unset, rather than putting a zero or null
     * value in it.
     */
    private static TaipinDetailActivity open(int goodsId, Long pusherId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaipinDetailActivity.class).putExtra("data_id", goodsId);
        if (pusherId != null) intent.putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), pusherId);
        TaipinDetailActivity detail = Robolectric.buildActivity(TaipinDetailActivity.class, intent).setup().get();
        TestServer.waitFor(() -> detail.getBean() != null);
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGoodsWithPicturesCommentsAndShop() throws Exception {
        TestServer.signIn();
        // The role preference is set to 1 before the screen opens, and the commission text
        // "推手抽点8.0%" is checked with it in place.
        PreferenceUtil.save("role", 1);
        TaipinDetailActivity detail = open(1, null);
        assertEquals("保湿面霜 50g", text(detail, R.id.tv_good_name));
        assertEquals("￥198.00", text(detail, R.id.tv_price));
        assertEquals("50g ,1件", text(detail, R.id.choose_guige));
        assertEquals("推手抽点8.0%", text(detail, R.id.tv_tuishou));
        assertEquals(3, Lists.count(detail.findViewById(R.id.rv_comment_data)));
        assertEquals("东京美妆馆", text(detail, R.id.shop_name));

        // The banner's first child holds the page views. Clicking page 0 starts the picture
        // viewer, and the test replays that intent to count three pages in its pager.
        ViewGroup pages = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner_view)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), pictures.getComponent().getClassName());
        ShowPictureActivity show = Robolectric.buildActivity(ShowPictureActivity.class, pictures).setup().get();
        assertEquals(3, ((ViewPager) show.findViewById(R.id.viewpager_show)).getAdapter().getCount());

        detail.findViewById(R.id.tv_enter_store).performClick();
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("shop_id"));

        detail.findViewById(R.id.tv_all_comment).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        GoodCommentListActivity comments = Robolectric.buildActivity(GoodCommentListActivity.class, all).setup().get();
        View rows = comments.findViewById(R.id.rv_data);
        // The first page holds 10 comments. Laying out row 9 brings the list's end into place
        // before the pull-up, and the pull loads two more rows for a count of 12.
        TestServer.waitFor(() -> Lists.count(rows) == 10);
        Lists.row(rows, 9);
        Lists.pullUp(comments.findViewById(R.id.refresh_layout));
        TestServer.waitFor(() -> Lists.count(rows) == 12);
    }

    @Test
    public void imagePreviewPagesThroughItsPictures() {
        // The intent carries two pictures and type 1, and the indicator starts at "2/2", so the
        // preview opens on the second picture here. Moving the pager to item 0 shows "1/2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putStringArrayListExtra(Constants.INSTANCE.getINTENT_EXTRA(), new ArrayList<>(Arrays.asList("http://images.example/a.png", "http://images.example/b.png")))
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 1);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        assertEquals("2/2", text(preview, R.id.tv_indicate));
        ((ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertEquals("1/2", text(preview, R.id.tv_indicate));
    }

    /**
     * Clicks the more-coupons link and waits until the dialog is showing with four coupons.
     * Returning the dialog lets one test hold dialogs from two screens at once.
     */
    private static Dialog coupons(TaipinDetailActivity detail) throws InterruptedException {
        detail.findViewById(R.id.tv_more_coupon).performClick();
        TestServer.waitFor(() -> detail.getCouponDialog() != null && detail.getCouponDialog().isShowing()
                && Lists.count(detail.getCouponDialog().findViewById(R.id.rv_data)) == 4);
        return detail.getCouponDialog();
    }

    @Test
    public void receivesAShopCouponOnlyOnce() throws Exception {
        TestServer.signIn();
        Dialog first = coupons(open(4, null));
        Dialog second = coupons(open(4, null));

        View row = Lists.row(first.findViewById(R.id.rv_data), 1);
        row.findViewById(R.id.tv_receive).performClick();
        TestServer.waitFor(() -> Lists.row(first.findViewById(R.id.rv_data), 1).findViewById(R.id.iv_already_receive).getVisibility() == View.VISIBLE);

        Lists.row(second.findViewById(R.id.rv_data), 1).findViewById(R.id.tv_receive).performClick();
        TestServer.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void groupBuysAreJoinedOnceWithThePusherPassedOn() throws Exception {
        User user = TestServer.signIn();
        TaipinDetailActivity detail = open(5, 77L);
        assertEquals(2, Lists.count(detail.findViewById(R.id.rv_tuan_data)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_group_buy).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_time_view).getVisibility());

        detail.findViewById(R.id.tv_more_pintuan).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        PinTuanListActivity list = Robolectric.buildActivity(PinTuanListActivity.class, more).setup().get();
        TestServer.waitFor(() -> Lists.count(list.findViewById(R.id.rv_data)) == 2);
        Lists.row(list.findViewById(R.id.rv_data), 0).findViewById(R.id.tv_go_tuan).performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("collage_order_id", 0));
        assertEquals(77L, order.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0));

        TestServer.get().joinCollage(1, user.id);
        // Built from the same intent so the list is loaded again after the join.
        PinTuanListActivity again = Robolectric.buildActivity(PinTuanListActivity.class, more).setup().get();
        TestServer.waitFor(() -> Lists.count(again.findViewById(R.id.rv_data)) == 2);
        Lists.row(again.findViewById(R.id.rv_data), 0).findViewById(R.id.tv_go_tuan).performClick();
        assertEquals("您已参加该拼团", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
