/*
 * Carries one page of published items and an int have_more flag, the same paging shape as
 * CollageOrdersResult.
 */
package com.ds.taitiao.result.mine;

import com.ds.taitiao.bean.mine.MyPublishBean;

import java.util.List;

public class MyPublishResult {
    private List<MyPublishBean> publish;
    private int have_more;

    public List<MyPublishBean> getPublish() {
        return publish;
    }

    public void setPublish(List<MyPublishBean> publish) {
        this.publish = publish;
    }

    public int getHave_more() {
        return have_more;
    }

    public void setHave_more(int have_more) {
        this.have_more = have_more;
    }
}
