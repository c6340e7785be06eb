package com.meldemex.qpgdj.newactivity.bean

/**
 * Plain ad display report (jiekou/cweiofcddfehjkld). trans_id is set only for rewarded ads.
 */
class UnLoginEcpmBean {
    var ecpm: String? = ""
    var prime_rit: String? = ""
    var scene: String? = ""
    var ad_id: String? = ""
    var ad_network: String? = ""
    var ad_uuid: String? = ""
    var ad_type: String? = ""
    /**
     * Left empty for other ad types. Empty is still sent, unlike null.
     */
    var trans_id: String? = ""
}
