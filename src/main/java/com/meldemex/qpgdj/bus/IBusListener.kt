package com.meldemex.qpgdj.bus

/**
 * Wraps a listener function. Two wrappers of the same function are equal, so a new wrapper removes
 * the one that was added.
 */
data class IBusListener(val function: (BusEvent) -> Unit) {
    /**
     * Calls the wrapped function. Equality compares only that function.
     */
    fun onBusEvent(event: BusEvent) = function(event)
}
