/*
 * Converts one PPTX graphic-frame table (a DrawingML a:tbl) into a ShapeObject builder of type
 * GRAPHICFRAME. getTable reads the table properties and style id, caches the matching built-in
 * style in the shared presProps map and counts its uses. It then turns the column grid into pixel
 * widths and walks each a:tr row and its a:tc cells into TableRow and TableCell builders. Text
 * bodies, fills, strokes, effects and frame props come from importers reached through
 * PPTXImportFactory. The XPath expressions are compiled into static fields by the first successful
 * constructor call, and presProps is shared, mutable state: the row and column ids are written
 * into it just before each cell is imported.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import com.zoho.common.VerticalAlignTypeProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TableCellBordersProtos;
import com.zoho.shapes.TableCellStyleProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.pptx.PPTXGeneralPropsImporter;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances keep no state of their own, since every compiled expression lives in a static field
 * shared by all instances, so an instance must be constructed once before getTable is used.
 */
public class PPTXTableImporter {
    
    public static Logger logger = Logger.getLogger(PPTXTableImporter.class.getName());

    /**
     * Obtained from XMLNodeUtil and used only in the constructor to compile the expressions below.
     */
    private static XPath xpath = null;
    /**
     * Each path is relative to the node its expression is evaluated on: this one to the
     * p:graphicFrame, and the attribute paths to a:tblPr, a:tr, a:tc or a:tcPr.
     */
    private static String tableNodePath = "a:graphic/a:graphicData/a:tbl";
    private static String tablePropsPath = "a:tblPr";
    private static String styleIdPath = "a:tableStyleId/text()";
    private static String styleNodePath = "a:tableStyle";
    /**
     * Matches any child whose qualified name contains 'Fill', such as a:solidFill or a:noFill;
     * evaluated as NODE it yields only the first match in document order.
     */
    private static String fillNodePath = "./*[contains(name(), 'Fill')]";
    private static String effectsNodePath = "a:effectLst";
    private static String nonVisualGraphFramPath="p:nvGraphicFramePr";
    private static String isRtlPath = "@rtl";
    /**
     * Despite the 'is' names, these hold attribute paths; whether they give a boolean depends on
     * how the compiled expression is evaluated.
     */
    private static String isFirstRow = "@firstRow";
    private static String isFirstCol = "@firstCol";
    private static String isLastRow = "@lastRow";
    private static String isLastCol = "@lastCol";
    private static String isRowBand = "@bandRow";
    private static String isColBand = "@bandCol";
    private static String vertAlignTypePath ="@anchor";
    private static String txtDirPath="@vert";
    private static String txtOverFlowPath="@horzOverflow";
    private static String leflMargnPath="@marL";
    private static String rightMargnPath="@marR";
    private static String topMargnPath="@marT";
    private static String bottomMargnPath="@marB";
    private static String hMergePath = "@hMerge";
    private static String vMergePath ="@vMerge";
    private static String gridSpanPath = "@gridSpan";
    private static String rowSpanPath ="@rowSpan";
    private static String tableGridPath = "a:tblGrid";
    /**
     * Selects the w attribute of each a:gridCol child in document order, so list index i is grid
     * column i.
     */
    private static String colWidthListPath = "./*[name()='a:gridCol']/@w";
    private static String rowsListPath = "./*[name()='a:tr']";
    private static String rowHeightPath ="@h";
    private static String colsListPath = "./*[name()='a:tc']";
    private static String colTextPath="a:txBody";
    private static String colPropPath="a:tcPr";
    /**
     * Picks up the a:lnL, a:lnR, a:lnT, a:lnB, a:lnTlToBr and a:lnBlToTr children of a:tcPr;
     * getTableCellProperties sorts them by local name.
     */
    private static String borderPropsPath="./*[starts-with(name(),'a:ln')]";
    /**
     * Match any element under a:extLst/a:ext whose name contains 'rowId' or 'colId', whatever its
     * prefix, and read its val attribute.
     */
    private static String rowIdPath="a:extLst/a:ext/*[contains(name(), 'rowId')]/@val";
    private static String colIdPath="a:extLst/a:ext/*[contains(name(), 'colId')]/@val";

