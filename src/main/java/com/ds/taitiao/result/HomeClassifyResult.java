/*
 * Holds a list of HomeClassifyBean entries in one classifys field with a plain getter and setter.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.home.HomeClassifyBean;

import java.util.List;

public class HomeClassifyResult {
    private List<HomeClassifyBean> classifys;

    public List<HomeClassifyBean> getClassifys() {
        return classifys;
    }

    public void setClassifys(List<HomeClassifyBean> classifys) {
        this.classifys = classifys;
    }
}
