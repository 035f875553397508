/*
 * Sends local files to the upload endpoint of ApiService.Common and hands the strings the server
 * returns to a FileUploadCallback, while http and https paths go back unchanged without a request.
 * uploadFiles walks the paths on an io thread inside an Observable and emits one string per file;
 * a main-thread Observer joins them with SEPARATOR and reports once, on completion or on error.
 * The loop and the Observer share count and isUploadDone: the loop polls the flag after each file,
 * and the Observer sets it and advances count as results arrive. uploadFile does one upload and
 * lets OkhttpResultHandler sort the response.
 */
package com.ds.taitiao.util

import com.ds.taitiao.callback.FileUploadCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils.getMapParams
import com.ds.taitiao.common.CommonUtils.getPostStrMap
import com.ds.taitiao.common.CommonUtils.getRequestBody
import com.ds.taitiao.common.Constants.BASE_API
import com.ds.taitiao.common.Constants.SEPARATOR
import com.ds.taitiao.result.ApiResult
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FileUploadUtils {

    //文件类型 视频
    var FILE_TYPE_VIDEO = "video/*"
    //文件类型 图片
    var FILE_TYPE_IMAGE = "image/*"
    private val tag = "FileUploadUtils"

    /**
     * 上传多个文件
     */
    fun uploadFiles(filePathList: List<String>, callback: FileUploadCallback) {
        // An empty list fails at once, before any Observable is created.
        if (filePathList.isEmpty()) {
            callback.onFileUploadFailed("文件上传失败")
            return
        }
        // count is the 1-based index of the file whose result is expected next; onNext raises it,
        // and a result emitted while count equals the list size is the last, so it also completes
        // the stream. With three paths, the third result is emitted while count is 3.
        var count = 1
        val isUploadDone = AtomicBoolean(false)
        Observable.create(ObservableOnSubscribe<String> {
            val baseParam = BaseParam()
            // The signature is computed once, and the same parameters go with every file.
            baseParam.sign = getMapParams(baseParam)
            for (filePath in filePathList) {
                isUploadDone.set(false)
                // An empty path ends the whole batch with an error, even if earlier files were
                // already uploaded.
                if (filePath.isEmpty()) {
                    it.onError(Throwable("图片上传失败"))
                    return@ObservableOnSubscribe
                }

                if (filePath.startsWith("https://") || filePath.startsWith("http://")) {
                    it.onNext(filePath)
                    if (count >= filePathList.size)
                        it.onComplete()
                } else {
                    // A Retrofit service is built for each local file; enqueue returns at once and
                    // the result arrives later on Retrofit's callback.
                    val common = OkHttpUtils.buildRetrofit(BASE_API).create(ApiService.Common::class.java)
                    val requestBody = getRequestBody(getPostStrMap(baseParam), filePath)

                    common.uploadFile(requestBody).enqueue(object : retrofit2.Callback<ApiResult<String>> {
                        override fun onFailure(call: Call<ApiResult<String>>?, t: Throwable?) {
                            it.onError(Throwable("网络连接失败"))
                        }

                        override fun onResponse(call: Call<ApiResult<String>>?, response: Response<ApiResult<String>>?) {

                          if(response?.body()?.data != null ){
                              it.onNext(response.body()!!.data!!)
                              if (count >= filePathList.size)
                                  it.onComplete()
                          }else
                              it.onError(Throwable("上传失败"))
                        }
                    })
                }

                // 等待当前文件上传完成后再处理下一个
                while (!isUploadDone.get()) {
                    // Polls every 50 ms until onNext or onError sets the flag; for the last file
                    // the size check below ends the wait after one poll, leaving completion to the
                    // upload callback.
                    Thread.sleep(50)
                    if (count >= filePathList.size) {
                        isUploadDone.set(true)
                        break
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(object : io.reactivex.Observer<String>{
                    var disposable :Disposable ?= null
                    var buffer :StringBuffer? = StringBuffer()
                    override fun onComplete() {
                        // The buffer holds each result followed by SEPARATOR; the final character
                        // is deleted when the text ends with SEPARATOR, then the joined text is
                        // reported and the buffer dropped.
                        if (buffer!!.endsWith(SEPARATOR))
                            buffer!!.deleteCharAt(buffer!!.length -1)

                        callback.onFileUploadDone(buffer!!.toString())
                        buffer!!.setLength(0)
                        buffer = null
                        isUploadDone.set(true)
                        if (!disposable!!.isDisposed)
                            disposable!!.dispose()
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    // Setting the flag releases the waiting loop, and raising count moves the
                    // completion check on to the next file.
                    override fun onNext(t: String) {
                        buffer!!.append(t)
                        buffer!!.append(SEPARATOR)
                        isUploadDone.set(true)
                        ++ count
                    }

                    // The flag is set so the loop stops waiting; the message is both shown as a
                    // toast and passed to the callback.
                    override fun onError(e: Throwable) {
                        isUploadDone.set(true)
                        ToastUtil.show(e.message!!)
                        callback.onFileUploadFailed(e.message!!)
                        if (!disposable!!.isDisposed)
                            disposable!!.dispose()
                    }
                })
    }

    /**
     * 上传单个文件 ， 如果文件路径为网络地址则不重复上传
     */
    fun uploadFile(filePath: String, fileType: String, callback: FileUploadCallback) {
        // Paths already on the web are returned as they are, with no upload.
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            callback.onFileUploadDone(filePath)
            return
        }

        val common = OkHttpUtils.buildRetrofit(BASE_API).create(ApiService.Common::class.java)
        // fileType is a MIME string such as FILE_TYPE_IMAGE or FILE_TYPE_VIDEO.
        val requestBody = getRequestBody(filePath, fileType)

        common.uploadFile(requestBody).enqueue(object : Callback<ApiResult<String>> {
            override fun onFailure(call: Call<ApiResult<String>>?, t: Throwable?) {
                // Uses the throwable's message when there is one, otherwise a fixed text.
                callback.onFileUploadFailed(t?.message ?: "网络连接失败")
            }

            override fun onResponse(call: Call<ApiResult<String>>?, response: Response<ApiResult<String>>?) {

                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<String>> {
                    override fun onRequestFinish(isSuccess: Boolean) {
                        if (!isSuccess)
                            callback.onFileUploadFailed("上传失败")
                    }

                    override fun onSuccess(result: ApiResult<String>) {
                        // A successful result that carries no data is still reported as a failure.
                        if (result.data != null)
                            callback.onFileUploadDone(result.data!!)
                        else
                            callback.onFileUploadFailed("上传失败")
                    }

                    override fun onNetError() {
                        callback.onFileUploadFailed("上传失败")
                    }

                    override fun onError(code: String, message: String) {
                        callback.onFileUploadFailed(message)
                    }

                })

            }
        })
    }

}
