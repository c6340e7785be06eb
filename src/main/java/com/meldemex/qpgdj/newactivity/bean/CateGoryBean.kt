/*
 * A BaseBean holding tag-related fields; every value, ids and times included, is a string that
 * defaults to empty.
 */
package com.meldemex.qpgdj.newactivity.bean

import com.meldemex.qpgdj.bean.BaseBean

class CateGoryBean : BaseBean() {
    var id=""
    var tag_name=""
    var third_category_id=""
    var is_display=""
    var weigh=""
    var createtime=""
    var updatetime=""
}
