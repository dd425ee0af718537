/*
 * Looks up four beans by name alone, without a space argument, and keeps each in its own static
 * field after the first non-null result, so later calls skip BeanUtil.lookup. getInstance creates
 * the single holder on first use.
 */
package com.zoho.show.server.db.api;

import com.adventnet.mfw.bean.BeanUtil;

public class ShowCommonDefaultAPI {
    public static ShowCommonDefaultAPI getInstance() {
        if (api == null) {
            api = new ShowCommonDefaultAPI();
        }
        return api;
    }

    /**
     * If the lookup throws or returns null, imageResizeAPI stays null and the next call retries;
     * the other three getters behave the same way.
     */
    public ImageResizeAPI getImageResizeAPI() throws Exception {
        if(imageResizeAPI == null) {
            imageResizeAPI = (ImageResizeAPI)BeanUtil.lookup("ImageResizeAPI");
        }
        return imageResizeAPI;
    }

    public ImportAPI getImportAPI() throws Exception {
        if(importAPI == null) {
            importAPI = (ImportAPI)BeanUtil.lookup("ImportAPI");
        }
        return importAPI;
    }

    public ImageProcessSchedulerAPI getImageProcessSchedulerAPI() throws Exception {
        if(imageProcessSchedulerAPI == null) {
            imageProcessSchedulerAPI = (ImageProcessSchedulerAPI)BeanUtil.lookup("ImageProcessSchedulerAPI");
        }
        return imageProcessSchedulerAPI;
    }

    public ThumbImageAPI getThumbImageAPI() throws Exception{
        if(thumbImageAPI == null) {
            thumbImageAPI = (ThumbImageAPI)BeanUtil.lookup("ThumbImageAPI");
        }
        return thumbImageAPI;
    }

    private static ShowCommonDefaultAPI api = null;
    private static ImageResizeAPI imageResizeAPI = null;
    private static ImportAPI importAPI = null;
    private static ImageProcessSchedulerAPI imageProcessSchedulerAPI = null;
    private static ThumbImageAPI thumbImageAPI = null;
}
