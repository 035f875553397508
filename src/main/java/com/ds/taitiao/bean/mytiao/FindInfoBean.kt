/*
 * Nullable id and title, persistable through LitePal, Serializable, and printed as Gson JSON by
 * toString.
 */
package com.ds.taitiao.bean.mytiao

import com.google.gson.Gson

import java.io.Serializable

import org.litepal.crud.LitePalSupport

class FindInfoBean : LitePalSupport(), Serializable {
    var id: Long? = null
    var title: String? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
