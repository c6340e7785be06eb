/*
 * Handles the server reply that must arrive before a rewarded ad can unlock an episode. On code 1
 * it clears the activity's loading dialog, saves the returned vi value locally and starts the ad
 * through AdUtilBox with the user's id and the given ad slot id. When the ad reports status 0, the
 * unlock callback is told that the ad showed and the reward was verified, the activity is flagged
 * as rewarded, and the unlock dialog is closed. Any other code, or a stream error, clears the
 * loading dialog and records the message.
 */
package com.meldemex.qpgdj.drama

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean
import com.meldemex.qpgdj.newactivity.util.DialogUnlock
import com.meldemex.qpgdj.util.AdUtilBox
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class GoGuanggaoObserver(
    private val activity: DramaDetailActivity,
    private val guanggaoweiid: String,
    private val callback: IDJXDramaUnlockListener.CustomAdCallback,
    private val dia: DialogUnlock?
) : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
        if (value.code == 1) {
            // The loading dialog is cleared only if it is showing; a dialog that exists but is
            // hidden is kept in mDialog.
            activity.mDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                    activity.mDialog = null
                }
            }
            val instance = LocalDataConfigImpl.getLocalDataConfigImpl()
            instance.setString("vi", value.data!!.userinfo.vi)
            // The ad is tagged "jiesuo"; status 0 is the only status handled, and every other
            // status does nothing here.
            AdUtilBox.goADjili(value.data!!.userinfo.id, activity, guanggaoweiid, "jiesuo", "", object :
                AdUtilBox.Companion.Callback {
                override fun success(status: Int, num: String?) {
                    when (status) {
                        0 -> {
                            // onShow is sent before onRewardVerify, and isRewardArrived is set
                            // before the callback hears of the reward.
                            callback.onShow("")
                            val rewardResult = DJXRewardAdResult(true)
                            activity.isRewardArrived = true
                            callback.onRewardVerify(rewardResult)
                            dia?.dismiss()
                        }
                    }
                }
            })
        } else {
            activity.mDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                    activity.mDialog = null
                }
            }
            UtilBox.postRecordError(activity, value.msg)
        }
    }

    override fun onError(e: Throwable) {
        activity.mDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
                activity.mDialog = null
            }
        }
        UtilBox.postRecordError(activity, e.message.toString())
    }
}
