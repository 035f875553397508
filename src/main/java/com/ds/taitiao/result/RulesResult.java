package com.ds.taitiao.result;

/**
 * The collage rules, as HTML in name.
 */
public class RulesResult {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
