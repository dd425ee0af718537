/*
 * Names the AnnouncementFeatures table and its nine columns, pairing each column name with an
 * index numbered from 1 in column order, for code that reads row values by position.
 */
package com.adventnet.zohoshow;

public final class ANNOUNCEMENTFEATURES
{
  /**
   * Private constructor keeps this holder of static constants from being instantiated.
   */
  private ANNOUNCEMENTFEATURES(){}
  public static final String TABLE="AnnouncementFeatures";

  public static final String FEATURE_ID="FEATURE_ID";
  public static final int FEATURE_ID_IDX = 1;


  /**
   * Same column name as the first column of the Announcements table.
   */
  public static final String ANNOUNCEMENT_ID="ANNOUNCEMENT_ID";
  public static final int ANNOUNCEMENT_ID_IDX = 2;


  public static final String TEXT="TEXT";
  public static final int TEXT_IDX = 3;


  public static final String SAMPLE_LINK="SAMPLE_LINK";
  public static final int SAMPLE_LINK_IDX = 4;


  public static final String HELP_LINK="HELP_LINK";
  public static final int HELP_LINK_IDX = 5;


  public static final String IMAGE_LINK="IMAGE_LINK";
  public static final int IMAGE_LINK_IDX = 6;


  public static final String CREATED_DATE="CREATED_DATE";
  public static final int CREATED_DATE_IDX = 7;


  public static final String EXPIRY_DATE="EXPIRY_DATE";
  public static final int EXPIRY_DATE_IDX = 8;


  public static final String TIME_ZONE="TIME_ZONE";
  public static final int TIME_ZONE_IDX = 9;


}
