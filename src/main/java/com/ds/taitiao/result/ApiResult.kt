/*
 * Generic serializable wrapper with a string code and message, plus a payload of type T held in
 * result or data.
 */
package com.ds.taitiao.result

import java.io.Serializable

/**
 * 接口返回result泛型
 */
class ApiResult<T> : Serializable{

    var code: String? = null
    var message: String? = null
    var result: T? = null
    @JvmField
    var data: T? = null

    fun getData() = data

    companion object {

        private const val serialVersionUID = 1L
    }


}
