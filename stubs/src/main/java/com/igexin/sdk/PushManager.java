// Stand-in for the GeTui push SDK, which can't be had here: only the members this app calls.
// There is no push server here, so a client id or a message arrives only from deliverClientId or
// deliverMessage: they start the registered intent service as the push service would.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        this.context = context;
        this.intentService = intentService;
    }

    /** The push service's side (a call tests make): hands the registered service a client id. */
    public void deliverClientId(String clientId) {
        start(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    /** The push service's side (a call tests make): hands the registered service a pass-through message. */
    public void deliverMessage(byte[] payload) {
        start(new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    private void start(Intent intent) {
        if (intentService != null) context.startService(intent.setClass(context, intentService));
    }
}
