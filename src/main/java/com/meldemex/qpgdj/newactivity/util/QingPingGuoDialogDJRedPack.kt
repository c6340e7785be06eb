/*
 * Shows a centred prize dialog with the given message. Confirm passes the dialog itself to
 * onConfirm and leaves it open; close dismisses it. Outside touches do not close it, but the back
 * key still cancels it, since cancelable keeps its default.
 */
package com.meldemex.qpgdj.newactivity.util

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.meldemex.qpgdj.R

/**
 * 追剧红包：领取时由调用方播放激励视频，奖励到账后关闭
 */
class QingPingGuoDialogDJRedPack(context: Activity, private val msg: String, private val onConfirm: (QingPingGuoDialogDJRedPack) -> Unit) :
    Dialog(context, R.style.media_BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_djredpack)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_djredpack_msg).text = msg
        // The dialog is left open so the caller can dismiss it once its own work ends.
        findViewById<View>(R.id.tv_djredpack_confirm).setOnClickListener { onConfirm(this) }
        findViewById<View>(R.id.tv_djredpack_close).setOnClickListener { dismiss() }
        window?.setGravity(Gravity.CENTER)
    }
}
