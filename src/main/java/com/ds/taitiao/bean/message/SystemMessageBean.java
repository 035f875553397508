/*
 * System notice with a title, an introduce text and add_time as a long. add_time reads as 0 when
 * never set, and the two strings stay null.
 */
package com.ds.taitiao.bean.message;

public class SystemMessageBean {
    private String title;
    private String introduce;
    private long add_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }
}
