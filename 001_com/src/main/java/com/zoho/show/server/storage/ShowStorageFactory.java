/*
 * Lazily created singleton that creates a new ShowStorage for a storage type from its class in
 * StorageConstants.storages.
 */
package com.zoho.show.server.storage;

public class ShowStorageFactory {
    
    private static ShowStorageFactory factory = null;
    
    public static ShowStorageFactory getInstance()
    {
        if (factory == null)
        {
            factory = new ShowStorageFactory();
        }
        return factory;
    }
    
    public ShowStorage getShowStorage(int storageType) throws Exception {
        // Throws NullPointerException when storages is unset or has no entry for the type.
        Class clazz = StorageConstants.storages.get(storageType);
        return (ShowStorage) clazz.newInstance();
    }
}
