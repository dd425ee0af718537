/*
 * Names the Announcements table and its four columns, each column name paired with an index
 * numbered from 1.
 */
package com.adventnet.zohoshow;

public final class ANNOUNCEMENTS
{
  /**
   * Private constructor blocks instantiation, since every member is a static constant.
   */
  private ANNOUNCEMENTS(){}
  public static final String TABLE="Announcements";

  public static final String ANNOUNCEMENT_ID="ANNOUNCEMENT_ID";
  public static final int ANNOUNCEMENT_ID_IDX = 1;


  public static final String TITLE="TITLE";
  public static final int TITLE_IDX = 2;


  public static final String CREATED_DATE="CREATED_DATE";
  public static final int CREATED_DATE_IDX = 3;


  public static final String CATEGORY="CATEGORY";
  public static final int CATEGORY_IDX = 4;


}
