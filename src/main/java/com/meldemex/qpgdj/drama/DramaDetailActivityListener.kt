/*
 * Drives the custom overlay and the reward milestones of a drama detail screen by reacting to the
 * player callbacks of the drama SDK and writing the results back into fields of the owning
 * DramaDetailActivity. createCustomView builds a full-screen FrameLayout of info labels whose
 * visibility is driven by two handlers, a touch listener and the activity's playStatus and index,
 * which the pause, continue, play and page-change callbacks keep current. onDJXVideoPlay must run
 * for each video before the progress callbacks, since it resets the five milestone states and
 * computes their trigger times from the video duration. onDurationChange then marks milestones
 * reached during normal play, while onDJXSeekTo marks pending ones that a seek jumps over as lost.
 */
package com.meldemex.qpgdj.drama

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.util.UtilBox
import com.meldemex.qpgdj.utils.LocalDataConfigImpl

import java.math.BigDecimal
import kotlin.jvm.internal.Ref

/**
 * Milestone states shared with the activity use 0 for pending, 1 for reached during playback and 2
 * for skipped by a seek; once a milestone leaves 0 it only returns there in onDJXVideoPlay.
 */
class DramaDetailActivityListener(val activity: DramaDetailActivity) : IDJXDramaListener() {

    override fun createCustomView(container: ViewGroup?, data: Map<String, Any?>?): View? {
        // The extra defaults to true, so the custom overlay is built unless the launching intent
        // explicitly passes false.
        if (!activity.intent.getBooleanExtra("key_drama_insert_custom_view", true)) {
            return super.createCustomView(container, data)
        }
        // Without a container there is no context to build views with, and without data there is
        // nothing to show, so no overlay is returned.
        if (container == null || data == null) {
            return null
        }

        Log.d("DramaDetailActivity", "createCustomView:")

        val labelTitle = TextView(container.context)

        // A missing title or desc entry shows as an empty label rather than the text "null".
        labelTitle.text = data["title"]?.toString() ?: ""
        labelTitle.setTextColor(Color.parseColor("#ffffff"))
        labelTitle.textSize = 16f

        // Margins here and below are raw pixel values, so positions are not scaled for screen
        // density.
        val labelTitleParam = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        labelTitleParam.gravity = Gravity.BOTTOM
        labelTitleParam.leftMargin = 40
        labelTitleParam.bottomMargin = 400

        labelTitle.layoutParams = labelTitleParam

        val labelJianjie = TextView(container.context)

        labelJianjie.text = data["desc"]?.toString() ?: ""
        labelJianjie.ellipsize = TextUtils.TruncateAt.END
        labelJianjie.maxLines = 2
        labelJianjie.setTextColor(Color.parseColor("#ffffff"))
        labelJianjie.textSize = 14f

        val labelJianjieParam = FrameLayout.LayoutParams(850, FrameLayout.LayoutParams.WRAP_CONTENT)
        labelJianjieParam.gravity = Gravity.BOTTOM
        labelJianjieParam.leftMargin = 40
        labelJianjieParam.bottomMargin = 270

        labelJianjie.layoutParams = labelJianjieParam

        val labelXJ = TextView(container.context)
        // Only an Int value of 0 for status selects the first text; a missing status or any other
        // value, including a Long zero, selects the second.
        labelXJ.text = "" +
                "选集 · 共" + data["total"] + "集 · " + (if (data["status"] == 0) "已完结" else "连载中") +
                " >"

        labelXJ.setTextColor(Color.parseColor("#ffffff"))
        labelXJ.textSize = 16f

        val labelXJParam = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        labelXJParam.gravity = Gravity.BOTTOM
        labelXJParam.leftMargin = 40
        labelXJParam.bottomMargin = 180

        labelXJ.layoutParams = labelXJParam

        val labelBS = TextView(container.context)

        if (activity.beisu == "") {
            labelBS.text = "倍速"
        } else {
            labelBS.text = activity.beisu
        }

        labelBS.setTextColor(Color.parseColor("#ffffff"))
        labelBS.textSize = 18f

        val labelBSParam = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        labelBSParam.gravity = Gravity.TOP
        labelBSParam.leftMargin = 810
        labelBSParam.topMargin = 140

        labelBS.layoutParams = labelBSParam

        val img = ImageView(container.context)
        img.setBackgroundResource(R.mipmap.beisuimg)

        val imgParam = FrameLayout.LayoutParams(60, 60)
        imgParam.gravity = Gravity.TOP
        imgParam.leftMargin = 730
        imgParam.topMargin = 142

        img.layoutParams = imgParam

        val labelBeiAn = TextView(container.context)

        // A null drama or a null icpNumber shows no label, as an empty one does.
        if (activity.drama?.icpNumber.isNullOrEmpty()) {
            labelBeiAn.text = ""
        } else {
            labelBeiAn.text = "备案号：" + activity.drama?.icpNumber.toString()
        }
        labelBeiAn.setTextColor(Color.parseColor("#ffffff"))
        labelBeiAn.textSize = 16f

        val labelBeiAnParam = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        labelBeiAnParam.gravity = Gravity.BOTTOM
        labelBeiAnParam.leftMargin = 40
        labelBeiAnParam.bottomMargin = 480

        labelBeiAn.layoutParams = labelBeiAnParam


        // A new FrameLayout replaces the activity's customView on every call, so the activity
        // always refers to the overlay of the most recently created page; only the four labels
        // added below are placed in it.
        activity.customView = FrameLayout(container.context)
        activity.customView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        activity.customView!!.addView(labelTitle)
        activity.customView!!.addView(labelJianjie)
        activity.customView!!.addView(labelXJ)
        activity.customView!!.addView(labelBeiAn)

        // Both handlers are created without a Looper argument, so they post to the looper of the
        // thread calling createCustomView.
        var hideHandler: Handler = Handler()
        var pollHandler: Handler = Handler()

        var hideLabels = object : Runnable {
            override fun run() {
                // Labels are hidden only while the video is playing; if playback is paused when
                // the delay expires they stay visible.
                if (activity.playStatus) {
                    labelTitle.visibility = View.GONE
                    labelJianjie.visibility = View.GONE
                    labelXJ.visibility = View.GONE
                }
            }
        }
        // 每秒检查一次，直到当前页为本集后，5秒后隐藏标签
        pollHandler.postDelayed(object : Runnable {
            override fun run() {
                // Once the activity is finishing, any pending hide is cancelled and the poll is
                // not reposted, which ends the loop.
                if (activity.isFinishing()) {
                    hideHandler.removeCallbacks(hideLabels)
                } else {
                    // When this overlay's episode becomes the current one, the labels are
                    // scheduled to hide after 5 seconds and polling stops; until then the labels
                    // are kept visible and the check repeats every second.
                    if (data["index"] == activity.index) {
                        hideHandler.postDelayed(hideLabels, 5000)
                    } else {
                        labelTitle.visibility = View.VISIBLE
                        labelJianjie.visibility = View.VISIBLE
                        labelXJ.visibility = View.VISIBLE
                        pollHandler.postDelayed(this, 1000)
                    }
                }
            }
        }, 1000)

        activity.customView!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // A touch-down shows the labels again and restarts the 5-second hide timer, so
                // repeated taps keep them visible; every other action asks detailConfig to hide
                // the bottom info.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //点击屏幕时触发
                        labelTitle.visibility = View.VISIBLE
                        labelJianjie.visibility = View.VISIBLE
                        labelXJ.visibility = View.VISIBLE
                        hideHandler.removeCallbacks(hideLabels)
                        hideHandler.postDelayed(hideLabels, 5000)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        activity.detailConfig!!.hideBottomInfo(true)
                    }
                    else -> {
                        activity.detailConfig!!.hideBottomInfo(true)
                    }
                }
                // Returning false leaves the event unconsumed so the views below the overlay still
                // receive it.
                return false
            }
        })

        var intList = ArrayList<Int>()//创建集合对象
        // The toString/toInt conversion throws if total is missing or not an integer string; a
        // total of 0 or less yields an empty list.
        var total = data["total"].toString().toInt()
        // Builds the episode numbers starting at 1, for example total 3 gives [1, 2, 3].
        for (i in 0 until  total) intList.add(i + 1)

        // The episode numbers are copied into a list held by a Ref.ObjectRef and handed, with this
        // listener and the page data, to the click handler of the episode-selection label.
        labelXJ.setOnClickListener(CustomViewClickListener(this, Ref.ObjectRef<ArrayList<Any?>>().also { it.element = ArrayList<Any?>(intList) }, data))




        return activity.customView
    }

    override fun onDJXPageChange(position: Int, map: MutableMap<String, Any>?) {
        super.onDJXPageChange(position, map)
        // The map must contain an index whose string form is an integer, otherwise toInt throws;
        // it is stored before the early return so the overlay polling always sees the current
        // page.
        activity.index = map?.get("index").toString().toInt()
        if(activity.chaping_shortplay == 0){
            return
        }
        // Only pages whose index is a multiple of 4, such as 4, 8 or 12, go on to the checks
        // below.
        if(activity.index!! % 4 == 0){

            // Both values are read from local storage under keys built from userUUID plus a
            // suffix, and default to 0 when nothing is stored.
            activity.userUUIDEcpm1 = LocalDataConfigImpl.getLocalDataConfigImpl().getLong(activity.userUUID + "ecpm1",0)
            activity.userUUIDEcpm2 = LocalDataConfigImpl.getLocalDataConfigImpl().getLong(activity.userUUID + "ecpm2",0)

            // With chapingStatus 0 goChaPing is called unconditionally; with 1 it is called when
            // either stored value is 0 or when the computed amount exceeds 0.05; any other status
            // calls nothing.
            if(activity.chapingStatus == 0){
                activity.goChaPing()
            }else if(activity.chapingStatus == 1){
                if(activity.userUUIDEcpm1 == 0.toLong() || activity.userUUIDEcpm2 == 0.toLong()){
                    activity.goChaPing()
                }else{
                    var ecpm:Long = UtilBox.calculateAverage(activity.userUUIDEcpm1,activity.userUUIDEcpm2)
                    var money:BigDecimal = UtilBox.divide(ecpm,100000,2)
                    if(money.toDouble() > 0.05){
                        activity.goChaPing()
                    }
                }
            }
        }
    }

    override fun onDJXVideoPause(map: MutableMap<String, Any>?) {
        super.onDJXVideoPause(map)
        activity.playStatus = false
    }

    override fun onDJXVideoContinue(map: MutableMap<String, Any>?) {
        super.onDJXVideoContinue(map)
        activity.playStatus = true
    }

    override fun onDurationChange(duration: Long) {
        super.onDurationChange(duration)
        // When shortplay_money is 0 milestones are never marked reached and progress is not
        // recorded.
        if(activity.shortplay_money == 0){
            return
        }
        // The duration argument is treated as the current playback position in milliseconds and
        // stored as progress.
        activity.progress = duration
        // A milestone counts only when a progress tick lands in the 1000 ms window just after its
        // trigger time while it is still pending; for a 60-second video the first trigger is
        // 10000, so a tick at 10500 marks it, raises redpackProgress and refreshes the indicator.
        if(activity.onestatus == 0 && activity.progress > activity.oneProgress && activity.progress < (activity.oneProgress+1000)){
            (activity.findViewById(R.id.iv_dramadetail_redone) as ImageView).setBackgroundResource(R.mipmap.proselect)
            activity.onestatus = 1
            activity.redpackProgress++
            activity.setRedPackProgress()
        }
        if(activity.twostatus == 0 && activity.progress > activity.twoProgress && activity.progress < (activity.twoProgress+1000)){
            (activity.findViewById(R.id.iv_dramadetail_redtwo) as ImageView).setBackgroundResource(R.mipmap.proselect)
            activity.twostatus = 1
            activity.redpackProgress++
            activity.setRedPackProgress()
        }
        if(activity.threestatus == 0 && activity.progress > activity.threeProgress && activity.progress < (activity.threeProgress+1000)){
            (activity.findViewById(R.id.iv_dramadetail_redthree) as ImageView).setBackgroundResource(R.mipmap.proselect)
            activity.threestatus = 1
            activity.redpackProgress++
            activity.setRedPackProgress()
        }
        if(activity.fourstatus == 0 && activity.progress > activity.fourProgress && activity.progress < (activity.fourProgress+1000)){
            (activity.findViewById(R.id.iv_dramadetail_redfour) as ImageView).setBackgroundResource(R.mipmap.proselect)
            activity.fourstatus = 1
            activity.redpackProgress++
            activity.setRedPackProgress()
        }
        if(activity.fivestatus == 0 && activity.progress > activity.fiveProgress && activity.progress < (activity.fiveProgress+1000)){
            (activity.findViewById(R.id.iv_dramadetail_redfive) as ImageView).setBackgroundResource(R.mipmap.proselect)
            activity.fivestatus = 1
            activity.redpackProgress++
            activity.setRedPackProgress()
        }
    }

    override fun onDJXSeekTo(position: Int, progress: Long) {
        super.onDJXSeekTo(position, progress)
        if(activity.shortplay_money == 0){
            return
        }
        // A seek target beyond a still-pending trigger time marks that milestone as 2 and shows
        // the lost icon, so it can no longer be reached by onDurationChange; already reached
        // milestones are untouched.
        if(activity.onestatus == 0 && progress > activity.oneProgress){
            activity.onestatus = 2
            (activity.findViewById(R.id.iv_dramadetail_redone) as ImageView).setBackgroundResource(R.mipmap.proshixiao)
        }
        if(activity.twostatus == 0 && progress > activity.twoProgress){
            activity.twostatus = 2
            (activity.findViewById(R.id.iv_dramadetail_redtwo) as ImageView).setBackgroundResource(R.mipmap.proshixiao)
        }
        if(activity.threestatus == 0 && progress > activity.threeProgress){
            activity.threestatus = 2
            (activity.findViewById(R.id.iv_dramadetail_redthree) as ImageView).setBackgroundResource(R.mipmap.proshixiao)
        }
        if(activity.fourstatus == 0 && progress > activity.fourProgress){
            activity.fourstatus = 2
            (activity.findViewById(R.id.iv_dramadetail_redfour) as ImageView).setBackgroundResource(R.mipmap.proshixiao)
        }
        if(activity.fivestatus == 0 && progress > activity.fiveProgress){
            activity.fivestatus = 2
            (activity.findViewById(R.id.iv_dramadetail_redfive) as ImageView).setBackgroundResource(R.mipmap.proshixiao)
        }
    }

    override fun onDJXVideoPlay(map: MutableMap<String, Any>?) {
        super.onDJXVideoPlay(map)
        activity.playStatus = true
        // Every new video resets all trigger times, states, icons, the counter and the red-pack
        // animation before the triggers are recomputed below.
        activity.overallProgress = 0
        activity.oneProgress = 0
        activity.twoProgress = 0
        activity.threeProgress = 0
        activity.fourProgress = 0
        activity.fiveProgress = 0
        activity.onestatus = 0
        activity.twostatus = 0
        activity.threestatus = 0
        activity.fourstatus = 0
        activity.fivestatus = 0
        (activity.findViewById(R.id.iv_dramadetail_redone) as ImageView).setBackgroundResource(R.mipmap.prounselect)
        (activity.findViewById(R.id.iv_dramadetail_redtwo) as ImageView).setBackgroundResource(R.mipmap.prounselect)
        (activity.findViewById(R.id.iv_dramadetail_redthree) as ImageView).setBackgroundResource(R.mipmap.prounselect)
        (activity.findViewById(R.id.iv_dramadetail_redfour) as ImageView).setBackgroundResource(R.mipmap.prounselect)
        (activity.findViewById(R.id.iv_dramadetail_redfive) as ImageView).setBackgroundResource(R.mipmap.prounselect)
        activity.redpackProgress = 0
        (activity.findViewById(R.id.iv_proredpack) as ImageView).setBackgroundResource(R.mipmap.hongbao100)
        (activity.findViewById(R.id.view_proredpack) as View).clearAnimation()
        // video_duration must be present and an Int count of seconds, otherwise the !! or the cast
        // throws; it is converted to milliseconds.
        activity.overallProgress = ((map!!.get("video_duration") as Int) * 1000).toLong()
        // Triggers are spaced one fifth of the duration apart, the first 2000 ms before the first
        // fifth; for 60 seconds this gives 10000, 22000, 34000, 46000 and, from the line below,
        // 58000, which is 2000 ms before the end.
        activity.oneProgress += (activity.overallProgress/5.toLong() - 2000.toLong())
        activity.twoProgress = activity.oneProgress + activity.overallProgress/5.toLong()
        activity.threeProgress = activity.twoProgress + activity.overallProgress/5.toLong()
        activity.fourProgress = activity.threeProgress + activity.overallProgress/5.toLong()
        activity.fiveProgress = activity.overallProgress - 2000.toLong()
    }

}
