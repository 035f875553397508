package com.ds.taitiao.bean

import com.google.gson.Gson

import java.io.Serializable

/**
 * Serializable, so it can be passed whole in an Intent extra.
 */
class FindDetailBean  :Serializable {
    var id :Long? = null
    var title :String? = null
    var introduce :String? = null
    var pic_urls :String? = null
    var preview_pic_url :String? = null
    var share_url :String? = null
    var shop_id :Long? = null
    var content :String? = null
    var timeStr :String? = null
    var tag :String? = null
    /**
     * Only is_look is non-null. The other counters default to 0 but can still hold null.
     */
    var is_look :Int = 0
    var comment_num :Int? = 0
    var like_num :Int? = 0
    var collection_num :Int? = 0
    var is_collect :Int? = 0
    var is_like :Int? = 0
    var is_shop :Int? = 0

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
