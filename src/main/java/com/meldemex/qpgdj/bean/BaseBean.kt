package com.meldemex.qpgdj.bean

import java.io.Serializable

/**
 * Common parent of the server beans.
 */
open class BaseBean : Serializable
