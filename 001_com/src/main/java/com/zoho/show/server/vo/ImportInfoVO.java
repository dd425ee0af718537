/*
 * Holds one import job as a mutable bean. It carries the import, document and unique-key ids; the
 * uploaded file's path, extension and upload time; status and retry count; and options such as
 * tags, notify, saved theme, mode, server id and description. Values are only stored and returned,
 * with nothing validated or derived.
 */
package com.zoho.show.server.vo;

/**
 * Model for SHOW import info.
 */
public class ImportInfoVO {

    /**
     * The ids are primitive longs, so an unset id reads as 0 rather than null.
     */
    private long importId;
    private long docId;
    private long uniqueKeyId;
    private String resourceId;
    private String authorName;
    private String filePath;
    private String tags;
    /**
     * status and retried are plain ints that start at 0. What their values mean is decided by the
     * code that writes them.
     */
    private int status;

    private int referrer;
    private String fileExtn;
    private String importInfo;
    /**
     * uploadTime is text, not a number, so comparing or sorting times needs parsing first.
     */
    private String uploadTime;
    private String blockId;
    private boolean notify;
    /**
     * saveImportedTheme is a String, not a boolean, so callers compare its text.
     */
    private String saveImportedTheme;
    private String importMode;
    private String serverId;
    private String description;
    private int retried;

    /**
     * Leaves every field at its Java default: 0, false or null. Callers fill the fields through
     * the setters, in any order.
     */
    public ImportInfoVO() {
    }

    public long getImportId() {
        return importId;
    }

    public long getDocId() {
        return docId;
    }

    public long getUniqueKeyId() {
        return uniqueKeyId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * The id setters take primitives, so passing in a boxed null throws on unboxing.
     */
    public void setImportId(long importId) {
        this.importId = importId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setUniqueKeyId(long uniqueKeyId) {
        this.uniqueKeyId = uniqueKeyId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReferrer() {
        return referrer;
    }

    public void setReferrer(int referrer) {
        this.referrer = referrer;
    }

    public String getFileExtn() {
        return fileExtn;
    }

    public void setFileExtn(String fileExtn) {
        this.fileExtn = fileExtn;
    }

    public String getImportInfo() {
        return importInfo;
    }

    public void setImportInfo(String importInfo) {
        this.importInfo = importInfo;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public String getSaveImportedTheme() {
        return saveImportedTheme;
    }

    public void setSaveImportedTheme(String saveImportedTheme) {
        this.saveImportedTheme = saveImportedTheme;
    }

    public String getImportMode() {
        return importMode;
    }

    public void setImportMode(String importMode) {
        this.importMode = importMode;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRetried() {
        return retried;
    }

    public void setRetried(int retried) {
        this.retried = retried;
    }
}
