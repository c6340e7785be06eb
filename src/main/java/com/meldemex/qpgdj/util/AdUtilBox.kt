/*
 * Loads and shows interstitial and rewarded video ads through the WindMill SDK classes, and sends
 * eCPM and ad details to a backend through RetrofitManager's API service. getCP shows a cached
 * interstitial when it is ready; otherwise it fetches ad-slot data through LoadCP and hands off to
 * a ShowWhenLoaded callback. Each rewarded-ad method builds a WMRewardAdRequest carrying a fresh
 * random UUID and attaches listener objects that receive the caller's callback. The reporting
 * methods build request beans, or first fetch user info, and hand the results to observer classes
 * on the main thread. All state sits in companion-object fields that every caller shares: the
 * current ads, the loading dialog and the last interstitial scene.
 */
package com.meldemex.qpgdj.util

import android.app.Activity
import android.app.Dialog
import android.util.Log

import com.meldemex.qpgdj.bean.Const
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.SendEcpmBean
import com.meldemex.qpgdj.newactivity.bean.UnLoginEcpmBean
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.UUID
import kotlin.jvm.internal.Ref

class AdUtilBox {
    companion object {
        /**
         * Reused by getCP only while isReady is true; getCP sets it to null before each reload.
         */
        var windInterstitialAd: WMInterstitialAd? = null
        /**
         * Starts true, and no code in this object assigns it again.
         */
        private var interstitialEnabled=true
        /**
         * goADjilinoLogin and goADjili replace this with a new loading dialog;
         * goADjilinoLoginShouYe leaves it unchanged.
         */
        var mDialog: Dialog? = null
        /**
         * One shared slot for the rewarded ad: every goADjili* call nulls and replaces it, so a
         * later request drops the reference to an earlier one.
         */
        var windRewardedVideoAd: WMRewardAd? = null
        var chapingchangjing=""



        fun getCP(context: Activity, changjing: String, callback: Callback?=null){

            // When interstitialEnabled is false every interstitial request is ignored, including its
            // callback, which is never invoked here.
            if(!interstitialEnabled){
                return
            }
            // Stored before the ready check, so the scene is updated whether the ad is shown at
            // once or reloaded first.
            chapingchangjing=changjing
            val options = HashMap<String, Any>()
            // A null ad, or one whose isReady is false, takes the reload path; a ready ad is shown
            // at once with the same empty options map.
            if (windInterstitialAd == null || !windInterstitialAd!!.isReady) {
                Log.d("lance", "------show------没准备好，重新加载")
                // Clears the stale ad before the load starts.
                windInterstitialAd = null
                LoadCP(context,ShowWhenLoaded(context, options))
            } else {
                windInterstitialAd!!.show(context, options)
                Log.d("lance", "------show------直接显示")
            }


        }

        /**
         * Fetches ad-slot data on the io scheduler and delivers it on the main thread to
         * LoadCPObserver, which receives the context and the callback.
         */
        fun LoadCP(context: Activity, callback:Callback){
            RetrofitManager.getInstance()
                .getApiService()
                .getguanggaowei("3", Const.DouKuaiGuanggaoweiC)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadCPObserver(context,callback))
        }

        //上报ecpm
        fun printShowInfo(adInfo: AdInfo, transId: String, scene: String, logId: String,
                          loadEcpm: String, reward: Boolean, douKuaiuniqueUUID: UUID, context: Activity, adtype: String, callback: Callback?) {
            // Passes every argument unchanged to logEcpmInfo.
            logEcpmInfo(adInfo, transId, scene, logId, loadEcpm, reward, douKuaiuniqueUUID, context, adtype, callback)
        }

