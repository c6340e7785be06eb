/*
 * Lets the user request account cancellation after agreeing to the cancellation notice. initData
 * loads the notice into a WebView with JavaScript and overview mode turned on. Tapping the circle
 * image toggles status and swaps between the selected and unselected images. Confirming while
 * status is true clears MySelfInfo and the token held by RetrofitManager, returns result code 1
 * and finishes; confirming without agreement only shows a toast.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.activity.WebActivity
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.util.ToastUtils

/**
 * 申请账号注销
 */
class AccountDouKuaiLogoutActivity : BaseActivity() {
    /**
     * Agreement flag toggled by iv_dkal_selected. It starts false, so confirm is refused until the
     * circle has been tapped an odd number of times.
     */
    var status=false
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_accountlogout)
        val tvTitle = findViewById(R.id.tvTitle) as TextView
        tvTitle.setText("申请账号注销")
    }

    override fun initData() {
        val wvDKLogout = findViewById(R.id.wv_dklogout) as WebView
        wvDKLogout.getSettings().setJavaScriptEnabled(true)
        wvDKLogout.getSettings().setLoadsImagesAutomatically(true)
        wvDKLogout.setVerticalScrollBarEnabled(false)
        wvDKLogout.getSettings().setJavaScriptEnabled(true)
        wvDKLogout.getSettings().setUseWideViewPort(true)
        wvDKLogout.getSettings().setLoadWithOverviewMode(true)
        wvDKLogout.setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent));
        // This runs after the transparent color, so the white resource is the background that
        // stays.
        wvDKLogout.setBackgroundResource(R.color.white);
        wvDKLogout.loadUrl("https://docs.app.example/article/注销须知.html")
    }

    override fun setListener() {
        val btn_dkzxxy = findViewById(R.id.btn_dkzxxy) as TextView
        btn_dkzxxy.setOnClickListener {
            // Opens the same notice page that is shown inline, this time full screen in
            // WebActivity.
            goActivity("https://docs.app.example/article/注销须知.html")
        }
        val llCancle = findViewById(R.id.allBack) as LinearLayout
        llCancle.setOnClickListener {
            finish()
        }

        val ivCircleSelected = findViewById<ImageView>(R.id.iv_dkal_selected)
        ivCircleSelected.setOnClickListener {
            if(!status){
                status = true
                val ivCircleSelected = findViewById<ImageView>(R.id.iv_dkal_selected)
                ivCircleSelected.setBackgroundResource(R.mipmap.selected)
            }else{
                status = false
                val ivCircleSelected = findViewById<ImageView>(R.id.iv_dkal_selected)
                ivCircleSelected.setBackgroundResource(R.mipmap.unselected)
            }
        }

        val btn_dkconfirmlogout = findViewById(R.id.btn_dkconfirmlogout) as TextView
        btn_dkconfirmlogout.setOnClickListener {
            if(status){
                // Session data is cleared before the result is set, so the caller receives code 1
                // only after reset and resetToken have run.
                MySelfInfo.getInstance().reset(this)
                RetrofitManager.getInstance().resetToken()
                setResult(1, Intent())
                finish()
            }else{
                ToastUtils.showToastLong(mContext,"请先同意协议")
            }
        }
    }

    private fun goActivity(url:String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("data", url)
        // 6 marks the cancellation notice for WebActivity.
        intent.putExtra("type", 6)//注销url
        startActivity(intent)
    }

}
