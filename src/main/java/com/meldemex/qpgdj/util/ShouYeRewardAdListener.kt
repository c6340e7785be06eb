package com.meldemex.qpgdj.util

import android.app.Activity
import android.util.Log
import com.meldemex.qpgdj.model.MySelfInfo
import com.meldemex.qpgdj.util.AdUtilBox.Companion.Callback
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardInfo
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Listener for a reward ad that shows itself as soon as it loads. rewarded is shared by reference so
 * the caller can read whether the reward was granted after the ad closes.
 */
class ShouYeRewardAdListener(private val context: Activity,private val callback: Callback?,private val rewarded:Ref.BooleanRef,private val changjing:String,private val uniqueUUID: UUID) :
    WMRewardAdListener {

    override fun onVideoAdLoadSuccess(placementId: String) {
        Log.d("lance", "------onVideoAdLoadSuccess------$placementId")
        // goADjilinoLogin's loading box is no longer needed once the ad is there.
        AdUtilBox.mDialog?.dismiss()
        //广告展示场景参数
        val playScenesID = hashMapOf<String, String>("scene_id" to "","scene_desc" to "")
        // The ad can be cleared or not ready by the time loading reports success; then nothing is
        // shown and no callback fires from here.
        if (AdUtilBox.windRewardedVideoAd != null && AdUtilBox.windRewardedVideoAd!!.isReady) {
            AdUtilBox.windRewardedVideoAd!!.show(context, playScenesID)
        } else {
            Log.d("lance", "------Ad is not Ready------")
        }
    }

    override fun onVideoAdPlayEnd(adInfo: AdInfo) {
        Log.d("lance", "------onVideoAdPlayEnd------" + adInfo.placementId)
    }

    override fun onVideoAdPlayStart(adInfo: AdInfo) {
        Log.d("lance", "------onVideoAdPlayStart------" + adInfo.placementId)
    }

    override fun onVideoAdClicked(adInfo: AdInfo) {
        Log.d("lance", "------onVideoAdClicked------" + adInfo.placementId)
    }

    override fun onVideoAdClosed(adInfo: AdInfo) {
        Log.d("lance", "------onVideoAdClosed------" + adInfo.placementId)
        // Closing always reports code 1, whether or not a reward was granted; the caller reads
        // rewarded to tell them apart.
        callback?.success(1, "")

    }

    override fun onVideoRewarded(adInfo: AdInfo, rewardInfo: WMRewardInfo) {
        Log.d("lance", "------onVideoRewarded------$rewardInfo:" + adInfo.placementId)
        // Set before reporting so rewarded already reflects the reward when the report completes.
        rewarded.element =rewardInfo.isReward
        AdUtilBox.unPrintShowInfoJL(adInfo,rewardInfo.trans_id,changjing,"",true, "4",uniqueUUID,callback)
    }

    override fun onVideoAdLoadError(error: WindMillError, placementId: String) {
        Log.d("lance", "------onVideoAdLoadError------$error:$placementId")

        UtilBox.postRecordError(context, error.message)

        // When chaping_shortplay is 0, a load failure only records the error; the caller gets no
        // 4004 and no fallback ad.
        if(MySelfInfo.getInstance().chaping_shortplay==0) return
        callback?.success(4004, "")
        //激励视频加载失败时改为展示插屏
        AdUtilBox.getCP(context,"shouyechaping")
    }

    override fun onVideoAdPlayError(error: WindMillError, placementId: String) {
        Log.d("lance", "------onVideoAdPlayError------$error:$placementId")
        // Play errors report 4004 like load errors but do not fall back to another ad.
        callback?.success(4004, "")
    }
}
