/*
 * Shows the user's bound Alipay name and account, lets them edit both, and sends the new pair to
 * the server. getUserInfo reads the stored token and fills the two fields and the button label
 * from the user info. The button's listener requires both fields to be non-empty and then calls
 * bindAli with the current field text. On success the screen finishes with result code 1. Server
 * error codes and request errors go to UtilBox.postRecordError and leave the screen open.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean
import com.meldemex.qpgdj.newactivity.bean.QingPingGuoBindAliReserveEntity
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.LocalDataConfigImpl

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
*   Description:绑定支付宝账号界面
*/
class QingPingGuoBindAliActivity : BaseActivity(){

    /**
     * Hold the bound name and account from the last user info response; they stay empty until it
     * arrives.
     */
    var name: String = ""
    var account: String = ""
    override fun initView(savedInstanceState: Bundle?) {
        // Every later findViewById in this class depends on this layout, so the ids used in
        // setListener and in the callbacks must exist in it.
        setContentView(R.layout.activity_bindali)
        val tvTitle: TextView = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "立即绑定"
    }

    override fun initData() {
        getUserInfo()
    }

    private fun getUserInfo() {
        // A missing token is read as an empty string and is still sent; the server's answer
        // decides the outcome.
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token","")
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {
                override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
                    // An account counts as bound only when both values are non-empty. Example:
                    // name "A" with account "" takes the else branch, which clears both inputs and
                    // shows the bind label.
                    if(value.code == 1){
                        name = value.data!!.userinfo.bind_ali_name
                        account = value.data!!.userinfo.bind_ali_account
                        if(name != "" && account != ""){
                            val btn_bindali = findViewById<TextView>(R.id.btn_bindali_bd)
                            btn_bindali.text = "立即修改"
                            val et_bindali_name = findViewById<EditText>(R.id.et_bindali_name)
                            et_bindali_name.setText(name)
                            val et_bindali_num = findViewById<EditText>(R.id.et_bindali_num)
                            et_bindali_num.setText(account)
                        }else{
                            val btn_bindali = findViewById<TextView>(R.id.btn_bindali_bd)
                            btn_bindali.text = "立即绑定"
                            val et_bindali_name = findViewById<EditText>(R.id.et_bindali_name)
                            et_bindali_name.setText("")
                            val et_bindali_num = findViewById<EditText>(R.id.et_bindali_num)
                            et_bindali_num.setText("")
                        }

                    }else{
                        // Any code other than 1 reports the server msg; the fields keep whatever
                        // they already held.
                        UtilBox.postRecordError(this@QingPingGuoBindAliActivity,value.msg)
                    }
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    // A null message is reported as the text "null" through toString.
                    UtilBox.postRecordError(this@QingPingGuoBindAliActivity,e.message.toString())
                }

            })

    }


    override fun setListener() {
        // Tapping the back area closes the screen without setting a result.
        val outViewContainer = findViewById<LinearLayout>(R.id.allBack)
        outViewContainer.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
//        绑定支付宝账号
        val btn_bindali = findViewById<TextView>(R.id.btn_bindali_bd)
        // One button serves both binding and changing; its label only reflects what was loaded.
        btn_bindali.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an exactly empty string is rejected, so "  " passes. The name is checked
                // first, so when both fields are empty only the name prompt appears.
                if (findViewById<EditText>(R.id.et_bindali_name).text.toString() == ""){
                    ToastUtils.showToastLong(mContext,"请输入真实姓名")
                    return
                }else if (findViewById<EditText>(R.id.et_bindali_num).text.toString() == ""){
                    ToastUtils.showToastLong(mContext,"请输入支付宝账号")
                    return
                }else{
                    bindAli()
                }

            }
        })
    }

    private fun bindAli() {
        val bindAliReserveEntity = QingPingGuoBindAliReserveEntity()
        // Values are read from the inputs at tap time, not from the name and account properties,
        // so the user's edits are what gets sent.
        bindAliReserveEntity.bind_ali_account = findViewById<EditText>(R.id.et_bindali_num).text.toString()
        bindAliReserveEntity.bind_ali_name = findViewById<EditText>(R.id.et_bindali_name).text.toString()
        RetrofitManager.getInstance().apiService.bindali(bindAliReserveEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>>{
                override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
                    if(value.code == 1){
                        Toast.makeText(mContext, "绑定成功",Toast.LENGTH_LONG).show()
                        // The caller gets result code 1 with an empty Intent; the new name and
                        // account are not passed back.
                        setResult(1,Intent())
                        finish()
                    }else{
                        // On failure the screen stays open with the entered values, so the user
                        // can tap again.
                        UtilBox.postRecordError(this@QingPingGuoBindAliActivity,value.msg)
                    }
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@QingPingGuoBindAliActivity,e.message.toString())
                }

            })
    }


}
