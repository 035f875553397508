/*
 * Describes a category whose two lists nest the same type: third_classify holds child categories
 * and brands holds brand entries. One class covers both kinds, so an entry may fill only some of
 * name, classify_name, brand_name and pic_url.
 */
package com.ds.taitiao.bean;

import java.util.ArrayList;
import java.util.List;

public class SecondCategoryBean {
    private int id;
    private String name;
    private String classify_name;
    private String brand_name;
    private String pic_url;
    /**
     * Both lists start empty, so a new instance reads as empty rather than null until a setter
     * replaces them.
     */
    private List<SecondCategoryBean> third_classify = new ArrayList<>();
    private List<SecondCategoryBean> brands = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public List<SecondCategoryBean> getThird_classify() {
        return third_classify;
    }

    public void setThird_classify(List<SecondCategoryBean> third_classify) {
        this.third_classify = third_classify;
    }

    public List<SecondCategoryBean> getBrands() {
        return brands;
    }

    public void setBrands(List<SecondCategoryBean> brands) {
        this.brands = brands;
    }
}
