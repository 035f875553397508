/*
 * Holds a name with a checked flag, as used in selectable lists. The no-argument and one-argument
 * constructors leave check false, which is Java's boolean default.
 */
package com.ds.taitiao.bean;

public class CommonBean {
    private String name;
    private boolean check;

    public CommonBean() {
    }

    public CommonBean(String name) {
        this.name = name;
    }

    public CommonBean(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
