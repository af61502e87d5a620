package com.zenvotro.gxo;

import com.zenvotro.concepts.UserID;

/**
 * GeoSync Message Service. Selects the messages addressed to one user.
 */
public interface GMS_UserSelector extends GMS_MessageSelector {
	/**
	 * Per the tests, this is merged with the stream's default selector.
	 */
	void setUserID(UserID userID);
}
