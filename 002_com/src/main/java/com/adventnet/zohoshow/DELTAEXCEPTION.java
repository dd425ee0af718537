package com.adventnet.zohoshow;

/** 
 * Description of the Table DeltaException.
 * */
public final class DELTAEXCEPTION
{
    /**
     * Private so the class cannot be instantiated; it is a holder of constants.
     */
    private DELTAEXCEPTION()
    {
    }

    /**
     * Table name in mixed case. There are nine columns at positions 1 to 9. MODIFIED_BY at 4 is
     * followed by ENCRYPTED_MODIFIED_BY at 5. EXCEPTION_ID, AUTHOR_NAME and DOCUMENT_ID take 1 to
     * 3 here and in EARException, but the later columns differ: TIME is 8 here and 11 there.
     */
    public static final String TABLE = "DeltaException";

    /**
     * <p>/** <code>/** EXCEPTION_ID</code> Field.
     * <p>/**Unique key to refer the Exception</p>
     */
    public static final String EXCEPTION_ID = "EXCEPTION_ID";

    /**
     * The index position of the column EXCEPTION_ID in the table.
     */
    public static final int EXCEPTION_ID_IDX = 1;

    /**
     * <p>/** <code>/** AUTHOR_NAME</code> Field.
     */
    public static final String AUTHOR_NAME = "AUTHOR_NAME";

    /**
     * The index position of the column AUTHOR_NAME in the table.
     */
    public static final int AUTHOR_NAME_IDX = 2;

    /**
     * <p>/** <code>/** DOCUMENT_ID</code> Field.
     * <p>/**Document id of the deltaException</p>
     */
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
     * The index position of the column DOCUMENT_ID in the table.
     */
    public static final int DOCUMENT_ID_IDX = 3;

    /**
     * <p>/** <code>/** MODIFIED_BY</code> Field.
     */
    public static final String MODIFIED_BY = "MODIFIED_BY";

    /**
     * The index position of the column MODIFIED_BY in the table.
     */
    public static final int MODIFIED_BY_IDX = 4;

    /**
     * <p>/** <code>/** ENCRYPTED_MODIFIED_BY</code> Field.
     */
    public static final String ENCRYPTED_MODIFIED_BY = "ENCRYPTED_MODIFIED_BY";

    /**
     * The index position of the column ENCRYPTED_MODIFIED_BY in the table.
     */
    public static final int ENCRYPTED_MODIFIED_BY_IDX = 5;

    /**
     * <p>/** <code>/** DOCUMENT_OPERATIONS</code> Field.
     */
    public static final String DOCUMENT_OPERATIONS = "DOCUMENT_OPERATIONS";

    /**
     * The index position of the column DOCUMENT_OPERATIONS in the table.
     */
    public static final int DOCUMENT_OPERATIONS_IDX = 6;

    /**
     * <p>/** <code>/** EXCEPTION</code> Field.
     */
    public static final String EXCEPTION = "EXCEPTION";

    /**
     * The index position of the column EXCEPTION in the table.
     */
    public static final int EXCEPTION_IDX = 7;

    /**
     * <p>/** <code>/** TIME</code> Field.
     */
    public static final String TIME = "TIME";

    /**
     * The index position of the column TIME in the table.
     */
    public static final int TIME_IDX = 8;

    /**
     * <p>/** <code>/** TYPE</code> Field.
     */
    public static final String TYPE = "TYPE";

    /**
     * The index position of the column TYPE in the table.
     */
    public static final int TYPE_IDX = 9;

}
