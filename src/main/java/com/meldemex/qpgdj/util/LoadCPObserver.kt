/*
 * Handles each slot-info reply on its own. A successful reply builds a new interstitial, stores it
 * in the shared AdUtilBox.windInterstitialAd over any earlier one, attaches a listener and starts
 * loading. A failure at any stage goes only to UtilBox.postRecordError, and the callback then
 * never runs. The stages are a server code other than 1, a network error, and a load or play
 * error.
 */
package com.meldemex.qpgdj.util

import android.app.Activity
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.newactivity.bean.DouKuaiGuangGaoBean
import com.meldemex.qpgdj.util.AdUtilBox.Companion.Callback
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.UUID

/**
 * Takes the interstitial slot from guanggaowei/info, loads the ad into AdUtilBox.windInterstitialAd
 * and calls back (status 1, placement id) once it is loaded. On close the show is reported under
 * the scene kept in AdUtilBox.chapingchangjing: with the login when there is one, else as a guest.
 */
class LoadCPObserver(private val context: Activity, private val callback: Callback) :
    Observer<ResponseDKDataBaseBean<DouKuaiGuangGaoBean>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: ResponseDKDataBaseBean<DouKuaiGuangGaoBean>) {
        if (value.code != 1) {
            UtilBox.postRecordError(context, value.msg)
            return
        }
        // One UUID per reply ties the request's ad_uuid option to the show report sent on close,
        // where it also forms part of the chaping_ transaction id.
        val uniqueUUID = UUID.randomUUID()
        val options: MutableMap<String, Any> = HashMap()
        options["user_id"] = MySelfInfo.getInstance().uid.toString()
        options["ad_uuid"] = uniqueUUID.toString()
        val request = WMInterstitialAdRequest(value.data.guanggaoweiid, MySelfInfo.getInstance().uid.toString(), options)
        val ad = WMInterstitialAd(context, request)
        // The ad is stored before loading because the load callback's receiver, such as
        // ShowWhenLoaded, reads it from here rather than from the callback.
        AdUtilBox.windInterstitialAd = ad
        ad.interstitialAdListener = object : WMInterstitialAdListener {
            override fun onInterstitialAdLoadSuccess(placementId: String) {
                callback.success(1, placementId)
            }

            override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
            }

            override fun onInterstitialAdPlayEnd(adInfo: AdInfo) {
            }

            override fun onInterstitialAdClicked(adInfo: AdInfo) {
            }

            override fun onInterstitialAdClosed(adInfo: AdInfo) {
                // The scene is read at close time, so the report uses the scene in effect then,
                // not the one at request time.
                val scene = AdUtilBox.chapingchangjing
                // Login is checked at close, so logging in or out while the ad is showing changes
                // which report is sent.
                if (AppUtils.dkisLogin()) {
                    AdUtilBox.printShowInfo(adInfo, "chaping_$uniqueUUID", scene, "", "", true, uniqueUUID, context, "3", null)
                } else {
                    AdUtilBox.unPrintShowInfo(adInfo, "", scene, "", true, "3", uniqueUUID)
                }
            }

            override fun onInterstitialAdLoadError(error: WindMillError, placementId: String) {
                UtilBox.postRecordError(context, error.message)
            }

            override fun onInterstitialAdPlayError(error: WindMillError, placementId: String) {
                UtilBox.postRecordError(context, error.message)
            }
        }
        ad.loadAd()
    }

    override fun onError(e: Throwable) {
        UtilBox.postRecordError(context, e.message.toString())
    }

    override fun onComplete() {
    }
}
