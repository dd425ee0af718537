/*
 * Gives the "FeaturePolicySettings" table name and eight column constants with 1-based indices 1
 * to 8, so each column is available both as a string name and as a position.
 */
package com.adventnet.zohoshow;

public final class FEATUREPOLICYSETTINGS {

    private FEATUREPOLICYSETTINGS(){

    }

    public static final String TABLE = "FeaturePolicySettings";

    public static final String FEATURE_POLICY_SETTINGS_ID = "FEATURE_POLICY_SETTINGS_ID";

    public static final int FEATURE_POLICY_SETTINGS_ID_IDX = 1;

    public static final String FEATURE_ID = "FEATURE_ID";

    public static final int FEATURE_ID_IDX = 2;

    public static final String IS_FEATURE_ENABLED = "IS_FEATURE_ENABLED";

    public static final int IS_FEATURE_ENABLED_IDX = 3;

    /**
     * The added, last-modified and deleted time and actor columns occupy indices 4 to 8;
     * reordering them would shift each of these positions.
     */
    public static final String ADDED_TIME = "ADDED_TIME";

    public static final int ADDED_TIME_IDX = 4;

    public static final String ADDED_BY = "ADDED_BY";

    public static final int ADDED_BY_IDX = 5;

    public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

    public static final int LAST_MODIFIED_TIME_IDX = 6;

    public static final String LAST_MODIFIED_BY = "LAST_MODIFIED_BY";

    public static final int LAST_MODIFIED_BY_IDX = 7;

    public static final String DELETED_TIME = "DELETED_TIME";

    public static final int DELETED_TIME_IDX = 8;

}
