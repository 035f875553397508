/*
 * Publishes posts through the app's own screens and follows them to where they appear. openPublish
 * opens the social tab of a MainActivity, keeps it in the main field, and builds the publish
 * screen from the intent started by iv_publish; the first test later reuses main to read the
 * circle feed and My posts. Pickers are answered by delivering a result intent by hand. A shared
 * goods item goes from the share screen into publish, and a post with only spaces is refused.
 */
package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.ShareActivity;
import com.ds.taitiao.activity.mine.MyPostActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.MyPublishBean;
import com.ds.taitiao.bean.mytiao.SocialBean;
import com.ds.taitiao.fragment.mytiao.SocialFragment;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;

/**
 * Publishing a post from the social tab: text, topic, a picture and a circle; it then shows in the
 * circle feed and in My posts. An empty post is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Kept from setUp to read the server's base URL when checking uploaded picture links.
     */
    private StubServer server;
    /**
     * Set by openPublish; reading it is valid only after that call.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    private PublishActivity openPublish() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mtiao_rb).performClick();
        // The tab fragment is found by its tag "mtiao" once it exists.
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mtiao") != null);
        main.getSupportFragmentManager().findFragmentByTag("mtiao").getView().findViewById(R.id.iv_publish).performClick();
        return Robolectric.buildActivity(PublishActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Measures and lays out at a fixed 480 by 4000 so rows exist as children.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
    }

    @Test
    public void aPublishedPostShowsInTheFeedAndMyPosts() throws Exception {
        TestServer.signIn();
        PublishActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.et_content)).setText("新到的咖啡豆");
        ((EditText) publish.findViewById(R.id.et_topic)).setText("咖啡");

        RecyclerView images = publish.findViewById(R.id.rv_images);
        layout(images);
        // The first cell of the image grid is the add button; its dialog offers picking a picture.
        images.getChildAt(0).findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // A three-byte temporary file is enough to be read and uploaded; it is returned as the
        // data URI of a RESULT_OK result.
        File picture = File.createTempFile("beans", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        publish.findViewById(R.id.tv_circle).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(publish).getNextStartedActivityForResult();
        ActivityController<ChooseCircleActivity> circles = Robolectric.buildActivity(ChooseCircleActivity.class, choose.intent).setup();
        RecyclerView hot = circles.get().findViewById(R.id.rv_data);
        TestServer.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        layout(hot);
        // The last laid-out hot circle is picked, and its name is kept to check the label and the
        // feed later.
        TextView circle = hot.getChildAt(hot.getChildCount() - 1).findViewById(R.id.tv_circle);
        String circleName = circle.getText().toString();
        circle.performClick();
        circles.get().findViewById(R.id.tv_ok).performClick();
        shadowOf(publish).receiveResult(choose.intent, shadowOf(circles.get()).getResultCode(),
                shadowOf(circles.get()).getResultIntent());
        assertEquals(circleName, ((TextView) publish.findViewById(R.id.tv_circle)).getText().toString());

        publish.findViewById(R.id.tv_publish).performClick();
        TestServer.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After publishing, the next started activity carries "shared" set to true.
        assertTrue(shadowOf(publish).getNextStartedActivity().getBooleanExtra("shared", false));

        // the circle feed shows it first
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        Fragment mtiao = main.getSupportFragmentManager().findFragmentByTag("mtiao");
        TestServer.waitFor(() -> mtiao.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SocialFragment && f.getView() != null));
        Fragment feedPage = mtiao.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SocialFragment).findFirst().get();
        BaseQuickAdapter<?, ?> feed = (BaseQuickAdapter<?, ?>) ((RecyclerView) feedPage.getView().findViewById(R.id.rv_discovery)).getAdapter();
        // The new post must be the first item of the feed.
        TestServer.waitFor(() -> !feed.getData().isEmpty() && "新到的咖啡豆".equals(((SocialBean) feed.getData().get(0)).getContent()));
        SocialBean shown = (SocialBean) feed.getData().get(0);
        // The topic "咖啡" comes back wrapped as "#咖啡#".
        assertEquals("#咖啡#", shown.getTag());
        assertEquals(circleName, shown.getSocial_classifys());
        // The picture link points under the test server's files/ path, which shows the upload was
        // stored.
        assertTrue(shown.getPic_urls().startsWith(server.baseUrl() + "files/"));

        // and My posts lists it
        main.findViewById(R.id.mine_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.tv_my_post).performClick();
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> posts.findViewById(R.id.recycler_view) != null);
        BaseQuickAdapter<?, ?> mine = (BaseQuickAdapter<?, ?>) ((RecyclerView) posts.findViewById(R.id.recycler_view)).getAdapter();
        TestServer.waitFor(() -> mine.getData().size() == 1);
        assertEquals("新到的咖啡豆", ((MyPublishBean) mine.getData().get(0)).getContent());
    }

    @Test
    public void aSharedGoodsIsRepostedToMyPosts() throws Exception {
        TestServer.signIn();
        // The extras describe a goods item with id 7, as the goods screen would pass them to
        // share.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shareinfo", "link").putExtra("goodId", 7).putExtra("goodpic", "").putExtra("goodprice", "99.00")
                .putExtra("goodname", "婴儿奶粉 1段").putExtra("shareType", ShareActivity.SHARE_GOOD_DETAIL);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // The share grid is filled by posted tasks, so the main looper is drained before a cell is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((GridView) ((ViewPager) share.findViewById(R.id.vp)).getChildAt(0)).performItemClick(null, 3, 3);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        assertEquals("婴儿奶粉 1段", ((TextView) publish.findViewById(R.id.tv_good_name)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_content)).setText("推荐这款");
        publish.findViewById(R.id.tv_publish).performClick();
        TestServer.waitFor(publish::isFinishing);

        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        TestServer.waitFor(() -> posts.findViewById(R.id.recycler_view) != null);
        BaseQuickAdapter<?, ?> mine = (BaseQuickAdapter<?, ?>) ((RecyclerView) posts.findViewById(R.id.recycler_view)).getAdapter();
        TestServer.waitFor(() -> mine.getData().size() == 1);
        RecyclerView rows = posts.findViewById(R.id.recycler_view);
        layout(rows);
        // The posted row shows the goods block with the goods name.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_layout_good).getVisibility());
        assertEquals("婴儿奶粉 1段", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_good_title)).getText().toString());
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        TestServer.signIn();
        PublishActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.et_content)).setText("   ");
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // leaving an empty post asks nothing
        publish.onBackPressed();
        // With nothing typed, back finishes the screen at once.
        assertTrue(publish.isFinishing());
    }
}
