/*
 * Reads rows of the UserDetails table from the persistence named by
 * RemoteAPIConstants.getPublicAuthorName() and returns them as a list of maps via QueryUtil. Paged
 * queries filter DATE against dateValue's window plus NEW_USER, and optionally ZUID or REFERRER.
 * getQuery builds these for getUserData and getUserDataByReferrer, while getReferrerDataOfNewUser
 * builds an equivalent new-user query inline. getUserDataUsingZuid filters only by ZUID, with no
 * date window or range.
 */
package com.adventnet.zoho.show.server.db.api.user.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.zoho.show.officeapi.util.RemoteAPIConstants;
import com.adventnet.zoho.show.server.db.api.user.UsersAPI;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;

import java.util.Collection;

public class UsersAPIImpl implements UsersAPI{
  
  public UsersAPIImpl(){
  }
  
  /**
   * @param referrer
   * @param fromIndex
   * @param noOfDocsToShow
   * @param daysOrWeeks
   * @param daysOrWeeksCount
   */
  public Collection getReferrerDataOfNewUser(String referrer,int fromIndex, int noOfDocsToShow,String daysOrWeeks,int daysOrWeeksCount) throws Exception{
    
    SelectQuery query = new SelectQueryImpl(new Table("UserDetails"));
    
    Persistence persistence = GraphicsPersistence.getInstance().getPersistence(RemoteAPIConstants.getPublicAuthorName());
    
    query.addSelectColumn(new Column("UserDetails","*"));
    
    Long dateVal = dateValue(daysOrWeeks,daysOrWeeksCount);
    Criteria cri = new Criteria(new Column("UserDetails","DATE"), dateVal, 5);
    
    // Always asks for new users with this referrer, the same filter getQuery builds when newUser
    // is true.
    cri = cri.and(new Criteria(new Column("UserDetails","NEW_USER"), true,0));
    cri = cri.and(new Criteria(new Column("UserDetails","REFERRER"), referrer,0));
    
    query.setCriteria(cri);
    // Newest first: the DATE sort is built with its ascending flag false.
    query.addSortColumn(new SortColumn(new Column("UserDetails","DATE"),false));
    // Only -1 is replaced; any other negative value reaches Range unchanged.
    query.setRange(new Range(fromIndex == -1 ? 0 : fromIndex, noOfDocsToShow == -1 ? 100 : noOfDocsToShow));
    
    DataObject data = persistence.get(query);
    
    return QueryUtil.getRowsAsListOfMaps("UserDetails", data);
  }
  
  /**
   * @param ZUID
   * @param fromIndex
   * @param noOfDocsToShow
   * @throws java.lang.Exception
   */
  public Collection getUserData(Long ZUID,int fromIndex, int noOfDocsToShow,String daysOrWeeks,int daysOrWeeksCount) throws Exception{
    
    // newUser false means getQuery adds no sort column, so the query leaves the row order unset.
    SelectQuery query = getQuery(ZUID,false,null,fromIndex,noOfDocsToShow,daysOrWeeks,daysOrWeeksCount);
    
    Persistence persistence = GraphicsPersistence.getInstance().getPersistence(RemoteAPIConstants.getPublicAuthorName());
    
    DataObject data = persistence.get(query);
    
    return QueryUtil.getRowsAsListOfMaps("UserDetails", data);
  }
  
  /**
   * @param referrer
   * @param fromIndex
   * @param noOfDocsToShow
   * @throws java.lang.Exception
   */
  public Collection getUserDataByReferrer(String referrer,int fromIndex, int noOfDocsToShow,String daysOrWeeks,int daysOrWeeksCount) throws Exception{
    
    SelectQuery query = getQuery(null,true,referrer,fromIndex,noOfDocsToShow,daysOrWeeks,daysOrWeeksCount);
    
    Persistence persistence = GraphicsPersistence.getInstance().getPersistence(RemoteAPIConstants.getPublicAuthorName());
    
    DataObject data = persistence.get(query);
    
    return QueryUtil.getRowsAsListOfMaps("UserDetails", data);
  }
  
