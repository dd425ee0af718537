package com.adventnet.zohoshow;

/**
 *
 *  Invited people email Id of publicUser
 *
 */
public final class BROADCASTINVITEDUSERS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private BROADCASTINVITEDUSERS(){}
  public static final String TABLE="BroadCastInvitedUsers";

  /**
   *  ID of the entry
   */
  public static final String BROADCAST_INVITED_USER_ID="BROADCAST_INVITED_USER_ID";
  public static final int BROADCAST_INVITED_USER_ID_IDX = 1;


  /**
   *  Broadcast ID
   */
  public static final String BROADCAST_ID="BROADCAST_ID";
  public static final int BROADCAST_ID_IDX = 2;


  /**
   *  email id of the invited persons
   */
  public static final String EMAIL_ID="EMAIL_ID";
  /**
   * EMAIL_ID is the last column at position 3, so a new column would take 4.
   */
  public static final int EMAIL_ID_IDX = 3;


}
