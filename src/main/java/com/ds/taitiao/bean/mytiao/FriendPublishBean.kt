/*
 * Describes one published post with its media, counters and optional linked FindInfoBean and
 * GoodsListBean. The three flags is_like, is_collect and is_look are @JvmField, so Java code reads
 * them as plain fields. Each flag also has a same-named read method and a set_ method that pass
 * the value through unchanged. toString renders the whole object as JSON through a fresh Gson.
 */
package com.ds.taitiao.bean.mytiao

import com.google.gson.Gson

class FriendPublishBean {
    var id: Long? = null
    var user_id: Long? = null
    var tag: String? = null //标签名称
    var content: String? = null
    var timeStr: String? = null
    var pic_urls: String? = null
    var video_url: String? = null
    var video_pic: String? = null
    @JvmField
    var is_like: Int? = null  // 是否点赞（1：是 0：否）
    var social_classifys: String? = null
    var find_id: Long? = null
    var goods_id: Long? = null
    var findInfo: FindInfoBean? = null
    var goodsInfo: GoodsListBean? = null
    var like_num: Int? = null  // 点赞数
    var comment_num: Int? = null // 评论数
    var collection_num: Int? = null  // 收藏数
    @JvmField
    var is_collect: Int? = null   // 是否收藏（1：是 0：否 ）
    var nick_name: String? = null   // 用户昵称
    var protrait: String? = null    // 用户头像
    @JvmField
    var is_look:Int? = null //0:不在仅好友中	1:仅好友可见
    var preview_url: Int? = null //0:跳转到商品详情的页面	1:打开商品列表

    /**
     * Returns the field as it is, so a null flag stays null.
     */
    fun is_look() = is_look
    fun set_look(is_look: Int?) { this.is_look = is_look }
    fun is_collect() = is_collect
    fun set_collect(is_collect: Int?) { this.is_collect = is_collect }
    fun is_like() = is_like
    fun set_like(is_like: Int?) { this.is_like = is_like }
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
