/*
 * Settings screen with a logout row, an account security entry and an on/off switch stored locally
 * under the key index. initView makes the status bar transparent with dark icons before setting
 * the layout. initData sets the switch image from the stored value and shows logout only when
 * AppUtils.dkisLogin reports a login. Tapping the switch flips the stored value between 0 and 1
 * and redraws from storage, and returning from the security screen with result code 1 reruns
 * initData.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.util.AppUtils
import com.meldemex.qpgdj.utils.LocalDataConfigImpl

class MyDouKuaiSettingActivity : BaseActivity() {


    /**
     * Mirrors the stored index value. Only 0 and 1 are handled, so any other stored value leaves
     * the image unchanged and makes the switch tap do nothing.
     */
    var indexpox: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }



        setContentView(R.layout.activity_mysetting)
        findViewById<TextView>(R.id.tvTitle).text = "设置"
    }

    override fun initData() {

        setgexinghuaOpen()


        if (!AppUtils.dkisLogin()) {
            findViewById<TextView>(R.id.tv_outlogin).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_outlogin).visibility = View.VISIBLE
        }

    }

    private fun setgexinghuaOpen() {
        // Reads 0 when nothing is stored, which shows the closed image.
        indexpox = LocalDataConfigImpl.getLocalDataConfigImpl().getInt("index", 0)
        if (indexpox == 0) {
            findViewById<ImageView>(R.id.iv_open).setBackgroundResource(R.mipmap.close)
        } else if (indexpox == 1) {
            findViewById<ImageView>(R.id.iv_open).setBackgroundResource(R.mipmap.open)
        }
    }

    override fun setListener() {

        findViewById<TextView>(R.id.tv_outlogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                // Logout resets the saved user info and the network token, then closes; no server
                // call is made here.
                MySelfInfo.getInstance().reset(this@MyDouKuaiSettingActivity)

                RetrofitManager.getInstance().resetToken()

                finish()
            }

        })

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()
            }

        })


        findViewById<LinearLayout>(R.id.ll_account_security).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                val intent = Intent(mContext, SecurityDouKuaiActivity::class.java)
                // Request code 200 is checked in onActivityResult.
                startActivityForResult(intent, 200)
            }

        })


        findViewById<LinearLayout>(R.id.ll_push).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (indexpox == 0) {
                    indexpox = 1
                    LocalDataConfigImpl.getLocalDataConfigImpl().setInt("index", indexpox)
                } else if (indexpox == 1) {
                    indexpox = 0
                    LocalDataConfigImpl.getLocalDataConfigImpl().setInt("index", indexpox)
                }
                setgexinghuaOpen()


            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from request 200 refreshes the switch and the visibility of the
        // logout row; other results leave the screen unchanged.
        if (requestCode == 200 && resultCode == 1) {
            initData()
        }
    }
}
