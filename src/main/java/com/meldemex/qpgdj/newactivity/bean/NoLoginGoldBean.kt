package com.meldemex.qpgdj.newactivity.bean

/**
 * Gold granted for a rewarded ad watched without login.
 */
class NoLoginGoldBean {
    /**
     * The gold amount as text. It stays empty until the server sets it.
     */
    var gold = ""
}
