package com.adventnet.zohoshow;

/**
 *
 *   presenters of the broadcast and the users viewing the broadcast
 *
 */
public final class BROADCASTUSERS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private BROADCASTUSERS(){}
  public static final String TABLE="BroadCastUsers";

  /**
   *  ID of the entry
   */
  public static final String BROADCAST_USER_ID="BROADCAST_USER_ID";
  public static final int BROADCAST_USER_ID_IDX = 1;


  /**
   *  Broadcast Id of broadcast session
   */
  public static final String BROADCAST_ID="BROADCAST_ID";
  public static final int BROADCAST_ID_IDX = 2;


  /**
   *  zuid of the users mapped
   */
  public static final String USER_ID="USER_ID";
  /**
   * USER_ID holds a zuid even though the column name says USER_ID, not ZUID.
   */
  public static final int USER_ID_IDX = 3;


  /**
   *  name of the users mapped
   */
  public static final String NAME="NAME";
  public static final int NAME_IDX = 4;


  /**
   *  role of the users
   */
  public static final String ROLE="ROLE";
  public static final int ROLE_IDX = 5;


  /**
   *  status of users
   */
  public static final String STATUS="STATUS";
  /**
   * STATUS is the last column at position 6, so a new column would take 7.
   */
  public static final int STATUS_IDX = 6;


}
