package com.ds.taitiao.service

import com.igexin.sdk.PushService

/**
 * The push SDK's service, started by PushManager.initialize from MainActivity.
 */
class GeTuiPushService : PushService()
