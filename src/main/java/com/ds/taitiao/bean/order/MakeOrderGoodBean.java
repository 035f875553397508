/*
 * Carries one store's order request as built by MStoreGoodsBean.getJsonBean: shop id, remark,
 * comma-joined goods ids and counts in matching order, comma-joined common coupon ids and a
 * CouponSinglesBean of goods-to-coupon pairs, each stored and returned as given.
 */
package com.ds.taitiao.bean.order;

public class MakeOrderGoodBean {
    private String shop_id;
    /**
     * goods_ids and count are parallel lists; nothing here checks they have the same length.
     */
    private String goods_ids;
    private String count;
    private String coupon_common;
    private String remark;
    private CouponSinglesBean coupon_singles;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCoupon_common() {
        return coupon_common;
    }

    public void setCoupon_common(String coupon_common) {
        this.coupon_common = coupon_common;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public CouponSinglesBean getCoupon_singles() {
        return coupon_singles;
    }

    public void setCoupon_singles(CouponSinglesBean coupon_singles) {
        this.coupon_singles = coupon_singles;
    }
}
