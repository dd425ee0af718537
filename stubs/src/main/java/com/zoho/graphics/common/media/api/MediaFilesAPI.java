/*
 * Stand-in for the graphics library's media files API: the details of each media file of a data
 * space are kept as JSON in SERVER_HOME/store/<space>/mediainfo/<id>.json and its content in the
 * media file store (Store) under its document.
 */
package com.zoho.graphics.common.media.api;

import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.MediaFileVO;
import com.zoho.graphics.common.vo.MediaFilesInfo;
import com.zoho.graphics.common.vo.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class MediaFilesAPI {

	private static final AtomicLong LAST_ID = new AtomicLong();

	private final String space;

	public MediaFilesAPI(String space) {
		this.space = space;
	}

	private static File infoFolder(String space) {
		return new File(new File(new File(BuildConstants.SERVER_HOME, "store"), String.valueOf(space).replaceAll("[^A-Za-z0-9._@-]", "_")), "mediainfo");
	}

	private static long nextId() {
		return LAST_ID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
	}

	/**
	 * Registers a media file of the document named in the VO; with writeContent the VO's content
	 * is stored too (and closed unless keepOpen). Returns its details, MEDIA_FILE_ID included.
	 */
	public MediaFilesInfo addMediaFile(UserInfo ownerInfo, MediaFileVO vo, Long creatorId, boolean writeContent, boolean keepOpen) throws Exception {
		long mediaId = nextId();
		long size = (vo.getSize() == null) ? -1L : vo.getSize();
		if (writeContent && vo.getContent() != null) {
			Store store = StoreFactory.getInstance().getMediaFileStore(ownerInfo, new Long[] {mediaId});
			size = keepOpen ? store.write(mediaId, vo.getFileExtn(), vo.getContent(), vo.getParentId(), false)
					: store.write(mediaId, vo.getFileExtn(), vo.getContent(), vo.getParentId());
		}
		MediaFilesInfo info = new MediaFilesInfo();
		info.put("MEDIA_FILE_ID", mediaId);
		info.put("MEDIA_FILE_NAME", vo.getFileName());
		info.put("FILE_TYPE", vo.getFileType());
		info.put("FILE_EXTN", vo.getFileExtn());
		info.put("SIZE", size);
		info.put("PARENT_ID", vo.getParentId());
		info.put("PARENT_TYPE", vo.getParentType());
		info.put("CREATOR_ID", creatorId);
		info.put("UPLOADED_DATE", System.currentTimeMillis());
		info.put("DEL_TIME", -1L);
		File folder = infoFolder(space);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create folder " + folder);
		}
		Files.write(new File(folder, mediaId + ".json").toPath(), JSONUtil.toJSONString(info).getBytes(StandardCharsets.UTF_8));
		return info;
	}

	public MediaFilesInfo getMediaFileInfo(String space, Long mediaId) throws Exception {
		File f = new File(infoFolder(space), mediaId + ".json");
		if (!f.isFile()) {
			throw new FileNotFoundException("No media file " + mediaId + " in " + space);
		}
		return read(f);
	}

	/** The media files registered for the document. */
	public Collection<MediaFilesInfo> getMediaFileInfos(String space, Long docId) throws Exception {
		Collection<MediaFilesInfo> infos = new ArrayList<>();
		File[] files = infoFolder(space).listFiles((dir, name) -> name.endsWith(".json"));
		if (files != null) {
			for (File f : files) {
				MediaFilesInfo info = read(f);
				if (String.valueOf(docId).equals(String.valueOf(info.get("PARENT_ID")))) {
					infos.add(info);
				}
			}
		}
		return infos;
	}

	/** The stored content of the media file of the document. */
	public InputStream getMediaFileStream(UserInfo ownerInfo, Long docId, Long mediaId, String fileType, String extn, int version) throws Exception {
		return StoreFactory.getInstance().getMediaFileStore(ownerInfo, new Long[] {mediaId}).read(mediaId, extn, String.valueOf(docId));
	}

	private static MediaFilesInfo read(File f) throws Exception {
		Map map = JSONUtil.toMap(IOStreamUtils.readFile(f.getPath()));
		MediaFilesInfo info = new MediaFilesInfo();
		for (Object o : map.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			Object value = e.getValue();
			String key = (String) e.getKey();
			if (value instanceof Number && !"FILE_TYPE".equals(key) && !"PARENT_TYPE".equals(key)) {
				value = ((Number) value).longValue();
			}
			info.put(key, value);
		}
		return info;
	}
}
