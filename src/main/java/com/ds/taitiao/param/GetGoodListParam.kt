/*
 * Collects the filters and paging for a goods-list query: callers set fields, send the Gson JSON
 * from toString, and call clear to reset every field before reusing the object.
 */
package com.ds.taitiao.param

import com.ds.taitiao.common.BaseParam
import com.google.gson.Gson

class GetGoodListParam : BaseParam() {

    /**
     * user_id : 1
     * category_id : 0
     * shop_id : 1
     * page : 0
     * sort_type : 1
     * min_money: 0
     * max_money: 0
     * hot_key: 0
     * contry: '气味计'
     * brand:'红米'
     */

    var user_id: String? = null
    var category_id: String? = null
    var shopid: String? = null
    @JvmField
    var page: Int = 0
    var sort_type: Int = 0
    var min_money: String? = null
    var max_money: String? = null
    @JvmField
    var hot_key: String? = null
    var contry: String? = null
    var brand: String? = null
    var shop_id: String? = null

    fun setPage(page: Int) { this.page = page }
    fun setHot_key(hot_key: String?) { this.hot_key = hot_key }

    /**
     * Resets both shopid and shop_id, which Gson writes as separate keys.
     */
    fun clear() {
        contry = null
        brand = null
        hot_key = null
        user_id = null
        page = 0
        sort_type = 0
        shop_id = null
        shopid = null
        category_id = null
        min_money = null
        max_money = null
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }


}
