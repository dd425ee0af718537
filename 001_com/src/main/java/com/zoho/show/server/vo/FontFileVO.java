/*
 * Carries one font file: its name, extension, size and type, the id and type of its parent, and an
 * InputStream with the bytes. The constructor fixes all values, and they are exposed through
 * getters only.
 */
package com.zoho.show.server.vo;

import java.io.InputStream;

public class FontFileVO {

    String fontFileName;
    String fontFileExtn;
    Long fontFileSize;
    String parentId;
    int parentType;
    String fileType;
    InputStream fontFile;

    public FontFileVO(String file_type,String fileName, String fileExtn, Long fileSize, String parentID, int parent_type,InputStream is) {
        this.fileType = file_type;
        this.fontFileName = fileName;
        this.fontFileExtn = fileExtn;
        this.fontFileSize = fileSize;
        this.parentId = parentID;
        this.parentType = parent_type;
        // The stream is stored as given, without being read or buffered here. Whoever reads it
        // through getFontFile consumes it.
        this.fontFile = is;
    }

    public InputStream getFontFile() {
        return fontFile;
    }

    public int getParentType() {
        return parentType;
    }

    public Long getFontFileSize() {
        return fontFileSize;
    }

    public String getFontFileExtn() {
        return fontFileExtn;
    }

    public String getFontFileName() {
        return fontFileName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Prints only the file name and type, leaving out the size and the stream.
     */
    public String toString() {
        StringBuilder fontFileVoStr = new StringBuilder();
        fontFileVoStr.append("Font file name = ").append(this.fontFileName);
        fontFileVoStr.append("; Font file type = ").append(this.fileType);
        return fontFileVoStr.toString();
    }
}
