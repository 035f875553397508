package com.ds.taitiao.bean.message;

/**
 * Pass-through payload of a push: t is 1 for a coupon, 2 for a shipped order.
 */
public class GeTuiBean {
    private int t;

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}
