/*
 * Serializable product review. point is a float score that defaults to 0, and pic_urls holds its
 * images in a single string.
 */
package com.ds.taitiao.bean.home

import java.io.Serializable

/**
 * 商品评价
 */
class CommentBean : Serializable {
    var nick_name: String? = null
    var protrait: String? = null
    var content: String? = null
    var timeStr: String? = null
    var point: Float = 0f
    var pic_urls: String? = null
}
