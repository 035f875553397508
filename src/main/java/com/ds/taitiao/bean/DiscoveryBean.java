/*
 * Tags a list item with an int type, meant to hold one of the constants 0 to 4, set through the
 * constructor or setType; the no-argument constructor leaves type at 0, which equals FIRST_TYPE.
 */
package com.ds.taitiao.bean;

public class DiscoveryBean {
  private String imgUrl;
  private String title;
  private String content;

  public static final int FIRST_TYPE = 0;// 展示图片类型
  public static final int SECOND_TYPE = 1;   //带有小的点赞控件
  public static final int NORMAL_TYPE = 2; //普通图文类型
  public static final int TEXT_TYPE = 3; //纯文本类型
  public static final int VIDIO_TYPE = 4; //视频类型
  public int type;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public DiscoveryBean(int type) {
    this.type = type;
  }

    public DiscoveryBean() {
    }
}
