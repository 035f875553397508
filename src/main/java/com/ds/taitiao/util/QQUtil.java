package com.ds.taitiao.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class QQUtil {

    private static final String TAG = "QQUtil";

    /**
     * Shows the message on the activity's UI thread.
     */
    public static void toastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * As above; level "e" also logs it as an error.
     */
    public static void toastMessage(Activity activity, String message, String level) {
        if ("e".equals(level)) {
            Log.e(TAG, message);
        }
        toastMessage(activity, message);
    }
}
