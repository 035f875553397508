/*
 * Opens the social tab of the main screen and works the first row of the discovery feed. The find
 * object taken from the adapter is polled directly, so the test depends on the adapter updating
 * that object in place when a like or collect succeeds. The row's comment button and the row
 * itself should each start a screen with the find's id as a long extra.
 */
package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.adapter.mtiao.DiscoveryRecyclerAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.FindBean;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The discovery feed in the social tab: finds with their shop, liked, collected and followed in place.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFeedTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void findsAreLikedCollectedFollowedAndOpened() throws Exception {
        TestServer.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's view is created asynchronously, so the wait checks both that the list exists
        // and that at least three finds have loaded.
        main.findViewById(R.id.mtiao_rb).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.rv_discovery) != null
                && ((RecyclerView) main.findViewById(R.id.rv_discovery)).getAdapter().getItemCount() >= 3);
        RecyclerView list = main.findViewById(R.id.rv_discovery);
        DiscoveryRecyclerAdapter adapter = (DiscoveryRecyclerAdapter) list.getAdapter();
        int row = 0;
        FindBean find = adapter.getItem(row);
        int likes = find.getLike_num();
        View item = list.findViewHolderForAdapterPosition(row).itemView;

        item.findViewById(R.id.item_tv_like).performClick();
        TestServer.waitFor(() -> find.getIs_like() == 1);
        // The view holder is fetched again because the row may be rebound after the update.
        assertEquals(String.valueOf(likes + 1), ((TextView) list.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.item_tv_like)).getText().toString());

        item.findViewById(R.id.item_tv_collection).performClick();
        TestServer.waitFor(() -> find.getIs_collect() == 1);

        item.findViewById(R.id.item_tv_follow).performClick();
        // getItem is called again in each poll, so the check still holds if the shop info object
        // is replaced rather than changed.
        TestServer.waitFor(() -> adapter.getItem(row).getShopInfo().is_look == 1);

        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_tv_comment).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The int id is widened to long to match the long extra.
        assertEquals((long) find.getId(), comments.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0));

        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoveryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals((long) find.getId(), detail.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0));
    }
}
