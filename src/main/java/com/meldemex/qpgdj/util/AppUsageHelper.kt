package com.meldemex.qpgdj.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings

/**
 * This app's foreground time from the system usage stats, for the teenager-mode time limit.
 */
object AppUsageHelper {

    /** Milliseconds this app was in the foreground from startMillis until now. */
    fun getStatsInfoOfToday(context: Context, startMillis: Long): Long {
        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        val events = usm.queryEvents(startMillis, now)
        val event = UsageEvents.Event()
        var total = 0L
        // since is -1 while no foreground span is open; a repeated MOVE_TO_FOREGROUND keeps the
        // earliest start.
        var since = -1L
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.packageName != context.packageName) continue
            if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                if (since < 0) since = event.timeStamp
            } else if (event.eventType == UsageEvents.Event.MOVE_TO_BACKGROUND && since >= 0) {
                total += event.timeStamp - since
                since = -1
            }
        }
        // Still in the foreground: the open span counts up to now, e.g. a foreground 300000 ms ago
        // adds 300000.
        if (since >= 0) total += now - since
        return total
    }

    /** Whether the user has granted this app usage access. */
    fun isUsageAccessGranted(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Any mode but MODE_ALLOWED, MODE_DEFAULT included, counts as not granted.
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    fun isStatsEnabled(context: Context): Boolean = isUsageAccessGranted(context)

    /** Opens the usage-access settings; the result comes back with requestCode. */
    fun requestStats(activity: Activity, requestCode: Int) {
        // The settings screen sends back no grant flag, so check isUsageAccessGranted again when
        // it returns.
        activity.startActivityForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode)
    }
}
