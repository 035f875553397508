/*
 * Holds one order record as plain serializable fields with getters and setters that store and
 * return values unchanged, with no checks or derived values; GoodInfoBean carries a list of these.
 */
package com.ds.taitiao.bean.tiaoji;

import java.io.Serializable;

/**
 * Serializable is needed because GoodInfoBean, itself serializable, holds a list of these; a
 * non-serializable element would make serializing that bean fail.
 */
public class CollageOrderBean implements Serializable {
    /**
     * Unlike GoodInfoBean's int id, this id is a long.
     */
    private long id;
    private int people_number;
    private int join_number;
    private int is_join;//0/1 已参团
    private String goods_name;
    private String preview_pic_url;
    private long time_out;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPeople_number() {
        return people_number;
    }

    public void setPeople_number(int people_number) {
        this.people_number = people_number;
    }

    public int getJoin_number() {
        return join_number;
    }

    public void setJoin_number(int join_number) {
        this.join_number = join_number;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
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

    public long getTime_out() {
        return time_out;
    }

    public void setTime_out(long time_out) {
        this.time_out = time_out;
    }
}
