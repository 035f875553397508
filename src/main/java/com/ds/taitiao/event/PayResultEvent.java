/*
 * Event holding one int type, which stays 0 when the no-argument constructor is used.
 */
package com.ds.taitiao.event;

public class PayResultEvent {

    public PayResultEvent() {
    }

    public PayResultEvent(int type) {
        this.type = type;
    }

    private int type = 0;

    public int getType() {
        return type;
    }
}
