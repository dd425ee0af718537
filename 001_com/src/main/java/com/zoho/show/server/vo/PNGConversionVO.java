/*
 * Holds one image conversion job. It carries the image id, author, file extension and extra info;
 * scheduling and retry state; a block id and unique key; and optionally the image bytes as an
 * InputStream. One constructor sets the image, author, format and extra info. The other leaves
 * every field at its starting value for the setters to fill.
 */
package com.zoho.show.server.vo;

import java.io.InputStream;

public class PNGConversionVO {
    private String authorName;
    private Long imageId;
    private String fileExtn;
    private String additionalInfo;
    /**
     * status and retried start at -1 rather than 0, and scheduledTime starts at null. A fresh
     * object can therefore be told apart from one whose values were set to 0.
     */
    private int status = -1;
    private int retried = -1;
    private Long scheduledTime = null;
    private String blockId;
    private long uniqueKeyId;
    private InputStream imageFile;
    
    public PNGConversionVO(Long imageId, String authorName, String format, String additionalInfo) {
        this.imageId = imageId;
        this.authorName = authorName;
        // The format argument is stored as fileExtn, and getFileExtn returns it unchanged.
        this.fileExtn = format;
        this.additionalInfo = additionalInfo;
    }
    
    public PNGConversionVO() {
        
    }

    public String getAuthorName()
    {
        return authorName;
    }

    public void setAuthorName(String authorName)
    {
        this.authorName = authorName;
    }

    public Long getImageId()
    {
        return imageId;
    }

    public void setImageId(Long imageId)
    {
        this.imageId = imageId;
    }

    public String getAdditionalInfo()
    {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getRetried()
    {
        return retried;
    }

    public void setRetried(int retried)
    {
        this.retried = retried;
    }

    public Long getScheduledTime()
    {
        return scheduledTime;
    }

    public void setScheduledTime(Long scheduledTime)
    {
        this.scheduledTime = scheduledTime;
    }

    public String getFileExtn()
    {
        return fileExtn;
    }

    public void setFileExtn(String fileExtn)
    {
        this.fileExtn = fileExtn;
    }

    public String getBlockId()
    {
        return blockId;
    }

    public void setBlockId(String blockId)
    {
        this.blockId = blockId;
    }

    public long getUniqueKeyId()
    {
        return uniqueKeyId;
    }

    public void setUniqueKeyId(long uniqueKeyId)
    {
        this.uniqueKeyId = uniqueKeyId;
    }

    public InputStream getImageFile()
    {
        return imageFile;
    }

    /**
     * Stores the stream as given, without reading it. Whoever reads it through getImageFile
     * consumes it.
     */
    public void setImageFile(InputStream imageFile)
    {
        this.imageFile = imageFile;
    }
}
