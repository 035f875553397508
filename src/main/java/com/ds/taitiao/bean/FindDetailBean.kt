/*
 * Serializable detail record whose toString returns Gson JSON. Fields marked @JvmField become
 * public Java fields with no generated accessors, so the hand-written get, set and is_ functions
 * below supply accessors for most of them. Unmarked fields such as title keep their generated
 * getters and setters.
 */
package com.ds.taitiao.bean

import com.google.gson.Gson

import java.io.Serializable

class FindDetailBean  :Serializable {
    @JvmField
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
    @JvmField
    var is_look :Int = 0
    var comment_num :Int? = 0
    @JvmField
    var like_num :Int? = 0
    @JvmField
    var collection_num :Int? = 0
    @JvmField
    var is_collect :Int? = 0
    @JvmField
    var is_like :Int? = 0
    var is_shop :Int? = 0

    fun getId() = id
    fun getLike_num() = like_num
    fun setLike_num(like_num: Int?) { this.like_num = like_num }
    fun getCollection_num() = collection_num
    fun setCollection_num(collection_num: Int?) { this.collection_num = collection_num }
    fun is_look() = is_look
    fun is_collect() = is_collect
    fun set_collect(is_collect: Int?) { this.is_collect = is_collect }
    fun is_like() = is_like
    fun set_like(is_like: Int?) { this.is_like = is_like }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
