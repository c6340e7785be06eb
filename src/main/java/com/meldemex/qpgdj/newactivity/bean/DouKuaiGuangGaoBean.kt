/*
 * A BaseBean with ad slot fields, all strings defaulting to empty, including numeric-looking ones
 * such as timer and ad_count.
 */
package com.meldemex.qpgdj.newactivity.bean

import com.meldemex.qpgdj.bean.BaseBean

class DouKuaiGuangGaoBean : BaseBean()  {
    var appid=""
    var guanggaoweiid=""
    var ad_name=""
    var ad_type=""
    var jianjie=""
    var timer=""
    var ad_count=""
    var log_id=""
}
