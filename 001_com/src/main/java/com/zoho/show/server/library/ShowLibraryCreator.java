/*
 * Runs the org-library creation step for a client type and returns its result in two shapes. The
 * per-org entries are copied flat into the top level, and the whole org map is also nested under
 * the lowercase org library type name.
 */
package com.zoho.show.server.library;

import com.zoho.show.server.library.enums.LibraryType;
import com.zoho.show.server.library.factory.LibraryFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowLibraryCreator {
    private static Logger logger = Logger.getLogger(ShowLibraryCreator.class.getName());

    public static Map checkAndCreateLibrary(int clientType) throws Exception {
        logger.log(Level.INFO, " Inside CheckAndCreateLibrary with clientType {0}", new String[]{String.valueOf(clientType)});
        LibraryFactory libraryFactory = LibraryFactory.getInstance();
        Map libraryCreationResult = new HashMap();
        Map<String, Map<String, String>> orgLibraryCreationResult = libraryFactory.getLibraryCreatorAPI().checkAndCreateOrgLibrary(clientType);
        libraryCreationResult.putAll(orgLibraryCreationResult);
        // Added after putAll, so if the org result already holds a key equal to this lowercase
        // name, the nested map replaces that entry.
        libraryCreationResult.put(LibraryType.ORG_LIBRARY.getLibraryTypeString().toLowerCase(), orgLibraryCreationResult);
        logger.log(Level.INFO, "@@@@@@@@@@@@@@ libraryCreationResult : {0} @@@@@@@@@@@@@@@@@", libraryCreationResult);
        return libraryCreationResult;
    }

}
