/*
 * Stand-in for the scheduler: one in-process pool per pool name (threads: the setting
 * scheduler.pool.threads, default 4) that runs the jobs' RunnableJob classes at their time; a
 * deleted job does not run again (a run in progress finishes).
 */
package com.zoho.scheduler;

import com.zoho.conf.Configuration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JobScheduler {
	private static final Logger LOGGER = Logger.getLogger(JobScheduler.class.getName());
	private static final Map<String, JobScheduler> POOLS = new ConcurrentHashMap<>();
	private static final ScheduledExecutorService WATCHDOG = Executors.newSingleThreadScheduledExecutor(threads("scheduler-timeout"));

	private final String poolName;
	private final ScheduledExecutorService executor;
	private final Map<Long, ScheduledFuture<?>> jobs = new ConcurrentHashMap<>();

	private JobScheduler(String poolName) {
		this.poolName = poolName;
		this.executor = Executors.newScheduledThreadPool(Configuration.getInteger("scheduler.pool.threads", 4), threads(poolName));
	}

	public static JobScheduler getInstance(String poolName) {
		if (poolName == null) {
			throw new IllegalArgumentException("No pool name");
		}
		return POOLS.computeIfAbsent(poolName, JobScheduler::new);
	}

	public void submitOneTimeJob(OneTimeJob job) throws Exception {
		ClassLoader loader = loader();
		schedule(job, delay(job.getTimeOfExecution()), loader);
		LOGGER.log(Level.FINE, "Pool {0}: one-time job {1} ({2})", new Object[]{poolName, job.getJobId(), job.getClassName()});
	}

	private void schedule(OneTimeJob job, long delayMillis, ClassLoader loader) {
		ScheduledFuture<?> future = executor.schedule(() -> {
			try {
				runJob(job, loader, job.getTransactionTimeout());
				jobs.remove(job.getJobId());
			} catch (Throwable t) {
				PeriodicRepetition retry = job.getRetryRepetition() == null ? null : RepetitionManager.getInstance(poolName).getPeriodic(job.getRetryRepetition());
				LOGGER.log(Level.SEVERE, "Pool " + poolName + ": job " + job.getJobId() + " (" + job.getClassName() + ") failed"
						+ (retry != null ? ", tried again in " + retry.getPeriodicity() + " s" : ""), t);
				if (retry != null && jobs.containsKey(job.getJobId())) {
					schedule(job, retry.getPeriodicity() * 1000L, loader);
				} else {
					jobs.remove(job.getJobId());
				}
			}
		}, delayMillis, TimeUnit.MILLISECONDS);
		jobs.put(job.getJobId(), future);
		if (future.isDone()) {
			jobs.remove(job.getJobId(), future);
		}
	}

	public void submitRepetitiveJob(RepetitiveJob job) throws Exception {
		PeriodicRepetition repetition = RepetitionManager.getInstance(poolName).getPeriodic(job.getRepetition());
		if (repetition == null) {
			throw new Exception("No repetition " + job.getRepetition() + " in pool " + poolName);
		}
		ClassLoader loader = loader();
		ScheduledFuture<?> future = executor.scheduleWithFixedDelay(() -> {
			try {
				runJob(job, loader, -1);
			} catch (Throwable t) {
				LOGGER.log(Level.SEVERE, "Pool " + poolName + ": repetitive job " + job.getJobId() + " (" + job.getClassName() + ") failed", t);
			}
		}, delay(job.getTimeOfExecution()), repetition.getPeriodicity() * 1000L, TimeUnit.MILLISECONDS);
		jobs.put(job.getJobId(), future);
		LOGGER.log(Level.FINE, "Pool {0}: repetitive job {1} ({2}) every {3} s", new Object[]{poolName, job.getJobId(), job.getClassName(), repetition.getPeriodicity()});
	}

	public void delete(long jobId) throws Exception {
		ScheduledFuture<?> future = jobs.remove(jobId);
		if (future != null) {
			future.cancel(false);
		}
	}

	public void delete(List<Long> jobIds) throws Exception {
		for (Long jobId : jobIds) {
			delete(jobId);
		}
	}

	private void runJob(Job job, ClassLoader loader, int timeoutSeconds) throws Exception {
		Thread worker = Thread.currentThread();
		ScheduledFuture<?> timeout = timeoutSeconds > 0 ? WATCHDOG.schedule(worker::interrupt, timeoutSeconds, TimeUnit.SECONDS) : null;
		try {
			RunnableJob runnable = (RunnableJob) Class.forName(job.getClassName(), true, loader).getConstructor().newInstance();
			runnable.run(job.getJobId());
		} finally {
			if (timeout != null) {
				timeout.cancel(false);
				Thread.interrupted();
			}
		}
	}

	private static long delay(long timeOfExecution) {
		return Math.max(0, timeOfExecution - System.currentTimeMillis());
	}

	private static ClassLoader loader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : JobScheduler.class.getClassLoader();
	}

	private static ThreadFactory threads(String name) {
		AtomicInteger count = new AtomicInteger();
		return r -> {
			Thread t = new Thread(r, name + "-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		};
	}
}
