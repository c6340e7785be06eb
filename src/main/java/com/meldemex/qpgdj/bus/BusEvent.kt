package com.meldemex.qpgdj.bus

/**
 * Base type of the events sent on [Bus].
 */
open class BusEvent
