package com.ds.taitiao.common

/**
 * Values the app works out at start (folders, screen sizes) and runtime switches.
 */
object Settings {
    var TEMP_PATH = ""
    var PIC_PATH = ""
    var APK_PATH = ""
    var DISPLAY_WIDTH = 0
    var DISPLAY_HEIGHT = 0
    var STATUS_BAR_HEIGHT = 0
    var DEBUG = false
    var TAG = "taitiao"
    var messageId: Int? = 0
    var GTClientId: String? = null
    const val COUNT_DOWN_TIME = 60_000L
    const val COUNT_DOWN_INTERVAL = 1_000L
}
