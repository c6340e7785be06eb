/*
 * Holds a single invite_code string, which stays empty until it is assigned.
 */
package com.meldemex.qpgdj.newactivity.bean

class AppDouKuaiConfigBean {
    var invite_code=""
}
