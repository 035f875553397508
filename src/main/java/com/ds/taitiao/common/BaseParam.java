package com.ds.taitiao.common;

/**
 * Base of every request parameter: the request signature travels with the other fields.
 */
public class BaseParam {

    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
