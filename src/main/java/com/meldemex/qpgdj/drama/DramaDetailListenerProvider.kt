package com.meldemex.qpgdj.drama

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Lets the activity build its listener lazily; each invoke creates a fresh DramaDetailActivityListener.
 */
internal class DramaDetailListenerProvider(val activity: DramaDetailActivity) : Lambda<DramaDetailActivityListener>(0),
    Function0<DramaDetailActivityListener> {

    override fun invoke(): DramaDetailActivityListener {
        return DramaDetailActivityListener(activity)
    }
}
