/*
 * Holds the ad SDK site id and a settings file name built from it at compile time.
 */
package com.meldemex.qpgdj

object DemoConst {
    const val SITE_ID = "YOUR_CSJ_SITE_ID"
    const val SDK_SETTINGS_CONFIG = "SDK_Setting_$SITE_ID.json"
}
