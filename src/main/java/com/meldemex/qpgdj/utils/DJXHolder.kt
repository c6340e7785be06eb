package com.meldemex.qpgdj.utils

import android.app.Application
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.meldemex.qpgdj.DemoConst

/**
 * Initialises and starts the drama SDK with the settings file DemoConst names, then reports the
 * start result.
 */
object DJXHolder {
    fun init(app: Application, callback: (Boolean) -> Unit) {
        // debug is on in every build.
        DJXSdk.init(app, DemoConst.SDK_SETTINGS_CONFIG, DJXSdkConfig.Builder().debug(true).build())
        // Only the success flag is passed on; the other two results are dropped.
        DJXSdk.start { isSuccess, _, _ -> callback(isSuccess) }
    }
}
