package com.zenvotro.gxo;

import java.util.EventObject;

/**
 * To properly use the GND_Collection class you must subclass GND_CollectionEvent
 * to extend functionnality with notifications that are specific to your
 * application.
 */
public class GND_CollectionEvent extends EventObject {
    /**
     * EventObject rejects a null source with IllegalArgumentException.
     */
    public GND_CollectionEvent(Object source) {
    	super(source);
    }
}
