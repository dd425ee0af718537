/*
 * Builds ShowResourceInfo value objects from resource records held in ZohoFS. The lookup methods
 * fetch a ResourceInfo, then fetch the resource's protobuf record and flatten its fields into an
 * upper-cased key map through populateResourceProto. They merge that map over the base data and
 * copy the merged record field by field into a ShowResourceInfo. populateResourceProto also reads
 * lock details from file system 1 and stores them under LOCKED_VERSION and LOCKED_BY_. The other
 * helpers translate conversion and permission codes, check a resource's creator, and report its
 * space and deleted state; the only static state is the logger.
 */
package com.zoho.show.server.fs.util;

import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.zfsng.client.ResourceInfo;
import com.zoho.zfsng.client.ResourcePermissionInfo;
import com.zoho.zfsng.client.ZohoFS;
import com.zoho.zfsng.proto.ResourceObject;
import com.zoho.zfsng.protobuf.Descriptors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowResourceInfoUtil {

    /**
     * Written to only by isResourceCreator.
     */
    private static Logger logger = Logger.getLogger(ShowResourceInfoUtil.class.getName());
    
    /**
     * Returns null when ZohoFS has no record. The owner for the protobuf lookup comes from the
     * fetched record itself. putAll runs after the base data is read, so any key present in both
     * maps takes the protobuf value; for example, NAME ends up in its single-quote-escaped form.
     */
    public static ShowResourceInfo getResourceInfo(String rid) throws Exception {
        ResourceInfo rsrcInfo = ZohoFS.getResourceInfo(rid);

        if (rsrcInfo == null) {
            return null;
        }
        Map<String, Object> rsrcData = rsrcInfo.getData();

        ResourceInfo protoInfoMap = getResourceInfoFromProto(rsrcInfo.getOwner(), rid, rsrcInfo.getStatus());
        rsrcData.putAll(protoInfoMap.getData());
        
        ResourceInfo resourceInfo = new ResourceInfo(rsrcData);

        return getResourceInfo(resourceInfo);
    }

    /**
     * Works like the single-id lookup, but the caller's ownerId is used for both the base lookup
     * and the protobuf lookup.
     */
    public static ShowResourceInfo getResourceInfo(String ownerId, String rid) throws Exception {
        ResourceInfo rsrcInfo = ZohoFS.getResourceInfo(ownerId, rid);

        if (rsrcInfo == null) {
            return null;
        }
        Map<String, Object> rsrcData = rsrcInfo.getData();

        ResourceInfo protoInfoMap = getResourceInfoFromProto(ownerId, rid, rsrcInfo.getStatus());
        rsrcData.putAll(protoInfoMap.getData());
        
        ResourceInfo resourceInfo = new ResourceInfo(rsrcData);

        return getResourceInfo(resourceInfo);
    }

    /**
     * Uses ZohoFS.getResourceDetail as the base record; the protobuf merge and the conversion to
     * ShowResourceInfo are the same as in getResourceInfo.
     */
    public static ShowResourceInfo getResourceDetail(String rid) throws Exception {
        ResourceInfo rsrcInfo = ZohoFS.getResourceDetail(rid);

        if (rsrcInfo == null) {
            return null;
        }
        Map<String, Object> rsrcData = rsrcInfo.getData();
       
        ResourceInfo protoInfoMap = getResourceInfoFromProto(rsrcInfo.getOwner(), rid, rsrcInfo.getStatus());
        rsrcData.putAll(protoInfoMap.getData());

        ResourceInfo resourceInfo = new ResourceInfo(rsrcData);

        return getResourceInfo(resourceInfo);
    }
    /**
     * A null map gives null. Missing or null numeric keys fall back to -1 and FAVORITE falls back
     * to false. Numeric values that are not already Integer or Long are parsed from their text, so
     * "3" becomes 3. Values for the string fields must be String instances, or the casts throw
     * ClassCastException.
     */
    public static ShowResourceInfo getResourceInfo(Map map) {
        if(map == null) {
            return null;
        }
        ShowResourceInfo showRsrcInfo = new ShowResourceInfo();
        showRsrcInfo.setResourceId((String) map.get("RESOURCE_ID"));
        showRsrcInfo.setResourceType(getInteger(map, "RESOURCE_TYPE", -1));
        showRsrcInfo.setName((String) map.get("NAME"));
        showRsrcInfo.setOwner((String) map.get("OWNER"));
        showRsrcInfo.setCreator((String) map.get("CREATOR"));
        showRsrcInfo.setCreatedTime(getLongValue(map, "CREATED_TIME", -1l));
        showRsrcInfo.setStatus(getInteger(map, "STATUS", -1));
        showRsrcInfo.setModifiedBy((String) map.get("MODIFIED_BY"));
        showRsrcInfo.setStatusChangeTime(getLongValue(map, "STATUS_CHANGE_TIME", -1l));
        showRsrcInfo.setParentId((String) map.get("PARENT_ID"));
        showRsrcInfo.setServiceType(getInteger(map, "SERVICE_TYPE", -1));
        showRsrcInfo.setExtension(((String) map.get("EXTENSION")));
        showRsrcInfo.setScope(getInteger(map, "SCOPE", -1));
        showRsrcInfo.setLastOpenedTime(getLongValue(map, "LAST_OPENED_TIME", -1));
        showRsrcInfo.setExtraProperties((String) map.get("EXTRA_PROP"));
        showRsrcInfo.setFavorite(getBooleanValue(map, "FAVORITE", false));
        showRsrcInfo.setSpaceId((String) map.get("SPACE_ID"));
        // The whole source map is kept, so keys not copied into typed fields can still be read
        // from the result.
        showRsrcInfo.setData(map);
        return showRsrcInfo;
    }

    /**
     * A single getResourceList call fetches every record. Each record then skips the base
     * ResourceInfo merge, so only the protobuf fields and lock details reach the result. Each
     * record also triggers its own lock lookup. The results follow the order of the list that
     * ZohoFS returns.
     */
    public static List<ShowResourceInfo> getResourceInfo(String owner, List<String> rids) throws Exception {
        List<ShowResourceInfo> resourceInfoList = new ArrayList<>();
        List<ResourceObject.Resource> rsrcProtos = ZohoFS.getResourceList(owner, rids);
        for (ResourceObject.Resource rsrc : rsrcProtos) {
            String rid = rsrc.getResourceId();
            ResourceInfo rsrcInfo = populateResourceProto(owner, rid, rsrc);
            resourceInfoList.add(getResourceInfo(rsrcInfo));
        }
        return resourceInfoList;
    }

    /**
     * A missing CONVERSIONSTATUS gives 8, the same result as code 3. For example, "-1" maps to 11
     * and "7" passes through as 7. Text that is not numeric throws NumberFormatException.
     */
    public static int getConversionStatus(String zuid, String resourceId, int rsrcStatus) throws Exception {

        String convStatus = ShowResourceInfoUtil.getResourceInfoFromProto(zuid, resourceId, rsrcStatus).getProperty("CONVERSIONSTATUS");

        if (convStatus != null) {
            int conversionStatus = Integer.parseInt(convStatus);
            // Map the file system's conversion codes to Show's codes; unknown codes pass through unchanged
            switch (conversionStatus) {
                case -2:
                    return 12;
                case -1:
                    return 11;
                case 0:
                    return 9;
                case 1:
                    return 10;
                case 2:
                    return 13;
                case 3:
                    return 8;
                default:
                    return conversionStatus;
            }
        }
        else {
            return 8;
        }
    }
    
    /**
     * Reads the status from ZohoFS.getResourceInfo(rid) before the protobuf lookup, so rid must
     * resolve to a record. The code translation matches the three-argument overload.
     */
    public static int getConversionStatus(String zid, String rid) throws Exception {
        ResourceInfo rsrcInfo = ZohoFS.getResourceInfo(rid);
        int status = rsrcInfo.getStatus();
        ResourceInfo rsrcInfoMap = ShowResourceInfoUtil.getResourceInfoFromProto(zid, rid, status);
        String convStatus = rsrcInfoMap.getProperty("CONVERSIONSTATUS");

        if (convStatus != null) {
            int conversionStatus = Integer.parseInt(convStatus);
            // Map the file system's conversion codes to Show's codes; unknown codes pass through unchanged
            switch (conversionStatus) {
                case -2:
                    return 12;
                case -1:
                    return 11;
                case 0:
                    return 9;
                case 1:
                    return 10;
                case 2:
                    return 13;
                case 3:
                    return 8;
                default:
                    return conversionStatus;
            }
        }
        else {
            return 8;
        }
    }
    
    /**
     * Copies the typed getters of the merged record. Scope is narrowed to int by the cast.
     * FAVORITE, SPACE_ID and the rest come from ResourceInfo's own accessors, not from the map
     * parsing used for raw maps.
     */
    private static ShowResourceInfo getResourceInfo(ResourceInfo resourceInfo) {
        ShowResourceInfo showRsrcInfo = new ShowResourceInfo();
        showRsrcInfo.setCreatedTime(resourceInfo.getCreatedTime());
        showRsrcInfo.setResourceType(resourceInfo.getResourceType());
        showRsrcInfo.setCreator(resourceInfo.getCreator());
        showRsrcInfo.setExtension(resourceInfo.getExtension());
        showRsrcInfo.setExtraProperties(resourceInfo.getExtraProperties());
        showRsrcInfo.setLastOpenedTime(resourceInfo.getLastOpenedTime());
        showRsrcInfo.setModifiedBy(resourceInfo.getModifiedBy());
        showRsrcInfo.setName(resourceInfo.getName());
        showRsrcInfo.setOwner(resourceInfo.getOwner());
        showRsrcInfo.setParentId(resourceInfo.getParentId());
        showRsrcInfo.setResourceId(resourceInfo.getResourceId());
        showRsrcInfo.setScope((int) resourceInfo.getScope());
        showRsrcInfo.setStatus(resourceInfo.getStatus());
        showRsrcInfo.setStatusChangeTime(resourceInfo.getStatusChangeTime());
        showRsrcInfo.setData(resourceInfo.getData());
        showRsrcInfo.setFavorite(resourceInfo.isFavorite());
        showRsrcInfo.setServiceType(resourceInfo.getServiceType());
        showRsrcInfo.setSpaceId(resourceInfo.getSpaceId());
        return showRsrcInfo;
    }

    /**
     * A missing key or a null value gives defValue. A Long value is used as is, and any other
     * value is parsed from toString. For example, Integer 5 becomes "5" and then 5L. Text that is
     * not numeric throws NumberFormatException.
     */
    private static long getLongValue(Map<String, Object> map, String key, long defValue) {
        Object l = null;
        if (map != null && map.containsKey(key)) {
            l = (Object) map.get(key);
        }
        return (l == null) ? defValue : ((l instanceof Long) ? (long) l : Long.parseLong(l.toString()));
    }

    /**
     * Follows the same rules as getLongValue but yields an int. For example, "12" gives 12 and a
     * missing key gives defValue.
     */
    private static Integer getInteger(Map<String, Object> map, String key, int defValue) {
        Object value = null;
        if (map != null && map.containsKey(key)) {
            value = (Object) map.get(key);
        }
        return (value != null) ? ((value instanceof Integer) ? (int) value : Integer.parseInt(value.toString())) : defValue;
    }

    /**
     * Integer 1 gives true and any other Integer gives false. A String equal to "1" or to "true"
     * in any case gives true, and any other String gives false, such as "yes". A Boolean is
     * returned unchanged. Other types go through Boolean.parseBoolean on their text, so Long 1
     * gives false.
     */
    private static Boolean getBoolean(Map<String, Object> map, String key, boolean defValue) {
        Object b = null;
        if (map != null && map.containsKey(key)) {
            b = (Object) map.get(key);
        }
        if(b == null) {
            return defValue;
        }
        if (b instanceof Integer) {
            int i = (Integer) b;
            return i == 1;
        }
        return (b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true"))) ? true : ((b instanceof Boolean) ? (boolean) b : Boolean.parseBoolean(b.toString()));
    }

    /**
     * getBoolean returns either a boxed defValue or a computed boolean, so the null check never
     * changes the result here.
     */
    private static boolean getBooleanValue(Map<String, Object> map, String key, boolean defValue){
        Boolean b = getBoolean(map, key, defValue);
        return b != null && b;
    }

    /**
     * The status is passed to ZohoFS.getResource together with the owner and id to select the
     * record.
     */
    private static ResourceInfo getResourceInfoFromProto(String owner,String rsrcId,int status) throws Exception {
        ResourceObject.Resource rsrc = ZohoFS.getResource(owner, rsrcId, status);

        return populateResourceProto(owner, rsrcId, rsrc);
    }

    private static ResourceInfo populateResourceProto(String owner, String rsrcId, ResourceObject.Resource rsrc) throws Exception{
        Map<String, Object> toRet = new HashMap<String, Object>();
        // Fetched on every call, even when the resource turns out to have no lock.
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(1);
        // getAllFields yields only the fields the message has set. Each value is converted to text
        // and trimmed, and each field name is upper-cased to form the key.
        Map<Descriptors.FieldDescriptor, Object> fields = rsrc.getAllFields();

        for (Descriptors.FieldDescriptor field : fields.keySet()) {
            String name = field.getName().toUpperCase();
            String value = fields.get(field).toString().trim();
            if (name.equals("RESEXT") && value.length()>0  ) {
                // Extension properties arrive as "key: value" lines; lock details are taken from the lock API instead
                String[] entries = value.split("\n");
                for (String entry : entries) {
                    // The limit of 2 keeps colons inside values, so "url: a:b" gives key URL with
                    // value "a:b". Lines without a colon are skipped.
                    String[] params = entry.split(":", 2);
                    if (params.length < 2) {
                        continue;
                    }
                    String _name = params[0].trim().toUpperCase();
                    String _value = params[1].trim();
                    // Strips all double quotes, so "\"pptx\"" is stored as pptx.
                    _value = _value.replaceAll("\"", "");
                    if(!_name.equals("LOCKED_VERSION") && !_name.equals("LOCKED_BY")){
                        toRet.put(_name, _value);
                    }
                   
                }
            } 
            else if((name.equals("NAME") && value.length()>0) || (name.equals("DESCRIPTION") && value.length()>0) ) {
                // Only non-empty NAME and DESCRIPTION values are escaped; empty ones fall through
                // to the plain put below as empty strings.
                String _value = EncodingUtil.escapeSingleQuote(value);
                toRet.put(name, _value);
            } else {
                toRet.put(name, value);
            }
        }

        // A null or empty lock map adds no lock keys. The lock map is read under LOCKED_BY and
        // VERSION. The version is turned into an editor version id before it is stored.
        Map lockInfo = fsApi.getLockedDetails(owner, rsrcId);
        if (lockInfo != null && !lockInfo.isEmpty()) {
            String lockedBy = (String) lockInfo.get("locked_by".toUpperCase());
            String lockedVersion = (String) lockInfo.get("VERSION");
            String lockedVersionId = fsApi.getVersionIDForEditor(owner, rsrcId, lockedVersion);
            toRet.put("LOCKED_VERSION", lockedVersionId);
            // The trailing underscore keeps this key apart from LOCKED_BY, which the extension
            // loop never stores.
            toRet.put("LOCKED_BY_", lockedBy);
        }
        return new ResourceInfo(toRet);
    }
    
    /**
     * Returns false only when a record exists and its creator differs from zuid; a missing record
     * gives true. A mismatch is logged at SEVERE with both ids.
     */
    public static boolean isResourceCreator(String resourceId,String zuid) throws Exception{
        ShowResourceInfo resourceInfo = getResourceInfo(resourceId);
        if(resourceInfo != null && !resourceInfo.getCreator().equals(zuid)){
            logger.log(Level.SEVERE,"Unauthorised access to rid :: {0} by user with zuid :: {1}",new String[] {resourceId,zuid});
            return false;
        }
        return true;
    }
    
        
    /**
     * Returns the combined permission value reported by ZohoFS for this user and resource.
     */
    public static int getMaxPermissionsOfResource(String userZUID,String rsrcId) throws Exception{
        ResourcePermissionInfo allPermissions = ZohoFS.getAllPermissions(userZUID, rsrcId);
        return allPermissions.getAllPermissions();
    }
    
    /**
     * permission must be non-null, because a switch on a null String throws NullPointerException.
     * Each known name maps to a distinct power of two, and unknown names give -1.
     */
    public static int translateToZFSNGPermissionConstants(String permission)  {
        switch(permission){
             case "PERMISSION_EDIT":
                return 2;
            case "PERMISSION_DELETE":
                return 16;
            case "PERMISSION_CREATE":
                return 8;
            case "PERMISSION_SHARE":
                return 4;
            case "PERMISSION_WADMIN":
                return 32;
            default:
                return -1;
        }
    }
    /**
     * Returns null when ZohoFS has no record for the id.
     */
    public static String getResourceSpace(String resourceId) throws Exception{
        ResourceInfo resourceInfo = ZohoFS.getResourceInfo(resourceId);
        if (resourceInfo == null){
            return null;
        } else {
            return resourceInfo.getSpaceId();
        }
    }
    
    /**
     * The permission check runs first: a value below 1 throws GraphicsSecurityException 3401
     * before any metadata is read. After the check passes, a missing record gives null. Otherwise
     * the map holds exactly two keys, dbSpace and isDeleted.
     */
    public static Map<String,Object> getRInfoMap(String czuid, String resourceId) throws Exception{
        ResourcePermissionInfo permissionInfo = ZohoFS.getAllPermissions(czuid, resourceId);
        int rsrcPermission = permissionInfo.getAllPermissions();
        if(rsrcPermission < 1){
            throw new GraphicsSecurityException(3401, new String[0]);
        }
        Map<String,Object> rInfoMap = new HashMap<>();
        ResourceInfo resourceInfo = ZohoFS.getResourceInfo(resourceId);
        if (resourceInfo == null){
            return null;
        }
        rInfoMap.put("dbSpace", resourceInfo.getSpaceId());

        int status = resourceInfo.getStatus();
        // Only statuses 51, 52, 61 and 62 count as deleted.
        rInfoMap.put("isDeleted",status == 61 || status == 62 || status == 51 || status == 52);
        return rInfoMap;
    }

}
