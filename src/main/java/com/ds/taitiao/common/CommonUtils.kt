package com.ds.taitiao.common

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.widget.Toast
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.ApiConstants.UPLOAD_FILE_PARAM_NAME
import com.ds.taitiao.util.MapKeyComparator
import com.ds.taitiao.util.UserInfo
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.rong.imkit.RongIM
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLConnection
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

/**
 * 通用方法工具类
 */
object CommonUtils {

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** Below this a time stamp counts as seconds: in milliseconds it would fall in 1973. */
    private const val SECONDS_LIMIT = 100_000_000_000L

    /**
     * The request signature: the param's non-null fields but `sign`, keys in MapKeyComparator
     * order, joined as k=v&k=v and hashed with MD5.
     */
    @JvmStatic
    fun getMapParams(param: Any): String {
        val fields = TreeMap<String, String>(MapKeyComparator())
        fields.putAll(fieldsOf(param))
        fields.remove("sign")
        return MD5(fields.entries.joinToString("&") { it.key + "=" + it.value })
    }

    /** The param's non-null fields, `sign` included, as the form fields of a request. */
    @JvmStatic
    fun getPostMap(param: Any): Map<String, Any> = fieldsOf(param)

    @JvmStatic
    fun getPostStrMap(param: BaseParam): Map<String, String> = fieldsOf(param)

    private fun fieldsOf(param: Any): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        for ((key, value) in gson.toJsonTree(param).asJsonObject.entrySet()) {
            map[key] = if (value.isJsonPrimitive) value.asString else value.toString()
        }
        return map
    }

    /** A multipart upload of the file at [path] with the given form fields. */
    @JvmStatic
    fun getRequestBody(map: Map<String, String>, path: String): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in map) {
            builder.addFormDataPart(key, value)
        }
        val file = File(path)
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        return builder.addFormDataPart(UPLOAD_FILE_PARAM_NAME, file.name, RequestBody.create(MediaType.parse(type), file))
                .build()
    }

    /** A multipart upload of the file at [path], sent as [fileType], a MIME type such as FileUploadUtils.FILE_TYPE_IMAGE. */
    @JvmStatic
    fun getRequestBody(path: String, fileType: String): RequestBody {
        val file = File(path)
        return MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(UPLOAD_FILE_PARAM_NAME, file.name, RequestBody.create(MediaType.parse(fileType), file))
                .build()
    }

    /** Lower-case hex MD5 of the UTF-8 text; null counts as "". */
    @JvmStatic
    fun MD5(text: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }

    /** True when a user is logged in; otherwise opens the login screen and returns false. */
    @JvmStatic
    fun goLogin(context: Context): Boolean {
        if (MyApplication.isUserLogin()) {
            return true
        }
        startActivity(context, Intent(context, LoginActivity::class.java))
        return false
    }

    /** True when the stored user has an id and a token; otherwise opens the login screen and returns false. */
    @JvmStatic
    fun checkUserInfo(context: Context): Boolean {
        val user = UserInfo(context).userinfo
        if (!user.id.isNullOrEmpty() && !user.access_token.isNullOrEmpty()) {
            return true
        }
        startActivity(context, Intent(context, LoginActivity::class.java))
        return false
    }

    @JvmStatic
    fun getCurProcessName(context: Context): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: ""
    }

    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun isNull(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun parseInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun parseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun parseDouble(text: String?): Double = text?.trim()?.toDoubleOrNull() ?: 0.0

    /** Money text with two decimals ("12.5" gives "12.50"); null or bad input gives "0.00". */
    @JvmStatic
    fun handleMoney(money: String?): String {
        val value = money?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    /** Formats a time stamp in milliseconds, or in seconds when small enough to be one; "" when not a number. */
    @JvmStatic
    fun timeStamp2Date(time: String?, pattern: String): String {
        val stamp = time?.trim()?.toLongOrNull() ?: return ""
        val millis = if (stamp < SECONDS_LIMIT) stamp * 1000 else stamp
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    /** Shows the server's message, or a network error when there is none. */
    @JvmStatic
    fun showErrorToast(context: Context, message: String?) {
        Toast.makeText(context, if (message.isNullOrEmpty()) "网络连接失败" else message, Toast.LENGTH_SHORT).show()
    }

    /** Refreshes the chat's cached name and portrait for the user. */
    @JvmStatic
    fun setUserInfo(id: String?, nickName: String?, portrait: String?) {
        RongIM.getInstance().refreshUserInfoCache(
                io.rong.imlib.model.UserInfo(id, nickName, Uri.parse(portrait ?: "")))
    }

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun finishSmartLayout(layout: SmartRefreshLayout?) {
        layout?.finishRefresh()
        layout?.finishLoadMore()
    }

    /** The picture URLs of a SEPARATOR-joined list; null where there are none. */
    @JvmStatic
    fun getPicUrlList(urls: String?): MutableList<String>? {
        return urls?.split(Constants.SEPARATOR)?.filter { it.isNotBlank() }?.toMutableList()?.takeIf { it.isNotEmpty() }
    }

    /** Opens the dialer with the number. */
    @JvmStatic
    fun call(context: Context, phone: String?) {
        startActivity(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone ?: ""))))
    }

    private fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
