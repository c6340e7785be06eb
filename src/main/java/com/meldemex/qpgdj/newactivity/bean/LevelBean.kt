/*
 * A BaseBean with the current level and nextLevelNumber, both strings that start empty.
 */
package com.meldemex.qpgdj.newactivity.bean

import com.meldemex.qpgdj.bean.BaseBean

class LevelBean: BaseBean(){
     var level:String=""
     var nextLevelNumber:String=""
}
