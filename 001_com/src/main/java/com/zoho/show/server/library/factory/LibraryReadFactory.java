/*
 * Supplies read-side library services by looking up named beans through BeanUtil for a given
 * database space, behind a lazily created shared instance. Most getters log a failed lookup at
 * SEVERE and return null. The show library getter logs and then rethrows, so its callers get the
 * exception rather than null.
 */
package com.zoho.show.server.library.factory;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.show.server.library.api.LibraryItemStatusAPI;
import com.zoho.show.server.library.api.LibraryItemsReadAPI;
import com.zoho.show.server.library.api.LibraryReadAPI;
import com.zoho.show.server.library.api.LibraryUsersReadAPI;
import com.zoho.show.server.library.api.ShowLibraryAPI;
import com.zoho.show.server.library.fontlibrary.api.FontLibraryReadAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LibraryReadFactory {
    private static Logger logger = Logger.getLogger(LibraryReadFactory.class.getName());

    /**
     * Public and mutable; getInstance fills it when it finds it null, and the factory holds no
     * state besides the static logger.
     */
    public static LibraryReadFactory libraryReadFactory = null;
    
    public static LibraryReadFactory getInstance() {
        if (libraryReadFactory == null) {
            libraryReadFactory = new LibraryReadFactory();
        }
        return libraryReadFactory;
    }
    
    /**
     * Any exception from the lookup or the cast is logged with its full text and yields null, so
     * callers must check the result.
     */
    public LibraryReadAPI getLibraryReadAPI(String dbSpace) {
        try {
            return (LibraryReadAPI) BeanUtil.lookup("LibraryReadAPI", dbSpace);
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting LibraryReadAPI instance: {0}", IOUtil.getExceptionAsString(ex));
        }
        return null;
    }

    public LibraryItemsReadAPI getLibraryItemsReadAPI(String dbSpace) {
        try {
            return (LibraryItemsReadAPI) BeanUtil.lookup("LibraryItemsReadAPI", dbSpace);
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting LibraryItemsReadAPI instance: {0}",
                    IOUtil.getExceptionAsString(ex));
        }
        return null;
    }
    
    public FontLibraryReadAPI getFontLibraryReadAPI(String dbSpace) {
    	try {
    		return (FontLibraryReadAPI) BeanUtil.lookup("FontLibraryReadAPI",dbSpace);
    	}
    	catch(Exception ex) {
    		// The exception is attached as the log record's throwable rather than formatted into
    		// the message text.
    		logger.log(Level.SEVERE,"Exception caught while getting FontLibraryReadAPI instance: ", ex);
    	}
    	return null;
    }

    /**
     * Declares throws Exception and rethrows after logging; it is the only getter here that does
     * not turn a failed lookup into null.
     */
    public ShowLibraryAPI getShowLibraryMappingAPI(String dbSpace) throws Exception {
        try {
            return (ShowLibraryAPI) BeanUtil.lookup("ShowLibraryAPI",dbSpace);
        }
        catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting LibraryAPI instance: {0}",IOUtil.getExceptionAsString(ex));
            throw ex;
        }
    }

    public LibraryItemStatusAPI getLibraryItemStatusAPI(String dbSpace)  {
        try {
            return (LibraryItemStatusAPI) BeanUtil.lookup("LibraryItemStatusAPI", dbSpace);
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting LibraryItemsAPI instance: {0}",
                    IOUtil.getExceptionAsString(ex));
        }
        return null;
    }

    public LibraryUsersReadAPI getLibraryUsersReadAPI(String dbSpace) {
        try {
            return (LibraryUsersReadAPI) BeanUtil.lookup("LibraryUsersReadAPI", dbSpace);
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception caught while getting LibraryUsersReadAPI instance: {0}",
                    IOUtil.getExceptionAsString(ex));
        }
        return null;
    }
}
