/*
 * Sets up shared static settings for a preview and conversion process. loadProps writes storage,
 * path, file-system, user-class and theme values into static fields of other classes, reads a
 * default master and default paragraph styles from binary protobuf files, registers a view factory
 * and clears a temp folder. The order matters: appHome must be set before the two file readers use
 * it, and ConfigurationUtil must be loaded before its getProperty calls.
 */
package com.zoho.show.webclient.util;

import com.adventnet.zoho.show.server.constants.ShowConfigurationConstants;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.zoho.components.server.util.IOUtil;
import com.zoho.components.server.view.ViewBuilder;
import com.zoho.graphics.common.auth.util.UserClassUtil;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.store.AbstractStore;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.sas.container.AppResources;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.server.fs.FileSystemUtil;
import com.zoho.show.server.storage.ShowStorageUtil;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.util.InternalEndpointsUtil;
import com.zoho.show.server.view.PreviewViewFactoryImpl;
import com.zoho.show.util.ShowCommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreviewPropsReader {

    private static Logger logger = Logger.getLogger(PreviewPropsReader.class.getName());

    /**
     * Each step changes global static state, and later steps read values set by earlier ones. Any
     * exception from the config or XML parsers propagates to the caller.
     */
    public static void loadProps() throws Exception {
        StorageConstants.storageType = 0;
        ShowStorageUtil
                .parseStoragesXml(BuildConstants.SERVER_HOME + "/conf/zohoshow/conversionstorages.properties");

        BuildConstants.appContextPath = "/show/";
        // appHome is the container's context path followed by "/show/", so a context path of
        // "/srv/app" gives "/srv/app/show/".
        BuildConstants.appHome = AppResources.getProperty("app.contextPath") + BuildConstants.appContextPath;

        ConversionConstants.ccImagePath = BuildConstants.appHome + "styles/images/img_cc_black.png";

        ConfigurationUtil.loadConfiguration(
                ShowConfigurationConstants.CONF_FILES_PATH, ShowConfigurationConstants.APP_PROP_FILE_PATH);

        ConfigurationUtil.loadPropertiesFromDir(
                 ShowConfigurationConstants.APP_PROP_FILE_PATH);

        AbstractStore.serviceName = "zfs";
        FileSystemUtil.fileSystems = FileSystemUtil.parseFileSystemXml(BuildConstants.SERVER_HOME+"/conf/zohoshow/filesystem.xml");

        UserClassUtil.getUserClasses(BuildConstants.SERVER_HOME+"/conf/zohoshow/userclasses.xml");
        // These lookups only work because loadConfiguration and loadPropertiesFromDir above have
        // already filled the properties.
        ConversionBuildUtil.plainThemeDocId = ConfigurationUtil.getProperty("PlainThemeId");
        UserInfo.themeOwnerId = ConfigurationUtil.getProperty("ThemeAccount");

        ConversionConstants.fontServer = InternalEndpointsUtil.getWebFontsStaticServerPath();

        UserInfo.remoteAPIUserOwnerId = ConfigurationUtil.getProperty("RemoteUser");
        ConversionBuildUtil.initialize();

        // Both readers build their file paths from appHome, so they must run after it is set, and
        // either can store null when its file is absent.
        ConversionBuildUtil.defaultMasterProto = getPlainThemeMaster();
        ConversionBuildUtil.presStylesList =  getDefaultParaStyles();

        // SHOW_STATIC_VERSION is overridden only when the container defines ZS_StaticVersion;
        // otherwise the value from the loaded configuration stays.
        if (AppResources.getProperty("ZS_StaticVersion") != null) {
            ConfigurationUtil.allProperties.setProperty("SHOW_STATIC_VERSION", AppResources
                    .getProperty("ZS_StaticVersion"));
        }

        
        // putAll overwrites existing keys, so any entry in pageview.properties replaces an earlier
        // value with the same key.
        ConfigurationUtil.allProperties.putAll(IOStreamUtils.getPropertiesFromFile(BuildConstants.SERVER_HOME + "/conf/pageview.properties"));

        ViewBuilder.init(new PreviewViewFactoryImpl());

        // The folder is the JVM temp directory plus "show", for example "/tmp/show" when
        // java.io.tmpdir is "/tmp".
        String fullPath = System.getProperty("java.io.tmpdir") + File.separator + "show";
        ShowCommonUtil.deleteTempFolders(fullPath);

    }

    /**
     * Returns null when master.dat does not exist. If parsing fails, the error is logged and the
     * builder is returned with whatever was merged before the failure.
     */
    private static MasterProtos.Master.Builder getPlainThemeMaster(){
        String fileName = BuildConstants.appHome + "docdata/master/master.dat";
        InputStream is = null;
        MasterProtos.Master.Builder master = null;
        if(new File(fileName).exists()){
            master = MasterProtos.Master.newBuilder();
            try{
                is = new  FileInputStream(fileName);
                master.mergeFrom(is);
            }
            catch(Exception e){
                logger.log(Level.SEVERE, "Error while getting plain theme master {0}", new String[]{IOUtil.getExceptionAsString(e)});
            }
        }
        return master;
    }

    /**
     * Returns the document's default text styles from document.dat. It returns null both when the
     * file is missing and when reading fails, so callers cannot tell these cases apart.
     */
    private static List<ParaStyleProtos.ParaStyle> getDefaultParaStyles(){
        String fileName = BuildConstants.appHome + "docdata/master/document.dat";
        DocumentProtos.Document.Builder doc = null;
        InputStream is = null;

        if(new File(fileName).exists()){
            doc = DocumentProtos.Document.newBuilder();
            try{
                is = new  FileInputStream(fileName);
                doc.mergeFrom(is);
                return doc.getDefTextStylesList();
            }
            catch(Exception e){
                logger.log(Level.SEVERE, "Error while getting plain theme master {0}", new String[]{IOUtil.getExceptionAsString(e)});
            }
        }
        return null;
    }

}
