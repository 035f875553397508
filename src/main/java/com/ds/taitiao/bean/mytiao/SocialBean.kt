/*
 * A social post model that LitePal can store through LitePalSupport and that is Serializable, so
 * it can be saved locally or passed between components. It holds the author, media, text, linked
 * find and goods objects, and per-viewer flags and counts. The three viewer flags are @JvmField,
 * so Java sees them as plain public fields. The hand-written is_ and set_ functions act as their
 * accessor methods.
 */
package com.ds.taitiao.bean.mytiao

import com.google.gson.Gson
import java.io.Serializable
import org.litepal.crud.LitePalSupport

open class SocialBean : LitePalSupport(), Serializable {
    /**
     * id : 2
     * user_id : 63
     * nick_name : user_a
     * protrait : http://images.example/FqXno6yJLwBqEfkiLjKLdOZdtf5l
     * pic_urls : http://images.example/FiYOPi5lWS6792xOVY1AqIxs068g,http://images.example/FnQ2My6ZuZdYWqSQPlTy2t7H8iNH
     * timeStr : 3-13
     * content : ,uvdvkjchj
     * findInfo : null
     * goodsInfo : {"id":6,"goodsPic":"http://203.0.113.6/goodsImages/e00f8210-de2e-4c53-9c8b-ec6250c221de.jpg","price":9,"title":"Nike Airforce 空军1号，男鞋"}
     * social_classifys : 晒单,代拍
     */

    var id: Long? = null
    var user_id: Long? = null
    var nick_name: String? = null
    var protrait: String? = null
    /**
     * Image URLs are kept as one String, so any splitting is left to whoever reads it.
     */
    var pic_urls: String? = null
    var video_url: String? = null
    var video_pic: String? = null
    var timeStr: String? = null
    var content: String? = null
    /**
     * Nested objects are serialized along with the post and may be null, as findInfo is in the
     * sample.
     */
    var findInfo: FindInfoBean? = null
    var goodsInfo: GoodsListBean? = null
    var social_classifys: String? = null
    var selectedCircleIds: String? = null
    var tag: String? = null
    @JvmField
    var is_look: Int = 0
    @JvmField
    var is_collect: Int = 0
    @JvmField
    var is_like: Int = 0
    /**
     * Counters default to 0 when the source gives no value.
     */
    var comment_num:Int = 0
    var like_num:Int = 0
    var collection_num:Int = 0
    var share_url: String? = null
    var address: String? = null

    fun is_look() = is_look
    fun set_look(is_look: Int) { this.is_look = is_look }
    fun is_collect() = is_collect
    fun set_collect(is_collect: Int) { this.is_collect = is_collect }
    fun is_like() = is_like
    fun set_like(is_like: Int) { this.is_like = is_like }

    /**
     * Gson reflects over the fields, so the string is a JSON dump of the post, nested beans
     * included, with a new Gson built on each call.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
