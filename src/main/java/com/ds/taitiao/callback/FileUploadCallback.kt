/*
 * Upload listener: one method receives the URLs string, the other an error message.
 */
package com.ds.taitiao.callback

interface FileUploadCallback {

    fun onFileUploadDone(urls: String)

    fun onFileUploadFailed(errorMsg: String)

}
