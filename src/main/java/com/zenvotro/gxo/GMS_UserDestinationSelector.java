package com.zenvotro.gxo;

import com.zenvotro.concepts.UserID;

/**
 * GeoSync Message Service. Selects the destination of one user.
 */
public interface GMS_UserDestinationSelector extends GMS_DestinationSelector {
	/**
	 * Takes the bare ID string; the other overload takes a UserID.
	 */
	void setUserID(String userID);
	void setUserID(UserID userID);
}
