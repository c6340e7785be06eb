/*
 * Each array maps an unlock enum constant's ordinal to a small case number so a switch can branch
 * on a plain int.
 */
@file:JvmName("f")

package com.bytedance.sdk.djx.proguard.z

import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod

// Ordinal-to-case tables used when switching over the drama unlock enums
@JvmField
val `$SwitchMap$com$bytedance$sdk$djx$model$DJXDramaUnlockMethod` =
    IntArray(DJXDramaUnlockMethod.values().size).also {
        // A constant without an entry keeps 0, which matches none of the numbered cases and so
        // falls to the default branch.
        it[DJXDramaUnlockMethod.METHOD_AD.ordinal] = 1
        it[DJXDramaUnlockMethod.METHOD_PAY_SKIT.ordinal] = 2
        it[DJXDramaUnlockMethod.METHOD_PAY_MEMBER.ordinal] = 3
    }

@JvmField
val `$SwitchMap$com$bytedance$sdk$djx$model$DJXDramaUnlockAdMode` =
    IntArray(DJXDramaUnlockAdMode.values().size).also {
        it[DJXDramaUnlockAdMode.MODE_COMMON.ordinal] = 1
        it[DJXDramaUnlockAdMode.MODE_SPECIFIC.ordinal] = 2
    }
