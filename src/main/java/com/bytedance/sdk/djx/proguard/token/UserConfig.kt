package com.bytedance.sdk.djx.proguard.token

/**
 * UserConfig
 *
 */
data class UserConfig(
    // 登录的用户 id
    val userId: String,
    // 用户类型
    val userType: Int,
    // 用户的 OUID 信息
    val userOUID: String,
    // 登录类型
    val loginType: String,
    // 是否开启推荐
    @get:JvmName("isRecommendSwitch")
    val recommendSwitch: Boolean
)
