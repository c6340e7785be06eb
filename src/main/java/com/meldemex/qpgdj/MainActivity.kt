/*
 * Runs the app's main screen: a tab bar built from a server list, three fragments, a banner, and
 * interstitial ads shown on a timer or on tab switches. onCreate starts several separate network
 * requests (user info, tab list, system config, banner placement and an optional version check).
 * Their results arrive on the main thread in any order and fill shared state such as listBtn,
 * chapingStatus, CP_TIME and the MySelfInfo singleton. Tab clicks and EventBus messages set index
 * and call replaces, which swaps the visible fragment and may show an interstitial. Once enabled,
 * a Handler runnable shows an interstitial every CP_TIME milliseconds while the activity is
 * resumed. Closed interstitials are reported to the server, encrypted for logged-in users and as a
 * plain bean otherwise.
 */
package com.meldemex.qpgdj

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.czhj.sdk.common.utils.Dips
import com.google.gson.Gson
import com.meldemex.qpgdj.bean.Const
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.main.MyVideoDrawFragment
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.DouKuaiMyFragment
import com.meldemex.qpgdj.newactivity.NewTheaterFragment1
import com.meldemex.qpgdj.newactivity.activity.DouKuaiTeenagersActivity
import com.meldemex.qpgdj.newactivity.adapter.DouKuaiTableAdapter
import com.meldemex.qpgdj.newactivity.bean.DouKuaiGuangGaoBean
import com.meldemex.qpgdj.newactivity.bean.ECPMBean
import com.meldemex.qpgdj.newactivity.bean.EcpmInfo
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean
import com.meldemex.qpgdj.newactivity.bean.SendEcpmBean
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.newactivity.bean.TableBean
import com.meldemex.qpgdj.newactivity.bean.UnLoginEcpmBean
import com.meldemex.qpgdj.newactivity.util.AesUtil
import com.meldemex.qpgdj.newactivity.util.NetworkChangeReceiver
import com.meldemex.qpgdj.util.AdUtilBox
import com.meldemex.qpgdj.util.AppUsageHelper
import com.meldemex.qpgdj.util.AppUtils
import com.meldemex.qpgdj.util.OaidHelper
import com.meldemex.qpgdj.util.UpdateApkHelper
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import com.meldemex.qpgdj.view.DialogQSNName
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WindMillError
import com.windmill.sdk.banner.WMBannerAdListener
import com.windmill.sdk.banner.WMBannerAdRequest
import com.windmill.sdk.banner.WMBannerView
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Base64
import java.util.Date
import java.util.HashMap
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class MainActivity : FragmentActivity() {
    /**
     * Set to 1 once the repeating interstitial timer is enabled, by getSys or the reward-ad
     * callback; onResume then reposts runnable each time the activity comes back. While it stays
     * 0, no timer runs.
     */
    var isDingshi = 0
    /**
     * Cached teenager-mode flag from local storage; onResume reads it again, so a change made on
     * another screen takes effect when the user returns.
     */
    private var isqsn = false
    override fun onDestroy() {
        // Undoes the registrations made in onCreate and drops every pending handler message,
        // including runnable and the delayed reward-ad fetch posted by getSys, so none of them
        // runs against a destroyed activity.
        EventBus.getDefault().unregister(this)
        unregisterReceiver(networkChangeReceiver)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Receives plain String events on the main thread; any other string is ignored. The first
     * message selects index 0 and shows the content area. The other two switch between the
     * no-network layout rl_wwl and the content layout ll_count. The tab-switch branch needs
     * getsetTabs and fragment() to have run, because adapter, fragments and fragmentManager are
     * only filled there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(string: String) {
        if (string == "跳转剧场") {
            val llCount = findViewById<LinearLayout>(R.id.ll_count)
            llCount.visibility = View.VISIBLE
            val rlwwl = findViewById<RelativeLayout>(R.id.rl_wwl)
            rlwwl.visibility = View.GONE
            // Index 0 is the first entry of fragments; replaces does nothing if that entry is
            // already the one shown.
            index = 0
            adapter!!.setIndex(index)
            replaces()
        } else if(string == "无网络"){
            val rlWwl = findViewById<RelativeLayout>(R.id.rl_wwl)
            rlWwl.visibility = View.VISIBLE
            val llCount = findViewById<LinearLayout>(R.id.ll_count)
            llCount.visibility = View.GONE
        } else if(string == "有网络"){
            val rlWwl = findViewById<RelativeLayout>(R.id.rl_wwl)
            rlWwl.visibility = View.GONE
            val llCount = findViewById<LinearLayout>(R.id.ll_count)
            llCount.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the repeating interstitial while the activity is not in the foreground; onResume
        // reposts it when isDingshi is 1.
        handler.removeCallbacks(runnable)
    }

    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            Log.e("测试应用进入后台", "已经进入")
        }
    }

    /**
     * The most recent interstitial created by getCPGuanggao; each call replaces it, and its own
     * listener reads it back to show the ad.
     */
    var windInterstitialAd: WMInterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the layout extend under a transparent status bar with dark icons; this branch runs
        // only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            //沉浸式透明状态栏，状态栏使用深色图标
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_main)
        // Registered before any request starts, so onMessageEvent can receive events from the
        // beginning; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        isqsn = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
        // Date string of the last day the start dialog was answered; fragment() compares it with
        // today's date.
        firstTimeBox = LocalDataConfigImpl.getLocalDataConfigImpl().getString("firstTimeBox", "")
        val brand = Build.BRAND
        val model = Build.MODEL
        try {
            //获取本地保存的版本号
            val finalVersionCode: String =LocalDataConfigImpl.getLocalDataConfigImpl().getString("versioncode", "")
            // The callback may arrive later. It stores the raw id under oaid, a twice-hashed value
            // under oaidmd5 and the Umeng ZID under zid. Each hashing step catches its own
            // exception, so a failed step leaves an empty string, which the next step then hashes.
            val oaidHelper = OaidHelper(object : OaidHelper.AppIdsUpdater {
                override fun OnIdsAvalid(ids: String?) {
                    if (!TextUtils.isEmpty(ids)) {
                        oid = ids!!
                        var oaid: String = ""
                        try {
                            // Hashes the id together with the locally saved version code;
                            // finalVersionCode is read before the callback can run.
                            oaid = UtilBox.StringToMD5(oid, finalVersionCode)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        var oaidmd5: String = ""
                        try {
                            oaidmd5 = UtilBox.MD5(oaid, "UTF-8")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val zid = UMConfigure.getUmengZID(this@MainActivity)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaid", oid)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaidmd5", oaidmd5)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("zid", zid)
                    }
                }
            })
            oaidHelper.CallFromReflect(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LocalDataConfigImpl.getLocalDataConfigImpl().setString("brand", brand)
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("model", model)
        //检查更新
        val isUpdate = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("is_update", false)
        // The version check runs only while is_update is false.
        if (!isUpdate) {
            getVersionCheck()
        }
        userUUID = LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "");
        // getUSInfo, setTabs, getSys and setBanner all send asynchronous requests that can finish
        // in any order. Code that uses their results, such as replaces reading chapingStatus, sees
        // whatever values have arrived at that moment.
        getUSInfo()
        setTabs()
        val intentFilter = IntentFilter()
        // NetworkChangeReceiver observes connectivity changes from here until onDestroy
        // unregisters it.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkChangeReceiver, intentFilter)
        getSys()
        setBanner()
    }

    //激励广告
    fun getJiLiGuanggaonoLogin() {
        // Requests the placement id returned for the argument 4 and passes it to goGuanggaoZJ. A
        // code other than 1, or a transport error, is only reported through
        // UtilBox.postRecordError.
        RetrofitManager.getInstance().getApiService()
            .getguanggaowei("4", Const.DouKuaiGuanggaoweiC).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<DouKuaiGuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<DouKuaiGuangGaoBean>) {
                    if (value.code == 1) {
                        goGuanggaoZJ(value.data.guanggaoweiid)
                    } else {
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Shows the reward ad for the given placement through AdUtilBox. Statuses 1 and 4004 both
     * enable the timer and, when chaping_shortplay from getSys is non-zero, show an extra
     * interstitial. Only 4004 also posts runnable at once; after status 1 the timer starts at the
     * next onResume. Other statuses change nothing.
     */
    private fun goGuanggaoZJ(guanggaoweiid: String) {
        AdUtilBox.goADjilinoLoginShouYe(
            LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", ""),
            this,
            guanggaoweiid,
            "shouyejili",
            "",
            object : AdUtilBox.Companion.Callback{
                override fun success(status: Int, num: String) {
                    if (status == 1) {
                        isDingshi = 1
                        if (MySelfInfo.getInstance().chaping_shortplay != 0) {
                            AdUtilBox.getCP(this@MainActivity, "jilichaping")
                        }
                    }else if(status == 4004){
                        isDingshi = 1
                        if (MySelfInfo.getInstance().chaping_shortplay != 0) {
                            AdUtilBox.getCP(this@MainActivity, "jilichaping")
                        }
                        // The lifecycle check keeps the timer from starting while the activity is
                        // paused; onResume covers that case, because isDingshi is already 1.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) handler.postDelayed(runnable, CP_TIME)
                    }
                }
            })
    }

    /**
     * Fetches the placement for the argument 1, keeps it in guanggaoId and loads the banner with
     * it.
     */
    private fun setBanner() {
        RetrofitManager.getInstance().getApiService()
            .getguanggaowei("1", Const.DouKuaiGuanggaoweiC).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<DouKuaiGuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<DouKuaiGuangGaoBean>) {
                    if (value.code == 1) {
                        guanggaoId = value.data.guanggaoweiid
                        Log.d("csj", "------onAdLoadSuccess------" + guanggaoId)
                        loadNativeAd(value.data.guanggaoweiid)
                    } else {
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Banner view created by loadNativeAd; its listener places the view into banner_container once
     * the ad has loaded.
     */
    private var mBannerView: WMBannerView? = null
    private var guanggaoId: String = ""
    /**
     * Builds a WMBannerView for bannerId with the user id and fixed size options, then starts
     * loading it. Nothing appears on screen until onAdLoadSuccess runs.
     */
    private fun loadNativeAd(bannerId: String) {
        val width = Dips.screenWidthAsIntDips(this)


        val options: MutableMap<String, Any> = HashMap()
        options["user_id"] = MySelfInfo.getInstance().uid.toString() // 开发者自定义的用户ID  方便达到防刷的目的
        options["ad_key_height"] = 100
        options["ad_key_width"] = 500



        // Each call creates a new view and overwrites any earlier reference held in mBannerView.
        mBannerView = WMBannerView(this)
        mBannerView!!.setAdListener(object : WMBannerAdListener {
            override fun onAdLoadSuccess(placementId: String) {
                Log.d("csj", "------onAdLoadSuccess------" + placementId)
                Log.d("csj", "------Ad is Ready------" + mBannerView!!.isReady)
                if (mBannerView != null) {
                    // 调用广告的 show 时传入自定义的 FrameLayout 和其参数 LayoutParams
                    val rlBanner = findViewById<RelativeLayout>(R.id.bannerrl)
                    rlBanner.visibility = View.VISIBLE
                    if (findViewById<FrameLayout>(R.id.banner_container) != null) {
                        // Clears the container first, so a repeated load never stacks two banners.
                        findViewById<FrameLayout>(R.id.banner_container).removeAllViews()
                        findViewById<FrameLayout>(R.id.banner_container).addView(mBannerView)
                    }
                }
            }

            override fun onAdLoadError(windMillError: WindMillError, placementId: String) {
                Log.d("csj", "------onAdLoadError------$windMillError:$placementId")
            }

            override fun onAdShown(adInfo: AdInfo) {
                Log.d("csj", "------onAdShown------" + adInfo.placementId)
                Log.d("csj", "------onAdShown------" + adInfo.loadId)
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("ecpm", "shouyebanner:" + adInfo.eCPM)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onAdClicked(adInfo: AdInfo) {
                Log.d("csj", "------onAdClicked------" + adInfo.placementId)
            }

            override fun onAdClosed(adInfo: AdInfo) {
                Log.d("csj", "------onAdClosed------" + adInfo.placementId)
                // Closing hides the whole bannerrl area and empties the container, undoing what
                // onAdLoadSuccess did.
                if (findViewById<FrameLayout>(R.id.banner_container) != null) {
                    val rlBanner = findViewById<RelativeLayout>(R.id.bannerrl)
                    rlBanner.visibility = View.GONE
                    findViewById<FrameLayout>(R.id.banner_container).removeAllViews()
                }
            }

            override fun onAdAutoRefreshed(adInfo: AdInfo) {
                Log.d("csj", "------onAdAutoRefreshed------" + adInfo.placementId)
            }

            override fun onAdAutoRefreshFail(windMillError: WindMillError, placementId: String) {
                Log.d("csj", "------onAdAutoRefreshFail------$windMillError:$placementId")
            }
        })
        mBannerView!!.setAutoAnimation(true)
        // The request carries the user id twice: once as a constructor argument and once inside
        // options.
        mBannerView!!.loadAd(
            WMBannerAdRequest(
                bannerId,
                MySelfInfo.getInstance().uid.toString(),
                options
            )
        )
    }

    /**
     * Loads the system config and sets the interstitial settings used elsewhere: chaping_shortplay
     * for goGuanggaoZJ, chapingStatus for replaces and CP_TIME for runnable. It then starts either
     * the reward-ad path or the timer. A code other than 1 is only reported.
     */
    private fun getSys() {
        RetrofitManager.getInstance().getApiService().getsysConfig()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
                    if (value.code == 1) {
                        MySelfInfo.getInstance().chaping_shortplay = value.data
                            .chaping_shortplay

                        chapingStatus = value.data.chapingstatus
                        val chapingName = value.data.index_chaping_ad
                        // CP_TIME is in milliseconds with a 20-second floor: an empty value gives
                        // 20000, "10" gives 20000 and "45" gives 45000. toLong throws
                        // NumberFormatException for text that is not a whole number.
                        if (value.data.index_chaping_time
                                .equals("")
                        ) {
                            CP_TIME = 20000
                        } else {
                            val cpTime = value.data.index_chaping_time.toLong()
                            if (cpTime < 20) {
                                CP_TIME = 20000
                            } else {
                                CP_TIME = cpTime * 1000
                            }
                        }
                        // When the rewarded ad is enabled, the repeating interstitial timer is
                        // started only from the reward callback. Otherwise it starts here after
                        // one CP_TIME interval, or from onResume when the activity is paused.
                        if (value.data.index_rv_ad == 1){
                            // The reward-ad request waits 5000 ms. onDestroy's
                            // removeCallbacksAndMessages clears this post, but onPause does not,
                            // because onPause removes only runnable.
                            handler.postDelayed({
                                getJiLiGuanggaonoLogin()
                            }, 5000)
                        }else{
                            isDingshi = 1
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) handler.postDelayed(runnable, CP_TIME)
                        }
                    } else {
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Interval in milliseconds between timed interstitials; 30000 applies until getSys replaces
     * it. runnable reads this field on every run, so a new value takes effect from the next post.
     */
    var CP_TIME: Long = 30000
    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main looper.
     */
    val handler = Handler()
    val runnable: Runnable = object : Runnable {
        override fun run() {
            //展示首页插屏，并按 CP_TIME 间隔再次调度自身
            AdUtilBox.getCP(this@MainActivity,  "shouyechaping")
            // The chain ends only when onPause or onDestroy removes the callbacks.
            handler.postDelayed(this, CP_TIME)
        }
    }

    /**
     * For request code 200 with result 1, refreshes user info with the stored token. A present
     * user loads an interstitial. A null user, or code 4001, clears MySelfInfo and the token and
     * then calls getUSInfo, which requests again only if AppUtils.dkisLogin() still reports true.
     * Other codes are reported.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == 1) {
            val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
            RetrofitManager.getInstance().getApiService()
                .getUserInfo(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
                        if (value.code == 1) {
                            if (value.data.getUserinfo() != null) {
                                getCPGuanggao()
                            } else {
                                MySelfInfo.getInstance().reset(this@MainActivity)
                                RetrofitManager.getInstance().resetToken()
                                Log.e("网络请求", value.msg)
                                getUSInfo()
                            }
                        } else if (value.code == 4001) {
                            MySelfInfo.getInstance().reset(this@MainActivity)
                            RetrofitManager.getInstance().resetToken()
                            Log.e("网络请求", value.msg)
                            getUSInfo()
                        } else {
                            UtilBox.postRecordError(this@MainActivity, value.msg)
                            Log.e("网络请求", value.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        UtilBox.postRecordError(this@MainActivity, e.message.toString())
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Returns true when qsnStartTime is set and AppUsageHelper reports at least 60 minutes. The
     * division by 60000 is integer division, so 3,599,999 gives 59 and false, while 3,600,000
     * gives 60 and true. A stored start of 0 skips the query and yields false.
     */
    private fun selectTimes(): Boolean {
        var startTime = LocalDataConfigImpl.getLocalDataConfigImpl().getLong("qsnStartTime", 0)
        var statsInfoOfToday: Long = 0
        if (startTime != 0L) {
                statsInfoOfToday = AppUsageHelper.getStatsInfoOfToday(this, startTime)
            Log.e("AppActiveTime", "开始${statsInfoOfToday / (1000 * 60)}")
            Log.e("AppActiveTime", "开始${startTime}")
        }
        val activiteTime = statsInfoOfToday / (1000 * 60)
        return  activiteTime >= 60
    }

    /**
     * In teenager mode, once the usage limit is reached, every resume opens
     * DouKuaiTeenagersActivity and sets timeout in local storage.
     */
    override fun onResume() {
        super.onResume()
        isqsn = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
        if (isqsn) {
            if (selectTimes()){
                startActivity(Intent(this, DouKuaiTeenagersActivity::class.java))
                LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("timeout", true)
            }
        }
        // Restarts the timer that onPause removed; the first ad appears one full CP_TIME after the
        // activity resumes.
        if (isDingshi == 1) {
            Log.e("测试OnResume","执行了一次")
            handler.postDelayed(runnable, CP_TIME)
        }
    }

    /**
     * Fetches the placement for the argument 3 and loads one interstitial, showing it as soon as
     * it is ready. Each call makes a fresh random UUID. It goes into the load options as ad_uuid
     * and into the report sent when the ad closes, so both carry the same id.
     */
    private fun getCPGuanggao() {
        RetrofitManager.getInstance().getApiService()
            .getguanggaowei("3", Const.DouKuaiGuanggaoweiC).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<DouKuaiGuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<DouKuaiGuangGaoBean>) {
                    if (value.code == 1) {
                        val douKuaiUUID = UUID.randomUUID()
                        var options: MutableMap<String, Any> = HashMap()
                        options["user_id"] = MySelfInfo.getInstance().uid.toString() // 开发者自定义的用户ID  方便达到防刷的目的
                        options["ad_uuid"] = douKuaiUUID.toString()
                        val request = WMInterstitialAdRequest(value.data.guanggaoweiid, MySelfInfo.getInstance().uid.toString(), options)
                        windInterstitialAd = WMInterstitialAd(this@MainActivity,request)

                        windInterstitialAd!!.interstitialAdListener = object : WMInterstitialAdListener {
                            override fun onInterstitialAdLoadSuccess(placementId: String) {
                                Log.d("lance", "------onInterstitialAdLoadSuccess------$placementId")
                                val showOptions = HashMap<String, String>()
                                // The ad is shown only if the SDK reports it ready; otherwise the
                                // loaded ad is left unshown.
                                if (windInterstitialAd != null && windInterstitialAd!!.isReady) {
                                    windInterstitialAd!!.show(
                                        this@MainActivity,
                                        showOptions
                                    )
                                } else {
                                    Log.d("lance", "------Ad is not Ready------")
                                }
                            }

                            override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
                                Log.d("lance", "------onInterstitialAdPlayStart------" + adInfo.placementId)
                            }

                            override fun onInterstitialAdPlayEnd(adInfo: AdInfo) {
                                Log.d("lance", "------onInterstitialAdPlayEnd------" + adInfo.placementId)
                            }

                            override fun onInterstitialAdClicked(adInfo: AdInfo) {
                                Log.d("lance", "------onInterstitialAdClicked------" + adInfo.placementId)
                            }

                            override fun onInterstitialAdClosed(adInfo: AdInfo) {
                                Log.d("lance", "------onInterstitialAdClosed------" + adInfo.placementId)
                                //反馈开发者
                                if (AppUtils.dkisLogin()) {
                                    printShowInfo(adInfo,"chaping_" + douKuaiUUID,"chaping", "", "", true, douKuaiUUID)
                                } else {
                                    unPrintShowInfo(adInfo,"","chaping","", true, douKuaiUUID)
                                }
                            }

                            override fun onInterstitialAdLoadError(windMillError: WindMillError, placementId: String) {
                                Log.d("lance", "------onInterstitialAdLoadError------$windMillError:$placementId")
                            }

                            override fun onInterstitialAdPlayError(windMillError: WindMillError, placementId: String) {}
                        }
                        windInterstitialAd!!.loadAd()
                    } else {
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Reports a closed ad for a user who is not logged in. The eCPM, placement, network ids, scene
     * and UUID are sent as an UnLoginEcpmBean; transId, logId and reward are not included. The
     * response and any error are ignored.
     */
    fun unPrintShowInfo(
        adInfo: AdInfo,
        transId: String,
        scene: String,
        logId: String,
        reward: Boolean,
        douKuaiuniqueUUID: UUID
    ) {
        val unEcpmBean = UnLoginEcpmBean()
        unEcpmBean.ecpm = adInfo.eCPM
        unEcpmBean.prime_rit = adInfo.placementId
        unEcpmBean.scene = scene
        unEcpmBean.ad_id = adInfo.networkPlacementId
        unEcpmBean.ad_network = adInfo.networkName
        unEcpmBean.ad_uuid = douKuaiuniqueUUID.toString()

        Log.d("提交奖励","---------------提交-------------")

        RetrofitManager.getInstance().getApiService().postunLoginEcpm(unEcpmBean)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<String>>{
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: ResponseDKDataBaseBean<String>) {
                    if (value.code == 1){
                    }else{
                    }
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}

            })
    }

    /**
     * Entry point for the logged-in report; passes every argument unchanged to logEcpmInfo.
     */
    fun printShowInfo(
        adInfo: AdInfo,
        transId: String,
        scene: String,
        logId: String,
        loadEcpm: String,
        reward: Boolean,
        douKuaiuniqueUUID: UUID
    ) {
        logEcpmInfo(adInfo, transId, scene, logId, loadEcpm, reward, douKuaiuniqueUUID)
    }

    /**
     * Fetches user info first to get the current vi value, stores it, then builds an ECPMBean from
     * the ad and the arguments. The bean goes through Gson to JSON, then AesUtil.cbcEncode with
     * the decoded vi, then URL-encoding in UTF-8 and finally Base64. postECPM sends the result
     * with the same time. A failed lookup or a null user is reported, and nothing is sent.
     */
    private fun logEcpmInfo(
        item: AdInfo,
        transId: String,
        scene: String,
        logId: String,
        loadEcpm: String,
        reward: Boolean,
        douKuaiuniqueUUID: UUID
    ) {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().getApiService()
            .getUserInfo(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
                    if (value.code == 1 && value.data.getUserinfo() != null) {
                        // Stored before use, so the encryption below reads the value just fetched.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", value.data.getUserinfo().vi)
                        val ecpmBean = ECPMBean()
                        Log.d("lance", "------onVideoAdLoadSuccess------" + item.eCPM)
                        ecpmBean.ecpm = item.eCPM
                        ecpmBean.prime_rit = item.placementId
                        // Seconds since the epoch as text, truncated: 12,345,678 ms gives "12345".
                        // postECPM sends this same string next to the payload.
                        ecpmBean.time = (System.currentTimeMillis()/1000).toString()
                        ecpmBean.trans_id = transId
                        ecpmBean.user_id = MySelfInfo.getInstance().uid.toString()
                        ecpmBean.scene = scene
                        ecpmBean.ad_id = item.networkPlacementId
                        ecpmBean.ad_network = item.networkName
                        ecpmBean.log_id = logId
                        ecpmBean.loadEcpm = loadEcpm
                        ecpmBean.reward = reward
                        ecpmBean.ad_uuid = douKuaiuniqueUUID.toString()
                        val gson = Gson()
                        val jsonEcpmBean = gson.toJson(ecpmBean)
                        // The cipher output is URL-encoded first, and those UTF-8 bytes are then
                        // Base64-encoded, so the receiver must undo the steps in reverse order.
                        val urlencode = URLEncoder.encode(
                            AesUtil.cbcEncode(AesUtil.decodeString(LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", "")), jsonEcpmBean),
                            "UTF-8"
                        )
                        postECPM(
                            Base64.getEncoder().encodeToString(
                                urlencode.toByteArray(StandardCharsets.UTF_8)
                            ), ecpmBean.time
                        )
                    } else {
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Wraps the encoded payload and its timestamp in a SendEcpmBean and posts it. Only a code
     * other than 1, or a transport error, causes any action, and that action is a report.
     */
    private fun postECPM(cbcEncode: String, time: String) {
        val sendEcpmBean = SendEcpmBean()
        sendEcpmBean.m = cbcEncode
        sendEcpmBean.time = time

        Log.d("提交奖励","---------------提交-------------")

        RetrofitManager.getInstance().getApiService().postEcpm(sendEcpmBean)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<EcpmInfo>>{
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: ResponseDKDataBaseBean<EcpmInfo>) {
                    if (value.code == 1){
                    }else{
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Fetches the same system config as getSys, in a separate request, and passes the server
     * version code and download URL to UpdateApkHelper.checkVersion.
     */
    private fun getVersionCheck() {
        RetrofitManager.getInstance().getApiService().getsysConfig()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
                    if (value.code == 1) {
                        UpdateApkHelper.getInstance().checkVersion(
                            this@MainActivity,
                            value.data.appversioncode,
                            value.data.android_download_url
                        )
                    } else {
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Requests user info only when AppUtils.dkisLogin() reports true; the failure paths of
     * getUserInfo and onActivityResult call back into this check.
     */
    private fun getUSInfo() {
        if (AppUtils.dkisLogin()) {
            getUserInfo()
        }
    }

    /**
     * On success, saves the new token and the whole response as JSON under login_bean, copies the
     * user fields into the MySelfInfo singleton and marks it logged in. A null user, or code 4001,
     * resets MySelfInfo and the token before getUSInfo checks the login state again.
     */
    private fun getUserInfo() {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().getApiService()
            .getUserInfo(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
                    if (value.code == 1) {
                        if (value.data.getUserinfo() != null) {
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", value.data.getUserinfo().token)
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", Gson().toJson(value))

                            MySelfInfo.getInstance().uid = value.data.getUserinfo().user_id
                            MySelfInfo.getInstance().avatar = value.data.getUserinfo().avatar
                            MySelfInfo.getInstance().id = value.data.getUserinfo().id
                            MySelfInfo.getInstance().setIs_vip(value.data.getUserinfo().is_vip)
                            MySelfInfo.getInstance().mobile = value.data.getUserinfo().mobile
                            MySelfInfo.getInstance().money = value.data.getUserinfo().money
                            MySelfInfo.getInstance().nickname = value.data.getUserinfo().nickname
                            MySelfInfo.getInstance().username = value.data.getUserinfo().username
                            MySelfInfo.getInstance().bind_ali_account =
                                value.data.getUserinfo().bind_ali_account
                            MySelfInfo.getInstance().bind_ali_name =
                                value.data.getUserinfo().bind_ali_name
                            MySelfInfo.getInstance().playcount = value.data.getUserinfo().playcount

                            MySelfInfo.getInstance().setLogin(true)
                        } else {
                            MySelfInfo.getInstance().reset(this@MainActivity)
                            RetrofitManager.getInstance().resetToken()
                            Log.e("网络请求", value.msg)
                            getUSInfo()
                        }
                    } else if (value.code == 4001) {
                        MySelfInfo.getInstance().reset(this@MainActivity)
                        RetrofitManager.getInstance().resetToken()
                        Log.e("网络请求", value.msg)
                        getUSInfo()
                    } else {
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                        Log.e("网络请求", value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Tab definitions from the server, in display order; replaces reads is_chaping from the entry
     * at index.
     */
    private var listBtn: ArrayList<TableBean> = ArrayList()

    /**
     * Loads the tab list; on success it stores the list and builds the tab bar and the fragments
     * through getsetTabs.
     */
    private fun setTabs() {
        RetrofitManager.getInstance().getApiService()
            .getTable().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<ArrayList<TableBean>>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<ArrayList<TableBean>>) {
                    if (value.code == 1) {
                        listBtn = value.data
                        getsetTabs(listBtn)
                    } else {
                        UtilBox.postRecordError(this@MainActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    private var adapter: DouKuaiTableAdapter? = null

    private fun getsetTabs(data: ArrayList<TableBean>) {
        // One grid column per tab puts all tabs in a single row. GridLayoutManager rejects a span
        // count below 1, so an empty list throws here.
        val gridLayoutManager = GridLayoutManager(this, data.size)
        findViewById<RecyclerView>(R.id.rv_doukuaitable).layoutManager = gridLayoutManager
        adapter = DouKuaiTableAdapter(this, data, 1)
        findViewById<RecyclerView>(R.id.rv_doukuaitable).adapter = adapter

        // A click makes the tapped position the selected index and calls replaces. The position is
        // also used as an index into fragments, so tab positions must stay within its three
        // entries.
        adapter!!.setOnItemClickListener1(object : DouKuaiTableAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                index = position
                adapter!!.setIndex(index)
                replaces()
                if (data[position].class_name.equals("WebFragment")){
                    Bundle().putString("param1", data[position].h5_url)
                }
            }
            })


        adapter!!.setNewData(data)
        // Fragments and the start dialog are set up only after the tab list has arrived.
        fragment(data)
    }

    /**
     * Both fields start at 1, matching the fragment that fragment() shows first, so replaces does
     * nothing until a different tab is chosen.
     */
    var index = 1 //当前选中位置
    var currIndex = 1 //当前显示位置

    private var fragments //所有的Fragment集合
            : ArrayList<Fragment>? = ArrayList()

    /**
     * Fills fragments in a fixed order, then adds and shows entry 1. If today's yyyy-MM-dd date
     * equals firstTimeBox, the interstitial loads directly. Otherwise DialogQSNName is shown, and
     * either choice stores today's date and loads the interstitial, so the dialog appears at most
     * once per answered day. The teenager choice also opens DouKuaiTeenagersActivity.
     */
    private fun fragment(data: ArrayList<TableBean>) {
        myDramaDrawFragment = MyVideoDrawFragment()
        fragments!!.add(myDramaDrawFragment)
        newTheaterFragment1 = NewTheaterFragment1()
        fragments!!.add(newTheaterFragment1)
        DKmyFragment = DouKuaiMyFragment()
        fragments!!.add(DKmyFragment)
        // Kept for replaces, which uses this field without a null check.
        fragmentManager = supportFragmentManager
        //初始化fragment并且默认显示第1个fragment
        supportFragmentManager
            .beginTransaction()
            .add(R.id.rl_main, fragments!![1])
            .show(fragments!![1])
            .commit()

        val date =  Date(System.currentTimeMillis())
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        var times= formatter.format(date)
        if (times.equals(firstTimeBox)){
            getCPGuanggao()
        } else{
            DialogQSNName(this, "", object : DialogQSNName.setOnDialogClickListener{
                override fun onClick(view: View?) {
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", times)
                    getCPGuanggao()
                }

                override fun goTeenagers(view: View?) {
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", times)
                    getCPGuanggao()
                    goDouKuaiTeenagers()
                }
            })
        }
    }

    private fun goDouKuaiTeenagers() {
        startActivity(Intent(this, DouKuaiTeenagersActivity::class.java))
    }

    private var fragmentManager: FragmentManager? = null
    /**
     * fragment() replaces these with new instances, and the fragments list holds those later
     * instances.
     */
    private var DKmyFragment = DouKuaiMyFragment()
    private var newTheaterFragment1 = NewTheaterFragment1()
    private var myDramaDrawFragment = MyVideoDrawFragment()

    /**
     * 切换到 index 对应的Fragment，currIndex 记录之前位置
     */
    private fun replaces() {
        // Hides the current fragment, adds the target on first use, then shows it, so each
        // fragment keeps its view state between switches. commitAllowingStateLoss lets the switch
        // go through even after the activity state has been saved.
        if (index != currIndex) {
            //开启事务
            val transaction = fragmentManager!!.beginTransaction()
            //隐藏之前的Fragment
            transaction.hide(fragments!![currIndex])
            if (!fragments!![index].isAdded) {
                transaction.add(R.id.rl_main, fragments!![index])
            }
            transaction.show(fragments!![index])
            transaction.commitAllowingStateLoss()
            //记录现在的位置
            currIndex = index
            // Per-user values stored under userUUID followed by ecpm1 or ecpm2; a value of 0 means
            // it is missing.
            userUUIDEcpm1 = LocalDataConfigImpl.getLocalDataConfigImpl().getLong(userUUID + "ecpm1", 0)
            userUUIDEcpm2 = LocalDataConfigImpl.getLocalDataConfigImpl().getLong(userUUID + "ecpm2", 0)
            // Only tabs flagged is_chaping 1 can trigger an interstitial. chapingStatus 0 always
            // shows it. Status 1 shows it when either stored value is 0, or when UtilBox.divide of
            // their average by 100000 to 2 places exceeds 0.05. Any other status shows none.
            if (listBtn[index].is_chaping == 1){
                if (chapingStatus == 0){
                    AdUtilBox.getCP(this@MainActivity,"shouyechaping")
                }else if (chapingStatus == 1){
                    if (userUUIDEcpm1 != 0L && userUUIDEcpm2 != 0L){
                        val ecpmAverage = UtilBox.calculateAverage(userUUIDEcpm1, userUUIDEcpm2)
                        val ecpmYiYuan = UtilBox.divide(ecpmAverage, 100000, 2)
                        if (ecpmYiYuan.toDouble() > 0.05) {
                            AdUtilBox.getCP(this@MainActivity,"shouyechaping")
                        }
                    }else{
                        AdUtilBox.getCP(this@MainActivity,"shouyechaping")
                    }
                }
            }
        }
    }

    /**
     * Emptying the bundle after the superclass fills it gives a recreated activity no saved
     * fragment state. onCreate and fragment() then rebuild the screen, and earlier fragments are
     * not restored alongside the new ones.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    //网络监听
    private val networkChangeReceiver = NetworkChangeReceiver()

    /**
     * Loaded from useruuid in onCreate and used as the key prefix in replaces.
     */
    private var userUUID = ""
    private var firstTimeBox = ""
    private var chapingIndex = 0
    private var userUUIDEcpm1: Long = 0
    private var userUUIDEcpm2: Long = 0
    /**
     * Stays 0 until getSys sets it, so a tab switch before the config arrives takes the status-0
     * branch.
     */
    var chapingStatus = 0
    /**
     * Raw id delivered by the OaidHelper callback in onCreate.
     */
    private var oid: String = ""


    private fun setGuiYin() {
    }
}
