/*
 * Opens the detail screens for posts and finds under Robolectric with data from the test server,
 * and checks what each tap starts or hands back. open builds the intent with the item id and a
 * type of 3. likeCollectFollow runs the same like, collect and follow steps on any page that has
 * tv_zan, tv_collect and tv_like. sharedLink taps share and reads the link from the started share
 * screen. openLink resolves that link through the manifest's intent filters and builds the screen
 * it matches, so each item can be checked when opened from its link.
 */
package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.ShareActivity;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.FindDetailBean;
import com.ds.taitiao.bean.mytiao.SocialBean;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The detail pages of a post (from the circle and friends feeds) and of a find: liked, collected,
 * the author or shop followed, the linked goods and find opened, the shop's coupon received, shared;
 * the shared links of goods, finds and posts opening their items.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Only builds the intent; each test launches its own screen class with it.
     */
    private static Intent open(Class<?> screen, long id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), id)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 3);
    }

    /**
     * Reads a TextView's text as a String; the cast fails if the id belongs to another kind of
     * view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the link as the system does: in the screen whose filter in the manifest matches it, which must be screen. */
    static <T extends Activity> T openLink(Class<T> screen, String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // MATCH_DEFAULT_ONLY limits the match to activities whose filters accept the DEFAULT
        // category, as a link opened by the system needs.
        ActivityInfo match = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(screen.getName(), match.name);
        // The VIEW intent is made explicit for the matched class, so the screen is built with the
        // link as its data.
        return Robolectric.buildActivity(screen, view.setClassName(match.packageName, match.name)).setup().get();
    }

    /** Taps share on the page; the link its share sheet would copy. */
    private static String sharedLink(Activity page) {
        page.findViewById(R.id.iv_share).performClick();
        // This consumes the next started activity, so nothing else may be started between the tap
        // and this read.
        return shadowOf(page).getNextStartedActivity().getStringExtra("shareinfo");
    }

    /** Likes and collects, and follows what the page shows at tv_like; returns the like count it started from. */
    private static void likeCollectFollow(android.app.Activity a) throws InterruptedException {
        // The counts are parsed as integers, so a label that is not numeric throws here.
        int likes = Integer.parseInt(text(a, R.id.tv_zan));
        int collects = Integer.parseInt(text(a, R.id.tv_collect));
        a.findViewById(R.id.tv_zan).performClick();
        // A like should raise the shown count by exactly one, for example "3" to "4".
        TestServer.waitFor(() -> text(a, R.id.tv_zan).equals(String.valueOf(likes + 1)));
        a.findViewById(R.id.tv_collect).performClick();
        TestServer.waitFor(() -> text(a, R.id.tv_collect).equals(String.valueOf(collects + 1)));
        a.findViewById(R.id.tv_like).performClick();
        // Following hides the follow control.
        TestServer.waitFor(() -> a.findViewById(R.id.tv_like).getVisibility() == View.GONE);
    }

    @Test
    public void postDetail() throws Exception {
        TestServer.signIn();
        SocialDetailActivity page = Robolectric.buildActivity(SocialDetailActivity.class,
                open(SocialDetailActivity.class, 1)).setup().get();
        // Post 1 is a fixture on the test server whose content is known.
        TestServer.waitFor(() -> text(page, R.id.details_tv_content).equals("新买的面霜，用了一周很滋润"));
        likeCollectFollow(page);

        page.findViewById(R.id.good_card_view).performClick();
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(TaipinDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods card opens the goods screen with the goods id as an int extra "data_id", here
        // 1.
        assertEquals(1, goods.getIntExtra("data_id", 0));

        page.findViewById(R.id.iv_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Finishing puts the post, with its current like and collect state, in the result intent.
        page.finish();
        SocialBean back = (SocialBean) shadowOf(page).getResultIntent().getSerializableExtra(Constants.INSTANCE.getINTENT_EXTRA());
        assertEquals(1, back.is_like());
        assertEquals(1, back.is_collect());
    }

    @Test
    public void friendPostDetailOpensItsFind() throws Exception {
        TestServer.signIn();
        FriendDetailActivity page = Robolectric.buildActivity(FriendDetailActivity.class,
                open(FriendDetailActivity.class, 2)).setup().get();
        TestServer.waitFor(() -> text(page, R.id.details_tv_content).equals("下午茶配黑巧"));
        likeCollectFollow(page);

        page.findViewById(R.id.tv_find_content).performClick();
        Intent find = shadowOf(page).getNextStartedActivity();
        assertEquals(DiscoveryDetailActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(2L, find.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0));
    }

    @Test
    public void aSharedPostKeepsTheTextBetweenItsPictures() throws Exception {
        // The content has two img tags between three pieces of text.
        long id = TestServer.get().addPost(TestServer.signIn(), "早餐<img src=\"a.jpg\"/>午餐<img src=\"b.jpg\"/>晚餐");
        FriendDetailActivity page = Robolectric.buildActivity(FriendDetailActivity.class,
                open(FriendDetailActivity.class, id)).setup().get();
        TestServer.waitFor(() -> text(page, R.id.details_tv_content).startsWith("早餐"));
        page.findViewById(R.id.iv_share).performClick();
        // The shared text keeps the three pieces and drops both tags: "早餐午餐晚餐".
        assertEquals("早餐午餐晚餐", shadowOf(page).getNextStartedActivity().getStringExtra("sharecontent"));
    }

    @Test
    public void findDetail() throws Exception {
        TestServer.signIn();
        DiscoveryDetailActivity page = Robolectric.buildActivity(DiscoveryDetailActivity.class,
                open(DiscoveryDetailActivity.class, 2)).setup().get();
        TestServer.waitFor(() -> text(page, R.id.tv_name).equals("巴黎甜品屋"));
        likeCollectFollow(page);

        RecyclerView coupons = page.findViewById(R.id.coupon_recycler);
        // Find 2 has exactly one coupon.
        assertEquals(1, coupons.getAdapter().getItemCount());
        coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_receive).performClick();
        // Once the coupon is received, its row shows the already-received mark.
        TestServer.waitFor(() -> coupons.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_already_receive).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        page.finish();
        FindDetailBean back = (FindDetailBean) shadowOf(page).getResultIntent().getSerializableExtra(Constants.INSTANCE.getINTENT_EXTRA());
        // is_look of 1 in the handed-back bean records that the shop was followed on this page.
        assertEquals(1, back.is_look);
    }

    @Test
    public void sharedLinksOpenTheirItems() throws Exception {
        TestServer.signIn();
        TaipinDetailActivity goods = Robolectric.buildActivity(TaipinDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), TaipinDetailActivity.class).putExtra("data_id", 4)).setup().get();
        // The share link is read only after the goods bean has loaded.
        TestServer.waitFor(() -> goods.getBean() != null);
        TaipinDetailActivity goodsByLink = openLink(TaipinDetailActivity.class, sharedLink(goods));
        TestServer.waitFor(() -> goodsByLink.getBean() != null);
        // Goods 4 opened from its link shows the same name as opened from its id.
        assertEquals("黑巧克力 100g", text(goodsByLink, R.id.tv_good_name));

        DiscoveryDetailActivity find = Robolectric.buildActivity(DiscoveryDetailActivity.class,
                open(DiscoveryDetailActivity.class, 1)).setup().get();
        TestServer.waitFor(() -> text(find, R.id.tv_name).equals("东京美妆馆"));
        DiscoveryDetailActivity findByLink = openLink(DiscoveryDetailActivity.class, sharedLink(find));
        // Each link must resolve to the same screen class and load the same item that produced it.
        TestServer.waitFor(() -> text(findByLink, R.id.tv_name).equals("东京美妆馆"));

        SocialDetailActivity post = Robolectric.buildActivity(SocialDetailActivity.class,
                open(SocialDetailActivity.class, 2)).setup().get();
        TestServer.waitFor(() -> text(post, R.id.details_tv_content).equals("下午茶配黑巧"));
        SocialDetailActivity postByLink = openLink(SocialDetailActivity.class, sharedLink(post));
        TestServer.waitFor(() -> text(postByLink, R.id.details_tv_content).equals("下午茶配黑巧"));
    }
}
