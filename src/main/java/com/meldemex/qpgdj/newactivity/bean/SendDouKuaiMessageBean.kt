package com.meldemex.qpgdj.newactivity.bean

/**
 * Reply of sms/send. No field is read.
 */
class SendDouKuaiMessageBean
