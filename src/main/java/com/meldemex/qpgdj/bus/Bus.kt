/*
 * One shared instance keeps the listeners and delivers each sent event to every listener on the
 * main thread. On the main thread delivery runs at once; from other threads it is posted.
 */
package com.meldemex.qpgdj.bus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App-wide event bus: every event reaches every listener, on the main thread.
 */
class Bus private constructor() {
    /**
     * Copy-on-write lets a listener add or remove listeners during delivery without disturbing the
     * loop already running.
     */
    private val listeners = CopyOnWriteArrayList<IBusListener>()

    fun addListener(listener: IBusListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IBusListener) {
        listeners.remove(listener)
    }

    fun sendEvent(event: BusEvent) {
        val deliver = Runnable { listeners.forEach { it.onBusEvent(event) } }
        // Off the main thread, delivery is queued, so sendEvent returns before any listener runs.
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run()
        else Handler(Looper.getMainLooper()).post(deliver)
    }

    companion object {
        private val bus = Bus()

        fun getInstance() = bus
    }
}