    private static XPathExpression tableNodeExpr = null;
    private static XPathExpression tablePropsExpr = null;
    private static XPathExpression styleIdExpr = null;
    private static XPathExpression styleNodeExpr = null;
    private static XPathExpression hMergeExpr = null;
    private static XPathExpression vMergeExpr = null;
    private static XPathExpression gridSpanExpr = null;
    private static XPathExpression rowSpanExpr = null;
    private static XPathExpression txtDirExpr = null;
    private static XPathExpression vertAlignTypeExpr = null;
    private static XPathExpression txtOverflowExpr = null;
    private static XPathExpression leftMargnExpr = null;
    private static XPathExpression rightMargnExpr = null;
    private static XPathExpression topMargnExpr = null;
    private static XPathExpression bottomMargnExpr = null;
    
    private static XPathExpression fillNodeExpr = null;
    private static XPathExpression effectsNodeExpr = null;
    private static XPathExpression nonVisualGraphFramExp = null;
    private static XPathExpression isRtlExpr = null;
    private static XPathExpression isFirstRowExpr = null;
    private static XPathExpression isFirstColExpr = null;
    private static XPathExpression isLastRowExpr = null;
    private static XPathExpression isLastColExpr = null;
    private static XPathExpression isRowBandExpr = null;
    private static XPathExpression isColBandExpr = null;
    private static XPathExpression tableGridExpr = null;
    private static XPathExpression colWidthListExpr=null;
    private static XPathExpression rowsListExpr=null;
    private static XPathExpression rowHeightExpr=null;
    private static XPathExpression colsListExpr = null;
    private static XPathExpression colTextExpr=null; 
    private static XPathExpression colPropExpr=null;
    private static XPathExpression borderPropsExpr=null;
    private static XPathExpression rowIdExpr=null;
    private static XPathExpression colIdExpr=null;


    /**
     * Set only after every expression has compiled; if compiling throws, it stays false and the
     * next constructor call compiles all of them again.
     */
    private static boolean initialized = false;
   

