package com.meldemex.qpgdj.newactivity.bean

/**
 * Payload of shortplay/info. No field is read.
 */
class ShortPlayDetailBean
