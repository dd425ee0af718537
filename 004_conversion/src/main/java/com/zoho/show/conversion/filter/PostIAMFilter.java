/*
 * Servlet filter whose init prepares the conversion server, while doFilter passes every request on
 * unchanged. Startup runs in a fixed order: it sets the key-management refresh token, kills
 * leftover chrome processes and clears the temp show folder. It then purges old thread-pool
 * warm-up rows, registers the users that get no WMS messages and loads the static version. Next it
 * loads the default master and paragraph styles, starts HBase and installs a proxy authenticator.
 * Most steps log and continue on failure; only a missing static version stops startup.
 */
package com.zoho.show.conversion.filter;

import com.adventnet.zoho.show.server.db.api.user.SettingsAPI;
import com.adventnet.zoho.show.server.db.api.user.ShowUserAPI;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.ear.fileencryptagent.FileEncryptAgent;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.service.HBaseServiceUtil;
import com.zoho.graphics.common.store.AbstractStore;
import com.zoho.graphics.common.user.UserUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.ThreadPoolWarmUpAPI;
import com.zoho.show.server.wms.WMSUtil;
import com.zoho.show.util.LogUtil;
import com.zoho.show.util.ShowCommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class PostIAMFilter implements Filter {
    public static Logger logger = Logger.getLogger(PostIAMFilter.class.getName());

    private FilterConfig filterConfig = null;


    /**
     * Runs once when the container installs the filter. Its results go into static fields of other
     * classes, so they are shared by the whole server.
     */
    public void init(FilterConfig filterConfig) throws ServletException {

        this.filterConfig = filterConfig;

        try {
            
            // The token is handed to FileEncryptAgent only when the property is set. Any failure
            // here is logged and startup goes on.
            AbstractStore.earOAuthRefreshToken = ConfigurationUtil.getProperty("earoauthtoken") ;
            if (AbstractStore.earOAuthRefreshToken != null) {
                FileEncryptAgent.setKMSModuleRefreshToken(AbstractStore.earOAuthRefreshToken) ;
            }
        } 
		catch (Exception eare) {
            logger.log(Level.WARNING, "Error with getting KMS token for EAR {0}", new String[]{IOUtil.getExceptionAsString(eare)});
        }
		
        killAllTheChromeInstance();

        // The path is the JVM temp directory plus a show subfolder, for example /tmp/show when
        // java.io.tmpdir is /tmp.
        String fullPath = System.getProperty("java.io.tmpdir")+File.separator+"show";
        ShowCommonUtil.deleteTempFolders(fullPath);

        deleteThreadPoolWarmUpTable();
        // The user list is filled only while it is still empty, so a second init keeps the
        // existing lists.
        if(WMSUtil.noWmsMsgUsers.size() == 0) {
            addNoWmsMsgUsers();
        }

        // The static version is loaded only if it is not already set. A failure becomes a
        // ServletException, so the container does not put this filter into service.
        try {
            String staticVersion = ConversionConstants.showStaticVersion;
            if(staticVersion == null) {
                setShowStaticVersion();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while getting static version from show service : {0}", IOUtil.getExceptionAsString(e));
            throw new ServletException() ;
        }

        // Loads the default master, paragraph styles and notes master. Any failure is logged and
        // startup continues, leaving fields not yet assigned unchanged.
        try {
            ConversionBuildUtil.initialize();
            String plainThemeDocId = ConversionBuildUtil.plainThemeDocId;
            ConversionBuildUtil.defaultMasterProto = getPlainThemeMaster();
            ConversionBuildUtil.presStylesList     = getDefaultParaStyles();
            ConversionBuildUtil.getNotesMaster();
        } catch (Exception e) {
             logger.log(Level.SEVERE, "Error while getting default layouts, master, chart styles info {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }

        HBaseServiceUtil.startHBaseService("ZohoShow");
        initiateProxyUsernamePassword();
    }

    /**
     * Removes warm-up rows in the public space that are older than the configured number of hours.
     * Errors are only logged.
     */
    private void deleteThreadPoolWarmUpTable(){
        long currentMillis =  System.currentTimeMillis();
        // The cutoff is now minus hours times 3,600,000 ms. With the default of 1 hour and now =
        // 10,000,000, the cutoff is 6,400,000.
        long timeCriteria = currentMillis - ((1000*60*60) * Configuration.getLong("WARMUP_THREADPOOL_CRITERIA", 1L));

        try {
            // Reads UserInfo.publicUserOwnerId as it stands now; within init, setShowStaticVersion
            // assigns that field only later.
            ThreadPoolWarmUpAPI threadPoolWarmUpAPI = ShowCommonAPI.getInstance().getThreadPoolWarmUpAPI(UserInfo.publicUserOwnerId);
            threadPoolWarmUpAPI.deleteAllThreadPoolWarmUp(UserInfo.publicUserOwnerId, timeCriteria);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while deleting the threadpool warmup table in public space. CurrentMillis = {0} , timeCriteria = {1} Exception = {2}",
                    new String[]{String.valueOf(currentMillis), String.valueOf(timeCriteria), LogUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Installs a JVM-wide default Authenticator, so every later java.net connection that asks for
     * credentials gets the configured proxy user and the decrypted password.
     */
    private void initiateProxyUsernamePassword(){
        try {
            final String proxyUser = Configuration.getString("com.zoho.sas.proxy.username");
            String password = Configuration.getString("com.zoho.sas.proxy.password");
            // The stored password is decrypted once here and captured by the anonymous
            // Authenticator. Later configuration changes have no effect until init runs again.
            final String proxyPassword = com.adventnet.sas.provisioning.Configuration.decrypt(password);

            Authenticator authenticator = new Authenticator() {

                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(proxyUser,(proxyPassword.toCharArray()));
                }
            };
            Authenticator.setDefault(authenticator);

        } catch (Exception e){
            logger.log(Level.SEVERE, "Exception occured while authenticating the proxy username and password. Exception : {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
    }

    
    /**
     * Runs the killall command to end chrome processes left over from an earlier run.
     */
    private void killAllTheChromeInstance() {
        long startTime = System.currentTimeMillis();
        long endTime = 0l;
        try {
            logger.log(Level.INFO, "Going to kill all the browser instances which has been opened previously. CurrentTime = {0}", new String[]{String.valueOf(startTime)});
            // exec returns as soon as the process starts and its exit code is never read. The
            // logged time covers only the launch, and a command that finds nothing is not treated
            // as an error.
            Runtime.getRuntime().exec("killall chrome");
            endTime = System.currentTimeMillis();
            logger.log(Level.INFO, "Killed all the browser instances.Timetaken = {0}", new String[]{String.valueOf(endTime-startTime)});
		} catch(Exception e) {
            endTime = System.currentTimeMillis();
            logger.log(Level.SEVERE, "Exception occured while killing all the unused browser instances.Timetaken = {0} , Exception = {1}",
            new String[]{String.valueOf(endTime-startTime), IOUtil.getExceptionAsString(e)});
		}
	}

    private MasterProtos.Master.Builder getPlainThemeMaster() {

        MasterProtos.Master.Builder master = null;

        String fileName = BuildConstants.appHome + "docdata/master/master.dat";
        
        InputStream is = null;
        // Returns null when the file is absent. When reading fails, the error is logged and the
        // builder is still returned with whatever was merged.
        if (new File(fileName).exists()) {
            
            master = MasterProtos.Master.newBuilder();
            try {
                is = new FileInputStream(fileName);
                master.mergeFrom(is);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error while getting plain theme master {0}", new String[]{IOUtil.getExceptionAsString(e)});
            }
        }
        return master;
    }

    /**
     * Reads the document proto in docdata/master/document.dat under the app home and returns its
     * default text styles, or null when the file is missing or cannot be parsed.
     */
    private List<ParaStyleProtos.ParaStyle> getDefaultParaStyles() {

        String fileName = BuildConstants.appHome + "docdata/master/document.dat";
        
        InputStream is = null;
        if (new File(fileName).exists()) 
        {
            DocumentProtos.Document.Builder doc = DocumentProtos.Document.newBuilder();
            try {
                is = new FileInputStream(fileName);
                doc.mergeFrom(is);
                        
                return doc.getDefTextStylesList();
            } catch (Exception e) 
            {
                logger.log(Level.SEVERE, "Error while getting plain theme master {0}", new String[]{IOUtil.getExceptionAsString(e)});
            }
        }
        
        return null;
    }

    /**
     * Publishes the remote API user and the showthemes account as users that get no WMS messages,
     * then creates an anonymous WMS id for each.
     */
    private void addNoWmsMsgUsers() {

        String themeAccountUser = "showthemes";

        String remoteapiUser = ConfigurationUtil.getProperty("RemoteUser");

        List<String> _noWmsMsgUsers = new ArrayList<String>();
        _noWmsMsgUsers.add(remoteapiUser);
        _noWmsMsgUsers.add(themeAccountUser);

        WMSUtil.noWmsMsgUsers = Collections.unmodifiableList(_noWmsMsgUsers);

        Map<String, String> _noAccountsWmsIds = new HashMap<String, String>();

        try {

            UserUtil userClass = AuthSettings.getUserClass(1);

            String themeAnonId = userClass.createAnonUser(themeAccountUser);

            _noAccountsWmsIds.put(themeAccountUser, themeAnonId);

            String remoteApiAnonId = userClass.createAnonUser(remoteapiUser);

            _noAccountsWmsIds.put(remoteapiUser, remoteApiAnonId);

            // The id map is published only after both anonymous ids are created. On any failure,
            // noAccountsWmsIds keeps its earlier value.
            WMSUtil.noAccountsWmsIds = Collections.unmodifiableMap(_noAccountsWmsIds);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while creating anonymous wms Ids for remoteapi, theme users {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }

    }

    /**
     * Sets the public owner id from ZPublic_User, then reads the static version setting of that
     * public space, throwing if the setting is absent.
     */
    private void setShowStaticVersion() throws Exception {

        UserInfo.publicUserOwnerId = ConfigurationUtil.getProperty("ZPublic_User");

        String prefix = Configuration.getString("SHOW_STATIC_VERSION_PREFIX");

        String staticVersionName = "SHOW_STATIC_VERSION";

        // An optional prefix is prepended to the setting name, so prefix X gives
        // XSHOW_STATIC_VERSION. With no prefix the plain name is used.
        staticVersionName = (prefix != null)  ? new StringBuilder(prefix).append(staticVersionName).toString() : staticVersionName;

        SettingsAPI settingsAPI = ShowUserAPI.getInstance().getSettingsAPI(UserInfo.publicUserOwnerId);
        ConversionConstants.showStaticVersion = settingsAPI.getSetting(UserInfo.publicUserOwnerId, staticVersionName);
        
        if(ConversionConstants.showStaticVersion == null) {
            throw new Exception("INVALID_SHOWSTATIC_VERSION");
        }
    }
    
    /**
     * Adds no checks of its own; every request goes straight down the chain.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
        throws IOException, ServletException, GraphicsSecurityException {
        filterChain.doFilter(request, response);
	}

    public void destroy() {
    }
}
