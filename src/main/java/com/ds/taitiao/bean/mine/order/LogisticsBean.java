/*
 * A data holder of two strings, timeStr and content, each with a plain getter and setter and no
 * other logic.
 */
package com.ds.taitiao.bean.mine.order;

public class LogisticsBean {
    private String timeStr;
    private String content;

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
