package com.adventnet.zohoshow;

/**
 * Three columns, numbered 1 to 3 in declaration order.
 */
public final class MEMBER_TEAM_MAPPING
{
private MEMBER_TEAM_MAPPING(){}

/**
 * This table name keeps its underscores, unlike the other table names in this package.
 */
public static final String TABLE="Member_Team_Mapping";

/* column constants */
public static final String MAPPING_ID = "MAPPING_ID";

/* column index */
public static final int MAPPING_ID_IDX = 1;

/* column constants */
public static final String ZUID = "ZUID";

/* column index */
public static final int ZUID_IDX = 2;

/* column constants */
public static final String TEAM_ID = "TEAM_ID";

/* column index */
public static final int TEAM_ID_IDX = 3;
}
