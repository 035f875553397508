/*
 * Receives push SDK callbacks and turns them into app actions. A new client id is stored in
 * Settings, sent to the server with the logged-in user id, and announced through a GTRegisterEvent
 * on EventBus. A transmitted message is parsed from JSON into a GeTuiBean, whose type picks the
 * title and the screen opened on tap. It is then shown as a local notification whose id comes from
 * a counter in Settings. The other callbacks only log or do nothing.
 */
package com.ds.taitiao.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.message.CouponActivity;
import com.ds.taitiao.activity.mine.order.OrderActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.message.GeTuiBean;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.common.Settings;
import com.ds.taitiao.event.GTRegisterEvent;
import com.ds.taitiao.param.user.UploadPushParam;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import io.rong.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String pushId) {
        // Stored before the upload, so Settings holds the new id even when the upload returns
        // early or fails.
        Settings.INSTANCE.setGTClientId(pushId);
        Log.i("GTIntentService", "pushId=" + pushId);
        uploadPushId(pushId);
        // The upload is only enqueued by this point, so subscribers run before the server has
        // answered.
        EventBus.getDefault().post(new GTRegisterEvent());
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + pushId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Payload bytes are decoded with the platform default charset, both here and below.
        Log.e("GTIntentService", "GTTransmitMessage -> " + (msg.getPayload() == null ? "null" : new String(msg.getPayload())));
        if (msg.getPayload() != null) {
            String content = new String(msg.getPayload());
            if (!TextUtils.isEmpty(content)) {

                // Malformed JSON makes Gson's fromJson throw, which ends this callback without a
                // notification.
                GeTuiBean geTuiBean = new Gson().fromJson(content, GeTuiBean.class);
                String title = "";
                PendingIntent contentIntent = null;
                // Type 1 opens CouponActivity and type 2 opens OrderActivity. Any other value
                // leaves the title empty and the content intent null, and the notification below
                // is still posted.
                switch (geTuiBean.getT()) {
                    case 1:// 优惠券
                        Log.e("GTIntentService", "GTTransmitMessage -> 优惠券");
                        title = "新发现";
                        contentIntent =
                                PendingIntent.getActivity(context, 0, new Intent(context, CouponActivity.class),
                                        PendingIntent.FLAG_CANCEL_CURRENT);
                        break;
                    case 2:// 订单
                        Log.e("GTIntentService", "GTTransmitMessage -> 订单");
                        title = "订单已发货";
                        contentIntent =
                                PendingIntent.getActivity(context, 0, new Intent(context, OrderActivity.class),
                                        PendingIntent.FLAG_CANCEL_CURRENT);
                        break;
                    default:
                        break;
                }

                // Auto-cancel removes the notification when tapped. The title serves as both
                // ticker and content title.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(MyApplication.getInstance().getApplicationContext(), Constants.INSTANCE.getINTENT_EXTRA_ID())
                                .setAutoCancel(true)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setDefaults(NotificationCompat.DEFAULT_ALL)
                                .setTicker(title)
                                .setSmallIcon(R.mipmap.logo)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                                .setContentTitle(title)
                                .setContentIntent(contentIntent);

                NotificationManager mNotificationManager = (NotificationManager) MyApplication.getInstance().getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

                // Notification channels exist only from API 26. Creating a channel whose id
                // already exists does not add a second one, so running this per message keeps a
                // single channel.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create the NotificationChannel
                    CharSequence name = getString(R.string.app_name);
                    String description = getString(R.string.app_name);
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(Constants.INSTANCE.getPERSONAL_MSG_NOTIFICATION_ID(), name, importance);
                    mChannel.setDescription(description);
                    //向notification manager 提交channel
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(mChannel);
                }
                if (null != mNotificationManager) {
                    //发送默认通知
                    Settings.INSTANCE.setMessageId(Settings.INSTANCE.getMessageId() + 1);
                    mNotificationManager.notify(Settings.INSTANCE.getMessageId(), notificationBuilder.build());
                }
            }

        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        // Command results are only logged and trigger no action.
        Log.e("GTIntentService", "GTmdMessage: " + gtCmdMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("GTIntentService", "ARRIVED Content: " + gtNotificationMessage.getContent());
        Log.e("GTIntentService", "ARRIVED Title: " + gtNotificationMessage.getTitle());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("GTIntentService", "Clicked Content: " + gtNotificationMessage.getContent());
        Log.e("GTIntentService", "Clicked Title: " + gtNotificationMessage.getTitle());
    }

    /**
     * Left empty, so online-state changes have no effect here.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * Sends the push client id with the current user id to "user/updatePush". It returns early
     * when pushId is null, there is no user info or the user id is negative.
     * The response and any failure are ignored.
     */
    private void uploadPushId(String pushId) {
        if (pushId == null || MyApplication.mUserInfo == null || MyApplication.getLoginUserId() < 0)
            return;
        ApiService.Common apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common.class);
        UploadPushParam params = new UploadPushParam();
        params.setPushkey(pushId);
        params.setUser_id(MyApplication.getLoginUserId());
        // The sign is built from params after pushkey and user_id are filled in, so it reflects
        // their final values.
        params.setSign(CommonUtils.getMapParams(params));
        // The endpoint path goes as a string to the generic postData call, with params flattened
        // into a map by getPostMap.
        Call<ApiResult<Object>> post = apiService.postData("user/updatePush", CommonUtils.getPostMap(params));
        post.enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
            }

            @Override
            public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
            }
        });
    }
}
