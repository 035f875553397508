/*
 * Signs in, opens the goods detail for data_id 1, taps its chat icon, and builds the conversation
 * screen from the intent that was started. The intent is checked by resolving it through the
 * package manager, not by reading its component. The screen's title must equal the "title" query
 * parameter of the intent's data URI.
 */
package com.ds.taitiao.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.home.TaipinDetailActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The goods detail's customer-service button opens the conversation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Called only for the server it sets up; the returned StubServer is not kept.
        TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodsDetailChatOpensTheConversation() throws Exception {
        TestServer.signIn();
        TaipinDetailActivity detail = Robolectric.buildActivity(TaipinDetailActivity.class,
                new Intent().putExtra("data_id", 1)).setup().get();
        // Waits for the loading indicator to clear, so the detail data is in place before the chat
        // icon is tapped.
        TestServer.waitFor(() -> !detail.isLoadingShowing());
        detail.findViewById(R.id.iv_chat).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        TextView title = conversation.findViewById(R.id.tv_title);
        assertEquals(chat.getData().getQueryParameter("title"), title.getText().toString());
    }
}
