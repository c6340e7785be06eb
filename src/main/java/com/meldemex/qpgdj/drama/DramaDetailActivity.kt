/*
 * Plays one short drama through the DJX detail widget and adds ad-gated unlocks, several control
 * buttons and a red-pack reward. onCreate reads the drama and entry source from companion statics
 * set by the launching screen, then builds the unlock config and mounts the widget fragment. It
 * then fetches server settings and sends the detail request. Both the unlock prompt and the
 * red-pack dialog go through goJiLi, which keeps the loading dialog in mDialog and fetches an ad
 * slot id for the next step. redpackProgress, checked against 5, gates the red-pack claim.
 */
package com.meldemex.qpgdj.drama

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bean.Const
import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean
import com.meldemex.qpgdj.netword.RetrofitManager
import com.meldemex.qpgdj.newactivity.bean.DouKuaiGuangGaoBean
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean
import com.meldemex.qpgdj.newactivity.util.DialogUnlock
import com.meldemex.qpgdj.newactivity.util.QingPingGuoDialogDJRedPack
import com.meldemex.qpgdj.util.AdUtilBox
import com.meldemex.qpgdj.util.AppUtils
import com.meldemex.qpgdj.util.CustomProgressDialog
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * 短剧播放页：DJX 详情组件，看广告解锁、每 4 集插屏、追剧红包
 */
class DramaDetailActivity : FragmentActivity() {

    /**
     * These statics carry the drama and entry source from the launching screen, which sets them
     * just before startActivity. onCreate reads them once, and the next launch overwrites them.
     */
    companion object {
        // Free episodes at the start, and episodes opened by one verified reward.
        private const val FREE_SET = 3
        private const val LOCK_SET = 1

        /**
         * Renaming the property setter avoids a JVM signature clash with the explicit
         * setOuterDrama function below. Both would otherwise compile to setOuterDrama on the
         * companion.
         */
        @set:JvmName("putOuterDrama")
        var outerDrama: DJXDrama? = null

        @set:JvmName("putEnterFrom")
        var enterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom? = null

        @JvmStatic
        fun setOuterDrama(drama: DJXDrama?) {
            outerDrama = drama
        }

        @JvmStatic
        fun setEnterFrom(from: DJXWidgetDramaDetailParams.DJXDramaEnterFrom?) {
            enterFrom = from
        }
    }

    var dpWidget: IDJXWidget? = null
    var detailConfig: DJXDramaDetailConfig? = null
    var drama: DJXDrama? = null
    var tvBeisu: TextView? = null
    var beisu = ""
    var customView: FrameLayout? = null
    var playStatus = false
    var index: Int? = null
    var mDialog: Dialog? = null
    /**
     * Set only in showRedPack's not-logged-in branch, when the reward callback reports status 0;
     * goldnum then holds the amount string it returned.
     */
    var isRewardArrived = false
    var goldnum = "0"

    /**
     * These copy the sys config reply and stay 0 until it arrives, or for good if the call fails.
     */
    var chaping_shortplay = 0
    var chapingStatus = 0
    var userUUID = ""
    var userUUIDEcpm1 = 0L
    var userUUIDEcpm2 = 0L
    var shortplay_money = 0
    var progress = 0L
    var overallProgress = 0L
    var oneProgress = 0L
    var twoProgress = 0L
    var threeProgress = 0L
    var fourProgress = 0L
    var fiveProgress = 0L
    var onestatus = 0
    var twostatus = 0
    var threestatus = 0
    var fourstatus = 0
    var fivestatus = 0
    /**
     * Compared with 5 by both the red-pack tap and setRedPackProgress; below 5 neither does
     * anything.
     */
    var redpackProgress = 0

