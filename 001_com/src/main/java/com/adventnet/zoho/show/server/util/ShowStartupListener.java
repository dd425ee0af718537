/*
 * Runs one-time server start-up work when the message arrives, in a fixed order. It parses the
 * system classes file, stores the plain theme id property, and then initializes content types,
 * browser data, team drive constants, the image-copy job repetition, a document library license
 * and themes.
 */
package com.adventnet.zoho.show.server.util;

import com.adventnet.mfw.message.MessageListener;
import com.adventnet.zoho.show.server.scheduler.JobsUtil;
import com.adventnet.zoho.show.server.teams.TeamDriveConstants;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.show.server.fs.FileSystemUtil;
import com.zoho.show.theme.ShowThemesAPIImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowStartupListener implements MessageListener {

    private static Logger logger = Logger.getLogger(ShowStartupListener.class.getName());

    @Override
    public void onMessage(final Object obj) {
        logger.log(Level.INFO, "@@@@@@@@@@@ Show Startup Listener @@@@@@@@@@@");
        // All steps share one try, so the first exception skips every later step. That exception
        // is logged at INFO and not rethrown, so start-up carries on.
        try {
            FileSystemUtil.parseSystemClassesXml(BuildConstants.SERVER_HOME + "/conf/zohoshow/systemclasses.xml");
            PresentationConstants.plainThemeDocId = ConfigurationUtil.getProperty("PlainThemeId");
            ContentTypeUtil.initContentTypes();
            BrowserUtil.init();
            TeamDriveConstants.initialize();
            JobsUtil.initCopyDocImageRepetition();
            AsposeUtil.loadAsposeLicense(BuildConstants.SERVER_HOME + "/conf/aspose.lic");
            ShowThemesAPIImpl.getInstance().initialize();
        } catch(Exception e) {
            logger.log(Level.INFO, "Exception in zohoShowService start : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
    } 
}
