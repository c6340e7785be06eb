package com.meldemex.qpgdj.newactivity.bean

/**
 * One page of short plays.
 */
class ShortPlayListBean {
    /**
     * An empty list marks the end. TabNewsFragment1 stops paging on size 0.
     */
    var data = ArrayList<InfoData>()

    /**
     * A short play: id is the app's own id, third_movie_id the drama SDK's id. isgg other than
     * false marks an ad slot.
     */
    class InfoData {
        var id = ""
        // Converted with toLong() before requestDrama, so an empty or non-numeric value throws.
        var third_movie_id = ""
        var thumb_image = ""
        var display_name = ""
        var intro = ""
        var category_tags = ""
        var total_count = ""
        var follow_num = ""
        var isgg: Boolean? = false
    }
}
