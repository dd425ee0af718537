/*
 * Hands out the broadcast-related services. Four are fetched with BeanUtil.lookup by bean name and
 * database space and cast to their interface. BroadCastDBFlowAPI is instead built directly as a
 * new BroadCastDBFlowAPIImpl. ShowDeliverAPI itself is kept as one lazily created static instance.
 */
package com.adventnet.zoho.show.server.db.api.deliver;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.show.server.db.api.deliver.internal.BroadCastDBFlowAPIImpl;

public class ShowDeliverAPI {

  private static ShowDeliverAPI showDeliverAPI = null ;

  /**
   * Creates the instance only while the static field is still null, then returns the stored one.
   */
  public static ShowDeliverAPI getInstance() {
    if (showDeliverAPI == null) {
      showDeliverAPI = new ShowDeliverAPI() ;
    }
    return showDeliverAPI ;
  }

  public ShowMoteSessionAPI getShowMoteSessionAPI(String dbname) throws Exception {
	  // The cast throws ClassCastException if the bean under that name is not a
	  // ShowMoteSessionAPI; the three lookups below work the same way.
	  return (ShowMoteSessionAPI) BeanUtil.lookup("ShowMoteSessionAPI", dbname);
  }

  public BroadcastAPI getBroadcastAPI(String dbSpace) throws Exception {
	  return (BroadcastAPI) BeanUtil.lookup("BroadcastAPI", dbSpace);
  }

  public BroadCastNewAPI getBroadcastNewAPI(String dbSpace) throws Exception {
	  return (BroadCastNewAPI) BeanUtil.lookup("BroadCastNewAPI", dbSpace);
  }

  public BroadCastDataAPI getBroadcastDataAPI(String dbSpace) throws Exception {
	  return (BroadCastDataAPI) BeanUtil.lookup("BroadCastDataAPI", dbSpace);
  }

  public BroadCastDBFlowAPI getBroadcastDBFlowAPI() {
	  // Takes no database space and does no lookup, so each call returns a separate instance.
	  return new BroadCastDBFlowAPIImpl();
  }
}
