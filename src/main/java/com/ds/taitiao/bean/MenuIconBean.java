/*
 * Holds a menu entry that cannot change after construction: a type code, a display name and an
 * icon resource id, which ShareMenuAdapter sets on each cell.
 */
package com.ds.taitiao.bean;

public class MenuIconBean {
    private int type;
    private String name;
    private int iconRes;

    public MenuIconBean(int type, String name, int iconRes) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
