/*
 * Stand-in for the container's database: one embedded H2 database (server.home/data/db/show, or
 * the JDBC URL of the setting db.url, or memory when db.inmemory is true) holding one schema per
 * data space. The schema file shipped with the app (server.home/conf/db/schema.sql) is run in a
 * space's schema the first time the space is used after start, followed by the space's own rows
 * (server.home/conf/db/data/<space>.sql) when the app ships them; the data dictionary (columns,
 * types, keys) is read from the default schema PUBLIC, where the file is run at open. The tables
 * the setting db.shared.tables lists (comma-separated) are shared: every space uses those of PUBLIC.
 */
package com.adventnet.persistence;

import com.zoho.conf.Configuration;
import com.zoho.sas.container.AppResources;

import org.h2.jdbcx.JdbcConnectionPool;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

final class Database {
	private static final Logger LOGGER = Logger.getLogger(Database.class.getName());
	static final String DEFAULT_SPACE = "PUBLIC";
	private static volatile Database instance;

	private final JdbcConnectionPool pool;
	private final List<String> schemaStatements;
	private final Set<String> openSpaces = ConcurrentHashMap.newKeySet();
	private final Map<String, TableDefinition> tables = new HashMap<>();
	private final Map<String, TableDefinition> tablesByUpperName = new HashMap<>();

	private Database() throws DataAccessException {
		String serverHome = AppResources.getProperty("server.home");
		String url = Configuration.getString("db.url");
		if (url == null || url.isEmpty()) {
			url = Configuration.getBoolean("db.inmemory") ? "jdbc:h2:mem:show;DB_CLOSE_DELAY=-1"
					: "jdbc:h2:file:" + new File(serverHome, "data/db/show").getAbsolutePath();
		}
		File schemaFile = new File(serverHome, "conf/db/schema.sql");
		try {
			schemaStatements = statements(new String(Files.readAllBytes(schemaFile.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new DataAccessException("Cannot read the schema " + schemaFile, e);
		}
		pool = JdbcConnectionPool.create(url, Configuration.getString("db.user", "sa"), Configuration.getString("db.password", ""));
		pool.setMaxConnections(Configuration.getInteger("db.max.connections", 20));
		LOGGER.log(Level.INFO, "Opening database {0} with schema {1}", new Object[]{url, schemaFile});
		try (Connection c = connection(DEFAULT_SPACE)) {
			readDefinitions(c.getMetaData());
		} catch (SQLException e) {
			pool.dispose();
			throw new DataAccessException("Cannot open the database " + url + ": " + e.getMessage(), e);
		}
	}

	static Database get() throws DataAccessException {
		Database db = instance;
		if (db == null) {
			synchronized (Database.class) {
				if (instance == null) {
					instance = new Database();
				}
				db = instance;
			}
		}
		return db;
	}

	/** The table's definition, or null for a table the schema lacks. */
	static TableDefinition definition(String tableName) {
		Database db;
		try {
			db = get();
		} catch (DataAccessException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		TableDefinition def = db.tables.get(tableName);
		return def != null ? def : db.tablesByUpperName.get(tableName.toUpperCase(Locale.ROOT));
	}

	static String schemaName(String space) {
		return space == null ? DEFAULT_SPACE : space;
	}

	/** The schema of the table for the space: the default one for a shared table. */
	static String schemaName(String space, String tableName) {
		return Arrays.asList(Configuration.getString("db.shared.tables", "").split("\\s*,\\s*")).contains(tableName) ? DEFAULT_SPACE : schemaName(space);
	}

	static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	/** A pooled connection to the database, with the space's schema made if it is new. */
	Connection connection(String space) throws SQLException {
		Connection c = pool.getConnection();
		try {
			openSpace(c, schemaName(space));
		} catch (SQLException e) {
			c.close();
			throw e;
		}
		return c;
	}

	private void openSpace(Connection c, String schema) throws SQLException {
		if (openSpaces.contains(schema)) {
			return;
		}
		synchronized (this) {
			if (openSpaces.contains(schema)) {
				return;
			}
			try (Statement st = c.createStatement()) {
				st.execute("CREATE SCHEMA IF NOT EXISTS " + quote(schema));
				st.execute("SET SCHEMA " + quote(schema));
				try {
					for (String sql : schemaStatements) {
						st.execute(sql);
					}
					File data = new File(AppResources.getProperty("server.home"), "conf/db/data/" + schema + ".sql");
					if (data.isFile()) {
						for (String sql : statements(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))) {
							st.execute(sql);
						}
					}
				} catch (IOException e) {
					throw new SQLException("Cannot read the rows of space " + schema + ": " + e.getMessage(), e);
				} finally {
					st.execute("SET SCHEMA " + DEFAULT_SPACE);
				}
			}
			openSpaces.add(schema);
		}
	}

	private void readDefinitions(DatabaseMetaData md) throws SQLException {
		try (ResultSet rs = md.getColumns(null, DEFAULT_SPACE, "%", "%")) {
			List<Object[]> cols = new ArrayList<>();
			while (rs.next()) {
				cols.add(new Object[]{rs.getString("TABLE_NAME"), rs.getInt("ORDINAL_POSITION"), rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE")});
			}
			cols.sort((a, b) -> (Integer) a[1] - (Integer) b[1]);
			for (Object[] col : cols) {
				tables.computeIfAbsent((String) col[0], TableDefinition::new).addColumn((String) col[2], (Integer) col[3]);
			}
		}
		for (TableDefinition def : tables.values()) {
			tablesByUpperName.put(def.name.toUpperCase(Locale.ROOT), def);
			List<Object[]> pk = new ArrayList<>();
			try (ResultSet rs = md.getPrimaryKeys(null, DEFAULT_SPACE, def.name)) {
				while (rs.next()) {
					pk.add(new Object[]{rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME")});
				}
			}
			pk.sort((a, b) -> (Integer) a[0] - (Integer) b[0]);
			for (Object[] k : pk) {
				def.primaryKey.add((String) k[1]);
			}
			try (ResultSet rs = md.getImportedKeys(null, DEFAULT_SPACE, def.name)) {
				while (rs.next()) {
					def.foreignKeys.add(new String[]{rs.getString("FKCOLUMN_NAME"), rs.getString("PKTABLE_NAME"), rs.getString("PKCOLUMN_NAME")});
				}
			}
		}
	}

	/** The statements of a SQL file: '--' comment lines dropped, split at a ';' that ends a line. */
	static List<String> statements(String script) {
		List<String> list = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (String line : script.split("\r?\n")) {
			String t = line.trim();
			if (t.isEmpty() || t.startsWith("--")) {
				continue;
			}
			sb.append(line).append('\n');
			if (t.endsWith(";")) {
				String sql = sb.toString().trim();
				list.add(sql.substring(0, sql.length() - 1));
				sb.setLength(0);
			}
		}
		if (sb.toString().trim().length() > 0) {
			list.add(sb.toString().trim());
		}
		return Collections.unmodifiableList(list);
	}
}
