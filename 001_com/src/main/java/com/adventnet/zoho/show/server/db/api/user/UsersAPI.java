package com.adventnet.zoho.show.server.db.api.user;

import java.util.Collection;

/**
 * In UsersAPIImpl's paged queries, -1 as fromIndex or noOfDocsToShow means 0 (the first row) and
 * 100, and a daysOrWeeksCount of 0 keeps a one-week window.
 */
public interface UsersAPI{
  public Collection getUserData(Long ZUID,int fromIndex, int noOfDocsToShow,String daysOrWeeks,int daysOrWeeksCount) throws Exception;
  public Collection getUserDataByReferrer(String referrerVal,int fromIndex, int noOfDocsToShow,String daysOrWeeks,int daysOrWeeksCount) throws Exception;
  public Collection getReferrerDataOfNewUser(String referrerVal,int fromIndex, int noOfDocsToShow,String daysOrWeeks,int daysOrWeeksCount) throws Exception;
  public Collection getUserDataUsingZuid(Long ZUID) throws Exception;
}
