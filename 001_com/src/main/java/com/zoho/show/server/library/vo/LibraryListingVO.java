/*
 * Carries the parameters of one library-listing request: space and user, library and the author's
 * member role, sort field and direction, item status and type, a from/limit window, an optional
 * ridList array, and flags for including files and draft listing. Every shorter constructor fills
 * its missing arguments with defaults and ends in the full constructor, which only stores the
 * values. Item type, ridList, the include-file flag, limit and the draft flag can be changed
 * afterwards through setters. The other fields keep their constructor values.
 */
package com.zoho.show.server.library.vo;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.library.enums.LibraryItemType;

public class LibraryListingVO {
	
	/**
	 * The fields are package-private, so classes in this package can read or write them directly
	 * without going through the getters and setters.
	 */
	String dbSpaceId;
	UserInfo userInfo;
	Long libraryId;
	int libraryMemberRoleOfAuthor;
	String author;
	boolean ascending;
	String sortByString;
	String libraryItemStatus;
	int from;
	int limit;
	String libraryItemType;
	String[] ridList;
	boolean includeFile;
	boolean isDraftListing;

	/**
	 * Defaults here: item type is the name of LibraryItemType.ALL, ridList is null, and
	 * includeFile and isDraftListing are false.
	 */
	public LibraryListingVO(String dbSpaceId, UserInfo userInfo, Long libraryId, int libraryMemberRoleOfAuthor, String author, boolean asc, String sortBy, String libraryItemStatus, int from, int limit) {
		this(dbSpaceId, userInfo, libraryId, libraryMemberRoleOfAuthor, author, asc, sortBy, libraryItemStatus, from, limit, LibraryItemType.ALL.getLibraryItemTypeName(), null, false,false);
	}

	/**
	 * Same defaults as the constructor above, except that the draft flag comes from the caller.
	 */
	public LibraryListingVO(String dbSpaceId, UserInfo userInfo, Long libraryId, int libraryMemberRoleOfAuthor, String author, boolean asc, String sortBy, String libraryItemStatus, int from, int limit, boolean isDraftListing) {
		this(dbSpaceId, userInfo, libraryId, libraryMemberRoleOfAuthor, author, asc, sortBy, libraryItemStatus, from, limit, LibraryItemType.ALL.getLibraryItemTypeName(), null, false,isDraftListing);
	}

	/**
	 * Keeps the caller's item type but still sets ridList to null and includeFile to false.
	 */
	public LibraryListingVO(String dbSpaceId, UserInfo userInfo, Long libraryId, int libraryMemberRoleOfAuthor, String author, boolean asc, String sortBy, String libraryItemStatus, int from, int limit, String libraryItemType, boolean isDraftListing) {
		this(dbSpaceId, userInfo, libraryId, libraryMemberRoleOfAuthor, author, asc, sortBy, libraryItemStatus, from, limit, libraryItemType, null, false, isDraftListing);
	}

	public LibraryListingVO(String dbSpaceId, UserInfo userInfo, Long libraryId, int libraryMemberRoleOfAuthor, String author, boolean asc, String sortBy, String libraryItemStatus, int from, int limit, String libraryItemType, boolean includeFile, boolean isDraftListing) {
		this(dbSpaceId, userInfo, libraryId, libraryMemberRoleOfAuthor, author, asc, sortBy, libraryItemStatus, from, limit, libraryItemType, null, includeFile, isDraftListing);
	}

	/**
	 * Takes two hops. It calls the constructor that takes a type and a draft flag, passing false
	 * as the draft flag, and that constructor then sets ridList to null and includeFile to false.
	 */
	public LibraryListingVO(String dbSpaceId, UserInfo userInfo, Long libraryId, int libraryMemberRoleOfAuthor, String author, boolean asc, String sortBy, String libraryItemStatus, int from, int limit, String libraryItemType) {
		this(dbSpaceId, userInfo, libraryId, libraryMemberRoleOfAuthor, author, asc, sortBy, libraryItemStatus, from, limit, libraryItemType,false);
	}

	/**
	 * Stores each argument as given, with no checks. Null identifiers, a null type and negative
	 * from or limit values all pass through to whatever reads this object.
	 */
	public LibraryListingVO(String dbSpaceId, UserInfo userInfo, Long libraryId, int libraryMemberRoleOfAuthor, String author, boolean asc, String sortBy, String libraryItemStatus, int from, int limit, String libraryItemType, String[] ridList, boolean includeFile, boolean isDraftListing) {
		this.dbSpaceId = dbSpaceId;
		this.userInfo = userInfo;
		this.libraryId = libraryId;
		this.libraryMemberRoleOfAuthor = libraryMemberRoleOfAuthor;
		this.author = author;
		this.ascending = asc;
		this.sortByString = sortBy;
		this.libraryItemStatus = libraryItemStatus;
		this.from = from;
		this.limit = limit;
		this.libraryItemType = libraryItemType;
		this.ridList = ridList;
		this.includeFile = includeFile;
		this.isDraftListing= isDraftListing;
	}

	public String getDbSpaceId() {
		return dbSpaceId;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public Long getLibraryId() {
		return libraryId;
	}
	public int getLibraryMemberRoleOfAuthor() {
		return libraryMemberRoleOfAuthor;
	}
	public String getAuthor() {
		return author;
	}
	public boolean isAscending() {
		return ascending;
	}
	public String getSortByString() {
		return sortByString;
	}
	public String getLibraryItemStatus() {
		return libraryItemStatus;
	}
	public int getFrom() {
		return from;
	}
	public int getLimit() {
		return limit;
	}

	public String getLibraryItemType() {
		return libraryItemType;
	}

	/**
	 * Returns the stored array itself, so element changes made by one caller are seen by every
	 * later reader. It is null unless set by the full constructor or by setRidList.
	 */
	public String[] getRidList() {
		return ridList;
	}

	public boolean shouldIncludeFile() {
		return includeFile;
	}

	public void setLibraryItemType(String libraryItemType) {
		this.libraryItemType = libraryItemType;
	}

	public void setRidList(String[] ridList) {
		this.ridList = ridList;
	}

	public void setIncludeFile(boolean addDFSFile) {
		this.includeFile = addDFSFile;
	}

	/**
	 * limit is the only window value with a setter; from stays as constructed.
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isDraftListing() {
		return isDraftListing;
	}

	public void setDraftListing(boolean draftListing) {
		isDraftListing = draftListing;
	}
}
