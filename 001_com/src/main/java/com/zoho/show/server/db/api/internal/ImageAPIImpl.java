/*
 * Stores, finds, copies and serves presentation images. Each image has a row in the Images table,
 * and mapping rows tie it to a document (ImagesDocumentMapping) or to a slide document
 * (ImagesSlideDocMapping). The image bytes live in a Store obtained from StoreFactory. A new image
 * is inserted as a row first so that an IMAGE_ID exists; the private writeImage then stores the
 * content and records size, hash and dimensions through updateImageProperties. Copies across
 * resource spaces create new rows that share BLOCK_ID and point PARENT_IMAGE_ID at the root image,
 * and getParentImageInfo and isImageAvailable walk that chain. Each call picks its persistence
 * from the caller's resource space; other methods stream images to HTTP responses, fill picture
 * properties in document protos and queue resize, conversion and hash tasks through the event
 * handler.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.show.server.db.events.EventHandlerLookup;
import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.adventnet.zoho.show.server.util.ImageUtil;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.adventnet.zoho.show.server.util.ShowImageResizeUtil;
import com.zoho.common.DimensionProtos;
import com.zoho.common.PicPropertiesProtos;
import com.zoho.common.PictureTypeProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.Store;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.store.StoreUtil;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.graphics.common.util.GraphicsCommonUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.server.db.api.DocumentAPI;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ImageProcessSchedulerAPI;
import com.zoho.show.server.db.api.ImageResizeAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.enums.ShowDocumentType;
import com.zoho.show.server.image.ImageVO;
import com.zoho.show.server.query.QueryAPI;
import com.zoho.show.server.query.QueryFactory;
import com.zoho.show.server.util.ShowDocumentUtil;
import com.zoho.show.theme.PictureData;
import com.zoho.show.theme.ThemeUtil;
import com.zoho.show.util.ImageProcessUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Database-backed ImageAPI. The class holds no per-instance state, so every method works only from
 * its arguments, the per-space persistence and the static helpers it calls.
 */
public class ImageAPIImpl implements ImageAPI {
	public static Logger logger = Logger.getLogger(ImageAPIImpl.class.getName());

	@Override
	public ImagesInfo addImage(UserInfo ownerInfo, Long docId, String imageName, String extn, InputStream is) throws Exception {
		// Adds a new image with image type 1 and no resize. The ImageVO-building overload below
		// creates the Images row and then writes the stream.
		return addImage(ownerInfo, docId, imageName, 1, extn, is, false);
	}

	@Override
	public ImagesInfo addImage(UserInfo ownerInfo, Long docId, String imageName, String extn, Long imageId, InputStream is, boolean needResize) throws Exception {
		// Packs the arguments into an ImageVO. An imageId makes the VO-based overload update and
		// overwrite that existing image; a null imageId makes it create a new one.
		ImageVO imageVO = new ImageVO();
		imageVO.setName(imageName);
		imageVO.setDocId(docId);
		imageVO.setExtn(extn);
		imageVO.setInputStream(is);
		imageVO.setImageId(imageId);
		return addImage(ownerInfo,imageVO,needResize,null);
	}
	
	@Override
	public ImagesInfo addImage(UserInfo ownerInfo, ImageVO imageVO, boolean needResize, String userAgent) throws Exception {
		// With an id, the existing row is renamed, its type is reset to 1, its extension and
		// UPLOADED_DATE are refreshed, and the new bytes replace the old ones under the same
		// IMAGE_ID. The row is reloaded before writing so that writeImage sees the stored
		// WIDTH/HEIGHT and ALREADY_EXISTS values.
		if (imageVO.getImageId() != null) {
			updateImageInfo(ownerInfo, imageVO.getImageId(), imageVO.getName(), 1, imageVO.getExtn());
			ImagesInfo imageInfo = getImageInfo(ownerInfo, imageVO.getDocId(), imageVO.getImageId());
			return writeImage(ownerInfo, imageVO.getDocId(), imageInfo, imageVO.getInputStream(), needResize, userAgent);
		}
		else {
			// Without an id, falls through to the path that inserts a fresh row using type 1.
			return addImage(ownerInfo, imageVO.getDocId(), imageVO.getName(), 1, imageVO.getExtn(), imageVO.getInputStream(), needResize);
		}
	}
	

	@Override
	public ImagesInfo addImage(UserInfo ownerInfo, Long docId, String imageName, int imageType, String extn, InputStream is, boolean needResize) throws Exception {
		// Unlike the overload above, this one carries the caller's image type into the VO. It
		// never sets an image id, so the result is always a new row.
		ImageVO imageVO = new ImageVO();
		imageVO.setName(imageName);
		imageVO.setType(imageType);
		imageVO.setDocId(docId);
		imageVO.setExtn(extn);
		imageVO.setInputStream(is);
		return addImage(ownerInfo, needResize, null, imageVO);
	}

	@Override
	public ImagesInfo addImage(UserInfo ownerInfo, boolean needResize, String userAgent, ImageVO imageVO) throws Exception {
		// The row is inserted first because the generated IMAGE_ID is the key under which the
		// Store saves the bytes. The current time becomes UPLOADED_DATE.
		ImagesInfo info = addImageToDB(ownerInfo, imageVO.getDocId(), imageVO.getName(), imageVO.getType(), imageVO.getExtn(), System.currentTimeMillis());
		info = writeImage(ownerInfo, imageVO.getDocId(), info, imageVO.getInputStream(), needResize, userAgent);
		return info;
	}

	/**
	 * Turns a joined Images/ImagesSlideDocMapping row into an ImagesInfo for a slide document. It
	 * adds the slide document id and a URL built from the image id and the slide document's RID.
	 * For example, image 42 with RID "abc" gives "/image?id=42&rid=abc". A row that maps to null
	 * yields null.
	 */
	private ImagesInfo getImagesInfoFromSlideDoc(Row row, Long slideDocId, String slideDocRID) throws Exception{
		ImagesInfo info = (ImagesInfo) QueryUtil.getRowAsMap(row);
		if(info == null){
			return null;
		}
		Long imageId = (Long)info.get("IMAGE_ID");
		info.put("SLIDE_DOCUMENT_ID", slideDocId);
		String imageURL = "/image?id=" + imageId + "&rid="+slideDocRID;
		info.put("IMAGE_URL", imageURL);
		return info;
		
	}
	
