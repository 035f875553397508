package com.ds.taitiao.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * The IM message listener the app registers at start: a message arriving is broadcast as "receiver_chat".
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiveMsgListenerTest {

    @Test
    public void anArrivingMessageIsBroadcast() {
        RongIM.receiveMessage(new Message(), 0);

        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("receiver_chat", sent.get(sent.size() - 1).getAction());
    }
}
