/*
 * Turns a mail whose HTML body marks out slides with text markers into a new presentation. The
 * mail JSON is kept per instance. getFirstDraftJSONObject turns its CONTENT into plain text,
 * groups the lines between "**" markers into slide maps, and wraps them with the header from
 * getDefaultHeder. Both createPresentation overloads then pass that JSON to createNewDocument,
 * which builds and fills the stored document. The overload that takes an address first checks it
 * against the static allow list, which each constructor rebuilds.
 */
package com.zoho.show.conversion.hidden;

import com.adventnet.iam.IAMProxy;
import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.adventnet.zoho.show.server.util.PresentationConstants;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.conversion.json.ImportJson;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Mail2Presentation {

    public static Logger logger = Logger.getLogger(Mail2Presentation.class.getName()); 
    
    private JSONObject mail;
    
    /**
     * Addresses allowed to use the address-based createPresentation; the check there is an exact,
     * case-sensitive match through indexOf.
     */
    private static String [] validEmails = {"user01@corp.example","user02@corp.example","user03@corp.example","user04@corp.example","user05@corp.example","user06@corp.example","user07@corp.example",
            "user08@corp.example","user09@corp.example","user10@corp.example","user11@corp.example","user12@corp.example","user13@corp.example","user14@corp.example","user15@corp.example","user16@corp.example","user17@corp.example","user18@corp.example","user19@corp.example","user20@corp.example","user21@corp.example"};
    
    /**
     * This list is static, so all instances share it, and each constructor replaces it with a
     * fresh copy of validEmails.
     */
    private static ArrayList<String> eMails ;
    

    public Mail2Presentation() throws Exception {
    
        mail = new JSONObject();
        eMails = new ArrayList<String>(Arrays.asList(validEmails));
    }
    
    /**
     * mailContent must be JSON text. getFirstDraftJSONObject reads its CONTENT key and the second
     * createPresentation reads SUBJECT. With the no-arg constructor mail is empty, so
     * JSONObject.get throws for those keys.
     */
    public Mail2Presentation(String mailContent) throws Exception {
    
        this.mail = new JSONObject(mailContent);
        eMails = new ArrayList<String>(Arrays.asList(validEmails));
    }


    /**
     * Builds the members of a JSON object without the braces; getFirstDraftJSONObject adds the
     * braces and the slides array. desc fills both description and tags, and createdDate and
     * updatedDate get the same current local time. Every value is quoted as a string, so a
     * slideCount of 3 is written as "3".
     */
    public String getDefaultHeder(String desc,String pico,String user,int slideCount) {
       
       Date date = new Date();
       DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       String formattedDate= dateFormat.format(date);
       StringBuilder header = new StringBuilder();
       // user-supplied values are quoted so they cannot break the JSON structure
       header.append("\"description\" : "+JSONObject.quote(desc)+
               ", \"createdDate\" :\""+formattedDate+
               "\" ,\"updatedDate\" : \""+formattedDate+
               "\",\"tags\" : "+JSONObject.quote(desc)+
               ",\"noOfSlides\" : \""+slideCount+
               "\",\"zohoUserName\" : "+JSONObject.quote(user)+
               ",\"picoTitle\" :"+JSONObject.quote(pico));
        return header.toString();
    }

    /**
     * Example trace: the lines "**", "#Intro", "- a", "-- b", "*", "plain", "**" give slide 1 with
     * title Intro and content "~bullet~a" and "~bullet~~bullet~b", then slide 2 with content
     * "plain". Parsing stops at the second "**", slide ends at 3, and the header reports 2 slides.
     */
    public JSONObject getFirstDraftJSONObject(String userName,String mailSubject) throws Exception {          
        
        Html2text parser = new Html2text();
        String htmlContent = this.mail.get("CONTENT").toString();
       
        StringReader reader = new StringReader (htmlContent);
        parser.parse(reader);
        String text = parser.getText();
        
        // Lines before the first "**" are ignored because start is still false.
        String[] lines = text.split("\n");
        
        // slide is the next order id to hand out, so after the loop it is one more than the number
        // of slides started.
        int slide = 1;
        int bullet = 0;
        int bulletNo =0;
        boolean start = false;
        String line="";
        StringBuilder slides = new StringBuilder();
        StringBuffer bulletBuffer = new StringBuffer();
        ArrayList slideContent = new ArrayList();
        Map slideData = new HashMap();
        
        // Because of this initial entry slideData is never empty after the loop. Without any
        // marker, one slide with order id 1 and empty content is still emitted, and the header
        // reports 1 slide.
        slideData.put("slideOrderId",Integer.toString(slide));
        slideData.put("slideTitle",""); 
       
        slides.append("\"slides\" : [");
                
        for(int i =0;i<lines.length;i++) {
            
            line=lines[i].trim();
            // String.trim only strips characters up to U+0020. Non-breaking spaces from &nbsp; are
            // turned into spaces so that blank and marker lines are still recognised.
            line = line.replaceAll("\u00A0"," ").trim();
            bullet = 0;
            boolean isBullet = false;                
            if(line.isEmpty()) {
                // blank lines are skipped
            } else if(line.startsWith("**",0) && !start) {
                slideData.clear();
                slideContent.clear();
                slideData.put("slideOrderId",Integer.toString(slide));
                slideData.put("slideTitle",""); 
                slide++;
                bulletNo = 0;
                start = true;
            } else if(line.startsWith("**",0) && start) {
                start = false;
                break;
            } else if(start) {
               
                // Any line starting with a single '*' closes the current slide; lines starting
                // with "**" were already taken by the branches above. The slide is serialized
                // before the shared map and list are cleared and reused for the next order id.
                if(line.charAt(0) == '*') {
                   // A slide without content gets one empty string, so its content list always has
                   // at least one entry.
                   if(slideContent.isEmpty()) {
                       slideContent.add("");
                   }
                   slideData.put("slideContent",slideContent); 
                   String slideJson = JSONUtil.toJSONString(slideData);
                   slides.append(slideJson+"," );
                   slideData.clear();
                   slideContent.clear();
                   slideData.put("slideOrderId",Integer.toString(slide));
                   slideData.put("slideTitle","");
                   slide++;
                   bulletNo =0;
                } else if(line.charAt(0) == '#') {
                   // The title is the rest of the line after '#'. A later '#' line on the same
                   // slide overwrites it.
                   slideData.put("slideTitle",line.substring(1));
                } else if(line.charAt(0) == '-') {
                    
                    isBullet =true;
                    
                    // Counts the leading dashes and spaces to be stripped. Each dash adds one
                    // nesting level, which is written as one "~bullet~" marker: "-- b" has level 2
                    // and prefix 3 and gives "~bullet~~bullet~b".
                    int prefixLength = 0; int bulletLevel = 0;
                    for(int j =0 ;j<line.length();j++) {
                        if(line.charAt(j) == '-') {
                            bulletLevel++;
                            prefixLength++;
                        }
                        else if(line.charAt(j) == ' ') {
                            prefixLength++;
                        }
                        else
                            break;
                    }
                    
                    if(isBullet) {
                        
                        bulletBuffer = new StringBuffer();
                        for(int k =0;k<bulletLevel;k++) {
                            bulletBuffer.append("~bullet~");
                        }    
                        
                        slideContent.add(bulletBuffer+line.substring(prefixLength));
                    }
                                               
                } else {
                    
                  // Plain text lines keep their original leading and trailing whitespace; only the
                  // marker checks use the trimmed line.
                  line = lines[i].replaceAll("\u00A0"," ");
                  slideContent.add(line);
                }
            }
       }
        
        // Writes out the last open slide, whether the loop met a closing marker or ran out of
        // lines.
        if(!slideData.isEmpty()) {
            if(slideContent.isEmpty()) {
                slideContent.add("");
            }
            slideData.put("slideContent",slideContent); 
            String slideJson = JSONUtil.toJSONString(slideData);
            slides.append(slideJson+"," );
        }
        
        slides.append("]");
        // slide - 1 is the number of slides started. When no marker appeared slide is still 1, and
        // 1 is reported to match the single emitted slide.
        String header = getDefaultHeder(mailSubject,mailSubject,userName,slide > 1 ? slide - 1 : slide);
        StringBuilder document = new StringBuilder();
        document.append("{"+header+","+slides+"}");
        
        logger.log(Level.INFO,"@@@@@@@@@@@@@@@@@@@First Draft JSON STRING DATA ==="+document);
        
        // If the assembled text does not parse, the stack trace is printed and callers receive
        // null.
        try {
            JSONObject json =  new  JSONObject(document.toString());
            return json;        
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns the new resource id. It returns "" when the address is not in the allow list or when
     * any later step throws.
     */
    public String createPresentation(String userMailId,String userName,String mailSubject) throws Exception {
       
        
        IAMProxy.getInstance().getUserAPI().getUser(userMailId);
        
        int validUser = eMails.indexOf(userMailId);
        
        if(validUser == -1) {
            logger.log(Level.INFO, "Exception: No permissiong for this User to Use this Mail2Presetation feature "+userMailId);
            return "";
        }
                            
        try {
        	JSONObject json = getFirstDraftJSONObject(userName, mailSubject);
           // The owner is looked up by mail address through user class 1, and the document is
           // created under that account.
           UserInfo owner =  AuthSettings.getUserClass(1).getUserInfo(userMailId);                
           DocumentsInfo docInfo = createNewDocument(owner,json);                
           String resId = docInfo.get("RESOURCE_ID").toString();
           
           logger.log(Level.INFO,"@@@@@@@@@@Presentation created for User @@@@@@@@  "+userMailId);
           
           return resId;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * Uses the mail's SUBJECT as title and tags and creates the document under the given owner. It
     * returns the DocumentsInfo, or null when any step throws.
     */
    public DocumentsInfo createPresentation(String user,UserInfo publicOwnerInfo) throws Exception {
        
        try {
            
            String mailSubject = this.mail.get("SUBJECT").toString();
            JSONObject json = getFirstDraftJSONObject(user,mailSubject);     
            DocumentsInfo docInfo = createNewDocument(publicOwnerInfo,json);                
            docInfo.get("RESOURCE_ID").toString();
           
            logger.log(Level.INFO,"@@@@@@@@@@Presentation created for User @@@@@@@@  "+publicOwnerInfo);
            
            return docInfo;
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        
        
        return null;
    }
       
   
    /**
     * Runs these steps in order: add the file-system resource, create the document record, apply
     * the plain theme as default document, import the slide JSON, activate the resource, notify
     * listeners, then save the import properties. It returns null if any step throws.
     */
    private DocumentsInfo createNewDocument(UserInfo ownerInfo, JSONObject json) throws Exception {
    	
        int migrationStatus = 1;
        String description = "";
        int referrer = -1;
        
        try
        {
        	
        	// picoTitle holds the mail subject set by getDefaultHeder and becomes the document and
        	// resource name.
        	String docName = json.get("picoTitle").toString(); 
        	ShowCommonAPI api = ShowCommonAPI.getInstance();
            DocumentAPI docAPI = api.getDocumentAPI(ownerInfo.getResourceSpace());
            FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(7);
            String rsrcId = fsApi.addResource(ownerInfo.getOwnerId(), docName);
            
            DocumentsInfo docInfo = docAPI.create(ownerInfo, rsrcId, docName, "plain", description, "",
                                                  "0", false, referrer, 2);
            
            Long docId = (Long) docInfo.get("DOCUMENT_ID");
            docAPI.createDefaultDocument(Long.valueOf(PresentationConstants.plainThemeDocId), ownerInfo, docId);
            
            ImportJson load = new ImportJson();
            Map<String, Object> docProps =   load.addDocument(ownerInfo, docId, json);
            // The "document" entry is removed so that only the remaining import properties are
            // passed to updateValues.
            docProps.remove("document");
            
            docAPI.activateResource(ownerInfo, docId, rsrcId, docInfo);
            EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyListeners(25, ownerInfo, docInfo);
            docAPI.updateValues(ownerInfo, docId, docProps);
            
            return docInfo;
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    public static void main(String[] args) {
    }
}
