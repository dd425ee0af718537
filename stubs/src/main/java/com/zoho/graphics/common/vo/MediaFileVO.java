/* Stand-in for the graphics library's description of a media file to add: its kind, name, extension, size, owner and content. */
package com.zoho.graphics.common.vo;

import java.io.InputStream;

public class MediaFileVO {

	private final int fileType;
	private final String fileName;
	private final String fileExtn;
	private final Long size;
	private final String parentId;
	private final int parentType;
	private final InputStream content;

	public MediaFileVO(int fileType, String fileName, String fileExtn, Long size, String parentId, int parentType, InputStream content) {
		this.fileType = fileType;
		this.fileName = fileName;
		this.fileExtn = fileExtn;
		this.size = size;
		this.parentId = parentId;
		this.parentType = parentType;
		this.content = content;
	}

	public int getFileType() { return fileType; }
	public String getFileName() { return fileName; }
	public String getFileExtn() { return fileExtn; }
	public Long getSize() { return size; }
	public String getParentId() { return parentId; }
	public int getParentType() { return parentType; }
	public InputStream getContent() { return content; }
}
