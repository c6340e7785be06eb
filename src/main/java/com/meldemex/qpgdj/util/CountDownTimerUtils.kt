package com.meldemex.qpgdj.util

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Send-code countdown on a button: it shows the seconds left and stays disabled until the end.
 */
class CountDownTimerUtils(private val textView: TextView, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Disabled again on every tick, so the button cannot be clicked before onFinish.
        textView.isClickable = false
        // Integer division truncates: 59999 ms left shows 59.
        textView.text = "${millisUntilFinished / 1000}秒后重新获取"
    }

    override fun onFinish() {
        textView.text = "重新获取验证码"
        textView.isClickable = true
    }
}
