package com.meldemex.qpgdj.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

/**
 * Compares the server's version code with the installed one and, when the server's is newer,
 * offers the download (opened by the system for the given url).
 */
class UpdateApkHelper private constructor() {

    fun checkVersion(activity: Activity, serverVersionCode: String, url: String) {
        // A blank or non-numeric server code returns without a dialog.
        val serverCode = serverVersionCode.trim().toIntOrNull() ?: return
        @Suppress("DEPRECATION")
        val installedCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        // Only a strictly higher code offers an update: "12" against 11 does, 11 against 11 does
        // not.
        if (serverCode <= installedCode) return
        AlertDialog.Builder(activity)
            .setTitle("发现新版本")
            .setMessage("有新版本可以下载，是否现在更新？")
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            .setNegativeButton("以后再说", null)
            .show()
    }

    companion object {
        /**
         * Created eagerly with the class; getInstance always returns this one.
         */
        private val helper = UpdateApkHelper()

        fun getInstance() = helper
    }
}
