/*
 * Holds one order's data as a mutable bean: ids, shop details, buyer remark, money totals, review
 * and comment text, the ordered goods and the delivery address. Each field is private and reached
 * through a matching getter and setter that store or return the value as given, with no checks,
 * conversion or derived values, so a caller can fill or read fields in any order.
 */
package com.ds.taitiao.bean.mine.order;

import com.ds.taitiao.bean.mine.AddressBean;

import java.util.List;

public class OrderBean {
    /**
     * The order's numeric id is a long, while the separate order number in ordernum is kept as
     * text.
     */
    private long id;
    private String ordernum;//订单编号
    /**
     * Starts at 0 and changes only through setState; nothing in this class reads the value or
     * limits its range.
     */
    private int state = 0;
    private long user_id;//下单用户id
    private String shop_pic;//商铺图片
    private long shop_id;//商铺id
    private String shop_name;//商铺名称
    private String shop_phone;
    /**
     * Set on its own, apart from goodsList; nothing here keeps this count equal to the list's
     * contents.
     */
    private int goods_count;//总共购买的商品数量
    /**
     * All money amounts here are doubles set one by one; no method rounds them or checks that
     * actual_money agrees with the other totals.
     */
    private double actual_money;//实际支付
    private String remark;//备注信息
    /**
     * Null until setGoodsList is called; the list is neither created nor copied here.
     */
    private List<GoodsBean> goodsList;//下单商品
    /**
     * Kept as a String, unlike the long id fields.
     */
    private String order_detail_id;
    /**
     * The time arrives and stays as text; nothing here parses or formats it.
     */
    private String timeStr;
    /**
     * Holds all picture URLs in one String, as comment_pic_urls does; no method here splits them.
     */
    private String pic_urls;
    private String back_reason;
    private String unpass_reason;
    private String comment_content;
    private String comment_pic_urls;
    private double goods_money;
    private double pay_money;
    private double cut_all;
    private double taxation_all;
    private double express_all;

    /**
     * Null until setAddressInfo is called.
     */
    private AddressBean addressInfo;

    public AddressBean getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public double getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(double goods_money) {
        this.goods_money = goods_money;
    }

    public double getPay_money() {
        return pay_money;
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }

    public double getCut_all() {
        return cut_all;
    }

    public void setCut_all(double cut_all) {
        this.cut_all = cut_all;
    }

    public double getTaxation_all() {
        return taxation_all;
    }

    public void setTaxation_all(double taxation_all) {
        this.taxation_all = taxation_all;
    }

    public double getExpress_all() {
        return express_all;
    }

    public void setExpress_all(double express_all) {
        this.express_all = express_all;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getBack_reason() {
        return back_reason;
    }

    public void setBack_reason(String back_reason) {
        this.back_reason = back_reason;
    }

    public String getPic_urls() {
        return pic_urls;
    }

    public void setPic_urls(String pic_urls) {
        this.pic_urls = pic_urls;
    }

    public String getUnpass_reason() {
        return unpass_reason;
    }

    public void setUnpass_reason(String unpass_reason) {
        this.unpass_reason = unpass_reason;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_pic_urls() {
        return comment_pic_urls;
    }

    public void setComment_pic_urls(String comment_pic_urls) {
        this.comment_pic_urls = comment_pic_urls;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getShop_pic() {
        return shop_pic;
    }

    public void setShop_pic(String shop_pic) {
        this.shop_pic = shop_pic;
    }

    public long getShop_id() {
        return shop_id;
    }

    public void setShop_id(long shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public double getActual_money() {
        return actual_money;
    }

    public void setActual_money(double actual_money) {
        this.actual_money = actual_money;
    }

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up through
     * getGoodsList.
     */
    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }
}
