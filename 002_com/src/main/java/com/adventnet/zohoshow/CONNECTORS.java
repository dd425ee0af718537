package com.adventnet.zohoshow;

/**
 *
 * The table is created to store OAuth details (client_id and client_secret) of a connector
 *	
 */
public final class CONNECTORS
{
  /**
   * Holds constants only, so the private constructor prevents instances.
   */
  private CONNECTORS(){}
  public static final String TABLE="Connectors";

  /**
   *  Holds a primary key of the table.
   */
  public static final String CONNECTION_ID="CONNECTION_ID";
  public static final int CONNECTION_ID_IDX = 1;


  /**
   *  Name of the connection
   */
  public static final String CONNECTION_NAME="CONNECTION_NAME";
  public static final int CONNECTION_NAME_IDX = 2;


  /**
   *  zuid of the connector owner
   */
  public static final String OWNER_ZUID="OWNER_ZUID";
  public static final int OWNER_ZUID_IDX = 3;


  /**
   *  Display name of the Connector
   */
  public static final String DISPLAY_NAME="DISPLAY_NAME";
  /**
   * Each plain column is followed by its encrypted form at the next position: DISPLAY_NAME at 4
   * and ENCRYPTED_DISPLAY_NAME at 5.
   */
  public static final int DISPLAY_NAME_IDX = 4;


  /**
   *  Encrypted display_name
   */
  public static final String ENCRYPTED_DISPLAY_NAME="ENCRYPTED_DISPLAY_NAME";
  public static final int ENCRYPTED_DISPLAY_NAME_IDX = 5;


  /**
   *  Auth type of the connection
   */
  public static final String AUTH_TYPE="AUTH_TYPE";
  public static final int AUTH_TYPE_IDX = 6;


  /**
   *  Client id obtained from Connection
   */
  public static final String CLIENT_ID="CLIENT_ID";
  /**
   * CLIENT_ID at 7 is paired with ENCRYPTED_CLIENT_ID at 8, so inserting a column between them
   * would break the pairing.
   */
  public static final int CLIENT_ID_IDX = 7;


  /**
   *  Encrypted client_id
   */
  public static final String ENCRYPTED_CLIENT_ID="ENCRYPTED_CLIENT_ID";
  public static final int ENCRYPTED_CLIENT_ID_IDX = 8;


  /**
   *  client_secret of the Connection
   */
  public static final String CLIENT_SECRET="CLIENT_SECRET";
  /**
   * CLIENT_SECRET at 9 is paired with ENCRYPTED_CLIENT_SECRET at 10, following the same
   * plain-then-encrypted order.
   */
  public static final int CLIENT_SECRET_IDX = 9;


  /**
   *  Encrypted client_secret
   */
  public static final String ENCRYPTED_CLIENT_SECRET="ENCRYPTED_CLIENT_SECRET";
  public static final int ENCRYPTED_CLIENT_SECRET_IDX = 10;


  /**
   *  Holds authorization end point
   */
  public static final String AUTHORIZE_URL="AUTHORIZE_URL";
  /**
   * The three URL columns AUTHORIZE_URL, ACCESSTOKEN_URL and REVOKETOKEN_URL run consecutively at
   * positions 11 to 13.
   */
  public static final int AUTHORIZE_URL_IDX = 11;


  /**
   *  AccessTokenServerUrl of connection
   */
  public static final String ACCESSTOKEN_URL="ACCESSTOKEN_URL";
  public static final int ACCESSTOKEN_URL_IDX = 12;


  /**
   *  RevokedToken Url of the connection
   */
  public static final String REVOKETOKEN_URL="REVOKETOKEN_URL";
  public static final int REVOKETOKEN_URL_IDX = 13;


  /**
   *  Scopes of connector
   */
  public static final String SCOPES="SCOPES";
  public static final int SCOPES_IDX = 14;


  /**
   *  Type of the connector
   */
  public static final String TYPE="TYPE";
  /**
   * TYPE is the last column at position 15, so a new column would take 16.
   */
  public static final int TYPE_IDX = 15;


}
