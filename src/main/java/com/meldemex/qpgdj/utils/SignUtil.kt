package com.meldemex.qpgdj.utils

import java.util.UUID

object SignUtil {
    /** A fresh random nonce for a signed request. */
    fun nonce(): String = UUID.randomUUID().toString().replace("-", "")
}
