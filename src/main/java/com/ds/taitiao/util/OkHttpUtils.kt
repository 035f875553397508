/*
 * Each buildRetrofit call makes a new Retrofit instance. All of them share the same lazily created
 * client and post their callbacks through the same main-looper Handler.
 */
package com.ds.taitiao.util

import android.os.Handler
import android.os.Looper
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the backend: Gson replies over one shared OkHttp client, answered on the main
 * thread.
 */
object OkHttpUtils {

    /**
     * Created on first access; Kotlin's default lazy is synchronized, so concurrent first calls
     * still get one client.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
    }

    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * JvmOverloads gives Java callers a buildRetrofit() with no argument, which uses the default
     * base URL.
     */
    @JvmStatic
    @JvmOverloads
    fun buildRetrofit(baseUrl: String = Constants.BASE_API): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor { mainThread.post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    @JvmStatic
    fun getMapParams(param: Any): String = CommonUtils.getMapParams(param)
}
