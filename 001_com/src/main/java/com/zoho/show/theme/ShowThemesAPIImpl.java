/*
 * Loads bundled themes from zip files in a configured directory into an in-memory map keyed by
 * file name. Each entry holds the parsed document data and the pictures packed beside it. Lookups
 * by ID read that map. For IDs not in the map, the overloads taking a UserInfo instead assemble
 * the document and pictures from stored data, reading it as a theme owner resolved through
 * ThemeAPI. getAllThemesInfo and getAllThemesData build per-theme summaries once and cache them as
 * unmodifiable maps. getInstance does not load anything, so initialize must be called before any
 * lookup, because the map is null until then.
 */
package com.zoho.show.theme;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.zoho.common.PageSetupProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDataAPI;
import com.zoho.show.server.db.api.ThemeAPI;
import com.zoho.theme.ColorSchemeProtos;
import com.zoho.theme.FillSchemeProtos;
import com.zoho.theme.FontSchemeProtos;
import com.zoho.theme.StrokeSchemeProtos;
import com.zoho.theme.ThemeInfoProtos;
import com.zoho.theme.ThemeProtos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowThemesAPIImpl implements ShowThemesAPI {

    public Logger logger = Logger.getLogger(ShowThemesAPIImpl.class.getName());
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ShowThemesAPI showThemesAPI = null;
    /**
     * Caches for getAllThemesInfo and getAllThemesData. Each is null until its first call and is
     * then never rebuilt, even if initialize later reloads themes.
     */
    private Map<String, Object> allThemesInfo = null;
    private Map<String, Object> allThemesData = null;
    /**
     * Path relative to BuildConstants.appHome, read from the Themes configuration property.
     */
    private String themesDirectory;
    /**
     * Maps a theme ID (the zip file name) to its loaded ThemeData; it is null until initialize
     * runs.
     */
    private Map<String, ThemeData> themeData;

    /**
     * Reads only the directory setting and loads no themes; a configuration read failure becomes a
     * RuntimeException.
     */
    public ShowThemesAPIImpl() {
        try {
            themesDirectory = ConfigurationUtil.getProperty("Themes");
        }
        catch (Exception ex) {
            throw new RuntimeException("Not able to read resource properties");
        }
    }

    @Override
    public void initialize() {
        logger.log(Level.INFO, "Initializing themeData from ShowThemesAPIImpl");
        // A fresh map replaces the old one, so calling initialize again reloads from disk and
        // drops themes whose files are gone.
        themeData = new HashMap<>();
        File themeDirectory = getThemeDirectory();
        File[] files = themeDirectory.listFiles();
        // listFiles returns null when the directory cannot be read, and the map then stays empty.
        if(files != null) {
            for(File file : files) {
                ZipInputStream zipInputStream = null;
                try {
                    zipInputStream = new ZipInputStream(new FileInputStream(file));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                ArrayList<PictureData> pictureData = new ArrayList<>();
                // Stays null when no entry matches the .dat name; the theme is still stored, with
                // null document data.
                DocumentDataProtos.DocumentData documentData = null;
                ZipEntry entry = null;
                try {
                    while ((entry = zipInputStream.getNextEntry()) != null) {
                        // The document must be a root entry named after the zip file plus .dat; a
                        // file named blue needs the entry blue.dat, and a path prefix prevents the
                        // match.
                        if(entry.getName().equals(file.getName() + ".dat")) {
                            try {
                                // ZipInputStream stops at the end of the current entry, so only
                                // this entry is parsed. A parse failure is printed and leaves
                                // documentData null.
                                documentData = DocumentDataProtos.DocumentData.parseFrom(zipInputStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            String entryName = entry.getName();
                            // Drops any folder path, so images/12_logo.png becomes 12_logo.png.
                            entryName = entryName.substring(entryName.lastIndexOf("/") + 1);
                            String[] nameArr = entryName.split("\\.");
                            // Exactly one dot is required: 12_logo.png splits into 12_logo and
                            // png, while a.b.png is skipped.
                            if(nameArr.length != 2) {
                                logger.log(Level.INFO, "No extn. May be some other file than image {0}", new String[]{entryName});
                                continue;
                            }
                            // image entries are named <pictureID>_<name>.<extn>
                            String[] idArr = nameArr[0].split("_");
                            // Exactly one underscore is required, so 12_my_logo.png is skipped.
                            if(idArr.length != 2) {
                                logger.log(Level.INFO, "No imageName. May be some other file than image {0}", new String[]{entryName});
                                continue;
                            }
                            // Reads only the rest of the current entry.
                            byte[] bytes = IOUtils.toByteArray(zipInputStream);
                            // For 12_logo.png this gives ID 12, name logo and extension png.
                            PictureData pictureDatum = new PictureData(idArr[0], bytes, idArr[1], nameArr[1]);
                            pictureData.add(pictureDatum);
                        }
                    }
                } catch (IOException e) {
                    // A read error partway through one zip aborts the whole initialize, leaving
                    // the map partly filled.
                    throw new RuntimeException("Error getting entry from ZipInputStream");
                } finally {
                    IOUtils.closeQuietly(zipInputStream);
                }
                // The key is the full file name with any extension, so blue.zip is stored under
                // blue.zip and its document entry must be blue.zip.dat.
                themeData.put(file.getName(), new ThemeData(documentData, pictureData));
            }
        }
    }

    @Override
    public PictureData getPictureData(String themeID, String imageID) {
        if(this.themeData.containsKey(themeID)) {
            ThemeData themeData = this.themeData.get(themeID);
            List<PictureData> pictures = themeData.getPictures();
            return pictures.stream().filter(pictureData -> pictureData.getPictureID().equals(imageID)).findFirst().orElse(null);
        }
        return null;
    }

    @Override
    public DocumentDataProtos.DocumentData getThemeDocumentData(String themeID, UserInfo ownerUserInfo) throws Exception{
        // IDs not loaded locally are treated as numeric stored-theme IDs, so a non-numeric ID
        // makes Long.valueOf throw NumberFormatException.
        if(!this.isValidTheme(themeID)) {
            return getDocumentDataFromThemeAccount(ownerUserInfo, Long.valueOf(themeID));
        }
        ThemeData themeData = this.themeData.get(themeID);
        // May be null when that theme's zip had no matching .dat entry.
        return themeData.getDocumentData();
    }

    @Override
    public ThemeData getThemeData(String themeID, UserInfo owneruserInfo) throws Exception {
        // A stored theme is rebuilt on every call and nothing is cached. Each picture relationship
        // key in the document is parsed as a long and fetched one by one.
        if(!this.isValidTheme(themeID)) {
            Long themeIDAsLong = Long.valueOf(themeID);
            DocumentDataProtos.DocumentData themeDocumentData = getDocumentDataFromThemeAccount(owneruserInfo, themeIDAsLong);
            DocumentProtos.Document document = themeDocumentData.getDoc();
            List<RelationshipProtos.Relationship> picturesList = document.getPicturesList();
            ArrayList<PictureData> pictureData = new ArrayList<>();
            for (RelationshipProtos.Relationship relationship : picturesList) {
                PictureData imageFromThemeAccount = getImageFromThemeAccount(owneruserInfo, themeIDAsLong, Long.valueOf(relationship.getKey()));
                pictureData.add(imageFromThemeAccount);
            }
            return new ThemeData(themeDocumentData, pictureData);
        }
        return themeData.get(themeID);
    }

    @Override
    public ThemeData getThemeData(String themeID) {
        if(!this.isValidTheme(themeID)) {
            throw new RuntimeException("Theme not found for the given id " + themeID);
        }
        return themeData.get(themeID);
    }

    @Override
    public DocumentDataProtos.DocumentData getThemeDocumentData(String themeID) {
        if(!this.isValidTheme(themeID)) {
            throw new RuntimeException("Theme not found for the given id " + themeID);
        }
        ThemeData themeData = this.themeData.get(themeID);
        return themeData.getDocumentData();
    }

    @Override
    public Boolean isValidTheme(String themeID) {
        return themeData.containsKey(themeID);
    }

    @Override
    public Map<String, Object> getAllThemesInfo() {
        // Built on the first call only; later calls return the same map, even after a reload.
        if(this.allThemesInfo == null) {
            this.allThemesInfo = Collections.unmodifiableMap(fetchThemesInfo(false));
        }
        return this.allThemesInfo;
    }

    @Override
    public Map<String, Object> getAllThemesData() {
        // Same caching as getAllThemesInfo, but built with the extra per-theme data.
        if(this.allThemesData == null) {
            this.allThemesData = Collections.unmodifiableMap(fetchThemesInfo(true));
        }
        return allThemesData;
    }

    private File getThemeDirectory() {
        // The two parts are joined by plain string concatenation, with no separator added.
        File file = new File(BuildConstants.appHome + themesDirectory);
        if(file.exists() && file.isDirectory())
            return file;
        else
            throw new RuntimeException("Theme directory not found");
    }

    /**
     * Creates the instance without calling initialize.
     */
    public static ShowThemesAPI getInstance() {
        if(showThemesAPI == null) {
            showThemesAPI = new ShowThemesAPIImpl();
        }
        return showThemesAPI;
    }

    @Override
    public Set<String> getAllThemesIds() {
        return this.themeData.keySet();
    }

    /**
     * Builds one summary map per loaded theme, in the key order of the themeData map. Themes with
     * null document data are skipped. Unparsable docInfo, or a missing DESCRIPTION, DOCUMENT_NAME
     * or (with all data) RESOURCE_ID, throws and aborts the whole build.
     */
    private Map<String, Object> fetchThemesInfo(Boolean withAllData) {

    	Map<String, Object> themesInfo = new LinkedHashMap<>();
        Set<String> themeKeys = themeData.keySet();

        for(String key : themeKeys) {

        	DocumentDataProtos.DocumentData themeDocumentData;
			try {
				// Keys come from the map itself, so this lookup finds every theme it is given.
				themeDocumentData = getThemeDocumentData(key);
			}
            catch (Exception e1) {
				e1.printStackTrace();
				continue;
			}

            if(themeDocumentData == null) {
                continue;
            }

            // docInfo is a JSON string carried inside the document data.
            String docInfoString = themeDocumentData.getDocInfo();
            JSONObject docInfoJSON;
            try {
                docInfoJSON = new JSONObject(docInfoString);
            }
            catch (JSONException e) {
                throw new RuntimeException("Unable to parse documentInfo as JsonObject");
            }

            HashMap<String, Object> info = new HashMap<>();
            info.put("docInfoJSON", docInfoJSON);
            try {
                info.put("description", docInfoJSON.get("DESCRIPTION"));
            }
            catch (JSONException e) {
                throw new RuntimeException("Element with key DESCRIPTION not present in DocInfo");
            }

            // tag every scheme of the first master's theme with this theme's id
            MasterProtos.Master master = themeDocumentData.getMasters(0);
            // Protobuf messages are immutable, so the builders work on copies. The cached document
            // is untouched, and the tagged theme info appears only in this summary.
            ThemeInfoProtos.ThemeInfo.Builder themeInfoBuilder = master.getThemeInfo().toBuilder();

            ThemeProtos.Theme.Builder theme = themeInfoBuilder.getTheme().toBuilder();
            FontSchemeProtos.FontScheme.Builder fontScheme = theme.getFontScheme().toBuilder();
            fontScheme.setThemeId(key);

            ColorSchemeProtos.ColorScheme.Builder colorScheme = theme.getColorScheme().toBuilder();
            colorScheme.setThemeId(key);

            FillSchemeProtos.FillScheme.Builder fillScheme = theme.getFillScheme().toBuilder();
            fillScheme.setThemeId(key);

            FillSchemeProtos.FillScheme.Builder bgFillScheme = theme.getBgFillScheme().toBuilder();
            bgFillScheme.setThemeId(key);

            StrokeSchemeProtos.StrokeScheme.Builder strokeScheme = theme.getStrokeScheme().toBuilder();
            strokeScheme.setThemeId(key);

            // Each scheme builder is a separate copy, so the themeId changes are lost unless every
            // builder is set back into the theme.
            theme.setFontScheme(fontScheme);
            theme.setColorScheme(colorScheme);
            theme.setFillScheme(fillScheme);
            theme.setBgFillScheme(bgFillScheme);
            theme.setStrokeScheme(strokeScheme);
            themeInfoBuilder.setTheme(theme);

            ThemeInfoProtos.ThemeInfo thInfo = themeInfoBuilder.build();
            info.put("themeInfo", thInfo);

            DocumentProtos.Document document = themeDocumentData.getDoc();
            PageSetupProtos.PageSetup slideSetup = document.getSlideSetup();
            info.put("slideSetup", slideSetup);

            Map<String, Object> thumbnailInfo = new HashMap<>();

            PageSetupProtos.PageSetup.ScreenType screenType = slideSetup.getScreenType();
            // Stores the enum constant's name, such as FOUR_BY_THREE.
            thumbnailInfo.put("type", screenType.toString());

            String docName;
            try {
                docName = (String) docInfoJSON.get("DOCUMENT_NAME");
            }
            catch (JSONException e) {
                throw new RuntimeException("Element with key DOCUMENT_NAME not present in DocInfo");
            }

            // Rescans the docthemes directory once for every theme in the loop.
            List<String> themeNames = getThemeNames();

            // For a 4:3 theme the rendered thumbnail path becomes
            // docthemes/dummy/thumbnails/_120x90.png.
            String renderURl = "docthemes/" + "dummy" + "/thumbnails/_";
            String staticThumbPath = "docthemes/" + docName;
            Map<String, String> staticUrlInfo = new HashMap<>();

            // FOUR_BY_THREE gets the 90 and 123 sizes, and any other screen type gets the 67 and
            // 93 sizes.
            if (screenType.equals(PageSetupProtos.PageSetup.ScreenType.FOUR_BY_THREE)) {
                thumbnailInfo.put("thumb90", renderURl + "120x90.png");
                thumbnailInfo.put("thumb123", renderURl + "164x123.png");
                // Static URLs are added only when a folder named after DOCUMENT_NAME exists. For
                // Blue with a folder docthemes/Blue, this gives
                // docthemes/Blue/thumbnails/_164x123.png.
                if(themeNames.contains(docName)) {
                	staticUrlInfo.put("static90", staticThumbPath + "/thumbnails/_120x90.png");
                    staticUrlInfo.put("static123", staticThumbPath + "/thumbnails/_164x123.png");
                	thumbnailInfo.put("staticUrl", staticUrlInfo);
                }
            }
            else {
                thumbnailInfo.put("thumb67", renderURl + "120x67.png");
                thumbnailInfo.put("thumb93", renderURl + "164x93.png");
            	if(themeNames.contains(docName)) {
                	staticUrlInfo.put("static67", staticThumbPath + "/thumbnails/_120x67.png");
                    staticUrlInfo.put("static93", staticThumbPath + "/thumbnails/_164x93.png");
                	thumbnailInfo.put("staticUrl", staticUrlInfo);
                }
            }

            info.put("thumbnailInfo", thumbnailInfo);

            // With all data, the summary also holds the document, resource ID, masters, layouts
            // and the theme key.
            if(withAllData) {
                DocumentProtos.Document.Builder docProto = DocumentProtos.Document.newBuilder();
                docProto.mergeFrom(document);
                // Slides are cleared, so the summary keeps the document settings without the slide
                // content.
                docProto.clearSlides();
                DocumentProtos.Document doc = docProto.build();
                info.put("doc", doc);

                String rsrcId;
                try {
                    rsrcId = (String) docInfoJSON.get("RESOURCE_ID");
                }
                catch (JSONException e) {
                    throw new RuntimeException("Element with key RESOURCE_ID not present in DocInfo");
                }
                info.put("rsrcId", rsrcId);
                List<MasterProtos.Master> masters = themeDocumentData.getMastersList();
                info.put("master", masters);
                List<SlideProtos.Slide> layouts = themeDocumentData.getLayoutsList();
                info.put("layouts", layouts);
                info.put("docID", key);
            }
            themesInfo.put(key, info);
        }
        return themesInfo;
    }

    private List<String> getThemeNames() {
        // Collects the names of the subdirectories under appHome plus docthemes/; the list is
        // empty if that folder is missing or unreadable.
        List<String> themeNames = new ArrayList<String>();
        String filePath = BuildConstants.appHome + "docthemes/";
        File folder = new File(filePath);
        File[] listOfFiles = folder.listFiles();
        if(listOfFiles != null) {
            for (File listOfFile : listOfFiles) {
                if(listOfFile.isDirectory()) {
                    String folderName = listOfFile.getName();
                    themeNames.add(folderName);
                }
            }
        }

        return themeNames;
    }

    /**
     * Resolves the theme owner in the requester's resource space, then reads the saved document,
     * masters and layouts from the owner's resource space. It combines them into one DocumentData,
     * without setting docInfo.
     */
    private DocumentDataProtos.DocumentData getDocumentDataFromThemeAccount(UserInfo ownerInfo, Long themeID) throws Exception {

        UserInfo themeAccountUserInfo = AuthSettings.getUserClass(7).getThemeAccountUserInfo();

        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        ThemeAPI themeAPI = showCommonAPI.getThemeAPI(ownerInfo.getResourceSpace());
        UserInfo themeOwner = themeAPI.getThemeOwner(ownerInfo, themeAccountUserInfo, themeID);


        DocumentDataAPI documentDataAPI = showCommonAPI.getDocumentDataAPI(themeOwner.getResourceSpace());
        DocumentProtos.Document document = documentDataAPI.getSavedDocument(themeOwner, themeID, false);

        SlideDataAPI slideDataAPI = showCommonAPI.getSlideDataAPI(themeOwner.getResourceSpace());
        Map<Long, MasterProtos.Master> mastersMap = slideDataAPI.getSavedMasterSlidesMap(themeOwner, themeID, document);
        Map<Long, SlideProtos.Slide> layoutsMap = slideDataAPI.getAllSavedLayoutsMap(themeOwner, themeID, document);

        DocumentDataProtos.DocumentData.Builder documentDataBuilder = DocumentDataProtos.DocumentData.newBuilder();
        documentDataBuilder.setDoc(document);
        // Masters and layouts are appended in the returned maps' iteration order.
        documentDataBuilder.addAllMasters(mastersMap.values());
        documentDataBuilder.addAllLayouts(layoutsMap.values());

        return documentDataBuilder.build();
    }

    private PictureData getImageFromThemeAccount(UserInfo ownerInfo, Long themeID, Long pictureKey) throws Exception {
        UserInfo themeAccountUserInfo = AuthSettings.getUserClass().getThemeAccountUserInfo();
        ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();
        ThemeAPI themeAPI = showCommonAPI.getThemeAPI(ownerInfo.getResourceSpace());
        UserInfo themeOwner = themeAPI.getThemeOwner(ownerInfo, themeAccountUserInfo, themeID);
        ImageAPI imageAPI = showCommonAPI.getImageAPI(themeOwner.getResourceSpace());
        ImageNTAPI imageNTAPI = showCommonAPI.getImageNTAPI(themeOwner.getResourceSpace());

        ImagesInfo imageInfo = imageAPI.getImageInfo(themeOwner, themeID, pictureKey);
        // The stream is closed even if reading fails.
        InputStream inputStream = imageNTAPI.getImageAsStream(themeOwner, themeID, imageInfo);
        byte[] imageBytes;
        try {
            imageBytes = IOUtils.toByteArray(inputStream);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        String extn = (String) imageInfo.get("IMAGE_EXTENSION");
        String imageName = (String) imageInfo.get("IMAGE_NAME");
        // The picture ID is the relationship key as a string, and the name and extension come from
        // the stored image info.
        return new PictureData(String.valueOf(pictureKey), imageBytes, imageName, extn);
    }

    @Override
    public boolean isImportedTheme(UserInfo userInfo, Long themeId) {
        boolean isImportedTheme = false;
        try {
            UserInfo themeAccountUserInfo = AuthSettings.getUserClass(7).getThemeAccountUserInfo();
            ShowCommonAPI showCommonAPI = ShowCommonAPI.getInstance();

            ThemeAPI themeAPI = showCommonAPI.getThemeAPI(userInfo.getResourceSpace());
            UserInfo themeOwner = themeAPI.getThemeOwner(userInfo, themeAccountUserInfo, themeId);
            DocumentAPI documentAPI = showCommonAPI.getDocumentAPI(themeOwner.getResourceSpace());
            DocumentsInfo documentInfo = documentAPI.getDocumentInfo(themeOwner.getResourceSpace(), null, themeId);
            isImportedTheme = (documentInfo != null);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception caught while checking if the theme is an imported theme :: ", e);
        }
        return isImportedTheme;
    }
}
