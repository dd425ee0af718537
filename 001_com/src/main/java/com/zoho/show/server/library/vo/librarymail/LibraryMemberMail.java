/*
 * Holds the details for one mail about a library member. The mailing kind and the recipient are
 * fixed at construction. The library, role and admin values are set afterwards through setters.
 */
package com.zoho.show.server.library.vo.librarymail;

public class LibraryMemberMail {
	
	private int libraryMemberMailingEnum;
	private String libraryName;
	/**
	 * currentRole and prevRole are plain ints that start at 0, so a mail built without calling
	 * setPrevRole reports a previous role of 0.
	 */
	private int currentRole;
	private int prevRole;
	/**
	 * adminZuid, libraryId and the Long fields stay null until their setters run; recipientZuid
	 * has no setter.
	 */
	private Long adminZuid;
	private Long recipientZuid;
	private int libraryType;
	private Long libraryId;
	
	public LibraryMemberMail(int libMemberMailEnum, Long recipientZUID){
		this.libraryMemberMailingEnum = libMemberMailEnum;
		this.recipientZuid = recipientZUID;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public int getCurrentRole() {
		return currentRole;
	}

	public void setCurrentRole(int currentRole) {
		this.currentRole = currentRole;
	}

	public int getLibraryMemberMailingEnum() {
		return libraryMemberMailingEnum;
	}

	public int getPrevRole() {
		return prevRole;
	}

	public void setPrevRole(int prevRole) {
		this.prevRole = prevRole;
	}

	public Long getAdminZuid() {
		return adminZuid;
	}

	public void setAdminZuid(Long adminZuid) {
		this.adminZuid = adminZuid;
	}

	public Long getRecipientZuid() {
		return recipientZuid;
	}

	public Long getLibraryId() {
		return libraryId;
	}

	public void setLibraryId(Long libraryId) {
		this.libraryId = libraryId;
	}

	public int getLibraryType() {
		return libraryType;
	}

	public void setLibraryType(int libraryType) {
		this.libraryType = libraryType;
	}
}
