/*
 * Fills the about screen with the app's version, its filing number and links to documents.
 * initData reads versionName from PackageManager and requests the system config, whose
 * app_beianhao fills tv_beiannum. Tapping the update row fetches the same config again and hands
 * appversioncode and android_download_url to UpdateApkHelper. Both requests run on the io
 * scheduler and deliver on the main thread; each treats code 1 as success and otherwise sends
 * value.msg or the exception message to UtilBox.postRecordError. The agreement and privacy rows
 * open WebActivity, while the filing link leaves the app through an implicit view intent.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.activity.WebActivity
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.util.UpdateApkHelper
import com.meldemex.qpgdj.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 关于我们
 */
class AboutUsDouKuaiActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_aboutus)
        val tvTitle = findViewById(R.id.tvTitle) as TextView
        tvTitle.setText("关于我们")
    }

    override fun initData() {
        geiDKBeiAn()
        // On NameNotFoundException the name falls back to an empty string, so the label then shows
        // only its prefix.
        val versionName: String = try {
            packageManager.getPackageInfo(packageName,0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
        val tv_version = findViewById(R.id.tv_version) as TextView
        tv_version.setText("版本"+versionName)
    }

    /**
     * Called once from initData. On a non-1 code or an error, tv_beiannum is left unchanged.
     */
    private fun geiDKBeiAn(){
        RetrofitManager.getInstance()
            .apiService
            .getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
                    if (value.code == 1) {
                        setUIData(value)
                    } else {
                        UtilBox.postRecordError(this@AboutUsDouKuaiActivity,value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // A null message becomes the text "null", because Kotlin's toString on a
                    // nullable value returns that text.
                    UtilBox.postRecordError(this@AboutUsDouKuaiActivity,e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Called only after a code 1 response.
     */
    private fun setUIData(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
        val tv_beiannum = findViewById(R.id.tv_beiannum) as TextView
        tv_beiannum.setText("APP备案编号："+value.data.app_beianhao)
    }

    override fun setListener() {
        // Every click starts a fresh config request; the result from geiDKBeiAn is not reused.
        val ll_bbgx = findViewById(R.id.ll_bbgx) as LinearLayout//检查更新
        ll_bbgx.setOnClickListener {
            getVersionCheck()
        }
        val tv_cxlj = findViewById(R.id.tv_cxlj) as TextView//进入链接
        tv_cxlj.setOnClickListener {
            goWebURL()
        }
        val llCancle = findViewById(R.id.allBack) as LinearLayout
        llCancle.setOnClickListener {
            finish()
        }
        val ll_yhxy = findViewById(R.id.ll_yhxy) as LinearLayout//用户协议
        ll_yhxy.setOnClickListener {
            gowebXieYi("https://docs.app.example/article/用户协议.html",0)
        }
        val ll_yszc = findViewById(R.id.ll_yszc) as LinearLayout//隐私政策
        ll_yszc.setOnClickListener {
            gowebXieYi("https://docs.app.example/article/隐私政策.html",1)
        }
    }

    /**
     * type tells WebActivity which document is being shown: 0 for the user agreement, 1 for the
     * privacy policy.
     */
    private fun gowebXieYi(data:String,type:Int) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("data", data)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * The implicit ACTION_VIEW intent lets the system choose the app that opens the address,
     * rather than WebActivity.
     */
    private fun goWebURL() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("https://beian.miit.gov.cn/")
        startActivity(intent)
    }

    /**
     * Sends the same request as geiDKBeiAn, but on success it passes this activity, the server's
     * version code and the download URL to UpdateApkHelper.
     */
    private fun getVersionCheck(){
        RetrofitManager.getInstance()
            .apiService
            .getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
                    if (value.code == 1) {
                        UpdateApkHelper.getInstance().checkVersion(this@AboutUsDouKuaiActivity, value.data.appversioncode,value.data.android_download_url)
                    } else {
                        UtilBox.postRecordError(this@AboutUsDouKuaiActivity,value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@AboutUsDouKuaiActivity,e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

}
