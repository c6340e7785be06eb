/*
 * Shows a contact screen filled from the server's system config. initView sets the layout and
 * title, and it must run before setUIData and setListener, because both look up views in that
 * layout. initData fetches the config on an io thread and delivers it on the main thread. There, a
 * code of 1 fills the image and two text rows, and any other code shows the server's message.
 * Request errors are passed to UtilBox.postRecordError.
 */
package com.meldemex.qpgdj.newactivity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.util.GlideUtil
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.util.UtilBox

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CustomerDouKuaiServiceActivity : BaseActivity() {


    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_customerservice)
        findViewById<TextView>(R.id.tvTitle).text = "联系我们"
    }

    override fun initData() {

        RetrofitManager.getInstance().apiService.getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {

                    // Only code 1 counts as success, and value.data is read only on that path.
                    if (value.code == 1) {

                        setUIData(value)


                    } else {
                        ToastUtils.showToastLong(
                            this@CustomerDouKuaiServiceActivity,
                            value.msg
                        )
                    }

                }

                override fun onError(e: Throwable) {

                    // When the throwable has no message, calling toString on the null message
                    // yields the text null.
                    UtilBox.postRecordError(this@CustomerDouKuaiServiceActivity, e.message.toString())

                }

                override fun onComplete() {


                }

            })
    }

    /**
     * Runs on the main thread from onNext, so it can set views directly.
     */
    private fun setUIData(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {


        GlideUtil.loadImgCenterInside(mContext, findViewById(R.id.iv_kefuimg), value.data.kefulinkimg)
        findViewById<TextView>(R.id.tv_kefuweixin).text = value.data.kefu_weixin
        findViewById<TextView>(R.id.tv_kefuyouxiang).text = value.data.kefu_email
    }


    override fun setListener() {

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }
}
