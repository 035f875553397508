/*
 * Runs the comment page of a post under Robolectric against the test server and checks what it
 * shows after each send. Each test builds the page from an intent that carries the post id, a type
 * of 2 and a LikeCommentCollectionBean, then types into the comment editor and presses Enter.
 * Results arrive asynchronously, so every check polls the laid-out rows through TestServer.waitFor
 * until the expected row or count appears. The helpers read state only from views: row finds a
 * comment by its text, replies counts the reply rows under it, and footer and expand reach the row
 * that loads more replies.
 */
package com.ds.taitiao.activity.mytiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.Backend;
import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.mine.MyPostActivity;
import com.ds.taitiao.adapter.mtiao.ReplyRecyclerAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.util.UserInfo;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.User;

/**
 * The comment page of a post, as the feeds open it: comments sent (an empty one refused), replied
 * to from a comment and from a reply, more replies shown, the counts handed back; a reply stays
 * counted when My posts refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Post id used by open; it is put in the intent as a long.
     */
    private static final int POST = 3;

    /**
     * MyApplication.mUserInfo is a static field, so each test replaces it instead of reusing one
     * left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start and resume before returning. The controller
     * is returned rather than the activity so a caller can keep driving the lifecycle.
     */
    private static ActivityController<CommentListActivity> open(LikeCommentCollectionBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), (long) POST)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 2)
                .putExtra(Constants.INSTANCE.getINTENT_EXTRA(), bean);
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup();
    }

    /**
     * Sending is triggered only by an Enter key-down on the editor; no send button is pressed.
     */
    private static void send(CommentListActivity page, String text) {
        EditText editor = page.findViewById(R.id.comment_editor);
        editor.setText(text);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The row of the user's comment, found among the rows laid out. */
    private static View row(CommentListActivity page, String content) {
        // Only children currently attached to the RecyclerView are scanned, so a row that is not
        // laid out is not found and null comes back; callers poll on that null.
        RecyclerView list = page.findViewById(R.id.rv_comment);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.item_tv_content);
            if (tv != null && tv.getText().toString().equals(content)) return list.getChildAt(i);
        }
        return null;
    }

    private static int replies(View row) {
        RecyclerView child = row.findViewById(R.id.rv_comment_child);
        int n = 0;
        // Only children holding item_tv_reply are counted, so the footer row with tv_expand does
        // not raise the count.
        for (int i = 0; i < child.getChildCount(); i++) if (child.getChildAt(i).findViewById(R.id.item_tv_reply) != null) n++;
        return n;
    }

    @Test
    public void commentsAndRepliesAreSentAndCounted() throws Exception {
        User user = TestServer.signIn();
        // The user id is appended so this comment's text differs from any other comment already on
        // the post.
        String mine = "评论" + user.id;
        LikeCommentCollectionBean bean = new LikeCommentCollectionBean();
        bean.setId(POST);
        // The page starts from a count of 5, so one comment should show 6, and a comment plus one
        // reply should hand back 7.
        bean.setComment_num(5);
        ActivityController<CommentListActivity> controller = open(bean);
        CommentListActivity page = controller.get();

        // An empty text is refused with a toast before anything is sent.
        send(page, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        send(page, mine);
        TestServer.waitFor(() -> row(page, mine) != null);
        assertEquals("6", ((TextView) page.findViewById(R.id.tv_comment)).getText().toString());

        // a tap on the comment answers it
        row(page, mine).performClick();
        send(page, "回复一");
        TestServer.waitFor(() -> row(page, mine) != null && replies(row(page, mine)) == 1);
        // Going back puts the updated bean in the result intent; its count is 5 + 1 comment + 1
        // reply = 7.
        page.onBackPressed();
        LikeCommentCollectionBean back = (LikeCommentCollectionBean) shadowOf(page).getResultIntent()
                .getSerializableExtra(Constants.INSTANCE.getINTENT_EXTRA());
        assertEquals(7, back.getComment_num());

        // on a new visit, a tap on a reply answers its comment
        CommentListActivity again = open(back).get();
        TestServer.waitFor(() -> row(again, mine) != null);
        RecyclerView child = row(again, mine).findViewById(R.id.rv_comment_child);
        // The first child of the reply list is the first reply; tapping it also replies to the
        // same comment, so the reply count becomes 2.
        child.getChildAt(0).performClick();
        send(again, "回复二");
        TestServer.waitFor(() -> row(again, mine) != null && replies(row(again, mine)) == 2);
        send(again, "回复三");
        // After the third reply the row shows the "展开回复" footer instead of a third reply row, so
        // only two replies appear inline.
        TestServer.waitFor(() -> "展开回复".equals(expand(again, mine)));

        // the third reply is loaded with the rest and shown
        RecyclerView replyList = row(again, mine).findViewById(R.id.rv_comment_child);
        ReplyRecyclerAdapter replies = (ReplyRecyclerAdapter) replyList.getAdapter();
        // Tapping the footer loads every reply; the adapter data reaches 3 before the laid-out
        // rows do, so both are awaited.
        footer(replyList).performClick();
        TestServer.waitFor(() -> replies.getDataList().size() == 3);
        TestServer.waitFor(() -> replies(row(again, mine)) == 3);
    }

    @Test
    public void everyPageOfRepliesIsShown() throws Exception {
        User user = TestServer.signIn();
        long post = TestServer.get().addPost(user, "很多回复");
        // The post, comment and replies are created through Backend calls, not through the page.
        Backend.post("social/commentPublish", "user_id", user.id, "publish_id", post, "content", "评论");
        // The new comment's id is read from data.comments[0].id of page 0 of the post's comment
        // list.
        long comment = new JsonParser().parse(Backend.post("social/publishCommentList", "publish_id", post, "page", 0))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("comments").get(0).getAsJsonObject().get("id").getAsLong();
        for (int i = 1; i <= 25; i++) {
            Backend.post("social/commentPublishComment", "user_id", user.id, "publish_id", comment, "content", "回复" + i);
        }
        CommentListActivity page = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                        .putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), post)
                        .putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), 2)
                        .putExtra(Constants.INSTANCE.getINTENT_EXTRA(), new LikeCommentCollectionBean())).setup().get();
        TestServer.waitFor(() -> row(page, "评论") != null);
        RecyclerView replyList = row(page, "评论").findViewById(R.id.rv_comment_child);
        ReplyRecyclerAdapter replies = (ReplyRecyclerAdapter) replyList.getAdapter();
        // Replies load in pages of 10, so three footer taps should bring 10, 20 and then all 25.
        // Each step waits for at least that many items.
        for (int loaded : new int[] {10, 20, 25}) {
            footer(replyList).performClick();
            TestServer.waitFor(() -> replies.getDataList().size() >= loaded);
        }
        assertEquals(25, replies.getDataList().size());
        // The last item being "回复25" shows the pages are appended in the order the replies were
        // sent.
        assertEquals("回复25", replies.getDataList().get(24).getContent());
    }

    /** The comment count on the first row of My posts, laid out. */
    private static String count(RecyclerView posts) {
        // The list is measured and laid out at a fixed 480 by 4000 so its rows exist as children
        // before the first one is read.
        posts.measure(0, 0);
        posts.layout(0, 0, 480, 4000);
        return ((TextView) posts.getChildAt(0).findViewById(R.id.item_tv_comment)).getText().toString();
    }

    @Test
    public void aReplyStaysCountedWhenMyPostsRefresh() throws Exception {
        // The new post starts with no comments, so its row should show "0" before any are sent.
        User user = TestServer.signIn();
        TestServer.get().addPost(user, "我的帖子");
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        RecyclerView list = posts.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TestServer.waitFor(() -> adapter.getData().size() == 1);
        assertEquals("0", count(list));
        list.getChildAt(0).findViewById(R.id.item_tv_comment).performClick();
        // The comment page was started for a result, so its result is later delivered back to My
        // posts by hand.
        ShadowActivity.IntentForResult opened = shadowOf(posts).getNextStartedActivityForResult();
        CommentListActivity page = Robolectric.buildActivity(CommentListActivity.class, opened.intent).setup().get();
        send(page, "评论");
        TestServer.waitFor(() -> row(page, "评论") != null);
        row(page, "评论").performClick();
        send(page, "回复");
        TestServer.waitFor(() -> row(page, "评论") != null && replies(row(page, "评论")) == 1);
        page.onBackPressed();
        // Delivering the result updates the row in place: one comment plus one reply shows "2".
        shadowOf(posts).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("2", count(list));

        // The shown item is kept so the wait below ends only once the refresh has replaced it with
        // a new object.
        Object shown = adapter.getData().get(0);
        ((SmartRefreshLayout) posts.findViewById(R.id.refresh_layout)).autoRefresh();
        TestServer.waitFor(() -> adapter.getData().size() == 1 && adapter.getData().get(0) != shown);
        // After the refresh the count comes from the server, and it still includes the reply.
        assertEquals("2", count(list));
    }

    private static View footer(RecyclerView replyList) {
        // Takes the last attached child of the reply list; this is null if that child has no
        // tv_expand.
        return replyList.getChildAt(replyList.getChildCount() - 1).findViewById(R.id.tv_expand);
    }

    /**
     * Returns the text of the first visible tv_expand among the row's laid-out replies. It returns
     * null if the row is not laid out or no footer is visible.
     */
    private static String expand(CommentListActivity page, String content) {
        View row = row(page, content);
        if (row == null) return null;
        RecyclerView child = row.findViewById(R.id.rv_comment_child);
        for (int i = 0; i < child.getChildCount(); i++) {
            TextView tv = child.getChildAt(i).findViewById(R.id.tv_expand);
            if (tv != null && tv.getVisibility() == View.VISIBLE) return tv.getText().toString();
        }
        return null;
    }
}
