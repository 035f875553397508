package com.ds.taitiao.result.mine

/**
 *
 * 签到页结果集
 *
 */
class SignPageResult
