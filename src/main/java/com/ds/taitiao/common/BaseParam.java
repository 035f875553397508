package com.ds.taitiao.common;

/**
 * Base of every request parameter: the request signature travels with the other fields.
 */
public class BaseParam {

    private String sign;
    private String time_stamp;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    /** Stamps the request with the current time (ms); call it before signing. */
    public void updateTimeStamp() {
        time_stamp = String.valueOf(System.currentTimeMillis());
    }
}
