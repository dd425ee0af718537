/* Stand-in for the container's data-space bean: the register of reserved data spaces (one per user
 * or org) and the names associated with them, kept in
 * SERVER_HOME/data/collaboration/dataspaces.properties (space=names, comma-separated). */
package com.adventnet.collaboration;

import com.adventnet.persistence.DataAccessException;
import com.zoho.sas.container.AppResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

public class Collaboration {

	private static File getRegisterFile() {
		File dir = new File(AppResources.getProperty("server.home"), "data/collaboration");
		dir.mkdirs();
		return new File(dir, "dataspaces.properties");
	}

	private static Properties load() throws DataAccessException {
		Properties p = new Properties();
		File f = getRegisterFile();
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				throw new DataAccessException("Cannot read " + f, e);
			}
		}
		return p;
	}

	private static void save(Properties p) throws DataAccessException {
		try (OutputStream out = new FileOutputStream(getRegisterFile())) {
			p.store(out, "Reserved data spaces and their names");
		} catch (IOException e) {
			throw new DataAccessException("Cannot write " + getRegisterFile(), e);
		}
	}

	public boolean dataSpaceExists(String space) throws DataAccessException {
		synchronized (Collaboration.class) {
			return load().containsKey(space);
		}
	}

	public void reserveDataSpace(String space) throws DataAccessException {
		synchronized (Collaboration.class) {
			Properties p = load();
			if (p.containsKey(space)) {
				throw new DataAccessException("Data space " + space + " is already reserved");
			}
			p.setProperty(space, "");
			save(p);
		}
	}

	public void unreserveDataSpace(String space) throws DataAccessException {
		synchronized (Collaboration.class) {
			Properties p = load();
			if (p.remove(space) == null) {
				throw new DataAccessException("Data space " + space + " is not reserved");
			}
			save(p);
		}
	}

	public void associateDataSpaceName(String space, String name) throws DataAccessException {
		associateDataSpaceName(space, name, new String[0]);
	}

	/** Adds the name (and the other names) to a reserved space. */
	public void associateDataSpaceName(String space, String name, String[] otherNames) throws DataAccessException {
		synchronized (Collaboration.class) {
			Properties p = load();
			String names = p.getProperty(space);
			if (names == null) {
				throw new DataAccessException("Data space " + space + " is not reserved");
			}
			Set<String> all = new LinkedHashSet<>();
			for (String n : names.split(",")) {
				if (!n.isEmpty()) {
					all.add(n);
				}
			}
			all.add(name);
			for (String n : otherNames) {
				all.add(n);
			}
			p.setProperty(space, String.join(",", all));
			save(p);
		}
	}
}
