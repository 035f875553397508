/*
 * Carries one page of collage orders plus a have_more paging flag.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.tiaoji.CollageOrderBean;

import java.util.List;

public class CollageOrdersResult {
    private List<CollageOrderBean> collage_orders;
    /**
     * Stored as a plain int. This class does not decide which value means another page exists.
     */
    private int have_more;

    public List<CollageOrderBean> getCollage_orders() {
        return collage_orders;
    }

    public void setCollage_orders(List<CollageOrderBean> collage_orders) {
        this.collage_orders = collage_orders;
    }

    public int getHave_more() {
        return have_more;
    }

    public void setHave_more(int have_more) {
        this.have_more = have_more;
    }
}
