/*
 * Runs callables after a delay given in milliseconds, on one static pool of ten scheduled threads
 * shared by every instance.
 */
package com.adventnet.zoho.show.server.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class OneTimeJobHandler {

    public static Logger logger = Logger.getLogger(OneTimeJobHandler.class.getName());

    private static final ScheduledExecutorService SERVICE;

    static
    {
        SERVICE = Executors.newScheduledThreadPool(10);
    }

    /**
     * The returned future is dropped, so the task's result and any exception it throws are not
     * seen here. A null timeDelay fails when it is unboxed.
     */
    public void executeJob(Callable task, Long timeDelay) throws Exception{
        SERVICE.schedule(task, timeDelay, TimeUnit.MILLISECONDS);
    }
}
