package com.meldemex.qpgdj.util

import android.content.Context
import com.umeng.commonsdk.UMConfigure

/**
 * Analytics init; runs after UMConfigure.preInit, which already holds the app key.
 */
class UmInitConfig {
    fun UMinit(context: Context) {
        // The null app key relies on the one given to preInit.
        UMConfigure.init(context, null, "yingyongbao", UMConfigure.DEVICE_TYPE_PHONE, null)
    }
}
