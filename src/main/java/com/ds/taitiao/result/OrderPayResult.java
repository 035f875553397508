/*
 * Holds what is needed to pay for one order: a long order id, a PayValue, an int pay type, a
 * double amount, and two strings, paypalOrderId and token. Because it implements Serializable,
 * serializing it also writes pay, so PayValue must be Serializable unless pay is null.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.order.PayValue;

import java.io.Serializable;

public class OrderPayResult implements Serializable {

    private long orderid;
    private PayValue pay;
    private int paytype;
    private double money;
    private String paypalOrderId;
    private String token;

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public PayValue getPay() {
        return pay;
    }

    public void setPay(PayValue pay) {
        this.pay = pay;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPaypalOrderId() {
        return paypalOrderId;
    }

    public void setPaypalOrderId(String paypalOrderId) {
        this.paypalOrderId = paypalOrderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
