/*
 * Lazily creates a shared factory, then builds a fresh converter storage object by looking up the
 * class registered for a storage type number and instantiating it reflectively.
 */
package com.zoho.show.conversion.storage;

import com.zoho.show.server.storage.StorageConstants;

public class ConverterStorageFactory {

	private static ConverterStorageFactory factory = null;
	
	public static ConverterStorageFactory getInstance(){
		if(factory == null) {
			factory = new ConverterStorageFactory();
		}
		return factory;
	}
			
	public ShowConverterStorage getShowConverterStorage(int storageType) throws Exception {
		Class clazz = (Class) StorageConstants.storages.get(Integer.valueOf(storageType));
		return (ShowConverterStorage) clazz.newInstance();
	}
}
