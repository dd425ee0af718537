/*
 * Holds one group's id, name, owner, organisation flag and added flag through setters and getters.
 * toString renders them as a brace-wrapped list of single-quoted values, with the name and owner
 * run through the private escape first.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.graphics.common.util.EncodingUtil;

import java.text.StringCharacterIterator;

public class GroupInfo {
	private long groupId = 0;
	public void setGroupId(long groupId){
		this.groupId = groupId;
	}
	
	public long getGroupId(){
		return groupId;
	}
	
	String groupName = null;
	public void setGroupName(String groupName){
		this.groupName = groupName;
	}
	
	public String getGroupName(){
		return groupName;
	}
	
	String groupOwner = null;
	public void setGroupOwner(String ownerName){
		groupOwner = ownerName;
	}
	
	public String getGroupOwner(){
		return groupOwner;
	}
	
	private boolean isOrgGroup = false;
	public void setIsOrgGroup(boolean isOrgGroup){
		this.isOrgGroup = isOrgGroup;
	}
	
	public boolean getIsOrgGroup(){
		return isOrgGroup;
	}
	
	private boolean isAdded = false;
	public void setGroupAdded(boolean added){
		isAdded = added;
	}
	
	public boolean getIsGroupAdded(){
		return isAdded;
	}
	
	/**
	 * Every value sits in single quotes, so escape backslashes quotes inside the name and owner.
	 * The flags print as true or false, and a null owner prints as the text null. The group name
	 * must be set before this is called, since escape is always applied to it.
	 */
	@Override
	public String toString() {
		StringBuffer stBuf = new StringBuffer();
		stBuf.append("{");
		stBuf.append("GROUP_ID");
		stBuf.append(":'");
		stBuf.append(getGroupId());
		stBuf.append("'");
		stBuf.append(",");
		stBuf.append("GROUP_NAME");
		stBuf.append(":'");
		stBuf.append(escape(getGroupName()));
		stBuf.append("'");
		stBuf.append(",");
		stBuf.append("ISORG_GROUP");
		stBuf.append(":'");
		stBuf.append(getIsOrgGroup());
		stBuf.append("'");
		stBuf.append(",");
		stBuf.append("GROUP_ADDED");
		stBuf.append(":'");
		stBuf.append(getIsGroupAdded());
		stBuf.append("'");
		stBuf.append(",");
		stBuf.append("GROUP_OWNER");
		stBuf.append(":'");
		stBuf.append(getGroupOwner() == null ? null : escape(getGroupOwner()));
		stBuf.append("'");
		stBuf.append("}");
		return stBuf.toString();
	}
	
	/**
	 * Backslashes single quotes and doubles backslashes, so O'Neil\x becomes O\'Neil\\x; that
	 * escaping runs before the result goes to EncodingUtil.replaceSpecialCharactersForDocName with
	 * false.
	 */
	private static String escape( String str ){
		StringBuffer result = new StringBuffer();
		StringCharacterIterator iterator = new StringCharacterIterator(str);
		char character =  iterator.current();
		
		while (character != StringCharacterIterator.DONE )
		{
			if (character == '\'') 
			{
				result.append("\\'");
			}
			else if(character == '\\')
			{
				result.append("\\\\");
			}
			else if(character == '"')
			{
				result.append("\"");
			}
			else 
			{
				result.append(character);
			}
			character = iterator.next();
		}
		String resultStr= result.toString();
		
		resultStr = EncodingUtil.replaceSpecialCharactersForDocName(resultStr, false);
		
		return resultStr;
	}


}
