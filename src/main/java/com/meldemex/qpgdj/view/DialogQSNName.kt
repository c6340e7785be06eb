/*
 * Building the dialog shows it at once. Each button dismisses it before telling the listener, and
 * no back key or outside touch can close it.
 */
package com.meldemex.qpgdj.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.meldemex.qpgdj.R

/**
 * 青少年模式每日提示：构造即显示；msg 为空时显示默认说明
 */
class DialogQSNName(
    context: Activity,
    private val msg: String,
    private val listener: setOnDialogClickListener
) : Dialog(context, R.style.media_BottomDialog) {

    interface setOnDialogClickListener {
        fun onClick(view: View?)
        fun goTeenagers(view: View?)
    }

    init {
        // This runs after the constructor properties are assigned, so onCreate, triggered by show,
        // already sees msg and listener.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_qsn_name)
        setCancelable(false)
        // Only an exactly empty msg picks the default text; whitespace is shown as given.
        findViewById<TextView>(R.id.tv_qsn_msg).text = if (msg != "") msg
            else "为呵护未成年人健康成长，本应用推出青少年模式。开启后每日使用时长不超过60分钟，关闭需输入独立密码。"
        // Dismissing first lets the listener open another screen with this dialog already gone.
        findViewById<View>(R.id.tv_qsn_know).setOnClickListener { v ->
            dismiss()
            listener.onClick(v)
        }
        findViewById<View>(R.id.tv_qsn_go).setOnClickListener { v ->
            dismiss()
            listener.goTeenagers(v)
        }
        window?.setGravity(Gravity.CENTER)
    }
}
