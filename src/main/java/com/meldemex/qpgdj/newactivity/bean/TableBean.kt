package com.meldemex.qpgdj.newactivity.bean

/**
 * A bottom tab from table/gettable.
 */
class TableBean {
    /**
     * A no-arg constructor exists, so absent keys keep these defaults.
     */
    var name = ""
    var default_image: String? = ""
    var select_image: String? = ""
    var class_name = ""
    var h5_url = ""
    var is_chaping = 0
}
