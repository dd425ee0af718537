/*
 * Stand-in for the graphics library's file store: files of one kind (documents, slides, images,
 * imports...) kept in a local folder, SERVER_HOME/store/<owner space>/<parent id>/<kind>/,
 * named <id>.<extn> or <id>_<type>.<extn>. Group writes go through temporary files and are
 * renamed into place once all are written. For documents and slides each stored file is also
 * recorded in the DocumentsDFSStore / SlidesDFSStore table of the owner's space.
 */
package com.zoho.graphics.common.store;

import com.adventnet.dfs.DFSIOException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.protobuf.Message;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.vo.UserInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Store extends AbstractStore {

	private static final Logger LOGGER = Logger.getLogger(Store.class.getName());

	protected final UserInfo ownerInfo;
	protected final String kind;
	protected final Long parentId;
	protected final Long[] resourceIds;
	private final String dfsTable;
	private final String dfsKeyColumn;

	Store(UserInfo ownerInfo, String kind, Long parentId, Long[] resourceIds, String dfsTable, String dfsKeyColumn) {
		this.ownerInfo = ownerInfo;
		this.kind = kind;
		this.parentId = parentId;
		this.resourceIds = resourceIds;
		this.dfsTable = dfsTable;
		this.dfsKeyColumn = dfsKeyColumn;
	}

	private String space() {
		String space = ownerInfo.getDFSOwnerSpace();
		return (space != null) ? space : ownerInfo.getResourceSpace();
	}

	private File spaceFolder() {
		return new File(StoreFactory.getStoreRoot(), safe(space()));
	}

	private File folder(String parent) {
		return new File(new File(spaceFolder(), safe(parent)), kind);
	}

	private static String safe(String part) {
		String name = String.valueOf(part).replaceAll("[^A-Za-z0-9._@-]", "_");
		return name.startsWith(".") ? "_" + name : name;
	}

	private static String fileName(Long id, String type, String extn) {
		return id + ((type == null || type.isEmpty()) ? "" : "_" + safe(type)) + "." + safe(extn);
	}

	protected File file(Long id, String type, String extn, String parent) {
		return new File(folder(parent), fileName(id, type, extn));
	}

	public InputStream read(Long id, String extn, String parent) throws IOException {
		return read(id, null, extn, parent);
	}

	/** The stored file, or null when there is none. */
	public InputStream read(Long id, String type, String extn, String parent) throws IOException {
		File file = file(id, type, extn, parent);
		return file.isFile() ? new BufferedInputStream(new FileInputStream(file)) : null;
	}

	public long write(Long id, String extn, InputStream is, String parent) throws Exception {
		return write(id, null, extn, is, parent);
	}

	public long write(Long id, String type, String extn, InputStream is, String parent) throws Exception {
		try {
			return store(id, type, extn, is, parent);
		} finally {
			is.close();
		}
	}

	/** Stores the stream; when it is kept open and supports marks it is rewound afterwards so it can be read again. */
	public long write(Long id, String extn, InputStream is, String parent, boolean closeStream) throws Exception {
		boolean rewind = !closeStream && is.markSupported();
		if (rewind) {
			is.mark(Integer.MAX_VALUE);
		}
		try {
			return store(id, null, extn, is, parent);
		} finally {
			if (rewind) {
				is.reset();
			}
			if (closeStream) {
				is.close();
			}
		}
	}

	public long write(Long id, String extn, byte[] bytes, String parent) throws Exception {
		return store(id, null, extn, new ByteArrayInputStream(bytes), parent);
	}

	public long write(Long id, String extn, Message message, String parent) throws Exception {
		return write(id, null, extn, message, parent);
	}

	public long write(Long id, String type, String extn, Message message, String parent) throws Exception {
		return store(id, type, extn, new ByteArrayInputStream(message.toByteArray()), parent);
	}

	private long store(Long id, String type, String extn, InputStream is, String parent) throws Exception {
		File target = file(id, type, extn, parent);
		File tmp = writeTemp(target, is);
		Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		record(id, type, extn, target);
		return target.length();
	}

	private static File writeTemp(File target, InputStream is) throws IOException {
		File dir = target.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create folder " + dir);
		}
		File tmp = File.createTempFile(target.getName(), ".tmp", dir);
		try (OutputStream os = new FileOutputStream(tmp)) {
			is.transferTo(os);
		} catch (IOException e) {
			tmp.delete();
			throw e;
		}
		return tmp;
	}

	/**
	 * A stream into the file; the file appears when the stream is closed. An existing file is
	 * kept and DFSIOException 101 thrown unless overwriting is forced.
	 */
	public OutputStream getOutputStream(Long id, String type, String extn, String parent, boolean forceOverwrite) throws Exception {
		File target = file(id, type, extn, parent);
		if (target.exists() && !forceOverwrite) {
			throw new DFSIOException(101, "File already exists: " + target.getName());
		}
		File dir = target.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create folder " + dir);
		}
		File tmp = File.createTempFile(target.getName(), ".tmp", dir);
		return new FilterOutputStream(new FileOutputStream(tmp)) {
			private boolean closed;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}

			@Override
			public void close() throws IOException {
				if (closed) {
					return;
				}
				closed = true;
				super.close();
				Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			}
		};
	}

	/** Records the files of this format (written through getOutputStream) in the store's table. */
	public void updateDFSInfos(String extn) throws Exception {
		String parent = String.valueOf(parentId);
		for (Long id : resourceIds) {
			File[] files = folder(parent).listFiles((dir, name) -> name.startsWith(id + ".") || name.startsWith(id + "_"));
			if (files == null) {
				continue;
			}
			for (File f : files) {
				if (f.getName().endsWith("." + extn)) {
					String base = f.getName().substring(0, f.getName().length() - extn.length() - 1);
					String type = base.equals(String.valueOf(id)) ? null : base.substring(base.indexOf('_') + 1);
					record(id, type, extn, f);
				}
			}
		}
	}

	/** Files are read and written directly, so there is no file-service client to give back. */
	public void returnDFSClient() {
	}

	public void delete(Long id, String extn) throws Exception {
		delete(id, null, extn);
	}

	public void delete(Long id, String type, String extn) throws Exception {
		File f = file(id, type, extn, String.valueOf(parentId));
		Files.deleteIfExists(f.toPath());
		unrecord(id, type, extn);
	}

	/** Deletes every file of the resource in this store. */
	public void deleteResource(Long id) throws Exception {
		deleteResource(id, true);
	}

	/** Deletes every file of the resource; with deleteFromDB its records in the store's table go too. */
	public void deleteResource(Long id, boolean deleteFromDB) throws Exception {
		File[] files = folder(String.valueOf(parentId)).listFiles((dir, name) -> name.startsWith(id + ".") || name.startsWith(id + "_"));
		if (files != null) {
			for (File f : files) {
				Files.deleteIfExists(f.toPath());
			}
		}
		if (deleteFromDB) {
			unrecord(id, null, null);
		}
	}

	/** Deletes every file of this store's resources (all of this kind for the parent when the store names none). */
	public void deleteResources() throws Exception {
		if (resourceIds == null || resourceIds.length == 0) {
			deleteTree(folder(String.valueOf(parentId)));
			return;
		}
		for (Long id : resourceIds) {
			deleteResource(id);
		}
	}

	/** Deletes every file kept under the parent, of all kinds. */
	public void deleteAllResources() throws Exception {
		deleteTree(new File(spaceFolder(), safe(String.valueOf(parentId))));
		if (dfsTable != null) {
			for (Long id : resourceIds) {
				unrecord(id, null, null);
			}
		}
	}

	private static void deleteTree(File f) throws IOException {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		Files.deleteIfExists(f.toPath());
	}

	/** Writes every message as <id>.dat; all are in place or none. */
	public void writeAtomicMessages(UserInfo userInfo, Long[] ids, Map<Long, Message> messages, Long docId) throws Exception {
		Map<Long, Object> content = new LinkedHashMap<>();
		for (Long id : ids) {
			content.put(id, messages.get(id));
		}
		writeAtomic(content, String.valueOf(docId));
	}

	/** Values are messages (stored as <id>.dat) or maps holding the stream under "DATA" and its extension under "EXTN". */
	public void writeAtomicContentForNewMsg(UserInfo userInfo, Map content, Long docId) throws Exception {
		writeAtomic(content, String.valueOf(docId));
	}

	/** Writes each named stream as <id>_<fileType>.<extn>, the id coming from fileIds under the same name. */
	public void writeAtomicFiles(UserInfo userInfo, String fileType, String extn, Map<String, Long> fileIds, Map<String, InputStream> streams, Long docId) throws Exception {
		List<Object[]> parts = new ArrayList<>();
		for (Map.Entry<String, Long> e : fileIds.entrySet()) {
			InputStream is = streams.get(e.getKey());
			if (is != null) {
				parts.add(new Object[] {e.getValue(), fileType, extn, is});
			}
		}
		writeAll(parts, String.valueOf(docId));
	}

	private void writeAtomic(Map content, String parent) throws Exception {
		List<Object[]> parts = new ArrayList<>();
		for (Object o : content.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			Long id = (Long) e.getKey();
			Object value = e.getValue();
			if (value instanceof Message) {
				parts.add(new Object[] {id, null, "dat", new ByteArrayInputStream(((Message) value).toByteArray())});
			} else if (value instanceof Message.Builder) {
				parts.add(new Object[] {id, null, "dat", new ByteArrayInputStream(((Message.Builder) value).build().toByteArray())});
			} else if (value instanceof Map) {
				Map part = (Map) value;
				parts.add(new Object[] {id, null, (String) part.get("EXTN"), (InputStream) part.get("DATA")});
			} else {
				throw new IllegalArgumentException("Cannot store " + value + " for " + id);
			}
		}
		writeAll(parts, parent);
	}

	private void writeAll(List<Object[]> parts, String parent) throws Exception {
		List<File[]> written = new ArrayList<>();
		try {
			for (Object[] p : parts) {
				File target = file((Long) p[0], (String) p[1], (String) p[2], parent);
				try (InputStream is = (InputStream) p[3]) {
					written.add(new File[] {writeTemp(target, is), target});
				}
			}
		} catch (Exception e) {
			for (File[] w : written) {
				w[0].delete();
			}
			throw e;
		}
		for (int i = 0; i < written.size(); i++) {
			File[] w = written.get(i);
			Files.move(w[0].toPath(), w[1].toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			Object[] p = parts.get(i);
			record((Long) p[0], (String) p[1], (String) p[2], w[1]);
		}
	}

	private Criteria dfsCriteria(Long id, String type, String extn) {
		Criteria cri = new Criteria(Column.getColumn(dfsTable, dfsKeyColumn), id, 0);
		if (extn != null) {
			cri = cri.and(new Criteria(Column.getColumn(dfsTable, "FILE_EXTN"), extn, 0));
			cri = cri.and(new Criteria(Column.getColumn(dfsTable, "FILE_TYPE"), type, 0));
		}
		return cri;
	}

	private void record(Long id, String type, String extn, File f) {
		if (dfsTable == null) {
			return;
		}
		try {
			Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
			persistence.delete(dfsCriteria(id, type, extn));
			Row row = new Row(dfsTable);
			row.set(dfsKeyColumn, id);
			row.set("BLOCK_ID", space());
			row.set("DFS_RESOURCE_ID", StoreFactory.getStoreRoot().toPath().relativize(f.toPath()).toString());
			row.set("DFS_SUB_PATH", kind);
			row.set("FILE_TYPE", type);
			row.set("FILE_EXTN", extn);
			row.set("ENCRYPTED_FILE_SIZE", f.length());
			row.set("FILE_LAST_MODIFIED_TIME", f.lastModified());
			row.set("DEL_TIME", -1L);
			DataObject data = persistence.constructDataObject();
			data.addRow(row);
			persistence.add(data);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Could not record " + f + " in " + dfsTable, e);
		}
	}

	private void unrecord(Long id, String type, String extn) {
		if (dfsTable == null) {
			return;
		}
		try {
			GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace()).delete(dfsCriteria(id, type, extn));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Could not remove the record of " + id + " from " + dfsTable, e);
		}
	}
}
