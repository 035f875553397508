/*
 * Holds a reply's goods under goods_base, plus the int have_more; both stay null and 0 until their
 * setters are called.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.home.GoodsBaseBean;

import java.util.List;

public class GoodListResult {
    private List<GoodsBaseBean> goods_base;
    private int have_more;

    public List<GoodsBaseBean> getGoods_base() {
        return goods_base;
    }

    public void setGoods_base(List<GoodsBaseBean> goods_base) {
        this.goods_base = goods_base;
    }

    public int getHave_more() {
        return have_more;
    }

    public void setHave_more(int have_more) {
        this.have_more = have_more;
    }
}
