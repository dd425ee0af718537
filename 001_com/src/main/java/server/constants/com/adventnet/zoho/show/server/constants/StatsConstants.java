package server.constants.com.adventnet.zoho.show.server.constants;

/**
 * Every value is a literal stat key, and the NOT I18N markers keep it out of translation so it is
 * the same in every locale. Keys are compared exactly, so the mixed case and hyphens must be kept
 * as they are.
 */
public class StatsConstants
{

  // View Type

  public static final String VIEW_ORG_PUBLIC = "orgpublicview"; // NOT I18N

  public static final String VIEW_EXTERNAL_PUBLIC = "extpublicview"; // NOT I18N

  // Remote Imports
  public static final String NEW_REMOTE_API = "New-RemoteAPI"; // NOT I18N

  /**
   * The trailing hyphen makes this a prefix for a type name to be appended, e.g.
   * REMOTE_IMPORT_TYPE + "docx" gives "RemoteImport-docx".
   */
  public static final String REMOTE_IMPORT_TYPE = "RemoteImport-"; // NOT I18N

  public static final String REMOTE_IMPORTS = "RemoteImports"; // NOT I18N

  public static final String REMOTE_API_CONVERT_TYPE = "RemoteAPIConvert-"; // NOT I18N

  /**
   * This differs from REMOTE_API_CONVERT_TYPE only by the missing trailing hyphen, so the two keys
   * are easy to swap by mistake.
   */
  public static final String REMOTE_API_CONVERTS = "RemoteAPIConvert"; // NOT I18N

  // Files Import Related

  public static final String IMPORT_TYPE = "Import-"; // NOT I18N

  public static final String IMPORTS = "Imports"; // NOT I18N
  
  public static final String IMPORTS_CRM = "Imports-CRM"; // NOT I18N

  // File Export Related

  public static final String EXPORT_TYPE = "Export-"; // NOT I18N

  public static final String EXPORTS = "Exports"; // NOT I18N
  
  public static final String EXPORTS_CRM = "Exports-CRM"; // NOT I18N

  public static final String EXPORT_SCHEDULED = "ExportScheduled"; //NO I18N
  
  public static final String EXPORTED_CONTENT_AVAILABLE = "ExportedContentAvailable"; //NO I18N

  // gDrive

  public static final String OPEN_GDRIVE = "Open-Gdrive"; // NOT I18N

  /**
   * Same string as IMPORT_TYPE + "Gdrive", so keys built from the prefix and from this constant
   * are counted together.
   */
  public static final String IMPORT_GDRIVE = "Import-Gdrive"; // NOT I18N

  public static final String NEW_GDRIVE = "New-Gdrive"; // NOT I18N

  public static final String DELTA_GDRIVE = "Delta-Gdrive"; // NOT I18N

  public static final String SLIDESHOW_GDRIVE = "Slideshow-Gdrive"; // NOT I18N

  // Preview

  public static final String PREVIEW = "preview"; // NOT I18N

  public static final String SLIDESHOW_ANDROID = "SlideShow-Android"; // NOT I18N

  // Image Slideshow

  public static final String IMAGE_SLIDESHOW = "imageslideshow"; // NOT I18N
  
  public static final String IMAGE_SLIDESHOW_CRM = "imageslideshow-CRM"; // NOT I18N

  public static final String SLIDESHOW_IOS = "SlideShow-IOS";// NO I18N
  
  // Slideshow
  public static final String SLIDESHOW  = "SlideShow";

  public static final String COPY_PRESENTATION = "Copy-Presentation";// NO I18N

  // Unsupported Browser 
  
  public static final String UNSUPPORTED_BROWSER = "unsupportedbrowser";  // No I18N
  
  public static final String UNSUPPORTED_BROWSER_CRM = "unsupportedbrowser-CRM";  // No I18N
  
  // Docs Related Stats 
  
  public static final String OPEN_DOCS = "Open-Docs"; //No I18N
  
  public static final String OPEN_CRM = "Open-CRM"; //No I18N

  public static final String NEW_CRM = "New-CRM"; //No I18N
  
  public static final String LOCAL_IMAGE_RENDER = "Localimage-render";// no i18n

  public static final String THEME_CHANGE = "ThemeChange";// no i18n
  
  public static final String LOCK_PRESENTATIONS = "Lock-presentations";// no i18n

  public static final String UNLOCK_PRESENTATIONS = "Unlock-Presentations";// no i18n
  // Transform Error
  public static final String TRANSFORM_ERROR_3 = "transformerror3"; //NO i18n
  public static final String TRANSFORM_ERROR_4 = "transformerror4"; //NO i18n

  // Slow Response Error
  public static final String SLOW_RESPONSE_ERR_3 = "slowresponseerror3"; //NO i18n
  public static final String SLOW_RESPONSE_ERR_4 = "slowresponseerror4"; //NO i18n

  // Delta Error
  public static final String DELTA_ERROR_3 = "deltaerror3"; //NO i18n
  public static final String DELTA_ERROR_4 = "deltaerror4"; //NO i18n

