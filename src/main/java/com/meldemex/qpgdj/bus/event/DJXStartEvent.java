/*
 * Event posted on the bus with one public boolean, isSuccess, assigned in the constructor.
 */
package com.meldemex.qpgdj.bus.event;

import com.meldemex.qpgdj.bus.BusEvent;

public class DJXStartEvent extends BusEvent {
    public boolean isSuccess;
    public DJXStartEvent( boolean isSuccess){
        this.isSuccess = isSuccess;
    }
}
