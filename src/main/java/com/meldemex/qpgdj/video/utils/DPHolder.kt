package com.meldemex.qpgdj.video.utils

import android.app.Application
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget
import com.meldemex.qpgdj.DemoConst
import com.meldemex.qpgdj.bus.Bus
import com.meldemex.qpgdj.bus.event.DPStartEvent

/**
 * Starts the content SDK and builds its draw widget; the start result goes out as a DPStartEvent.
 */
object DPHolder {
    fun init(app: Application) {
        // init must come before start.
        DPSdk.init(app, DemoConst.SDK_SETTINGS_CONFIG)
        // The result goes out only as an event, so a listener registered after the start completes
        // misses it.
        DPSdk.start { isSuccess, _ -> Bus.getInstance().sendEvent(DPStartEvent(isSuccess)) }
    }

    fun isDPStarted(): Boolean = DPSdk.isStartSuccess()

    /**
     * Null when the factory builds no widget.
     */
    fun buildDrawWidget(params: DPWidgetDrawParams): IDPWidget? = DPSdk.factory().createDraw(params)
}
