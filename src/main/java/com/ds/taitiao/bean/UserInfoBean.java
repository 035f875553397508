/*
 * Plain mutable holder with one getter and one setter per field and no logic. Ids, dates and the
 * message time are kept as strings, so any parsing or formatting is left to the code that reads
 * them.
 */
package com.ds.taitiao.bean;

/**
 * The signed-in user as the server sends it and as util.UserInfo keeps it; the message_* fields
 * are the last chat message shown in the conversation list.
 */
public class UserInfoBean {

  /**
   * id is a String here, while ProfileBean and AddressBean use a Long id, so comparing ids across
   * these types needs a conversion.
   */
  private String id;
  /**
   * Both tokens are null until they are set, so code that builds requests or connections from them
   * has to handle the unset case.
   */
  private String access_token;
  private String rongyun_token;
  private String mobile;
  private String nick_name;
  private String password;
  private String protrait;
  private String province;
  private String city;
  private String area;
  private String sex;
  private String email;
  private String birthday;
  /**
   * del_flg and point are ints, so they read as 0 when never set rather than as missing.
   */
  private int del_flg;
  private int point;
  /**
   * message_number is an int that defaults to 0, while message_content, message_time and
   * message_type are strings that stay null until set.
   */
  private String message_content;
  private int message_number;
  private String message_time;
  private String message_type;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getAccess_token() {
    return access_token;
  }

  public void setAccess_token(String access_token) {
    this.access_token = access_token;
  }

  public String getRongyun_token() {
    return rongyun_token;
  }

  public void setRongyun_token(String rongyun_token) {
    this.rongyun_token = rongyun_token;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getNick_name() {
    return nick_name;
  }

  public void setNick_name(String nick_name) {
    this.nick_name = nick_name;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getProtrait() {
    return protrait;
  }

  public void setProtrait(String protrait) {
    this.protrait = protrait;
  }

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getArea() {
    return area;
  }

  public void setArea(String area) {
    this.area = area;
  }

  public String getSex() {
    return sex;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public int getDel_flg() {
    return del_flg;
  }

  public void setDel_flg(int del_flg) {
    this.del_flg = del_flg;
  }

  public int getPoint() {
    return point;
  }

  public void setPoint(int point) {
    this.point = point;
  }

  public String getMessage_content() {
    return message_content;
  }

  public void setMessage_content(String message_content) {
    this.message_content = message_content;
  }

  public int getMessage_number() {
    return message_number;
  }

  public void setMessage_number(int message_number) {
    this.message_number = message_number;
  }

  public String getMessage_time() {
    return message_time;
  }

  public void setMessage_time(String message_time) {
    this.message_time = message_time;
  }

  public String getMessage_type() {
    return message_type;
  }

  public void setMessage_type(String message_type) {
    this.message_type = message_type;
  }
}
