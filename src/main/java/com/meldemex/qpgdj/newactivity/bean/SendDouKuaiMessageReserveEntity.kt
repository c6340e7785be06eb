package com.meldemex.qpgdj.newactivity.bean

/**
 * Body of sms/send: the phone number and the code's purpose.
 */
class SendDouKuaiMessageReserveEntity {
    /**
     * event names the purpose of the code. mobile is the number that receives it.
     */
    var event = ""
    var mobile = ""
}
