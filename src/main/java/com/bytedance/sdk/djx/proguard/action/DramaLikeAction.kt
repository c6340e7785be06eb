/*
 * Carries a drama id, an episode index and the new like state, as a BaseAction subclass.
 */
package com.bytedance.sdk.djx.proguard.action

import com.bytedance.sdk.djx.proguard.event.BaseAction

/**
 * 点赞 Action
 *
 */
data class DramaLikeAction(val dramaId: Long, val dramaIndex: Int, val isLiked: Boolean) : BaseAction() {
    /**
     * Logs under the BEDramaLikeAction label.
     */
    override fun toString(): String {
        return "BEDramaLikeAction(dramaId=$dramaId, dramaIndex=$dramaIndex, isLiked=$isLiked)"
    }
}
