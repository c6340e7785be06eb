package com.meldemex.qpgdj.newactivity.bean

/**
 * Body of user/profile: the Alipay account and name.
 */
class QingPingGuoBindAliReserveEntity {
    /**
     * Empty defaults are sent as "" rather than left out, as a null would be.
     */
    var bind_ali_account = ""
    var bind_ali_name = ""
}
