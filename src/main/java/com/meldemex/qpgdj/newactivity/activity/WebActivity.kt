/*
 * Loads the "data" extra's address in a WebView and titles the screen from the "type" extra.
 */
package com.meldemex.qpgdj.newactivity.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.BaseActivity

/**
 * 协议网页：data 为地址，type 0 用户协议、1 隐私政策、6 注销须知
 */
class WebActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_web)
        // A missing type extra reads as 0 and takes the first title; any value other than 0, 1 or
        // 6 leaves the title empty.
        findViewById<TextView>(R.id.tvTitle).text = when (intent.getIntExtra("type", 0)) {
            0 -> "用户协议"
            1 -> "隐私政策"
            6 -> "注销须知"
            else -> ""
        }
    }

    override fun initData() {
        val wv = findViewById<WebView>(R.id.wv_web)
        // Setting a plain WebViewClient keeps link taps loading inside this WebView instead of
        // opening another app.
        wv.settings.javaScriptEnabled = true
        wv.webViewClient = WebViewClient()
        // A missing data extra loads an empty URL.
        wv.loadUrl(intent.getStringExtra("data") ?: "")
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener { finish() }
    }
}
