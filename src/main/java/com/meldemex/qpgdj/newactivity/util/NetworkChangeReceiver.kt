/*
 * Turns every connectivity broadcast into a plain String post on the default EventBus, so
 * subscribers match text instead of reading network details.
 */
package com.meldemex.qpgdj.newactivity.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.greenrobot.eventbus.EventBus

/**
 * On each connectivity change posts "无网络" or "有网络" on EventBus.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as disconnected, since null?.isConnected == true is false.
        val connected = manager.activeNetworkInfo?.isConnected == true
        EventBus.getDefault().post(if (connected) "有网络" else "无网络")
    }
}
