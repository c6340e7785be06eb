package com.meldemex.qpgdj.drama

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Lets the activity build its listener lazily; each invoke creates a fresh DramaDetailListener.
 */
internal class DramaDetailListenerProvider(val activity: DramaDetailActivity) : Lambda<DramaDetailListener>(0),
    Function0<DramaDetailListener> {

    override fun invoke(): DramaDetailListener {
        // The listener reaches the activity back through this provider.
        return DramaDetailListener(this)
    }
}
