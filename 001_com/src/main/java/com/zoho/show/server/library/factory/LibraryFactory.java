/*
 * Hands out library service objects: most getters look up a named bean through BeanUtil for a
 * given database space and cast it to the wanted interface, while the client getter builds a new
 * implementation from a client type code. A shared instance is created lazily by getInstance. When
 * a lookup fails, most getters log the exception at SEVERE and return null, so callers must check
 * for null; only the delete getter lets the exception reach the caller.
 */
package com.zoho.show.server.library.factory;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.show.server.delete.LibraryDeleteAPI;
import com.zoho.show.server.library.api.LibraryAPI;
import com.zoho.show.server.library.api.LibraryClientAPI;
import com.zoho.show.server.library.api.LibraryCreatorAPI;
import com.zoho.show.server.library.api.LibraryItemsAPI;
import com.zoho.show.server.library.api.LibraryListingAPI;
import com.zoho.show.server.library.api.LibraryUsersAPI;
import com.zoho.show.server.library.api.internal.SlackLibraryClientAPIImpl;
import com.zoho.show.server.library.api.internal.WDLibraryClientAPIImpl;
import com.zoho.show.server.library.api.internal.ZohoOneLibraryClientAPIImpl;
import com.zoho.show.server.library.enums.LibraryClient;
import com.zoho.show.server.library.enums.LibraryItemType;
import com.zoho.show.server.library.fontlibrary.api.FontLibraryAPI;
import com.zoho.show.server.library.slidelibrary.api.SlideLibraryAPI;
import com.zoho.show.server.library.slidelibrary.api.SlideLibraryOperationsAPI;
import com.zoho.show.server.library.templatelibrary.api.TemplateLibraryAPI;
import com.zoho.show.server.library.themelibrary.api.ThemeLibraryAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LibraryFactory {
	
	/**
	 * Public and mutable; getInstance fills it on the first call that finds it null.
	 */
	public static LibraryFactory libraryFactory = null;
	
	private static Logger logger = Logger.getLogger(LibraryFactory.class.getName());
	
	/**
	 * Builds the factory only when the field is null and returns the held instance afterwards; the
	 * factory keeps no per-instance state, as its only other field is the static logger.
	 */
	public static LibraryFactory getInstance() {
		if(libraryFactory ==null) {
			libraryFactory = new LibraryFactory();
		}
		return libraryFactory;
	}
	
	/**
	 * The bean name LibraryAPI plus dbSpace selects the instance; any exception from the lookup or
	 * the cast is logged with its full text and becomes a null return.
	 */
	public LibraryAPI getLibraryAPI(String dbSpace){
    	try {
    		return (LibraryAPI) BeanUtil.lookup("LibraryAPI",dbSpace);
    	}
    	catch(Exception ex) {
    		logger.log(Level.SEVERE,"Exception caught while getting LibraryAPI instance: {0}",IOUtil.getExceptionAsString(ex));
    	}
    	return null;
    }
	
    /**
     * Chooses by client type code: ZOHOONE and REMOTELY share one implementation, WORKDRIVE and
     * SLACK each get their own, and any other code returns null. A new object is created on every
     * call rather than looked up.
     */
    public LibraryClientAPI getLibraryClientAPI(int libraryClientType){
        if(libraryClientType==LibraryClient.ZOHOONE.getClientType() || libraryClientType==LibraryClient.REMOTELY.getClientType()) {
            return new ZohoOneLibraryClientAPIImpl();
        } else if (libraryClientType==LibraryClient.WORKDRIVE.getClientType()) {
            return new WDLibraryClientAPIImpl();
        } else if (libraryClientType==LibraryClient.SLACK.getClientType()) {
            return new SlackLibraryClientAPIImpl();
        }
        return null;
    }
    
    public LibraryItemsAPI getLibraryItemAPI(String dbSpace){
    	try {
    		return (LibraryItemsAPI) BeanUtil.lookup("LibraryItemsAPI",dbSpace);
    	}
    	catch(Exception ex) {
    		logger.log(Level.SEVERE,"Exception caught while getting LibraryItemsAPI instance: {0}",IOUtil.getExceptionAsString(ex));
    	}
    	return null;
    }
    
    public TemplateLibraryAPI getTemplateLibraryAPI(String dbSpace){
    	try {
    		return (TemplateLibraryAPI) BeanUtil.lookup("TemplateLibraryAPI",dbSpace);
    	}
    	catch(Exception ex) {
    		logger.log(Level.SEVERE,"Exception caught while getting TemplateLibraryAPI instance: {0}",IOUtil.getExceptionAsString(ex));
    	}
    	return null;
    }
    
    public SlideLibraryAPI getSlideLibraryAPI(String dbSpace){
        try {
            return (SlideLibraryAPI) BeanUtil.lookup("SlideLibraryAPI",dbSpace);
        }
        catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting SlideLibraryAPI instance: {0}",IOUtil.getExceptionAsString(ex));
        }
        return null;
    }

    public SlideLibraryOperationsAPI getSlideLibraryOperationsAPI(String dbSpace){
        try {
            return (SlideLibraryOperationsAPI) BeanUtil.lookup("SlideLibraryOperationsAPI",dbSpace);
        }
        catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting SlideLibraryOperationsAPI instance: {0}",IOUtil.getExceptionAsString(ex));
        }
        return null;
    }
    
    public ThemeLibraryAPI getThemeLibraryAPI(String dbSpace){
        try {
            return (ThemeLibraryAPI) BeanUtil.lookup("ThemeLibraryAPI",dbSpace);
        }
        catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting ThemeLibraryAPI instance: {0}",IOUtil.getExceptionAsString(ex));
        }
        return null;
    }
    
    /**
     * Routes by item type code to the matching bean for template, slide document, theme or font;
     * each is returned as a LibraryItemsAPI. A code matching none of the four falls through to
     * null without any log entry, whereas a failed lookup is logged first.
     */
    public LibraryItemsAPI getLibraryItemAPI(String dbSpace, int libraryItemType){
        try {
        	if(libraryItemType == LibraryItemType.TEMPLATE.getLibraryItemType()) {
        		return (TemplateLibraryAPI) BeanUtil.lookup("TemplateLibraryAPI",dbSpace);
        	} else if(libraryItemType == LibraryItemType.SLIDE_DOCUMENT.getLibraryItemType()) {
        		return (SlideLibraryAPI) BeanUtil.lookup("SlideLibraryAPI",dbSpace);
        	} else if(libraryItemType == LibraryItemType.THEME.getLibraryItemType()) {
        		return (ThemeLibraryAPI) BeanUtil.lookup("ThemeLibraryAPI",dbSpace);
        	} else if(libraryItemType == LibraryItemType.FONT.getLibraryItemType()) {
        		return (FontLibraryAPI) BeanUtil.lookup("FontLibraryAPI",dbSpace);
        	}
        }
        catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting LibraryItemAPI instance based on type: {0}",IOUtil.getExceptionAsString(ex));
        }
        return null;
    }
    
    public LibraryListingAPI getLibraryListingAPI(String dbSpace) {
    	try {
    		return (LibraryListingAPI) BeanUtil.lookup("LibraryListingAPI",dbSpace);
    	}
    	catch(Exception ex) {
    		logger.log(Level.SEVERE,"Exception caught while getting LibraryItemsAPI instance: {0}",IOUtil.getExceptionAsString(ex));
    	}
    	return null;
    }

    /**
     * Unlike the other getters, looks the bean up by name alone, with no database space.
     */
    public LibraryCreatorAPI getLibraryCreatorAPI() {
        try {
            return (LibraryCreatorAPI) BeanUtil.lookup("LibraryCreatorAPI");
        }
        catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting LibraryItemsAPI instance: {0}",IOUtil.getExceptionAsString(ex));
        }
        return null;
    }
    
    public FontLibraryAPI getFontLibraryAPI(String dbSpace) {
    	try {
    		return (FontLibraryAPI) BeanUtil.lookup("FontLibraryAPI",dbSpace);
    	}
    	catch(Exception ex) {
    		// Passes the exception itself to the logger, so it is attached as the log record's
    		// throwable instead of being formatted into the message.
    		logger.log(Level.SEVERE,"Exception caught while getting LibraryItemsAPI instance: ", ex);
    	}
    	return null;
    }
    
    public LibraryUsersAPI getLibraryUsersAPI(String dbSpace) {
        try {
            return (LibraryUsersAPI) BeanUtil.lookup("LibraryUsersAPI",dbSpace);
        }
        catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception caught while getting LibraryUsersAPI instance: {0}",IOUtil.getExceptionAsString(ex));
        }
        return null;
    }

    /**
     * Has no catch, so a failed lookup or cast reaches the caller as an exception instead of a
     * null result.
     */
    public LibraryDeleteAPI getLibraryDeleteAPI(String dbSpace) throws Exception {
        return (LibraryDeleteAPI) BeanUtil.lookup("LibraryDeleteAPI", dbSpace);
    }
    
}
