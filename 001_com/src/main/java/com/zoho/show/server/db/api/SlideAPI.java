/*
 * Declares, without implementing, the slide operations callers use, each scoped by a UserInfo and
 * most by a Long show id. Slide content goes in as SlideProtos.Slide, MasterProtos.Master or a
 * generic protobuf Message. PDF and image bytes move through InputStream parameters and results,
 * and records come back as SlidesInfo objects or persistence Row lists. Every method declares
 * throws Exception. Several names are overloaded on argument type, and Java picks the overload at
 * compile time from the static types passed.
 */
package com.zoho.show.server.db.api;

import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.info.SlidesInfo;
import com.google.protobuf.Message;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SlideAPI {
	public static final String NO_OF_SLIDES = "NO_OF_SLIDES";	
	/**
	 * The selector values 1, 2 and 3 are distinct plain ints, so only convention stops some other
	 * int from being passed where one is expected.
	 */
	public static final int ALL_SLIDES = 1;
	public static final int ONLY_SLIDES = 2;
	public static final int ONLY_MASTER_SLIDES = 3;

	/**
	 * 500 and 501 differ from each other and from 1 to 3, so no two of the five int constants here
	 * collide.
	 */
	public static final int TITLE_MASTER = 500;
	public static final int SLIDE_MASTER = 501;
	
	public Long createResource( UserInfo userInfo, Long showId ) throws Exception;

	public List<Long> createResources( UserInfo userInfo, Long showId, int count, Integer type ) throws Exception;

	public List<Long> createResources( UserInfo userInfo, Long showId, int count, String extra, Integer type ) throws Exception;

	/**
	 * The create overloads differ in the third argument's type, so create(user, id, null) does not
	 * compile because both the Master and the Slide forms match; cast the null to pick one.
	 */
	public Long create( UserInfo userInfo, Long showId, MasterProtos.Master master ) throws Exception;

	public Long create( UserInfo userInfo, Long showId, SlideProtos.Slide slide ) throws Exception;
	
	public Long create( UserInfo userInfo, Long showId, Long resourceId, SlideProtos.Slide slide ) throws Exception;

	public Long write( UserInfo userInfo, Long showId, Long slideId, Message slide ) throws Exception;

	public void createSlideImages( UserInfo userInfo, Long showId, Long slideId, String imageName, String imageType ) throws Exception;
	
	public Long writePdf( UserInfo userInfo, Long showId, Long slideId, String extra, InputStream stream ) throws Exception;
	
	public InputStream getPdfStream( UserInfo userInfo, Long showId, Long slideId, String extra ) throws Exception;

	public Long writeSlideImage( UserInfo userInfo, Long showId, Long slideId, String name, String type, InputStream stream ) throws Exception;

	public Collection<SlidesInfo> getSlidesMetaData( UserInfo userInfo, Long showId, Collection slideIds ) throws Exception;

	public Long writeMaster( UserInfo userInfo, Long showId, Long masterId, Message master ) throws Exception;

	public void deleteAllSlideImages( UserInfo userInfo, Long showId ) throws Exception;

	public void deleteAllSlides( UserInfo userInfo, Long showId ) throws Exception;
	
	public Long createClipId( UserInfo userInfo, boolean isCreate ) throws Exception;
	public Long[] getInValidSlideIds( UserInfo userInfo, String slideIds, Long[] slideIdsArray ) throws Exception;
	
	public List<Long> getAllSlideIds( UserInfo userInfo, Long showId ) throws Exception;
	public List<Long> getAllSlideIds( UserInfo userInfo, String extra ) throws Exception;
	
	/**
	 * showId is a primitive long here, unlike the Long used elsewhere, so passing a null Long
	 * fails with NullPointerException while unboxing at the call site, before the implementation
	 * runs.
	 */
	public HashMap<String, String> getSlideIdList(UserInfo userInfo, long showId) throws Exception;
	
	public void updateModifiedInfo( UserInfo userInfo, Long showId, List<Long> slideIds, Map<String, Object> values ) throws Exception;

	public Collection<Long> getModifiedSlideIds( UserInfo userInfo, Long showId, Long modifiedTime ) throws Exception;
	/**
	 * The two overloads are told apart by box type: getModifiedSlideIds(u, id, 5) binds to this
	 * Integer versionType form because an int literal boxes only to Integer, 5L binds to the Long
	 * modifiedTime form, and null matches both and won't compile.
	 */
	public Collection<Long> getModifiedSlideIds( UserInfo userInfo, Long showId, Integer versionType ) throws Exception;

	public SlidesInfo getSlidesInfo( UserInfo userInfo, Long showId, Long slideId ) throws Exception;

	public RelationshipProtos.Relationship.Builder createSlideRels( UserInfo context, Long showId, String identifier ) throws Exception;

	public List<Row> createSlideResource( UserInfo userInfo, Long showId, int slidesCount, Integer slidesAdditionalProperty ) throws Exception;

	public List<Row> createSlideResource( UserInfo userInfo, Long showId, int slidesCount ) throws Exception;
	
	public Map<String, Set<Long>> getSlidesResourceId( String showId, List<Long> resourceIds ) throws Exception;
	public Set<Long> getActiveSlideIds( String showIdentifier, Set<Long> slideIds ) throws Exception;
}
