/*
 * Wraps the cart's goods as a list of CartGoodBean with one getter and one setter.
 */
package com.ds.taitiao.result.mine;

import com.ds.taitiao.bean.order.CartGoodBean;

import java.util.List;

public class CartListResult {
    private List<CartGoodBean> goods;

    public List<CartGoodBean> getGoods() {
        return goods;
    }

    public void setGoods(List<CartGoodBean> goods) {
        this.goods = goods;
    }
}
