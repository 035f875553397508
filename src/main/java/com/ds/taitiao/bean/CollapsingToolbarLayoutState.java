package com.ds.taitiao.bean;

/**
 * Renaming a constant breaks every switch or comparison that uses it.
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED,  // 展开状态
    COLLAPSED,  // 折叠状态
    INTERNEDIATE  // 中间状态
}
