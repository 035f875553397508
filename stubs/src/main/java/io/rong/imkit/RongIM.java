// Stand-in for the RongIM SDK, which can't be had here: only the members this app calls.
// There is no IM server here: nothing connects, so a message comes only from receiveMessage and a
// status change only from reportConnectionStatus; a chat opens the app's conversation screen, which
// stays empty.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;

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
        connectionStatusListener = listener;
    }

    /** The IM service's side (a call tests make): tells the app's listener its connection status. */
    public static void reportConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) connectionStatusListener.onChanged(status);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void logout() {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void startCustomerServiceChat(Context context, String customServiceId, String title, CSCustomServiceInfo info) {
        startConversation(context, "customer_service", customServiceId, title);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, "private", targetId, title);
    }

    /** Opens the app's conversation screen (rong://package/conversation/type?targetId=&title=). */
    private static void startConversation(Context context, String type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type).appendQueryParameter("targetId", targetId == null ? "" : targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
