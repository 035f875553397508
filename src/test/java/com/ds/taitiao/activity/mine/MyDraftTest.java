/*
 * Follows one draft from start to end. Text is typed on the publish screen, back is pressed, and
 * save is chosen in the dialog that appears. The second page of My posts then lists the draft,
 * clicking the row reopens the publish screen with the same text, and delete followed by confirm
 * empties the list. One MainActivity serves both the publish tab and the Mine tab, and every other
 * screen is built from the intent the previous one started.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.mytiao.PublishActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drafts: leaving the publish screen with text keeps it as a draft, which My posts lists, reopens
 * and deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDraftTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks the tab's radio button and polls until a fragment with that tag is attached, then
     * returns it; callers use its view straight away.
     */
    private static Fragment tab(MainActivity main, int radioButton, String tag) throws InterruptedException {
        main.findViewById(radioButton).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aDraftIsKeptListedReopenedAndDeleted() throws Exception {
        TestServer.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.mtiao_rb, "mtiao").getView().findViewById(R.id.iv_publish).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, open).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("周末的草稿");
        // With text entered, back shows a dialog instead of closing; choosing save there keeps the
        // draft and finishes the screen.
        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertTrue(publish.isFinishing());

        tab(main, R.id.mine_rb, "mine").getView().findViewById(R.id.tv_my_post).performClick();
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        ((ViewPager) posts.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestServer.waitFor(() -> posts.findViewById(R.id.my_social_recycler) != null);
        RecyclerView list = posts.findViewById(R.id.my_social_recycler);
        BaseQuickAdapter<?, ?> drafts = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Adapter data is polled rather than child views, because the data arrives before any
        // layout pass.
        TestServer.waitFor(() -> drafts.getData().size() == 1);
        // The list gets a manual measure and a layout of 480 by 4000 pixels, so getChildAt(0) is a
        // bound row that can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("周末的草稿", ((TextView) list.getChildAt(0).findViewById(R.id.item_tv_content)).getText().toString());

        // Clicking the row starts the publish screen again, and the intent it starts carries the
        // draft's text.
        list.getChildAt(0).performClick();
        Intent reopen = shadowOf(posts).getNextStartedActivity();
        PublishActivity again = Robolectric.buildActivity(PublishActivity.class, reopen).setup().get();
        assertEquals("周末的草稿", ((EditText) again.findViewById(R.id.et_content)).getText().toString());

        // Delete asks for confirmation, and only the dialog's OK removes the draft.
        list.getChildAt(0).findViewById(R.id.item_tv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        // Removal is polled, not asserted at once, so the test passes whether the data changes
        // right away or after a callback.
        TestServer.waitFor(() -> drafts.getData().isEmpty());
    }
}
