/*
 * Reply data for one page of finds together with a have_more flag. have_more is a primitive int,
 * so a value absent from the reply reads as 0.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.FindBean;

import java.util.List;

public class FindListResult {
    private List<FindBean> finds;
    private int have_more;

    public List<FindBean> getFinds() {
        return finds;
    }

    public void setFinds(List<FindBean> finds) {
        this.finds = finds;
    }

    public int getHave_more() {
        return have_more;
    }

    public void setHave_more(int have_more) {
        this.have_more = have_more;
    }
}
