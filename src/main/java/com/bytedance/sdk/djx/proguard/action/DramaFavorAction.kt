/*
 * Carries a drama id and whether it is now favored, as a BaseAction subclass.
 */
package com.bytedance.sdk.djx.proguard.action

import com.bytedance.sdk.djx.proguard.event.BaseAction

/**
 * 追剧 Action
 *
 */
data class DramaFavorAction(val dramaId: Long, val isFavor: Boolean) : BaseAction() {
    /**
     * Logs under the BEDramaFavorAction label, not the class name.
     */
    override fun toString(): String {
        return "BEDramaFavorAction(dramaId=$dramaId, isFavor=$isFavor)"
    }
}
