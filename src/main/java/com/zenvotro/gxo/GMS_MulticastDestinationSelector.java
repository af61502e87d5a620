package com.zenvotro.gxo;

import com.zenvotro.concepts.UserID;

/**
 * GeoSync Message Service. Selects destinations by including or excluding users.
 */
public interface GMS_MulticastDestinationSelector extends GMS_DestinationSelector {
	void includeUser(UserID user);
	/**
	 * Per the tests, any exclusion drops every inclusion from the destination.
	 */
	void excludeUser(UserID user);
}
