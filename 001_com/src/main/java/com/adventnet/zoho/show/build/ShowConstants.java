/*
 * Builds a map of presentation constants, serialises it to JSON and writes it as showconstants.js
 * in the working directory. setDateTimeConstants and setScreenType each add one sub-map to the
 * shared constMap. main wraps the JSON in a function that attaches it as $.ShowConstants, with $
 * being window.ZSjQuery when that is set and jQuery otherwise, and saveBinaryFile copies the bytes
 * to disk.
 */
package com.adventnet.zoho.show.build;

import Show.Fields;

import com.zoho.common.PageSetupProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowConstants {
    public static Logger logger = Logger.getLogger(ShowConstants.class.getName());
    
        public static void main(String [] args)throws Exception{
       
        HashMap constMap=new HashMap();
        setDateTimeConstants(constMap);
        setScreenType(constMap);
        String jsFileName="showconstants.js";
        String showConstants=JSONUtil.toJSONString(constMap);
        
        // The result has the form (function($) { var ShowConstants={...};$.ShowConstants =
        // ShowConstants; })(window.ZSjQuery || jQuery); so the ShowConstants variable stays local
        // to the function.
        String data="(function($) { var ShowConstants="+showConstants;
        data+=";$.ShowConstants = ShowConstants; })(window.ZSjQuery || jQuery);";
        ByteArrayInputStream  is=null;
        try{
            
            is= new ByteArrayInputStream(data.getBytes());
            // Joining an empty path with the bare file name writes into the current working
            // directory. Exceptions from writing are dropped by the empty catch below, so the
            // program exits normally even when no file was written.
            saveBinaryFile("",jsFileName,is);
           
        }catch(Exception ex){
        } finally {
            if(is != null){
                 try{
                     is.close();
                 }catch(Exception e){
                     logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
                 }
            }
        }
       
    }
   public static void setDateTimeConstants(HashMap constMap){
    
    // Keys are the string form of each DateTimeField format constant, and values are
    // hyphen-separated patterns of the date and time parts to show; FORMAT14 and FORMAT15 map to
    // the same pattern.
    HashMap dateTimeField=new HashMap();    
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT1),"monthnum-date-year");                            
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT2),"day-month-date-year");                           
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT3),"date-month-year");                                 
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT4),"month-date-year");                                 
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT5),"date-halfmonth-halfyear");                   
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT6),"month-halfyear" );                              
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT7),"halfmonth-halfyear");                           
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT8),"monthnum-date-year-hour-min-ampm");       
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT9),"monthnum-date-year-hour-min-sec-ampm");   
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT10),"hour-min");                                          
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT11),"hour-min-sec");                                     
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT12),"hour-min-ampm");                               
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT13),"hour-min-sec-ampm");              
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT14),"year-monthnum-date");
    dateTimeField.put( String.valueOf(Fields.PortionField.DateTimeField.FORMAT15),"year-monthnum-date");
    constMap.put( "DateTimeField",dateTimeField);

   } 
   
   public static void setScreenType(HashMap constMap){
      // Every screen type keeps width 960 and takes its height from its aspect ratio: 960*3/4 =
      // 720, 960*9/16 = 540, 960*10/16 = 600.
      HashMap screnType=new HashMap();
      
      HashMap size=new HashMap();
      size.put("width",960);
      size.put("height",720);
      screnType.put(String.valueOf(PageSetupProtos.PageSetup.ScreenType.FOUR_BY_THREE),size);
      
      HashMap size1=new HashMap();
      size1.put("width",960);
      size1.put("height",540);
      screnType.put(String.valueOf(PageSetupProtos.PageSetup.ScreenType.SIXTEEN_BY_NINE),size1);
      
      HashMap size2=new HashMap();
      size2.put("width",960);
      size2.put("height",600);
      screnType.put(String.valueOf(PageSetupProtos.PageSetup.ScreenType.SIXTEEN_BY_TEN),size2);
      
      constMap.put("ScreenType",screnType); 
       
   }
    /**
     * This API is used to save the input binary stream as a 
     * file in the provided path and file name
     * @param path
     * @param fileName
     * @param is
     * @throws Exception 
     */
    public static void saveBinaryFile(String path, String fileName, ByteArrayInputStream is)throws Exception{
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File f = new File(path);
            if(!f.exists()){
               f.mkdirs();
            }
            // path and fileName are joined with no separator, so a non-empty path must end in one;
            // e.g. "out/" and "a.js" give out/a.js, while "out" would give outa.js.
            fos = new FileOutputStream(new File(path+fileName));
            // For a ByteArrayInputStream, available() is the count of unread bytes, so the single
            // read below copies the whole remaining buffer into b.
            int length = is.available();
            byte[] b = new byte[length];
            is.read(b, 0, length);
            fos.write(b, 0, length);
        } catch(Exception e) {
            // Write failures reach the caller; only failures while closing are logged in the
            // finally block.
            throw e;
        }
        finally{
            if(fos !=null){
                try {
                    fos.close();
                }catch(Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
            if(bos !=null){
                try {
                    bos.close();
                }catch(Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
        }
    }
    
}
