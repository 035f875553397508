// Stand-in for the Tencent QQ SDK, which can't be had here: only the members this app calls.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
