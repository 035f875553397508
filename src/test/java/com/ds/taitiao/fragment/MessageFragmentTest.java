/*
 * Tests the messages tab of the main screen. A signed-in user sees a system message sent by the
 * stub server in the first child page, and the service entry opens the customer-service chat. A
 * chat row opens its own conversation. A guest is sent to login and the bottom bar stays on home.
 * Child fragments are found through the tab fragment's child manager, and lists are measured and
 * laid out by hand before their rows are read.
 */
package com.ds.taitiao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.TestServer;
import com.ds.taitiao.activity.MainActivity;
import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.activity.message.ConversationActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.UserInfoBean;
import com.ds.taitiao.fragment.message.MessageChatFragment;
import com.ds.taitiao.fragment.message.MessageSystemFragment;
import com.ds.taitiao.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.StubServer;
import server.User;

/**
 * The messages tab: the user's system messages, and the customer-service chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Stub backend, used to send the system message before the screen opens.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Resolves an intent through the package manager and returns the activity class name. The chat
     * intents are checked this way instead of by component, and the second test reads a data URI
     * from one of them.
     */
    static String resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void showsSystemMessagesAndOpensCustomerService() throws Exception {
        User user = TestServer.signIn();
        // The message is sent before the screen opens, so the first load of the system page
        // returns it.
        server.sendSystemMessage(user, "新品上架", "今日到货");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_rb).performClick();
        // The tab fragment is added by the click, so the test waits for its tag before reading it.
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("message") != null);
        Fragment message = main.getSupportFragmentManager().findFragmentByTag("message");
        TestServer.waitFor(() -> message.getChildFragmentManager().getFragments().size() > 0);
        // The first child fragment is expected to be the system-message page.
        Fragment system = message.getChildFragmentManager().getFragments().get(0);
        assertTrue(system instanceof MessageSystemFragment);
        RecyclerView list = system.getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The test lays the list out at a fixed 1080×1920 itself; without this the row view
        // holders would not be created and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新品上架", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("今日到货", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        message.getView().findViewById(R.id.ll_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The service entry switches the pager to page 1 and also starts the chat.
        assertEquals(1, ((ViewPager) message.getView().findViewById(R.id.viewpager)).getCurrentItem());
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), resolve(chat));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        // The customer-service conversation is titled "系统客服".
        assertEquals("系统客服", ((TextView) conversation.findViewById(R.id.tv_title)).getText().toString());
        conversation.findViewById(R.id.back).performClick();
        // The back button finishes the conversation screen.
        assertTrue(conversation.isFinishing());
    }

    @Test
    public void aChatRowOpensItsConversation() throws Exception {
        TestServer.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_rb).performClick();
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("message") != null);
        Fragment message = main.getSupportFragmentManager().findFragmentByTag("message");
        message.getView().findViewById(R.id.ll_chat).performClick();
        // The chat page is created only when its tab is opened, so the test waits for both the
        // fragment and its view.
        TestServer.waitFor(() -> chatFragment(message) != null && chatFragment(message).getView() != null);
        MessageChatFragment chat = chatFragment(message);

        // The rows as the chat list's presenter hands them over from user/friends.
        UserInfoBean friend = new UserInfoBean();
        friend.setId("42");
        friend.setNick_name("小王");
        friend.setMessage_type("RC:TxtMsg");
        friend.setMessage_content("你好");
        // Feeds the rows straight to the fragment, without a server round trip.
        chat.setMessageList(Collections.singletonList(friend), true);
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the last message's content.
        assertEquals("你好", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), resolve(intent));
        // The friend's id travels as the targetId query parameter of the intent's data URI.
        assertEquals("42", intent.getData().getQueryParameter("targetId"));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // The conversation takes its title from the friend's nick name.
        assertEquals("小王", ((TextView) conversation.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Returns null when no chat page has been added yet, which the wait conditions above rely on.
     */
    private static MessageChatFragment chatFragment(Fragment message) {
        for (Fragment f : message.getChildFragmentManager().getFragments()) {
            if (f instanceof MessageChatFragment) return (MessageChatFragment) f;
        }
        return null;
    }

    @Test
    public void aGuestIsSentToLogInAndKeepsTheTabHeWasOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_rb).performClick();
        // Idle lets the click's handling run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The guest's tap on messages does not switch tabs: messages stays unchecked and home
        // stays checked.
        assertFalse(((RadioButton) main.findViewById(R.id.message_rb)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.home_rb)).isChecked());
    }
}