  /**
   * Function used to get a select query
   * @param ZUID
   * @param newUser
   * @param referrer
   * @param fromIndex
   * @param noOfDocsToShow
   */
  public SelectQuery getQuery(Long ZUID,boolean newUser,String referrer,int fromIndex, int noOfDocsToShow,String daysOrWeeks,int daysOrWeeksCount) throws Exception{
    
    SelectQuery query = new SelectQueryImpl(new Table("UserDetails"));
    
    query.addSelectColumn(new Column("UserDetails","*"));
    
    Long dateVal = dateValue(daysOrWeeks,daysOrWeeksCount);
    
    Criteria cri = new Criteria(new Column("UserDetails","DATE"), dateVal, 5);
    // NEW_USER is always constrained, so getUserData only sees rows where it is false and
    // getUserDataByReferrer only rows where it is true.
    cri = cri.and(new Criteria(new Column("UserDetails","NEW_USER"), newUser,0));
    
    if(ZUID != null){
      cri = cri.and(new Criteria(new Column("UserDetails","ZUID"), ZUID,0));
    }
    if(referrer != null){
      cri = cri.and(new Criteria(new Column("UserDetails","REFERRER"), referrer,0));
    }
    // Only new-user queries get the newest-first DATE sort.
    if(newUser){
      SortColumn column = new SortColumn(new Column("UserDetails","DATE"),false); 
      query.addSortColumn(column);
    }
    query.setCriteria(cri);
    
    // -1 selects the defaults: start at the first row (index 0) and return 100 rows.
    if(fromIndex== -1){
      fromIndex = 0;
    }
    if(noOfDocsToShow == -1){
      noOfDocsToShow = 100;
    }
    Range range = new Range(fromIndex,noOfDocsToShow);
    query.setRange(range);
    return query;
  }
  
  /**
   * Start time of the lookup window; defaults to one week back.
   * @param daysOrWeeks
   * @param daysOrWeeksCount
   */
  private Long dateValue(String daysOrWeeks,int daysOrWeeksCount) throws Exception{
    Long curTime = System.currentTimeMillis();
    // 7*24*60*60*1000 is 604,800,000, which fits in an int, so the default one-week window is
    // exact. It stays in place when daysOrWeeks is null or the count is 0.
    Long dateVal = curTime - (7*24*60*60*1000);
    if(daysOrWeeks != null){
      if(daysOrWeeksCount == 0){       
      }else{
        if(daysOrWeeks.equals("week") || daysOrWeeks.equals("weeks")){
          // Week counts are capped at 4, so ("weeks", 6) reaches back 28 days; other unit strings
          // skip the cap.
          daysOrWeeksCount = daysOrWeeksCount > 4 ? 4 : daysOrWeeksCount;
        }
        if(daysOrWeeks.equals("days") || daysOrWeeks.equals("day")){
          // The 24L forces long arithmetic: 30 days is 2,592,000,000 ms, beyond the int range.
          dateVal = curTime - ((daysOrWeeksCount)*24L*60*60*1000);   
        }else{
          // Any unit other than day or days, including unrecognised text, counts as weeks. So
          // ("month", 6) reaches back 42 days, and a negative count gives a start time in the
          // future.
          dateVal = curTime - ((daysOrWeeksCount*7L)*24*60*60*1000);   
        }
      }
    }
    return dateVal;
  }
  
  /**
   * @param ZUID
   */
  public Collection getUserDataUsingZuid(Long ZUID) throws Exception{
    
    SelectQuery query = new SelectQueryImpl(new Table("UserDetails"));
    
    query.addSelectColumn(new Column("UserDetails","*"));
    // No date window, NEW_USER filter or range applies here, so every row for the ZUID is
    // returned.
    Criteria cri = new Criteria(new Column("UserDetails","ZUID"), ZUID,0);
    query.setCriteria(cri);
    Persistence persistence = GraphicsPersistence.getInstance().getPersistence(RemoteAPIConstants.getPublicAuthorName());
    DataObject data = persistence.get(query);
    return QueryUtil.getRowsAsListOfMaps("UserDetails", data);
  }
}
