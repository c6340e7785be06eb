/*
 * Runs a password-protected on/off mode screen and stores its state through LocalDataConfigImpl
 * under the keys "isqsn", "qsnpassword", "qsnStartTime" and "timeout". initView loads the "isqsn"
 * and "timeout" flags, and initData picks the labels from them. The button calls goStart, which
 * either shows the password panel or asks for usage access with request code 1000;
 * onActivityResult handles that request. Each completed code from the SplitEditText goes to
 * startTeenagers. Turning the mode on takes two matching entries, and turning it off checks the
 * stored password; the back control goes through goFinish.
 */
package com.meldemex.qpgdj.newactivity.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.BaseActivity
import com.meldemex.qpgdj.util.AppUsageHelper
import com.meldemex.qpgdj.util.SplitEditText
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import kotlinx.android.synthetic.main.activity_teenagers.*

class DouKuaiTeenagersActivity : BaseActivity() {
    // Loaded from "isqsn" in initView; decides whether startTeenagers checks a password to turn
    // the mode off or collects a new one to turn it on.
    private var isqingshaonian = false
    // Loaded from "timeout"; goFinish reads it again, and it decides whether leaving sends the
    // user to the home screen.
    private  var timeout: Boolean = false

    // initData builds its labels from the flag loaded here, so it gives wrong text if the flag is
    // not loaded first.
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_teenagers)
        // Gives focus to the code field so the keyboard shown later types into it.
        et_qsn_code.requestFocus()
        tvTitle.text = "青少年模式"
        isqingshaonian = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
        timeout = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("timeout", false)
    }

    override fun initData() {
        if (isqingshaonian) {
            tv_qingshaonian.text = "青少年模式已开启"
            btn_teenagers.text = "关闭青少年模式"
            tv_qsnpassword.text = "输入独立密码关闭青少年模式"
        } else {
            tv_qingshaonian.text = "青少年模式未开启"
            btn_teenagers.text = "开启青少年模式"
            tv_qsnpassword.text = "设置独立密码开启青少年模式"

        }
    }

    // Request code 1000 is the one goStart passes to requestStats. If access was granted, this
    // repeats goStart's switch to the password panel; otherwise it only shows a toast and leaves
    // the panels as they were.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> {
                if (AppUsageHelper.isStatsEnabled(this)) {
                    ll_qingshaonian.visibility = View.GONE
                    ll_qsnpassword.visibility = View.VISIBLE
                    // Showing the keyboard is posted 100 ms later, so it runs after the visibility
                    // change rather than in the same pass.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            var imm =
                                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(et_qsn_code, 0)
                        }
                    }, 100)
                } else {
                    Toast.makeText(this, "未开启权限无法使用青少年模式", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun setListener() {
        allBack.setOnClickListener { goFinish() }
        btn_teenagers.setOnClickListener { goStart() }
        // Fires once every box of the split field is filled and passes the whole code as one
        // string.
        et_qsn_code.setOnTextInputListener(object : SplitEditText.OnSimpleTextInputListener() {
            override fun onTextInputCompleted(password: String?) {
                startTeenagers(isqingshaonian, password)
            }
        })
    }

    // Step of the turn-on flow: 1 waits for the first entry and 2 waits for the confirmation;
    // firstNum keeps the first entry between the two steps.
    private var index = 1
    private var firstNum = ""
    // Compares the completed code with either the stored password or the first entry, then writes
    // the new state and closes the screen on success. On a mismatch it only shows a toast and
    // keeps the screen open.
    private fun startTeenagers(isqsn: Boolean, password: String?) {
        if (isqsn) {
            var qsnpassword =
                    LocalDataConfigImpl.getLocalDataConfigImpl().getString("qsnpassword", "")
            // If no password was ever saved, the stored value falls back to the empty default.
            if (password!!.equals(qsnpassword)){
                // All four keys go back to their off values: the start time becomes 0 and the
                // password is cleared, so a later turn-on starts fresh.
                LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("isqsn", false)
                LocalDataConfigImpl.getLocalDataConfigImpl().setLong("qsnStartTime", 0)
                LocalDataConfigImpl.getLocalDataConfigImpl().setString("qsnpassword", "")
                LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("timeout", false)
                var imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    et_qsn_code.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                ToastUtils.showToastLong(this, "已关闭青少年模式")
                finish()
            }else{
                ToastUtils.showToastLong(this, "密码错误")
            }
        } else {
            // Example: entering 1234 moves index to 2, keeps "1234" in firstNum and clears the
            // field. Entering 1234 again saves it, while 5678 shows a mismatch toast. index stays
            // 2 after a mismatch, so the next try is checked against 1234 again.
            if (index == 1) {
                index = 2
                firstNum = password!!
                // Empties the field so the same widget takes the confirmation entry.
                et_qsn_code.setText("")
                tv_qsnpassword.text = "确认密码"
            } else if (index == 2) {
                if (password!!.equals(firstNum)) {
                    LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("isqsn", true)
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("qsnpassword", password)
                    var imm =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        et_qsn_code.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    ToastUtils.showToastLong(this, "已开启青少年模式")
                    // Records when the mode was turned on in epoch milliseconds; turning it off
                    // resets this to 0.
                    LocalDataConfigImpl.getLocalDataConfigImpl()
                            .setLong("qsnStartTime", System.currentTimeMillis())
                    finish()
                } else {
                    ToastUtils.showToastLong(this, "两次密码不一致")
                }
            }
        }
    }

    // If usage access is already granted, shows the panel and keyboard at once; otherwise the flow
    // continues in onActivityResult.
    private fun goStart() {
        if (AppUsageHelper.isUsageAccessGranted(this)) {
            ll_qingshaonian.visibility = View.GONE
            ll_qsnpassword.visibility = View.VISIBLE
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    var imm =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(et_qsn_code, 0)
                }
            }, 100)
        } else {
            AppUsageHelper.requestStats(this, 1000)
        }
    }

    // Reads both flags from storage again instead of trusting the fields. Only when "isqsn" and
    // "timeout" are both true does it open the home screen in a new task and end the process with
    // System.exit(0); every other case just finishes.
    private fun goFinish() {
        isqingshaonian = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
        timeout = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("timeout", false)

        if (isqingshaonian) {
            if (timeout) {
                val home = Intent(Intent.ACTION_MAIN)
                home.addCategory(Intent.CATEGORY_HOME)
                home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                this.startActivity(home)
                System.exit(0)
                finish()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
