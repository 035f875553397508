package com.ds.taitiao.util

/**
 * 通用方法工具类
 */
object CommonUtils
