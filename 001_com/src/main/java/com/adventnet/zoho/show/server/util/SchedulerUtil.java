/*
 * Chooses scheduler pool names from a file format and request flags, and deletes scheduler jobs in
 * batches. Each pool-name method picks a property key and returns ConfigurationUtil.getProperty
 * for that key, so the real pool name comes from configuration. The two-argument
 * getConversionPoolName passes referrer -1 to the three-argument form. Format checks run in a
 * fixed order, so the first matching branch wins.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.scheduler.JobScheduler;
import com.zoho.show.integration.common.util.ShowWorkspaceUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class SchedulerUtil {

    public static Logger logger = Logger.getLogger(SchedulerUtil.class.getName());

    /**
     * Any of the lazy, remote or integration flags selects the remote PDF key whatever
     * isThumbImage says. Only when all three are false does isThumbImage choose between the
     * thumbnail key and the plain PDF key.
     */
    public static String getPdfSchedulerPoolName(boolean isRemoteApi,boolean isLazyConversion,boolean isThumbImage,boolean isShowIntegResource){
        String poolNameKey=null;
        if(isLazyConversion||isRemoteApi||isShowIntegResource) {
            poolNameKey = "Scheduler_RemotePdf";
        }
        else{
            if(isThumbImage){
                poolNameKey = "Scheduler_ThumbImageGeneration";
            } else {
                poolNameKey = "Scheduler_Pdf";
            }
        }
        return ConfigurationUtil.getProperty(poolNameKey);
    }

     /**
      * Fewer than 100 ids go to a single delete call. Otherwise the ids are deleted in full
      * batches of 100, with a one-second sleep after each batch, and the remainder is deleted
      * last. For example, 250 ids give q = 2, deleting 0-99 and 100-199, then 200-249. When the
      * size is an exact multiple of 100, the final call gets an empty subList. A null pool name or
      * id list is only logged. An interrupted sleep propagates through throws Exception.
      */
     public static void deleteJobs(String poolName,List<Long> jobIds) throws Exception{
        if(poolName!=null && jobIds!=null){
            logger.log(Level.INFO,"The no of jobs to be removed is {0}",new String[]{String.valueOf(jobIds.size())});
            JobScheduler scheduler = JobScheduler.getInstance(poolName);
            int size=jobIds.size();
            if(size<100)
                scheduler.delete(jobIds);
            else{
                int n=100;
                int q=size/n;                
                for(int j=0;j<q;j++){
                    int start=j*n;
                    int end=start+n;                    
                    List<Long> subJobs=jobIds.subList(start,end);                    
                    scheduler.delete(subJobs);
                    Thread.sleep(1000);                    
                }        
                int start=n*q;
                int end=size;                    
                List<Long> subJobs=jobIds.subList(start,end);
                scheduler.delete(subJobs);
            }
        }
        else{
            logger.log(Level.INFO,"poolName is {0} jobIds null ? {1}",new String[]{poolName,String.valueOf(jobIds==null)});
        }
    }

    public static String getConversionPoolName(String format,boolean isRemoteApi){
        return getConversionPoolName(format,isRemoteApi,-1);
    }

    /**
     * Order matters. "none" and the OOXML pattern go to the PPTX import key. Next, zslides, zshow
     * and zip go to the integration key when the referrer is an integrated resource, and to the
     * mobile conversion key otherwise. After that come the binary and LibreOffice patterns, then
     * "pdf". Anything else falls back to the PPTX import key. A null format throws
     * NullPointerException at matcher.
     */
    public static String getConversionPoolName(String format,boolean isRemoteApi,int referrer){
        Matcher ooxmlMatcher = ConversionConstants.ooxmlExtnPattern.matcher(format);
        Matcher binaryMatcher = ConversionConstants.binaryExtnPattern.matcher(format);
        Matcher libreMatcher = ConversionConstants.libreOffExtnPattern.matcher(format);
        Boolean isShowFile=format.equals("zslides") || format.equals("zshow") || format.equals("zip");
        Boolean isIntegratedResource = ShowWorkspaceUtil.isIntegratedResource(referrer);
        
        if(format.equals("none")){
            return ConfigurationUtil.getProperty("Scheduler_ImportPptx");
        }
        else if(ooxmlMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_ImportPptx");
        }
        else if(isShowFile && isIntegratedResource){
            return ConfigurationUtil.getProperty("Scheduler_Integration_Jobs");
        }
        else if(isShowFile){
            return ConfigurationUtil.getProperty("Scheduler_MobileConversions");
        }
        else if(binaryMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_ImportPpt");
        }
        else if(libreMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_ImportODP");
        }else if(format.equals("pdf")) {           
            // PDF import reuses the PDF pool logic with lazy and thumbnail set to false, so a
            // remote API call or an integrated referrer picks the remote PDF key and anything else
            // picks the plain PDF key.
            return getPdfSchedulerPoolName(isRemoteApi,false,false,isIntegratedResource);
        }
        return ConfigurationUtil.getProperty("Scheduler_ImportPptx");
    }
    
    /**
     * Uses the same pattern order as the conversion lookup but has no show-format or PDF branches.
     * Unmatched formats fall back to the external PPTX import key.
     */
    public static String getExternalImportPoolName(String format){
        Matcher ooxmlMatcher = ConversionConstants.ooxmlExtnPattern.matcher(format);
        Matcher binaryMatcher = ConversionConstants.binaryExtnPattern.matcher(format);
        Matcher libreMatcher = ConversionConstants.libreOffExtnPattern.matcher(format);
        
        if(format.equals("none")){
            return ConfigurationUtil.getProperty("Scheduler_External_ImportPPTX");
        }
        else if(ooxmlMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_External_ImportPPTX");
        }
        else if(binaryMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_External_ImportPPT");
        }
        else if(libreMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_External_ImportODP");
        }
        return ConfigurationUtil.getProperty("Scheduler_External_ImportPPTX");
    }
    
    /**
     * The export counterpart of the external import lookup: the same checks in the same order,
     * with export keys and the external PPTX export key as the fallback.
     */
    public static String getExternalExportPoolName(String format){
        Matcher ooxmlMatcher = ConversionConstants.ooxmlExtnPattern.matcher(format);
        Matcher binaryMatcher = ConversionConstants.binaryExtnPattern.matcher(format);
        Matcher libreMatcher = ConversionConstants.libreOffExtnPattern.matcher(format);
        
        if(format.equals("none")){
            return ConfigurationUtil.getProperty("Scheduler_External_ExportPPTX");
        }
        else if(ooxmlMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_External_ExportPPTX");
        }
        else if(binaryMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_External_ExportPPT");
        }
        else if(libreMatcher.matches()){
            return ConfigurationUtil.getProperty("Scheduler_External_ExportODP");
        }
        return ConfigurationUtil.getProperty("Scheduler_External_ExportPPTX");
    }
}
