package com.meldemex.qpgdj.utils

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Starts the base ad SDK; the callback learns whether it came up.
 */
object CsjAdHolder {
    fun init(appId: String, app: Application, callback: TTAdSdk.Callback) {
        // init must come before start; the callback gets the start result.
        TTAdSdk.init(app, TTAdConfig.Builder().appId(appId).build())
        TTAdSdk.start(callback)
    }
}
