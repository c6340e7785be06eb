/*
 * A BaseBean carrying mobile, captcha and invite_code strings, each empty by default.
 */
package com.meldemex.qpgdj.newactivity.bean

import com.meldemex.qpgdj.bean.BaseBean

class LoginReserveEntity : BaseBean() {
    var mobile=""
    var  captcha=""
    var  invite_code=""
}
