/*
 * Part of the presentation library stand-in: converts office files by handing them to
 * LibreOffice headless ("soffice" on the PATH, Debian package libreoffice-impress), each run
 * with its own temporary profile so conversions can run side by side.
 */
package com.aspose.slides;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public final class OfficeConverter {

	private static final long TIMEOUT_SECONDS = 300;

	private OfficeConverter() {
	}

	/** Converts input with the LibreOffice filter into a file of the given extension in outDir; returns that file. */
	public static File convert(File input, String extn, String filter, File outDir) throws IOException {
		Path profile = Files.createTempDirectory("office-profile");
		try {
			ProcessBuilder pb = new ProcessBuilder("soffice", "--headless", "--invisible", "--norestore", "--nolockcheck",
					"--nodefault", "--nologo", "-env:UserInstallation=" + profile.toUri(),
					"--convert-to", extn + ":" + filter, "--outdir", outDir.getAbsolutePath(), input.getAbsolutePath());
			pb.redirectErrorStream(true);
			File log = new File(outDir, input.getName() + ".convert.log");
			pb.redirectOutput(log);
			Process process = pb.start();
			try {
				if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
					process.destroyForcibly();
					throw new IOException("Conversion of " + input.getName() + " to " + extn + " timed out");
				}
			} catch (InterruptedException e) {
				process.destroyForcibly();
				Thread.currentThread().interrupt();
				throw new IOException("Conversion interrupted", e);
			}
			String base = input.getName();
			int dot = base.lastIndexOf('.');
			File out = new File(outDir, (dot > 0 ? base.substring(0, dot) : base) + "." + extn);
			if (process.exitValue() != 0 || !out.isFile() || out.length() == 0) {
				String detail = log.isFile() ? new String(Files.readAllBytes(log.toPath())).trim() : "";
				throw new IOException("Conversion of " + input.getName() + " to " + extn + " failed (exit " + process.exitValue() + ") " + detail);
			}
			log.delete();
			return out;
		} finally {
			try (Stream<Path> paths = Files.walk(profile)) {
				paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}
}