    /**
     * The provider object is built with this activity when the field initialises, but its invoke
     * runs only on first read, which is the listener call in onCreate.
     */
    private val dramaListener by lazy(DramaDetailListenerProvider(this)::invoke)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_detail)
        drama = outerDrama
        // Read from local key "useruuid", with "" as the default; used only by the not-logged-in
        // red-pack reward call.
        userUUID = LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "")

        // A missing extra, or one that is not a mode, falls back to MODE_COMMON through the safe
        // cast.
        val mode = intent.getSerializableExtra("key_drama_ad_mode") as? DJXDramaUnlockAdMode ?: DJXDramaUnlockAdMode.MODE_COMMON
        // The SDK calls showCustomAd for a locked episode. Confirming asks goJiLi for a slot id,
        // then subscribes GoGuanggaoObserver to getUserInfo. Only that observer receives the SDK's
        // CustomAdCallback and the dialog.
        detailConfig = DJXDramaDetailConfig.obtain(mode, FREE_SET, LOCK_SET, object : IDJXDramaUnlockListener {
            override fun showCustomAd(drama: DJXDrama, callback: IDJXDramaUnlockListener.CustomAdCallback) {
                DialogUnlock(this@DramaDetailActivity, "观看一段视频广告即可解锁本集") { dia ->
                    goJiLi { id -> getUserInfo().subscribe(GoGuanggaoObserver(this@DramaDetailActivity, id, callback, dia)) }
                }.show()
            }
        }).listener(dramaListener)
        // outerDrama must be set before launch: drama!! throws if it is null. enterFrom may be
        // null and is passed as it is.
        dpWidget = DJXSdk.factory().createDramaDetail(DJXWidgetDramaDetailParams.obtain(drama!!, enterFrom, detailConfig!!))
        supportFragmentManager.beginTransaction().replace(R.id.fl_drama_detail, dpWidget!!.fragment).commit()

        tvBeisu = findViewById(R.id.tv_drama_beisu)
        tvBeisu!!.text = "倍速"
        // The Ref holders give the click listener a shared list and a shared index; the fresh
        // IntRef starts at 0, the position of "0.75X".
        val speeds = Ref.ObjectRef<ArrayList<String>>()
        speeds.element = arrayListOf("0.75X", "1.0X", "1.25X", "1.5X", "2.0X", "3.0X")
        tvBeisu!!.setOnClickListener(BeisuClickListener(this, speeds, Ref.IntRef()))
        findViewById<View>(R.id.tv_drama_gallery).setOnClickListener(OpenGalleryClickListener(dpWidget!!))
        findViewById<View>(R.id.tv_drama_index).setOnClickListener(DramaIndexClickListener(dpWidget!!, this))
        findViewById<View>(R.id.tv_drama_msec).setOnClickListener(DramaMsecClickListener(dpWidget!!, this))
        // Taps on the red-pack bar stay on the bar instead of reaching the player below.
        findViewById<View>(R.id.ll_drama_redpack).setOnClickListener(NoOpClickListener)
        // A tap claims the red pack only once redpackProgress is at least 5; at 4 it is ignored.
        findViewById<View>(R.id.iv_proredpack).setOnClickListener {
            if (redpackProgress >= 5) showRedPack()
        }

        // The two requests run independently, so the red-pack bar's visibility may be set before
        // or after the detail reply.
        getSysConfig()
        // Records the play in the user's history.
        RetrofitManager.getInstance().apiService.getDetailData(intent.getStringExtra("id"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetDetailObserver())
    }

    private fun getSysConfig() {
        RetrofitManager.getInstance().apiService.getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<SysDouKuaiConfigBean>) {
                    if (value.code == 1) {
                        chaping_shortplay = value.data.chaping_shortplay
                        chapingStatus = value.data.chapingstatus
                        shortplay_money = value.data.shortplay_money
                        // Example: shortplay_money 0 hides the bar and 50 shows it. A failed call
                        // or a non-1 code leaves the layout's own visibility.
                        findViewById<View>(R.id.ll_drama_redpack).visibility =
                            if (shortplay_money == 0) View.GONE else View.VISIBLE
                    } else {
                        UtilBox.postRecordError(this@DramaDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@DramaDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Passes the placement name "duanjuchaping" to AdUtilBox.getCP with this activity.
     */
    fun goChaPing() {
        AdUtilBox.getCP(this, "duanjuchaping")
    }

    /**
     * All five checkpoints of the episode reached: the red pack pulses and its claim dialog opens.
     */
    fun setRedPackProgress() {
        // Returns below 5. Otherwise the icon scales 1 to 1.2 around its centre, 500 ms each way,
        // reversing without end, and the claim dialog opens.
        if (redpackProgress < 5) return
        val anim = ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 500
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE
        findViewById<View>(R.id.view_proredpack).startAnimation(anim)
        showRedPack()
    }

    private fun showRedPack() {
        // Confirming branches on login. Logged-in users go through goJiLi and getUserInfo to
        // GoGuanggaoZjObserver. Others get only the slot id, close the loading dialog here and
        // call the no-login reward with userUUID.
        QingPingGuoDialogDJRedPack(this, "恭喜获得追剧红包，观看一段视频即可领取金币") { dia ->
            if (AppUtils.dkisLogin()) {
                goJiLi { id -> getUserInfo().subscribe(GoGuanggaoZjObserver(this, id, dia)) }
            } else {
                goJiLi { id ->
                    dismissLoading()
                    AdUtilBox.goADjilinoLogin(userUUID, this, id, "nologinzhuijuhongbao", "",
                        object : AdUtilBox.Companion.Callback {
                            override fun success(status: Int, num: String) {
                                // Only status 0 counts as a reward; any other status leaves the
                                // dialog open and goldnum unchanged.
                                if (status == 0) {
                                    goldnum = num
                                    isRewardArrived = true
                                    dia.dismiss()
                                }
                            }
                        })
                }
            }
        }.show()
    }

    /**
     * The token is read when this is called ("" if none is stored). Each subscribe sends its own
     * request, since Retrofit's Rx observables are cold.
     */
    private fun getUserInfo() = RetrofitManager.getInstance().apiService
        .getUserInfo(LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Shows the loading dialog and fetches the rewarded-ad slot; the next step dismisses mDialog.
     */
    private fun goJiLi(next: (String) -> Unit) {
        // mDialog is shared with dismissLoading, which this method's failure paths and the
        // callers' next steps use to close it.
        mDialog = CustomProgressDialog.createLoadingDialog(this, "")
        mDialog!!.show()
        RetrofitManager.getInstance().apiService.getguanggaowei("2", Const.DouKuaiGuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDKDataBaseBean<DouKuaiGuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDKDataBaseBean<DouKuaiGuangGaoBean>) {
                    // On success the slot id goes to next with the loading dialog still showing. A
                    // non-1 code or an error closes the dialog and reports the message instead.
                    if (value.code == 1) {
                        next(value.data.guanggaoweiid)
                    } else {
                        dismissLoading()
                        UtilBox.postRecordError(this@DramaDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@DramaDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Does nothing when there is no dialog or it is hidden; after a dismiss, mDialog is cleared,
     * so a second call is a no-op.
     */
    private fun dismissLoading() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog = null
        }
    }
}
