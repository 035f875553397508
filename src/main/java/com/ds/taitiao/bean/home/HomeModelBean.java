/*
 * Holds a goods listing record as a plain bean with getter/setter pairs and no logic, extending
 * TaipinBean. Prices (money, original_money) and push_rate are kept as Strings, so any arithmetic
 * or comparison needs parsing first, while goodback_rate is a double. All count and id fields are
 * primitive ints, so an unset value reads as 0 rather than null, unlike the boxed fields in
 * FindBean.
 */
package com.ds.taitiao.bean.home;

import com.ds.taitiao.bean.TaipinBean;

public class HomeModelBean extends TaipinBean {
  /**
   * Stored as text exactly as set; no formatting or numeric validation happens here.
   */
  private String money;
  private String preview_pic_url;
  private String title;
  private String goods_name;
  private String country_pic_url;
  private String country_name;
  private String category_param;
  private String shopName;
  private String goodsBase;
  private String original_money;
  private String push_rate;
  private String tag;
  private String timeStr;
  private String introduce;
  /**
   * tight_stock and stock are separate ints, with no relation enforced between them.
   */
  private int tight_stock;
  private int stock;
  private int people_numer;
  /**
   * The explicit 0 is the same as Java's default for an int field.
   */
  private int people_count = 0;
  private int thaw_state;
  /**
   * The only floating-point field; it is stored as given, with no range check.
   */
  private double goodback_rate;
  private int goods_base_id;
  /**
   * A primitive int id, so 0 cannot be told apart from an id that was never set.
   */
  private int id;

  public String getPreview_pic_url() {
    return preview_pic_url;
  }

  public void setPreview_pic_url(String preview_pic_url) {
    this.preview_pic_url = preview_pic_url;
  }

  /**
   * goods_base_id is an int, while goodsBase is a separate String field; neither setter touches
   * the other.
   */
  public int getGoods_base_id() {
    return goods_base_id;
  }

  public void setGoods_base_id(int goods_base_id) {
    this.goods_base_id = goods_base_id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getIntroduce() {
    return introduce;
  }

  public void setIntroduce(String introduce) {
    this.introduce = introduce;
  }

  public String getMoney() {
    return money;
  }

  public void setMoney(String money) {
    this.money = money;
  }

  public String getGoods_name() {
    return goods_name;
  }

  public void setGoods_name(String goods_name) {
    this.goods_name = goods_name;
  }

  public String getCountry_name() {
    return country_name;
  }

  public void setCountry_name(String country_name) {
    this.country_name = country_name;
  }

  public String getCountry_pic_url() {
    return country_pic_url;
  }

  public void setCountry_pic_url(String country_pic_url) {
    this.country_pic_url = country_pic_url;
  }

  public double getGoodback_rate() {
    return goodback_rate;
  }

  public void setGoodback_rate(double goodback_rate) {
    this.goodback_rate = goodback_rate;
  }

  public String getShopName() {
    return shopName;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public String getPush_rate() {
    return push_rate;
  }

  public void setPush_rate(String push_rate) {
    this.push_rate = push_rate;
  }

  public String getGoodsBase() {
    return goodsBase;
  }

  public void setGoodsBase(String goodsBase) {
    this.goodsBase = goodsBase;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public int getTight_stock() {
    return tight_stock;
  }

  public void setTight_stock(int tight_stock) {
    this.tight_stock = tight_stock;
  }

  public String getTimeStr() {
    return timeStr;
  }

  public void setTimeStr(String timeStr) {
    this.timeStr = timeStr;
  }

  public String getCategory_param() {
    return category_param;
  }

  public void setCategory_param(String category_param) {
    this.category_param = category_param;
  }

  public String getOriginal_money() {
    return original_money;
  }

  public void setOriginal_money(String original_money) {
    this.original_money = original_money;
  }

  /**
   * people_numer and people_count are independent fields; setting one never changes the other.
   */
  public int getPeople_numer() {
    return people_numer;
  }

  public void setPeople_numer(int people_numer) {
    this.people_numer = people_numer;
  }

  public int getStock() {
    return stock;
  }

  public void setStock(int stock) {
    this.stock = stock;
  }

  public int getPeople_count() {
    return people_count;
  }

  public void setPeople_count(int people_count) {
    this.people_count = people_count;
  }

  /**
   * thaw_state is a raw int; this class defines and checks no allowed values.
   */
  public int getThaw_state() {
    return thaw_state;
  }

  public void setThaw_state(int thaw_state) {
    this.thaw_state = thaw_state;
  }
}
