/*
 * Hosts the SDK's Draw video feed as a child fragment and builds it only after DPSdk reports a
 * successful start. There are two ways in: onViewCreated calls init() when the SDK has already
 * started, and otherwise the Bus listener calls init() when a successful DPStartEvent arrives.
 * init() lets initDrawWidget run at most once. initDrawWidget polls DPHolder every 100 ms until it
 * reports started, then builds the widget and places its fragment in R.id.fl_container. Once
 * dpWidget is set, lifecycle and visibility callbacks are passed on to that child fragment.
 */
package com.meldemex.qpgdj.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.meldemex.qpgdj.R
import com.meldemex.qpgdj.bus.Bus
import com.meldemex.qpgdj.bus.BusEvent
import com.meldemex.qpgdj.bus.IBusListener
import com.meldemex.qpgdj.bus.event.DPStartEvent
import com.meldemex.qpgdj.video.utils.DPHolder

/**
 * Draw 视频流页面，SDK 启动成功后加载 Draw 组件
 */
class MyVideoDrawFragment : Fragment(){

    /**
     * Set by initDrawWidget and null until the widget is built, so the forwarding callbacks below
     * do nothing before then.
     */
    private var dpWidget: IDPWidget? = null
    /**
     * Guards init(), so a start event that arrives after onViewCreated has already built the
     * widget does not build a second one.
     */
    private var isInited = false

    /**
     * Bus callback: only a DPStartEvent with isSuccess true triggers init(); failed starts and all
     * other event types are ignored.
     */
    val function:(BusEvent)->Unit=fun(event:BusEvent){
        when (event) {
            is DPStartEvent->{
                //初始化成功,回来新建piewidget
               if(event.isSuccess){
                   init()
               }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.media_fragment_wrapper,null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered before the start check, so a start that completes after this
        // point still reaches the fragment. If the SDK has already started, init() runs directly
        // and isInited absorbs the later event.
        Bus.getInstance().addListener(IBusListener(function))
        if(DPSdk.isStartSuccess()){
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(IBusListener(function))
    }

    fun init(){
        if(isInited) return
        initDrawWidget()
        // isInited is set even when initDrawWidget has deferred itself, so later start events do
        // not begin a second polling loop; the pending postDelayed retry finishes the build.
        isInited = true
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        // Passes resume and pause to the SDK fragment so its playback follows this host; this is
        // skipped while dpWidget is null.
        dpWidget?.run {
            fragment?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
        dpWidget?.run {
            fragment?.onPause()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        dpWidget?.run {
            fragment?.setUserVisibleHint(isVisibleToUser)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d(TAG, "onHiddenChanged " + hidden)
        dpWidget?.run {
            fragment?.onHiddenChanged(hidden)
        }
    }


    private fun initDrawWidget() {
        // SDK 未启动时稍后重试
        if (!DPHolder.isDPStarted()) {
            // The retry is posted on the view, so when view is null no retry is scheduled and the
            // widget is not built for this instance.
            view?.postDelayed({
                initDrawWidget()},100)
            return
        }
        // 构建 Draw 组件
        dpWidget = DPHolder.buildDrawWidget(
            DPWidgetDrawParams.obtain()
                .adOffset(0)
                .hideFollow(true)
                .titleTopMargin(35)
                .hideChannelName(true)
                .drawChannelType(1)
                .drawContentType(1)
                .hideClose(true,null)
                .listener(object : IDPDrawListener() {

                    // Every listener callback here only logs under TAG; none of them changes
                    // fragment state.
                    override fun onDPRefreshFinish() {
                        Log.d(TAG, "onDPRefreshFinish")
                    }

                    override fun onDPPageChange(position: Int) {
                        Log.d(TAG, "onDPPageChange: $position")
                    }

                    override fun onDPVideoPlay(map: Map<String,Any>) {
                        Log.d(TAG, "onDPVideoPlay")
                    }

                    override fun onDPVideoCompletion(map: Map<String,Any>) {
                        Log.d(TAG, "onDPVideoCompletion: ")
                    }

                    override fun onDPVideoOver(map: Map<String,Any>) {
                        Log.d(TAG, "onDPVideoOver")
                    }

                    override fun onDPClose() {
                        Log.d(TAG, "onDPClose")
                    }



                    override fun onDPRequestStart(map: Map<String,Any>?) {
                        Log.d(TAG, "onDPRequestStart")
                    }

                    override fun onDPRequestSuccess(list: List<Map<String,Any>>) {
                        Log.d(TAG, "onDPRequestSuccess")
                    }

                    override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
                        Log.d(TAG, "onDPRequestFail")
                    }


                    override fun onDPClickAuthorName(map: Map<String, Any>) {
                        Log.d(TAG, "onDPClickAuthorName")
                    }

                    override fun onDPClickAvatar(map: Map<String, Any>) {
                        Log.d(TAG, "onDPClickAvatar")
                    }

                    override fun onDPClickComment(map: Map<String, Any>) {
                        Log.d(TAG, "onDPClickComment")
                    }


                    override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {
                        Log.d(TAG, "onDPClickLike")
                    }

                    override fun onDPVideoPause(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoPause")
                    }

                    override fun onDPVideoContinue(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoContinue")
                    }

                    override fun onDPClickShare(map: MutableMap<String, Any>?) {
                        Log.d(TAG, "onDPClickShare $map")
                    }

                    override fun onChannelTabChange(channel: Int) {
                        Log.d(TAG, "onChannelTabChange, is $channel")

                    }


                })
        )
        // Gives the new fragment the host's current visibility hint before it is attached, because
        // earlier setUserVisibleHint calls arrived while dpWidget was null.
        dpWidget?.run{
            fragment?.setUserVisibleHint(userVisibleHint)
        }
        dpWidget?.apply {
            // Because apply is inline, this return leaves initDrawWidget itself: when isAdded is
            // false the widget stays built but its fragment is not placed.
            if(!isAdded){
                return
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container,fragment)
            // Applies the replace synchronously and does not throw if the host's state has already
            // been saved.
            transaction.commitNowAllowingStateLoss()
        }
    }



    companion object{
        const val TAG = "MyVideoDrawFragment"
    }

}
