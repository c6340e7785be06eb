package com.meldemex.qpgdj.newactivity.bean

/**
 * An invited user; jointime is in unix seconds.
 */
class PromoDouKuaiBean {
    var avatar = ""
    var nickname = ""
    /**
     * Unix seconds. Multiply by 1000 for millisecond time APIs.
     */
    var jointime = 0L
}
