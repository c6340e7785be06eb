/*
 * Reports the feature as enabled when the stored switch state equals 1 or the local override is
 * set.
 */
package com.bytedance.sdk.djx.proguard.setting

import com.bytedance.sdk.djx.proguard.config.SettingData
import kotlin.jvm.JvmStatic

object SettingsHelper {

    /**
     * Held only in memory, so it is false again in a new process.
     */
    private var forceEnabled = false
    @JvmStatic
    fun isEnabled(): Boolean {
        return SettingData.getInstance().switchState == 1 || forceEnabled
    }

    @JvmStatic
    fun setForceEnabled(enabled: Boolean) {
        forceEnabled = enabled
    }
}
