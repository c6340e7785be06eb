/*
 * Runs a login screen that signs the user in either through WeChat authorization or with a phone
 * number and SMS code. initView inflates the layout, registers the activity on the default
 * EventBus and asks the server for system config, which shows or hides the SMS section and the
 * WeChat button and supplies wxappId. wcLogin only sends the WeChat auth request; the returned
 * code reaches the activity through onEventMainThread, which calls getAccessToken. The SMS path is
 * sendLoginMessage followed by goToLogin. Both successful paths copy the user into the MySelfInfo
 * singleton, persist the token and the raw response, call setResult(1) and finish.
 */
package com.meldemex.qpgdj.newactivity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.newactivity.activity.WebActivity
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.AppDouKuaiConfigBean
import com.meldemex.qpgdj.newactivity.bean.LoginReserveEntity
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean
import com.meldemex.qpgdj.newactivity.bean.SendDouKuaiMessageBean
import com.meldemex.qpgdj.newactivity.bean.SendDouKuaiMessageReserveEntity
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.newactivity.bean.WeiXin
import com.meldemex.qpgdj.util.CountDownTimerUtils
import com.meldemex.qpgdj.util.ToastUtils
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class NewQingPingGuoLoginActivity : BaseActivity() {
    /**
     * Set to true only after appconfigure.json has been read in getAccessToken; it decides whether
     * the invite code from appConfigBean is sent or an empty string is.
     */
    private var isConfig = false
    /**
     * Agreement checkbox state, toggled by iv_nl_selected; sending a code and SMS login both
     * refuse to proceed while it is false, but the WeChat button does not check it.
     */
    var isSelect: Boolean = false

    /**
     * Empty until getsysConfig succeeds; wcLogin passes it to the WeChat API as is, and the WeChat
     * button and divider are hidden when the server returns an empty id.
     */
    private var wxappId = ""
    /**
     * Replaced by the parsed asset file on every getAccessToken call; the default instance is used
     * only if parsing never ran.
     */
    private var appConfigBean = AppDouKuaiConfigBean()
    /**
     * Handles WeiXin events from the default EventBus while the activity is registered, between
     * initView and onDestroy. Only type 1 continues: it shows the loader and exchanges the code.
     * No threadMode is given, so EventBus delivers on the posting thread.
     */
    @Subscribe
    fun onEventMainThread(weiXin: WeiXin) {
        Log.i("ansen", "收到eventbus请求 type:" + weiXin.type);
        if (weiXin.type==1) {
            showLoading()
            getAccessToken(weiXin.getCode());
        }
    }

    /**
     * Exchanges a WeChat auth code for a session by calling getWxLogin with the code and the
     * invite code. A response code other than 1 only hides the loader and shows no message.
     */
    private fun getAccessToken(code: String) {
        var invite_code = ""
        try {
            // The asset is reopened and reparsed on every call rather than cached.
            val inputStream = this.assets.open("appconfigure.json")
            val br = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            // use closes the reader whether the loop ends normally or readLine throws.
            br.use {
                while (true) {
                    // readLine returns null at end of file, which the elvis turns into break; line
                    // breaks are dropped, which leaves valid JSON valid.
                    val line = br.readLine() ?: break
                    sb.append(line)
                }
            }
            val jsonStr = sb.toString()
            appConfigBean = Gson().fromJson(jsonStr, AppDouKuaiConfigBean::class.java)
            isConfig = true
        } catch (e: IOException) {
            e.printStackTrace()
            isConfig = false
        }
        // For example, if the asset held invite_code "A1", then "A1" is sent; after an
        // IOException, "" is sent.
        if (isConfig) invite_code = appConfigBean.invite_code else invite_code = ""
        RetrofitManager
            .getInstance()
            .apiService
            .getWxLogin(code, invite_code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
                    dismissLoading()
                    // Code 1 is the server's success value; any other code falls through silently
                    // here.
                    if (value.code == 1) {
                        Toast.makeText(this@NewQingPingGuoLoginActivity, "登录成功", Toast.LENGTH_LONG).show()
                        // The token, the whole response serialized back to JSON, and vi are stored
                        // under the keys "token", "login_bean" and "vi".
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", value.data.userinfo.token)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", Gson().toJson(value))
                        val mySelfInfo = MySelfInfo.getInstance()
                        // user_id, id and is_vip() are asserted non-null with !!, so a response
                        // missing them throws a NullPointerException here.
                        mySelfInfo.setUid(value.data.userinfo.user_id!!)
                        mySelfInfo.setAvatar(value.data.userinfo.avatar)
                        mySelfInfo.setId(value.data.userinfo.id!!)
                        mySelfInfo.setIs_vip(value.data.userinfo.is_vip()!!)
                        mySelfInfo.setMobile(value.data.userinfo.mobile)
                        mySelfInfo.setMoney(value.data.userinfo.money)
                        mySelfInfo.setNickname(value.data.userinfo.nickname)
                        mySelfInfo.setUsername(value.data.userinfo.username)
                        mySelfInfo.setIsLogin(true)
                        mySelfInfo.setBind_ali_account(value.data.userinfo.bind_ali_account)
                        mySelfInfo.setBind_ali_name(value.data.userinfo.bind_ali_name)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", value.data.userinfo.vi)
                          // Result code 1 tells the launching activity that a login happened; the
                          // Intent carries no extras.
                          val intent = Intent()
                                  setResult(1, intent)
                                  finish()
                    }
                }

                // Failures only dismiss the loader; nothing is shown or recorded.
                override fun onError(e: Throwable) {
                    dismissLoading()
                }

                override fun onComplete() {
                }
            })


    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Makes the status bar transparent with dark icons and lets content draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // The layout must be set before any findViewById in this class, including in the network
        // callbacks and setListener.
        setContentView(R.layout.activity_newlogin)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("登录")
        // Paired with unregister in onDestroy; keep both, because the registration holds a
        // reference to this activity until it is removed.
        EventBus.getDefault().register(this)
        // Fetches the config once per initView; until it answers, the SMS section and WeChat
        // button keep their layout defaults.
        getAppDouKuaiid()
    }

    /**
     * Loads system config to decide which login options are visible. sms_open 0 hides ll_smslogin,
     * 1 shows it, and any other value leaves it unchanged. A non-1 code shows the server message;
     * a network error is reported through postRecordError.
     */
    private fun getAppDouKuaiid() {
        RetrofitManager
            .getInstance()
            .apiService
            .getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
                    if (value.code == 1) {
                        if (value.data.sms_open == 0) {
                            val smsLogin = findViewById<LinearLayout>(R.id.ll_smslogin)
                            smsLogin.visibility = View.GONE
                        } else if (value.data.sms_open == 1) {
                            val smsLogin = findViewById<LinearLayout>(R.id.ll_smslogin)
                            smsLogin.visibility = View.VISIBLE
                        }
                        // Stored even when empty, so a later wcLogin call would use "" if the
                        // button were still reachable.
                        wxappId = value.data.wxappid
                        if (wxappId.equals("")) {
                            findViewById<TextView>(R.id.rl_wxdl).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_fenge_or).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.rl_wxdl).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_fenge_or).visibility = View.VISIBLE
                        }
                    } else {
                        ToastUtils.showToastLong(this@NewQingPingGuoLoginActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@NewQingPingGuoLoginActivity, e.message.toString())
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Opens WebActivity with the given URL as "data" and a type flag; here 1 is used for the
     * privacy policy and 0 for the user agreement.
     */
    fun goWebActivity(data: String, type: Int) {

        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("data", data)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * Wires every click handler by looking views up in the layout set in initView, so it must run
     * after setContentView.
     */
    override fun setListener() {
        val wxLoginButton = findViewById<TextView>(R.id.rl_wxdl)
        wxLoginButton.setOnClickListener {
            wcLogin()
        }
        val privacyPolicyButton = findViewById<TextView>(R.id.btn_nl_yszc)
        privacyPolicyButton.setOnClickListener {
            //隐私政策
            goWebActivity("https://drama.example/article/隐私政策.html", 1)
        }
        val userAgreementButton = findViewById<TextView>(R.id.btn_nl_yhxy)
        userAgreementButton.setOnClickListener {
            //用户协议
            goWebActivity("https://drama.example/article/用户协议.html", 0)
        }
        val sendMessageButton = findViewById<TextView>(R.id.btn_sendmessage)
        // Checks run in order: an empty number is reported first, then a missing agreement, and
        // only then is the code requested.
        sendMessageButton.setOnClickListener {
            val etNumber = findViewById<EditText>(R.id.et_nl_number)
            if (etNumber.text.toString() == "") {
                ToastUtils.showToastLong(mContext, "请输入手机号码")
            } else if (!isSelect) {
                ToastUtils.showToastLong(mContext, "请先同意协议")
            } else {
                sendLoginMessage()
            }
        }
        val loginButton = findViewById<TextView>(R.id.btn_login)
        // Validates number, then code, then agreement; only the empty string is rejected, so
        // whitespace-only input passes.
        loginButton.setOnClickListener {
            val etNumber = findViewById<EditText>(R.id.et_nl_number)
            if (etNumber.text.toString() == "") {
                ToastUtils.showToastLong(mContext, "请输入手机号码")
            } else {
                val etCode = findViewById<EditText>(R.id.et_nl_code)
                if (etCode.text.toString() == "") {
                    ToastUtils.showToastLong(mContext, "请输入验证码")
                } else if (!isSelect) {
                    ToastUtils.showToastLong(mContext, "请先同意协议")
                } else {
                    // goToLogin takes the code first and the mobile second, the reverse of the
                    // on-screen order.
                    goToLogin(findViewById<EditText>(R.id.et_nl_code).text.toString(), findViewById<EditText>(R.id.et_nl_number).text.toString())
                }
            }
        }
        val agreeCheckbox = findViewById<ImageView>(R.id.iv_nl_selected)
        // Each tap flips isSelect and swaps the background image so it matches the new state.
        agreeCheckbox.setOnClickListener {
            if (!isSelect) {
                isSelect = true
                findViewById<ImageView>(R.id.iv_nl_selected).setBackgroundResource(R.mipmap.selected)
            } else {
                isSelect = false
                findViewById<ImageView>(R.id.iv_nl_selected).setBackgroundResource(R.mipmap.unselected)
            }
        }
        val backButton = findViewById<LinearLayout>(R.id.allBack)
        backButton.setOnClickListener { finish() }
    }

    /**
     * Logs in with mobile and captcha. On success it fills MySelfInfo like the WeChat path, and
     * also sets agent_switch, playcount and is_new, using setLogin instead of setIsLogin. It then
     * persists token, login_bean and vi and finishes with result 1. No loading indicator is shown
     * on this path.
     */
    private fun goToLogin(code: String, mobile: String) {

        var loginReserveEntity = LoginReserveEntity()
        loginReserveEntity.mobile = mobile
        loginReserveEntity.captcha = code
        RetrofitManager.getInstance()
                .apiService
                .login(loginReserveEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
                        // A non-1 code shows the server's message and keeps the screen open for
                        // another try.
                        if (value.code == 1) {
                            ToastUtils.showToastLong(mContext, "登录成功")
                            val json = JSONObject()
                            try {
                                json.put("name", "login");
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            val mySelfInfo = MySelfInfo.getInstance()
                            mySelfInfo.setUid(value.data!!.userinfo.user_id!!)
                            mySelfInfo.setAvatar(value.data!!.userinfo.avatar)
                            mySelfInfo.setId(value.data!!.userinfo.id!!)
                            mySelfInfo.setIs_vip(value.data!!.userinfo.is_vip()!!)
                            mySelfInfo.setMobile(value.data!!.userinfo.mobile)
                            mySelfInfo.setMoney(value.data!!.userinfo.money)
                            mySelfInfo.setNickname(value.data!!.userinfo.nickname)
                            mySelfInfo.setUsername(value.data!!.userinfo.username)
                            mySelfInfo.setLogin(true)
                            mySelfInfo.setBind_ali_account(value.data!!.userinfo.bind_ali_account)
                            mySelfInfo.setBind_ali_name(value.data!!.userinfo.bind_ali_name)
                            mySelfInfo.setAgent_switch(value.data!!.userinfo.agent_switch)
                            mySelfInfo.setPlaycount(value.data!!.userinfo.playcount)
                            mySelfInfo.setIs_new(value.data!!.userinfo.is_new())
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", value.data!!.userinfo.token)
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", Gson().toJson(value))
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", value.data!!.userinfo.vi)

                            val intent = Intent()
                            setResult(1, intent)
                            finish()
                        } else {
                            ToastUtils.showToastLong(this@NewQingPingGuoLoginActivity, value.msg)
                        }
                    }

                    // Errors are reported through postRecordError rather than shown to the user
                    // here.
                    override fun onError(e: Throwable) {
                        UtilBox.postRecordError(this@NewQingPingGuoLoginActivity, e.message.toString())
                    }

                    override fun onComplete() {
                    }
                })
    }
    /**
     * Starts WeChat authorization with the server-provided app id. It does not wait for an answer;
     * the activity learns the auth code only when a type 1 WeiXin event reaches onEventMainThread.
     * If WeChat is missing, a toast is shown and nothing is sent.
     */
    private fun wcLogin() {
        //准备微信登录
        val api = WXAPIFactory.createWXAPI(this, wxappId, true)
        api.registerApp(wxappId)
        if (!api.isWXAppInstalled) {
            ToastUtils.showToastLong(this, "您还未安装微信")
        } else {
            val req = SendAuth.Req()
            // snsapi_userinfo requests a user-info scope; state is a fixed value, and nothing here
            // compares it on return.
            req.scope = "snsapi_userinfo"
            req.state = "wechat_login"
            api.sendReq(req)
        }
    }

    /**
     * Asks the server to send an SMS code for the "mobilelogin" event to the typed number. On
     * success it starts a countdown on the send button. A failure code is passed to
     * postRecordError with the server message and no toast is shown.
     */
    private fun sendLoginMessage() {
        var reserve = SendDouKuaiMessageReserveEntity()
        reserve.event = "mobilelogin"
        val etNumber = findViewById<EditText>(R.id.et_nl_number)
        reserve.mobile = etNumber.text.toString()
        RetrofitManager.getInstance()
                .apiService
                .sendMessage(reserve)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDKDataBaseBean<SendDouKuaiMessageBean>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(value: ResponseDKDataBaseBean<SendDouKuaiMessageBean>) {
                        if (value.code == 1) {
                            Toast.makeText(mContext, "发送成功", Toast.LENGTH_LONG).show()
                            // 60000 ms in total with 1000 ms ticks gives about 60 ticks; a new
                            // timer is created on every successful send.
                            val countDownTimerUtils = CountDownTimerUtils(findViewById<TextView>(R.id.btn_sendmessage), 60000, 1000)
                            countDownTimerUtils.start()
                        } else {
                            UtilBox.postRecordError(this@NewQingPingGuoLoginActivity, value.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        UtilBox.postRecordError(this@NewQingPingGuoLoginActivity, e.message.toString())
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription added in initView so no WeiXin event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

}
