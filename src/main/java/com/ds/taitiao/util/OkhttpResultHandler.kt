package com.ds.taitiao.util

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.result.ApiResult

/**
 * Routes a reply to its listener: no body is a network error, code "200" a success, any other
 * code the server's error.
 */
object OkhttpResultHandler {

    private const val CODE_SUCCESS = "200"

    @JvmStatic
    fun <T> Handle(body: ApiResult<T>?, listener: OnHandleListener<ApiResult<T>>) {
        when {
            body == null -> listener.onNetError()
            body.code == CODE_SUCCESS -> listener.onSuccess(body)
            else -> listener.onError(body.code ?: "", body.message ?: "")
        }
    }
}
