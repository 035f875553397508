/*
 * Checks that the refused posts screen reached from My posts lists only posts the server refused,
 * each with its refusal reason. The server is seeded with one accepted and one refused post before
 * MyPostActivity is built, the refused link's started intent builds the list screen, and one row
 * is bound by hand so its texts can be read.
 */
package com.ds.taitiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

import server.User;

/** My posts' refused link lists the user's posts refused in review, each with its reason. */
@RunWith(RobolectricTestRunner.class)
public class PostDenineTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRefusedPostShowsWithItsReason() throws Exception {
        User user = TestServer.signIn();
        // The accepted post is the control: if it were listed, the size would not settle on 1 and
        // the wait below would not end.
        TestServer.get().addPost(user, "通过的帖子");
        // addPost returns the post, which refusePost marks with the reason the row must show.
        TestServer.get().refusePost(TestServer.get().addPost(user, "驳回的帖子"), "含有广告");
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        posts.findViewById(R.id.tv_denine).performClick();
        Intent intent = shadowOf(posts).getNextStartedActivity();
        PostDenineActivity denine = Robolectric.buildActivity(PostDenineActivity.class, intent).setup().get();
        RecyclerView recycler = denine.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        TestServer.waitFor(() -> list.getData().size() == 1);
        // Creating and binding position 0 through the adapter gives a filled row without laying
        // out the RecyclerView; the raw cast on the next line is needed to call onBindViewHolder
        // on a wildcard adapter.
        BaseViewHolder row = (BaseViewHolder) list.createViewHolder(recycler, list.getItemViewType(0));
        ((BaseQuickAdapter) list).onBindViewHolder(row, 0);
        assertEquals("驳回的帖子", ((TextView) row.getView(R.id.tv_find_content)).getText().toString());
        // The reason appears after a fixed label, so the whole text is compared.
        assertEquals("审核未通过理由：含有广告", ((TextView) row.getView(R.id.tv_reason)).getText().toString());
    }
}
