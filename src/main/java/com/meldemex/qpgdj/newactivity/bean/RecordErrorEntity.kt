package com.meldemex.qpgdj.newactivity.bean

/**
 * Body of guanggaowei/recordError: the error text.
 */
class RecordErrorEntity {
    /**
     * Nullable. When it is null, Gson leaves the field out of the body.
     */
    var msg: String? = ""
}
