package com.meldemex.qpgdj.newactivity.bean

/**
 * A gold record; createtime is in unix seconds.
 */
class SubDouKuaiGoldBean {
    var money = ""
    var createtime = 0L
    var memo = ""
}
