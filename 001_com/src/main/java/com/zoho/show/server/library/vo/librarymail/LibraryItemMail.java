/*
 * Holds the details for one mail about a library item. The mailing kind and the recipient are
 * fixed at construction. Callers fill in the library, item and admin fields through setters before
 * the object is used.
 */
package com.zoho.show.server.library.vo.librarymail;

public class LibraryItemMail {

	/**
	 * Set only by the constructor and has no setter, the same as recipientZuid below.
	 */
	private int libraryItemMailingEnum;
	private String libraryName;
	private int libraryType;
	private Long libraryId;
	/**
	 * Int fields that are never set read as 0, and Long or String fields read as null. A reader
	 * therefore cannot tell an unset int from an explicit 0.
	 */
	private int libraryItemType;
	private int libraryItemStatus;
	private String libraryItemResourceId;
	private String libraryItemName;
	private Long adminZuid;
	private Long recipientZuid;

	public LibraryItemMail(int libItemMailEnum, Long recipientZUID){
		this.libraryItemMailingEnum = libItemMailEnum;
		this.recipientZuid = recipientZUID;
	}

	public int getLibraryItemMailingEnum() {
		return libraryItemMailingEnum;
	}
	public int getLibraryItemStatus() {
		return libraryItemStatus;
	}
	public void setLibraryItemStatus(int libraryItemStatus) {
		this.libraryItemStatus = libraryItemStatus;
	}
	public int getLibraryItemType() {
		return libraryItemType;
	}
	public void setLibraryItemType(int libraryItemType) {
		this.libraryItemType = libraryItemType;
	}
	public int getLibraryType() {
		return libraryType;
	}
	public void setLibraryType(int libraryType) {
		this.libraryType = libraryType;
	}
	public Long getLibraryId() {
		return libraryId;
	}
	public void setLibraryId(Long libraryId) {
		this.libraryId = libraryId;
	}
	public Long getAdminZuid() {
		return adminZuid;
	}
	public void setAdminZuid(Long adminZuid) {
		this.adminZuid = adminZuid;
	}
	public String getLibraryItemName() {
		return libraryItemName;
	}
	public void setLibraryItemName(String libraryItemName) {
		this.libraryItemName = libraryItemName;
	}
	public String getLibraryItemResourceId() {
		return libraryItemResourceId;
	}

	public void setLibraryItemResourceId(String libraryItemResourceId) {
		this.libraryItemResourceId = libraryItemResourceId;
	}

	public String getLibraryName() {
		return libraryName;
	}
	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}
	public Long getRecipientZuid() {
		return recipientZuid;
	}
}
