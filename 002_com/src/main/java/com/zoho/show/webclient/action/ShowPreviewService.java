/*
 * Lifecycle service for the preview module. On start it prepares two table filters, one for user
 * and account tables and one for the Documents table, and then loads preview properties through
 * PreviewPropsReader. create, destroy and stop do nothing, so loading the properties is start's
 * lasting effect.
 */
package com.zoho.show.webclient.action;

import com.adventnet.mfw.message.DataObjectFilter;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataObject;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.show.webclient.util.PreviewPropsReader;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class ShowPreviewService implements Service
{
    private static Logger logger = Logger.getLogger(ShowPreviewService.class.getName());
    
    private static final String PATH_TO_CONF_FILES = BuildConstants.SERVER_HOME+"/conf/zohoshow";
    
    private static final String PATH_TO_APP_PROP = BuildConstants.SERVER_HOME+"/conf/showpreview/";
    
    /**
     * Arrays.asList gives fixed-size lists, so adding or removing tables through these public
     * fields throws; only replacing elements works.
     */
    public List userTables = Arrays.asList(new String[]{"AaaUser", "AaaLogin", "AaaContactInfo", "AaaAccount"});
    
    public List docTables = Arrays.asList(new String[]{"Documents"});
    
    @Override
    public void start() throws Exception
    {
    	
    		DataObjectFilter filter = new DataObjectFilter();
            filter.setTableList(userTables);
            
            DataObjectFilter docFilter = new DataObjectFilter();
            docFilter.setTableList(docTables);
            
            // Properties are loaded after both filters are configured; an exception here
            // propagates out of start.
            PreviewPropsReader.loadProps();
    }

    @Override
    public void create(DataObject serviceDO) throws Exception
    {
    
        
    }

    @Override
    public void destroy() throws Exception
    {
  
        
    }

    @Override
    public void stop() throws Exception
    {
       
        
       
    }
    
}
