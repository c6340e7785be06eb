/*
 * Presents a centred dialog where the user types a uid and logs in to the DJX SDK with it.
 * onCreate fills the field from LoginActivity.uid, and the login button calls login(). login()
 * signs a request that carries the uid as ouid and passes only the resulting string to
 * DJXSdk.service().login. On success the uid is saved, the listener from setLoginListener runs and
 * the dialog closes. On error a toast shows the SDK code and message, and the dialog also closes.
 */
package com.meldemex.qpgdj.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.model.DJXUser
import com.bytedance.sdk.djx.proguard.dynamic.DynamicManager
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.login.LoginActivity
import com.meldemex.qpgdj.utils.SignUtil

class LoginDialog(context: Context) : Dialog(context, R.style.media_BottomDialog) {
    private var runnableListener: Runnable? = null
    /**
     * This is lazy so the lookup happens on first use, after setContentView in onCreate. Reading
     * it before onCreate would find no view.
     */
    private val etUid by lazy { findViewById<EditText>(R.id.et_login_uid) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow()?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_login)
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.iv_login_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tv_login_btn_login)?.setOnClickListener {
            login()
        }

        // The field is left empty when no uid is stored.
        etUid.setText(LoginActivity.uid ?: "")
    }

    private fun login() {
        val uid = etUid.text.toString()
        // Only an empty string is rejected here. Input made only of spaces still goes on to
        // signing.
        if(uid.length == 0) {
            Toast.makeText(context, "用户uid为空", Toast.LENGTH_LONG).show()
            return
        }

        val nonce = SignUtil.nonce()
        // Milliseconds divided by 1000 give whole seconds. For example, 1700000000123 becomes
        // 1700000000.
        val timestamp: Long = System.currentTimeMillis() / 1000
        val others: MutableMap<String?, String?> = HashMap<String?, String?>()
        others.put("ouid", uid)
        // The sign string is built from the SDK's secure key, the nonce, the timestamp and the
        // ouid map. The login call receives only this string.
        val signString = DJXSdk.service().getSignString(DynamicManager.getInstance().secureKey, nonce, timestamp, others)

        DJXSdk.service().login(signString, object : IDJXService.IDJXCallback<DJXUser> {
            override fun onSuccess(data: DJXUser?, others: DJXOthers?) {
                // The uid is stored only on success, so a failed attempt keeps whatever uid was
                // saved before.
                LoginActivity.saveUid(uid)
                Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show()
                // The listener runs before dismiss and is skipped when setLoginListener was never
                // called or was given null.
                runnableListener?.run()
                dismiss()
            }

            override fun onError(error: DJXError) {
                Toast.makeText(context, "登录失败：" + error.code + ", " + error.msg, Toast.LENGTH_LONG).show()
                // A failure also closes the dialog, so retrying means showing it again.
                dismiss()
            }
        })
    }

    /**
     * Returns this, so the call can be chained after the constructor.
     */
    fun setLoginListener(runnable: Runnable?): LoginDialog {
        runnableListener = runnable
        return this
    }

    override fun show() {
        super.show()
        this.getWindow()?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            // This dialog sits at the centre of the screen rather than the bottom, with full width
            // and wrapped height.
            it.setGravity(Gravity.CENTER)
            val lp = it.attributes
            lp?.let {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window?.attributes = lp
            }
        }
    }
}
