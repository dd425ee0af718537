/*
 * Hands out named service beans for listing, templates, slide templates and announcements through
 * one shared accessor object. Callers take the instance from getInstance, then ask for the
 * interface they need. Each getter does a fresh BeanUtil lookup by its constant name.
 */
package com.adventnet.zoho.show.server.db.api.listing;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.show.server.announcements.api.AnnouncementAPI;

public class ShowListingAPI
{
	private static ShowListingAPI showListingAPI = null;
	public static final String LISTING_APINAME = "ListingAPI";//No I18N
	public static final String TEMPLATE_APINAME = "TemplateAPI";//No I18N
	public static final String SLIDE_TEMPLATE_APINAME = "SlideTemplateAPI";//No I18N
	public static final String ANNOUNCEMENT_API_NAME = "AnnouncementAPI";//No I18N

	/**
	 * Creates the object on the first call that finds the field null and returns the stored one
	 * after that.
	 */
	public static ShowListingAPI getInstance()
	{
		if(showListingAPI == null)
			showListingAPI = new ShowListingAPI();
		return showListingAPI;
	}

	/**
	 * Passes the user id as a second lookup argument, whereas the overload below looks up by name
	 * alone. A bean that does not implement ListingAPI makes the cast throw ClassCastException.
	 */
	public ListingAPI getListingAPI(String aUserId) throws Exception
	{
		ListingAPI listingAPI = (ListingAPI)BeanUtil.lookup(LISTING_APINAME, aUserId);

		return listingAPI;
	} 

	public ListingAPI getListingAPI() throws Exception
	{
		ListingAPI listingAPI = (ListingAPI)BeanUtil.lookup(LISTING_APINAME);

		return listingAPI;
	}

	public TemplateAPI getTemplateAPI() throws Exception {
		TemplateAPI templateAPI = (TemplateAPI) BeanUtil.lookup(TEMPLATE_APINAME);
		
		return templateAPI;
	}
	public SlideTemplateAPI getSlideTemplateAPI() throws Exception {
		SlideTemplateAPI templateAPI = (SlideTemplateAPI) BeanUtil.lookup(SLIDE_TEMPLATE_APINAME);
		
		return templateAPI;
	}
	
	public AnnouncementAPI getAnnouncementAPI(String aUserId) throws Exception {
		return (AnnouncementAPI) BeanUtil.lookup(ANNOUNCEMENT_API_NAME, aUserId);
	}
}
