/*
 * Publish listener that receives a Long id on success or a message on failure.
 */
package com.ds.taitiao.callback

interface PublishCallback {

    fun onSucceed(id: Long)

    fun onFailed(failedMsg: String)

}
