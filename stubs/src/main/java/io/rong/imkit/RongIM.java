// Stand-in for the RongIM SDK, which can't be had here: only the members this app calls.
// There is no IM server here: nothing connects, so no message and no status change ever arrive,
// and no chat screen opens.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    public static void init(Context context) {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** Hands a message to the listener set, as the IM service does when one arrives (for tests: none arrives here). */
    public static void receiveMessage(io.rong.imlib.model.Message message, int left) {
        if (receiveMessageListener != null) receiveMessageListener.onReceived(message, left);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void logout() {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void startCustomerServiceChat(Context context, String customServiceId, String title, CSCustomServiceInfo info) {
    }
}
