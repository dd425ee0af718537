/*
 * Maps an int referrer, or a context name, to a FileSystemAPI implementation using the registry
 * that FileSystemUtil.parseSystemClassesXml fills. It builds the registered class by reflection,
 * so that parse must run before any lookup here.
 */
package com.zoho.show.server.fs;

import com.zoho.graphics.common.server.ApplicationContext;

import java.util.Map;

public class FSFactory {

    public static FSFactory factory = null;

    /**
     * Creates the shared factory lazily on the first call; the field is public, so it can also be
     * read or replaced directly.
     */
    public static FSFactory getInstance() {
        if (factory == null) {
            factory = new FSFactory();
        }

        return factory;
    }

    /**
     * Returns null when both the requested referrer and the fallback to the current document
     * context fail. An unregistered referrer fails as a NullPointerException, because the registry
     * lookup yields null and that null map is then dereferenced.
     */
    public FileSystemAPI getFileSystem(int referrer) {
        FileSystemAPI fileSystem = null;

        try {
            fileSystem = getFileSystemFromReferrer(referrer);
        } catch (Exception e) {
            // fall back to the file system of the current document context
            try {
                fileSystem = getFileSystemFromReferrer(ApplicationContext.getDocumentContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return fileSystem;
    }

    private FileSystemAPI getFileSystemFromReferrer(int referrer) throws Exception {
    FileSystemAPI fileSystemAPI = null;
    Map fileSystem = (Map) FileSystemUtil.fileSystems.get(referrer);
    String className = (String) fileSystem.get("className");
    // Builds a new instance on every call, so instance fields of an implementation are never
    // shared between two lookups made through this factory.
    fileSystemAPI = (FileSystemAPI) (Class.forName(className)).newInstance();
    return fileSystemAPI;
    }

    public int getReferrerFromDocumentContext(String contxt) throws Exception {

        // Looks the map up by its context-name string key. The same inner map is also stored under
        // its Integer referrer, so this turns a context name into the key that getFileSystem
        // takes.
        Map fileSystem = (Map) FileSystemUtil.fileSystems.get(contxt);

        int referrer = (Integer) fileSystem.get("referrerValue");

        return referrer;
    }

}
