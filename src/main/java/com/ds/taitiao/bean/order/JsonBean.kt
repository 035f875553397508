package com.ds.taitiao.bean.order

/**
 * The jsoninfo of a normal order: one entry per store.
 */
class JsonBean {
    var list: MutableList<MakeOrderGoodBean> = ArrayList()
}
