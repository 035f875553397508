/*
 * Request fields for publishing a post: text, picture URLs, a video URL with its picture, a tag,
 * an address, classify ids, and linked goods or find ids.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class PublishParam : BaseParam() {
    var user_id: Long? = null
    var content: String? = null
    var pic_urls: String? = null
    var video_url: String? = null
    var video_pic: String? = null
    var tag: String? = null
    var address: String? = null
    var social_classify_ids: String? = null
    var goods_id: Long? = null
    var find_id: Long? = null
}
