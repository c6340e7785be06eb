package com.meldemex.qpgdj.newactivity.bean

/**
 * Record of one ad display. ecpm and loadEcpm are both kept as text, and isReward starts false.
 */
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
}
