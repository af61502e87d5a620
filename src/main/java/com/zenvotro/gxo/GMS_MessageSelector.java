package com.zenvotro.gxo;

/**
 * GeoSync Message Service. Chooses which messages a subscriber receives.
 */
public interface GMS_MessageSelector {
	/**
	 * Returns the combination of both selectors, or throws when they conflict.
	 */
	GMS_MessageSelector mergeWithSelector(GMS_MessageSelector otherSelector)
		throws GXO_ConflictingSelectorException;
}
