/*
 * Supplies the two publishing beans through one lazily created shared instance. Each getter looks
 * up its bean by constant name together with the given database space string and casts it to the
 * expected interface.
 */
package com.adventnet.zoho.show.server.db.api.publish;

import com.adventnet.mfw.bean.BeanUtil;

public class ShowPublishAPI 
{
	private static ShowPublishAPI showPublishAPI = null;
	public static final String PUBLISH_APINAME = "PublishAPI";//No I18N
	public static final String PUBLISH_NT_APINAME = "PublishNTAPI";//No I18N
	public static ShowPublishAPI getInstance()
	{
		if(showPublishAPI == null)
		{
			showPublishAPI = new ShowPublishAPI();
		}
		return showPublishAPI;
	}
	
	/**
	 * A lookup result of another type makes the cast throw ClassCastException.
	 */
	public PublishAPI getPublishAPI( String dbSpace ) throws Exception
	{
		return (PublishAPI)BeanUtil.lookup(PUBLISH_APINAME, dbSpace );
	} 
	
	public PublishNTAPI getPublishNTAPI( String dbSpace ) throws Exception
	{
		return (PublishNTAPI)BeanUtil.lookup(PUBLISH_NT_APINAME, dbSpace );
	} 
}
