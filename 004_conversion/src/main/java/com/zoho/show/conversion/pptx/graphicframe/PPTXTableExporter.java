/*
 * Converts a table message into a DrawingML a:tbl element under the given graphic-data node,
 * writing table properties, then the column grid, then each row and its cells, in that order.
 * exportTable is the entry point. It calls addTableProps and addTblGridCol, then addTableRow for
 * each row, which calls addTblCol for each cell; addTblCol writes the cell's text body, merge
 * attributes and cell properties. All methods share the untyped presProps map: when it holds
 * hasExternalField set to true, curr_row and curr_col hold the indexes of the row and cell being
 * written, and tableStyleHolderRef holds the table style ids already issued. Pixel sizes become
 * EMU by dividing by 96 and scaling by PPTXConstants.COORDINATE_FACTOR.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;

import com.zoho.common.CompositeValueProtos;
import com.zoho.common.VerticalAlignTypeProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TableCellBordersProtos;
import com.zoho.shapes.TableCellStyleProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.pptx.shape.PPTXShapeExporter;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXTableExporter {

 public static Logger logger = Logger.getLogger(PPTXShapeExporter.class.getName());
   /**
    * Creates a:tbl first so that a:tblPr, a:tblGrid and the a:tr rows attach beneath it in schema
    * order, then returns that node.
    */
   public Node exportTable(Document doc,Node grahDataNode,TableProtos.Table tblObj,SlideTypeProtos.SlideType slideType, Map presProps) throws Exception{
	   Node tblNode=null; 		
	 
	//******************************** tbl ***********************************/
		Map<String,String> attribs = new HashMap<String,String>();
		tblNode = XMLNodeUtil.addChildNode(doc, grahDataNode,"a:tbl",attribs);	
		
	//******************************** tblPr ***********************************/
		if(tblObj.hasProps()){
			TableProtos.Table.TableProperties tablProps = tblObj.getProps();		
		    addTableProps(doc,tblNode,tablProps,presProps);		
		}
	//******************************** tblGrid ***********************************/		
		TableProtos.Table.TableGrid tblGrid = tblObj.getGrid();
		// The grid is always written; a table with no columns gets an empty a:tblGrid.
		addTblGridCol(doc,tblNode,tblGrid,presProps);
	
		CompositeValueProtos.CompositeValue.Matrix matrix = null;
		boolean hasExternalField = false;
		
		// The data field id is registered in presProps before any row is written, so whatever that
		// call stores is present while rows and cells export.
		if(tblObj.hasDatafieldId()) {
			String dataFieldId = tblObj.getDatafieldId();
			PPTXUtil.addDataFieldMatrix(dataFieldId, presProps);
		}
	//******************************** tr ***********************************/	
		List<TableProtos.Table.TableRow> tblRowList = tblObj.getRowList();

		int rowSize = tblRowList.size();
		for(int row=0;row<rowSize;row++){
		    // curr_row is set only while hasExternalField is true, but it is removed after every
		    // row either way, so no later row or table sees a stale index.
		    if(presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
				presProps.put("curr_row", row);
			}
			addTableRow(doc,tblNode,tblRowList.get(row),presProps);
		    presProps.remove("curr_row");
		}
		// After the last row, the external-field flag and dataFieldMatrix are dropped from
		// presProps so the next table starts without them.
		if(presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
            presProps.remove("hasExternalField");
            presProps.remove("dataFieldMatrix");
        }	
		return tblNode;
	}

/**
 * Each true flag becomes an attribute with value "1" and each false flag is omitted. Fill, effects
 * and the style id are then appended as children of a:tblPr in that order.
 */
