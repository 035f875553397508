/*
 * Holds a list of OrderBean and an int have_more, each with plain accessors; nothing here reads
 * meaning into have_more or checks the list for null.
 */
package com.ds.taitiao.bean.mine.order;

import java.util.List;

public class OrderListResult {
    private List<OrderBean> orders;
    private int have_more;

    public List<OrderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }

    public int getHave_more() {
        return have_more;
    }

    public void setHave_more(int have_more) {
        this.have_more = have_more;
    }
}
