/*
 * Holds ad event fields as strings defaulting to empty, plus an isReward flag. The reward property
 * and the setReward, setLoadEcpm and getTime functions read or write the same backing fields.
 * Their @JvmName annotations keep their JVM signatures from clashing with the accessors Kotlin
 * generates for reward, loadEcpm and time.
 */
package com.meldemex.qpgdj.newactivity.bean

class ECPMBean {
    var isReward = false
    var ecpm: String = ""
    var prime_rit: String = ""
    var time: String = ""
    var trans_id: String = ""
    var user_id: String = ""
    var scene: String = ""
    var ad_id: String = ""
    var ad_network: String = ""
    var log_id: String = ""
    var loadEcpm: String = ""
    var ad_uuid: String = ""
    var ad_type: String = ""
    // Callers also write reward and call setReward, setLoadEcpm and getTime; none adds a JSON key.
    var reward: Boolean
        get() = isReward
        /**
         * Writing reward sets isReward, so the two always read the same value.
         */
        @JvmName("setRewardProperty") set(value) { isReward = value }
    @JvmName("setRewardValue") fun setReward(reward: Boolean) { isReward = reward }
    @JvmName("setLoadEcpmValue") fun setLoadEcpm(loadEcpm: String) { this.loadEcpm = loadEcpm }
    @JvmName("getTimeValue") fun getTime() = time
}
