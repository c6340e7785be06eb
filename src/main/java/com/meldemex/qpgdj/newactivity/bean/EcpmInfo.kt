/*
 * A BaseBean with one gold value, kept as a string that stays empty until set.
 */
package com.meldemex.qpgdj.newactivity.bean

import com.meldemex.qpgdj.bean.BaseBean

class EcpmInfo : BaseBean() {
     var gold:String=""
}
