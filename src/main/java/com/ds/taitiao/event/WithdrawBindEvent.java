package com.ds.taitiao.event;

/**
 * The answer of the WeChat authorisation asked for binding a withdraw account.
 */
public class WithdrawBindEvent {

    private boolean bind;
    private String openId;

    public WithdrawBindEvent(boolean bind, String openId) {
        this.bind = bind;
        this.openId = openId;
    }

    public boolean isBind() {
        return bind;
    }

    public String getOpenId() {
        return openId;
    }
}
