package com.adventnet.zohoshow;

/**
 *
 *  Holds the add-on manifest details installed for an add-on
 *
 */
public final class ADDONMANIFESTDETAILS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private ADDONMANIFESTDETAILS(){}
  public static final String TABLE="AddOnManifestDetails";

  /**
   *  ID of the add-on
   */
  public static final String ADDON_ID="ADDON_ID";
  public static final int ADDON_ID_IDX = 1;


  /**
   *  Zapp id of the add-on
   */
  public static final String ZAPP_ID="ZAPP_ID";
  public static final int ZAPP_ID_IDX = 2;


  /**
   *  Version of the add-on installed
   */
  public static final String VERSION="VERSION";
  public static final int VERSION_IDX = 3;


  /**
   * MANIFEST is the last column at position 4, so a new column would take 5.
   */
  public static final String MANIFEST="MANIFEST";
  public static final int MANIFEST_IDX = 4;


}