    /**
     * Compiles all expressions on first use, and later instances return at once and share them. A
     * failure is logged rather than thrown, and the expressions not yet reached stay null until a
     * later constructor call succeeds.
     */
    public PPTXTableImporter() {
        try {
            if (initialized) {
                return;
            }
            xpath = XMLNodeUtil.getXPath();
            tableNodeExpr = xpath.compile(tableNodePath);
            tablePropsExpr = xpath.compile(tablePropsPath);
            nonVisualGraphFramExp=xpath.compile(nonVisualGraphFramPath);
            styleIdExpr = xpath.compile(styleIdPath);
            styleNodeExpr = xpath.compile(styleNodePath);
            fillNodeExpr = xpath.compile(fillNodePath);
            effectsNodeExpr = xpath.compile(effectsNodePath);
            hMergeExpr=xpath.compile(hMergePath);
            vMergeExpr=xpath.compile(vMergePath);
            gridSpanExpr=xpath.compile(gridSpanPath);
            rowSpanExpr=xpath.compile(rowSpanPath);
            isRtlExpr = xpath.compile(isRtlPath);
            isFirstRowExpr = xpath.compile(isFirstRow);
            isFirstColExpr = xpath.compile(isFirstCol);
            isLastRowExpr = xpath.compile(isLastRow);
            isLastColExpr = xpath.compile(isLastCol);
            isRowBandExpr = xpath.compile(isRowBand);
            isColBandExpr = xpath.compile(isColBand);
            tableGridExpr=xpath.compile(tableGridPath);
            colWidthListExpr=xpath.compile(colWidthListPath);
            rowsListExpr=xpath.compile(rowsListPath);
            rowHeightExpr=xpath.compile(rowHeightPath);
            colsListExpr=xpath.compile(colsListPath);
            colTextExpr=xpath.compile(colTextPath);
            colPropExpr=xpath.compile(colPropPath);
            borderPropsExpr=xpath.compile(borderPropsPath);
            txtDirExpr=xpath.compile(txtDirPath);
            vertAlignTypeExpr=xpath.compile(vertAlignTypePath);
            txtOverflowExpr=xpath.compile(txtOverFlowPath);
            leftMargnExpr=xpath.compile(leflMargnPath);
            rightMargnExpr=xpath.compile(rightMargnPath);
            topMargnExpr=xpath.compile(topMargnPath);
            bottomMargnExpr=xpath.compile(bottomMargnPath);
            rowIdExpr=xpath.compile(rowIdPath);
            colIdExpr=xpath.compile(colIdPath);

            initialized = true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while initialize : {0}", new String[]{IOUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Needs presProps to hold a 'tableStylesMap' and a 'tableStyleCount' map, both of which it
     * updates, plus whatever the fill, text and comment importers read. It writes 'rowId' and
     * 'colId' into presProps while rows are processed. The returned builder carries the table, the
     * non-visual frame props and the frame transform.
     */
    public ShapeObjectProtos.ShapeObject.Builder getTable(Node grFrameNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {
        ShapeObjectProtos.ShapeObject.Builder shObj = ShapeObjectProtos.ShapeObject.newBuilder();
        GraphicFrameProtos.GraphicFrame.GraphicObject.Builder grapObj = GraphicFrameProtos.GraphicFrame.GraphicObject.newBuilder();
        GraphicFrameProtos.GraphicFrame.Builder grapFramObj =GraphicFrameProtos.GraphicFrame.newBuilder(); 
        GraphicFrameProtos.GraphicFrame.GraphicFrameProps.Builder graphFrameProps =GraphicFrameProtos.GraphicFrame.GraphicFrameProps.newBuilder();
        TableProtos.Table.Builder tableObj = TableProtos.Table.newBuilder();

        Node tblNode=(Node) tableNodeExpr.evaluate(grFrameNode, XPathConstants.NODE);
        Node tblPrNode=(Node) tablePropsExpr.evaluate(tblNode, XPathConstants.NODE);
        boolean isRtl=(boolean) isRtlExpr.evaluate(tblPrNode, XPathConstants.BOOLEAN);
        boolean [] bandArr=getBandArr(tblPrNode);
        // STRING evaluation returns an empty string when a:tableStyleId is absent, so styleId is
        // never null; trim strips whitespace around the id text.
        String styleId=((String) styleIdExpr.evaluate(tblPrNode,XPathConstants.STRING)).trim();
        Map<String, TableStyleProtos.TableStyle.Builder> tableStylesMap = (Map<String, TableStyleProtos.TableStyle.Builder>) presProps.get("tableStylesMap");
        // Only ids not yet cached are looked up in the built-in style table. An unknown id is
        // logged but not cached, so each later table with that id looks it up and logs again.
        if (!tableStylesMap.containsKey(styleId)) {
            TableStyleProtos.TableStyle style = getTableStyle(styleId);
            if(style == null) {
                logger.log(Level.INFO, "The table style not available for {0}", new String[] {styleId});
            }else {
                TableStyleProtos.TableStyle.Builder tableStyle = style.toBuilder();
                tableStylesMap.put(styleId, tableStyle);
            }
        }
        // Counts tables per style id across the presentation: the first table using an id stores
        // 1, the second 2, and so on.
        Map<String, Integer> styleCountMap = (Map<String, Integer>) presProps.get("tableStyleCount");
        int count = 1;
        if (styleCountMap.get(styleId) != null) {
            count = styleCountMap.get(styleId) + 1; 
        }
        styleCountMap.put(styleId, count);
      

        TableProtos.Table.TableProperties.Builder tblProps=getTableProperties(tblPrNode,styleId,presProps);
        if(null == tblProps) {
            tblProps=TableProtos.Table.TableProperties.newBuilder();
        }
        tableObj.setProps(tblProps);
        
        tableObj.setIgnoreMinimumHeight(true);
        
        
        // Widths and column ids both come from the same a:tblGrid in the same order, so colIdList
        // index i belongs to grid column i.
        Node tblGridNode=(Node) tableGridExpr.evaluate(tblNode,XPathConstants.NODE);
        addTableGridProperties(tblGridNode,tableObj);
        List<String> colIdList=addColIdValues(tblGridNode);
        
        NodeList rowsList=(NodeList) rowsListExpr.evaluate(tblNode,XPathConstants.NODESET);
        int rowSize=rowsList.getLength();

        // Built before any row because getColumn reads the frame's drawing id from these props to
        // attach comments to cell text.
        Node chNode=(Node) nonVisualGraphFramExp.evaluate(grFrameNode, XPathConstants.NODE);
        GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.Builder nvGFProps=PPTXImportFactory.getInstance().getGraphicFrameImporter().getNonVisualGraphicFrameProps(chNode, layout, slideType, presProps);
        grapFramObj.setNvOProps(nvGFProps);
        
        int lastRow = rowSize - 1;
        // Rows are appended to tableObj in document order, one TableRow per a:tr.
        for (int row=0; row<rowSize; row++) {
            Node rwNode = rowsList.item(row).cloneNode(true);
            getRow(tableObj, rwNode, presProps, nvGFProps, colIdList);
        }
        // setTable with a builder stores a built copy, so it must follow the row loop; rows added
        // later would not appear.
        grapObj.setTable(tableObj);
        grapObj.setType(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE);
        
        graphFrameProps.setTransform(PPTXImportFactory.getInstance().getGraphicFrameImporter().getFrameTransforms(grFrameNode));
        grapFramObj.setProps(graphFrameProps);
        grapFramObj.setObj(grapObj);
        shObj.setType(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME);
        shObj.setGraphicframe(grapFramObj);
        return shObj;
    }

    /**
     * Each flag is the XPath boolean of an attribute node-set, so it is true whenever the
     * attribute is present, whatever its value. The array order is first row, last row, first
     * column, last column, banded rows, banded columns.
     */
    private boolean[] getBandArr(Node tblPrNode) throws Exception {

      boolean fRow=(boolean) isFirstRowExpr.evaluate(tblPrNode, XPathConstants.BOOLEAN);
      boolean lRow=(boolean) isLastRowExpr.evaluate(tblPrNode, XPathConstants.BOOLEAN);
      boolean fCol=(boolean) isFirstColExpr.evaluate(tblPrNode, XPathConstants.BOOLEAN);
      boolean lCol=(boolean) isLastColExpr.evaluate(tblPrNode, XPathConstants.BOOLEAN);
      boolean rBand=(boolean) isRowBandExpr.evaluate(tblPrNode, XPathConstants.BOOLEAN);
      boolean cBand=(boolean) isColBandExpr.evaluate(tblPrNode, XPathConstants.BOOLEAN);

      boolean [] bandArr={fRow, lRow, fCol, lCol, rBand, cBand};
      
      return bandArr;
        
    }

    /**
     * Reads the six flag attributes by value through getBooleanValue and adds the table-level fill
     * and effects when their elements exist. An empty styleId leaves the style id unset. It always
     * returns a new builder, never null.
     */
    private  TableProtos.Table.TableProperties.Builder getTableProperties(Node tblPrNode, String styleId,Map presProps) throws Exception {
        TableProtos.Table.TableProperties.Builder tblProps=TableProtos.Table.TableProperties.newBuilder();
        if(!"".equals(styleId)) { tblProps.setStyleId(styleId); }
        tblProps.setFirstRow( getBooleanValue(tblPrNode, isFirstRowExpr));
        tblProps.setLastRow( getBooleanValue(tblPrNode, isLastRowExpr));       
        tblProps.setBandCol( getBooleanValue(tblPrNode, isColBandExpr)); 
        tblProps.setBandRow( getBooleanValue(tblPrNode, isRowBandExpr)); 
        tblProps.setFirstCol( getBooleanValue(tblPrNode, isFirstColExpr));
        tblProps.setLastCol( getBooleanValue(tblPrNode, isLastColExpr));
                
        // Only the first Fill-named child of a:tblPr is imported.
        Node fillNode = (Node)fillNodeExpr.evaluate(tblPrNode, XPathConstants.NODE);
        if (fillNode != null) {
            FillProtos.Fill.Builder fill = PPTXImportFactory.getInstance().getFillImporter().getFill(fillNode, presProps);
            tblProps.setFill(fill);
        }
        
        Node effectsNode = (Node)effectsNodeExpr.evaluate(tblPrNode, XPathConstants.NODE);
        if(effectsNode != null) {
            PPTXGeneralPropsImporter genPropsImporter = PPTXImportFactory.getInstance().getGeneralPropsImporter();
            EffectsProtos.Effects.Builder effects = genPropsImporter.getEffectsList(effectsNode, presProps);
            // A null effects result leaves the table props without effects.
            if(effects != null) {
                tblProps.setEffects(effects);
            }
        }
        return tblProps;
    }

    /**
     * Adds one GridColumn per a:gridCol in grid order; a table grid with no a:gridCol children
     * produces an empty grid.
     */
    private void addTableGridProperties(Node tblGridNode,TableProtos.Table.Builder tableObj) throws Exception {
        

        NodeList widthList=(NodeList) colWidthListExpr.evaluate(tblGridNode,XPathConstants.NODESET);
        int size=widthList.getLength();
        TableProtos.Table.TableGrid.Builder tblGridObj=TableProtos.Table.TableGrid.newBuilder();


        for(int j=0; j<size;j++) {
            // The w text is parsed as a float, and non-numeric text makes Float.parseFloat throw
            // NumberFormatException up through getTable. Scaling multiplies by 96 /
            // COORDINATE_FACTOR: a w equal to COORDINATE_FACTOR gives 96.0 and half of it 48.0,
            // with no rounding.
            float width=Float.parseFloat(widthList.item(j).cloneNode(true).getNodeValue());

            // EMU to pixels
            width=(width/PPTXConstants.COORDINATE_FACTOR)*96;

            TableProtos.Table.TableGrid.GridColumn.Builder gridColObj=TableProtos.Table.TableGrid.GridColumn.newBuilder();
            gridColObj.setWidth(width);
            tblGridObj.addCol(gridColObj);
        }

        tableObj.setGrid(tblGridObj);
    }
    /**
     * Walks the direct children of a:tblGrid and keeps only elements whose local name is gridCol,
     * adding one entry per column in order. A column without a colId extension contributes an
     * empty string, which keeps later positions aligned.
     */
    private List<String> addColIdValues(Node tblGridNode) throws Exception{
        List<String> colIdList=new ArrayList<>();

        NodeList gridColumList=tblGridNode.getChildNodes();
        for(int j=0; j<gridColumList.getLength();j++) {
            Node gridColumnNode= gridColumList.item(j);
            if("gridCol".equals(gridColumnNode.getLocalName())) {
                String colId=(colIdExpr.evaluate(gridColumnNode, XPathConstants.STRING)!=null)?(String) colIdExpr.evaluate(gridColumnNode, XPathConstants.STRING):null;
                colIdList.add(colId);
            }
        }
        return colIdList;
    }
    
    
    private void getRow(TableProtos.Table.Builder tableShape, Node trNode, Map presProps,GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.Builder nvGFProps,List<String> colIdList) throws Exception {
        
        TableProtos.Table.TableRow.Builder tblRwBuilder = TableProtos.Table.TableRow.newBuilder();
        // NUMBER evaluation gives NaN when @h is missing or non-numeric, and NaN passes through
        // the pixel scaling unchanged into setHeight.
        float rowHeight=((Double)rowHeightExpr.evaluate(trNode, XPathConstants.NUMBER)).floatValue();
        // Holds an empty string for a row without a rowId extension; presProps keeps the last
        // row's id after the table is done.
        String rowId=(rowIdExpr.evaluate(trNode, XPathConstants.STRING)!=null)?(String) rowIdExpr.evaluate(trNode, XPathConstants.STRING):null;
        presProps.put("rowId", rowId);//current row id, used when attaching comments to the cell
        rowHeight=(rowHeight/PPTXConstants.COORDINATE_FACTOR)*96;
        NodeList colsList=(NodeList) colsListExpr.evaluate(trNode,XPathConstants.NODESET);
        int colSize=colsList.getLength();
        // An empty row is only logged; it is still added with its height and no cells.
        if(colSize<=0) {
            logger.log(Level.SEVERE, "Every row must have 1 column minimum. Column Size = {0}", new String[]{String.valueOf(colSize)});
        }
        {
            int lastCol = colSize - 1;
            for(int col=0; col<colSize;col++) {
                String colId=colIdList.get(col);
                presProps.put("colId", colId);//current column id, used when attaching comments to the cell
                Node colNode=colsList.item(col).cloneNode(true);
                float col_h=rowHeight;
                TransformProtos.Transform.Builder trans=TransformProtos.Transform.newBuilder();
                
                // The ids stored in presProps above are the ones in place when getColumn attaches
                // comments, so those puts must come first.
                TableProtos.Table.TableRow.TableCell.Builder tblColObj=getColumn(colNode,presProps,nvGFProps);
                tblRwBuilder.addCell(tblColObj);

            }
        }
        tblRwBuilder.setHeight(rowHeight);
        tableShape.addRow(tblRwBuilder);

    }

    /**
     * "1" and "true" count as true; an absent attribute or "0" gives false.
     */
    protected boolean getBooleanValue(Node tblPrNode, XPathExpression xPathExpr) throws Exception{
        boolean value=false;
        String val=(String) xPathExpr.evaluate(tblPrNode, XPathConstants.STRING);
        // The comparison is exact and case-sensitive, so text such as 'TRUE' or ' 1' also gives
        // false.
        if("1".equals(val) || "true".equals(val)) {
            value=true;
        }
        return value;
    }


    /**
     * Builds a cell with a fresh random UUID as its id, so cell ids differ on every import. Text,
     * properties and merge info come from the a:tc subtree. A cell with no a:txBody gets no text
     * body, and any text direction in its a:tcPr is then ignored.
     */
    private TableProtos.Table.TableRow.TableCell.Builder getColumn(Node tcNode, Map presProps, GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.Builder nvGFProps) throws Exception {

        TableProtos.Table.TableRow.TableCell.Builder tblColObj=TableProtos.Table.TableRow.TableCell.newBuilder();
        String cellUID = UUID.randomUUID().toString();
        tblColObj.setId(cellUID);
        Node txBodyNode = ((Node)colTextExpr.evaluate(tcNode, XPathConstants.NODE));
        TextBodyProtos.TextBody.Builder txBody = null;
        if(txBodyNode!=null) {
            txBody=PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txBodyNode, presProps);
            
            if (txBody != null) {
                
                try {
                    // Attaches comments under the frame's drawing id. On failure the cell keeps
                    // its text, 'cell_comments' is marked 'not_imported' in the shapeErrors
                    // JSONObject that presProps must hold, and the import continues.
                    PPTXUtil.setCommentToPortion(txBody, nvGFProps.getNvDProps().getId(), presProps, true);
                } catch (Exception e) {
                    JSONObject shapeErrors = (JSONObject) presProps.get("shapeErrors");
                    shapeErrors.put("cell_comments", "not_imported");
                    logger.log(Level.SEVERE, "Exception while adding comments to the text :: Exception - {0}",
                            new String[] { IOUtil.getExceptionAsString(e)});
                }
            } else {
                // A null result from the text importer still gives the cell a body with one empty
                // paragraph and default box props.
                txBody = TextBodyProtos.TextBody.newBuilder();
                TextBoxPropsProtos.TextBoxProps.Builder txBoxProps = TextBoxPropsProtos.TextBoxProps.newBuilder();
                ParagraphProtos.Paragraph.Builder paragraph = ParagraphProtos.Paragraph.newBuilder();
                txBody.addParas(paragraph);
                txBody.setProps(txBoxProps);
            }
            tblColObj.setTextBody(txBody);
          
        }

        Node tcPrNode=(Node)colPropExpr.evaluate(tcNode, XPathConstants.NODE);
       
        if(tcPrNode!=null) {
            // txBody is passed along so that a text direction in a:tcPr can update the body
            // already stored on the cell.
            TableProtos.Table.TableRow.TableCell.TableCellProperties.Builder cellProps = getTableCellProperties(tcPrNode, presProps, tblColObj, txBody);
            tblColObj.setProps(cellProps);
        }
        
        // STRING evaluation returns an empty string for a missing attribute, so the emptiness
        // checks below decide whether each one is present.
        String vMerge=(String) vMergeExpr.evaluate(tcNode, XPathConstants.STRING);
        String hMerge=(String) hMergeExpr.evaluate(tcNode, XPathConstants.STRING);
        String gridSpan=(String) gridSpanExpr.evaluate(tcNode, XPathConstants.STRING);
        String rowSpan=(String) rowSpanExpr.evaluate(tcNode, XPathConstants.STRING);
        // One MergeCell builder feeds both setCol and setRow; each setter stores a built copy, so
        // setCol keeps the values present at that moment.
        TableProtos.Table.TableRow.TableCell.MergeCell.Builder cellMerge=TableProtos.Table.TableRow.TableCell.MergeCell.newBuilder();
                
        // vMerge and gridSpan go into the cell's col merge info, and hMerge and rowSpan into its
        // row merge info. For example, gridSpan='2' alone gives a col entry with span 2 and no row
        // entry.
        if((vMerge!=null && !"".equals(vMerge))|| (gridSpan!=null && !"".equals(gridSpan))) {
            if(vMerge!=null && !"".equals(vMerge)) {
                // The value must be integer text; anything else, such as 'true', makes parseInt
                // throw NumberFormatException up through getTable.
                int vMergeVal=Integer.parseInt(vMerge);
                cellMerge.setMerge(vMergeVal);
            }
            if(gridSpan!=null && !"".equals(gridSpan)) {
                int gridSpanVal=Integer.parseInt(gridSpan);
                cellMerge.setSpan(gridSpanVal); 
            }
            tblColObj.setCol(cellMerge);
        }
        
        if((hMerge!=null && !"".equals(hMerge))|| (rowSpan!=null && !"".equals(rowSpan))) {
            if(hMerge!=null && !"".equals(hMerge)) {
                int hMergeVal=Integer.parseInt(hMerge);
                cellMerge.setMerge(hMergeVal);
            }
            if(rowSpan!=null && !"".equals(rowSpan)) {
                int rowSpanVal=Integer.parseInt(rowSpan);
                cellMerge.setSpan(rowSpanVal); 
            }
            tblColObj.setRow(cellMerge);
        }
        return tblColObj;
    }

    /**
     * Turns a:tcPr into margins, text overflow, vertical alignment and a cell style holding the
     * fill and borders. The margin and style are always set, even when empty, and a text direction
     * may rewrite the cell's stored text body.
     */
    private TableProtos.Table.TableRow.TableCell.TableCellProperties.Builder getTableCellProperties(Node tcPrNode, Map presProps, TableProtos.Table.TableRow.TableCell.Builder tblColObj,
            TextBodyProtos.TextBody.Builder txBody) throws Exception {
        
        TableProtos.Table.TableRow.TableCell.TableCellProperties.Builder cellProps=TableProtos.Table.TableRow.TableCell.TableCellProperties.newBuilder();
        TableCellStyleProtos.TableCellStyle.Builder tblColStyleProps=TableCellStyleProtos.TableCellStyle.newBuilder();
        MarginProtos.Margin.Builder margin=MarginProtos.Margin.newBuilder();
        Map<String,VerticalAlignTypeProtos.VerticalAlignType> textAnchorMap= PPTXConstants.textAnchorMap;
        
        Node fillNode=(Node)fillNodeExpr.evaluate(tcPrNode, XPathConstants.NODE);
        String textDir=(String)txtDirExpr.evaluate(tcPrNode, XPathConstants.STRING);
        String textoverFlow=(String)txtOverflowExpr.evaluate(tcPrNode, XPathConstants.STRING);
        String vertAlignType=(String) vertAlignTypeExpr.evaluate(tcPrNode, XPathConstants.STRING);
        // NUMBER evaluation gives NaN for a missing or non-numeric margin attribute; NaN survives
        // the scaling and is skipped below. For example, marL equal to COORDINATE_FACTOR becomes a
        // left margin of 96.0 pixels, while no marL leaves the left margin unset.
        Float leftMargn=(((Double)leftMargnExpr.evaluate(tcPrNode, XPathConstants.NUMBER)).floatValue()/PPTXConstants.COORDINATE_FACTOR)*96;
        Float rightMargn=(((Double)rightMargnExpr.evaluate(tcPrNode, XPathConstants.NUMBER)).floatValue()/PPTXConstants.COORDINATE_FACTOR)*96;
        Float topMargn=(((Double)topMargnExpr.evaluate(tcPrNode, XPathConstants.NUMBER)).floatValue()/PPTXConstants.COORDINATE_FACTOR)*96;
        Float bottomMargn=(((Double)bottomMargnExpr.evaluate(tcPrNode, XPathConstants.NUMBER)).floatValue()/PPTXConstants.COORDINATE_FACTOR)*96;
        if(leftMargn != null && !leftMargn.isNaN()) { margin.setLeft(leftMargn); }
        if(rightMargn != Float.NaN && !rightMargn.isNaN()) { margin.setRight(rightMargn); }
        if(topMargn != Float.NaN && !topMargn.isNaN()) { margin.setTop(topMargn); }
        if(bottomMargn != Float.NaN && !bottomMargn.isNaN()) { margin.setBottom(bottomMargn); }
        cellProps.setMargin(margin);
        if(textoverFlow != null && !"".equals(textoverFlow)) {
            // The attribute text is mapped to the overflow value through
            // PPTXConstants.textOverflowMap.
            cellProps.setTextOverflow(PPTXConstants.textOverflowMap.get(textoverFlow));
        }

        // Reuses the body's existing box props if any and applies the writing mode. The body is
        // then stored on the cell again, because the earlier setTextBody in getColumn kept a built
        // copy, so without this second call the writing mode would not reach the cell.
        if(textDir != null && !"".equals(textDir) && (txBody != null)) {
          TextBoxPropsProtos.TextBoxProps.Builder txBoxProps = txBody.hasProps() ? txBody.getPropsBuilder() : TextBoxPropsProtos.TextBoxProps.newBuilder();
            txBoxProps = PPTXUtil.setTextWritingMode(textDir, txBoxProps);
            txBody.setProps(txBoxProps);
            tblColObj.setTextBody(txBody);  
        }
        // Only anchor values found in textAnchorMap set a vertical alignment; any other value
        // leaves it unset.
        if(vertAlignType != null && !"".equals(vertAlignType) && textAnchorMap.get(vertAlignType) != null) {
            cellProps.setValign(textAnchorMap.get(vertAlignType));
        }
        
        // Only the first Fill-named child of a:tcPr is imported, and a null fill result leaves the
        // cell style without a fill.
        if(fillNode!=null) {
            FillProtos.Fill.Builder fillObj=PPTXImportFactory.getInstance().getFillImporter().getFill(fillNode, presProps);
            if(fillObj != null) {
                tblColStyleProps.setFill(fillObj);
            }
        }
        
        TableCellBordersProtos.TableCellBorders.Builder tblCellBorder=TableCellBordersProtos.TableCellBorders.newBuilder();
        
        NodeList borderPropsList=(NodeList)borderPropsExpr.evaluate(tcPrNode, XPathConstants.NODESET);
        int size = borderPropsList.getLength();
        // Each border element is matched by local name to a side or a diagonal. A null stroke
        // skips that border, and a second element for the same side replaces the first.
        for(int j=0; j<size;j++)
        { 
                    
            Node borderNode=borderPropsList.item(j).cloneNode(true);
            String borderType=borderNode.getLocalName();
            StrokeProtos.Stroke.Builder stroke=PPTXImportFactory.getInstance().getStrokeImporter().getStrokeProp(borderNode, presProps);
            if(stroke != null) {
                TableCellBordersProtos.TableCellBorders.CellBorder.Builder cellBorder=TableCellBordersProtos.TableCellBorders.CellBorder.newBuilder();
                cellBorder.setBorder(stroke);
                
                if(borderType.equals("lnL"))
                    tblCellBorder.setLeft(cellBorder);
                if(borderType.equals("lnR"))
                    tblCellBorder.setRight(cellBorder);
                if(borderType.equals("lnT"))
                    tblCellBorder.setTop(cellBorder);
                if(borderType.equals("lnB"))
                    tblCellBorder.setBottom(cellBorder);
                if(borderType.equals("lnTlToBr"))
                    tblCellBorder.setTlToBr(cellBorder);
                if(borderType.equals("lnBlToTr"))
                    tblCellBorder.setBlToTr(cellBorder);
                if(borderType.equals("lnL"))
                    tblCellBorder.setLeft(cellBorder);
            }
        }
        tblColStyleProps.setBorders(tblCellBorder);
        cellProps.setStyle(tblColStyleProps);
        return cellProps;
    }

    /**
     * Looks the id up in PPTXConstants.tableStyles; getTable treats a null result as a style that
     * is not available.
     */
    private TableStyleProtos.TableStyle getTableStyle(String styleId) {
        return PPTXConstants.tableStyles.get(styleId);
    }
}
