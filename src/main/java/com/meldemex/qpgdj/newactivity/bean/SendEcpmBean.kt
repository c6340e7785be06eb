package com.meldemex.qpgdj.newactivity.bean

/**
 * Encrypted ad display report (jiekou/mingming): m is the encoded ECPMBean, time in unix seconds.
 */
class SendEcpmBean {
    var m = ""
    /**
     * Seconds, not milliseconds, held as a string.
     */
    var time = ""
}
