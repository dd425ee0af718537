/*
 * Declares the "FraudCheckResults" table name and its four column names, each with a 1-based
 * index, from FRAUD_CHECK_RESULTS_ID at 1 through REASON_FOR_FRAUD at 4, in declaration order.
 */
package com.adventnet.zohoshow;

public final class FRAUDCHECKRESULTS {

    private FRAUDCHECKRESULTS(){

    }

    public static final String TABLE = "FraudCheckResults";

    public static final String FRAUD_CHECK_RESULTS_ID = "FRAUD_CHECK_RESULTS_ID";

    public static final int FRAUD_CHECK_RESULTS_ID_IDX = 1;

    public static final String PUBLISH_REVIEW_ID = "PUBLISH_REVIEW_ID";

    public static final int PUBLISH_REVIEW_ID_IDX = 2;

    public static final String OWNER_SCORE = "OWNER_SCORE";

    public static final int OWNER_SCORE_IDX = 3;

    public static final String REASON_FOR_FRAUD = "REASON_FOR_FRAUD";

    public static final int REASON_FOR_FRAUD_IDX = 4;

}
