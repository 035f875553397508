package com.ds.taitiao.bean.order;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of an order that apply to single goods.
 */
public class CouponSinglesBean {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
