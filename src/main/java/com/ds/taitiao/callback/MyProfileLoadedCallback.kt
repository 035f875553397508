/*
 * Listener that receives either a loaded ProfileBean or a failure message.
 */
package com.ds.taitiao.callback

import com.ds.taitiao.bean.ProfileBean

interface MyProfileLoadedCallback {

    fun onProfileLoaded(userInfo: ProfileBean)

    fun onProfileLoadFailed(msg: String)
}
