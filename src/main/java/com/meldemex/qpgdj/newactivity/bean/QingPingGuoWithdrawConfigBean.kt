package com.meldemex.qpgdj.newactivity.bean

/**
 * Withdrawal settings.
 */
class QingPingGuoWithdrawConfigBean {
    /**
     * A withdrawal amount in yuan; isSelect is the list's selection state.
     */
    class ConfigInfo {
        var price = ""
        /**
         * Defaults to false, so no amount is selected until the list sets one.
         */
        var isSelect = false
    }
}
