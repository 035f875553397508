// Stand-in for the WeChat SDK, which can't be had here: only the members this app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
