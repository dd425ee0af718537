/*
 * Supplies one fixed user identity in place of a real account lookup. A static initializer reads a
 * single user record from a JSON file under the server home's conf directory and builds one
 * UserInfo and one ZSUserInfo from it. Most lookups ignore the id or name they are given and hand
 * back those same shared objects. The map builders return one entry keyed by that user's zuid,
 * display name or creator id. Library and public identities are built from their arguments or from
 * a configuration property, the permission checks report false, and the data-space methods go
 * through the collaboration bean from persistence.
 */
package com.zoho.show.server.auth.internal;

import com.adventnet.collaboration.Collaboration;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.user.UserInfoAPI;
import com.zoho.graphics.common.user.UserUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.graphics.common.vo.ZSUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class WFHIamImpl implements UserInfoAPI, UserUtil {

    public static Logger logger = Logger.getLogger(WFHIamImpl.class.getName());
    /**
     * Parsed user record. getZuid, getUserInfoMap and getUserNameMap read keys from it on every
     * call, so they depend on the static load having succeeded.
     */
    static JSONObject userObjJSON;
    /**
     * Shared instance returned by the UserInfo getters, so any change one caller makes to it is
     * seen by every later caller.
     */
    static UserInfo devUserInfoObj ;
    static ZSUserInfo zsUserInfo;
    
    static {
        try {
            // Runs once at class load. A missing file or absent key throws into the catch below
            // and leaves these fields null or partly filled, so later getters can return null.
            userObjJSON = new JSONObject(IOStreamUtils.readFile(BuildConstants.SERVER_HOME+"/conf/zohoshow/userobj.json"));
            devUserInfoObj = new UserInfo();
            // The zuid value fills resource space, owner, creator, DFS owner space and WMS name,
            // so all of them are equal for this user.
            devUserInfoObj.setResourceSpace(userObjJSON.get("zuid").toString());
            devUserInfoObj.setOwnerType(0);
            devUserInfoObj.setOwnerId(userObjJSON.get("zuid").toString());
            devUserInfoObj.setCreatorId(userObjJSON.get("zuid").toString());
            devUserInfoObj.setOwnerOrgId("-1");
            devUserInfoObj.setPrimaryEmail(userObjJSON.get("email").toString());
            devUserInfoObj.setDisplayName(userObjJSON.get("displayname").toString());
            // The login name is taken from the display name here, whereas the ZSUserInfo below
            // uses the zuid as its login name.
            devUserInfoObj.setLoginName(userObjJSON.get("displayname").toString());
            devUserInfoObj.setCountry(userObjJSON.get("country").toString());
            devUserInfoObj.setLanguage(userObjJSON.get("language").toString());
            devUserInfoObj.setIsOrgUser(false);
            devUserInfoObj.setIsConfirmedUser(true);
            devUserInfoObj.setDFSOwnerSpace(userObjJSON.get("zuid").toString());
            devUserInfoObj.setWmsUname(userObjJSON.get("zuid").toString());
            devUserInfoObj.setHasVerifiedEmail(true);
            devUserInfoObj.setIsNewsLetterEnabled(false);
            
            //ZSUserInfo
            zsUserInfo = new ZSUserInfo();
            zsUserInfo.setUserId(userObjJSON.get("zuid").toString());
            zsUserInfo.setUserType(ZSUserInfo.UserType.USER);
            zsUserInfo.setUserOrgId("-1");
            zsUserInfo.setPrimaryEmail(userObjJSON.get("email").toString());
            zsUserInfo.setDisplayName(userObjJSON.get("displayname").toString());
            zsUserInfo.setLoginName(userObjJSON.get("zuid").toString());
            zsUserInfo.setCountry(userObjJSON.get("country").toString());
            zsUserInfo.setLanguage(userObjJSON.get("language").toString());
            zsUserInfo.setConfirmedUser(true);
            zsUserInfo.setWmsUname(userObjJSON.get("zuid").toString());
            zsUserInfo.setHasVerifiedEmail(true);
            
        } catch (Exception e){
            // The failure is only logged, so class loading still completes.
            logger.log(Level.SEVERE,"Exception caught while parsing templates config json: ",e);
        }
    }

    @Override
    public ZSUserInfo getCurrentUser() throws Exception {
        // Returns the instance built at class load; no request state is consulted.
        return zsUserInfo;
    }

    @Override
    public ZSUserInfo getZSUserInfo(String userId) throws Exception {
        // The userId is ignored, so every id resolves to the one configured user.
        return zsUserInfo;
    }

    public Map<String, ZSUserInfo> getZSUserObjMap(Set<String> zuids) throws Exception{
        Map<String, ZSUserInfo> userObjMap = new HashMap<>();
        for(String zuid : zuids){
            // Each requested id maps to the same shared ZSUserInfo, and an empty set gives an
            // empty map.
            userObjMap.put(zuid, getZSUserInfo(zuid));
        }
        return userObjMap;
    }
    
    @Override
    public UserInfo getUserInfo(String userName) throws Exception {
        return devUserInfoObj;
    }

    @Override
    public UserInfo getUserInfo(Long zuid) throws Exception {
        return devUserInfoObj;
    }

    public UserInfo getUserInfo(Long zuid, Long resourceSpace)
            throws Exception {
        // Unlike the other getUserInfo overloads, this one returns null instead of the configured
        // user.
        return null;
    }

    @Override
    public UserInfo getCurrentUserInfo() throws Exception {
        return devUserInfoObj;
    }

    @Override
    public UserInfo getLibraryUserInfo(ShowResourceInfo showRsrcInfo) {
        UserInfo userInfo = new UserInfo();
        // Owner type is 1 here, against 0 for the configured user. Owner and creator come from the
        // resource, and the space id fills both the resource space and the DFS owner space.
        userInfo.setResourceSpace(showRsrcInfo.getSpaceId());
        userInfo.setOwnerType(1);
        userInfo.setOwnerId(showRsrcInfo.getOwner());
        userInfo.setCreatorId(showRsrcInfo.getCreator());
        userInfo.setWmsUname(showRsrcInfo.getCreator()); // WMS Name is Creator's ZUID
        userInfo.setDFSOwnerSpace(showRsrcInfo.getSpaceId());
        userInfo.setOwnerOrgId("-1");
        logger.log(Level.FINE, "UserInfo: {0}", new String[]{userInfo.toString()});
        return userInfo;
    }

    @Override
    public UserInfo getLibraryUserInfo(String zsoid) {
        UserInfo userInfo = new UserInfo();
        // The single id string fills every id field, including the owner org id, which the other
        // builders set to "-1".
        userInfo.setResourceSpace(zsoid);
        userInfo.setOwnerType(1);
        userInfo.setOwnerId(zsoid);
        userInfo.setOwnerOrgId(zsoid);
        userInfo.setDFSOwnerSpace(zsoid);
        userInfo.setWmsUname(zsoid);
        logger.log(Level.FINE, "UserInfo: {0}", new String[]{userInfo.toString()});
        return userInfo;
    }

    public UserInfo getRemoteAPIUserInfo() throws Exception {
        return null;
    }

    @Override
    public UserInfo getThemeAccountUserInfo() throws Exception {
        return null;
    }

    private static UserInfo publicOwnerInfo = null;

    @Override
    public UserInfo getPublicUserInfo() {
        // The property is read on every call, but only the value seen by the first call is kept,
        // because the object is built just once.
        String publicUser = ConfigurationUtil.getProperty("ZPublic_User");
        // Locking on the class object makes concurrent first calls build a single instance.
        synchronized (WFHIamImpl.class) {
        if (publicOwnerInfo == null) {
            publicOwnerInfo = new UserInfo();
            publicOwnerInfo.setResourceSpace(publicUser);
            publicOwnerInfo.setOwnerType(0);
            publicOwnerInfo.setOwnerId(publicUser);
            publicOwnerInfo.setDFSOwnerSpace(publicUser);
            publicOwnerInfo.setWmsUname(publicUser);
        }
        return publicOwnerInfo;
        }
    }
    
    public long getZuid(){
        try{
            // Parses the configured zuid. If the record failed to load or the value is not a
            // number, the catch returns the fixed fallback 111111.
            return Long.valueOf(userObjJSON.get("zuid").toString());
        } catch (Exception e){
         return 111111L;   
        }
    }

    public Map<String, UserInfo> getUserInfoMap(Set<Long> userIds) throws Exception {
        Map<String, UserInfo> ownerInfoMap = new HashMap<>();
        // The requested ids are ignored, and the map holds one entry: the configured zuid mapped
        // to the shared UserInfo.
        ownerInfoMap.put(userObjJSON.get("zuid").toString(), getCurrentUserInfo());
        return ownerInfoMap; 
    }

    public Map<String, UserInfo> getUserNameMap(Set<String> userNames) throws Exception {
        Map<String, UserInfo> ownerInfoMap = new HashMap<>();
        // The requested names are ignored, and the single key is the configured display name.
        ownerInfoMap.put(userObjJSON.get("displayname").toString(), getCurrentUserInfo());
        return ownerInfoMap;
    }

    public String createAnonUser(String uname) throws Exception {
        return "$3423424234234";
    }

    public void reserveSpaceForUser(com.zoho.graphics.common.vo.UserInfo ownerInfo) throws Exception {
        String ownerId = ownerInfo.getOwnerId();
        Collaboration collaboration = GraphicsPersistence.getInstance().getCollaborationBean();
        // Reserving happens only when the space is absent, so repeated calls do nothing. The login
        // name is associated only when the space is created, and only when it is non-null.
        if(!collaboration.dataSpaceExists(ownerId)) {
            collaboration.reserveDataSpace(ownerId);
            String loginName = ownerInfo.getLoginName();
            if(loginName != null){
                collaboration.associateDataSpaceName(ownerId, loginName);
            }
        }
    }
    
    public void unreserveDataSpace(com.zoho.graphics.common.vo.UserInfo ownerInfo) throws Exception
    {
        String ownerId = ownerInfo.getOwnerId();
        Collaboration collaboration = GraphicsPersistence.getInstance().getCollaborationBean();
        // Guarded by an existence check, so unreserving a space that does not exist does nothing.
        if(collaboration.dataSpaceExists(ownerId)) {
            collaboration.unreserveDataSpace(ownerId);
        }
    }

    public String getOrgSpace(Long zOID) throws Exception{
        return null;
    }

    public Map<Long, UserInfo> getUserObjMap(Set<String> zuids) throws Exception {
        Map<Long, UserInfo> userObjMap = new HashMap<>();
        // Keyed by the creator id parsed as a Long, so a non-numeric zuid in the record makes this
        // throw NumberFormatException.
        userObjMap.put(Long.valueOf(devUserInfoObj.getCreatorId()), getCurrentUserInfo());
        return userObjMap;
    }

    public boolean canShareExternally(Long zuid) throws Exception {
        return false;
    }

    public boolean canPublishExternally(Long zuid) throws Exception {
        return false;
    }

    public boolean canPublishWithinOrg(Long zuid) throws Exception {
        return false;
    }

    public boolean canPublish() throws Exception {
        return false;
    }

    public boolean canExport() throws Exception {
        return false;
    }

    @Override
    public Map<String, String> getOrgInfo(Long zoid) throws Exception {
        return null;
    }

    public void changeLocale(UserInfo userInfo, String toLang, HttpServletRequest request) throws Exception {
    }

    public boolean canAcceptSharingFromNonOrgUsers(Long userId) throws Exception{
        return false;
    }

    @Override
    public String getCurrentTicket() throws Exception {
        return null;
    }

    @Override
    public String getCurrentTokenType() {
        return null;
    }

    @Override
    public String getCurrentISCTicketHash() throws Exception {
        return null;
    }

    public String getUserProfileUrl() throws Exception {
        return null;
    }

    @Override
    public UserInfo setOwnerInfo(String rsrcOwnerId, UserInfo userInfo) throws Exception{
        // Changes and returns the passed object itself, pointing owner, resource space and DFS
        // owner space all at the resource owner.
        userInfo.setDFSOwnerSpace(rsrcOwnerId);
        userInfo.setOwnerId(rsrcOwnerId);
        userInfo.setResourceSpace(rsrcOwnerId);
        return userInfo;
    }

    public String getContactServerURL() {
        return null;
    }


    public Map<String,ZSUserInfo> getUserInfo(Set<String> userNames){
        return null;
    }

}
