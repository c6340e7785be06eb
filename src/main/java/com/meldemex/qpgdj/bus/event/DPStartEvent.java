/*
 * Event object carrying one public success flag, fixed by its constructor but still writable.
 */
package com.meldemex.qpgdj.bus.event;

import com.meldemex.qpgdj.bus.BusEvent;

public class DPStartEvent extends BusEvent {
    public boolean isSuccess;
    public DPStartEvent( boolean isSuccess){
        this.isSuccess = isSuccess;
    }
}
