/*
 * Drives the publish screen's goods, find and circle choosers. Each test taps a chooser on the
 * publish screen, builds the chooser from the intent started for a result, acts in it, and
 * delivers its result code and intent back to publish by hand. pickFirst does this for choosers
 * that return as soon as a row is tapped.
 */
package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The publish screen's goods and find choosers hand the tapped item back; a post linking a find
 * is published.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishChoosersTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /** Taps the first row of the chooser's list and hands its result back to the publish screen. */
    private static <A extends Activity> void pickFirst(PublishActivity publish, Class<A> chooser) throws Exception {
        // This consumes the last started-for-result request, so it must run right after the tap
        // that opens the chooser.
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        A screen = Robolectric.buildActivity(chooser, request.intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_data);
        TestServer.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        // The list is laid out at a fixed size so its first row exists as a child before it is
        // tapped.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.getChildAt(0).performClick();
        // A tap on a row alone should finish the chooser; no confirm button is involved.
        assertTrue(screen.isFinishing());
        shadowOf(publish).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aGoodsOrAFindIsLinkedToThePost() throws Exception {
        TestServer.signIn();
        PublishActivity withGoods = Robolectric.buildActivity(PublishActivity.class).setup().get();
        withGoods.findViewById(R.id.tv_good).performClick();
        pickFirst(withGoods, ChooseGoodActivity.class);
        // Once goods are linked, the goods block shows with a name that is not empty.
        assertEquals(View.VISIBLE, withGoods.findViewById(R.id.layout_good).getVisibility());
        assertTrue(((TextView) withGoods.findViewById(R.id.tv_good_name)).getText().length() > 0);

        PublishActivity withFind = Robolectric.buildActivity(PublishActivity.class).setup().get();
        RecyclerView images = withFind.findViewById(R.id.rv_images);
        images.measure(0, 0);
        images.layout(0, 0, 480, 4000);
        // The first cell of the image grid holds the add button, and its dialog offers choosing a
        // find.
        images.getChildAt(0).findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_discovery).performClick();
        pickFirst(withFind, ChooseDiscoveryActivity.class);
        assertEquals(View.VISIBLE, withFind.findViewById(R.id.tv_find).getVisibility());
        // With a find linked, the goods chooser is hidden.
        assertEquals(View.GONE, withFind.findViewById(R.id.tv_good).getVisibility());
        assertTrue(((TextView) withFind.findViewById(R.id.tv_find)).getText().length() > 0);

        withFind.findViewById(R.id.tv_publish).performClick();
        // Publishing finishes the screen once the server accepts the post.
        TestServer.waitFor(withFind::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void noCircleChosenHandsNoneBack() throws Exception {
        TestServer.signIn();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        publish.findViewById(R.id.tv_circle).performClick();
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        ChooseCircleActivity circles = Robolectric.buildActivity(ChooseCircleActivity.class, request.intent).setup().get();
        RecyclerView hot = circles.findViewById(R.id.rv_data);
        // The wait makes sure the hot circles have loaded, so confirming with nothing picked is a
        // real choice and not a list that is still empty.
        TestServer.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        circles.findViewById(R.id.tv_ok).performClick();
        // Confirming without a pick gives RESULT_CANCELED, and publish keeps its circle label
        // empty.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(circles).getResultCode());
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(circles).getResultIntent());
        assertEquals("", ((TextView) publish.findViewById(R.id.tv_circle)).getText().toString());
    }
}
