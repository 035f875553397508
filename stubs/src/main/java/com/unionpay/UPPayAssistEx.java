// Stand-in for the UnionPay SDK, which can't be had here: only the members this app calls.
// The UnionPay plugin is never installed here, so no payment starts and nothing is paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    private static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvide, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
