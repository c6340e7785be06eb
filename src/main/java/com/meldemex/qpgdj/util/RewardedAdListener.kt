package com.meldemex.qpgdj.util

import android.app.Activity
import com.meldemex.qpgdj.util.AdUtilBox.Companion.Callback
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardInfo
import java.util.UUID

/**
 * Rewarded ad for a logged-in user (AdUtilBox.goADjili). It closes the loading dialog and shows the
 * ad once loaded; a reward is reported with the login (the server's credit comes back as status
 * 100 with the gold). Closing calls back 0 after a reward, else 1; a load or play error gives 4.
 */
class RewardedAdListener(
    private val context: Activity,
    private val changjing: String,
    private var rewarded: Boolean,
    private val callback: Callback,
    sid: String,
    private val logId: String,
    private val uniqueUUID: UUID
) : WMRewardAdListener {

    /**
     * Clearing the field makes a second call find nothing to dismiss.
     */
    private fun dismissDialog() {
        AdUtilBox.mDialog?.let { if (it.isShowing) it.dismiss() }
        AdUtilBox.mDialog = null
    }

    /**
     * If the ad is not ready it is not shown, and no callback comes from here.
     */
    override fun onVideoAdLoadSuccess(placementId: String) {
        dismissDialog()
        // Empty scene id and description.
        val playScenesID = hashMapOf<String, String>("scene_id" to "", "scene_desc" to "")
        AdUtilBox.windRewardedVideoAd?.let { ad ->
            if (ad.isReady) ad.show(context, playScenesID)
        }
    }

    override fun onVideoAdPlayStart(adInfo: AdInfo) {
    }

    override fun onVideoAdPlayEnd(adInfo: AdInfo) {
    }

    override fun onVideoAdClicked(adInfo: AdInfo) {
    }

    override fun onVideoRewarded(adInfo: AdInfo, rewardInfo: WMRewardInfo) {
        // The SDK's flag replaces the constructor's value, so false here makes the close report 1.
        rewarded = rewardInfo.isReward
        AdUtilBox.printShowInfo(adInfo, rewardInfo.trans_id, changjing, logId, adInfo.geteCPM(), rewarded,
            uniqueUUID, context, "4", callback)
    }

    override fun onVideoAdClosed(adInfo: AdInfo) {
        // num is empty here; the gold comes through printShowInfo's callback.
        callback.success(if (rewarded) 0 else 1, "")
    }

    /**
     * Load success will not come to close the dialog, so it is closed here.
     */
    override fun onVideoAdLoadError(error: WindMillError, placementId: String) {
        dismissDialog()
        UtilBox.postRecordError(context, error.message)
        callback.success(4, "")
    }

    override fun onVideoAdPlayError(error: WindMillError, placementId: String) {
        UtilBox.postRecordError(context, error.message)
        callback.success(4, "")
    }
}
