/*
 * Describes a collection in the naming tree, under which streams and child collections are bound
 * and looked up by name. Listeners can be added and removed, and any call but removing a listener
 * may be refused with GXO_AccessDeniedException.
 */
package com.zenvotro.gxo;

import com.zenvotro.naming.NamingException;

/**
 * GeoSync Naming and Directory. A collection of named streams and child collections.
 */
public interface GND_Collection {
	GND_Collection createChildCollection(String name) throws NamingException, GXO_AccessDeniedException;
	Object lookupXO(String name) throws NamingException, GXO_AccessDeniedException;
	void bindXO(String name, Object object)
		throws NamingException, GXO_IllegalObjectException, GXO_AccessDeniedException;
	void addCollectionListener(GND_CollectionListener listener) throws GXO_AccessDeniedException;
	void removeCollectionListener(GND_CollectionListener listener);
}
