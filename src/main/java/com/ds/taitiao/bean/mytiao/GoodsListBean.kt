/*
 * Describes one goods item that is persistable through LitePal and Serializable. It has a
 * no-argument constructor and a second one that fills only id, category_param, the two prices,
 * introduce, preview_pic_url and isSelect. Fields the second constructor skips keep their
 * defaults: zero for the numbers and null for goods_name.
 */
package com.ds.taitiao.bean.mytiao

import com.google.gson.Gson

import java.io.Serializable

import org.litepal.crud.LitePalSupport

/**
 * 商品列表 ：
 */
class GoodsListBean : LitePalSupport, Serializable {
    var id = 0
    var goods_name: String? = null
    var add_time: Long = 0
    var del_flg = 0
    var stock: Int = 0
    var thaw_state = 0
    var category_param: String? = null
    var update_time: Long = 0
    /**
     * money and original_money are strings that default to "0" rather than null.
     */
    var money: String? = "0"
    var goods_base_id = 0
    var original_money: String? = "0"
    var introduce: String? = null
    var preview_pic_url: String? = null
    var isSelect = false


    constructor() {}
    constructor(id:Int, category_param:String?, money: String?, original_money: String?, introduce: String?, preview_pic_url: String?, isSelect: Boolean) {
        this.id = id
        this.category_param = category_param
        this.money = money
        this.original_money = original_money
        this.introduce = introduce
        this.preview_pic_url = preview_pic_url
        this.isSelect = isSelect
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
