/*
 * Hands out one lazily created shared instance that resolves the import wrapper, export wrapper
 * and conversion update APIs by bean name within a given resource space through BeanUtil.lookup.
 * Each getter casts the looked-up bean to the interface it returns.
 */
package com.zoho.show.conversion.common.api.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.show.conversion.common.api.ConversionDBNTAPI;
import com.zoho.show.conversion.download.api.ExportWrapperAPI;
import com.zoho.show.conversion.upload.api.ImportWrapperAPI;

public class ConversionAPILookup {

    private static ConversionAPILookup api = null;


    public static ConversionAPILookup getInstance() {
        // The instance is created on the first call and reused on every later call.
        if(api == null) {
            api = new ConversionAPILookup();
        }
        return api;
    }

    public ImportWrapperAPI getImportWrapperAPI(String resourceSpace) throws Exception {
        // The cast fails with ClassCastException if the bean registered under this name does not
        // implement ImportWrapperAPI.
        return (ImportWrapperAPI) BeanUtil.lookup("ImportWrapperAPI", resourceSpace);
    }

    public ExportWrapperAPI getExportWrapperAPI(String resourceSpace) throws Exception {
        return (ExportWrapperAPI) BeanUtil.lookup("ExportWrapperAPI", resourceSpace);
    }

    public ConversionDBNTAPI getConversionDBNTAPI(String resourceSpace) throws Exception {
        return (ConversionDBNTAPI) BeanUtil.lookup("ConversionDBNTAPI", resourceSpace);
    }

}
