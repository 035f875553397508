/*
 * Carries one int type, fixed by the constructor; there is no setter.
 */
package com.ds.taitiao.event;

public class WeChatLoginEvent {

    private int type;

    public WeChatLoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
