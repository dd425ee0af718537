package com.adventnet.zohoshow;

/**
 * This table is used for caching the pending Recurring job threads.
 * Pending threads are stored with recurringJobIds and it is used to
 * poll Threads from their recurringJobs with input values
 */
public final class THREADPOOLWARMUPTABLE
{
    /**
     * Holds five columns at positions 1 to 5, and the private constructor keeps the class from
     * being instantiated. THREADPOOL_JOBID at 1 and PARENT_JOBID at 2 are separate ids. CLASSNAME
     * holds a class name as a plain string, so rows stored before a class is renamed or moved keep
     * the old name.
     */
    private THREADPOOLWARMUPTABLE()
    {
        //This class cannot be instantiated
    }
    /** 
     * This Table is used for caching all pending Threads.
     */
    public static final String TABLE = "ThreadPoolWarmUpTable";

    /**
    * This field stores the Unique Id of the cached Thread.
    **/
    public static final String THREADPOOL_JOBID = "THREADPOOL_JOBID";

    /**
    * The index position of the column THREADPOOL_JOBID in the table.
    */
    public static final int THREADPOOL_JOBID_IDX = 1;

    /**
    * This Field stores the Unique Id of the recurring job which the pending Thread
    * belongs to.
    **/
    public static final String PARENT_JOBID = "PARENT_JOBID";

    /**
    * The index position of the column PARENT_JOBID in the table.
    */
    public static final int PARENT_JOBID_IDX = 2;

    /**
    * This field stores the name of the recurring job.This is used for
    * poll Thread from Thread Pool.
    **/
    public static final String THREADPOOLNAME = "THREADPOOLNAME";

    /**
    * The index position of the column THREADPOOLNAME in the table.
    */
    public static final int THREADPOOLNAME_IDX = 3;

    /**
    * This field stores the className of the cached Thread.
    **/
    public static final String CLASSNAME = "CLASSNAME";

    /**
    * The index position of the column CLASSNAME in the table.
    */
    public static final int CLASSNAME_IDX = 4;

    /**
    * This field Stores the time in which the Thread was cached.
    **/
    public static final String UPLOADED_TIME = "UPLOADED_TIME";

    /**
    * The index position of the column UPLOADED_TIME in the table.
    */
    public static final int UPLOADED_TIME_IDX = 5;

}
