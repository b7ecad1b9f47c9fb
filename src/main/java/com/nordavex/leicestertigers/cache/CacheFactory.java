/*
 * Creates the factory lazily on the first getInstance call; getCache returns whatever
 * LeicesterTigersCache.getInstance supplies.
 */
package com.nordavex.leicestertigers.cache;

public class CacheFactory {

	private static CacheFactory instance = null;

	public static CacheFactory getInstance() {
		if (instance == null) {
			instance = new CacheFactory();
		}
		return instance;
	}

	private CacheFactory() {

	}

	public Cache getCache() {
		return LeicesterTigersCache.getInstance();
	}
}
