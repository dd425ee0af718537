/*
 * Describes one export request: the document, the version resource, the target format, and whether
 * the published version is wanted. It also carries a derived access type, a size and an optional
 * conversionInfo JSON. The first constructor takes the request as given and leaves size at -1. The
 * second copies an existing request and adds a known size, from which isLarge is derived. The
 * fields are public, so code can also read or write them directly.
 */
package com.zoho.show.server.vo;

import org.json.JSONObject;

public class ExportInfoVO
{
    public static final int USER_ACCESS_TYPE_OWNER = 0;
    public static final int USER_ACCESS_TYPE_PUBLIC = 1;
    
    public long docId;
    public String rsrcVersionId;
    public String format;
    public boolean isPublishedVersion;
    public int userAccessType;
    public boolean isLarge;
    /**
     * -1 means the size is not known yet.
     */
    public long size = -1;
    public JSONObject conversionInfo;
    
    public ExportInfoVO(Long docId, String rsrcVersionId, String format, boolean isPublishedVersion)
    {
        this.docId = docId;
        this.rsrcVersionId = rsrcVersionId;
        this.format = format;
        this.isPublishedVersion = isPublishedVersion;
        // This must follow the isPublishedVersion assignment, because getUserAccessType reads that
        // field. docId is unboxed from a Long, so a null docId throws NullPointerException.
        this.userAccessType = this.getUserAccessType();
    }

    public ExportInfoVO(ExportInfoVO exportInfoVO, long size)
    {
        this.docId = exportInfoVO.getDocId();
        this.rsrcVersionId = exportInfoVO.getRsrcVersionId();
        this.format = exportInfoVO.getFormat();
        this.isPublishedVersion = exportInfoVO.isPublishedVersion();
        this.userAccessType = exportInfoVO.getUserAccessType();
        // Example: 62,914,560 bytes (60 MB) gives false, and one byte more gives true.
        // conversionInfo is not copied and starts null.
        this.isLarge = isLarge(size);
        this.size = size;
    }

    public long getDocId()
    {
        return docId;
    }

    public String getRsrcVersionId()
    {
        return rsrcVersionId;
    }

    public String getFormat()
    {
        return format;
    }
    
    public long getSize()
    {
        return size;
    }

    public boolean isPublishedVersion()
    {
        return isPublishedVersion;
    }
    
    public boolean isLarge()
    {
        return isLarge;
    }

    /**
     * Derived from isPublishedVersion on every call, not read from the userAccessType field. A
     * direct write to that field is therefore not seen here.
     */
    public int getUserAccessType()
    {
        if(this.isPublishedVersion)
        {
            return USER_ACCESS_TYPE_PUBLIC;
        }
        else
        {
            return USER_ACCESS_TYPE_OWNER;
        }
    }
    
    public JSONObject getConversionInfo()
    {
        return conversionInfo;
    }
    
    public void setConversionInfo(JSONObject conversionInfo)
    {
        this.conversionInfo = conversionInfo;
    }
    
    private boolean isLarge(long size)
    {  
        return (size > 1024 * 1024 * 60L);
    }
    
    @Override
    public String toString()
    {
        StringBuffer stBuf = new StringBuffer();
        stBuf.append("DocId = ");
        stBuf.append(this.docId);
        stBuf.append("    RsrcVersionId = ");
        stBuf.append(this.rsrcVersionId);
        stBuf.append("    Format = ");
        stBuf.append(this.format);
        stBuf.append("    IsPublishedVersion = ");
        stBuf.append(this.isPublishedVersion);
        return stBuf.toString();
    }

    /**
     * Changes only size. isLarge keeps the value set at construction.
     */
    public void setSize(long size) {
        this.size = size;
    }
}
