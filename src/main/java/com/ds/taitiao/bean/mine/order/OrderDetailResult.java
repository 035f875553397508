/*
 * Wraps a single OrderBean in the field order, with plain accessors.
 */
package com.ds.taitiao.bean.mine.order;

public class OrderDetailResult {
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }
}