        fun logEcpmInfo(
            item: AdInfo,
            transId: String,
            scene: String,
            logId: String,
            loadEcpm: String,
            reward: Boolean,
            douKuaiuniqueUUID: UUID,
            context: Activity,
            adtype: String,
            callback: Callback?
        ) {
            // When no token is stored, the lookup falls back to the default; the user-info result
            // then goes to EcpmLogObserver together with all the ad details.
            val token: String = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
            RetrofitManager.getInstance()
                .getApiService()
                .getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    EcpmLogObserver(
                        item,
                        transId,
                        scene,
                        logId,
                        loadEcpm,
                        reward,
                        douKuaiuniqueUUID,
                        adtype,
                        context,
                        callback
                    )
                )
        }

        /**
         * jm, tag and ecpm must be non-null: the !! operators throw NullPointerException on the
         * caller's thread before subscribe runs.
         */
        fun postECPM(
            jm: String?,
            time: String,
            context: Activity,
            callback: Callback?,
            tag: String?,
            ecpm: String?
        ) {
            val bean = SendEcpmBean()
            bean.m = jm!!
            // time is sent as the caller passes it, with no formatting here.
            bean.time = time
            Log.d("提交奖励", "---------------提交-------------")
            RetrofitManager.getInstance()
                .getApiService()
                .postEcpm(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EcpmPostObserver(callback,ecpm!!, tag!!, context))
        }

        /**
         * Copies the ad's eCPM, placement ids and network name into the bean, using kaiping as the
         * scene; the observer gets only adInfo and kaiping, with no callback.
         */
        fun unPrintShowInfo(
            adInfo: AdInfo, tag: String?, kaiping: String, desc: String?, reward: Boolean,
            adType: String,
            uniqueUUID: UUID
        ) {
            val bean = UnLoginEcpmBean()
            bean.ecpm = adInfo.geteCPM()
            bean.prime_rit = adInfo.placementId
            bean.scene = kaiping
            bean.ad_id = adInfo.networkPlacementId
            bean.ad_network = adInfo.networkName
            bean.ad_uuid = uniqueUUID.toString()
            bean.ad_type = adType
            Log.d("提交奖励", "---------------提交-------------")
            RetrofitManager.getInstance()
                .getApiService()
                .postunLoginEcpm(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnPrintShowInfoObserver(adInfo, kaiping))
        }

        //激励视频广告播放
        fun goADjilinoLogin(id: String?, context: Activity, guanggaoId: String, changjing: String, sid: String, callback: Callback) {
            mDialog=null
            // The loading dialog is shown before the ad request starts.
            mDialog=CustomProgressDialog.createLoadingDialog(context,"")
            mDialog!!.show()
            // A new UUID for each request is sent as ad_uuid and also given to the listener, so
            // both refer to the same id.
            val uniqueUUID= UUID.randomUUID()
            windRewardedVideoAd =null
            val options = HashMap<String, Any>()
            options.put("channelid","yingyongbao")
            options.put("ad_uuid", uniqueUUID.toString())
            // A null id throws NullPointerException here, before any ad object is created; the
            // same id is also the request's user id.
            options.put("user_uuid", id!!)

            val request = WMRewardAdRequest(
                guanggaoId,
                id,
                options
            )
            windRewardedVideoAd = WMRewardAd(context, request)
            windRewardedVideoAd!!.setAdSourceStatusListener(
                    AdSourceStatusListener("")
            )
            windRewardedVideoAd!!.setRewardedAdListener(
                    ShouYeRewardAdListener(context,callback,Ref.BooleanRef(),changjing,uniqueUUID)
            )
            // 发起广告请求
            windRewardedVideoAd!!.loadAd()
        }
        //激励视频广告播放 app首页
        fun goADjilinoLoginShouYe(id: String?, context: Activity, guanggaoId: String, changjing: String, sid: String, callback: Callback) {
            // Same flow as goADjilinoLogin, but no loading dialog is created or shown.
            val uniqueUUID= UUID.randomUUID()
            windRewardedVideoAd =null
            val options = HashMap<String, Any>()
            options.put("channelid","yingyongbao")
            options.put("ad_uuid", uniqueUUID.toString())
            options.put("user_uuid", id!!)

            val request = WMRewardAdRequest(
                    guanggaoId,
                    id,
                    options
            )
            windRewardedVideoAd = WMRewardAd(context, request)
            windRewardedVideoAd!!.setAdSourceStatusListener(
                    AdSourceStatusListener("")
            )
            windRewardedVideoAd!!.setRewardedAdListener(
                    ShouYeRewardAdListener(context,callback,Ref.BooleanRef(),changjing,uniqueUUID)
            )
            // 发起广告请求
            windRewardedVideoAd!!.loadAd()
        }

        fun goADjili(id:Int?,context: Activity,guanggaoId: String,changjing: String,sid: String,callback: Callback) {
            mDialog=null
            mDialog=CustomProgressDialog.createLoadingDialog(context,"")
            mDialog!!.show()
            val douKuaiuniqueUUID= UUID.randomUUID()
            windRewardedVideoAd =null
            val options = HashMap<String, Any>()
            // The sign is the MD5 of the id text joined to the stored "vi" value; for example, id
            // 42 with vi "abc" hashes "42abc", and a null id becomes the text "null".
            val MVip=UtilBox.MD5(id.toString()+ LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi",""),"UTF-8")
            options.put("sign", MVip)
            options.put("channelid","yingyongbao")
            options.put("ad_uuid", douKuaiuniqueUUID.toString())
            val request = WMRewardAdRequest(
                guanggaoId,
                MySelfInfo.getInstance().getUid().toString(),
                options
            )
            windRewardedVideoAd = WMRewardAd(context, request)
            windRewardedVideoAd!!.setAdSourceStatusListener(
                AdSourceStatusListener("")
            )
            windRewardedVideoAd!!.setRewardedAdListener(
                RewardedAdListener(context,changjing,false,callback,sid,"",douKuaiuniqueUUID)
            )
            // 发起广告请求
            windRewardedVideoAd!!.loadAd()
        }


        /**
         * Same as unPrintShowInfo, but it also sets trans_id, posts to the JL endpoint and passes
         * the callback on to the observer.
         */
        fun unPrintShowInfoJL(
                adInfo: AdInfo,trans_id:String, kaiping: String, desc: String?, reward: Boolean,
                adType: String,
                uniqueUUID: UUID,
                callback: Callback?
        ) {
            val bean = UnLoginEcpmBean()
            bean.ecpm = adInfo.geteCPM()
            bean.prime_rit = adInfo.placementId
            bean.scene = kaiping
            bean.trans_id = trans_id
            bean.ad_id = adInfo.networkPlacementId
            bean.ad_network = adInfo.networkName
            bean.ad_uuid = uniqueUUID.toString()
            bean.ad_type = adType
            Log.d("提交奖励", "---------------提交-------------")
            RetrofitManager.getInstance()
                    .getApiService()
                    .postunLoginEcpmJL(bean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UnPrintShowInfoJlObserver(adInfo, kaiping, callback))
        }

        /**
         * Adds no members to InitCallback; it is the callback type that the methods here accept.
         */
        open interface Callback:InitCallback{
        }
    }
}
