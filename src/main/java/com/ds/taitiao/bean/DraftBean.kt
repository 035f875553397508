/*
 * Draft post kept in local storage through LitePal, since the class extends LitePalSupport. It
 * holds the author, the post text, media URLs, tags, address and like, comment and collection
 * counters. It can also carry an attached goods entry or find entry.
 */
package com.ds.taitiao.bean

import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean

import org.litepal.crud.LitePalSupport

/**
 * 草稿（LitePal 本地存储）
 */
class DraftBean : LitePalSupport() {
    var user_id :Long? = null
    var id :Long? = null

    var nick_name :String? = null
    var content :String? = null
    var pic_urls :String? = null
    var video_url :String? = null
    var video_pic :String? = null
    var protrait :String? = null
    var tag :String? = null
    var address :String? = null
    var social_classifys :String? = null
    var timeStr: String? = null

    var comment_num :Int? = null
    var like_num :Int? = null
    var is_like :Int? = null
    var collection_num :Int? = null
    var is_collect :Int? = null
    var is_look :Int? = null

    var goodsInfo: GoodsListBean? = null
    var findInfo: FindInfoBean? = null
}
