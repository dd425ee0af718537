package com.adventnet.zohoshow;

/**
 *
 *  Account settings stored as name/value pairs
 *
 */
public final class ACCOUNTSETTINGS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private ACCOUNTSETTINGS(){}
  public static final String TABLE="AccountSettings";

  /**
   *  Unique ID for each record
   */
  public static final String NAME_ID="NAME_ID";
  /**
   * Column positions start at 1 and follow declaration order.
   */
  public static final int NAME_ID_IDX = 1;


  /**
   *  Key name
   */
  public static final String NAME="NAME";
  public static final int NAME_IDX = 2;


  /**
   *  Value of key
   */
  public static final String VALUE="VALUE";
  public static final int VALUE_IDX = 3;


}
