/*
 * Holds the data of one goods item, its shop, comments, related goods lists and orders as
 * serializable fields, each reached through a plain getter and setter. Nothing is computed,
 * validated or copied: setters store the given value or reference and getters return it as is.
 * Only id, money and taxation have explicit starting values; every other reference field stays
 * null until set.
 */
package com.ds.taitiao.bean.tiaoji;

import com.ds.taitiao.bean.home.CommentBean;
import com.ds.taitiao.bean.mytiao.GoodsListBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this bean also serializes the nested ShopInfoBean, CommentBean, GoodsListBean and
 * CollageOrderBean objects it holds, so each of those must be serializable too or writing it
 * throws NotSerializableException.
 */
public class GoodInfoBean implements Serializable{
    /**
     * Set to 0 explicitly, the same as Java's default for int, so a bean whose id was never set
     * reads back as 0.
     */
    private int id = 0;
    private int shop_id;
    private int type;
    private String goods_name;
    private String preview_pic_url;
    private String pic_urls;
    private String country_name;
    private String brand_name;
    private String content;
    private String category;
    /**
     * Kept as a float, unlike the money values, which are stored as text.
     */
    private float push_rate;
    private String tag;
    private String first_classify; //一级分类名称
    /**
     * Start and end times are plain longs with no check that start comes before end.
     */
    private long start_time;
    private long end_time;
    private int review_state;   // 0 待审核  10 审核通过 20 审核不通过
    private String review_reson;
    private String sell_flg;
    private String category_param;
    /**
     * Stored as text, while id and goods_base_id are ints, so the two kinds of identifier cannot
     * be compared without conversion.
     */
    private String goods_id;
    /**
     * Starts as an empty string so getMoney returns "" rather than null when no price was set;
     * original_money has no such default and reads null.
     */
    private String money = "";
    private String original_money;
    private String introduce;
    /**
     * Stock values here and in g_stock and tight_stock are held as strings, so any numeric use
     * needs parsing by the caller.
     */
    private String stock;
    private String shop_pic;
    /**
     * Explicitly 0.0, so an unset tax reads as zero and cannot be told apart from a real zero.
     */
    private double taxation = 0.0;
    private String g_stock;
    private String goodback_rate;
    private String sales;
    private int sale_count;
    /**
     * These four references stay null until set; callers must check before iterating.
     */
    private List<CollageOrderBean> collage_orders;
    private List<CommentBean> comment_list;
    private ShopInfoBean shop;
    private List<GoodsListBean> goods_list;
    private String tight_stock;
    private String shopIntroduce;
    private String country_pic_url;
    private String area;
    /**
     * Held as an int while sell_flg is a String, so the two flags need different handling when
     * compared.
     */
    private int del_flg;

    /**
     * Defined ahead of the share_url field it reads; Java resolves fields regardless of
     * declaration order within a class.
     */
    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    private String share_url;
    /**
     * Update and add times are longs with no unit enforced by this class.
     */
    private long update_time;
    private long add_time;
    private int goods_base_id;
    private int  thaw_state;
    private String shop_classify;
    private int people_numer;

    public int getGoods_base_id() {
        return goods_base_id;
    }

    public void setGoods_base_id(int goods_base_id) {
        this.goods_base_id = goods_base_id;
    }

    public String getFirst_classify() {
        return first_classify;
    }

    public void setFirst_classify(String first_classify) {
        this.first_classify = first_classify;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPic_urls() {
        return pic_urls;
    }

    public void setPic_urls(String pic_urls) {
        this.pic_urls = pic_urls;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public float getPush_rate() {
        return push_rate;
    }

    public void setPush_rate(float push_rate) {
        this.push_rate = push_rate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getReview_state() {
        return review_state;
    }

    public void setReview_state(int review_state) {
        this.review_state = review_state;
    }

    public String getReview_reson() {
        return review_reson;
    }

    public void setReview_reson(String review_reson) {
        this.review_reson = review_reson;
    }

    public String getSell_flg() {
        return sell_flg;
    }

    public void setSell_flg(String sell_flg) {
        this.sell_flg = sell_flg;
    }

    public String getCategory_param() {
        return category_param;
    }

    public void setCategory_param(String category_param) {
        this.category_param = category_param;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Returns "" until a price is set, because of the field's initial value; setMoney(null) still
     * makes it return null.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Returns null until set, unlike getMoney.
     */
    public String getOriginal_money() {
        return original_money;
    }

    public void setOriginal_money(String original_money) {
        this.original_money = original_money;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this bean's
     * orders.
     */
    public List<CollageOrderBean> getCollage_orders() {
        return collage_orders;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later changes to that list show up
     * here.
     */
    public void setCollage_orders(List<CollageOrderBean> collage_orders) {
        this.collage_orders = collage_orders;
    }

    public String getCountry_pic_url() {
        return country_pic_url;
    }

    public void setCountry_pic_url(String country_pic_url) {
        this.country_pic_url = country_pic_url;
    }

    public String getGoodback_rate() {
        return goodback_rate;
    }

    public void setGoodback_rate(String goodback_rate) {
        this.goodback_rate = goodback_rate;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    /**
     * sale_count is an int while sales is a String; the two are stored independently and never
     * reconciled here.
     */
    public int getSale_count() {
        return sale_count;
    }

    public void setSale_count(int sale_count) {
        this.sale_count = sale_count;
    }

    /**
     * May return null when the shop was never set.
     */
    public ShopInfoBean getShop() {
        return shop;
    }

    public void setShop(ShopInfoBean shop) {
        this.shop = shop;
    }

    public String getTight_stock() {
        return tight_stock;
    }

    public void setTight_stock(String tight_stock) {
        this.tight_stock = tight_stock;
    }

    public String getShopIntroduce() {
        return shopIntroduce;
    }

    public void setShopIntroduce(String shopIntroduce) {
        this.shopIntroduce = shopIntroduce;
    }

    public String getShop_pic() {
        return shop_pic;
    }

    public void setShop_pic(String shop_pic) {
        this.shop_pic = shop_pic;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getG_stock() {
        return g_stock;
    }

    public void setG_stock(String g_stock) {
        this.g_stock = g_stock;
    }

    /**
     * Like the other list getters, returns the stored reference or null.
     */
    public List<CommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public String getShop_classify() {
        return shop_classify;
    }

    public void setShop_classify(String shop_classify) {
        this.shop_classify = shop_classify;
    }

    public int getDel_flg() {
        return del_flg;
    }

    public void setDel_flg(int del_flg) {
        this.del_flg = del_flg;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getThaw_state() {
        return thaw_state;
    }

    public void setThaw_state(int thaw_state) {
        this.thaw_state = thaw_state;
    }

    /**
     * Returns 0.0 until set.
     */
    public double getTaxation() {
        return taxation;
    }

    public void setTaxation(double taxation) {
        this.taxation = taxation;
    }

    public int getPeople_numer() {
        return people_numer;
    }

    public void setPeople_numer(int people_numer) {
        this.people_numer = people_numer;
    }
}
