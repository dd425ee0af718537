/*
 * Records a PNG conversion request as a queue row and reads it back together with its stored
 * source image. addToDB creates the row and returns the generated conversion id. The image must be
 * in the PNG conversion store under that id before getConversionVO is called, because that method
 * reads both the row and the file. updateMetaValues and deleteConversionMetaData act on the same
 * row through the same CONVERSION_ID criterion.
 */
package com.zoho.show.server.db.api.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.db.api.GraphicsPersistence;
import com.zoho.graphics.common.db.util.QueryUtil;
import com.zoho.graphics.common.store.StoreFactory;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.db.api.PNGConversionAPI;
import com.zoho.show.server.vo.PNGConversionVO;

import java.util.Map;

/**
 * Bean "PNGConversionAPI": a conversion is a PNGConversionQueue row of the shared space (the
 * PNGConversionJobHandler job of the same id reads it by id alone); its source image is in the PNG
 * conversion store under the conversion id (PNGConversionNoTAPIImpl writes it).
 */
public class PNGConversionAPIImpl implements PNGConversionAPI {

	@Override
	public Long addToDB(UserInfo userInfo, PNGConversionVO pngConversionVO) throws Exception {
		// The row is given no CONVERSION_ID here. The id returned at the end is read from the data
		// object after persistence.add, so that read must stay after the add.
		Persistence persistence = GraphicsPersistence.getInstance().getPersistence();
		DataObject data = persistence.constructDataObject();
		Row row = new Row("PNGConversionQueue");
		row.set("IMAGE_ID", pngConversionVO.getImageId());
		row.set("AUTHOR_NAME", pngConversionVO.getAuthorName());
		row.set("FILE_EXTN", pngConversionVO.getFileExtn());
		row.set("ADDITIONAL_INFO", pngConversionVO.getAdditionalInfo());
		// A new request starts with STATUS and RETRIED at 0 and SCHEDULED_TIME set to the moment
		// of insertion. getConversionVO copies all three back onto the VO.
		row.set("STATUS", 0);
		row.set("RETRIED", 0);
		row.set("SCHEDULED_TIME", System.currentTimeMillis());
		data.addRow(row);
		persistence.add(data);
		return (Long) data.getRow("PNGConversionQueue").get("CONVERSION_ID");
	}

	/**
	 * Null when the conversion has no row.
	 */
	@Override
	public PNGConversionVO getConversionVO(Long conversionId) throws Exception {
		Row row = QueryUtil.getRow("PNGConversionQueue", getConversionCriteria(conversionId));
		if (row == null) {
			return null;
		}
		// IMAGE_ID is cast to Long, and STATUS and RETRIED to Integer, so the columns must hold
		// those types or the casts throw ClassCastException.
		PNGConversionVO vo = new PNGConversionVO((Long) row.get("IMAGE_ID"), (String) row.get("AUTHOR_NAME"), (String) row.get("FILE_EXTN"), (String) row.get("ADDITIONAL_INFO"));
		vo.setStatus((Integer) row.get("STATUS"));
		vo.setRetried((Integer) row.get("RETRIED"));
		vo.setScheduledTime((Long) row.get("SCHEDULED_TIME"));
		// The store is opened for the owner named by AUTHOR_NAME rather than for a caller, so the
		// image can be read with nothing but the conversion id.
		UserInfo ownerInfo = AuthSettings.getUserClass().getUserInfo(vo.getAuthorName());
		vo.setImageFile(StoreFactory.getInstance().getPNGConversionStore(ownerInfo, conversionId).read(conversionId, vo.getFileExtn(), conversionId.toString()));
		return vo;
	}

	@Override
	public void deleteConversionMetaData(UserInfo userInfo, Long conversionId) throws Exception {
		// Only the queue row is removed. Nothing here touches the image file in the store.
		GraphicsPersistence.getInstance().getPersistence().delete(getConversionCriteria(conversionId));
	}

	@Override
	public void delete(UserInfo userInfo) throws Exception {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateMetaValues(UserInfo userInfo, Long conversionId, Map metaValues)throws Exception {
		QueryUtil.update("PNGConversionQueue", getConversionCriteria(conversionId), metaValues, null);
	}

	private static Criteria getConversionCriteria(Long conversionId) {
		return new Criteria(Column.getColumn("PNGConversionQueue", "CONVERSION_ID"), conversionId, 0);
	}

}
