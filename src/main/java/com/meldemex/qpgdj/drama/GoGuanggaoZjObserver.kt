/*
 * Handles the server reply that must arrive before a rewarded ad for the follow-drama red packet.
 * It closes the activity's loading dialog first. On code 1 it saves vi and starts the ad through
 * AdUtilBox tagged "zhuijuhongbao"; other codes and stream errors record the message instead.
 * Unlike the unlock flow, there is no SDK callback here: the ad's statuses only update the
 * activity's goldnum and isRewardArrived and close the red-packet dialog.
 */
package com.meldemex.qpgdj.drama

import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean
import com.meldemex.qpgdj.newactivity.util.QingPingGuoDialogDJRedPack
import com.meldemex.qpgdj.util.AdUtilBox
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class GoGuanggaoZjObserver(
    private val activity: DramaDetailActivity,
    private val guanggaoweiid: String,
    private val dia: QingPingGuoDialogDJRedPack?
) : Observer<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: ResponseDKDataBaseBean<NewDouKuaiLoginBean>) {
        activity.mDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
                activity.mDialog = null
            }
        }

        if (value.code == 1) {
            val instance = LocalDataConfigImpl.getLocalDataConfigImpl()
            instance.setString("vi", value.data!!.userinfo.vi)
            AdUtilBox.goADjili(value.data!!.userinfo.id, activity, guanggaoweiid, "zhuijuhongbao", "", object :
                AdUtilBox.Companion.Callback {
                override fun success(status: Int, num: String?) {
                    when (status) {
                        // Status 100 carries the coin amount as num, which must be non-null; it is
                        // kept as the activity's goldnum string.
                        100 -> {
                            activity.goldnum = num!!
                        }
                        // Status 0 marks the reward as arrived and closes the red-packet dialog if
                        // one was passed in.
                        0 -> {
                            activity.isRewardArrived = true
                            dia?.dismiss()
                        }
                        1 -> {
                        }
                        // Statuses 1 and 4 leave all state unchanged.
                        4 -> {
                            if (activity.goldnum == "0") {
                                return
                            }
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
