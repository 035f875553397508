/*
 * Carries one post record across Android component boundaries by implementing Parcelable, and
 * prints itself as JSON through Gson in toString. writeToParcel and the protected Parcel
 * constructor form a matched pair: fields go out and come back in one fixed order, and each boxed
 * number is prefixed by a presence byte so that null survives the round trip. CREATOR is the entry
 * point Android uses to rebuild instances, and it delegates to that constructor. The remaining
 * members are plain accessors plus the static type constants 0 to 4.
 */
package com.ds.taitiao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class FindBean implements Parcelable {

  private Integer is_shop;//是否为店铺爆料 0:不是 1：是
  private FindShopBean shopInfo;
  private Long id; //爆料ID
  private Long shop_id;  // 店铺ID
  private String title; //标题
  private String introduce; //简介
  private String content; //内容
  private String pic_urls;   // 图片的URL，多张以,隔开
  private String preview_pic_url;  // 预览图
  private String tag; //标签 多个以逗号隔开
  private Integer comment_num; //评论数
  private Integer like_num; //点赞数
  private Integer collection_num; //收藏数
  private Integer is_collect;  //当前用户是否收藏 0：未收藏 1：收藏
  private Integer is_like;
  private String timeStr; //距离现在时间
  private String share_url;

  public String getIntroduce() {
    return introduce;
  }

  public void setIntroduce(String introduce) {
    this.introduce = introduce;
  }

  /**
   * Android finds this static field by the name CREATOR when unparcelling; createFromParcel hands
   * the parcel to the protected constructor, and newArray only allocates a typed array of nulls.
   */
  public static final Creator<FindBean> CREATOR = new Creator<FindBean>() {
    @Override
    public FindBean createFromParcel(Parcel in) {
      return new FindBean(in);
    }

    @Override
    public FindBean[] newArray(int size) {
      return new FindBean[size];
    }
  };

  public static Creator<FindBean> getCREATOR() {
    return CREATOR;
  }

  /**
   * 爆料 Type  分轮播和普通样式
   */
  private Integer type;

  /**
   * These static accessors return the compile-time constants declared below; FIRST_TYPE through
   * VIDIO_TYPE are 0 to 4, the same numbers DiscoveryBean uses.
   */
  public static int getFirstType() {
    return FIRST_TYPE;
  }

  public static int getSecondType() {
    return SECOND_TYPE;
  }

  public static int getNormalType() {
    return NORMAL_TYPE;
  }

  public static int getTextType() {
    return TEXT_TYPE;
  }

  public static int getVidioType() {
    return VIDIO_TYPE;
  }

  public static final int FIRST_TYPE = 0;// 展示图片类型
  public static final int SECOND_TYPE = 1;   //带有小的点赞控件
  public static final int NORMAL_TYPE = 2; //普通图文类型
  public static final int TEXT_TYPE = 3; //纯文本类型
  public static final int VIDIO_TYPE = 4; //视频类型

  /**
   * Leaves every field null, including type, since all numeric fields are boxed.
   */
  public FindBean() {

  }


  /**
   * Autoboxes the int into the nullable type field; all other fields stay null.
   */
  public FindBean(int type) {
    this.type = type;
  }

  /**
   * Must consume bytes in exactly the order writeToParcel produced them. Each boxed number starts
   * with a presence byte: 0 means null and nothing follows; otherwise the value follows, so id 42
   * is read as byte 1 then long 42. Reading one field out of step shifts every later read.
   */
  protected FindBean(Parcel in) {
    if (in.readByte() == 0) {
      is_shop = null;
    } else {
      is_shop = in.readInt();
    }
    // The FindShopBean class loader lets the nested Parcelable be resolved; a null written by
    // writeParcelable comes back as null.
    shopInfo = in.readParcelable(FindShopBean.class.getClassLoader());
    if (in.readByte() == 0) {
      id = null;
    } else {
      id = in.readLong();
    }
    if (in.readByte() == 0) {
      shop_id = null;
    } else {
      shop_id = in.readLong();
    }
    // Strings are read back in write order: title, introduce, content, pic_urls, preview_pic_url,
    // tag.
    title = in.readString();
    introduce = in.readString();
    content = in.readString();
    pic_urls = in.readString();
    preview_pic_url = in.readString();
    tag = in.readString();
    if (in.readByte() == 0) {
      comment_num = null;
    } else {
      comment_num = in.readInt();
    }
    if (in.readByte() == 0) {
      like_num = null;
    } else {
      like_num = in.readInt();
    }
    if (in.readByte() == 0) {
      collection_num = null;
    } else {
      collection_num = in.readInt();
    }
    if (in.readByte() == 0) {
      is_collect = null;
    } else {
      is_collect = in.readInt();
    }
    if (in.readByte() == 0) {
      is_like = null;
    } else {
      is_like = in.readInt();
    }
    // type is read after is_like and before the two trailing strings, mirroring the write side.
    if (in.readByte() == 0) {
      type = null;
    } else {
      type = in.readInt();
    }
    timeStr = in.readString();
    share_url = in.readString();
  }

  /**
   * Nullable numbers are written as a flag byte, 0 for null, or 1 followed by the value; strings
   * go through writeString, which accepts null itself.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (is_shop == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(is_shop);
    }
    // flags are passed through so the nested shop object is written with the same options.
    dest.writeParcelable(shopInfo, flags);
    if (id == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(id);
    }
    if (shop_id == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(shop_id);
    }
    // Any reordering, insertion or removal here must be matched in the Parcel constructor, or the
    // reader misaligns.
    dest.writeString(title);
    dest.writeString(introduce);
    dest.writeString(content);
    dest.writeString(pic_urls);
    dest.writeString(preview_pic_url);
    dest.writeString(tag);
    if (comment_num == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(comment_num);
    }
    if (like_num == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(like_num);
    }
    if (collection_num == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(collection_num);
    }
    if (is_collect == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(is_collect);
    }
    if (is_like == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(is_like);
    }
    if (type == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(type);
    }
    dest.writeString(timeStr);
    dest.writeString(share_url);
  }

  /**
   * Returns 0 because no file descriptors are written into the parcel.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public String getShare_url() {
    return share_url;
  }

  public void setShare_url(String share_url) {
    this.share_url = share_url;
  }

  public String getTimeStr() {
    return timeStr;
  }

  public void setTimeStr(String timeStr) {
    this.timeStr = timeStr;
  }

  public Integer getIs_shop() {
    return is_shop;
  }

  public void setIs_shop(Integer is_shop) {
    this.is_shop = is_shop;
  }

  public FindShopBean getShopInfo() {
    return shopInfo;
  }

  public void setShopInfo(FindShopBean shopInfo) {
    this.shopInfo = shopInfo;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getShop_id() {
    return shop_id;
  }

  public void setShop_id(Long shop_id) {
    this.shop_id = shop_id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getPic_urls() {
    return pic_urls;
  }

  public void setPic_urls(String pic_urls) {
    this.pic_urls = pic_urls;
  }

  public String getPreview_pic_url() {
    return preview_pic_url;
  }

  public void setPreview_pic_url(String preview_pic_url) {
    this.preview_pic_url = preview_pic_url;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public Integer getComment_num() {
    return comment_num;
  }

  public void setComment_num(Integer comment_num) {
    this.comment_num = comment_num;
  }

  public Integer getLike_num() {
    return like_num;
  }

  public void setLike_num(Integer like_num) {
    this.like_num = like_num;
  }

  public Integer getCollection_num() {
    return collection_num;
  }

  public void setCollection_num(Integer collection_num) {
    this.collection_num = collection_num;
  }

  public Integer getIs_collect() {
    return is_collect;
  }

  public void setIs_collect(Integer is_collect) {
    this.is_collect = is_collect;
  }

  public Integer getIs_like() {
    return is_like;
  }

  public void setIs_like(Integer is_like) {
    this.is_like = is_like;
  }

  /**
   * Builds a fresh Gson on each call and serializes the instance fields, including nested
   * shopInfo; by Gson's defaults, null fields and static constants are left out of the JSON.
   */
  @Override
  public String toString() {
    return new Gson().toJson(this);
  }
}
