/* Stand-in for the container's process runner: runs a command, waits at most the given seconds (then kills it) and returns its exit status. */
package com.adventnet.runtime;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ProcessExecutor {
	private static final Logger LOGGER = Logger.getLogger(ProcessExecutor.class.getName());

	private ProcessExecutor() {
	}

	public static int exec(String[] command, int timeoutSeconds) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(System.getProperty("java.io.tmpdir"), "process-executor.log"))).start();
		if (!process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			LOGGER.log(Level.WARNING, "Process killed after {0} s: {1}", new Object[]{timeoutSeconds, Arrays.toString(command)});
			return -1;
		}
		return process.exitValue();
	}
}