  // Document Save Error
  public static final String DOCUMENT_SAVE_ERROR_3 = "documentsaveerror3"; //NO i18n
  public static final String DOCUMENT_SAVE_ERROR_4 = "documentsaveerror4"; //NO i18n

  //Add Image Error
  public static final String ADD_IMAGE = "addimage";//NO i18n
  public static final String AUDIO_UPLOAD = "audioupload";//NO i18n

  // WMF Stats
  public static final String UNKNOWN_WMF = "UnknownWMF"; //NO i18n
  public static final String WMF_WIN_3 = "Windows3_WMF"; //NO i18n
  public static final String INVALID_WMF = "InvalidWMF"; //NO i18n

  // EMF Stats
  public static final String INVALID_EMF = "InvalidEMF";//NO i18n

  // TIFF Stats
  public static final String INVALID_TIFF = "InvalidTIFF"; //NO i18n
  public static final String TIFF_LITTLE_ENDIAN = "LittleEndianTIFF"; //NO i18n
  public static final String TIFF_BIG_ENDIAN = "BigEndianTIFF"; //NO i18n
  public static final String TIFF_BIG_FILE = "BigFileTIFF"; //NO i18n

  // Published URL Related Stats
  public static final String OLD_PUBLISHED_URL = "OldPublishedUrl"; //NO i18n
  public static final String OLD_EXTERNAL_PUBLISHED_URL = "Old-External-PublishedUrl";  //No i18n
  public static final String OLD_ORG_PUBLISHED_URL = "Old-Org-PublishedUrl";  //No i18n
  public static final String NEW_FIRST_DRAFT = "New-FirstDraft";    //no i18n

  /**
   * This is a prefix ending in a hyphen. NEW_REST_API is a full key and uses a different
   * capitalisation ("RestAPI").
   */
  public static final String REST_API = "RestApi-"; //NO I18N
  public static final String NEW_REST_API = "New-RestAPI"; //NO I18N

  public static final String PAGE_SETUP_MODIFIED = "PagesetupModified"; //NO I18N
  public static final String SHAPE_COPIED = "shapecopied"; //NO I18N
  public static final String SLIDE_COPIED = "slidecopied"; //NO I18N
  public static final String MASTER_COPIED = "mastercopied"; //NO I18N
  public static final String TEXT_COPIED = "textcopied"; //NO I18N
  
  //Image Resize
  public static final String IMG_RESIZE_SCHEDULED = "Image-Resize-Scheduled";  //NO I18N
  public static final String TOTAL_IMAGE_RESIZE = "Total-Image-Resize ";  //NO I18N
  public static final String RESIZED_IMAGES = "Resized-Images";  //NO I18N
  public static final String RESIZE_FAILED_IMAGES = "Resize-Failed-Images";  //NO I18N
  public static final String IMG_DIMENSION_SCHEDULED = "Image-Dimension-Scheduled";  //NO I18N
  public static final String NEW_DOCS="New-Docs"; //NO I18N
  
  public static final String NEW_USER="NewUser"; //NO I18N
  
  public static final String CHROME_EXTENSION = "ChromeExtension"; //NO I18N

  /**
   * The antispam result keys share the "Antispam_" prefix and use underscores, not the hyphens
   * used elsewhere in this class.
   */
  public static final String AS_RES_JUNK = "Antispam_Junk";//NOT I18N
  public static final String AS_RES_SPAM = "Antispam_Spam";//NOT I18N
  public static final String AS_RES_POSSIBLE_SPAM = "Antispam_PossibleSpam";//NOT I18N
  public static final String AS_RES_UNKNOWN_CONTENT = "Antispam_UnknownContent";//NOT I18N
  public static final String AS_RES_NOTSPAM = "Antispam_NotSpam";//NOT I18N
  public static final String AS_RES_NOTCHECKED = "Antispam_NotChecked";//NOT I18N

  /**
   * The success and failure keys share the "AddonImages_" prefix, so they can be matched as a
   * pair.
   */
  public static final String ADDON_IMAGE_FAILURE = "AddonImages_Failure";//NOT I18N
  public static final String ADDON_IMAGE_SUCCESS = "AddonImages_Success";//NOT I18N

  //Stats related to reporting violation against
  public static final String REPORTED_SPAM = "Reported_Spam"; //NO I18N
  public static final String REPORTED_MALWARE = "Reported_Malware";//NOI18N
  public static final String REPORTED_ILLEGAL_ACTIVITIES = "Reported_Illegal_Activities";//NOI18N
  public static final String REPORTED_VIOLENCE = "Reported_Violence";//NOI18N
  public static final String REPORTED_HARASSMENT_BULLYING_THREAT = "Reported_Harassment_Bullying_Threat";//NOI18N
  public static final String REPORTED_ADULT_CONTENT = "Reported_Adult_Content";//NOI18N
  public static final String REPORTED_OTHERS = "Reported_Others";//NOI18N
  public static final String REPORTED_COPYRIGHT_VIOLATION = "Reported_Copyright_Violation";//NOI18N
  
  
}
