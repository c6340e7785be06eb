package com.meldemex.qpgdj.newactivity.bean

/**
 * Entry of sign/sign_config. No field is read.
 */
class SignConfigBean
