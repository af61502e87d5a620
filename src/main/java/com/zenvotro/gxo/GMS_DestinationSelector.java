package com.zenvotro.gxo;

/**
 * GeoSync Message Service. Chooses destinations from a query string; a stream turns it into a
 * GMS_Destination with findDestination.
 */
public interface GMS_DestinationSelector {
	/**
	 * Only records the query; GMS_Stream.findDestination resolves it later.
	 */
	void setQueryString(String queryString) throws GXO_SyntaxException;
}