private void addTableProps(Document doc,Node tblNode,TableProtos.Table.TableProperties tablProps, Map presProps) throws Exception{

		Map<String,String> attribs = new HashMap<String,String>();
		
		if(tablProps.getFirstRow())
			attribs.put("firstRow", "1");
		if(tablProps.getLastRow())
			attribs.put("lastRow", "1");
		if(tablProps.getBandCol())
			attribs.put("bandCol", "1");
		if(tablProps.getBandRow())
		    attribs.put("bandRow", "1");
		if(tablProps.getFirstCol())
			attribs.put("firstCol", "1");
		if(tablProps.getLastCol())
			attribs.put("lastCol", "1");
	
		Node tblPrNode = XMLNodeUtil.addChildNode(doc, tblNode, "a:tblPr", attribs);
				
		if(tablProps.hasFill()) {
			FillProtos.Fill fill = tablProps.getFill();
			PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, tblPrNode, fill, presProps);
		}
		if(tablProps.hasEffects()) {
			EffectsProtos.Effects effects = tablProps.getEffects();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeEffects(doc, tblPrNode, effects);
		}
		// Style ids are issued once per pair of style-id text and colour reference type, cached in
		// presProps under tableStyleHolderRef, which must already hold a map. Example: two tables
		// with the same style text and colour reference get the same id, while a third with a
		// different reference gets a new one.
		if(tablProps.hasStyleId()){
			ColorProtos.Color color = tablProps.getStyleColor();
			ColorProtos.Color.ColorReference clrRef = color.getType(); 
			String txt = tablProps.getStyleId();
			String styleId = "";
			Map<String, Map<ColorProtos.Color.ColorReference, String>> colorRefMap = (Map<String, Map<ColorProtos.Color.ColorReference, String>>)presProps.get("tableStyleHolderRef");
			Map<ColorProtos.Color.ColorReference, String> referenceMap = colorRefMap.get(txt);
			if(referenceMap == null) {
				referenceMap = new HashMap<ColorProtos.Color.ColorReference, String>();
				colorRefMap.put(txt, referenceMap);
			}
			if(referenceMap.containsKey(clrRef)) {
				styleId = referenceMap.get(clrRef);
			} else {
				// The first table to use a pair gets a new random UUID, upper-cased and wrapped in
				// braces, e.g. {1B2C...}.
				styleId = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
				referenceMap.put(clrRef, styleId);
			}	
			XMLNodeUtil.addTextNode(doc, tblPrNode, "a:tableStyleId", styleId);
		}	
	}

	private void addTableStyleId(Document doc,Node tblPrNode, TableProtos.Table.TableProperties tablProps, Map presProps) {
	   Node tblStyleIdNode = XMLNodeUtil.addChildNode(doc, tblPrNode, "a:tableStyleId", null);
	   String styleId = tablProps.getStyleId();			
	   tblStyleIdNode.setTextContent(styleId);		
	}
	
	/**
	 * Writes one a:gridCol per grid column, each carrying only its width in EMU.
	 */
	private void addTblGridCol(Document doc,Node tblNode,TableProtos.Table.TableGrid tblGrid, Map presProps)
	{	
		Map<String,String> attribs = new HashMap<String,String>();
		Node tblGridNode=XMLNodeUtil.addChildNode(doc,tblNode,"a:tblGrid",null);
		
		List<TableProtos.Table.TableGrid.GridColumn> tblGridColList = tblGrid.getColList();
		int size = tblGridColList.size();
		for(int i=0;i<size;i++)
		{
			// px to EMU
			String width = String.valueOf(Math.round(tblGridColList.get(i).getWidth()*PPTXConstants.COORDINATE_FACTOR/96.0F));
			attribs.put("w", width );			
			XMLNodeUtil.addChildNode(doc, tblGridNode, "a:gridCol", attribs);
			attribs.clear();
		}
	}
	
	/**
	 * Converts the row height the same way as column widths, then writes one a:tc per cell in list
	 * order.
	 */
	private void addTableRow(Document doc, Node tblNode, TableProtos.Table.TableRow tblRow, Map presProps) throws Exception{
		
		Map<String,String> attribs = new HashMap<String,String>();
		String height = String.valueOf(Math.round(tblRow.getHeight()*PPTXConstants.COORDINATE_FACTOR/96.0F));
		
		attribs.put("h", height);		
		
		Node tblTrNode = XMLNodeUtil.addChildNode(doc, tblNode,"a:tr",attribs);
		attribs.clear();
		List<TableProtos.Table.TableRow.TableCell> tblCellList = tblRow.getCellList();
		for(int col=0;col<tblCellList.size();col++){
			TableProtos.Table.TableRow.TableCell tableCell = tblCellList.get(col);
			// curr_col mirrors curr_row: it is set only under the external-field flag and is
			// always removed after the cell, so cells read the index of the cell being written.
			if(presProps.containsKey("hasExternalField") && (Boolean) presProps.get("hasExternalField")) {
				presProps.put("curr_col", col);
			}
			addTblCol(doc, tblTrNode, tableCell, presProps);
            presProps.remove("curr_col");
		}
		
	}

	/**
	 * Writes a:tc with its txBody first and its tcPr last, as the DrawingML cell schema orders
	 * them; merge attributes go onto a:tc itself.
	 */
	private void addTblCol(Document doc, Node tblTrNode, TableProtos.Table.TableRow.TableCell tblCol, Map presProps) throws Exception{
		Map<String,String> attribs = new HashMap<String,String>();
		Node tblColNode = XMLNodeUtil.addChildNode(doc, tblTrNode,"a:tc",null);
		String vertValue = null;
			
		//add textbody
		if(tblCol.hasTextBody()){
		    boolean addEndParaRunProps = true;
			// The text body is copied into a builder so its writing mode can be removed without
			// changing the source message.
			TextBodyProtos.TextBody.Builder txbody = tblCol.getTextBody().toBuilder();
		    if(txbody.hasProps()){
                // When the text props yield a writing-mode value, it is cleared from the text box
                // and passed on to become the cell's vert attribute, so it is written only once.
                vertValue = PPTXUtil.getTextWritingModeValue(txbody.getProps());
                if(vertValue != null){
                    TextBoxPropsProtos.TextBoxProps.Builder txBoxProps = txbody.getProps().toBuilder();
                    txBoxProps.clearWritingMode();
                    txbody.setProps(txBoxProps);
                }
            }
			// Cell text is exported with empty shape properties and with end-of-paragraph run
			// properties switched on.
			PPTXConverterFactory.getInstance().getShapeExporter().addTextBody(doc, tblColNode, txbody.build(), PropertiesProtos.Properties.newBuilder().build(), "a:txBody", addEndParaRunProps, presProps);						
		}
		
		// add MergeCell
		addMergeCell(doc,tblColNode,tblCol);		
		// Protobuf returns a default message when props are unset, so a:tcPr is always written,
		// possibly with no attributes.
		TableProtos.Table.TableRow.TableCell.TableCellProperties tblCellProps = tblCol.getProps();
		addTableCellProperties(doc,tblColNode,tblCellProps,vertValue,attribs, presProps);		
	}
		
	/**
	 * A column merge is written as gridSpan and vMerge, and a row merge as rowSpan and hMerge;
	 * each value is the integer from the message, written as a decimal string.
	 */
	private void addMergeCell(Document doc, Node tblColNode, TableProtos.Table.TableRow.TableCell tblCol) {
		
		Map<String,String> attribs = new HashMap<String,String>();
		if(tblCol.hasCol()){
			TableProtos.Table.TableRow.TableCell.MergeCell col = tblCol.getCol();
			if(col.hasSpan()){
				attribs.put("gridSpan",Integer.toString(col.getSpan()));
				XMLNodeUtil.addAttributes(doc, tblColNode, attribs);	
				attribs.clear();
			}
			if(col.hasMerge()){
				attribs.put("vMerge",Integer.toString(col.getMerge()));
				XMLNodeUtil.addAttributes(doc, tblColNode, attribs);	
				attribs.clear();
			}
		}
		if(tblCol.hasRow()){
				
			TableProtos.Table.TableRow.TableCell.MergeCell row = tblCol.getRow();
					
			if(row.hasSpan()){
				attribs.put("rowSpan",Integer.toString(row.getSpan()));
				XMLNodeUtil.addAttributes(doc, tblColNode, attribs);	
				attribs.clear();
			}
			if(row.hasMerge()){
				attribs.put("hMerge",Integer.toString(row.getMerge()));
				XMLNodeUtil.addAttributes(doc, tblColNode, attribs);	
				attribs.clear();
			}
		}
				
	}
	
	/**
	 * attribs arrives empty from addTblCol and collects every a:tcPr attribute before the node is
	 * created, because the attributes are set only at creation.
	 */
	private void addTableCellProperties(Document doc, Node tblColNode,
			TableProtos.Table.TableRow.TableCell.TableCellProperties tblCellProps, String vertValue, Map<String,String> attribs, Map presProps) throws Exception {
	
		if (tblCellProps.hasTextOverflow()){			
			TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow overFlow = tblCellProps.getTextOverflow(); 
			// CLIP maps to clip and ALLOW to overflow; any other value adds no horzOverflow
			// attribute.
			if(overFlow == TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow.CLIP)	
			attribs.put("horzOverflow","clip");
			else if(overFlow == TableProtos.Table.TableRow.TableCell.TableCellProperties.TextOverflow.ALLOW)		
			attribs.put("horzOverflow","overflow");
		}
		MarginProtos.Margin margin = tblCellProps.getMargin();
		// A vert value taken from the text body wins; the cell's own text direction is used only
		// when the text body gave none.
		if(vertValue == null && tblCellProps.hasTextDir()) {
		    Fields.TableField.TextDirection txtDir = tblCellProps.getTextDir();
		    vertValue = PPTXConstants.getTextDirectionValue(txtDir);
		}
		if(vertValue != null){
		    attribs.put("vert",vertValue);
		}
		if (tblCellProps.hasValign()){
			
			VerticalAlignTypeProtos.VerticalAlignType vertAlignType = tblCellProps.getValign();
			attribs.put("anchor", PPTXConstants.getTextAnchorStr(vertAlignType));		
		}
		// Each margin side is written only when set, using the same px-to-EMU scale: a 96 px left
		// margin gives marL equal to COORDINATE_FACTOR.
		if(margin.hasLeft())
			attribs.put("marL",String.valueOf(Math.round(margin.getLeft()/96.0F * PPTXConstants.COORDINATE_FACTOR)));	
		if(margin.hasTop())
			attribs.put("marT",String.valueOf(Math.round(margin.getTop()/96.0F*PPTXConstants.COORDINATE_FACTOR)));
		if(margin.hasRight())
			attribs.put("marR",String.valueOf(Math.round(margin.getRight()/96.0F*PPTXConstants.COORDINATE_FACTOR)));
		if(margin.hasBottom())
			attribs.put("marB",String.valueOf(Math.round(margin.getBottom()/96.0F*PPTXConstants.COORDINATE_FACTOR)));
		Node tcPrNode = XMLNodeUtil.addChildNode(doc, tblColNode,"a:tcPr",attribs); 
		
		
		TableCellStyleProtos.TableCellStyle tblCellStyle = tblCellProps.getStyle();
				
		// Borders are appended as lnL, lnR, lnT, lnB, lnTlToBr and lnBlToTr, the order the cell
		// properties schema expects. Sides that are not set are skipped.
		if(tblCellStyle.hasBorders()){
			TableCellBordersProtos.TableCellBorders tblCelBorder = tblCellStyle.getBorders();
			if(tblCelBorder.hasLeft()){
				TableCellBordersProtos.TableCellBorders.CellBorder celBorder = tblCelBorder.getLeft();
				StrokeProtos.Stroke stroke = celBorder.getBorder();
				PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, tcPrNode, stroke, "a:lnL", presProps);
			}
			if(tblCelBorder.hasRight()){
				TableCellBordersProtos.TableCellBorders.CellBorder celBorder = tblCelBorder.getRight();
				StrokeProtos.Stroke stroke = celBorder.getBorder();
				PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, tcPrNode, stroke, "a:lnR", presProps);			
			}
			if(tblCelBorder.hasTop()){
				TableCellBordersProtos.TableCellBorders.CellBorder celBorder = tblCelBorder.getTop();
				StrokeProtos.Stroke stroke = celBorder.getBorder();
				PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, tcPrNode, stroke, "a:lnT", presProps);
			}
			if(tblCelBorder.hasBottom()){
				TableCellBordersProtos.TableCellBorders.CellBorder celBorder = tblCelBorder.getBottom();
				StrokeProtos.Stroke stroke = celBorder.getBorder();
				PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, tcPrNode, stroke, "a:lnB", presProps);			
			}
			if(tblCelBorder.hasTlToBr()){
				TableCellBordersProtos.TableCellBorders.CellBorder celBorder = tblCelBorder.getTlToBr();
				StrokeProtos.Stroke stroke = celBorder.getBorder();
				PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, tcPrNode, stroke, "a:lnTlToBr", presProps);
			}
			if(tblCelBorder.hasBlToTr()){
				TableCellBordersProtos.TableCellBorders.CellBorder celBorder = tblCelBorder.getBlToTr();
				StrokeProtos.Stroke stroke = celBorder.getBorder();
				PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, tcPrNode, stroke, "a:lnBlToTr", presProps);
			}		
		}	
		// The fill is appended after all borders, matching its later place in a:tcPr.
		if(tblCellStyle.hasFill()){
			FillProtos.Fill fill = tblCellStyle.getFill();
			PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, tcPrNode, fill, presProps);
		}
	}
}
