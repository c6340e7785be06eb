package com.meldemex.qpgdj.bean

/**
 * App constants sent to the server.
 */
object Const {
    /** Value of query "c" of guanggaowei/info: the app code. */
    const val DouKuaiGuanggaoweiC = "qpgdj"
}
