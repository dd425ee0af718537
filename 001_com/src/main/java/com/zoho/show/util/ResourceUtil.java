/*
 * Copies the parts of a presentation document (masters, layouts, slides, images, media files,
 * custom files and theme data) from a source owner and document into a destination, builds a new
 * presentation from a DocumentData proto, and tests URL-safe Base64 resource ids for a leading
 * marker. Most copy methods follow one pattern: they take a Document builder, get new destination
 * keys from createSlideResource or addImageToDB, collect new-key-to-content maps, write each map
 * in one call to a Store's writeAtomicContentForNewMsg, and only then put relationships into the
 * builder that carry the new keys and the old ids. createNewPresentation runs addMasters,
 * addLayouts, addSlides and addImages in that order before saving, and the add methods pass
 * prebuilt content maps into copyLayouts and copyPresentationSlides so those need no source reads.
 * Apart from the static logger, calls share no state.
 */
package com.zoho.show.util;

import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.adventnet.zoho.show.server.util.ImageUtil;
import com.adventnet.zoho.show.server.util.PresentationConstants;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.CustomFileProtos;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.PicPropertiesProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.enums.ParentMediaType;
import com.zoho.graphics.common.lookup.CommonAPILookUp;
import com.zoho.graphics.common.media.api.MediaFilesAPI;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.MediaFileVO;
import com.zoho.graphics.common.vo.MediaFilesInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.db.api.CustomFilesAPI;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.db.api.editor.ShowEditorAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;
import com.zoho.show.server.util.CommentsUtil;
import com.zoho.show.theme.ShowThemesAPIImpl;
import com.zoho.show.theme.ThemeUtil;
import com.zoho.theme.ThemeInfoProtos;
import com.zoho.theme.ThemeProtos;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceUtil {
    /**
     * Used for entry and exit tracing at FINE or INFO and for failures at SEVERE or WARNING,
     * usually with the exception text from IOUtil.
     */
    private static Logger logger = Logger.getLogger(ResourceUtil.class.getName());

    /**
     * Decides if the passed resourceId is a slackId by decoding it and checking if it starts with SLACK
     * @param rsrcId
     * @return true if it's a slackId, false otherwise
     */
    public static boolean isSlackResource(String rsrcId) throws Exception {
        // Starts false, so every path that is not an exact match on the first token returns false.
        boolean isSlackResource = false;
        String resourceId = null;

        try {
            // The URL-safe decoder only accepts the - and _ alphabet. An id holding + or /, or
            // with bad padding, throws IllegalArgumentException, and a null id throws
            // NullPointerException. Both reach the catch and give false, so the declared throws
            // clause is never used by this body.
            byte[] actualByte = Base64.getUrlDecoder().decode(rsrcId);
            // Decodes the bytes with the platform default charset.
            resourceId = new String(actualByte);
        } catch (Exception e) {
            return false;
        }

        // For example "X:abc" splits into ["X","abc"]. A decoded string with no colon gives a
        // one-element array holding the whole string, so a bare marker with nothing after it also
        // matches.
        String[] arr = resourceId.split(":");

        // split drops trailing empty strings, so the array is empty only when the decoded text is
        // made of colons alone, such as "::". Without this guard, arr[0] would throw.
        if (arr.length == 0) {
            return isSlackResource;
        }

        String uniqueId = arr[0];

        // The comparison is exact and case-sensitive, so a lowercase marker returns false.
        if (uniqueId.equals("SLACK")) {
            isSlackResource = true;
        }

        return isSlackResource;
    }

    public static boolean isLibraryResource(String resourceId) {
        // All failures, including a null id, bad Base64, or decoded text made only of colons
        // (where split gives an empty array and [0] throws), fall into the catch and return false.
        try {
            byte[] actualByte = Base64.getUrlDecoder().decode(resourceId);
            String parsedResourceId = new String(actualByte);
            String libConst = parsedResourceId.split(":")[0];
            // Unlike the other checks, this is a substring test on the first token, so any first
            // token that contains the marker, such as "XSHOWLIB2", also counts.
            if (!libConst.contains("SHOWLIB")) return false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Decides if the passed resourceId is a WFH id or not.
     * @param rsrcId
     * @return true if WFH id, else false
     */
    public static boolean isWFHResource(String rsrcId) {
        boolean isWFHResource = false;
        String resourceId = null;

        try {
            // This is the same decode-and-split scheme as isSlackResource. Malformed or null input
            // returns false instead of throwing.
            byte[] actualByte = Base64.getUrlDecoder().decode(rsrcId);
            resourceId = new String(actualByte);
        } catch (Exception e) {
            return false;
        }

        String[] arr = resourceId.split(":");

        if (arr.length == 0) {
            return isWFHResource;
        }

        String uniqueId = arr[0];

        // This is an exact, case-sensitive match on the text before the first colon. It is not the
        // substring test that isLibraryResource uses.
        if (uniqueId.equals("WFH")) {
            isWFHResource = true;
        }

        return isWFHResource;
    }

    /**
     * Decides if the passed resourceId is a Zoho Show asset or not.
     * @param rsrcId
     * @return true if Show asset resource id, else false
     */
    public static boolean isShowAsset(String rsrcId) {
        boolean isShowAsset = false;
        String resourceId = null;

        try {
            // This uses the same decoding as the checks above. Any decoding failure means the id
            // is not treated as an asset id.
            byte[] actualByte = Base64.getUrlDecoder().decode(rsrcId);
            resourceId = new String(actualByte);
        } catch (Exception e) {
            return false;
        }

        String[] arr = resourceId.split(":");

        if (arr.length == 0) {
            return isShowAsset;
        }

        String uniqueId = arr[0];

        // Only an exact first token counts. For example, decoded "ShwAsset:42" is true and
        // "ShwAssets:42" is false.
        if (uniqueId.equals("ShwAsset")) {
            isShowAsset = true;
        }

        return isShowAsset;
    }

    /**
     * Copies every master referenced by proto into destDocId. Content comes from mastersProto when
     * it holds the source key, otherwise from the saved master of srcDocId. Comments are stripped
     * when asked, and scheme ids are regenerated. The theme id either points at srcDocId, or (in
     * saveAs) the theme document is copied through copyThemeData. A failure on any master is
     * logged and rethrown, so the method either rewrites all masters or throws.
     */
    public static DocumentProtos.Document.Builder copyMasters(UserInfo ownerInfo, Long destDocId, DocumentProtos.Document.Builder proto, UserInfo srcOwnerInfo, Long srcDocId, boolean saveAs, int referrer, Map<Long,MasterProtos.Master> mastersProto, boolean removeComments) throws Exception {
        ShowCommonAPI.getInstance().getDocumentAPI(srcOwnerInfo.getResourceSpace());
        List<RelationshipProtos.Relationship> masters = proto.getMastersList();
        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace());
        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());

        logger.log(Level.INFO, "CopyMasters Enter : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, Masters size in proto : {4}, Master Map Size : {5}" , new Object[] {srcOwnerInfo.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId, masters.size(), mastersProto == null ? 0 : mastersProto.size()});
        List masterRelsList = new ArrayList();
        // The new relationships are added back only after the atomic store write, so if any later
        // step throws, proto is left with no masters.
        proto.clearMasters();
        HashMap mastersMap = new HashMap();
        // One new slide row is created per source master in a single call. Row i gives the new key
        // for masters.get(i), so the order of rows and relationships must stay aligned.
        List<Row> masterRows = slideAPI.createSlideResource(ownerInfo, destDocId, masters.size());
        for(int i=0; i<masters.size(); i++)
        {
            RelationshipProtos.Relationship mas = masters.get(i);
            // The key must parse as a long. A NumberFormatException goes to the catch below and
            // aborts the whole copy.
            Long mKey = Long.parseLong(mas.getKey());
            String mId = mas.getId();
            logger.log(Level.FINE, "MasterKey : {0}, MasterId : {1}", new Object[]{mKey, mId});
            try{
                MasterProtos.Master.Builder masterBuilder = MasterProtos.Master.newBuilder();
                // A preloaded master wins over the store. For example, if mastersProto holds key
                // 12, master 12 is never read from srcDocId.
                if(mastersProto != null && mastersProto.containsKey(mKey))
                {
                    masterBuilder = mastersProto.get(mKey).toBuilder();
                }
                else
                {
                    MasterProtos.Master masterData = slideDataAPI.getSavedMaster(srcOwnerInfo, srcDocId, mKey);
                    masterBuilder.mergeFrom(masterData);
                }
                if (removeComments) {
                    masterBuilder = (MasterProtos.Master.Builder) CommentsUtil.removeCommentsFromMsgBuilder(masterBuilder);
                }
                ThemeInfoProtos.ThemeInfo themeinfo = masterBuilder.getThemeInfo();
                // The theme edits below start from the ThemeInfo that setSchemesId returns, so its
                // scheme id changes are kept in what is written.
                ThemeInfoProtos.ThemeInfo newThemeInfo = ProtoUtil.setSchemesId(themeinfo);
                ThemeInfoProtos.ThemeInfo.Builder thInfoBuilder = newThemeInfo.toBuilder();
                ThemeProtos.Theme.Builder themeBuilder = thInfoBuilder.getTheme().toBuilder();
                // Without saveAs, the theme id becomes the source document id as text. For
                // example, srcDocId 5001 gives themeId "5001".
                if(!saveAs){
                    themeBuilder.setThemeId(String.valueOf(srcDocId));
                }
                else{
                    // The theme's own name, not the destination document's name, becomes the name
                    // of the copied theme document.
                    String destDocName = themeinfo.getTheme().getName();
                    // An unset proto string field reads as empty, and the length test below then
                    // leaves the theme id untouched.
                    String themeId = themeinfo.getTheme().getThemeId().trim();
                    logger.log(Level.INFO,"ThemeId in copyMasters method  : {0}",themeId);
                    // Only ids missing from the map that getAllThemesInfo returns are copied. Ids
                    // found there stay as they are.
                    if( themeId!=null && themeId.length() > 0 && !ShowThemesAPIImpl.getInstance().getAllThemesInfo().containsKey(themeId)) {
                        themeBuilder = copyThemeData(srcOwnerInfo, ownerInfo, themeId, referrer, srcDocId,mKey,masterBuilder,destDocName,themeBuilder,removeComments);
                    }
                }
                // Each builder here is a separate copy, so the theme must be set back into the
                // ThemeInfo builder, and that into the master builder, for the change to reach the
                // stored master.
                thInfoBuilder.setTheme(themeBuilder.build());
                newThemeInfo = thInfoBuilder.build();

                masterBuilder.setThemeInfo(newThemeInfo);
                MasterProtos.Master master = masterBuilder.build();

                Row masterRow = masterRows.get(i);
                // The new master key is the SLIDE_ID of the row created for the same index.
                Long masterKey = (Long)masterRow.get("SLIDE_ID");
                mastersMap.put(masterKey, master);

                RelationshipProtos.Relationship.Builder masterRel = RelationshipProtos.Relationship.newBuilder();
                masterRel.setKey(Long.toString(masterKey));
                // The relationship keeps the source id, so references by id still resolve, while
                // the key switches to the new slide id.
                masterRel.setId(mId);
                masterRelsList.add(masterRel);
            }catch(Exception me) {
                logger.log(Level.SEVERE, "Exception while copyMasters for SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, Exception: {4} ",new Object[]{srcOwnerInfo.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId,  IOUtil.getExceptionAsString(me)});
                // Rethrowing here means one bad master stops the copy. copyLayouts, by contrast,
                // logs and skips a bad layout.
                throw me;
            }
        }
        // When proto had no masters, no store is opened and proto keeps zero masters.
        if(!mastersMap.isEmpty()) {
	        boolean success = false;
	        try{
	            // The store is scoped to exactly the new keys collected in mastersMap.
	            Store store = StoreFactory.getInstance().getMasterSlideStore(ownerInfo, destDocId, (Long[])mastersMap.keySet().toArray(new Long[mastersMap.size()]));
	            store.writeAtomicContentForNewMsg(ownerInfo, mastersMap, destDocId);
	            success = true;
	        } catch (Exception e) { 
	        	logger.log(Level.SEVERE,"Exception caught while adding masters using atomic write in createMasters DestOwnerID : {0}, DestDocId : {1}, Excepton  ",new Object[]{ownerInfo.getOwnerId(),destDocId,IOUtil.getExceptionAsString(e)});
	            throw e;
	        }
	        if(success) {
	            // masterRelsList is an ArrayList, so relationships are re-added in source order.
	            // mastersMap is a HashMap, and its order only affects the write.
	            Iterator itr = masterRelsList.iterator();
	            while(itr.hasNext()) {
	                proto.addMasters((RelationshipProtos.Relationship.Builder)itr.next());
	            }
	        }
        }
        logger.log(Level.FINE, "CopyMasters Exit : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, Masters size in srcProto : {4}, Masters size in destProto : {5}" , new Object[] {srcOwnerInfo.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId, masters.size(), proto.getMastersCount()});
        logger.log(Level.FINE, "Dest Doc Proto Data after copyMasters :: {0}", proto.toString());
        return proto;
    }
    
    /**
     * Copies every layout group in proto into destDocId, one group at a time. For each group it
     * creates rows for its keys and takes content from layoutsProto or the saved slide of
     * srcDocId. It strips comments when asked, marks spell check processed, writes the group
     * atomically, and then adds the group back with new keys. A layout that throws is only logged,
     * so a group can lose entries, and a group with no surviving layouts is dropped from proto.
     */
    public static DocumentProtos.Document.Builder copyLayouts(UserInfo ownerInfo, Long destDocId, DocumentProtos.Document.Builder proto,UserInfo srcOwnerInfo, Long srcDocId,Map<Long,SlideProtos.Slide> layoutsProto, boolean removeComments) throws Exception {
        List<DocumentProtos.Document.Layouts> layoutlist = proto.getLayoutsList();
        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace());
        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());

        logger.log(Level.FINE, "CopyLayouts Enter : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, Layouts size in proto : {4}, Layout Map Size : {5}" , new Object[] {srcOwnerInfo.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId, layoutlist.size(), layoutsProto == null ? 0 : layoutsProto.size()});
        boolean success = false;
        HashMap layoutsMap = new HashMap();
        // Cleared up front. Each group is added back only after its own atomic write, so groups
        // keep their original order.
        proto.clearLayouts();
        for(int j=0;j<layoutlist.size(); j++)
        {
            DocumentProtos.Document.Layouts layouts = layoutlist.get(j);
            List<RelationshipProtos.Relationship> keys = layouts.getKeysList();
            DocumentProtos.Document.Layouts.Builder layoutsBuilder = DocumentProtos.Document.Layouts.newBuilder();
            // Rows are created per group. Row k pairs with key k, and a key that later fails
            // leaves its row unused.
            List<Row> layoutRows = slideAPI.createSlideResource(ownerInfo, destDocId, keys.size());
            for (int k = 0; k < keys.size(); k++)
            {
                try{
                    RelationshipProtos.Relationship key = keys.get(k);
                    Long lKey = Long.parseLong(key.getKey());
                    String lId = key.getId();
                    logger.log(Level.FINE, "LayoutKey : {0}, LayoutId : {1}", new Object[]{lKey, lId});
                    SlideProtos.Slide.Builder layoutBuilder = SlideProtos.Slide.newBuilder();
                    // addLayouts passes a null srcDocId along with a filled map that holds every
                    // key it keeps, so the store read below is not reached for those keys.
                    if(layoutsProto != null && layoutsProto.containsKey(lKey))
                    {
                        layoutBuilder = layoutsProto.get(lKey).toBuilder();
                    }
                    else
                    {
                        SlideProtos.Slide ltData = slideDataAPI.getSavedSlide(srcOwnerInfo, srcDocId, lKey);
                        layoutBuilder.mergeFrom(ltData);
                    }
                    if (removeComments) {
                        layoutBuilder = (SlideProtos.Slide.Builder) CommentsUtil.removeCommentsFromMsgBuilder(layoutBuilder);
                    }
                    // Every copied layout is marked as spell-check processed before it is stored.
                    updateSpellCheckStatus(layoutBuilder);
                    SlideProtos.Slide layout = layoutBuilder.build();

                    Row layoutRow = layoutRows.get(k);
                    Long layoutKey = (Long)layoutRow.get("SLIDE_ID");
                    // The map is keyed by the new SLIDE_ID, so the store write and the
                    // relationship below use the same key.
                    layoutsMap.put(layoutKey, layout);

                    RelationshipProtos.Relationship.Builder layoutsRel = RelationshipProtos.Relationship.newBuilder();
                    layoutsRel.setKey(Long.toString(layoutKey));
                    layoutsRel.setId(lId);
                    layoutsBuilder.addKeys(layoutsRel.build());
                }catch(Exception le){
                    // This is not rethrown: the layout is left out of both the write and the
                    // group's keys, and the next key is tried.
                    logger.log(Level.SEVERE, "Exception while CopyLayouts for SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, Exception: {4} ",new Object[]{srcOwnerInfo.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId,  IOUtil.getExceptionAsString(le)});
                }
            }
            // layoutsMap holds only this group's layouts because of the clear after each group, so
            // each atomic write covers one group.
            if(!layoutsMap.isEmpty()) {
	            try{
	                Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, destDocId, (Long[])layoutsMap.keySet().toArray(new Long[layoutsMap.size()]));
	                store.writeAtomicContentForNewMsg(ownerInfo, layoutsMap, destDocId);
	                success = true;
	            } catch (Exception e) { 
	            	logger.log(Level.SEVERE,"Exception caught while adding layouts using atomic write in createLayouts DestOwnerID : {0}, DestDocId : {1}, Excepton  ",new Object[]{ownerInfo.getOwnerId(),destDocId,IOUtil.getExceptionAsString(e)});
	                // A failed group write aborts the copy, and groups already written stay in
	                // proto.
	                throw e;
	            }
	            if(success) {
	                proto.addLayouts(layoutsBuilder.build());
	            }
            }
	    // Without this clear, a later group's write would include and rewrite the earlier groups'
	    // layouts.
	    layoutsMap.clear();
        }
        logger.log(Level.FINE, "CopyLayouts Exit : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, Layouts size in srcProto : {4}, Layout size in destProto : {5}" , new Object[] {srcOwnerInfo.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId, layoutlist.size(), proto.getLayoutsCount()});
        logger.log(Level.FINE, "Dest Doc Proto Data after copyLayouts :: {0}", proto.toString());
        return proto;
    }

    /**
     * Sets spellCheckProcessed on the slide data. The data is edited through a copied builder, so
     * setData must put it back for the flag to reach the slide.
     */
    public static void updateSpellCheckStatus(SlideProtos.Slide.Builder slide) {
        SlideDataProtos.SlideData.Builder data = slide.getData().toBuilder();
        data.setSpellCheckProcessed(true);
        slide.setData(data);
    }

    /**
     * Rebuilds proto's slide list from a key-to-slide map, using the given slides or, when none
     * are given, every saved slide of srcDocId. Each slide gets a new row and key, the
     * relationship id is the slide's own data id, and all slides are written in one atomic call.
     * Slide order in proto follows the map's iteration order, not the old list, so callers that
     * need the document order pass a LinkedHashMap.
     */
    public static DocumentProtos.Document.Builder copyPresentationSlides(UserInfo ownerInfo, Long destDocId, DocumentProtos.Document.Builder proto,UserInfo srcUser, Long srcDocId, Map<Long,SlideProtos.Slide> slides, boolean removeComments) throws Exception {
        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace());
        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());
        
        logger.log(Level.FINE, "CopyPresentationSlides Enter : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, Slide size in proto : {4}, Slides Map Size : {5}" , new Object[] {srcUser.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId, proto.getSlidesCount(), slides == null ? 0 : slides.size()});
        if(slides == null || slides.isEmpty()) {
            // A built snapshot of proto is passed so the read does not touch the builder. It
            // happens before clearSlides, so the snapshot still lists the source slides.
            slides = slideDataAPI.getSavedSlidesMap(srcUser, srcDocId, proto.clone().build());
        }
        HashMap slidesMap = new HashMap();
        List slideRelsList = new ArrayList();
        boolean success = false;
        // Slides are added back only after the atomic write below, so an empty map leaves proto
        // with no slides.
        proto.clearSlides();
        // One row per map entry. Rows are taken by iteration position with i, so the count must
        // equal slides.size().
        List<Row> slideRows = slideAPI.createSlideResource(ownerInfo, destDocId, slides.size());
        int i = 0;
        for(Long slideId : slides.keySet())
        {
            SlideProtos.Slide slide = slides.get(slideId);
            if (removeComments) {
                SlideProtos.Slide.Builder slideBuild = slide.toBuilder();
                slideBuild = (SlideProtos.Slide.Builder) CommentsUtil.removeCommentsFromMsgBuilder(slideBuild);
                slide = slideBuild.build();
            }
            // The relationship id comes from the slide's data id, not from the old relationship.
            String sId = slide.getData().getId();
            Row slideRow = slideRows.get(i++);
            // The old map key is not reused. Each slide is stored under the new row's SLIDE_ID.
            Long slideKey = (Long)slideRow.get("SLIDE_ID");
            logger.log(Level.FINE, "SlideKey : {0}, SlideId : {1}", new Object[]{slideKey, sId});
            slidesMap.put(slideKey, slide);

            // Relationships are collected in iteration order and added to proto only after the
            // write succeeds.
            RelationshipProtos.Relationship sRel = ProtoUtil.createRelationship(String.valueOf(slideKey), sId);
            slideRelsList.add(sRel);
        }
        if(!slidesMap.isEmpty()) {
        	try{
	            // The store is scoped to the new slide keys, and all slides go in one atomic
	            // write.
	            Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, destDocId, (Long[])slidesMap.keySet().toArray(new Long[slidesMap.size()]));
	            store.writeAtomicContentForNewMsg(ownerInfo, slidesMap, destDocId);
	            success = true;
        	} catch (Exception e) { 
	        	logger.log(Level.SEVERE,"Exception caught while adding slides using atomic write in createSlides DestOwnerID : {0}, DestDocId : {1}, Excepton  ",new Object[]{ownerInfo.getOwnerId(),destDocId,IOUtil.getExceptionAsString(e)});
	            throw e;
	        }
        	if(success) {
	        	Iterator itr = slideRelsList.iterator();
	        	while(itr.hasNext()) {
	        	    proto.addSlides((RelationshipProtos.Relationship)itr.next());
	        	}
        	}
        }
        logger.log(Level.FINE, "CopyPresentationSlides Exit : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, Slide size in srcProto : {4}, Slide size in destProto : {5}" , new Object[] {srcUser.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId, slides.size(), proto.getSlidesCount()});
        logger.log(Level.FINE, "Dest Doc Proto Data after copySlides :: {0}", proto.toString());
        return proto;
    }

    /**
     * Copies every picture referenced by proto from the source owner and document into the
     * destination. Null source owner or document default to the destination, which copies within
     * one document. Each distinct source key gets one new database image, and all image streams
     * are written in one atomic call. The picture list is then replaced, and picProps are remapped
     * to the new keys. A picture whose stream cannot be read is dropped, but only when at least
     * one image was written. Otherwise the old picture list stays.
     */
    public static DocumentProtos.Document.Builder copyImages(UserInfo destOwnerInfo, Long destDocId, DocumentProtos.Document.Builder proto, UserInfo srcOwnerInfo, Long srcDocId) throws Exception {
        List<RelationshipProtos.Relationship> pictures = proto.getPicturesList();
        List<PicPropertiesProtos.PicProperties> picPropertiesList = proto.getPicPropsList();


        ShowCommonAPI api = ShowCommonAPI.getInstance();
        HashMap contentMap = new HashMap();
        HashMap pictureMap = new HashMap();

        // The source owner may still be null here, because defaulting happens below, so the log
        // falls back to the destination owner to avoid a NullPointerException.
        logger.log(Level.FINE, "CopyImages Enter : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, SrcImageSize : {4}" , new Object[] {srcOwnerInfo == null ? destOwnerInfo.getOwnerId() : srcOwnerInfo.getOwnerId(), srcDocId, destOwnerInfo.getOwnerId(), destDocId, pictures.size()});
        boolean success = false;
        List<RelationshipProtos.Relationship.Builder> pictRelsList = new ArrayList<RelationshipProtos.Relationship.Builder>();
        ImageAPI imageAPI = api.getImageAPI(destOwnerInfo.getResourceSpace());

        // A null source owner or document means the pictures are copied from the destination's own
        // images.
        if(srcOwnerInfo == null) {
            srcOwnerInfo = destOwnerInfo;
        }
        if (srcDocId == null) {
            srcDocId = destDocId;
        }

        // The source APIs are looked up after defaulting, so they use the source owner's resource
        // space.
        ImageAPI srcImageAPI = api.getImageAPI(srcOwnerInfo.getResourceSpace());
        ImageNTAPI srcImageNTAPI = api.getImageNTAPI(srcOwnerInfo.getResourceSpace());
        for (int l = 0; l < pictures.size(); l++) {
            RelationshipProtos.Relationship picture = pictures.get(l);
            Long srcPicKey = Long.parseLong(picture.getKey());
            String picId = picture.getId();
            InputStream picData = null;
            ImagesInfo imgInfo = srcImageAPI.getImageInfo(srcOwnerInfo, srcDocId, srcPicKey);
            try {
                // A read failure is logged and leaves picData null, so this picture is skipped
                // below without stopping the loop.
                picData = srcImageNTAPI.getImageAsStream(srcOwnerInfo, srcDocId, imgInfo);
            }catch(Exception ie) {
                logger.log(Level.WARNING, "Exception in Reading Image for Duplicating SrcOwnerId : {0}, SrcDocId : {1}, ImageId : {2} , Exception, " , new Object[] {srcOwnerInfo.getOwnerId(), srcDocId, srcPicKey, IOUtil.getExceptionAsString(ie)});
            }
            String extn = (String) imgInfo.get("IMAGE_EXTENSION");
            // Holds the stream under DATA and the extension under EXTN. This per-image value goes
            // into contentMap for the image store write.
            HashMap pictureDataMap = new HashMap();
            pictureDataMap.put("DATA", picData);
            pictureDataMap.put("EXTN", extn);
            try{
                if(picData != null) {
                    // Repeated source keys share one new image. For example, two pictures with key
                    // 7 and ids a and b give one new image and two relationships carrying its key.
                    if(!pictureMap.containsKey(srcPicKey)){
                        // The name is "Image", the current millis, a dot and the source extension.
                        String imageName = "Image"+ System.currentTimeMillis()+"."+extn;
                        // The database entry is created here, before the content is written on the
                        // store call after the loop.
                        ImagesInfo imageInfo = imageAPI.addImageToDB(destOwnerInfo, destDocId, imageName, 1, extn, System.currentTimeMillis());
                        Long destPicKey = (Long)imageInfo.get("IMAGE_ID");
                        RelationshipProtos.Relationship.Builder picturesRel = RelationshipProtos.Relationship.newBuilder();
                        picturesRel.setKey(Long.toString(destPicKey));
                        picturesRel.setId(picId);
                        pictRelsList.add(picturesRel);
                        // pictureMap is keyed by the Long source key to detect repeats here.
                        pictureMap.put(srcPicKey, destPicKey);
                        // picture properties are matched by their string key
                        pictureMap.put(picture.getKey(), destPicKey);
                        // Content is keyed by the new image id, which is also the id the image
                        // store is scoped to.
                        contentMap.put(destPicKey, pictureDataMap);
                    }
                    else{
                        RelationshipProtos.Relationship.Builder picturesRel = RelationshipProtos.Relationship.newBuilder();
                        // A repeated source key reuses the destination key recorded on its first
                        // occurrence.
                        picturesRel.setKey(String.valueOf(pictureMap.get(srcPicKey)));
                        picturesRel.setId(picId);
                        pictRelsList.add(picturesRel);
                    }
                }
            } catch (Exception ie){
                // Logged and not rethrown, so one failing picture only drops itself.
                logger.log(Level.SEVERE, "Exception while addImageToDB DestOwnerID : {0}, DestDocId : {1} Exception: {2} ",new Object[]{destOwnerInfo.getOwnerId(),destDocId,  IOUtil.getExceptionAsString(ie)});
            }
        }
        if(!contentMap.isEmpty()) {
            try{
                StoreFactory storeFactory = StoreFactory.getInstance();
                Store imageStore = storeFactory.getImageStore(destOwnerInfo, destDocId, (Long[])contentMap.keySet().toArray(new Long[contentMap.size()]));
                // All new images are written in one atomic call, and a failure is rethrown.
                imageStore.writeAtomicContentForNewMsg(destOwnerInfo, contentMap, destDocId);
                success = true;
            } catch (Exception e) { 
	        	logger.log(Level.SEVERE,"Exception caught while adding images using atomic write in images DestOwnerID : {0}, DestDocId : {1}, Excepton  ",new Object[]{destOwnerInfo.getOwnerId(),destDocId,IOUtil.getExceptionAsString(e)});
	            throw e;
	        }
            // Relationships replace proto's pictures, in the order the pictures were processed.
            if(success) {
                proto.clearPictures();
                for(RelationshipProtos.Relationship.Builder picturesRel : pictRelsList) {
                    proto.addPictures(picturesRel);
                }
            }
        }

        // picProps are always rebuilt. copyPicProperties looks up by String key, so only the
        // string entries of pictureMap match, and properties of pictures that were not copied are
        // removed.
        proto.clearPicProps();
        proto.addAllPicProps(copyPicProperties(picPropertiesList, pictureMap));

        logger.log(Level.FINE, "CopyImages Exit : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, SrcImageSize : {4}, DestImageCount : {5}" , new Object[] {srcOwnerInfo.getOwnerId(), srcDocId, destOwnerInfo.getOwnerId(), destDocId, pictures.size(), proto.getPicturesCount()});
        return proto;
    }

    /**
     * Copies every media file referenced by destDocProto from the source owner and document into
     * the destination. Null source values default to the destination. Each relationship gets its
     * own new media file, attached to destDocId with the DOCUMENT parent type. All streams are
     * written in one atomic call. Then the media file list is replaced and mediaProps are remapped
     * to the new keys.
     */
    public static DocumentProtos.Document.Builder copyMediaFiles(UserInfo destOwnerInfo, Long destDocId, DocumentProtos.Document.Builder destDocProto, UserInfo srcOwnerInfo, Long srcDocId) throws Exception {
        List<RelationshipProtos.Relationship> mediaFilesList = destDocProto.getMediaFilesList();
        List<MediaPropertiesProtos.MediaProperties> mediaPropsList = destDocProto.getMediaPropsList();
        List<RelationshipProtos.Relationship.Builder> newMediaRelList = new ArrayList<RelationshipProtos.Relationship.Builder>();
        HashMap<Long, java.util.Map> mediaContentMap = new HashMap<Long, java.util.Map>();

        boolean added = false;
        CommonAPILookUp commonAPILookUp = CommonAPILookUp.getInstance();
        MediaFilesAPI mediaFilesAPI = commonAPILookUp.getMediaFilesAPI(destOwnerInfo.getResourceSpace());

        if(srcOwnerInfo == null) {
            srcOwnerInfo = destOwnerInfo;
        }

        if (srcDocId == null) {
            srcDocId = destDocId;
        }

        // The source API is looked up after defaulting, so it reads from the source owner's
        // resource space.
        MediaFilesAPI srcMediaFilesAPI = commonAPILookUp.getMediaFilesAPI(srcOwnerInfo.getResourceSpace());
        Map<Long, Long> mediaKeysMap = new HashMap<>();
        for (int l = 0; l < mediaFilesList.size(); l++) {
            RelationshipProtos.Relationship mediaFile = mediaFilesList.get(l);
            Long srcMediaKey = Long.parseLong(mediaFile.getKey());
            String srcMediaId = mediaFile.getId();
            InputStream mediaFileStream = null;
            // Holds the source file's metadata, read from the source space. This lookup and the
            // next three reads sit outside any try, so a failure here ends the whole method.
            MediaFilesInfo destMediaInfo = srcMediaFilesAPI.getMediaFileInfo(srcOwnerInfo.getResourceSpace(), srcMediaKey);
            String mediaExtn = destMediaInfo.get("FILE_EXTN").toString();
            // String.valueOf of a null FILE_TYPE gives "null". Integer.parseInt then throws in the
            // try below, and the file is skipped.
            String fileType = String.valueOf((Object) destMediaInfo.get("FILE_TYPE"));
            Long size = (Long) destMediaInfo.get("SIZE");
            try {
                // A read failure leaves the stream null, and the file is skipped below.
                mediaFileStream = srcMediaFilesAPI.getMediaFileStream(srcOwnerInfo, srcDocId, srcMediaKey, fileType, mediaExtn, -1);
            }catch(Exception e) {
                logger.log(Level.SEVERE, "Exception while copying MediaFile for Duplicating Document : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
            }
            try {
                if (mediaFileStream != null) {
                    // The new name is "Media", the current millis, a dot and the source extension.
                    String destMediaName = "Media" + System.currentTimeMillis() + "." + mediaExtn;
                    int parentMediaType = ParentMediaType.DOCUMENT.getParentMediaType();
                    MediaFileVO mediaFileVO = new MediaFileVO(Integer.parseInt(fileType), destMediaName, mediaExtn, size, String.valueOf(destDocId), parentMediaType, null);
                    // The new media file belongs to the destination owner, and its creator id is
                    // parsed as a long.
                    MediaFilesInfo destMediaFileInfo = mediaFilesAPI.addMediaFile(destOwnerInfo, mediaFileVO, Long.valueOf(destOwnerInfo.getCreatorId()), true, false);
                    Long destMediaKey = (Long) destMediaFileInfo.get("MEDIA_FILE_ID");
                    RelationshipProtos.Relationship.Builder mediaFilesRel = RelationshipProtos.Relationship.newBuilder();
                    mediaFilesRel.setKey(Long.toString(destMediaKey));
                    mediaFilesRel.setId(srcMediaId);
                    newMediaRelList.add(mediaFilesRel);
                    Map streamMap = new HashMap();
                    streamMap.put("DATA", mediaFileStream);
                    streamMap.put("EXTN", mediaExtn);
                    // The stream is stored under DATA and the extension under EXTN, keyed by the
                    // new media id for the store write.
                    mediaContentMap.put(destMediaKey, streamMap);
                    // Maps the source key to the new key for the property remap below. A repeated
                    // source key keeps the last new key.
                    mediaKeysMap.put(srcMediaKey, destMediaKey);
                }
            } catch (Exception ie) {
                logger.log(Level.SEVERE, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(ie)});
            }
        }
        try {
            if (mediaContentMap.size() > 0) {
                StoreFactory storeFactory = StoreFactory.getInstance();
                Long[] mediaIds = new Long[mediaContentMap.size()];
                mediaIds = mediaContentMap.keySet().toArray(mediaIds);
                Store store = storeFactory.getMediaFileStore(destOwnerInfo, mediaIds);
                // All new media files are written in one atomic call, and a failure is logged and
                // rethrown.
                store.writeAtomicContentForNewMsg(destOwnerInfo, mediaContentMap, destDocId);
                added = true;
            }
        }catch(Exception e) {
        logger.log(Level.SEVERE,"Exception occurred while performing atomic write of media files ",e);
            throw e;
        }

        // Relationships replace the document's media files, in processing order.
        if (added) {
            destDocProto.clearMediaFiles();
            for (RelationshipProtos.Relationship.Builder mediaRel : newMediaRelList) {
                destDocProto.addMediaFiles(mediaRel);
            }
        }
        List newMediaPropsList = new ArrayList();
        // Properties whose source key is not in mediaKeysMap are dropped. A key that is not a
        // number is logged and dropped.
        for (MediaPropertiesProtos.MediaProperties mediaProperties : mediaPropsList) {
            try {
                Long srcMediaKey = Long.parseLong(mediaProperties.getKey());
                Long destMediaKey = mediaKeysMap.get(srcMediaKey);
                if(destMediaKey != null) {
                    // The copy differs only in its key. For example, source key "15" mapped to 902
                    // becomes "902".
                    MediaPropertiesProtos.MediaProperties.Builder newMediaProperties = mediaProperties.toBuilder().clone();
                    newMediaProperties.setKey(destMediaKey.toString());
                    newMediaPropsList.add(newMediaProperties.build());
                }
            } catch (Exception ie) {
                logger.log(Level.SEVERE, "Exception while setting media file props : {0} ", new Object[]{IOUtil.getExceptionAsString(ie)});
            }
        }
        // mediaProps are always rebuilt, even when no media file was copied, in which case the
        // list becomes empty.
        destDocProto.clearMediaProps();
        destDocProto.addAllMediaProps(newMediaPropsList);

        return destDocProto;
    }

    /**
     * Keeps only the slide relationships whose "dat" content the slide store returns, and logs and
     * removes the rest. Ids and relationships are paired by position, so this relies on
     * getSlideIds giving one id per relationship in list order.
     */
    public static DocumentProtos.Document.Builder removeCorruptedSlideRels(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder docBuilder) throws Exception {
        logger.log(Level.FINE, "Remove Corrupted SlideRels Enter : OwnerId : {0}, DocId : {1}, Slide size in proto : {2}" , new Object[] {ownerInfo.getOwnerId(), docId, docBuilder.getSlidesCount()});
        // The ids are taken from a build made before clearSlides, so they reflect the original
        // slide list.
        Long[] slideIds = ProtoUtil.getSlideIds(docBuilder.build());
        // The relationships are copied into a new ArrayList before the builder is cleared, so they
        // are still available while the list is rebuilt.
        List<RelationshipProtos.Relationship> slideRels = new ArrayList<RelationshipProtos.Relationship>(docBuilder.getSlidesList());
        docBuilder.clearSlides();
        Store store = StoreFactory.getInstance().getSlideStore(ownerInfo, docId, slideIds);

        int j = -1;

        for(Long slideId : slideIds) {
            j++;
            // A null stream is the only case treated as missing. Any stream that is present keeps
            // its relationship.
            InputStream is = store.read(slideId, "dat", docId.toString());
            if(is == null) {
                logger.log(Level.WARNING, "Removing corrupted in OwnerId : {0}, DocId : {1}, SlideId : {1}" , new String[]{ownerInfo.getOwnerId(), String.valueOf(docId), String.valueOf(slideId)});
            } else {
                // j counts every id, kept or not, so it indexes the same position in the saved
                // relationship list.
                RelationshipProtos.Relationship sRel = slideRels.get(j);
                docBuilder.addSlides(sRel);
            }
        }
        logger.log(Level.FINE, "Remove Corrupted SlideRels Exit : OwnerId : {0}, DocId : {1}, Slide size in proto : {2}" , new Object[] {ownerInfo.getOwnerId(), docId, docBuilder.getSlidesCount()});
        return docBuilder;
    }

    /**
     * Builds a new document named after the master's theme. It holds a copy of masterProto, the
     * layouts of that master from docId, slides from createPresentationSlides, and images copied
     * from docId. It saves that document, then writes the master back into docId with its theme
     * document id set to the new document. Returns the new document's info.
     */
    public static DocumentsInfo copyThemeForBug(UserInfo ownerInfo, Long docId, DocumentProtos.Document doc, Long masterId, MasterProtos.Master masterProto, int referrer) throws Exception {
        String resourceId = null;
        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace());
        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());
        DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(ownerInfo.getResourceSpace());
        logger.log(Level.INFO, "CopyThemeForBug Enter : OwnerId : {0}, DocId : {1}, MasterId : {2}" , new Object[] {ownerInfo.getOwnerId(), docId, masterId});

        // This docType value is passed to create. copyThemeData passes the same value to
        // copyDocumentData for theme documents.
        int docType = 3;

        ThemeInfoProtos.ThemeInfo themeInfo = masterProto.getThemeInfo();
        String themeName = themeInfo.getTheme().getName();

        // Masters, slides and files are cleared. Layouts and pictures stay in the builder until
        // the copy calls below replace them.
        DocumentProtos.Document.Builder docProto = doc.toBuilder();
        docProto.clearMasters();
        docProto.clearSlides();
        docProto.clearFiles();

        MasterProtos.Master.Builder masterObj = masterProto.toBuilder();

        DocumentsInfo docInfo = docAPI.create(ownerInfo, resourceId, themeName, themeName, "", "","0", false, -1, docType, -1);
        Long themeDocId = (Long)docInfo.get("DOCUMENT_ID");

        // The theme doc id is cleared before the master is stored in the new document. The same
        // builder then gets the new id on updateThemeDocId before it is written back to docId, so
        // the order of these calls decides which copy carries which id.
        ProtoUtil.clearThemeDocId(masterObj);
        Long masterKey = slideAPI.create(ownerInfo, themeDocId, masterObj.clone().build());
        // A random UUID becomes the master's relationship id and is passed on so the copied
        // layouts are tied to this master.
        String masUID = UUID.randomUUID().toString();
        RelationshipProtos.Relationship masterRel = ProtoUtil.createRelationship(String.valueOf(masterKey), masUID);
        docProto.addMasters(masterRel);

        // Only the layouts tied to masterId in doc are read from docId.
        Long[] layoutIds = ProtoUtil.getLayoutSlideIds(doc, masterId);
        Map<Long, SlideProtos.Slide> layoutsMap = slideDataAPI.getSavedSlidesMap(ownerInfo, docId, layoutIds);
        Collection<SlideProtos.Slide> layouts = layoutsMap.values();
        docProto = docAPI.copyPresentationLayouts(ownerInfo, themeDocId, docProto, masUID, layouts);
        docProto = docAPI.createPresentationSlides(ownerInfo, themeDocId, docProto, true);
        // Images are copied from docId into the new document under the same owner, with new image
        // keys.
        docProto = copyImages(ownerInfo, themeDocId, docProto, ownerInfo, docId);

        DocumentProtos.Document document = docProto.build();
        docAPI.saveDocument(ownerInfo, themeDocId, document);

        ProtoUtil.updateThemeDocId(masterObj, themeDocId);
        // The source document's master is overwritten with the version that points at the new
        // theme document.
        slideAPI.writeMaster(ownerInfo, docId, masterId, masterObj.clone().build());
        logger.log(Level.FINE, "CopyThemeForBug Exit : OwnerId : {0}, DocId : {1}, MasterId : {2}" , new Object[] {ownerInfo.getOwnerId(), docId, masterId});
        return docInfo;
    }

    /**
     * Pairs slides by position, copying the images of the i-th slide of srcDocId onto the i-th
     * slide of docId. The destination document must already have at least as many slides as the
     * source, or indexing slideIds throws.
     */
    public static void copySlideImages(UserInfo ownerInfo, Long docId, UserInfo srcUser, Long srcDocId, boolean create) throws Exception {
        DocumentDataAPI documentDataAPI = ShowCommonAPI.getInstance().getDocumentDataAPI(ownerInfo.getResourceSpace());

        logger.log(Level.FINE, "CopySlideImages Enter : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}" , new Object[] {srcUser.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), docId});
        // The destination slide ids come from the saved destination document, read with the
        // destination owner.
        DocumentProtos.Document doc = documentDataAPI.getSavedDocument(ownerInfo, docId, false);
        Long[] slideIds = ProtoUtil.getSlideIds(doc);

        DocumentProtos.Document srcDoc;
        
        srcDoc = documentDataAPI.getSavedDocument(srcUser, srcDocId, false);
        Long[] srcSlideIds = ProtoUtil.getSlideIds(srcDoc);

        int i=0;
        for(Long srcSlideId : srcSlideIds) {
            Long slideId = slideIds[i];
            // Each pair is copied by the overload below, which reads from the source and writes
            // under the destination owner.
            copySlideImages(ownerInfo, docId, slideId, srcUser, srcDocId, srcSlideId, srcDoc, create);
            i++;
        }
        logger.log(Level.FINE, "CopySlideImages Exit : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}" , new Object[] {srcUser.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), docId});
    }

    /**
     * Copies every thumbnail type listed in ImageUtil.thumbTypesArr, then the slide PDF, from the
     * source slide to the destination slide. It stops at the first missing thumbnail, so later
     * types and the PDF are not copied, while the types already written stay.
     */
    public static void copySlideImages(UserInfo ownerInfo, Long docId, Long slideId, UserInfo srcUser, Long srcDocId, Long srcSlideId, DocumentProtos.Document srcDoc, boolean create) throws Exception {

        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(ownerInfo.getResourceSpace());
        SlideDataAPI slideDataAPI = ShowCommonAPI.getInstance().getSlideDataAPI(ownerInfo.getResourceSpace());

        int thumbLen = ImageUtil.thumbTypesArr.length;

        for(int j=0 ; j<thumbLen ; j++) {
            // A null doc value and the thumbnail type are passed, so each type is read separately
            // from the source slide.
            InputStream imgStream = slideDataAPI.getSlideImage(srcUser, srcDocId, srcSlideId, null, ImageUtil.thumbTypesArr[j]);
            if(imgStream == null) {
                logger.log(Level.WARNING, "Slide Image stream is null for OwnerId : {0}, DocID : {1}, SlideId : {2} and type {3} " , new String[]{srcUser.getOwnerId(), String.valueOf(srcDocId), slideId.toString(), ImageUtil.thumbTypesArr[j]});
                return;
            }
            slideAPI.writeSlideImage(ownerInfo, docId, slideId, null, ImageUtil.thumbTypesArr[j], imgStream);
        }
        InputStream is = slideAPI.getPdfStream(srcUser, srcDocId, srcSlideId, null);
        // A missing PDF is only logged. The thumbnails copied above are kept.
        if(is == null) {
            logger.log(Level.WARNING, "Slide pdf stream is null for OwnerId : {0}, DocId {1}, SlideId : {2}" , new String[]{srcUser.getOwnerId(), srcDocId.toString(), srcSlideId.toString()});
            return;
        }
        slideAPI.writePdf(ownerInfo, docId, slideId, null, is);
    }


    /**
     * Rebuilds proto's custom file list. SHEET files are copied through the file system API chosen
     * by referrer, but only when destResourceId is given; otherwise they are kept unchanged. Other
     * types are copied as XML files from the source custom file store, and the new id is written
     * into the file relationship. A file that fails is logged and left out of the list.
     */
    public static DocumentProtos.Document.Builder copyCustomFiles(UserInfo ownerInfo,Long destDocId,String destResourceId, DocumentProtos.Document.Builder proto, UserInfo srcUser, Long srcDocId, int referrer) throws Exception {
        DocumentAPI docAPI = ShowCommonAPI.getInstance().getDocumentAPI(ownerInfo.getResourceSpace());

        List<CustomFileProtos.CustomFile> customFiles = proto.getFilesList();
        // Files are re-added one by one as each copy succeeds, so a failing file is simply absent
        // from the result.
        proto.clearFiles();

        logger.log(Level.FINE, "CopyCustomFiles Enter : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, CustomFiles size in srcProto : {4}" , new Object[] {srcUser.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId, proto.getSlidesCount(), customFiles.size()});
        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(referrer);
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        CustomFilesAPI srcFilesApi = api.getCustomFilesAPI(srcUser.getResourceSpace());
        CustomFilesAPI destFilesApi = api.getCustomFilesAPI(ownerInfo.getResourceSpace());
        for(int i = 0; i < customFiles.size(); i++) {
            CustomFileProtos.CustomFile.Builder cFile = customFiles.get(i).toBuilder();
            CustomFileProtos.CustomFile.FileType fileType = cFile.getType();
            try{
                if(fileType == CustomFileProtos.CustomFile.FileType.SHEET) {
                    // With a null destResourceId, the sheet relationship keeps its source key and
                    // is still added below.
                    if(destResourceId != null) {
                        RelationshipProtos.Relationship.Builder rels = cFile.getFile().toBuilder();
                        String srcSheetId = rels.getKey();
                        InputStream is = fsApi.getChartSheetAsStream(srcUser, srcDocId, srcSheetId);
                        // The sheet stream is stored as a new xlsx file on the destination
                        // document, and the returned id replaces the key.
                        String newSheetId = docAPI.addXLSXFile(ownerInfo, destDocId, destResourceId, referrer, "Chart-Sheet-File", is, "xlsx", true);
                        rels.setKey(newSheetId);
                        cFile.setFile(rels);
                    }
                } else {
                    RelationshipProtos.Relationship.Builder rels = cFile.getFile().toBuilder();
                    // Non-sheet keys must be numeric. A parse failure is caught below and the file
                    // is dropped.
                    Long fileId = Long.parseLong(rels.getKey());
                    Map<String, Object> customInfo = srcFilesApi.getCustomFileInfo(srcUser, srcDocId, fileId);
                    // A file the source store does not know is skipped without being added back.
                    if(customInfo == null) {
                        continue;
                    }
                    String file_Type = (String)customInfo.get("FILE_TYPE");
                    String fileName = (String)customInfo.get("FILE_NAME");
                    InputStream is = srcFilesApi.getXMLStreamByFileType(srcUser, srcDocId, fileId, file_Type);
                    // The new numeric file id replaces the key in the relationship.
                    Long newFileId = destFilesApi.addChartStyleAndColorXMLFile(ownerInfo, destDocId, fileName, file_Type, is);
                    rels.setKey(String.valueOf(newFileId));
                    cFile.setFile(rels);
                }
                proto.addFiles(cFile);
            }catch(Exception e) {
                logger.log(Level.SEVERE, "Exception while copying custom files DocId : {0}, FileId : {1}, Exception, {2}" , new String[]{srcUser.getOwnerId(), customFiles.get(i).toString(), IOUtil.getExceptionAsString(e)});
            }
        }
        logger.log(Level.FINE, "CopyCustomFiles Exit : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, DestDocId : {3}, CustomFiles size in srcProto : {4}, CustomFiles size in destProto : {4}" , new Object[] {srcUser.getOwnerId(), srcDocId, ownerInfo.getOwnerId(), destDocId, proto.getSlidesCount(), customFiles.size(), proto.getFilesCount()});
        logger.log(Level.FINE, "Dest Doc Proto Data after copyCustomFiles :: {0}", proto.toString());
        return proto;
    }

    /**
     * Copies the theme document named by themeId from the source owner into the destination,
     * copies its slide images, and sets the new document's id on themeBuilder. When the source
     * space has no metadata for themeId, it first rebuilds a theme document from masterBuilder
     * with copyThemeForBug and copies that instead. Failures are logged and rethrown.
     */
    public static ThemeProtos.Theme.Builder copyThemeData(UserInfo srcOwnerInfo, UserInfo destUserInfo,String themeId, int referrer, Long oldDocId, Long mKey, MasterProtos.Master.Builder masterBuilder, String destDocName, ThemeProtos.Theme.Builder themeBuilder, boolean removeComments) throws Exception {
        Map<Long, Long> idMap = new HashMap<Long, Long>();
        logger.log(Level.INFO, "Copy ThemeData Enter : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, ThemeId : {3}" , new Object[] {srcOwnerInfo.getOwnerId(), oldDocId, destUserInfo.getOwnerId(), themeId});
        try {
            String dbSpaceId = srcOwnerInfo.getResourceSpace();
            DocumentAPI srcDocAPI = ShowCommonAPI.getInstance().getDocumentAPI(dbSpaceId);
            DocumentDataAPI srcDocumentDataAPI = ShowCommonAPI.getInstance().getDocumentDataAPI(dbSpaceId);
            // themeId must parse as a long. Otherwise the NumberFormatException is logged and
            // rethrown by the catch below.
            DocumentsInfo oldDocThemeInfo = srcDocAPI.getMetaDataInfo(dbSpaceId, Long.parseLong(themeId), null);
            if(oldDocThemeInfo == null) {
                DocumentProtos.Document doc = srcDocumentDataAPI.getSavedDocument(srcOwnerInfo, oldDocId, false);
                // A built copy of masterBuilder is passed, so the caller's builder is not changed
                // here.
                DocumentsInfo docInfo = copyThemeForBug(srcOwnerInfo,oldDocId ,doc,mKey,masterBuilder.clone().build(), referrer);
                // themeId is reassigned, so the copy below uses the newly built theme document
                // instead of the missing one.
                themeId = docInfo.get("DOCUMENT_ID").toString();
            }

            String destResourceId = null;
            // The destination resource id is null and the docType matches the value
            // copyThemeForBug uses, so the copy is a standalone document under the destination
            // owner.
            DocumentsInfo newDocInfo = ShowEditorAPI.getInstance().getResourceAPI(destUserInfo.getResourceSpace()).copyDocumentData(srcOwnerInfo, Long.valueOf(Long.parseLong(themeId)), null, destUserInfo, destDocName, destResourceId ,idMap, 3, referrer, null, removeComments, false, false);
            Long newThemeId = (Long) newDocInfo.get("DOCUMENT_ID");
            // Slide images are paired by position between the source theme document and its new
            // copy.
            copySlideImages(destUserInfo, newThemeId, srcOwnerInfo, Long.valueOf(Long.parseLong(themeId)),false);
            // Only the theme id changes on the caller's builder. The rest of the theme stays as
            // given.
            themeBuilder.setThemeId(String.valueOf(newThemeId));
            logger.log(Level.FINE, "Copy ThemeData Exit : SrcOwnerId : {0}, SrcDocId : {1}, DestOwnerId : {2}, OldThemeId : {3}, NewThemeId : {4}" , new Object[] {srcOwnerInfo.getOwnerId(), oldDocId, destUserInfo.getOwnerId(), themeId,newThemeId});
            return themeBuilder;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception caught while copying theme vo for theme id : {0}, for dest user with owner Id: {1}: Exception, {2}", new String[]{themeId, destUserInfo.getOwnerId(), IOUtil.getExceptionAsString(e)});
            throw e;
        }
    }

    /**
     * Keeps a copy of each picture property whose String key maps to a Long in pictureMap, with
     * the key replaced by that Long. All others are dropped. For example, key "12" mapped to 340
     * becomes "340". A non-Long value throws ClassCastException, and the catch then returns only
     * the entries built so far.
     */
    public static List copyPicProperties(List<PicPropertiesProtos.PicProperties> picPropertiesList,Map pictureMap) {
        List destPicPropertiesList = new ArrayList();
        try {
            for (PicPropertiesProtos.PicProperties picProperties : picPropertiesList) {
                String srcPictureKey = picProperties.getKey();
                Long destPictureKey = (Long) pictureMap.get(srcPictureKey);
                if(destPictureKey != null) {
                    PicPropertiesProtos.PicProperties.Builder newpicPropsBuilder = picProperties.toBuilder().clone();
                    newpicPropsBuilder.setKey(destPictureKey.toString());
                    destPicPropertiesList.add(newpicPropsBuilder.build());
                }
            }
        } catch (Exception e) {
            // One bad entry ends the loop, and the properties already converted are still
            // returned.
            logger.log(Level.SEVERE, "Exception while setting pictureProps {0},   ", IOUtil.getExceptionAsString(e));
        }
        return destPicPropertiesList;
    }

    /**
     * Opens only the first uploaded file. An empty list throws outside the try, while a file that
     * cannot be opened is logged and gives null. The caller owns the returned stream.
     */
    public static InputStream getUploadedFileStream(ArrayList<UploadedFileItem> filesList) {
        InputStream is = null;
        UploadedFileItem uploadedFileItem = filesList.get(0);
        File f = uploadedFileItem.getUploadedFile();
        try {
            is = new FileInputStream(f);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while reading upload file : {0}", IOUtil.getExceptionAsString(e));
        }
        return is;
    }


    /**
     * Adds image entries to docId and relinks the document's pictures to them. Each entry name is
     * split as path, old key, underscore, file name. Only entries whose extension is in the
     * ImageUtil format set and whose old key matches a picture key in the document are stored.
     * Relationships with a matched key get the new image id, and the others stay unchanged.
     * picProps are kept only for matched keys.
     */
    public static DocumentProtos.Document.Builder addImages(UserInfo userInfo, Long docId,Map<String, InputStream> entryMap, DocumentProtos.Document.Builder document) throws Exception {

        Set<Map.Entry<String, InputStream>> entrySet = entryMap.entrySet();
        Iterator<Map.Entry<String, InputStream>> iterator = entrySet.iterator();

        ImageAPI imageAPI =  ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace());
        // Maps the document's picture keys to ids. Only its key set is used, to test the old keys
        // parsed from entry names.
        Map<String, String> picMap = getPicturesMap(document.build());
        logger.log(Level.INFO, " UserId : {1}, DocId : {2}, Pictures count : {3}", new Object[]{userInfo.getCreatorId(), docId, picMap.size()});
        List<PicPropertiesProtos.PicProperties> picPropertiesList = document.getPicPropsList();
        Map picKeyMap = new HashMap();
        while (iterator.hasNext()) {
            Map.Entry<String, InputStream> entry = iterator.next();
            String entryName = entry.getKey();
            if (entryName != null && !entryName.equals("")) {
                InputStream is = entry.getValue();
                try {
                    // Only the part after the last slash is kept, so folder prefixes inside entry
                    // names are ignored.
                    entryName = entryName.substring(entryName.lastIndexOf("/") + 1);
                    // The file name starts after the last underscore, while the old key below ends
                    // before the first one. For example, "12_my_photo.png" gives key "12" and file
                    // name "photo.png".
                    String fileName = entryName.substring(entryName.lastIndexOf("_") + 1);
                    // The extension is lowercased before the format check, so an uppercase
                    // extension is still accepted.
                    String fileExtn = IOStreamUtils.getFileExtn(fileName).toLowerCase();
                    if (ImageUtil.showImageFormats.contains(fileExtn)) {
                        // An entry name with no underscore makes substring(0, -1) throw, which is
                        // rethrown below and aborts the whole import.
                        String imgeOldKey = entryName.substring(0,entryName.indexOf("_"));
                        if(picMap.containsKey(imgeOldKey)) {
                            // The image is stored with its stream under the parsed file name, and
                            // the new IMAGE_ID is recorded against the old key.
                            ImagesInfo imagesInfo = imageAPI.addImage(userInfo, docId, fileName, 1, fileExtn, is, false);
                            Long imageId = (Long) imagesInfo.get("IMAGE_ID");
                            picKeyMap.put(imgeOldKey,imageId);
                        }
                    }
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception while adding image. UserInfo : {0}, DocId : {1} Exception : {0} ", new Object[]{userInfo.getCreatorId(), docId, IOUtil.getExceptionAsString(ex)});
                    // Any failure aborts the import, and images already added stay in the store.
                    throw ex;
                }
            } else {
                logger.log(Level.INFO, " Entry name is empty or null. Entry Name : {0}", entryName);
            }
        }
        // picKeyMap holds Long values. populatePictureRels turns them into text with
        // String.valueOf, so the raw map works there.
        List<RelationshipProtos.Relationship> picRels = populatePictureRels(document.getPicturesList(),picKeyMap);
        document.clearPictures();
        document.addAllPictures(picRels);
        document.clearPicProps();
        // Properties are matched by the same old String keys, so properties of pictures with no
        // image entry are removed.
        document.addAllPicProps(copyPicProperties(picPropertiesList, picKeyMap));

        logger.log(Level.INFO, " Picture added successfully. UserId : {0}, DocId : {1}, Pictures count : {2}", new Object[]{userInfo.getCreatorId(), docId, document.getPicturesCount()});
        return document;
    }

    /**
     * Maps each picture relationship key to its id. If a key repeats, the last id wins.
     */
    private static Map<String, String> getPicturesMap(DocumentProtos.Document doc) {
        Map<String, String> picMap = new HashMap<>();
        Collection<RelationshipProtos.Relationship> pics = doc.getPicturesList();
        for(RelationshipProtos.Relationship pic : pics) {
            String picKey = pic.getKey();
            String picId = pic.getId();
            picMap.put(picKey, picId);
        }
        return picMap;
    }

    /**
     * Stores each master of the document, taking its content from documentData by matching the
     * relationship id. A master with no match is logged and dropped. The matched masters are
     * written in one atomic call and relinked with new slide keys. Any failure is rethrown.
     */
    public static DocumentProtos.Document.Builder addMasters(UserInfo userInfo, Long docId, DocumentProtos.Document.Builder document, DocumentDataProtos.DocumentData documentData) throws Exception{
        List masterRelsList = new ArrayList();
        HashMap<Long, MasterProtos.Master> masterMap = new HashMap<Long, MasterProtos.Master>();
        List<RelationshipProtos.Relationship> relationships = document.getMastersList();
        logger.log(Level.INFO, " Add master called. UserId : {0}, DocId : {1}, Master count : {2}", new Object[]{userInfo.getCreatorId(), docId, relationships.size()});
        // Masters are added back only after the atomic write, so on failure the builder has none.
        document.clearMasters();

        SlideAPI slideAPI = ShowCommonAPI.getInstance().getSlideAPI(userInfo.getResourceSpace());
        // One row is created per relationship. A row whose master is not found stays unused.
        List<Row> slideRows = slideAPI.createSlideResource(userInfo, docId, relationships.size());
        for(int i = 0 ; i < relationships.size() ; i ++)
        {
            try
            {
                RelationshipProtos.Relationship mas = relationships.get(i);
                Long mKey = Long.parseLong(mas.getKey());
                String mId = mas.getId();
                // Masters are looked up by relationship id, not by key, because the keys belong to
                // the source document.
                MasterProtos.Master master = ThemeUtil.getMaster(documentData, mId);
                if (master == null) {
                    logger.log(Level.INFO, " Master proto is empty. UserId : {0}, DocId : {1}, MasterKey : {2}", new String[]{userInfo.getCreatorId(), String.valueOf(docId), String.valueOf(mKey)});
                } else {
                    // The row at the same index supplies the new key, keeping rows and
                    // relationships aligned.
                    Row slideRow = slideRows.get(i);
                    Long masterKey = (Long) slideRow.get("SLIDE_ID");
                    masterMap.put(masterKey, master);
                    RelationshipProtos.Relationship.Builder masterRel = RelationshipProtos.Relationship.newBuilder();
                    masterRel.setKey(Long.toString(masterKey));
                    masterRel.setId(mId);
                    masterRelsList.add(masterRel);
                }
            } catch(Exception me) {
                logger.log(Level.SEVERE, "Exception while copyMasters for UserId : {0}, DocId : {1},  Exception: {2} ", new Object[]{userInfo.getCreatorId(), docId, IOUtil.getExceptionAsString(me)});
                throw me;
            }
        }
        if(!masterMap.isEmpty()) {
            boolean success = false;
            try{
                Store store = StoreFactory.getInstance().getMasterSlideStore(userInfo, docId, masterMap.keySet().toArray(new Long[masterMap.size()]));
                // All found masters are written in one atomic call, and a failure is logged and
                // rethrown.
                store.writeAtomicContentForNewMsg(userInfo, masterMap, docId);
                success = true;
            } catch (Exception e) {
                logger.log(Level.SEVERE,"Exception caught while adding masters using atomic write in createMasters UserId : {0}, DocId : {1}, Excepton  ",new Object[]{userInfo.getCreatorId(),docId,IOUtil.getExceptionAsString(e)});
                throw e;
            }
            if(success) {
                Iterator itr = masterRelsList.iterator();
                while(itr.hasNext()) {
                    document.addMasters((RelationshipProtos.Relationship.Builder)itr.next());
                }
            }
        }
        logger.log(Level.INFO, " Master proto added successfully. UserId : {0}, DocId : {1}, Master count : {2}", new Object[]{userInfo.getCreatorId(), docId, document.getMastersCount()});
        return document;
    }

    /**
     * Filters each layout group to the relationships whose id is found in documentData, collects
     * the found layouts under their old keys, and hands them to copyLayouts. copyLayouts then
     * gives new keys and writes them. A group with no found layouts becomes empty here and is then
     * left out by copyLayouts.
     */
    public static DocumentProtos.Document.Builder addLayouts(UserInfo userInfo, UserInfo srcUserInfo, Long docId, DocumentDataProtos.DocumentData.Builder documentData, DocumentProtos.Document.Builder document) throws Exception{
        Map<Long,SlideProtos.Slide> layoutMap = new HashMap<>();
        Iterator<DocumentProtos.Document.Layouts> layoutsIterator = document.getLayoutsList().iterator();
        logger.log(Level.INFO, " Add layout called UserId : {0}, DocId : {1}, Layouts count : {2}", new Object[]{userInfo.getCreatorId(), docId, document.getLayoutsCount()});
        List<DocumentProtos.Document.Layouts> newLayouts = new ArrayList<>();
        try {
            while (layoutsIterator.hasNext()){
                List<RelationshipProtos.Relationship> newRels = new ArrayList<>();
                DocumentProtos.Document.Layouts.Builder layoutsBuilder = layoutsIterator.next().toBuilder();
                List<RelationshipProtos.Relationship> relationshipList = layoutsBuilder.getKeysList();
                for(int i = 0; i < relationshipList.size(); i++) {
                    RelationshipProtos.Relationship relationship = relationshipList.get(i);
                    String lId = relationship.getId();
                    Long lKey = Long.valueOf(relationship.getKey());
                    // The data builder is built again for each relationship, so each lookup sees
                    // its current state.
                    SlideProtos.Slide slideLayout = ThemeUtil.getLayout(documentData.build(), lId);
                    if (slideLayout == null) {
                        logger.log(Level.INFO, "Layout is null UserId :  {0}, DocId : {1}, LayoutKey : {2}", new String[]{userInfo.getCreatorId(), String.valueOf(document), String.valueOf(lKey)});
                    } else {
                        // Keyed by the old key that copyLayouts looks up. If two relationships
                        // share a key, the last layout wins.
                        layoutMap.put(lKey,slideLayout);
                        newRels.add(relationship);
                    }
                }
                layoutsBuilder.clearKeys();
                layoutsBuilder.addAllKeys(newRels);
                newLayouts.add(layoutsBuilder.build());
            }
            document.clearLayouts();
            // The filtered groups replace the old ones in the same order before copyLayouts reads
            // them.
            document.addAllLayouts(newLayouts);
        } catch (Exception ex)
        {
            logger.log(Level.SEVERE , "Exception while adding Layouts. UserId : {0},DocId : {1}, Exception : {2}", new String[]{userInfo.getCreatorId(), String.valueOf(docId) ,IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
        logger.log(Level.INFO, "Layouts added successfully. UserId : {0}, DocId : {1}, Layouts count : {3}", new Object[]{userInfo.getCreatorId(), docId, document.getLayoutsCount()});
        // srcDocId is null because every kept key is in layoutMap. Comments are kept.
        return copyLayouts(userInfo, docId, document, srcUserInfo, null, layoutMap, false);
    }

    /**
     * Collects the slides of documentData in the document's relationship order and passes them to
     * copyPresentationSlides, which gives new keys and writes them. Slides are matched by
     * relationship id against slide data ids, and unmatched relationships are skipped.
     */
    public static DocumentProtos.Document.Builder addSlides(UserInfo userInfo,  UserInfo srcUserInfo, Long docId, DocumentDataProtos.DocumentData.Builder documentData, DocumentProtos.Document.Builder document) throws Exception{
        // A LinkedHashMap keeps the relationship order, which copyPresentationSlides follows when
        // it rebuilds the slide list.
        Map<Long,SlideProtos.Slide> slideMap = new LinkedHashMap<>();
        List<SlideProtos.Slide> slideList = documentData.getSlidesList();
        logger.log(Level.INFO, " Add slide called. UserId : {0}, DocId : {1}, Slide count : {2}", new Object[]{userInfo.getCreatorId(), docId,slideList.size()});
        try {
            // Indexes the data's slides by their data id. If ids repeat, the last slide wins.
            Map<String,SlideProtos.Slide> slideMapString = populateSlides(slideList);
            Iterator<RelationshipProtos.Relationship> relIterator = document.getSlidesList().iterator();
            int k = 0;
            while (relIterator.hasNext()){
                RelationshipProtos.Relationship relationship = relIterator.next();
                String id = relationship.getId();
                SlideProtos.Slide slide = slideMapString.get(id);
                if (slide == null) {
                    logger.log(Level.INFO, "Slide is null UserId : {0}, DocId : {1}, SlideKey : {2}", new String[]{userInfo.getCreatorId(), String.valueOf(docId), relationship.getKey()});
                    continue;
                }
                // A repeated key overwrites the earlier slide but keeps its first position in the
                // linked map.
                slideMap.put(Long.valueOf(relationship.getKey()),slide);
                k++;
            }
            // If no relationship matched, slideMap is empty and copyPresentationSlides falls back
            // to getSavedSlidesMap with a null source document id.
            document = copyPresentationSlides(userInfo, docId, document, srcUserInfo, null, slideMap, false);
        }catch (Exception ex){
            logger.log(Level.SEVERE , "Exception while adding Slides. UserId : {0},DocId : {1}, Exception : {2}", new String[]{userInfo.getCreatorId(), String.valueOf(docId) ,IOUtil.getExceptionAsString(ex)});
            throw ex;
        }
        logger.log(Level.INFO, " Slides added successfully. UserId : {0}, DocId : {1}, Slide count : {2}", new Object[]{userInfo.getCreatorId(), docId, document.getSlidesCount()});
        return document;
    }

    /**
     * Maps each slide's data id to the slide. With duplicate ids the last slide wins.
     */
    private static Map<String,SlideProtos.Slide> populateSlides(List<SlideProtos.Slide> slides){
        Map<String,SlideProtos.Slide> slidesMap = new HashMap<>();
        Iterator iter = slides.iterator();
        while (iter.hasNext()) {
            SlideProtos.Slide slide = (SlideProtos.Slide) iter.next();
            String slideId =  slide.getData().getId();
            slidesMap.put(slideId,slide);
        }
        return slidesMap;
    }

    /**
     * Returns every relationship in its original order, replacing the key only when the map has an
     * entry for it. For example, key "12" mapped to 340 becomes "340", and unmapped keys stay as
     * they are.
     */
    private static List<RelationshipProtos.Relationship> populatePictureRels(List<RelationshipProtos.Relationship> picRels,Map<String,String> imageKeyMap) throws Exception {
        List<RelationshipProtos.Relationship> newPicRels = new ArrayList<>();
        for(RelationshipProtos.Relationship rel : picRels){
            RelationshipProtos.Relationship.Builder picRel = rel.toBuilder();
            String imageOldKey = picRel.getKey();
            Object imageId = imageKeyMap.get(imageOldKey);
            if(imageId != null) {
                // String.valueOf accepts any value type, so maps holding Long ids work despite the
                // declared String values.
                picRel.setKey(String.valueOf(imageId));
            }
            newPicRels.add(picRel.build());
        }
        return newPicRels;
    }


    /**
     * Creates a library resource for the current user, switches to the library user for that
     * resource, and creates a new document from the plain theme. It fills the document with
     * masters, layouts, slides and images from documentData and entryMap, then saves it, sets its
     * state and modified time, and only then activates the resource. A failure before activation
     * leaves the resource and document created but not activated.
     */
    public static DocumentsInfo createNewPresentation(UserInfo srcUserInfo, DocumentDataProtos.DocumentData.Builder documentData, String docName, Map<String, InputStream> entryMap) throws Exception {

        DocumentsInfo docInfo;

        UserInfo currentUserInfo = AuthSettings.getUserClass().getCurrentUserInfo();
         // Here we create a New Document in Library User Workspace

        FileSystemAPI fsAPI = FSFactory.getInstance().getFileSystem(7);
        String parentId =  fsAPI.getDefaultLibraryId(currentUserInfo.getCreatorId());
        String newRid = fsAPI.addResource(currentUserInfo.getCreatorId(), currentUserInfo.getCreatorId(),docName, parentId, 2201);
        // From here on, the library user's info replaces the current user's, so every API below
        // works in that user's resource space.
        currentUserInfo = AuthSettings.getUserClass().getLibraryUserInfo(fsAPI.getResourceInfo(newRid));

        DocumentAPI documentAPI = ShowCommonAPI.getInstance().getDocumentAPI(currentUserInfo.getResourceSpace());
        // The new document starts from the plain theme document. Its contents are replaced by the
        // builder saved below.
        docInfo = documentAPI.createNewDocument(currentUserInfo, newRid, docName, Long.valueOf(PresentationConstants.plainThemeDocId), null, 7);
        
        Long docId = (Long)docInfo.get("DOCUMENT_ID");

        // The source document's relationships still carry source keys until each add step replaces
        // them with new ones.
        DocumentProtos.Document srcdoc =documentData.getDoc();

        DocumentProtos.Document.Builder destDoc = srcdoc.toBuilder();

        // Each step rebuilds one part of destDoc. Masters come first, then layouts and slides, and
        // images come last.
        destDoc = addMasters(currentUserInfo, docId, destDoc, documentData.build());
        destDoc = addLayouts(currentUserInfo, srcUserInfo, docId, documentData, destDoc);
        destDoc = addSlides(currentUserInfo, srcUserInfo, docId, documentData, destDoc);
        destDoc = addImages(currentUserInfo, docId, entryMap, destDoc);
        
        // The document is saved once, after all four parts have been rebuilt.
        documentAPI.saveDocument(currentUserInfo, docId, destDoc.build());
        Map<String, Object> docVals = new HashMap<>();

        docVals.put("STATE", 1);
        docVals.put("LAST_MODIFIED_TIME", System.currentTimeMillis());
        // The state and last modified time are written only after the save succeeds.
        documentAPI.updateValues(currentUserInfo, docId, docVals);

        // Activation is the final step, so the resource becomes active only after the document is
        // complete.
        fsAPI.activateResource(currentUserInfo.getCreatorId(), newRid);
        logger.log(Level.INFO, " New presentation created successfully from document data. UserId : {0}, DocId : {1}", new Object[]{currentUserInfo.getCreatorId(), docId});
        return docInfo;
    }
}
