/*
 * Holds constants for other code: the backend base URL, third-party login ids and scopes, Intent
 * extra keys, request codes and stored-user keys. BASE_API is a getter, so each read looks up the
 * system property again.
 */
package com.ds.taitiao.common

/**
 * App-wide keys and settings.
 */
object Constants {

    /** The backend's base URL (ends in "/"): the system property taitiao.api, else this machine. */
    val BASE_API: String get() = System.getProperty("taitiao.api", "http://127.0.0.1:8080/")
    /**
     * CommonUtils.getPicUrlList splits joined picture URLs on this comma.
     */
    val SEPARATOR = ","

    val WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"
    val WEXIN_SCOPE_USER_INFO = "snsapi_userinfo"
    val QQ_APP_ID = "YOUR_QQ_APP_ID"
    val S_APP_KEY = "YOUR_WEIBO_APP_KEY"
    val REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"
    val SCOPE = "all"

    val INTENT_EXTRA = "intent_extra"
    val INTENT_EXTRA_ID = "intent_extra_id"
    val INTENT_EXTRA_TYPE = "intent_extra_type"
    val INTENT_EXTRA_PROVINCE = "intent_extra_province"
    val INTENT_EXTRA_CITY = "intent_extra_city"
    val INTENT_EXTRA_AREA = "intent_extra_area"
    /**
     * Has the same value as INTENT_EXTRA_ID, so an extra written under either name is read under
     * the other.
     */
    val PERSONAL_MSG_NOTIFICATION_ID = INTENT_EXTRA_ID

    /**
     * The three codes differ, so a result handler can tell camera, gallery and crop apart.
     */
    val REQUEST_CODE_CAMERA = 101
    val REQUEST_CODE_GALLERY = 102
    val REQUEST_CODE_CROP = 103

    val PREFS_USER_FILE_NAME = "user_info"
    val PHONE = "phone"
    val USERID = "user_id"
    val NAME = "name"
    val PASSWORD = "password"
    val AVATER = "avater"
    val PROVINCE = "province"
    val CITY = "city"
    val AREA = "area"
    val SEX = "sex"
    val EMAIL = "email"
    val BIRTHDAY = "birthday"
    val DELFLAG = "del_flag"
    val POINT = "point"
    val ASSESS_TOKEN = "access_token"
}
