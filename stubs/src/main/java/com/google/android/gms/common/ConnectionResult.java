// Stand-in for Google Play services, which can't be had here: only the members Braintree's fragment names.
package com.google.android.gms.common;

/** Why a connection to Google Play services failed. */
public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
