/*
 * Links each announcement category number to a service name string and back, using two static maps
 * filled once when the enum class loads; a lookup by either key returns null when no constant
 * matches.
 */
package com.zoho.show.server.enums;

import java.util.HashMap;

public enum AnnouncementCategory {

	DEFAULT(0,"DEFAULT"), TEAMDRIVE(1,"TEAMDRIVE"), WORKPLACE(2,"WORKPLACE"),ZOHOONE(3,"ZOHOONE");

	private final int category;
	private final String serviceName;
	/**
	 * These maps are filled in the static block, not in the constructor, because static fields are
	 * set up only after every constant has been built.
	 */
	private static HashMap<Integer,String> serviceNameForCategory=new HashMap<Integer,String>();
	private static HashMap<String,Integer> categoryForServiceName=new HashMap<String,Integer>();
	AnnouncementCategory(int category, String serviceName){
		this.category=category;
		this.serviceName=serviceName;
	}
	
	public int getCategory() {
		return this.category;
	}
	
	public String getServiceName() {
		return this.serviceName;
	}
	
	static {
		AnnouncementCategory[] announcementCategories=values();
		for (AnnouncementCategory announcementCategory:announcementCategories) {
			serviceNameForCategory.put(announcementCategory.getCategory(),announcementCategory.getServiceName());
			categoryForServiceName.put(announcementCategory.getServiceName(), announcementCategory.getCategory());
		}
	}
	public static Integer getCategoryForServiceName(String serviceName) {
		return categoryForServiceName.get(serviceName);
	}
	/**
	 * For example, 3 gives "ZOHOONE", while 4 gives null.
	 */
	public static String getServiceNameForCategory(Integer category) {
		return serviceNameForCategory.get(category);
	}
}
