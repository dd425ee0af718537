/*
 * Holds shared values for template asset queries: a fixed list of columns from three tables
 * (Documents, AssetCategoryMappingDetails and AssetUniqueIdRidMapping), a fetch bound, twelve
 * month-name tags and a few string keys. The column list is built once, when the class is
 * initialized, and is exposed as a read-only view. Every other member is a compile-time constant.
 */
package server.constants.com.adventnet.zoho.show.server.constants;

import com.adventnet.ds.query.Column;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateConstants {

	public static final List<Column> ASSET_SELECT_COLUMNS;
	static {
		// Columns are collected in a local list first so the public field is assigned once, after
		// the list is complete. The list keeps insertion order, so reordering these calls changes
		// the order of columns in ASSET_SELECT_COLUMNS.
		List<Column> _selectColumns = new ArrayList<>();
		_selectColumns.add(Column.getColumn("Documents", "DOCUMENT_ID")); //Template REQID
		_selectColumns.add(Column.getColumn("Documents", "RESOURCE_ID")); //Template RESID
		_selectColumns.add(Column.getColumn("Documents", "AUTHOR_NAME")); //Template Author
		_selectColumns.add(Column.getColumn("Documents", "ENCRYPTED_DOCUMENT_NAME")); // Template Name
		_selectColumns.add(Column.getColumn("Documents", "ENCRYPTED_DESCRIPTION")); //Template Description
		_selectColumns.add(Column.getColumn("Documents", "DEL_TIME")); // DEL TIME
		_selectColumns.add(Column.getColumn("Documents", "DOCUMENT_TYPE")); //Template Type
		_selectColumns.add(Column.getColumn("Documents", "THEME_NAME")); //Template Theme
		_selectColumns.add(Column.getColumn("Documents", "ZS_CREATOR"));
		_selectColumns.add(Column.getColumn("Documents", "CREATED_DATE")); //Created Time
		_selectColumns.add(Column.getColumn("Documents", "LAST_MODIFIED_TIME")); //Modified Time
		_selectColumns.add(Column.getColumn("Documents", "REFERRER"));
		_selectColumns.add(Column.getColumn("Documents", "LAST_AUTHOR_NAME"));
		_selectColumns.add(Column.getColumn("Documents", "LAST_SAVED_VERSION"));
		// Both mapping tables add their own id column beside their data columns, as Documents adds
		// DOCUMENT_ID.
		_selectColumns.add(Column.getColumn("AssetCategoryMappingDetails", "ASSET_CATEGORY_MAPPING_DETAILS_ID"));
		_selectColumns.add(Column.getColumn("AssetCategoryMappingDetails", "CATEGORY")); // Category
		_selectColumns.add(Column.getColumn("AssetCategoryMappingDetails", "ASSET_ID"));
		_selectColumns.add(Column.getColumn("AssetCategoryMappingDetails", "IS_PUBLISHED")); // Publish Status
		_selectColumns.add(Column.getColumn("AssetUniqueIdRidMapping", "ASSET_UNIQUEID_RID_MAPPING_ID"));
		_selectColumns.add(Column.getColumn("AssetUniqueIdRidMapping", "ASSET_UNIQUE_ID")); // Slide UniqueId
		_selectColumns.add(Column.getColumn("AssetUniqueIdRidMapping", "ASSET_CATEGORY_ID"));
		_selectColumns.add(Column.getColumn("AssetUniqueIdRidMapping", "RID")); // Slide RID
		// On the unmodifiable view, add, remove or set throws UnsupportedOperationException. No
		// other reference to _selectColumns is kept, so the contents cannot change after this
		// point.
		ASSET_SELECT_COLUMNS = Collections.unmodifiableList(_selectColumns);
	}


	public static final int TEMPLATES_FETCH_LIMIT = 500;

	/**
	 * Tag values are full English month names with an initial capital, even where the constant
	 * name is abbreviated (SEASONAL_SLIDE_TAG_JAN holds "January").
	 */
	public static final String SEASONAL_SLIDE_TAG_JAN = "January";
	public static final String SEASONAL_SLIDE_TAG_FEB = "February";
	public static final String SEASONAL_SLIDE_TAG_MARCH = "March";
	public static final String SEASONAL_SLIDE_TAG_APRIL = "April";
	public static final String SEASONAL_SLIDE_TAG_MAY = "May";
	public static final String SEASONAL_SLIDE_TAG_JUNE = "June";
	public static final String SEASONAL_SLIDE_TAG_JULY = "July";
	public static final String SEASONAL_SLIDE_TAG_AUG = "August";
	public static final String SEASONAL_SLIDE_TAG_SEPT = "September";
	public static final String SEASONAL_SLIDE_TAG_OCT = "October";
	public static final String SEASONAL_SLIDE_TAG_NOV = "November";
	public static final String SEASONAL_SLIDE_TAG_DEC = "December";

	public static final String SEASONAL_SLIDE_TAGS = "SEASONAL_SLIDE_TAGS";
	public static final String SEASONAL_SLIDE_RIDS = "SEASONAL_SLIDE_RIDS";
	/**
	 * Unlike the string keys around it, this is an int, so it compares with == and cannot stand
	 * where a String is expected.
	 */
	public static final int SLIDE_ASSET_SEASONAL_CATEGORYID = 8;
	public static final String SLIDE_TAGS = "SLIDE_TAGS";
	public static final String RID_MAP = "RID_MAP";
}
