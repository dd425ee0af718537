package com.adventnet.zohoshow;

/**
 * Three columns of OrgFeaturePolicy, at positions 1 to 3. ORG_ID and FEATURE_POLICY_SETTINGS_ID
 * are at 2 and 3.
 */
public final class ORGFEATUREPOLICY
{
private ORGFEATUREPOLICY(){}

public static final String TABLE="OrgFeaturePolicy";

/* column constants */
public static final String ORG_FEATURE_POLICY_ID = "ORG_FEATURE_POLICY_ID";

/* column index */
public static final int ORG_FEATURE_POLICY_ID_IDX = 1;

/* column constants */
public static final String ORG_ID = "ORG_ID";

/* column index */
public static final int ORG_ID_IDX = 2;

/* column constants */
public static final String FEATURE_POLICY_SETTINGS_ID = "FEATURE_POLICY_SETTINGS_ID";

/* column index */
public static final int FEATURE_POLICY_SETTINGS_ID_IDX = 3;
}
