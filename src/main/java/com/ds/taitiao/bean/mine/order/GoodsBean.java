/*
 * Holds ids, name, preview picture, unit price, quantity and pay_money. No total is computed here:
 * pay_money is whatever was set, not money times number.
 */
package com.ds.taitiao.bean.mine.order;

/**
 * One goods line of an order.
 */
public class GoodsBean {
    private long goods_base_id;
    private long order_detail_id;
    private String goods_name;
    private String preview_pic_url;
    private double money;//单价
    private int number;
    /**
     * pay_money is independent of money and number. For example, money 10.0 and number 3 leave
     * pay_money at 0.0 until setPay_money is called.
     */
    private double pay_money;

    public long getGoods_base_id() {
        return goods_base_id;
    }

    public void setGoods_base_id(long goods_base_id) {
        this.goods_base_id = goods_base_id;
    }

    public long getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(long order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPreview_pic_url() {
        return preview_pic_url;
    }

    public void setPreview_pic_url(String preview_pic_url) {
        this.preview_pic_url = preview_pic_url;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getPay_money() {
        return pay_money;
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }
}
