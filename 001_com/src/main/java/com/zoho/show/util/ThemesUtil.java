/*
 * Loads theme categories from a JSON file into two static maps, one for the old categories and one
 * for the new, each keyed by a 1-based rank in file order. It also reads theme filters and the
 * category order from configuration, takes the font and color schemes from a master slide, and
 * groups asset rows by category name for listing. parseJsonAndInitThemes must run before the
 * getters, because until then both maps are empty. Each parse replaces the static maps rather than
 * merging into them.
 */
package com.zoho.show.util;

import com.adventnet.zoho.show.server.constants.ShowConfigurationConstants;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.show.MasterProtos;
import com.zoho.theme.ColorSchemeProtos;
import com.zoho.theme.FontSchemeProtos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemesUtil {

    public static final String KEY_OLD_CATEGORIES = "oldCategories";
    public static final String KEY_NEW_CATEGORIES = "newCategories";
    public static final String KEY_CATEGORY_NAME = "categoryName";
    public static final String KEY_THEME_IDS = "themeIds";

    public static final String KEY_THEMES = "THEMES";
    public static final String KEY_INDEX = "INDEX";

    /**
     * Rank (1-based, in the order of the JSON array) to a map holding categoryName (String) and
     * themeIds (List of Long); shared by every caller and empty until parsing succeeds.
     */
    private static Map<Integer, Map<String, Object>> newCategoryRankVsData = new HashMap<>();
    private static Map<Integer, Map<String, Object>> oldCategoryRankVsData = new HashMap<>();

    private static Logger logger = Logger.getLogger(ThemesUtil.class.getName());

    /**
     * Parsing and reading themeId's config JSON.
     * Store the parsed data in memory.
     */
    public static void parseJsonAndInitThemes() {
        try {
            // Any failure here, such as a missing file, a missing key or a non-numeric id, is
            // logged and swallowed, and the maps keep what they held.
            JSONObject themesJson = new JSONObject(IOStreamUtils.readFile(ShowConfigurationConstants.THEMESID_JSON_FILE_PATH));
            // The old map is assigned before the new section is parsed, so a failure in the new
            // section leaves the old categories refreshed and the new ones unchanged.
            oldCategoryRankVsData = setCategoryRankVsData(themesJson, KEY_OLD_CATEGORIES);
            newCategoryRankVsData = setCategoryRankVsData(themesJson, KEY_NEW_CATEGORIES);
        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception caught while parsing theme id's config json: ",e);
        }
    }

    /**
     * Builds a fresh map in which array position i gets rank i+1; for example
     * [{categoryName:"A",themeIds:[5,"7"]}] gives {1={categoryName=A, themeIds=[5, 7]}}.
     */
    private static Map<Integer, Map<String, Object>> setCategoryRankVsData(JSONObject jsonObject, String categoryKey) {
        JSONArray categoriesArray = jsonObject.getJSONArray(categoryKey);
        int rank = 1;
        Map<Integer, Map<String, Object>> categoryRankVsData = new HashMap<>();
        for (int i = 0; i < categoriesArray.length(); i++) {
            JSONObject categoryNameAndThemeIds = categoriesArray.getJSONObject(i);
            String categoryName = categoryNameAndThemeIds.getString(KEY_CATEGORY_NAME);
            JSONArray themeIdsArray = categoryNameAndThemeIds.getJSONArray(KEY_THEME_IDS);
            // Going through toString before parseLong accepts ids written as JSON numbers or as
            // strings; a fractional or non-numeric id throws and aborts the whole parse.
            List<Long> themeIdsList = themeIdsArray.toList().stream().map(themeId -> Long.parseLong(themeId.toString())).collect(Collectors.toList());
            Map<String, Object> categoryData = new HashMap<>();
            categoryData.put(KEY_CATEGORY_NAME, categoryName);
            categoryData.put(KEY_THEME_IDS, themeIdsList);
            categoryRankVsData.put(rank++, categoryData);
        }
        return categoryRankVsData;
    }

    /**
     * @return Map of (old & new Categories) categoryRank vs category data (name and themeIds)
     */
    public static Map<String, Map<Integer, Map<String, Object>>> getAllThemes(){
        // The values are the static maps themselves, so a caller that modifies them changes the
        // shared state.
        Map<String, Map<Integer, Map<String, Object>>> allThemesMap = new HashMap<>();
        allThemesMap.put(KEY_OLD_CATEGORIES, oldCategoryRankVsData);
        allThemesMap.put(KEY_NEW_CATEGORIES, newCategoryRankVsData);
        return allThemesMap;
    }

    /**
     * @param categoryType Type of category (old or new)
     * @return Map of category rank vs category name
     */
    private static Map<Integer, String> getThemeCategoryNames(String categoryType){
        Map<Integer, String> categoryRankVsName = new HashMap<>();
        // Any categoryType other than exactly "oldCategories", including null, selects the new
        // categories.
        Map<Integer, Map<String, Object>> categoryRankVsData = KEY_OLD_CATEGORIES.equals(categoryType)? oldCategoryRankVsData : newCategoryRankVsData;
        for (Integer rank : categoryRankVsData.keySet()) {
            categoryRankVsName.put(rank, (String) categoryRankVsData.get(rank).get(KEY_CATEGORY_NAME));
        }
        return categoryRankVsName;
    }

    /**
     * @return MAP contains both old & new categories, each as category rank vs category name
     */
    public static Map<String, Map<Integer, String>> getAllThemeCategoryNames(){
        Map<String, Map<Integer, String>> categoryTypeVsRankAndNames = new HashMap<>();
        categoryTypeVsRankAndNames.put(KEY_OLD_CATEGORIES, getThemeCategoryNames(KEY_OLD_CATEGORIES));
        categoryTypeVsRankAndNames.put(KEY_NEW_CATEGORIES, getThemeCategoryNames(KEY_NEW_CATEGORIES));
        return categoryTypeVsRankAndNames;
    }

    /**
     * Returns the FILTER_THEMES property parsed from JSON into a Map, or null when the property is
     * absent or cannot be parsed, so callers must handle null.
     */
    public static Map getFilteredCategoryThemeIds(){
        String filterThemesIdString = Configuration.getString("FILTER_THEMES");
        if(filterThemesIdString != null){
            try {
                return JSONUtil.toMap(filterThemesIdString);
            }catch(Exception e){
                logger.log(Level.SEVERE,"Exception caught while converting filterThemesId into Map",e);
                return null;
            }
        }else{
            logger.log(Level.INFO,"FILTER_THEMES property is not found in ZDCM!!!");
            return null;
        }
    }
    public static Long[] getFilteredThemeIds(){
        // The property must be a comma-separated list of plain integers with no spaces, because
        // each piece goes straight to Long.parseLong.
        String[] themeIdsList = Configuration.getString("FILTER_THEME_IDS").split(",");
        return Arrays.stream(themeIdsList).map(Long::parseLong).toArray(Long[]::new);
    }

    // For theme categoryIndex vs categoryRank association code
    public static Map<Integer,Integer> getCategoryIndexVsRank(){

        Map<Integer,Integer> categoryIndexVsRank = new HashMap<>();

        // comma separated category indexes read from configuration
        String themeOrderStr = Configuration.getString("THEMES_ORDER");
        // The key is the number written in THEMES_ORDER and the value is its 1-based position.
        // For example, "3,1,2" gives {3=1, 1=2, 2=3}. A repeated number keeps its last
        // position.
        int[] themeOrder = Arrays.stream(themeOrderStr.split(",")).mapToInt(Integer::parseInt).toArray();
        int i = 0;
        for (int catIndex : themeOrder){
            i++;
            categoryIndexVsRank.put(catIndex,i);
        }
        return categoryIndexVsRank;
    }

    /**
     * Uses only the first entry the map's iterator yields and returns null for an empty map; in a
     * HashMap that first entry is not tied to the smallest key.
     */
    public static FontSchemeProtos.FontScheme getFontScheme(Map<Long, MasterProtos.Master> masterSlidesMap) {
        Iterator iterator = masterSlidesMap.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<Long, MasterProtos.Master> masters = (Map.Entry) iterator.next();
            MasterProtos.Master master = masters.getValue();

            return master.getThemeInfo().getTheme().getFontScheme();
        }
        return null;
    }

    /**
     * Chooses the master the same way as getFontScheme, so both methods read the same master for a
     * given map.
     */
    public static ColorSchemeProtos.ColorScheme getColorScheme(Map<Long, MasterProtos.Master> masterSlidesMap) {
        Iterator iterator = masterSlidesMap.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<Long, MasterProtos.Master> masters = (Map.Entry) iterator.next();
            MasterProtos.Master master = masters.getValue();

            return master.getThemeInfo().getTheme().getColorScheme();
        }
        return null;
    }

    /**
     * Groups assets by category name: each value holds THEMES, the asset maps in iteration order,
     * and INDEX, the category's rank from THEMES_ORDER. For example, with THEMES_ORDER "3,1", an
     * asset whose category has INDEX 3 gets rank 1.
     */
    public static Map<String, Map<String, Object>> populateThemeForListing(Map<Object, Map<String, Object>> assetInfos, Map<Object, Map<String, Object>> catInfos, Map<Object, Map<String, Object>> mapInfo){
        Map<String, Map<String, Object>> result = new HashMap<>();
        // Read once per call, so THEMES_ORDER is parsed once for all assets.
        Map<Integer, Integer> categoryIndexVsRank = getCategoryIndexVsRank();
        for(Map.Entry<Object, Map<String, Object>> entry : assetInfos.entrySet()){
            Map<String, Object> assetInfo = entry.getValue();
            // Asset and category ids must be Long and the category's INDEX must be Integer, or
            // these casts throw.
            Long assetId = (Long) entry.getKey();
            Long catId = (Long) mapInfo.get(assetId).get("THEME_CATEGORY_ID");
            Map<String, Object> catInfo = catInfos.get(catId);
            String categoryName = (String) catInfo.get("CATEGORY_NAME");
            int index = (Integer) catInfo.get(KEY_INDEX);
            // A category index that is not listed in THEMES_ORDER gets rank -1.
            int rank = categoryIndexVsRank.getOrDefault(index, -1);
            Map catInfoMap = result.get(categoryName);
            if(catInfoMap == null){
                Map assetMap = new HashMap();
                List assetInfoList = new ArrayList();
                assetInfoList.add(assetInfo);
                assetMap.put(KEY_THEMES, assetInfoList);
                // The rank comes from the first asset seen in the category; two categories with
                // the same name are merged under that first rank.
                assetMap.put(KEY_INDEX, rank);
                result.put(categoryName, assetMap);
            }else{
                List assetInfoList = (List) catInfoMap.get(KEY_THEMES);
                assetInfoList.add(assetInfo);
            }
        }
        return result;
    }
}
