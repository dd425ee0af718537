package com.adventnet.zohoshow;

/**
 * This table Stores the information about 
 * reason for the file to be spam.
 */
public final class SPAMCHECKRESULTS
{
    /**
     * Only static constants live here; the private constructor keeps the class from being
     * instantiated.
     */
    private SPAMCHECKRESULTS()
    {
        //This class cannot be instantiated
    }
    /**
     * Four columns follow, at positions 1 to 4. A column added after REASON_FOR_SPAM leaves
     * existing positions as they are. One inserted earlier shifts RESULT_TYPE and REASON_FOR_SPAM
     * from 3 and 4 to 4 and 5.
     */
    public static final String TABLE = "SpamCheckResults";

    /**
    * This field stores the unique id for spam check.
    **/
    public static final String SPAM_CHECK_RESULTS_ID = "SPAM_CHECK_RESULTS_ID";

    /**
    * The index position of the column SPAM_CHECK_RESULTS_ID in the table.
    */
    public static final int SPAM_CHECK_RESULTS_ID_IDX = 1;

    /**
    * This is a reference field which refer to the id of PUBLICRESOURCEREVIEW table.
    **/
    public static final String PUBLISH_REVIEW_ID = "PUBLISH_REVIEW_ID";

    /**
    * The index position of the column PUBLISH_REVIEW_ID in the table.
    */
    public static final int PUBLISH_REVIEW_ID_IDX = 2;

    /**
    * This field stores the result type for not whether the file is spam.
    **/
    public static final String RESULT_TYPE = "RESULT_TYPE";

    /**
    * The index position of the column RESULT_TYPE in the table.
    */
    public static final int RESULT_TYPE_IDX = 3;

    /**
    * This field stores the reason for the file to be spam.
    **/
    public static final String REASON_FOR_SPAM = "REASON_FOR_SPAM";

    /**
    * The index position of the column REASON_FOR_SPAM in the table.
    */
    public static final int REASON_FOR_SPAM_IDX = 4;

}
