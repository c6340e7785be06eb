/*
 * Shows the account's phone number and a logout entry when the user is logged in. When logged out,
 * it shows a placeholder and the phone row opens login instead. Login and logout run as child
 * screens whose result code 1 tells this screen to refresh its display or to close.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.model.MySelfInfo
import kotlinx.android.synthetic.main.activity_security.*

class SecurityDouKuaiActivity : BaseActivity() {
    // Selector values for goActivity, not request codes.
    private var LOGIN = 0
    private var LOGOUT = 1

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_security)
        tvTitle.text = "账号信息"
    }

    override fun initData() {
        if (MySelfInfo.getInstance().isLogin) {
            ll_numlogout.visibility = View.VISIBLE
            tv_phonenum.text = MySelfInfo.getInstance().mobile
        } else {
            ll_numlogout.visibility = View.GONE
            tv_phonenum.text = "未登录"
        }
    }

    override fun setListener() {
        allBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        ll_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The phone row reacts only while logged out.
                if (!MySelfInfo.getInstance().isLogin) {
                    goActivity(LOGIN)
                }
            }
        })
        ll_numlogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goActivity(LOGOUT)
            }
        })
    }
    private fun goActivity(type: Int) {
        if (type == LOGIN) {
            val intent = Intent(mContext, NewQingPingGuoLoginActivity::class.java)
            // Request code 200 is matched in onActivityResult to refresh the display after login.
            startActivityForResult(intent, 200)
        } else if (type == LOGOUT) {
            val intent = Intent(mContext, AccountDouKuaiLogoutActivity::class.java)
            startActivityForResult(intent, 300)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 1 is taken as success. The number is re-read from MySelfInfo after
        // login.
        if (requestCode == 200 && resultCode == 1) {
            ll_numlogout.visibility = View.VISIBLE
            tv_phonenum.text = MySelfInfo.getInstance().mobile
        } else if (requestCode == 300 && resultCode == 1){
            // Passes the logout success back to the caller before closing.
            setResult(1,Intent())
            finish()
        }
    }
}
