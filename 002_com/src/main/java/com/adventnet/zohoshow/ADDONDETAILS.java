package com.adventnet.zohoshow;

/**
 *
 *  Holds the add-on details installed in an account
 *
 */
public final class ADDONDETAILS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private ADDONDETAILS(){}
  public static final String TABLE="AddOnDetails";

  /**
   *  ID of the add-on
   */
  public static final String ADDON_ID="ADDON_ID";
  public static final int ADDON_ID_IDX = 1;


  /**
   *  Installed zuid of the add-on
   */
  public static final String ZUID="ZUID";
  public static final int ZUID_IDX = 2;


  /**
   *  Version of the add-on installed
   */
  public static final String VERSION="VERSION";
  public static final int VERSION_IDX = 3;


  /**
   * INSTALLED_TIME, UPDATED_TIME, STATUS and ZAPP_ID continue the one-step numbering at positions
   * 4 through 7.
   */
  public static final String INSTALLED_TIME="INSTALLED_TIME";
  public static final int INSTALLED_TIME_IDX = 4;


  public static final String UPDATED_TIME="UPDATED_TIME";
  public static final int UPDATED_TIME_IDX = 5;


  public static final String STATUS="STATUS";
  public static final int STATUS_IDX = 6;


  /**
   * ZAPP_ID is the last column listed, so a new column would take position 8.
   */
  public static final String ZAPP_ID="ZAPP_ID";
  public static final int ZAPP_ID_IDX = 7;


}
