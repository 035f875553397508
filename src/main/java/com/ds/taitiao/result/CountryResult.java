/*
 * Holds a country list built from CategoryBean items, the same item type ClassifyResult uses.
 */
package com.ds.taitiao.result;

import com.ds.taitiao.bean.tiaoji.CategoryBean;

import java.util.List;

public class CountryResult {
    private List<CategoryBean> country;

    public List<CategoryBean> getCountry() {
        return country;
    }

    public void setCountry(List<CategoryBean> country) {
        this.country = country;
    }
}
