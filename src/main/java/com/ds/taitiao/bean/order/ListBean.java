/*
 * Pairs one goods id with one coupon id, both as strings, as getJsonBean in MStoreGoodsBean fills
 * them for single-item coupons.
 */
package com.ds.taitiao.bean.order;

public class ListBean {
    private String goods_id;
    private String couponid;

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
