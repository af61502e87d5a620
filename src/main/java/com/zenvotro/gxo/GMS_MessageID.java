package com.zenvotro.gxo;

import java.io.Externalizable;

/**
 * GeoSync Message Service. Identifies one message.
 */
public interface GMS_MessageID extends Externalizable {
	/**
	 * Overloads Object.equals with a GMS_MessageID parameter rather than overriding it.
	 */
	boolean equals(GMS_MessageID otherID);
}
