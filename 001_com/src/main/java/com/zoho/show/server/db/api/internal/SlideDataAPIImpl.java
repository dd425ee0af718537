/*
 * Loads saved slide, layout and master protos, and slide images, from the stores by id. The two
 * batch methods open one store for all requested ids and read each id's "dat" entry in turn. The
 * single-item getters and the layout and master resolvers are built on those batch methods. Layout
 * and master ids are resolved from the document proto through ProtoUtil before anything is read.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.server.db.api.SlideDataAPI;

import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bean "SlideDataAPI": reads what SlideAPIImpl and the converter storages write. Slides and layouts
 * are "dat" protos in the slide store, masters in the master slide store, slide images "png" files
 * named prefix + type in the slide store, all under the document id. Maps keep the document's order
 * and leave out ids with nothing stored.
 */
public class SlideDataAPIImpl implements SlideDataAPI {

	@Override
	public InputStream getSlideImage(UserInfo context, long resourceId, long slideId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public InputStream getSlideImage(UserInfo context, long resourceId, long slideId, String fileName, String extra) throws Exception {
		Store store = StoreFactory.getInstance().getSlideStore(context, resourceId, slideId);
		// A null fileName becomes an empty prefix, so the name is extra alone. A fileName of "s_"
		// with extra "120" gives "s_120".
		String prefix = fileName == null ? "" : fileName;
		return store.read(slideId, prefix + extra, "png", String.valueOf(resourceId));
	}

	/**
	 * The key of the master whose uid the layout names in its relId.
	 */
	@Override
	public Long getMasterForLayout(UserInfo context, Long showId, DocumentProtos.Document document, SlideProtos.Slide layout) throws Exception {
		// Only the document proto is consulted here; nothing is read from the stores.
		return ProtoUtil.getMasterId(document, layout.getData().getRelId());
	}

	/**
	 * The layout whose uid the slide names in its relId.
	 */
	@Override
	public SlideProtos.Slide getLayoutForSlide(UserInfo context, Long showId, DocumentProtos.Document document, SlideProtos.Slide slide) throws Exception {
		Long layoutId = ProtoUtil.getLayoutId(document, slide.getData().getRelId());
		// A relId that ProtoUtil resolves to no layout gives null without reading the store. A
		// resolved id with nothing stored also gives null, through getSavedSlide.
		return layoutId == null ? null : getSavedSlide(context, showId, layoutId);
	}

	@Override
	public Map<Long, SlideProtos.Slide> getSavedSlidesMap(UserInfo context, Long showId, DocumentProtos.Document document) throws Exception {
		return getSavedSlidesMap(context, showId, ProtoUtil.getSlideIds(document));
	}

	@Override
	public Map<Long, SlideProtos.Slide> getSavedSlidesMap(UserInfo context, Long showId, Long[] slideIds) throws Exception {
		Map<Long, SlideProtos.Slide> slides = new LinkedHashMap<Long, SlideProtos.Slide>();
		// The store is obtained once for the whole batch, with all the ids passed in, and each id
		// is then read from it.
		Store store = StoreFactory.getInstance().getSlideStore(context, showId, slideIds);
		for(Long slideId : slideIds) {
			InputStream is = store.read(slideId, "dat", showId.toString());
			if(is != null) {
				// The stream is closed in finally even when parsing fails. The parse error then
				// propagates, and the slides read so far are not returned.
				try {
					// A repeated id overwrites its first entry but keeps that entry's place, as
					// LinkedHashMap does on re-insertion. So ids [7, 9, 7] give keys 7, 9.
					slides.put(slideId, SlideProtos.Slide.parseFrom(is));
				} finally {
					is.close();
				}
			}
		}
		return slides;
	}

	@Override
	public Map<Long, SlideProtos.Slide> getAllSavedLayoutsMap(UserInfo context, Long showId, DocumentProtos.Document document) throws Exception {
		// Layouts share the slide store and the "dat" format, so the slide reader is reused with
		// the layout ids.
		return getSavedSlidesMap(context, showId, ProtoUtil.getAllLayoutIds(document));
	}

	@Override
	public Map<Long, MasterProtos.Master> getSavedMasterSlidesMap(UserInfo context, Long showId, DocumentProtos.Document document) throws Exception {
		return getSavedMasterSlidesMap(context, showId, ProtoUtil.getMasterSlideIds(document));
	}

	@Override
	public Map<Long, MasterProtos.Master> getSavedMasterSlidesMap(UserInfo context, Long showId, Long[] slideIds) throws Exception {
		Map<Long, MasterProtos.Master> masters = new LinkedHashMap<Long, MasterProtos.Master>();
		// Masters are parsed as MasterProtos.Master from the master slide store. Otherwise the
		// read works exactly as getSavedSlidesMap reads slides, including the close in finally and
		// the skipping of missing ids.
		Store store = StoreFactory.getInstance().getMasterSlideStore(context, showId, slideIds);
		for(Long masterId : slideIds) {
			InputStream is = store.read(masterId, "dat", showId.toString());
			if(is != null) {
				try {
					masters.put(masterId, MasterProtos.Master.parseFrom(is));
				} finally {
					is.close();
				}
			}
		}
		return masters;
	}

	@Override
	public Map<String, UserInfo> getCommenterUserInfo(UserInfo context, Long showId, Long modifiedTime) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * Null when nothing is stored for the id.
	 */
	@Override
	public SlideProtos.Slide getSavedSlide(UserInfo context, Long showId, Long slideId) throws Exception {
		// Reads through the batch path with a one-element array. get returns null when the id was
		// left out.
		return getSavedSlidesMap(context, showId, new Long[]{slideId}).get(slideId);
	}

	/**
	 * Null when nothing is stored for the id.
	 */
	@Override
	public MasterProtos.Master getSavedMaster(UserInfo context, Long showId, Long masterId) throws Exception {
		// A null masterId is answered without opening a store.
		return masterId == null ? null : getSavedMasterSlidesMap(context, showId, new Long[]{masterId}).get(masterId);
	}

	@Override
	public Collection<Long> getAllSlideIds(UserInfo userInfo, Long showId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<Long> getAllSlideIds(UserInfo userInfo, Long showId, Long versionId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Long[] getSlidesFollowingMaster(UserInfo userInfo, Long showId, Long masterId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public Long[] getSlidesFollowingLayout(UserInfo userInfo, Long showId, Long layoutId) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public int count(UserInfo userInfo, Long showId) throws Exception {
		throw new UnsupportedOperationException();
	}
}
