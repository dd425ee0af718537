package com.adventnet.zohoshow;

/**
 *
 *  Set of actions done in the admin console
 *
 */
public final class ADMINCONSOLEACTIONS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private ADMINCONSOLEACTIONS(){}
  public static final String TABLE="AdminConsoleActions";

  /**
   *  ID of the action performed
   */
  public static final String ACTION_ID="ACTION_ID";
  public static final int ACTION_ID_IDX = 1;


  /**
   *  zuid of the user performing the action
   */
  public static final String ZUID="ZUID";
  public static final int ZUID_IDX = 2;


  /**
   *  Type of the action performed
   */
  public static final String ACTION_TYPE="ACTION_TYPE";
  public static final int ACTION_TYPE_IDX = 3;


  /**
   * TIME sits at position 4, between ACTION_TYPE at 3 and ACTION_INFO at 5.
   */
  public static final String TIME="TIME";
  public static final int TIME_IDX = 4;


  /**
   *  Holds info related to the action
   */
  public static final String ACTION_INFO="ACTION_INFO";
  public static final int ACTION_INFO_IDX = 5;


}
