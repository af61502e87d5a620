package com.zenvotro.gxo;

/**
 * GeoSync Naming and Directory. Listens to a GND_Collection.
 */
public interface GND_CollectionListener {
}
