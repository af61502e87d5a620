package com.zenvotro.gxo;

/**
 * GeoSync Message Service. A named message stream, with its publishers and subscribers.
 */
public interface GMS_Stream {
	/**
	 * Throws when the caller may not reach the selected destination.
	 */
	GMS_Destination findDestination(GMS_DestinationSelector selection) throws GXO_AccessDeniedException;
	String getName();
	GMS_StreamSubscriber createSubscriber();
	GMS_StreamPublisher createPublisher();
}
