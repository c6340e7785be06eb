/*
 * Sets up process-wide state at startup: shared preferences, a local data cache and static handles
 * to the application, then, unless this is the first launch, the ad, drama and analytics SDKs. On
 * a first launch that setup waits for a FirstCloseBeen event carrying the refresh text on
 * EventBus. initValue chains the ad SDK start into the drama SDK start and reports the outcome on
 * two event buses, while a server config request decides whether WindMill ads start and supplies
 * the Umeng key. A lifecycle callback counts started activities and reopens the splash screen when
 * the app returns from the background.
 */
package com.meldemex.qpgdj

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.multidex.MultiDexApplication

import com.ansen.http.entity.HttpConfig
import com.ansen.http.net.HTTPCaller
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.QingPingGuoSplashActivity
import com.meldemex.qpgdj.newactivity.bean.FirstCloseBeen
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.util.SharedPreferencesUtils
import com.meldemex.qpgdj.util.UmInitConfig
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.CsjAdHolder
import com.meldemex.qpgdj.utils.DJXHolder
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import com.meldemex.qpgdj.video.utils.DPHolder
import com.meldemex.qpgdj.bus.Bus
import com.meldemex.qpgdj.bus.event.DJXStartEvent
import com.ss.android.downloadlib.activity.JumpKllkActivity
import com.ss.android.downloadlib.activity.TTDelegateActivity
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WMAdConfig
import com.windmill.sdk.WMCustomController
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillConsentStatus
import com.windmill.sdk.WindMillUserAgeStatus

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import me.jessyan.autosize.AutoSizeConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class App : MultiDexApplication() {

    /**
     * Null until onCreate assigns it; onCreate then reads it with !! straight away.
     */
    var sharedPreferencesUtils: SharedPreferencesUtils? = null
    override fun onCreate() {
        super.onCreate()
        // Set first so the SDK setup and the lifecycle callbacks can rely on the static handles.
        instance = this
        context = this
        Log.e("初始化广告","开始APP")
        // Registered before any activity starts, so the first onActivityStarted is counted.
        registerActivityLifecycleCallbacks(DemoLife())
        //sharedPreference
        this.sharedPreferencesUtils = SharedPreferencesUtils(context)
        LocalDataConfigImpl.init(context, "local_data_cache")
        MySelfInfo.getInstance().setmContext(context)
        // Defaults to true when the key was never written, so a fresh install skips initValue here
        // and depends on the FirstCloseBeen event instead.
        var firstLaunch = sharedPreferencesUtils!!.getParam("firstLaunch", true) as Boolean
        if (!firstLaunch) {
            initValue()
        }
        // Only after this call can onGetMessage receive FirstCloseBeen events.
        EventBus.getDefault().register(this)

    }

    /**
     * Runs on the main thread; every FirstCloseBeen whose message equals "刷新初始化" runs initValue
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: FirstCloseBeen) {
        if (message.message.equals("刷新初始化")) {
            initValue()
        }
    }

    /**
     * The SDK and config results arrive through callbacks, while the HTTP client and AutoSize
     * setup at the end runs straight through without waiting for them.
     */
    fun initValue() {
        CsjAdHolder.init(DemoConst.SITE_ID, instance, object : TTAdSdk.Callback {
            override fun success() {
                Log.e("初始化广告","CsjAdHolder init success")
                // The drama SDK starts only after the ad SDK reports success; on fail nothing
                // further starts and no event is sent.
                DJXHolder.init(instance) { isSuccess ->
                    if (isSuccess) {
                        EventBus.getDefault().post("初始化成功")
                    } else {
                        Log.e("初始化广告","初始化失败")
                    }
                    // Sent whether or not the start succeeded, so Bus listeners learn the outcome
                    // either way, while the EventBus string is posted only on success.
                    Bus.getInstance().sendEvent(DJXStartEvent(isSuccess))
                }
                // Called right after DJXHolder.init returns, not from its callback, so it does not
                // wait for the drama SDK result.
                DPHolder.init(instance)
            }

            override fun fail(code: Int, msg: String?) {
                Log.e("初始化广告","CsjAdHolder init fail: $code, $msg")
            }
        })
        //初始化请求块
        RetrofitManager.getInstance().getApiService().getsysConfig().subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
                    // Code 1 marks success; any other code is recorded through UtilBox with the
                    // server's message.
                    if (t.code == 1) {
                        // Stored on MySelfInfo whatever its value; only 1 starts WindMill below.
                        MySelfInfo.getInstance().init_ad = t.data.init_ad
                        if (t.data.init_ad == 1) {
                            val windMillAds: WindMillAd =
                                WindMillAd.sharedAds()
                            //设置用户是否已满18岁
                            windMillAds.setUserAge(18)
                            // These age and consent flags are set before startWithAppId, so they
                            // are in place when the SDK starts.
                            windMillAds.setAdult(true)
                            windMillAds.setPersonalizedAdvertisingOn(true)
                            windMillAds.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO)
                            windMillAds.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT)
                            windMillAds.startWithAppId(
                                context,
                                t.data.sigmob_appid,
                                WMAdConfig.Builder()
                                    .customController(object : WMCustomController() {})
                                    .build()
                            )
                            val customMap: MutableMap<String, String> =
                                HashMap()
                            // Uses the same channel name as the Umeng preInit below.
                            customMap["channel"] = "yingyongbao"
                            WindMillAd.sharedAds().initCustomMap(customMap)
                        }
                        // Umeng setup runs on every code-1 response whatever init_ad is, with
                        // preInit called before UMinit.
                        UMConfigure.setLogEnabled(true)
                        UMConfigure.preInit(
                            applicationContext,
                            t.data.youmeng_appkey,
                            "yingyongbao"
                        )
                        //友盟注册
                        UmInitConfig().UMinit(applicationContext)
                    } else {
                        UtilBox.postRecordError(context, t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // A null message becomes the text "null" through toString, so something is
                    // always recorded.
                    UtilBox.postRecordError(context, e.message.toString() + "")
                }

                override fun onComplete() {
                }
            })
        // Every HTTPCaller request then carries pf=android and version_code=1 as common fields.
        val httpConfig = HttpConfig()
        httpConfig.isAgent = true
        httpConfig.isDebug = true // 表示开启debug模式
        httpConfig.tagName = "ansen" // 对于日志框架，可以将它当成TAG来使用
        httpConfig.addCommonField("pf", "android")
        httpConfig.addCommonField("version_code", "1")
        HTTPCaller.getInstance().setHttpConfig(httpConfig)

        //取消对以下Activity的屏幕适配
        // These stub and download activities belong to the ad SDKs and keep their own layout
        // without AutoSize.
        AutoSizeConfig.getInstance().getExternalAdaptManager()
            .addCancelAdaptOfActivity(Stub_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_SingleTask_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Activity_T::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity::class.java)
            .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)
            .addCancelAdaptOfActivity(AppPrivacyPolicyActivity::class.java)
            .addCancelAdaptOfActivity(AppDetailInfoActivity::class.java)
            .addCancelAdaptOfActivity(TTDelegateActivity::class.java)
            .addCancelAdaptOfActivity(JumpKllkActivity::class.java)
            .addCancelAdaptOfActivity(DownloadTaskDeleteActivity::class.java)
            .addCancelAdaptOfActivity(JumpUnknownSourceActivity::class.java)
    }

    /**
     * Each lateinit field throws UninitializedPropertyAccessException if read before its first
     * assignment: instance and context happen in onCreate, the activity references in the
     * lifecycle callbacks.
     */
    companion object {
        private const val TAG = "App"

        @Volatile
        lateinit var instance: Application

        @Volatile
        lateinit var context: Context

        @Volatile
        lateinit var weakTopActivity: WeakReference<Activity>

        @Volatile
        lateinit var weakTopRunningActivity: WeakReference<Activity>
        /**
         * Counts activities started but not yet stopped; it and isForeground change only in the
         * lifecycle callbacks, which Android calls on the main thread.
         */
        var activityCount = 0
        /**
         * Starts true so the first activity start at process launch does not open the extra
         * splash.
         */
        var isForeground = true

        /**
         * Throws until some activity has resumed, because the lateinit reference is read before
         * get(); after that it returns null once the activity is collected.
         */
        val topRunningActivity: Activity?
            get() = weakTopRunningActivity.get()
        val topActivity: Activity?
            get() = weakTopActivity.get()

    }

    class DemoLife : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Tracks the most recently created activity, which need not be the one on screen.
            weakTopActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // Example: in the background, count is 0 and isForeground false; the next start raises
            // count to 1 and opens the splash, and the splash's own start then raises it to 2
            // without opening another.
            activityCount++
            if (activityCount == 1 && !isForeground) {
                Log.e("测试Activity数量", "启动开屏")
                //开启开屏页广告
                val intent = Intent(context, QingPingGuoSplashActivity::class.java)
                // Needed because the start comes from the application context rather than from an
                // activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("huanxing", 1)
                context.startActivity(intent)
                // Set at once so no further splash opens until the count falls back to zero.
                isForeground = true
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Updated on every resume, so it follows the activity currently in front.
            weakTopRunningActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            activityCount--
            Log.e("测试Activity数量", activityCount.toString() + "")
            // Zero means no activity is started, which arms the splash for the next start.
            if (activityCount == 0) {
                isForeground = false
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
