/*
 * Serializable user profile with public mutable fields. is_friend defaults to 0 and every other
 * field is nullable; pic_urls holds the photo URLs in a single string.
 */
package com.ds.taitiao.bean

import java.io.Serializable

class ProfileBean : Serializable {
    var id: Long? = null
    var nick_name: String? = null
    var pic_urls: String? = null
    var is_friend: Int = 0
    var mobile: String? = null
    var email: String? = null
    var sex: String? = null
    var birthday: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var introduce: String? = null
}
