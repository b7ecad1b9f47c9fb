/*
 * Lazily created singleton that hands out the LeicesterTigersDataManager singleton;
 * resetDataManager drops it so the next getDataManager call builds one with empty caches.
 */
package com.nordavex.leicestertigers.datamanager;

public class DataManagerFactory {

	private static DataManagerFactory instance = null;
	
	public static DataManagerFactory getInstance() {
		if (instance == null) {
			instance = new DataManagerFactory();
		}
		return instance;
	}
	
	private DataManagerFactory() {
		
	}
	
	public DataManager getDataManager() {
		return LeicesterTigersDataManager.getInstance();
	}
	
	public void resetDataManager() {
		LeicesterTigersDataManager.reset();
	}
}
