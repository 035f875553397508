/*
 * Pairs two GoodInfoBean values, collage and goods. Each is set and read on its own and stays null
 * until set.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.tiaoji.GoodInfoBean;

public class GoodInfoResult {
    private GoodInfoBean collage;
    private GoodInfoBean goods;

    public GoodInfoBean getCollage() {
        return collage;
    }

    public void setCollage(GoodInfoBean collage) {
        this.collage = collage;
    }

    public GoodInfoBean getGoods() {
        return goods;
    }

    public void setGoods(GoodInfoBean goods) {
        this.goods = goods;
    }
}
