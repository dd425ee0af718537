/*
 * Generates per-locale JavaScript files of client message strings from a JSON build configuration
 * and the MessageResources property files. The config text is read once into i18NGenFileContents
 * when the object is built, so i18nGenerationFilePath must be set first. main then loads the
 * module list, the language/country pairs and the locales from it. For each locale and module, the
 * client resource folders are merged into I18NUtil.jsLangMap, and the per-module properties are
 * collected. Each output file named under the config's GenerationParam entry then gets a `var
 * <name>_i18nProps = {...};` holding its listed modules.
 */
package com.adventnet.zoho.show.build;

import com.zoho.components.server.util.I18NUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class I18nToStatic  {
	
	/**
	 * When non-null, getBaseProperties clones this map for non-client loads instead of reading
	 * MessageResources.properties; shape is module name to key to text.
	 */
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseJavaProperty = null;
	/**
	 * Same role as baseJavaProperty, but consulted when isForClient is true.
	 */
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseJSProperty = null;
	/**
	 * One [language, country] row per I18nMultiLang_Codes entry. checkAndGetMultiLangString reads
	 * it, so it must be loaded before any updatePropertyMap call.
	 */
	public static String[][] i18n_multi_lang_codes = null;
	public static String[] moduleNames = null;
	public static String[] i18n_locale=null;
	public static Logger logger = Logger.getLogger(I18nToStatic.class.getName());
	public static String i18nGenerationFilePath = new String();
	public static String baseDir = new String();
	public static String resourcesDir = new String();
	/**
	 * Raw JSON text of the generation config. Each reader below parses it again rather than
	 * sharing a parsed object.
	 */
	public static String i18NGenFileContents = null;
	
	/**
	 * If the read fails, the contents stay null, so every later parse throws and is logged, and
	 * the converters return null.
	 */
	public I18nToStatic() {
		try {
			i18NGenFileContents = IOStreamUtils.readFile(i18nGenerationFilePath);
		} catch(Exception e) {
			logger.log(Level.WARNING, "Exception caught while reading i18n generation props file  ", e);
		}

	}

	/**
	 * Expects args[0] as the base directory holding I18NGeneration.json, args[1] as the resources
	 * root and args[2] as the output folder.
	 */
	public static void main(String args[]) {
		
		baseDir = args[0];
		resourcesDir = args[1];
		String destFolder = args[2];
		// Must be assigned before the constructor runs, because the constructor reads this path.
		i18nGenerationFilePath = baseDir + File.separator + "I18NGeneration.json";
		boolean isForClient = true;
		
		I18nToStatic i18nToStaticObj = new I18nToStatic();
		
		try {
			String resourcesPath = resourcesDir;
			HashMap allModulesMap=new HashMap();
			HashMap<String,String[]> resourceDirectories= getResourcesDirectories();
			moduleNames = i18nToStaticObj.convertJSONToStrArr("JSKeyModules");
			// Loaded before the locale loop because updatePropertyMap relies on these pairs to
			// pick property file names.
			i18n_multi_lang_codes = i18nToStaticObj.convertLangJSONTo2DString("I18nMultiLang_Codes");
			i18n_locale = i18nToStaticObj.convertJSONToStrArr("I18N_Locale");
			for(int k=0;k<i18n_locale.length;k++){
				// The map is reused across locales, so clearing it keeps one locale's modules out
				// of the next locale's files.
				allModulesMap.clear();
				String localeStr = i18n_locale[k];
				String lang = localeStr;
				String languageCode = localeStr;
				String countryCode = "";
				// For example, "pt_BR" gives languageCode "pt" and countryCode "BR", while "en"
				// keeps countryCode "".
				if(localeStr.contains("_")){
					String[] langPair = localeStr.split("_");
					lang = langPair[0];
					languageCode = lang;
					countryCode = langPair[1];
				}
				for (int modIndex = 0; modIndex < moduleNames.length; modIndex++){
					Iterator it = resourceDirectories.keySet().iterator();
					// jsLangMap is reset for every module, so all client folders are reloaded and
					// merged again before each module lookup.
					I18NUtil.jsLangMap = new ConcurrentHashMap<>();
					while (it.hasNext()){
						Object key = it.next();
						String clientOrServer = (String)key;
						// Only the "client" folder list is read; the "server" entry is skipped
						// here.
						if(clientOrServer.equals("client")){
							String[] directories = resourceDirectories.get(key);
							int length = directories.length;
							for(int index=0;index<length;index++){
								String dir = directories[index];
								// The trailing slash matters because updatePropertyMap appends
								// file names directly to this path.
								String path = resourcesPath+"/"+dir+"/";
								if(new File(path).exists())	{
									updatePropertyMap(path,isForClient,languageCode,countryCode);
								}
							}
						}
					}
					ConcurrentHashMap moduleProps = I18NUtil.getModuleProperties(languageCode, countryCode, moduleNames[modIndex], isForClient);
					// A module with no properties for this locale is left out of allModulesMap and
					// so missing from every output file.
					if(moduleProps!=null){
						allModulesMap.put(moduleNames[modIndex], moduleProps);
					}
				}
				Locale locale = new Locale(languageCode, countryCode);
				FileOutputStream fos = null;
				try {
					JSONObject jsonObject = new JSONObject(i18NGenFileContents);
					// GenerationParam names another key whose object maps each output file name to
					// a JSON array of module names.
					String generationParam = (String)jsonObject.get("GenerationParam");
					JSONObject genFileObj = jsonObject.getJSONObject(generationParam);
					Iterator genFilesItr = genFileObj.keys();
					while( genFilesItr.hasNext() ) {
						String i18nKeys = new String();
						ConcurrentHashMap genI18NKeys = new ConcurrentHashMap();
						String genFileName = (String)genFilesItr.next();
						// For example, destFolder "out", name "editor" and locale pt_BR give
						// out/I18NProps_editor_pt_BR.js; a locale with an empty country gives
						// I18NProps_editor_en.js.
						String genFilePath = destFolder +File.separator + "I18NProps_" + genFileName+"_"+locale+".js";
						fos = new FileOutputStream(genFilePath);
						JSONArray genModules = (JSONArray)genFileObj.get(genFileName);
						for(int index=0; index<genModules.length(); index++) {
							String genModuleName = (String)genModules.get(index);
							ConcurrentHashMap genModProps = (ConcurrentHashMap)allModulesMap.get(genModuleName);
							if(genModProps != null ) {
								// The module's map is looked up again by its own module name, and
								// that inner value is what gets written under the module name.
								genI18NKeys.put(genModuleName,genModProps.get(genModuleName));	
							} 
						}
						i18nKeys = "var " + genFileName+"_i18nProps = "+JSONUtil.toJSONString(genI18NKeys) + ";";
						// Any exception here ends file writing for the current locale only; the
						// outer locale loop goes on with the next locale.
						fos.write(i18nKeys.getBytes(), 0, i18nKeys.getBytes().length);  
					}
				} catch(Exception e) {
					logger.log(Level.INFO, "Exception caught while writing i18n keys to js file:  ", e);
				} finally {
					try{
						fos.close();	
					} catch(Exception e) {
						logger.log(Level.WARNING, "Exception caught while closing file output stream: ", e);
					}
				}
			}
		} catch(Exception e) {
			logger.log(Level.WARNING, "Exception caught while generating i18n keys: ", e);
		}
	}

	/**
	 * Returns the string entries of the named JSON array, or null if the config cannot be parsed
	 * or the key is missing. Each element is cast to String.
	 */
	public String[] convertJSONToStrArr(String key) {
		String[] arr=null;
		try {
			JSONObject jsonObject = new JSONObject(i18NGenFileContents);
			JSONArray jsKeyModules = jsonObject.getJSONArray(key);
			arr = new String[jsKeyModules.length()];
			for( int i=0; i < jsKeyModules.length(); i++ ) {
				arr[i] = (String)jsKeyModules.get(i);
			}
		} catch(Exception e) {
			logger.log(Level.WARNING, "Exception caught while reading js key modules: ", e);
		}

		return arr;
	}

	/**
	 * Each array element must be an object whose first key is a language and whose value is a
	 * country. For example, {"zh":"TW"} becomes the row ["zh","TW"]. Returns null on any parse
	 * failure.
	 */
	public String[][] convertLangJSONTo2DString(String param) {
		String[][] multilangcodes=null;
		try {
			JSONObject jsonObject = new JSONObject(i18NGenFileContents);
			JSONArray multiLang_codes =  jsonObject.getJSONArray(param);
			multilangcodes = new String[multiLang_codes.length()][2];
			for(int index=0; index<multiLang_codes.length(); index++) {
				JSONObject langcode = multiLang_codes.getJSONObject(index);
				Iterator itr = langcode.keys();
				String lang = (String)itr.next();
				multilangcodes[index][0] = lang;
				multilangcodes[index][1] = (String)langcode.get(lang);
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception caught while getting multi lang codes", e);
		}
		return multilangcodes;
	}

	/**
	 * Loads the base file and the language file from one folder and merges the result, keyed by
	 * Locale, into the shared I18NUtil.jsLangMap.
	 */
	private static void updatePropertyMap(String path,boolean isForClient, String languageCode,String countryCode)
	{
		ConcurrentHashMap languagesMap = new ConcurrentHashMap();
		HashMap<String,String> langCodeMap = checkAndGetMultiLangString(languageCode,countryCode);
		String lang = langCodeMap.get("LANGUAGE");
		Locale locale = null;
		try
		{
			locale = new Locale(languageCode,countryCode);
		} catch (Exception e) {
			logger.log(Level.INFO, "Error getting locale for language code {0}, country code {1}", new String[]{languageCode, countryCode});
			logger.log(Level.INFO, "Exception getting locale:  ", e);
		}

		// For a listed pair such as zh/TW, lang is already "zh_TW", so
		// MessageResources_zh_TW_TW.properties is tried first and
		// MessageResources_zh_TW.properties second. For pt/BR, the names are
		// MessageResources_pt_BR then MessageResources_pt.
		String propPath = path + "MessageResources_"+lang+"_"+countryCode+".properties";
		File checkFile = new File(propPath);
		if( !checkFile.exists() ) {
			propPath = path + "MessageResources_"+lang+".properties";
		}
		
		// The base map is a copy, so the language file's values overwrite keys only in this copy.
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseMap = getBaseProperties(path,isForClient);
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> langMap = getPropertyMap(propPath, baseMap);
		// getPropertyMap returns the base map when the language file fails to load, so null here
		// means both files were unavailable.
		if( langMap == null ) {
			logger.log(Level.INFO, "Missing property file: {0} lang: {1}", new String[]{propPath, languageCode});
		} else {
			languagesMap.put(locale, langMap);
		}
		
		I18NUtil.mergeLocaleKeysInfo(I18NUtil.jsLangMap, languagesMap);
	}

	/**
	 * Uses the cached map for the given side when present, otherwise reads
	 * MessageResources.properties in the folder. Returns null if neither exists.
	 */
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getBaseProperties(String path, boolean isForClient)
	{
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseProp = baseJavaProperty;
		if(isForClient) {
			baseProp = baseJSProperty;
		}
		
		if(baseProp == null) {
			String basePath = path + "MessageResources.properties";
			baseProp = getPropertyMap(basePath,(ConcurrentHashMap)null);
		}
		
		// Cloning keeps callers from mutating the cached or freshly loaded base map.
		return baseProp == null ? null : clone(baseProp);
	}


	/**
	 * Fills baseMap in place, grouping each property under the module returned by
	 * I18NUtil.splitModuleAndGetKey. If the file cannot be loaded, the map comes back unchanged,
	 * which may be null.
	 */
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getPropertyMap(String propPath, ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseMap)
	{
		Properties baseProperty = null;
		try
		{
			baseProperty = IOUtil.loadProperties(propPath);
		} catch(Exception e) {
			logger.log(Level.INFO, "Exception loading property File {0} is empty.", new String[]{propPath});
		}
		
		if(baseProperty == null)
		{
			return baseMap;
		}
		
		if(baseMap == null) {
			baseMap = new ConcurrentHashMap<>();
		}
		
		Enumeration baseKeys = baseProperty.propertyNames();
		while(baseKeys.hasMoreElements())
		{
			String baseFullKey = (String) baseKeys.nextElement();
			try
			{
				HashMap<String,String> moduleSplitKey = I18NUtil.splitModuleAndGetKey(baseFullKey);
				String module = moduleSplitKey.get("MODULE");
				ConcurrentHashMap<String,String> modProp = baseMap.get(module);
				if(modProp == null)
				{
					modProp = new ConcurrentHashMap<>();
					baseMap.put(module, modProp);
				}
				// Later entries overwrite earlier ones with the same module and key. This is how
				// language text replaces base text.
				modProp.put(moduleSplitKey.get("KEY"), (String) baseProperty.get(baseFullKey));
			} catch(Exception e) {
				// A key that cannot be split is logged and skipped; the remaining keys still load.
				logger.log(Level.INFO, "Invalid Key: {0}", new String[]{baseFullKey});
				logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
			}
		}
		
		return baseMap;
	}

	/**
	 * Makes a two-level copy: new outer and inner maps share the same string values, so puts into
	 * a copy's module map do not reach orgMap.
	 */
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> clone(ConcurrentHashMap<String,ConcurrentHashMap<String,String>> orgMap)
	{
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> clonedMap = new ConcurrentHashMap<>();
		for( Object okey : orgMap.keySet().toArray() )
		{
			String key = (String) okey;
			ConcurrentHashMap<String,String> moduleMap = orgMap.get(key);
			clonedMap.put(key, new ConcurrentHashMap<>(moduleMap));
		}
		
		return clonedMap;
	}
	/**
	 * Builds a new map on every call. "classes/common" appears in both the client and server
	 * lists.
	 */
	public static HashMap<String ,String[]> getResourcesDirectories()
	{
		HashMap<String,String[]> resourcesDirectories = new HashMap<>();
		String client[] = new String[] {"classes/components","classes/js","classes/common"};
		String server[] = new String[] {"classes/resources","classes/common"};
		resourcesDirectories.put("client", client);
		resourcesDirectories.put("server",server);
		return resourcesDirectories;
	}
	/**
	 * Compares language and country case-insensitively against i18n_multi_lang_codes. On a match,
	 * LANGUAGE becomes "lang_COUNTRY" and COUNTRY is the listed code. Otherwise LANGUAGE is
	 * unchanged and COUNTRY is null.
	 */
	private static HashMap<String,String> checkAndGetMultiLangString(String lang,String cntryCode)
	{
		String	countryCode=null;
		HashMap<String,String> map = new HashMap<>();
		for(String[] multiLangPair : i18n_multi_lang_codes)
		{
			String multiLang = multiLangPair[0];
			String multiCountry = multiLangPair[1];
			if(multiLang.equalsIgnoreCase(lang) && multiCountry.equalsIgnoreCase(cntryCode))
			{
				countryCode = multiLangPair[1];
				lang+="_"+countryCode;
			}
		}
		map.put("LANGUAGE", lang);
		map.put("COUNTRY", countryCode);
		return map; 
	}
}
