/*
 * Listens for RongIM connection status changes, logs each one, and turns a kick by another device
 * into a forced logout. The kick is passed as a message to a Handler, which clears the stored user
 * info, then either shows a non-cancelable dialog on the current activity whose button triggers
 * logout or, with no current activity, shows a toast and logs out at once.
 */
package com.ds.taitiao.callback;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.ds.taitiao.activity.login.LoginActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.util.ToastUtil;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Each status is also logged as JSON through Gson before being handled.
        Log.d("rongyun", new Gson().toJson(connectionStatus));
        // Statuses without a case, and every case but the kicked one, are only logged.
        switch (connectionStatus) {
            case CONNECTED://连接成功。
                Log.d("rongyun", "连接成功");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                Log.d("rongyun", "掉线");
                // Only what == 1 leads to logout in handleMessage; the Message is taken from the
                // Handler's pool.
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
                break;
            case CONNECTING://连接中。
                Log.d("rongyun", "连接中");
                break;
            case DISCONNECTED://断开连接。
                Log.d("rongyun", "断开连接");
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                Log.d("rongyun", "网络不可用");
                break;
        }
    }

    /**
     * Created with the no-argument constructor when the listener is constructed, so it binds to
     * that thread's Looper; building the listener on a thread without one throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("rongyun", "下线通知" + msg.what);
            if (msg.what == 1) {
                MyApplication.mUserInfo.delUserInfo();
                // A dialog needs an activity window, so without a current activity the toast path
                // is used.
                if (MyApplication.getInstance().getCurrentActivity() != null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MyApplication.getInstance().getCurrentActivity())
                            .setTitle("下线通知").setMessage("您的账号已在其它设备登录").setCancelable(false)
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logoutToLogin();
                                }
                            });
                    // show() can throw if the activity's window is gone. The exception is caught
                    // and printed, and in that case logout and the login screen follow without the dialog.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        logoutToLogin();
                    }

                } else {
                    ToastUtil.INSTANCE.show("下线通知，您的账号已在其它设备登录");
                    logoutToLogin();
                }

            }
        }
    };

    /** Logs out of RongIM and the app and opens the login screen. */
    private static void logoutToLogin() {
        RongIM.getInstance().logout();
        MyApplication.getInstance().delUserInfo();
        MyApplication.clearActivityList();
        Intent intent = new Intent();
        // Required because the intent is started from the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(MyApplication.getInstance().getApplicationContext(), LoginActivity.class);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }
}
