/*
 * Holds a first-level category list of CategoryBean items, read and written only through its
 * getter and setter.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.tiaoji.CategoryBean;

import java.util.List;

public class ClassifyResult {
    private List<CategoryBean> first_classify;

    public List<CategoryBean> getFirst_classify() {
        return first_classify;
    }

    public void setFirst_classify(List<CategoryBean> first_classify) {
        this.first_classify = first_classify;
    }
}
