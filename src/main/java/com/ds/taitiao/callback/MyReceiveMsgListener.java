/*
 * On every incoming RongIM message, sends a "receiver_chat" broadcast through the application and
 * returns false without reading the message.
 */
package com.ds.taitiao.callback;

import android.content.Intent;

import com.ds.taitiao.application.MyApplication;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMsgListener implements RongIMClient.OnReceiveMessageListener{
    @Override
    public boolean onReceived(Message message, int i) {
        MyApplication.getInstance().sendBroadcast(new Intent("receiver_chat"));
        return false;
    }
}
