/*
 * Declares read-side slide operations: stored Slide and Master protobufs, singly or as maps keyed
 * by Long id, slide image streams, layout-to-master and slide-to-layout lookups against a
 * DocumentProtos.Document, id lists and a slide count. Each method declares throws Exception.
 */
package com.zoho.show.server.db.api;

import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

public interface SlideDataAPI {
	
	/**
	 * resourceId and slideId are primitive long, so a null Long argument throws
	 * NullPointerException while unboxing at the call site.
	 */
	public InputStream getSlideImage( UserInfo context, long resourceId, long slideId ) throws Exception;
	public InputStream getSlideImage( UserInfo context, long resourceId, long slideId, String fileName, String extra ) throws Exception;	
	public Long getMasterForLayout( UserInfo context, Long showId, DocumentProtos.Document document, SlideProtos.Slide layout ) throws Exception;	
	public SlideProtos.Slide getLayoutForSlide( UserInfo context, Long showId, DocumentProtos.Document document, SlideProtos.Slide slide ) throws Exception;	
	public Map<Long, SlideProtos.Slide > getSavedSlidesMap( UserInfo context, Long showId, DocumentProtos.Document document ) throws Exception;
	/**
	 * getSavedSlidesMap and getSavedMasterSlidesMap each take either a Document or a Long[] of
	 * ids, and a bare null third argument matches both forms, so it won't compile.
	 */
	public Map<Long, SlideProtos.Slide > getSavedSlidesMap( UserInfo context, Long showId, Long[] slideIds ) throws Exception;
	public Map<Long, SlideProtos.Slide > getAllSavedLayoutsMap( UserInfo context, Long showId, DocumentProtos.Document document ) throws Exception;
	public Map<Long, MasterProtos.Master > getSavedMasterSlidesMap( UserInfo context, Long showId, DocumentProtos.Document document ) throws Exception;
	public Map<Long, MasterProtos.Master > getSavedMasterSlidesMap( UserInfo context, Long showId, Long[] slideIds ) throws Exception;
	public Map<String, UserInfo > getCommenterUserInfo( UserInfo context, Long showId, Long modifiedTime ) throws Exception;
	
	public SlideProtos.Slide getSavedSlide( UserInfo context, Long showId, Long slideId ) throws Exception;
	public MasterProtos.Master getSavedMaster( UserInfo context, Long showId, Long masterId ) throws Exception;
	public Collection<Long> getAllSlideIds( UserInfo userInfo, Long showId ) throws Exception;
	/**
	 * This form adds a Long versionId to the two-argument form, so the two overloads never clash.
	 */
	public Collection<Long> getAllSlideIds( UserInfo userInfo, Long showId, Long versionId ) throws Exception;
	public Long[] getSlidesFollowingMaster( UserInfo userInfo, Long showId, Long masterId ) throws Exception;
	public Long[] getSlidesFollowingLayout( UserInfo userInfo, Long showId, Long layoutId ) throws Exception;
	public int count( UserInfo userInfo, Long showId ) throws Exception;
}