	/**
	 * Builds a name that no existing image of this type already uses, comparing base names without
	 * their extensions. For example, "photo.png" against stored "photo.jpg" and "photo1.gif" tries
	 * "photo" (taken), then "photo1" (taken), then "photo2", and returns "photo2.png". The counter
	 * starts at 1 and grows until a free base name turns up.
	 */
	private String getImageName(UserInfo ownerInfo, String imageName, int imageType) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		SelectQuery sql = new SelectQueryImpl(new Table("Images"));
		sql.addSelectColumn(Column.getColumn("Images", "*"));
		// Loads every Images row of the given type in this space, so that the uniqueness loop
		// below can check names in memory instead of querying once per candidate.
		Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_TYPE"), imageType, 0);
		sql.setCriteria(cri);
		DataObject dbObj = persistence.get(sql);
		int lastIndex = imageName.lastIndexOf(".");
		String imgFileWithoutExtn = imageName.substring(0, lastIndex);
		String extn = "";
		if (lastIndex != -1) {
			extn = imageName.substring(lastIndex + 1);
		}
		String originalImageName = imgFileWithoutExtn;
		if (!(dbObj.isEmpty())) {
			int ext = 1;
			boolean isAvailable = imageAlreadyExists(imgFileWithoutExtn, dbObj);
			while (isAvailable) {
				imgFileWithoutExtn = originalImageName + ext;
				ext++;
				isAvailable = imageAlreadyExists(imgFileWithoutExtn, dbObj);
			}
		}
		imgFileWithoutExtn += "." + extn;
		return imgFileWithoutExtn;
	}

	/**
	 * Reports whether any loaded Images row has the same base name, meaning the part before its
	 * last dot, as the candidate. Extensions are ignored, so "photo.jpg" blocks "photo" even when
	 * the new file is a png.
	 */
	private boolean imageAlreadyExists(String imageName, DataObject dbObj) throws Exception {
		Iterator iter = dbObj.getRows("Images");
		while (iter.hasNext()) {
			Row rw = (Row) iter.next();
			String str = (String) rw.get("IMAGE_NAME");
			int lastIndex = str.lastIndexOf(".");
			String imgFileWithoutExtn = str.substring(0, lastIndex);
			if (imageName.equals(imgFileWithoutExtn)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Links one image to a slide document. When slideDocId is null, an empty DataObject is passed
	 * to add, so no row is written.
	 */
	private void addImageSlideDocMapping(UserInfo ownerInfo, Long slideDocId, Long imageId) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject dataObj = persistence.constructDataObject();
		if (slideDocId != null) {
			Row row = new Row("ImagesSlideDocMapping");
			row.set("IMAGE_ID", imageId);
			row.set("SLIDE_DOCUMENT_ID", slideDocId);
			dataObj.addRow(row);
		}
		persistence.add(dataObj);
	}

	/**
	 * Batch form of the slide mapping: one ImagesSlideDocMapping row per id, all inserted in a
	 * single add. An empty set gives an empty add.
	 */
	private void addImageSlideDocMapping(UserInfo userInfo, Long slideDocId, Set<Long> imageIds) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		for (Long imageId : imageIds) {
			Row row = new Row("ImagesSlideDocMapping");
			row.set("IMAGE_ID", imageId);
			row.set("SLIDE_DOCUMENT_ID", slideDocId);
			data.addRow(row);
		}
		persistence.add(data);
	}

	/**
	 * Links one image to a regular document. A null docId leaves the DataObject empty, so nothing
	 * is inserted.
	 */
	private void addImageDocumentMapping(UserInfo ownerInfo, Long docId, Long imageId) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject data1 = persistence.constructDataObject();
		if (docId != null) {
			Row rw1 = new Row("ImagesDocumentMapping");
			rw1.set("IMAGE_ID", imageId);
			rw1.set("DOCUMENT_ID", docId);
			data1.addRow(rw1);
		}
		persistence.add(data1);
	}

	@Override
	public Collection<ImagesInfo> getImages(UserInfo ownerInfo, Long docId) throws Exception {
		// The arguments -1 (type), -1 (from index) and 0 (count) turn off the type filter, the
		// paging and the sorting, so every image the owner has in this document is returned.
		return getImages(ownerInfo, docId, -1, -1, 0, null, false, false);
	}

	/**
	 * Builds the filtered query, runs it in the owner's space and converts each Images row through
	 * ImageUtil.getImagesInfo. The addThumbnail flag is passed along to the private converter.
	 */
	public Collection<ImagesInfo> getImages(UserInfo ownerInfo, Long docId, int imageType, int fromIndex, int noOfImagesToShow, String sortColumnName, boolean ascending, boolean addThumbnail) throws Exception {
		SelectQuery query = getImagesQuery(ownerInfo, docId, imageType, fromIndex, noOfImagesToShow, sortColumnName, ascending, null);
		DataObject data = QueryUtil.getDataObject(query, ownerInfo.getResourceSpace());
		return getImages(ownerInfo, data, docId, addThumbnail);
	}

	@Override
	public Collection<ImagesInfo> getImages(UserInfo userInfo, Long docId, Long[] imageIds) throws Exception {
		// Narrows the usual owner and document criteria to the given image ids. The ids are passed
		// as an array to a single Criteria, so one query covers them all.
		Criteria criteria = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageIds, 8);
		SelectQuery query = getImagesQuery(userInfo, docId, -1, -1, 0, null, false, criteria);
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.get(query);
		return getImages(userInfo, data, docId, false);
	}

	@Override
	public Collection<ImagesInfo> getImagesWithParentId(UserInfo userInfo, Long docId, int docType) throws Exception {
		// Loads images for the document that have a PARENT_IMAGE_ID condition and fills in any
		// missing document id according to docType.
		DataObject data=getImagesWithParentId(userInfo, docId);
		return getImagesInfo(docId, docType, data);
	}

	@Override
	public DataObject getImagesWithParentId(UserInfo userInfo, Long docId) throws Exception {
		// Starts from the standard owner/document query. It then ANDs a criterion on
		// PARENT_IMAGE_ID with null onto the criteria already built, so the document and owner
		// filters stay in force.
		SelectQuery query = getImagesQuery(userInfo, docId, -1, 0, 0, null, false, null);
		Criteria existCri = query.getCriteria();
		Criteria newCri = existCri.and(new Criteria(Column.getColumn("Images", "PARENT_IMAGE_ID"), null, 1));
		query.setCriteria(newCri);
		return QueryUtil.getDataObject(query, userInfo.getResourceSpace());
	}

	@Override
	public Collection<ImagesInfo> getImagesInfo(Long docId, int docType, DataObject data) throws Exception {
		Collection<ImagesInfo> imagesInfo = new ArrayList<>();
		Iterator iter = data.getRows("Images");
		while (iter.hasNext()) {
			Row rw = (Row) iter.next();
			ImagesInfo info = (ImagesInfo) QueryUtil.getRowAsMap(rw);
			Long actualDocId =null;
			if(docType==ShowDocumentType.SLIDE_DOCUMENT.getResourceType()){
				actualDocId= (Long)info.get("SLIDE_DOCUMENT_ID");
			}else{
				actualDocId= (Long)info.get("DOCUMENT_ID");
			}
			if (actualDocId == null) {
				actualDocId = docId;
				if(docType==ShowDocumentType.SLIDE_DOCUMENT.getResourceType()){
					info.put("SLIDE_DOCUMENT_ID", actualDocId);
				}else{
					info.put("DOCUMENT_ID", actualDocId);
				}
			}
			imagesInfo.add(info);
		}
		return imagesInfo;
	}

	@Override
	public ImagesInfo getThumbNailImageInfo(UserInfo ownerInfo, Long docId, int imageType) throws Exception{
		// Returns the first image of the given type for the document, or null when there is none.
		// The cast to ArrayList holds because the private getImages builds its result as an
		// ArrayList.
		ArrayList imagesInfo = (ArrayList) this.getImages(ownerInfo, docId, imageType, -1, 0, null, false, false);
		if(imagesInfo != null && imagesInfo.size()>0){
			return (ImagesInfo) imagesInfo.get(0);
		}
		return null;
	}

	/**
	 * Converts each Images row with ImageUtil.getImagesInfo in the order the DataObject yields
	 * them. An empty DataObject gives an empty list, never null.
	 */
	private Collection<ImagesInfo> getImages(UserInfo ownerInfo, DataObject data, Long docId, boolean addThumbnail) throws Exception {
		Collection<ImagesInfo> imagesInfo = new ArrayList<>();
		Iterator iter = data.getRows("Images");
		while (iter.hasNext()) {
			Row rw = (Row) iter.next();
			ImagesInfo info = ImageUtil.getImagesInfo(ownerInfo, rw, docId);
			imagesInfo.add(info);
		}
		return imagesInfo;
	}

	@Override
	public long getImagesSize(String dbSpace, Long[] imageIdList) throws Exception {
		// Sums ENCRYPTED_FILE_SIZE over the listed images in dbSpace. It returns 0 when the lookup
		// yields no DataObject.
		DataObject dataObject = QueryUtil.getColumnUsingPrimaryKeys("Images", "IMAGE_ID", imageIdList, "ENCRYPTED_FILE_SIZE", dbSpace);
		if (dataObject != null) {
			return QueryUtil.getTotalSize("Images", dataObject, "ENCRYPTED_FILE_SIZE");
		}
		return 0;
	}

	/**
	 * Builds the shared Images select used by the list methods. Paging and sorting are applied
	 * only when asked for, and an extra caller criterion is ANDed onto the owner/document/type
	 * filter.
	 */
	private SelectQuery getImagesQuery(UserInfo ownerInfo, Long docId, int imageType, int fromIndex, int noOfImagesToShow, String sortColumnName, boolean ascending, Criteria imgCriteria) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Images"));
		query.addSelectColumn(Column.getColumn("Images", "*"));
		Criteria cri = getImagesCriteria(ownerInfo, docId, imageType);
		if (imgCriteria != null) {
			cri = cri.and(imgCriteria);
		}
		query.setCriteria(cri);
		logger.log(Level.INFO, "Image Type is {0}", String.valueOf(imageType));
		// Whether the join goes to ImagesSlideDocMapping or to ImagesDocumentMapping depends on
		// the document type, which also decides which mapping columns are selected. The join is
		// added only when docId is non-null and imageType is not 0.
		int docType = ShowDocumentUtil.getShowDocumentType(ownerInfo, docId);
		if(docType ==ShowDocumentType.SLIDE_DOCUMENT.getResourceType() ){
			if(docId!=null && imageType!=0){
				query.addSelectColumn(Column.getColumn("ImagesSlideDocMapping", "*"));
				query.addJoin(ImageUtil.getImagesDocJoin(docType));
			}
		}else{
			if(docId!=null && imageType!=0){
				query.addSelectColumn(Column.getColumn("ImagesDocumentMapping", "*"));
				query.addJoin(ImageUtil.getImagesDocJoin(docType));
			}
		}
		// Paging needs both a non-negative start and a positive count. For example, (0, 20)
		// selects the first 20 rows, while the defaults (-1, 0) leave the query unbounded.
		boolean isRange = (fromIndex > -1) & (noOfImagesToShow > 0);
		if (isRange) {
			Range range = new Range(fromIndex, noOfImagesToShow);
			query.setRange(range);
		}
		// The sort column name is taken as-is from the Images table; a null name leaves the rows
		// in the database's order.
		if (sortColumnName != null) {
			Column col = Column.getColumn("Images", sortColumnName);
			SortColumn sortColumn = new SortColumn(col, ascending);
			query.addSortColumn(sortColumn);
		}
		return query;
	}

	/**
	 * The owner criterion accepts rows whose AUTHOR_NAME is either the resource space or the login
	 * name; the two are OR-ed. The document and type conditions are then ANDed on, so they apply
	 * to both author forms.
	 */
	private Criteria getImagesCriteria(UserInfo ownerInfo, Long docId, int imageType) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("Images", "AUTHOR_NAME"), ownerInfo.getResourceSpace(), 0);
		cri = cri.or(new Criteria(Column.getColumn("Images", "AUTHOR_NAME"), ownerInfo.getLoginName(), 0));
		// The document filter names a column of the mapping table chosen by the document type, so
		// the caller's query must join that same table.
		if (docId != null) {
			int docType = ShowDocumentUtil.getShowDocumentType(ownerInfo, docId);
			if (docType == ShowDocumentType.SLIDE_DOCUMENT.getResourceType()) {
				cri = cri.and(new Criteria(Column.getColumn("ImagesSlideDocMapping", "SLIDE_DOCUMENT_ID"), docId, 0));
			} else {
				cri = cri.and(new Criteria(Column.getColumn("ImagesDocumentMapping", "DOCUMENT_ID"), docId, 0));
			}
		}
		// An imageType of -1 means "any type", so no type condition is added.
		if (imageType != -1) {
			cri = cri.and(new Criteria(Column.getColumn("Images", "IMAGE_TYPE"), imageType, 0));
		}
		return cri;
	}

	@Override
	public ImagesInfo getImageInfo(UserInfo ownerInfo, Long imageId) throws Exception {
		// Looks the image up by IMAGE_ID alone, with no document or owner filter, in the caller's
		// resource space. It returns null when no row exists.
		Row rw = QueryUtil.getRow("Images", new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageId, 0), ownerInfo.getResourceSpace());
		if (rw == null) {
			return null;
		}
		return (ImagesInfo) QueryUtil.getRowAsMap(rw);
	}

	@Override
	public ImagesInfo getImageInfo(UserInfo ownerInfo, Long docId, Long imageId) throws Exception {
		// The query comes from ImageUtil and runs through the image-cache query path. An empty or
		// null result gives null; otherwise the first Images row is converted.
		SelectQuery query = ImageUtil.getImageQuery(ownerInfo, docId, imageId);
		DataObject data = getImageInfo(ownerInfo, query);
		if(data == null || data.isEmpty()){
			return null;
		}
		return ImageUtil.getImagesInfo(ownerInfo, data.getFirstRow("Images"), docId);
	}
	@Override
	public ImagesInfo getImageInfoFromSlideDoc(UserInfo ownerInfo, Long slideDocId, String slideDocRID, Long imageId) throws Exception{
		// Same as the lookup above, except that the slide document's RID goes into the image URL
		// built for the result.
		SelectQuery query = getImageQueryForSlideDocs(slideDocId, imageId);
		DataObject data = getImageInfo(ownerInfo, query);
		if(data == null || data.isEmpty()){
			return null;
		}
		return getImagesInfoFromSlideDoc(data.getFirstRow("Images"), slideDocId, slideDocRID);
	}

	/**
	 * Sends Images queries through QueryFactory under the ImageCachePersistence name, so lookups
	 * by id can be served by that query path instead of going straight to persistence.
	 */
	private DataObject getImageInfo(UserInfo userInfo, SelectQuery query) throws Exception {
		String imageCachePersistence = "ImageCachePersistence";
		QueryAPI queryAPI = QueryFactory.getInstance().getQueryAPI(userInfo.getResourceSpace(), "Images", query,
				imageCachePersistence);
		return queryAPI.getDataObject(userInfo.getResourceSpace(), query, imageCachePersistence);
	}
	
	/**
	 * Selects the image by id. When a slide document is given, it also joins ImagesSlideDocMapping
	 * and requires that mapping to point at that slide document. With a null slideDocId, only the
	 * IMAGE_ID criterion applies.
	 */
	private SelectQuery getImageQueryForSlideDocs(Long slideDocId, Long imageId ) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Images"));
		query.addSelectColumn(Column.getColumn("Images","*"));
		if(slideDocId !=null){
			query.addSelectColumn(Column.getColumn("ImagesSlideDocMapping","*"));
			Criteria joinCriteria = new Criteria(Column.getColumn("Images", "IMAGE_ID"), Column.getColumn("ImagesSlideDocMapping", "IMAGE_ID"), 0);
			Join join = new Join("Images", "ImagesSlideDocMapping", joinCriteria, 1);
			query.addJoin(join);
		}
		Criteria sqcriteria = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageId, 0);
		if(slideDocId!=null){
			sqcriteria = sqcriteria.and(new Criteria(Column.getColumn("ImagesSlideDocMapping", "SLIDE_DOCUMENT_ID"), slideDocId, 0));
		}
		query.setCriteria(sqcriteria);
		return query;
	}

	@Override
	public ImagesInfo copyImage(UserInfo ownerInfo, Long docId, ImagesInfo info) throws Exception {
		if (info == null) {
			logger.log(Level.SEVERE, "There is no image to copy to the document {0}:", new String[] { docId + "" });
			return null;
		}
		String srcImageName = (String) info.get("IMAGE_NAME");
		String srcextn = (String) info.get("IMAGE_EXTENSION");
		Long srcDocId = (Long) info.get("DOCUMENT_ID");
		// A copy into the same document is skipped, and the existing info is returned so the
		// caller still gets a usable image.
		if (srcDocId != null && docId.equals(srcDocId)) {
			logger.log(Level.SEVERE, "Trying to copy image {0} within the same document {1}:.", new String[] { srcImageName, docId + "" });
			return info;
		}
		int imageType = (Integer) info.get("IMAGE_TYPE");
		Boolean localImage = (Boolean) info.get("LOCAL_IMAGE");
		InputStream is = null;
		// Local images (cliparts/themes) are read from disk under the application home. Stored
		// images are streamed from the author's space through ImageNTAPI.
		if (localImage != null && localImage) {
			String imgSrc = (String) info.get("IMAGE_URL");
			String filePath = (BuildConstants.appHome + imgSrc);
			File f = new File(filePath);
			// The canonical-path check means a URL such as "/../x" that resolves outside the
			// application home is refused, the same as a missing file.
			if (!isInsideAppHome(f) || !f.exists()) {
				logger.log(Level.INFO, "Failed to read image {0} from local machine", new String[] { imgSrc });
				return null;
			}
			is = new FileInputStream(filePath);
		} else {
			String authorName = (String) info.get("AUTHOR_NAME");
			// When the author is not found as a user, the owner is resolved through the source
			// document instead, so images shared by document owners can still be read.
			UserInfo imageOwnerInfo = AuthSettings.getUserClass().getUserInfo(authorName);
			if (imageOwnerInfo == null) {
				ShowCommonAPI api = ShowCommonAPI.getInstance();
				DocumentAPI docAPI = api.getDocumentAPI(authorName);
				imageOwnerInfo = docAPI.getDocumentOwnerInfo(authorName, srcDocId);
			}
			ImageNTAPI imageNTAPI = ShowCommonAPI.getInstance().getImageNTAPI(imageOwnerInfo.getResourceSpace());
			is = imageNTAPI.getImageAsStream(imageOwnerInfo, srcDocId, info);
			// Images copied from storage are always saved as type 1; only local images keep their
			// original type.
			imageType = 1;
		}
		// The new name takes its extension from the source file name, while srcextn is stored as
		// IMAGE_EXTENSION. writeImage prefers the name's extension when it chooses the store key.
		String extn = IOStreamUtils.getFileExtn(srcImageName);
		String destImageName = "Image" + System.currentTimeMillis() + "." + extn;
		return addImage(ownerInfo, docId, destImageName, imageType, srcextn, is, false);
	}

	/**
	 * Decides whether a file resolves inside the application home after canonicalization. Adding a
	 * trailing separator keeps sibling folders out: with a base of "/opt/app",
	 * "/opt/application/x" is rejected, but "/opt/app/x" and "/opt/app" itself pass.
	 */
	private static boolean isInsideAppHome(File file) throws Exception {
		String base = new File(BuildConstants.appHome).getCanonicalPath();
		String path = file.getCanonicalPath();
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(basePrefix);
	}

	/**
	 * Streams an image described only by its URL: it resolves the info, finds the author (falling
	 * back to the document owner) and reads through ImageNTAPI.
	 */
	public InputStream getImageAsStream(String imgSrc) throws Exception {
		ImagesInfo info = getImageInfo(imgSrc);
		logger.log(Level.INFO, "getImageAsStream image info {0}. .", new String[] { info + "" });
		Long srcDocId = (Long) info.get("DOCUMENT_ID");
		String authorName = (String) info.get("AUTHOR_NAME");
		UserInfo imageOwnerInfo = AuthSettings.getUserClass().getUserInfo(authorName);
		if (imageOwnerInfo == null) {
			ShowCommonAPI api = ShowCommonAPI.getInstance();
			DocumentAPI docAPI = api.getDocumentAPI(authorName);
			imageOwnerInfo = docAPI.getDocumentOwnerInfo(authorName, srcDocId);
		}
		ImageNTAPI imageNTAPI = ShowCommonAPI.getInstance().getImageNTAPI(imageOwnerInfo.getResourceSpace());
		return imageNTAPI.getImageAsStream(imageOwnerInfo, srcDocId, info);
	}

	public ImagesInfo getImageInfo(String imgSrc) throws Exception {
		// Parses the query string after "?". Only URLs that contain "cliparts/" or "themes/"
		// produce an info; every other URL returns null.
		String imgUrl = imgSrc.substring(imgSrc.indexOf("?") + 1);
		HashMap params = (HashMap) EncodingUtil.parseQueryString(imgUrl);
		String encryptedString = (String) params.get("id");
		String encryptedDocId = (String) params.get("did");
		ImagesInfo imageInfo = null;
		if (imgSrc.indexOf("/cliparts/") > -1 || imgSrc.indexOf("cliparts/") > -1 || imgSrc.indexOf("themes/") > -1 || imgSrc.indexOf("/themes/") > -1) {
			imageInfo = getLocalImageInfo(imgSrc);
		}
		return imageInfo;
	}

	/**
	 * Builds an in-memory info for a bundled image without touching the database. Clipart paths
	 * get type 10, theme paths type 9, and anything else -1. The name is the text after the last
	 * "/", and LOCAL_IMAGE is set so that copyImage reads it from disk.
	 */
	private ImagesInfo getLocalImageInfo(String imgSrc) throws Exception {
		ImagesInfo info = new ImagesInfo();
		int imageType = -1;
		if (imgSrc.indexOf("/cliparts/") > -1 || imgSrc.indexOf("cliparts/") > -1) {
			imageType = 10;
		} else if (imgSrc.indexOf("/themes/") > -1 || imgSrc.indexOf("themes/") > -1) {
			imageType = 9;
		}
		info.put("IMAGE_TYPE", new Integer(imageType));
		info.put("IMAGE_URL", imgSrc);
		int ind = imgSrc.lastIndexOf("/");
		String imgName = imgSrc.substring(ind + 1);
		info.put("IMAGE_NAME", imgName);
		info.put("LOCAL_IMAGE", Boolean.TRUE);
		return info;
	}

	@Override
	public void renderImage(UserInfo ownerInfo, Long docId, Long imageId, HttpServletResponse httpRes) throws Exception {
		// Reads the image row to find its AUTHOR_NAME and serves the bytes from that author's
		// space, which may differ from ownerInfo's. A missing row only logs and returns, leaving
		// the response untouched.
		ImagesInfo info = getImageInfo(ownerInfo, imageId);
		if(info == null){
			logger.log(Level.INFO, "Cannot render image {0}. Image not available.",new String[]{imageId.toString()});
			return ;
		}
		UserInfo imageOwnerInfo = AuthSettings.getUserClass().getUserInfo((String) info.get("AUTHOR_NAME"));
		renderImageRead(imageOwnerInfo, docId, imageId, httpRes);
	}

	@Override
	public void renderImageFromDFS(UserInfo ownerInfo, Long docId, Long imageId, HttpServletResponse httpRes) throws Exception {
		// Skips the author lookup and reads directly with the given owner's space.
		renderImageRead(ownerInfo, docId, imageId, httpRes);
	}

	@Override
	public void deleteImages(UserInfo ownerInfo, Long docId) throws Exception {
		// Removes the stored content of every image in the document; the database rows are left as
		// they are.
		Collection<ImagesInfo> infos = getImages(ownerInfo, docId);
		Iterator<ImagesInfo> iter = infos.iterator();
		while (iter.hasNext()) {
			ImagesInfo info = (ImagesInfo) iter.next();
			delete(ownerInfo, docId, info);
		}
	}

	@Override
	public void deleteImageFromDB(UserInfo userInfo, Long imageId) throws Exception {
		// Deletes by the IMAGE_ID criterion through persistence. The stored bytes are not touched
		// here.
		Criteria criteria = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageId, 0);
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		persistence.delete(criteria);
	}

	/**
	 * Deletes the thumbnail resource (when THUMBNAIL_IMAGE_ID is set) and then the image resource.
	 * Each id is resolved to its own Store through the factory.
	 */
	private void delete(UserInfo ownerInfo, Long docId, ImagesInfo info) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Long thumbNailImageId = (Long) info.get("THUMBNAIL_IMAGE_ID");
		Store store = null;
		if (thumbNailImageId != null) {
			store = factory.getImageStore(ownerInfo, docId, thumbNailImageId);
			store.deleteResource(thumbNailImageId);
		}
		Long imageId = (Long) info.get("IMAGE_ID");
		store = factory.getImageStore(ownerInfo, docId, imageId);
		store.deleteResource(imageId);
	}

	@Override
	public void renderLocalImage(HttpServletResponse httpRes, int imageType) throws Exception {
		InputStream is = null;
		BufferedInputStream bis = null;
		boolean gif = false;
		OutputStream sout = httpRes.getOutputStream();
		try {
			int BUF_LEN = 8 * 1024;
			String path = "";
			if (imageType == 3) {
				path = BuildConstants.appHome + "styles/images/public_thumbnail.jpg";
			} else if (imageType == 4) {
				path = BuildConstants.appHome + "styles/images/thumbnail_process.jpg";
			}
			is = new FileInputStream(path);
			bis = new BufferedInputStream(is, BUF_LEN);
			httpRes.setContentType("image/jpeg");
			// A 10-hour cache (10*60*60 = 36000 seconds) is added only for paths without
			// "thumbnail". Both paths chosen above contain that word, so neither gets the header.
			if (path.indexOf("thumbnail") == -1) {
				httpRes.addHeader("Cache-Control", "max-age=" + 10 * 60 * 60);
			}
			byte[] bufr = new byte[BUF_LEN];
			int c;
			while ((c = bis.read(bufr, 0, BUF_LEN)) != -1) {
				sout.write(bufr, 0, c);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (sout != null) {
				try {
					sout.flush();
					sout.close();
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}

	/**
	 * Selects this space's images of one type, keyed on AUTHOR_NAME equal to the resource space;
	 * the login-name form used by getImagesCriteria is not included here.
	 */
	private SelectQuery getImageQuery(UserInfo ownerInfo, int imageType) {
		SelectQuery sql = new SelectQueryImpl(new Table("Images"));
		sql.addSelectColumn(Column.getColumn("Images", "*"));
		Criteria cri = new Criteria(Column.getColumn("Images", "AUTHOR_NAME"), ownerInfo.getResourceSpace(), 0);
		cri = cri.and(new Criteria(Column.getColumn("Images", "IMAGE_TYPE"), imageType, 0));
		sql.setCriteria(cri);
		return sql;
	}

	/**
	 * Records, per document, that an old image URL is to be replaced by a new one, as a single
	 * ImageUrlMapping row.
	 */
	private void addImageUrlMapping(UserInfo ownerInfo, Long docId, String oldImageUrl, String newImageUrl) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row rw = new Row("ImageUrlMapping");
		rw.set("DOCUMENT_ID", docId);
		rw.set("OLD_IMAGE_URL", oldImageUrl);
		rw.set("NEW_IMAGE_URL", newImageUrl);
		data.addRow(rw);
		persistence.add(data);
	}


	/**
	 * Reads the document's 148x111 JPEG thumbnail from the document store, with the document id as
	 * both key and folder name. The caller owns and must close the stream.
	 */
	public InputStream getThumbnailImageStream(UserInfo ownerInfo, Long docId) throws Exception {
		StoreFactory factory = StoreFactory.getInstance();
		Store store = factory.getDocumentStore(ownerInfo, docId);
		String thumbType = "thumbnail148x111";
		InputStream is = store.read(docId, thumbType, "jpg", docId.toString());
		return is;
	}

	/**
	 * Changes only IMAGE_EXTENSION for one image id, through an UpdateQuery.
	 */
	public void updateextn(UserInfo ownerInfo, Long imageId, String extn) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		UpdateQuery s = new UpdateQueryImpl("Images");
		Criteria c = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageId, 0);
		s.setCriteria(c);
		s.setUpdateColumn("IMAGE_EXTENSION", extn);
		persistence.update(s);
	}

	/**
	 * Overwrites name, type and extension and stamps UPLOADED_DATE with the current time. Size,
	 * hash and dimensions are left alone until writeImage refreshes them.
	 */
	public void updateImageInfo(UserInfo ownerInfo, Long imageId, String imageName, int imageType, String extn) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageId, 0);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("IMAGE_NAME", imageName);
		values.put("IMAGE_TYPE", new Integer(imageType));
		values.put("UPLOADED_DATE", System.currentTimeMillis());
		values.put("IMAGE_EXTENSION", extn);
		QueryUtil.update("Images", cri, values, ownerInfo.getResourceSpace());
	}

	@Override
	public void updateImageProperties(UserInfo ownerInfo,Long docId, Long imageId, LinkedHashMap<String,Object> properties)throws Exception{
		// Writes whatever column/value pairs are given onto the image row. The keys must be Images
		// column names, such as SIZE, IMAGE_HASH, WIDTH or HEIGHT from writeImage.
		logger.log(Level.INFO, "Updating Image. value : {0} imageId : {1} docId : {2}",new String[]{String.valueOf(properties),String.valueOf(imageId),String.valueOf(docId)});
		Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageId, 0);
		QueryUtil.update("Images", cri, properties, ownerInfo.getResourceSpace());
	}

	@Override
	public ImagesInfo addImageToDB(UserInfo ownerInfo, Long docId, String imageName, int imageType, String extn, long createImageTS) throws Exception {
		// Inserts the Images row and, when docId is given, an ImagesDocumentMapping row. Slide
		// documents are not mapped here.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row rw = new Row("Images");
		rw.set("IMAGE_NAME", imageName);
		rw.set("IMAGE_TYPE", new Integer(imageType));
		rw.set("AUTHOR_NAME", ownerInfo.getResourceSpace());
		rw.set("UPLOADED_DATE", createImageTS);
		// A null extension leaves IMAGE_EXTENSION unset instead of storing null explicitly.
		if (extn != null) {
			rw.set("IMAGE_EXTENSION", extn);
		}
		// Each new image gets its own unique key from StoreUtil for this space.
		Long ukId = StoreUtil.getUniqueKeyId(ownerInfo.getResourceSpace());
		rw.set("UNIQUE_KEY_ID", ukId);
		data.addRow(rw);
		persistence.add(data);
		// IMAGE_ID is read from the row after add, which relies on the insert having put the
		// generated key onto the same Row object.
		Long imageId = (Long) rw.get("IMAGE_ID");
		if (docId != null) {
			addImageDocumentMapping(ownerInfo, docId, imageId);
		}
		ImagesInfo info = ImageUtil.getImagesInfo(ownerInfo, rw, docId);
		return info;
	}

	@Override
	public ImagesInfo copyImageWithSameUniqueIdAndBlockId(UserInfo srcOwnerInfo, Long srcImageId, UserInfo destOwnerInfo, Long destDocId) throws Exception {
		// Makes a new row in the destination space that reuses the source's BLOCK_ID, size and
		// dimensions, so no bytes are copied. A missing source image gives null.
		ImagesInfo srcImgInfo = getImageInfo(srcOwnerInfo, null, srcImageId);
		if (srcImgInfo == null) {
			logger.log(Level.INFO, "Images not found for srcImageId {0} in src space {1}", new String[] { srcImageId.toString(), srcOwnerInfo.getResourceSpace() });
			return null;
		}
		String srcResourceSpace = srcOwnerInfo.getResourceSpace();
		String destResourceSpace = destOwnerInfo.getResourceSpace();
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(destOwnerInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row rw = new Row("Images");
		rw.set("IMAGE_NAME", (String) srcImgInfo.get("IMAGE_NAME"));
		rw.set("IMAGE_TYPE", (Integer) srcImgInfo.get("IMAGE_TYPE"));
		rw.set("AUTHOR_NAME", destOwnerInfo.getResourceSpace());
		rw.set("UPLOADED_DATE", System.currentTimeMillis());
		rw.set("IMAGE_EXTENSION", (String) srcImgInfo.get("IMAGE_EXTENSION"));
		rw.set("BLOCK_ID", (String) srcImgInfo.get("BLOCK_ID"));
		rw.set("SIZE", (Long) srcImgInfo.get("SIZE"));
		rw.set("HEIGHT", (Float) srcImgInfo.get("HEIGHT"));
		rw.set("WIDTH", (Float) srcImgInfo.get("WIDTH"));
		// Keeps the parent chain one level deep. Copying root A gives B with parent A; copying B
		// gives C whose parent is still A, owned by A's space, not B.
		if(srcImgInfo.get("PARENT_IMAGE_ID") != null) {
			rw.set("PARENT_IMAGE_ID", (Long) srcImgInfo.get("PARENT_IMAGE_ID"));
			rw.set("PARENT_IMAGE_OWNER_ID", srcImgInfo.get("PARENT_IMAGE_OWNER_ID"));
		}else{
			rw.set("PARENT_IMAGE_ID", (Long) srcImgInfo.get("IMAGE_ID"));
			rw.set("PARENT_IMAGE_OWNER_ID", srcOwnerInfo.getResourceSpace());
		}
		data.addRow(rw);
		persistence.add(data);
		Long destImageId = (Long) rw.get("IMAGE_ID");
		// The new image is mapped by the destination document type: slide documents use the slide
		// mapping; presentations, themes, templates and slide templates use the document mapping.
		// Any other type gets no mapping.
		if (destDocId != null) {
			int docType = ShowDocumentUtil.getShowDocumentType(destOwnerInfo, destDocId);
			if(docType == ShowDocumentType.SLIDE_DOCUMENT.getResourceType()) {
				addImageSlideDocMapping(destOwnerInfo, destDocId, destImageId);
			} else if(docType ==  ShowDocumentType.PRESENTATION.getResourceType() || docType ==  ShowDocumentType.THEME.getResourceType() || 
        			docType == ShowDocumentType.TEMPLATE.getResourceType() || docType == ShowDocumentType.SLIDE_TEMPLATE.getResourceType()) {
				addImageDocumentMapping(destOwnerInfo, destDocId, destImageId);
			}
		}
		ImagesInfo destImgInfo = ImageUtil.getImagesInfo(destOwnerInfo, rw, destDocId);
		return destImgInfo;
	}

	@Override
	public Map copySourceImages(UserInfo sourceUserInfo, Long[] sourceImageIds, UserInfo destUserInfo, Long destDocId) throws Exception {
		// Batch cross-space copy. It reads all source rows at once, builds destination rows that
		// share their blocks, inserts them in one add and returns a map from source id to new id.
		Criteria criteria = new Criteria(new Column("Images", "IMAGE_ID"), sourceImageIds, 8);
		Persistence sourcePersistence = GraphicsPersistence.getInstance().getPersistence(sourceUserInfo.getResourceSpace());
		DataObject sourceImageDataObject = sourcePersistence.get("Images", criteria);
		List<Row> destImageRows = new ArrayList<Row>();
		Map<Long, Long> sourceDestImageMap = new HashMap<Long, Long>();
		Iterator<Row> sourceImageRows = sourceImageDataObject.getRows("Images");
		while (sourceImageRows.hasNext()) {
			Row sourceImageRow = sourceImageRows.next();
			// Sources whose parent is marked PARENT_IMAGE_NOT_AVAILABLE are skipped, so they are
			// absent from the returned map.
			if(sourceImageRow.get("PARENT_IMAGE_ID")!=null && sourceImageRow.get("PARENT_IMAGE_ID").equals(ImageUtil.PARENT_IMAGE_NOT_AVAILABLE)){
				logger.log(Level.INFO, "Parent Image is not available. imagesInfo : {0}", new String[]{String.valueOf(sourceImageRow)});
				continue;
			}
			Row destImageRow = copySourceImage(sourceUserInfo, sourceImageRow, destUserInfo);
			destImageRows.add(destImageRow);
			// Remembers source id against the new row's PARENT_IMAGE_ID, because the generated
			// IMAGE_ID is not known until after the batch insert; the two are matched up later.
			sourceDestImageMap.put((Long) sourceImageRow.get("IMAGE_ID"), (Long) destImageRow.get("PARENT_IMAGE_ID"));
		}
		Persistence destPersistence = GraphicsPersistence.getInstance().getPersistence(destUserInfo.getResourceSpace());
		DataObject destDataObject = destPersistence.constructDataObject();
		for (Row destImageRow : destImageRows) {
			destDataObject.addRow(destImageRow);
		}
		// The DataObject returned by add carries the generated IMAGE_IDs used for the mappings and
		// the id map.
		destDataObject = destPersistence.add(destDataObject);
		Set<Long> destImageIds = getImageIds(destDataObject);
		if (destDocId != null) {
			int docType = ShowDocumentUtil.getShowDocumentType(destUserInfo, destDocId);
			if(docType == ShowDocumentType.SLIDE_DOCUMENT.getResourceType()) {
				addImageSlideDocMapping(destUserInfo, destDocId, destImageIds);
			} else if(docType ==  ShowDocumentType.PRESENTATION.getResourceType() || docType ==  ShowDocumentType.THEME.getResourceType() || 
        			docType == ShowDocumentType.TEMPLATE.getResourceType() || docType == ShowDocumentType.SLIDE_TEMPLATE.getResourceType()) {
				addImageDocumentMapping(destUserInfo, destDocId, destImageIds);
			}
		}
		// Each source is matched to its new row by PARENT_IMAGE_ID, so a source maps to its own
		// copy when the parent ids within one batch differ from one another.
		return getSourceDestImageIdMap(destDataObject, sourceDestImageMap);
	}

	/**
	 * Builds an unsaved Images row for the destination with the same parent-flattening rule as
	 * copyImageWithSameUniqueIdAndBlockId. The row has no IMAGE_ID or UNIQUE_KEY_ID until
	 * persistence assigns what it does on add.
	 */
	private Row copySourceImage(UserInfo sourceUserInfo, Row sourceImageRow, UserInfo destUserInfo) throws Exception {
		Row row = new Row("Images");
		row.set("IMAGE_NAME", (String) sourceImageRow.get("IMAGE_NAME"));
		row.set("IMAGE_TYPE", (Integer) sourceImageRow.get("IMAGE_TYPE"));
		row.set("AUTHOR_NAME", destUserInfo.getResourceSpace());
		row.set("UPLOADED_DATE", System.currentTimeMillis());
		row.set("IMAGE_EXTENSION", (String) sourceImageRow.get("IMAGE_EXTENSION"));
		row.set("BLOCK_ID", (String) sourceImageRow.get("BLOCK_ID"));
		row.set("SIZE", (Long) sourceImageRow.get("SIZE"));
		row.set("HEIGHT", (Float) sourceImageRow.get("HEIGHT"));
		row.set("WIDTH", (Float) sourceImageRow.get("WIDTH"));
		if(sourceImageRow.get("PARENT_IMAGE_ID") != null) {
			row.set("PARENT_IMAGE_ID", (Long) sourceImageRow.get("PARENT_IMAGE_ID"));
			row.set("PARENT_IMAGE_OWNER_ID", sourceImageRow.get("PARENT_IMAGE_OWNER_ID"));
		}else{
			row.set("PARENT_IMAGE_ID", (Long) sourceImageRow.get("IMAGE_ID"));
			row.set("PARENT_IMAGE_OWNER_ID", sourceUserInfo.getResourceSpace());
		}
		return row;
	}

	/**
	 * Collects the IMAGE_ID of every Images row in the DataObject; an empty object gives an empty
	 * set.
	 */
	private Set<Long> getImageIds(DataObject dataObject) throws Exception {
		Set<Long> imageIds = new HashSet<>();
		Iterator<Row> imageRows = dataObject.getRows("Images");
		while (imageRows.hasNext()) {
			Row imageRow = imageRows.next();
			imageIds.add((Long) imageRow.get("IMAGE_ID"));
		}
		return imageIds;
	}

	/**
	 * For each source id, finds the inserted row whose PARENT_IMAGE_ID equals the recorded parent
	 * and maps the source to that row's IMAGE_ID.
	 */
	private Map<Long, Long> getSourceDestImageIdMap(DataObject dataObject, Map sourceImageIdMap) throws Exception {
		Map<Long, Long> sourceDestImageIdMap = new HashMap<>();
		Set<Long> sourceImageIds = sourceImageIdMap.keySet();
		for (Long sourceImageId : sourceImageIds) {
			Long imageId = (Long) sourceImageIdMap.get(sourceImageId);
			Criteria criteria = new Criteria(new Column("Images", "PARENT_IMAGE_ID"), imageId, 0);
			Row destImageRow = dataObject.getRow("Images", criteria);
			Long destImageId = (Long) destImageRow.get("IMAGE_ID");
			sourceDestImageIdMap.put(sourceImageId, destImageId);
		}
		return sourceDestImageIdMap;
	}

	@Override
	public void addImageDimensions(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, Collection<Long> picKeys) throws Exception {
		InputStream is = null;
		BufferedInputStream bis = null;
		try {
			Long[] picsArr = new Long[picKeys.size()];
			picsArr = (Long[]) picKeys.toArray(picsArr);
			Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), picsArr, 8);
			Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
			DataObject data = persistence.get("Images", cri);
			if (data.isEmpty()) {
				logger.log(Level.INFO, "No images for this document {0}", new String[] { docId.toString() });
				return;
			}
			// Ids that already have picture properties in the document are skipped, so running the
			// method again does not add duplicate entries.
			Set<Long> picPropsKey = ProtoUtil.populatePicProps(doc.build()).keySet();
			Iterator<Long> iter = picKeys.iterator();
			while (iter.hasNext()) {
				Long dbKey = (Long) iter.next();
				if (picPropsKey.contains(dbKey)) {
					logger.log(Level.INFO, "Image dimensions already exist in the picture props for this image id. Image Id : {0}", new String[] { dbKey.toString() });
					continue;
				}
				cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), dbKey, 0);
				Map imgInfo = QueryUtil.getRowAsMap(data.getRow("Images", cri));
				if (imgInfo == null || imgInfo.get("IMAGE_EXTENSION") == null) {
					logger.log(Level.INFO, "ImageInfo or Image Extension is empty for picId {0} ", new String[] { dbKey.toString() });
					continue;
				}
				String extn = (String) imgInfo.get("IMAGE_EXTENSION");
				// Dimensions come from the stored row when present, otherwise from reading the
				// image bytes. A null result skips this picture without failing the rest.
				Map dim = checkAndAddImageDimension(ownerInfo, docId, dbKey, imgInfo);
				if (dim == null) {
					logger.log(Level.INFO, "Image dim could not be found for picId {0}", new String[] { dbKey.toString() });
					continue;
				}
				// The row is changed in the loaded DataObject only; all rows are written together
				// by persistence.update after the loop.
				Row rw = data.getRow("Images", cri);
				rw.set("SIZE", dim.get("SIZE"));
				rw.set("WIDTH", dim.get("WIDTH"));
				rw.set("HEIGHT", dim.get("HEIGHT"));
				data.updateRow(rw);
				logger.log(Level.INFO, " Updated size :{0} width : {1} height : {2} for ImageId : {3} ", new String[] { String.valueOf(dim.get("SIZE")), String.valueOf(dim.get("WIDTH")), String.valueOf(dim.get("HEIGHT")), dbKey.toString() });
				PicPropertiesProtos.PicProperties.Builder picProps = PicPropertiesProtos.PicProperties.newBuilder();
				picProps.setKey(String.valueOf(dbKey));
				PicPropertiesProtos.PicProperties.Property.Builder prop = PicPropertiesProtos.PicProperties.Property.newBuilder();
				DimensionProtos.Dimension.Builder dimension = DimensionProtos.Dimension.newBuilder();
				dimension.setWidth(((Float) dim.get("WIDTH")));
				dimension.setHeight(((Float) dim.get("HEIGHT")));
				prop.setDim(dimension);
				picProps.setProp(prop);
				// The extension is lowercased and mapped to a PictureType. Extensions missing from
				// the map are recorded as UNKNOWN_PICT, so meta type is always set.
				if (extn != null) {
					PictureTypeProtos.PictureType formatInPicPropsProto = (PictureTypeProtos.PictureType) ImageUtil.picFormatRevMap.get((String) extn.toLowerCase());
					PicPropertiesProtos.PicProperties.MetaDetails.Builder meta = PicPropertiesProtos.PicProperties.MetaDetails.newBuilder();
					if (formatInPicPropsProto != null) {
						meta.setType(formatInPicPropsProto);
					} else {
						logger.log(Level.INFO, " Entry for Image Extension {0} from table is not present in PicType proto map. Setting UNKNOWN_PICT", new String[] { extn });
						meta.setType(PictureTypeProtos.PictureType.UNKNOWN_PICT);
					}
					picProps.setMeta(meta);
				} else {
					logger.log(Level.INFO, " Image Extn not available for image {0}", new String[] { String.valueOf(dbKey) });
				}
				doc.addPicProps(picProps);
				logger.log(Level.INFO, "Image dimensions found for the document {0} imageid {1} width {2} height {3}", new String[] { String.valueOf(docId), String.valueOf(dbKey), String.valueOf(dimension.getWidth()), String.valueOf(dimension.getHeight()) });
			}
			persistence.update(data);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, " Exception while adding image dimension OwnerId : {0}, DocId : {1}, ImagesCount : {2}, Exception : {3}", new Object[] { ownerInfo.getCreatorId(), String.valueOf(docId), String.valueOf(picKeys.size()), IOUtil.getExceptionAsString(ex) });
		}
	}

	@Override
	public long writeImage(UserInfo userInfo, Long docId, Long imageId, String imgExtn, InputStream is, boolean closeStream) throws Exception {
		// Wraps the raw stream and writes it under the image id. closeStream decides whether the
		// store closes the stream afterwards.
		BufferedInputStream bis = new BufferedInputStream(is);
		return writeImage(userInfo,docId,imageId,imgExtn,bis,closeStream);
	}

	@Override
	public long writeImage(UserInfo userInfo, Long docId, Long imageId, String imgExtn, BufferedInputStream bis, boolean closeStream)  throws Exception {
		// Picks the Store that owns this image and writes the bytes under the image id, with the
		// document id as the folder name; it returns the byte count the store reports.
		StoreFactory factory = StoreFactory.getInstance();
        Store store = factory.getImageStore(userInfo, docId, imageId);
        return store.write(imageId, imgExtn, bis, docId.toString(), closeStream);
	}

	/**
	 * Stores the content of an already inserted image row and then records SIZE, IMAGE_HASH and,
	 * when missing, WIDTH/HEIGHT on that row. It returns the info it was given, which does not
	 * contain the newly computed values.
	 */
	private ImagesInfo writeImage(UserInfo ownerInfo, Long docId, ImagesInfo info, InputStream is, boolean needResize,  String userAgent) throws Exception {
		// An image flagged ALREADY_EXISTS is returned at once, without writing content.
		Boolean alreadyExists = info.get("ALREADY_EXISTS") != null ? (Boolean) info.get("ALREADY_EXISTS") : null;
		if (alreadyExists != null && alreadyExists) {
			return info;
		}
		Long imageId = (Long) info.get("IMAGE_ID");
		String imgExtn = (String) info.get("IMAGE_EXTENSION");
		String fileName = (String) info.get("IMAGE_NAME");
		String extnFromFileName = IOStreamUtils.getFileExtn(fileName);
		// An extension from the file name takes priority over the stored IMAGE_EXTENSION; the
		// column value is used only when the name has none.
		imgExtn = extnFromFileName == null ? imgExtn : extnFromFileName;
		Map<String,Object> imageProp = new LinkedHashMap<String,Object>();
		Float width = (Float) info.get("WIDTH");
		Float height = (Float) info.get("HEIGHT");
		BufferedInputStream bis = new BufferedInputStream(is);
		// Marking with Integer.MAX_VALUE lets the buffer keep the whole image, so that after the
		// store has consumed it, reset rewinds to the start for hashing and dimension reading. The
		// store is told not to close the stream for the same reason.
		bis.mark(Integer.MAX_VALUE);
		long size = writeImage(ownerInfo, docId, imageId, imgExtn, bis, false);
		bis.reset();
		imageProp.put("SIZE",size);
		try {
			// The SHA-256 of the same bytes is saved as IMAGE_HASH. If hashing fails, only that
			// column is left out of the update.
			String hash= GraphicsCommonUtil.createSHA256CheckSum(bis, false);
			imageProp.put("IMAGE_HASH",hash);
		} catch (Exception e ) {
			logger.log(Level.SEVERE, "Unable to update the imageHash from stream, imageId :{0} docID :{1} space : {2}, Exception : {3}",new String[]{String.valueOf(imageId),String.valueOf(docId),ownerInfo.getResourceSpace(),IOUtil.getExceptionAsString(e)});
		}
		try {
			// Dimensions are read from the bytes only when width or height is null or 0. Reset is
			// needed again because hashing has read to the end of the stream.
			if ((width == null) || width.floatValue() == 0.0f || (height == null) || height.floatValue() == 0.0f) {
				if (bis != null) {
					bis.reset();
					Map<String, Float> imgDim = ImageUtil.getImageDimension(bis, false);
					imageProp.put("WIDTH",imgDim.get("width"));
					imageProp.put("HEIGHT",imgDim.get("height"));
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to update the dimension from stream, imageId :{0} docID :{1} space : {2}, Exception : {3}",new String[]{String.valueOf(imageId),String.valueOf(docId),ownerInfo.getResourceSpace(),e.toString()});
		} finally {
			try {
				bis.close();
			} catch (Exception e) {
				logger.log(Level.SEVERE,  "Unable to close the stream for imageId : {0}, Exception : {1}", new String[]{String.valueOf(imageId),e.toString()});
			}
		}
		// One update writes whichever of SIZE, IMAGE_HASH, WIDTH and HEIGHT were gathered. The
		// LinkedHashMap keeps them in the order they were added.
		updateImageProperties(ownerInfo,docId,imageId,(LinkedHashMap<String, Object>) imageProp);
		return info;
	}

	@Override
	public Long copyImageRows(Long picKey, UserInfo srcOwnerInfo, UserInfo destOwnerInfo, Long srcDocId, Long destDocId) {
		// Assumes the source is a presentation, so the lookup uses the document mapping instead of
		// the slide document path.
		return copyImageRows(picKey, srcOwnerInfo, destOwnerInfo, srcDocId, destDocId, ShowDocumentType.PRESENTATION.getResourceType());
	}

	@Override
	public Long copyImageRows(Long picKey, UserInfo srcOwnerInfo, UserInfo destOwnerInfo, Long srcDocId, Long destDocId, int srcDocType) {
		Long newPictureKey = null;
        try {
        	ImageAPI srcImageAPI = ShowCommonAPI.getInstance().getImageAPI(srcOwnerInfo.getResourceSpace());
        	ImageAPI destImageAPI = ShowCommonAPI.getInstance().getImageAPI(destOwnerInfo.getResourceSpace());
        	ImagesInfo srcImgInfo = null;
        	ImagesInfo destImgInfo = null;
        	// Slide documents are looked up by RID through the slide document API; every other
        	// source type goes through the regular document lookup.
        	if(srcDocType ==  ShowDocumentType.SLIDE_DOCUMENT.getResourceType()) {
        		String slideDocRID  = ShowCommonAPI.getInstance().getSlideDocumentAPI(srcOwnerInfo.getResourceSpace()).getSlideDocRID(srcOwnerInfo.getResourceSpace(),srcDocId);
        		srcImgInfo = srcImageAPI.getImageInfoFromSlideDoc(srcOwnerInfo, srcDocId, slideDocRID, picKey);
        	}else {
        		srcImgInfo = srcImageAPI.getImageInfo(srcOwnerInfo, srcDocId, picKey);
        	}
			destImgInfo = destImageAPI.copyImageWithSameUniqueIdAndBlockId(srcOwnerInfo, (Long)srcImgInfo.get("IMAGE_ID"), destOwnerInfo, destDocId);
			newPictureKey = (Long)destImgInfo.get("IMAGE_ID");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception caught while writing image to dfs: srcDocId: {0}, srcOwnerId : {1}, destDocId: {2}, destOwnerId: {3}, picKey: {4}, exception: {5}", new String[] {srcDocId.toString(),srcOwnerInfo.getOwnerId(), destDocId.toString(), destOwnerInfo.getOwnerId(), picKey.toString(), IOUtil.getExceptionAsString(e)});
		}
		return newPictureKey;
	}

	@Override
	public ImagesInfo writeImage(UserInfo userInfo, Long docId, Long imageId, InputStream is) throws Exception {
		// Rewrites content for an existing image id, with no resize and no user agent. The row is
		// loaded first so that the stored name and extension choose the store key.
		ImagesInfo imagesInfo = getImageInfo(userInfo, imageId);
		return writeImage(userInfo, docId, imagesInfo, is, false,null);
	}

	@Override
	public void scheduleImageResize(UserInfo ownerInfo,ImageVO imageVO,int eventType,int referrer,Set<Integer> factors) throws Exception{
		logger.log(Level.FINE, "ScheduleImageResize  Enter OwnerId : {0}, ResourceSpace : {1}, DocId : {2}, ImageId : {3}, Factors : {4}", new String[]{ownerInfo.getOwnerId(),ownerInfo.getResourceSpace(),String.valueOf(imageVO.getDocId()),String.valueOf(imageVO.getImageId()), String.valueOf(factors)});
		if(ownerInfo.isRemoteApi()){
			logger.log(Level.INFO, "ScheduleImageResize skipped for RemoteAPI OwnerID : {0} and ImageID : {1}", new String[]{ownerInfo.getOwnerId(),String.valueOf(imageVO.getImageId())});
			return;
		}
		ImageProcessSchedulerAPI imageProcessSchedulerAPI = ShowCommonAPI.getInstance().getImageProcessSchedulerAPI(ownerInfo.getResourceSpace());
		// After filtering, only new factors remain; an empty set means everything was already
		// scheduled, so no event is sent.
		factors = imageProcessSchedulerAPI.getUnscheduledFactors(ownerInfo, imageVO.getImageId(), factors);
		if(factors.isEmpty()){
			logger.log(Level.INFO, "Image Resize is already scheduled for this image. OwnerID : {0}, DocId : {1}, ImageID : {2} ", new String[]{ownerInfo.getOwnerId(),String.valueOf(imageVO.getDocId()),String.valueOf(imageVO.getImageId())});
			return;
		}
		// The task payload is JSON: referrer, parent extension under "parentImgExtn", the factors,
		// and imgProp holding width, height and, when positive, SIZE.
		Map imgProp = new HashMap();
		imgProp.put("width", imageVO.getWidth());
		imgProp.put("height", imageVO.getHeight());
		if(imageVO.getSize() > 0){
			imgProp.put("SIZE",imageVO.getSize());
		}
		Map taskInfo = new HashMap();
		taskInfo.put("referrer", referrer);
		taskInfo.put("parentImgExtn", imageVO.getExtn());
		taskInfo.put("imgProp", imgProp);
		taskInfo.put("factors", factors);
		String data = JSONUtil.toJSONString(taskInfo);
		EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyImageProcessListener(ownerInfo, eventType, imageVO.getImageId(), imageVO.getDocId(),data);
		logger.log(Level.FINE, "ScheduleImageResize  Exit OwnerId : {0}, ResourceSpace : {1}, DocId : {2}, ImageId : {3}, factors: {4}", new String[]{ownerInfo.getOwnerId(),ownerInfo.getResourceSpace(),String.valueOf(imageVO.getDocId()),String.valueOf(imageVO.getImageId()), factors.toString()});
	}
	
	/**
	 * An image counts as having dimensions when both stored values are positive, or when an
	 * AsyncTasks entry for the document already names this image id. Errors in that lookup are
	 * logged and the method returns false.
	 */
	private boolean hasDimension(UserInfo ownerInfo, Long docId, Long imageId,ImagesInfo info) {
		Float w = (Float) info.get("WIDTH");
		Float h = (Float) info.get("HEIGHT");
		if (w != null && w > 0f && h != null && h > 0f) {
			return true;
		}
		try {
			Criteria cri = new Criteria(Column.getColumn("AsyncTasks", "DOCUMENT_ID"), docId, 0);
			List<String> infos = new ArrayList(QueryUtil.getColumnValues("AsyncTasks", cri, "ASYNC_INFO", ownerInfo.getResourceSpace()));
			Iterator iterator = infos.iterator();
			while (iterator.hasNext()) {
				String str = (String) iterator.next();
				Map map = JSONUtil.toMap(str);
				// Each ASYNC_INFO value is parsed as JSON, and its "imageId" string is compared as
				// a Long against the image id.
				Long picId = Long.valueOf((String) map.get("imageId"));
				if (picId.equals(imageId)) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while checking if get dimension already exists OwnerID : {0}, DocId : {1}, ImageID : {2} ", new String[]{ownerInfo.getOwnerId(),docId.toString(),imageId.toString()});

		}
		return false;
	}
	
	@Override
	public Set<Integer> getResizableFactors(Float imgWidth,Float imgHeight){
		Set<Integer> factors = new HashSet();
		Float slideFactMaxDim = ShowImageResizeUtil.maxResizeMap.get(1);
		Float seventyFactMaxDim = ShowImageResizeUtil.maxResizeMap.get(2);
		Float fortyFactMaxDim = ShowImageResizeUtil.maxResizeMap.get(3);
		if(imgWidth >= slideFactMaxDim || imgHeight >= slideFactMaxDim){
			factors.addAll(ShowImageResizeUtil.factorSet);
		}else if(imgWidth >= seventyFactMaxDim || imgHeight >= seventyFactMaxDim){
			factors.addAll(ShowImageResizeUtil.factorSet);
			factors.remove(1);
		}else if(imgWidth >= fortyFactMaxDim || imgHeight >= fortyFactMaxDim){
			factors.addAll(ShowImageResizeUtil.factorSet);
			factors.remove(1);
			factors.remove(2);
		}
		return factors;
	}
	
	@Override
    public List<ImagesInfo> createImages(UserInfo ownerInfo, Long docId, int imageType, int noOfImages) throws Exception {
		List<ImagesInfo> imagesInfo = new ArrayList<ImagesInfo>(noOfImages);
        try {
        	Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
            DataObject data = persistence.constructDataObject();
            Set<Long> imageIds = new HashSet<Long>(noOfImages);
            for(int i=0 ;i<noOfImages; i++){
                Row rw = new Row("Images");
                rw.set("IMAGE_NAME", ""); 
                rw.set("IMAGE_TYPE", new Integer(imageType));
                rw.set("AUTHOR_NAME", ownerInfo.getResourceSpace());
                rw.set("UPLOADED_DATE", 0L);
                Long ukId = StoreUtil.getUniqueKeyId(ownerInfo.getResourceSpace());
                rw.set("UNIQUE_KEY_ID", ukId);
                data.addRow(rw);
            }
            persistence.add(data);
            Iterator rows = data.getRows("Images");
            while (rows.hasNext()) {
                Row rw = (Row) rows.next();
                ImagesInfo info = ImageUtil.getImagesInfo(ownerInfo, rw, docId);
                imagesInfo.add(info);
                imageIds.add((Long) info.get("IMAGE_ID"));
            }
            // The mapping helper does nothing when docId is null, so placeholders can be created
            // without a document.
            addImagesDocumentMapping(ownerInfo,docId,imageIds);
            return imagesInfo;
        } catch (DataAccessException dae) {
            // Persistence failures are logged with their stack trace and then rethrown unchanged.
            logger.log(Level.SEVERE, "Exception Create Images :::: {0} ", new String[] { IOUtil.getExceptionAsString(dae) });
            throw dae;
        }
    }

	/**
	 * Null-safe batch mapping: when docId is null nothing is inserted, otherwise all ids are
	 * mapped in one add.
	 */
	private void addImagesDocumentMapping(UserInfo ownerInfo, Long docId, Set<Long> imageIds) throws Exception {
        if (docId != null) {
            Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
            DataObject data = persistence.constructDataObject();
            for (Long imageId : imageIds) {
                Row rw1 = new Row("ImagesDocumentMapping");
                rw1.set("IMAGE_ID", imageId);
                rw1.set("DOCUMENT_ID", docId);
                data.addRow(rw1);
            }
           persistence.add(data);
        }
    }

	@Override
	public boolean isDocImageCopied(UserInfo userInfo, long docId) throws Exception {
		// The document counts as fully copied when the parent-id query returns no images for it;
		// any remaining match means copying is still pending.
		int docType = ShowDocumentUtil.getShowDocumentType(userInfo, Long.valueOf(docId));
		Collection<ImagesInfo> images = getImagesWithParentId(userInfo, Long.valueOf(docId), docType);
		int imageSize = images.size();
		logger.log(Level.INFO, " No of images that have to be copied : {0}", imageSize);
		return imageSize == 0 ? true : false ;
	}

	@Override
	public void addImageInfo(UserInfo ownerInfo, Long imageId, String imageInfoString) throws Exception {
		// Stores a free-form info string for an image as one ImageInfo row.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(ownerInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		Row rw=new Row("ImageInfo");
		rw.set("IMAGE_ID", imageId);
		rw.set("IMAGE_INFO", imageInfoString);
		data.addRow(rw);
		persistence.add(data);
	}
	
	@Override
	public Map<String,Object> getResizedImageInfo(UserInfo userInfo, Long imageId, Integer resizeFactor,int referrer) throws Exception {
		Map<String, Object> resizedImageInfo = null;
		boolean isImageProcessEnabled = ImageProcessUtil.isImageProcessEnabled();
		if(resizeFactor != null){
			ShowCommonAPI api = ShowCommonAPI.getInstance();
			ImageResizeAPI resizeAPI = api.getImageResizeAPI(userInfo.getResourceSpace());
			resizedImageInfo = resizeAPI.getResizedImageInfo(userInfo, imageId, resizeFactor);
		}
		return resizedImageInfo;
	}
	
	@Override
	public Map getUniqueKeysTableRow(UserInfo ownerInfo, Long uniqueId) throws Exception {
        // Returns the UniqueKeys row for the key id as a map, from the owner's space.
        Criteria cri = new Criteria(Column.getColumn("UniqueKeys", "UNIQUE_KEY_ID"), uniqueId, 0);
        return QueryUtil.getRowAsMap("UniqueKeys", cri, ownerInfo.getResourceSpace());
    }
    
	/**
	 * Gets size, width and height for one image, preferring stored values and reading the bytes
	 * only for what is missing. It returns null when the dimensions cannot be read. After an
	 * exception it returns the map still empty, because values are put into it only at the end.
	 */
	private Map checkAndAddImageDimension(UserInfo ownerInfo, Long docId, Long imageKey, Map imagesInfo) {
		InputStream is = null;
		BufferedInputStream bis = null;
		Map map = new HashMap();
		try {
			String extn = (String) imagesInfo.get("IMAGE_EXTENSION");
			Float width = (Float) imagesInfo.get("WIDTH");
			Float height = (Float) imagesInfo.get("HEIGHT");
			Long size = (Long) imagesInfo.get("SIZE");
			logger.log(Level.INFO, "Image dimensions find for the OwnerId : {0}, DocId : {1}, ImageId {2}, ImageExtn : {3}", new Object[]{ownerInfo.getCreatorId(),String.valueOf(docId),String.valueOf(imageKey),extn});
			ImageNTAPI imageNTAPI = ShowCommonAPI.getInstance().getImageNTAPI(ownerInfo.getResourceSpace());
			is = imageNTAPI.getImageAsStream(ownerInfo, docId, imageKey.longValue());
			bis = new BufferedInputStream(is);
			if(size == null) {
				logger.log(Level.FINE, "Image size getting from InputStream OwnerId : {0}, DocId : {1}, ImgId : {2}", new String[]{ownerInfo.getCreatorId(),String.valueOf(docId),String.valueOf(imageKey)});
				// Measuring the size reads to the end of the stream, so the mark and reset bring
				// it back for the dimension read that follows.
				bis.mark(Integer.MAX_VALUE);
				size = Long.valueOf(String.valueOf(IOStreamUtils.getSize(bis)));
				bis.reset();
			}
			if(width == null || height == null ) {
				logger.log(Level.INFO, "Image width and height getting from InputStream OwnerId : {0}, DocId : {1}, ImgId : {2}", new String[]{ownerInfo.getCreatorId(),String.valueOf(docId),String.valueOf(imageKey)});
				Map<String,Float> dimMap = ImageUtil.getImageDimension(bis, false);
				if (dimMap != null && dimMap.get("width") != null && dimMap.get("height") != null) {
					width = dimMap.get("width");
                    height = dimMap.get("height");
                }else {
                	return null;
                }
			}
			map.put("SIZE", size);
			map.put("WIDTH", width);
			map.put("HEIGHT", height);
		} catch (Exception ex) {
			logger.log(Level.INFO, " Exception while checkAndAddImageDimension OwnerId : {0}, DocId : {1}, ImageId : {2}, Exception : {3} ", new Object[]{ownerInfo.getCreatorId(),String.valueOf(docId),String.valueOf(imageKey),IOUtil.getExceptionAsString(ex)});
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(Exception ex) {
					logger.log(Level.INFO, "Exception while close input stream {0}", IOUtil.getExceptionAsString(ex));
				}
			}
			if(bis != null ) {
				try {
					bis.close();
				} catch(Exception ex) {
					logger.log(Level.INFO, "Exception while close bufferdInput stream {0}", IOUtil.getExceptionAsString(ex));
				}
			}
		}
		return map;
	}

	@Override
	public SelectQuery getImageQuery(UserInfo ownerInfo,Long docId) throws Exception{
		Criteria criteria = null;
        return getImageQuery(ownerInfo,docId,criteria);
	}
	
	/**
	 * Selects Images together with the mapping table for the document type, joined through
	 * ImageUtil. Criteria come from ImageUtil.getImagesCriteria, with the optional extra criterion
	 * ANDed on.
	 */
	private SelectQuery getImageQuery(UserInfo ownerInfo,Long docId,Criteria criteria) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Images"));
		query.addSelectColumn(Column.getColumn("Images", "*"));
		int docType = ShowDocumentUtil.getShowDocumentType(ownerInfo, docId);
		if(docType == ShowDocumentType.SLIDE_DOCUMENT.getResourceType()){
			query.addSelectColumn(Column.getColumn("ImagesSlideDocMapping", "*"));
		}else{
			query.addSelectColumn(Column.getColumn("ImagesDocumentMapping", "*"));
		}
		Criteria cri = ImageUtil.getImagesCriteria(ownerInfo, docId);
		if (criteria != null) {
			cri = cri.and(criteria);
		}
		query.setCriteria(cri);
		query.addJoin(ImageUtil.getImagesDocJoin(docType));
		return query;
	}

	@Override
	public Long getImageDocId(UserInfo userInfo, Long imageId) throws Exception {
		Long docId;
		Criteria cri = new Criteria(Column.getColumn("ImagesDocumentMapping", "IMAGE_ID"), imageId, 0);
		docId = (Long) QueryUtil.getValue("ImagesDocumentMapping", cri, "DOCUMENT_ID", userInfo.getResourceSpace());
		if (docId == null) {
			cri = new Criteria(Column.getColumn("ImagesSlideDocMapping", "IMAGE_ID"), imageId, 0);
			docId = (Long) QueryUtil.getValue("ImagesSlideDocMapping", cri, "SLIDE_DOCUMENT_ID", userInfo.getResourceSpace());
		}
		return docId;
	}

	@Override
	public Map getImageDocId(UserInfo userInfo, Long[] imageIds) throws Exception{
		Long imageId;
		Map imageIdDocIdMap = new HashMap();
		List<Long> imagesList = new ArrayList<Long>(Arrays.asList(imageIds));
		Criteria cri = new Criteria(Column.getColumn("ImagesDocumentMapping", "IMAGE_ID"), imageIds, 8);
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		SelectQuery selectQuery = QueryConstructor.get("ImagesDocumentMapping", cri);
		DataObject dataObject = persistence.get(selectQuery);
		Long imageDocId;
		if(dataObject != null){
			Iterator iterator = dataObject.getRows("ImagesDocumentMapping");
			while(iterator.hasNext()){
				Row row = (Row) iterator.next();
				imageId = (Long) row.get("IMAGE_ID");
				imageDocId = (Long) row.get("DOCUMENT_ID");
				imageIdDocIdMap.put(imageId, imageDocId);
				// Ids found in the document mapping are removed from the pending list, so the
				// slide query asks only for the rest. When none remain, that second query is
				// skipped.
				imagesList.remove(imageId);
			}
		}
		if(dataObject == null || imagesList.size() > 0){
			cri = new Criteria(Column.getColumn("ImagesSlideDocMapping", "IMAGE_ID"), (Object[])imagesList.toArray(),8);
			selectQuery = QueryConstructor.get("ImagesSlideDocMapping", cri);
			dataObject = persistence.get(selectQuery);
			if(dataObject != null){
				Iterator iterator = dataObject.getRows("ImagesSlideDocMapping");
				while(iterator.hasNext()){
					Row row = (Row) iterator.next();
					imageId = (Long) row.get("IMAGE_ID");
					imageDocId = (Long) row.get("SLIDE_DOCUMENT_ID");
					imageIdDocIdMap.put(imageId, imageDocId);
				}
			}
		}
		return imageIdDocIdMap;

	}
	
	@Override
	public DataObject getImagesInfoWithUniqueKeys(UserInfo userInfo,Set<Long> imageIds) throws Exception{
		// Loads the listed images together with their UniqueKeys rows in one query built by
		// QueryConstructor over both tables.
		Long[] imageIdArr = new Long[imageIds.size()];
		imageIds.toArray(imageIdArr);
		List tableNames = new ArrayList();
        tableNames.add("Images");
        tableNames.add("UniqueKeys");
        boolean[] isLeftJoins = {true, true};
        Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageIdArr, 8);
        SelectQuery query = QueryConstructor.get(tableNames, isLeftJoins, cri);
        Persistence persistence=GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
        DataObject dataObj = persistence.get(query);
        return dataObj;
	}

	@Override
	public void addImageDocumentMappingInfo(UserInfo ownerInfo, Long docId, Long imageId,int docType) throws Exception {
		logger.log(Level.INFO, "addImageDocumentMappingInfo called with docId :: {0} and resourceSpace :: {1} and image UserId :: {2}", new String[] {String.valueOf(docId), String.valueOf(ownerInfo.getResourceSpace()), String.valueOf(ownerInfo.getCreatorId())});
        try {
        	if(docType == ShowDocumentType.SLIDE_DOCUMENT.getResourceType()){
        		throw new Exception("Getting ImageInfo Null in ImageSlideDocumentMapping");
        	}
        	Criteria cri1 = new Criteria(Column.getColumn("Images", "IMAGE_ID"),imageId, 0);
        	Row imageTableRow = QueryUtil.getRow("Images",cri1,ownerInfo.getResourceSpace());
        	Row imageDocumentMappingRow = null;
			if(imageTableRow == null){
				throw new Exception("ImageId not present in the imageTable");
			}else{
				Criteria cri = new Criteria(Column.getColumn("ImagesDocumentMapping","IMAGE_ID"),imageId, 0);
				cri = cri.and(new Criteria(Column.getColumn("ImagesDocumentMapping", "DOCUMENT_ID"), docId, 0));
				imageDocumentMappingRow = QueryUtil.getRow("ImagesDocumentMapping",cri,ownerInfo.getResourceSpace());	
			}
			if(imageDocumentMappingRow == null) {
				addImageDocumentMapping(ownerInfo, docId, imageId);
				logger.log(Level.INFO, "ImageId :{0} not present in the imageDocumentMappingTable with docId :{1} and resourceSpace :{2}", new String[] {String.valueOf(imageId),String.valueOf(docId),String.valueOf(ownerInfo.getResourceSpace())});
			}	        	
        }catch(Exception e) {
        	logger.log(Level.SEVERE, "Exception in addImageDocumentMappingInfo with docId : {0} and resourceSpace : {1} and imageId :{2} :: {3}", new String[] {String.valueOf(docId), String.valueOf(ownerInfo.getResourceSpace()),String.valueOf(imageId), IOUtil.getExceptionAsString(e)});
        	throw e;
        }
	}
	
	@Override
	public ImageVO getParentImageInfo(UserInfo userInfo, Long docId, ImagesInfo imagesInfo) throws Exception {
		if (imagesInfo == null) {
			return null;
		}
		String imageExtension = (String) imagesInfo.get("IMAGE_EXTENSION");
		String parentImageOwnerId = (String) imagesInfo.get("PARENT_IMAGE_OWNER_ID");
		Long parentImageId = (Long) imagesInfo.get("PARENT_IMAGE_ID");
		Long imageId = (Long) imagesInfo.get("IMAGE_ID");
		// With no parent id and no parent owner, this image is itself the root, so its own id,
		// document and current space describe the parent.
		if (parentImageId == null && parentImageOwnerId == null) {
			docId = ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace()).getImageDocId(userInfo, imageId);
			ImageVO imageVO = new ImageVO();
			imageVO.setParentImageId(imageId);
			imageVO.setParentImageDocId(docId);
			imageVO.setParentImageOwnerId(userInfo.getResourceSpace());
			imageVO.setExtn(imageExtension);
			return imageVO;
		}
		if(parentImageId.equals(ImageUtil.PARENT_IMAGE_NOT_AVAILABLE)){
			logger.log(Level.INFO, "Parent Image is not available. imagesInfo : {0}", new String[]{String.valueOf(imagesInfo)});
			return null;
		}
		// A parent owned by another space is loaded as that space's user before its row is read.
		if (!(parentImageOwnerId.equals(userInfo.getResourceSpace()))) {
			userInfo = AuthSettings.getUserClass(16).getUserInfo(parentImageOwnerId);
		}
		imagesInfo = getImageInfo(userInfo,parentImageId);
		if(imagesInfo == null) {
			logger.log(Level.INFO, "ImageInfo is null. ResourceSpace:{0} imageId :{1}", new String[]{userInfo.getResourceSpace(),String.valueOf(imageId)});
			return null;
		}
		// Recurses with the parent's row and owner. For example, copy C in space S2 with parent A
		// in S1 switches to S1, loads A and, since A has no parent, returns A with owner S1.
		return getParentImageInfo(userInfo, null, imagesInfo);
	}

	@Override
	public boolean isImageAvailable(UserInfo userInfo, ImagesInfo imageInfo, Long docId) throws Exception {
		Object blockId = imageInfo.get("BLOCK_ID");
		Long imageId = (Long) imageInfo.get("IMAGE_ID");
		Object parentImageId = imageInfo.get("PARENT_IMAGE_ID");
		String parentImageOwnerId = (String) imageInfo.get("PARENT_IMAGE_OWNER_ID");
		UserInfo parentOwnerInfo = userInfo;
		ImagesInfo parentImageInfo = imageInfo;
		Long parentDocId = docId;
		ImageAPI imageAPI = ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace());
		if(parentImageId != null && parentImageId.equals(ImageUtil.PARENT_IMAGE_NOT_AVAILABLE)){
			logger.log(Level.INFO, "Parent Image is not available. imagesInfo : {0}", new String[]{String.valueOf(imageInfo)});
			return false;
		}
		// Without a block, an image with no parent has no content to point to and is reported
		// unavailable.
		if(blockId == null) {
			if(parentImageId == null){
				logger.log(Level.INFO, "BlockID is null for ImageID: {0} ResourceSpace:{1}", new String[]{String.valueOf(imageId),userInfo.getResourceSpace()});
				return false;
			}
			if(parentImageOwnerId != null) {
				if (!(parentImageOwnerId.equals(userInfo.getResourceSpace()))) {
					parentOwnerInfo = AuthSettings.getUserClass(16).getUserInfo(parentImageOwnerId);
					imageAPI = ShowCommonAPI.getInstance().getImageAPI(parentOwnerInfo.getResourceSpace());
				}
				// The parent's document is found first so that the parent's info can be loaded
				// through the document-aware lookup. A missing parent row means unavailable.
				parentDocId = imageAPI.getImageDocId(parentOwnerInfo, (Long) parentImageId);
				parentImageInfo = imageAPI.getImageInfo(parentOwnerInfo, parentDocId, (Long) parentImageId);
				if (parentImageInfo == null) {
					logger.log(Level.INFO, "ImageInfo is null for imageID : {0} ResourceSpace : {1}", new String[]{String.valueOf(parentImageId), parentImageOwnerId});
					return false;
				}
				logger.log(Level.INFO, "Checking image availability for imageID : {0} ResourceSpace : {1} ", new String[]{String.valueOf(imageId), userInfo.getResourceSpace()});
				return isImageAvailable(parentOwnerInfo, parentImageInfo, parentDocId);
			}
		}
		// Any case not rejected above ends here as available.
		return true;
	}

	@Override
	public String getImageExtnFromStream(InputStream is,String imageId) throws Exception {
		String imgExtnFromStream = "";
		ImageInputStream iis = null;
		ImageReader reader = null;
		try{
			iis = ImageIO.createImageInputStream(is);
			Iterator<ImageReader> iter = ImageIO.getImageReaders(iis);

			if (!iter.hasNext()) {
				return "";
			}
			reader = (ImageReader) iter.next();
			imgExtnFromStream = reader.getFormatName();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to read image extension from Image Stream, imageID : {0} Exception : {1} ", new String[]{imageId,IOUtil.getExceptionAsString(e)});
		} finally {
			// The image input stream is closed and the reader disposed in finally, on every path
			// that created them.
			if (iis != null) {
				iis.close();
			}
			if (reader != null) {
				reader.dispose();
			}
		}
		return imgExtnFromStream.toLowerCase();
	}

	/**
	 * Streams a stored image to the HTTP response with a content type detected from its bytes and
	 * name. Errors while reading or writing are logged and not rethrown; only a failure while
	 * closing the buffered stream is rethrown.
	 */
	public void renderImageRead(UserInfo ownerInfo, Long docId, Long imageId, HttpServletResponse httpRes) throws Exception {

		InputStream is = null;
		BufferedInputStream bis = null;
		try {
			ImageNTAPI imageNTAPI = ShowCommonAPI.getInstance().getImageNTAPI(ownerInfo.getResourceSpace());
			is = imageNTAPI.getImageAsStream(ownerInfo, docId, imageId.longValue());
			bis = new BufferedInputStream(is);
			// The type is sniffed from the start of the stream, so mark and reset put the stream
			// back at byte 0 before the full copy to the response.
			bis.mark(Integer.MAX_VALUE);
			String imageName = getImageName(ownerInfo,imageId);
			String contentType = ImageUtil.getImageContentType(bis,imageName,false);
			bis.reset();
			OutputStream os = httpRes.getOutputStream();
			httpRes.setContentType(contentType);
			IOStreamUtils.write(bis, os);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in renderImageRead having ResourceSpace: {0} DocId: {1} ImageId: {2} Exception: {3}",new String[]{ownerInfo.getResourceSpace(),String.valueOf(docId),String.valueOf(imageId),IOUtil.getExceptionAsString(e)});
		} finally {
			if (is != null) {
				is.close();
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while closing Stream: {0} ", IOUtil.getExceptionAsString(e));
					throw e;
				}
			}
		}
	}
	/**
	 * Returns the stored IMAGE_NAME for the id, which helps the content-type detection above.
	 */
	private String getImageName(UserInfo ownerInfo,Long imageId) throws Exception {
		Criteria cri = new Criteria(Column.getColumn("Images", "IMAGE_ID"), imageId, 0);
		return (String) QueryUtil.getValue("Images", cri, "IMAGE_NAME", ownerInfo.getResourceSpace());
	}
	
	@Override
	public void scheduleImageConversion(UserInfo userInfo,ImageVO imageVO,String convertImageExtn,int eventType,int referrer) throws Exception{
		logger.log(Level.FINE, "scheduleImageConversion  Enter OwnerId : {0}, ResourceSpace : {1}, DocId : {2}, ImageId : {3}", new String[]{userInfo.getOwnerId(),userInfo.getResourceSpace(),String.valueOf(imageVO.getDocId()),String.valueOf(imageVO.getImageId())});
		if(userInfo.isRemoteApi()){
			logger.log(Level.INFO, "scheduleImageConversion skipped for RemoteAPI OwnerID : {0} and ImageID : {1}", new String[]{userInfo.getOwnerId(),String.valueOf(imageVO.getImageId())});
			return ;
		}
		Map taskInfo = new HashMap();
		taskInfo.put("referrer", referrer);
		taskInfo.put("parentImageExtn", imageVO.getExtn());
		taskInfo.put("convertImageExtn", convertImageExtn);
		String data = JSONUtil.toJSONString(taskInfo);
		EventHandlerLookup.getEventHandler(userInfo.getResourceSpace()).notifyImageProcessListener(userInfo, eventType, imageVO.getImageId(), imageVO.getDocId(),data);
		logger.log(Level.FINE, "scheduleImageConversion  Exit OwnerId : {0}, ResourceSpace : {1}, DocId : {2}, ImageId : {3}", new String[]{userInfo.getOwnerId(),userInfo.getResourceSpace(),String.valueOf(imageVO.getDocId()),String.valueOf(imageVO.getImageId())});

	}

	@Override
	public void addImageDocumentMapping(UserInfo userInfo, Long docId, Set<Long> imageIds) throws Exception {
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject data = persistence.constructDataObject();
		for(Long imageId :imageIds) {
			Row row = new Row("ImagesDocumentMapping");
			row.set("IMAGE_ID", imageId);
			row.set("DOCUMENT_ID", docId);
			data.addRow(row);
		}
		persistence.add(data);
	}

	@Override
	public Map<Long, Long> copyThemeImage(UserInfo userInfo, Long docId, List<RelationshipProtos.Relationship> pictureList, List<PictureData> pictureDataList) throws Exception {
		Set<Long> sourceImageIds = getImageIds(pictureList, pictureDataList);
		// One unique key is reserved per distinct source id. Each new row takes the next key in
		// turn, so key count and row count match.
		Map<Long, Row> uniqueKeysMap = StoreUtil.addUniqueKeys(userInfo, sourceImageIds.size());
		Iterator<Long> ukeysIterator = uniqueKeysMap.keySet().iterator();
		List<Row> destImageRows = new ArrayList<Row>();
		Map<Long, Long> destUnikqueKeySourceImageIDMap = new HashMap<Long, Long>();
		for (Long sourceImageId : sourceImageIds) {
			PictureData pictureData = ThemeUtil.getPictureData(pictureDataList, String.valueOf(sourceImageId));
			String imageExtn = pictureData.getExtn();
			String imageName = "Image" + System.currentTimeMillis() + "." + imageExtn;
			Row uniqueKeyRow = (Row) uniqueKeysMap.get(ukeysIterator.next());
			Long uniqueKeyId = (Long) uniqueKeyRow.get("UNIQUE_KEY_ID");
			Row imageRow = constructImageRow(userInfo,imageName,1,imageExtn,uniqueKeyRow);
			destImageRows.add(imageRow);
			// Remembering unique key to source id lets the inserted rows be matched back by
			// UNIQUE_KEY_ID, whatever order the insert returns them in.
			destUnikqueKeySourceImageIDMap.put(uniqueKeyId, sourceImageId);
		}
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject dataObject = persistence.constructDataObject();
		for (Row destImageRow : destImageRows) {
			dataObject.addRow(destImageRow);
		}
		dataObject = persistence.add(dataObject);
		Set<Long> destImageIds = new HashSet<>();
		Map<Long, Long> srcDestImageIDMap = new HashMap<Long, Long>();
		Iterator<Row> destImageIter = dataObject.getRows("Images");
		while(destImageIter.hasNext()) {
			Row destImageRow = destImageIter.next();
			Long destImageId = (Long)destImageRow.get("IMAGE_ID");
			Long destUniqueKeyId = (Long)destImageRow.get("UNIQUE_KEY_ID");
			Long sourceImageId = destUnikqueKeySourceImageIDMap.get(destUniqueKeyId);
			srcDestImageIDMap.put(sourceImageId, destImageId);
			destImageIds.add(destImageId);
		}

		addImageDocumentMapping(userInfo, docId, destImageIds);
		HashMap contentMap = new HashMap();
		// Every relationship in pictureList must have picture data here; a missing one stops the
		// copy with a RuntimeException after the rows and mappings have already been added.
		for (int i=0; i<pictureList.size(); i++) {
			RelationshipProtos.Relationship picture = pictureList.get(i);
			String picKey = picture.getKey();
			PictureData pictureData = ThemeUtil.getPictureData(pictureDataList, picKey);
			if(pictureData == null) {
				throw new RuntimeException("Picture Not Found");
			} else {
				HashMap picDataMap = new HashMap();
				try (InputStream picData = new ByteArrayInputStream(pictureData.getPictureBytes())) {
					String extn = pictureData.getExtn();
					Long destImageId = srcDestImageIDMap.get(Long.valueOf(picKey));
					// The content map holds, for each new image id, its bytes under "DATA" and its
					// extension under "EXTN", the structure the atomic write receives.
					picDataMap.put("DATA", picData);
					picDataMap.put("EXTN", extn);
					contentMap.put(destImageId, picDataMap);
				} catch(Exception e) {
					logger.log(Level.SEVERE, "Exception caught while copying images from theme", e);
				}
			}
		}
		if (!contentMap.isEmpty()) {
			try {
				StoreFactory storeFactory = StoreFactory.getInstance();
				// A single Store is obtained for all new ids, and the atomic write failure is
				// logged and rethrown to the caller.
				Store imageStore = storeFactory.getImageStore(userInfo, docId, (Long[]) contentMap.keySet().toArray(new Long[contentMap.size()]));
				imageStore.writeAtomicContentForNewMsg(userInfo, contentMap, docId);
			} catch(Exception e) {
				logger.log(Level.SEVERE,"Exception occurred while performing atomic write of images ", e);
				throw e;
			}
		}
		return srcDestImageIDMap;
	}

	/**
	 * Collects the numeric picture keys that have matching picture data; keys without data are
	 * logged and left out. The set drops repeated keys, so a picture used twice is copied once.
	 */
	private Set<Long> getImageIds(List<RelationshipProtos.Relationship> pictures, List<PictureData> pictureDataList) {
		Set<Long> imageIds = new HashSet<>();
		for(RelationshipProtos.Relationship picture : pictures){
			String picKey = picture.getKey();
			PictureData pictureData = ThemeUtil.getPictureData(pictureDataList, picKey);
			if(pictureData == null){
				logger.log(Level.INFO, "Picture Not Found for picKey : {0}", new String[]{picKey});
				continue;
			}else {
				imageIds.add(Long.valueOf(picKey));
			}
		}
		return imageIds;
	}

	@Override
	public Row constructImageRow(UserInfo userInfo, String imageName, int imageType, String imageExtn, Row uniqueKeyRow) throws Exception {
		Row row = new Row("Images");
		row.set("IMAGE_NAME", imageName);
		row.set("IMAGE_TYPE", imageType);
		row.set("IMAGE_EXTENSION", imageExtn);
		row.set("AUTHOR_NAME", userInfo.getResourceSpace());
		row.set("UPLOADED_DATE", System.currentTimeMillis());
		Long uniqueKeyId = (Long)uniqueKeyRow.get("UNIQUE_KEY_ID");
		row.set("UNIQUE_KEY_ID", uniqueKeyId);
		return row;
	}
	@Override
	public void scheduleGetImagesHash(UserInfo ownerInfo, int eventType, int referrer, Long docId, ArrayList<String> imageKeys) throws Exception {
		Map taskInfo = new HashMap();
		taskInfo.put("referrer", referrer);
		taskInfo.put("docid",docId);
		taskInfo.put("imageKeys", imageKeys);
		Long delayTime= 0L;
		String data = JSONUtil.toJSONString(taskInfo);
		EventHandlerLookup.getEventHandler(ownerInfo.getResourceSpace()).notifyAsyncListeners(eventType, ownerInfo.getResourceSpace(), docId, data,delayTime);
		logger.log(Level.INFO, "ScheduleGetImagesHash Exit. ResourceSpace : {0}, DocId : {1}", new String[]{ownerInfo.getResourceSpace(),String.valueOf(docId)});
	}

	@Override
	public DataObject addImage(UserInfo userInfo, List<Row> imageRows) throws Exception {
		
		// Inserts the given rows in one add and returns the resulting DataObject, from which
		// callers can read the generated IMAGE_IDs.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence(userInfo.getResourceSpace());
		DataObject dataObject = persistence.constructDataObject();
		for (Row imageRow : imageRows) {
			dataObject.addRow(imageRow);
		}
		return persistence.add(dataObject);
	}
	
	@Override
	public  Map<String,Map> prepareImageListSpaceWise(UserInfo userInfo, Long docId, Collection<ImagesInfo> images) throws Exception{
		Map<String, Map> dbSpaceImageMap = new HashMap<String, Map>();
		Iterator<ImagesInfo> iterator = images.iterator();
		while (iterator.hasNext()) {
			Map imageIdParentImageIdMap = new HashMap();
			ImagesInfo imagesInfo = iterator.next();
			Long imageId = (Long) imagesInfo.get("IMAGE_ID");
			ImageVO parentImageInfo = ShowCommonAPI.getInstance().getImageAPI(userInfo.getResourceSpace()).getParentImageInfo(userInfo, docId, imagesInfo);
			if(parentImageInfo == null){
				logger.log(Level.INFO, "parentImageInfo is null. dbSpace :{0}  imageId : {1} docId : {2}", new String[]{userInfo.getResourceSpace(),String.valueOf(imageId),String.valueOf(docId)});
				continue;
			}
			Long parentImgId = parentImageInfo.getParentImageId();
			String parentImageOwnerId = parentImageInfo.getParentImageOwnerId();
			// Reuses the inner map already stored for this owner space so that all images of one
			// space collect in one map; a new space starts with the fresh map made at the top of
			// the loop.
			if (dbSpaceImageMap.containsKey(parentImageOwnerId)) {
				imageIdParentImageIdMap = dbSpaceImageMap.get(parentImageOwnerId);
				imageIdParentImageIdMap.put(imageId, parentImgId);
			} else {
				imageIdParentImageIdMap.put(imageId, parentImgId);
			}
			dbSpaceImageMap.put(parentImageOwnerId, imageIdParentImageIdMap);
		}
		return dbSpaceImageMap;
	}

	@Override
	public List<Long> getImageIds(UserInfo userInfo, long docId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Images"));
		selectQuery.addSelectColumn(Column.getColumn("Images", "IMAGE_ID"));
		int docType = ShowDocumentUtil.getShowDocumentType(userInfo, Long.valueOf(docId));
		selectQuery.addJoin(ImageUtil.getImagesDocJoin(docType));
		if(docType ==ShowDocumentType.SLIDE_DOCUMENT.getResourceType()){
			selectQuery.setCriteria(new Criteria(Column.getColumn("ImagesSlideDocMapping", "SLIDE_DOCUMENT_ID"),docId,0));
		}else{
			selectQuery.setCriteria(new Criteria(Column.getColumn("ImagesDocumentMapping", "DOCUMENT_ID"),docId,0));
		}
		return (List<Long>) QueryUtil.getColumnValues(selectQuery, "Images", "IMAGE_ID", userInfo.getResourceSpace());
	}

	@Override
	public Map<Long, ImagesInfo> getImagesInfoMap(UserInfo userInfo, Long docId, Long[] imageIds) throws Exception {
		Map<Long, ImagesInfo> imageInfoMap = new HashMap<Long, ImagesInfo>();
		Collection<ImagesInfo> imagesInfo = getImages(userInfo, docId, imageIds);
		for (ImagesInfo imageInfo : imagesInfo) {
			Long imageId=(Long)imageInfo.get("IMAGE_ID");
			imageInfoMap.put(imageId, imageInfo);
		}
		return imageInfoMap;

	}


}
