/*
 * Generic request listener with hooks for success, coded error, network error and completion.
 */
package com.ds.taitiao.callback

interface OnHandleListener<T> {

    fun onSuccess(result: T)
    fun onError(code: String, message: String)
    fun onNetError()
    fun onRequestFinish(isSuccess: Boolean)

}
