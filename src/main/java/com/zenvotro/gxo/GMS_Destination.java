package com.zenvotro.gxo;

import java.io.Externalizable;

/**
 * GeoSync Message Service. Where a message is sent.
 */
public interface GMS_Destination extends Externalizable {
	/**
	 * The tests expect strings such as "Y42:" and "!,N3:,N4:".
	 */
	String getDestinationString();
}
