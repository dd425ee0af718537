/*
 * Converts DrawingML table style XML into TableStyle proto builders. The constructor compiles the
 * XPath expressions once. getTableStyleList and getTableStyleAsList then pick out the a:tblStyle
 * children of a node and hand each one to getTableStyle, which sends tblBg to the background
 * builder and every other child to getTablePart. A part splits into a cell style (a fill plus the
 * six border slots from tcBdr) and a text style (bold, italic, scheme color and font reference).
 * Color elements are read by getColor, which turns sRGB, scRGB, preset and scheme colors, plus
 * alpha, shade and tint children, into Color builders.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;

import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.FontReferenceProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TableCellBordersProtos;
import com.zoho.shapes.TableCellStyleProtos;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* Parses table style definitions (a:tblStyle) into TableStyle protos.
 */

public class PPTXTableStyleImporter {
	
	public static Logger logger = Logger.getLogger(PPTXTableStyleImporter.class.getName());

	/**
	 * One XPath and its compiled expressions are shared by every call on this instance; JAXP XPath
	 * objects are not thread-safe, so an instance should be used by one thread at a time.
	 */
	XPath xpath = null;
	/**
	 * Matches on the qualified name, so only direct children written with the literal a: prefix
	 * count; the other a: paths resolve the prefix through the XPath object.
	 */
	String stylesListPath = "./*[name()='a:tblStyle']";
	String styleIdPath = "@styleId";
	String linePropPath = "a:tcBdr/*";
	String tcBdrPath = "a:tcBdr";
	String refIndexPath = "@idx";
	String textStylePath = "a:tcTxStyle";
	String cellStylePath = "a:tcStyle";
	String isBoldPath = "@b";
	String isItalicPath = "@i";
	String textColorPath = "./*[contains(name(),'Clr')]";
	String textFontPath = "./*[contains(name(),'font')]";
	String styleNamePath = "@styleName";
	/**
	 * Because it tests the name prefix, this matches both a:fill and a:fillRef; a NODE evaluation
	 * returns the first such child or null.
	 */
	String fillNodePath = "./*[starts-with(name(), 'a:fill')]";
	/**
	 * Matches any child whose name contains Fill, such as solidFill, noFill or gradFill.
	 */
	String strokeFillNodePath = "./*[contains(name(), 'Fill')]";
	String effectsNodePath = "./*[starts-with(name(), 'a:effect')]";
	/**
	 * Matches both a:font and a:fontRef.
	 */
	String fontNodePath = "./*[starts-with(name(),'a:font')]";
	/**
	 * Only a scheme color is looked for, so other color elements under tcTxStyle are not read as
	 * the text color.
	 */
	String colorNodePath = "a:schemeClr";
	
	XPathExpression lineNodeExpr = null;
	XPathExpression tcBdrExpr = null;
	XPathExpression stylesListExpr = null;
	XPathExpression styleIdExpr = null;
	XPathExpression textStyleExpr = null;
	XPathExpression cellStyleExpr = null;
	XPathExpression isBoldTextExpr = null;
	XPathExpression isItalicTextExpr = null;
	XPathExpression textColorExpr = null;
	XPathExpression textFontExpr = null;
	XPathExpression styleNameExpr = null;
	
	XPathExpression refIndexExpr = null;
	XPathExpression fillNodeExpr = null;
	XPathExpression strokeFillNodeExpr = null;
	XPathExpression fontNodeExpr = null;
	XPathExpression colorNodeExpr = null;
	XPathExpression effectsNodeExpr = null;
	
	public PPTXTableStyleImporter(){
		// If any compile fails, the exception is logged and the expressions not yet compiled stay
		// null, so the instance is built either way.
		try{
			xpath = XMLNodeUtil.getXPath();
			stylesListExpr = xpath.compile(stylesListPath);
			styleIdExpr = xpath.compile(styleIdPath);
			lineNodeExpr = xpath.compile(linePropPath);
			tcBdrExpr = xpath.compile(tcBdrPath);
			textStyleExpr = xpath.compile(textStylePath);
			cellStyleExpr = xpath.compile(cellStylePath);
			isBoldTextExpr = xpath.compile(isBoldPath);
			isItalicTextExpr = xpath.compile(isItalicPath);
			textColorExpr = xpath.compile(textColorPath);
			textFontExpr = xpath.compile(textFontPath);
			styleNameExpr = xpath.compile(styleNamePath);
			refIndexExpr = xpath.compile(refIndexPath);
			fillNodeExpr = xpath.compile(fillNodePath);
			strokeFillNodeExpr = xpath.compile(strokeFillNodePath);
			fontNodeExpr = xpath.compile(fontNodePath);
			colorNodeExpr = xpath.compile(colorNodePath);
			effectsNodeExpr = xpath.compile(effectsNodePath);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in XPathExpr for TableStyleImport {0}",new String[]{IOUtil.getExceptionAsString(e)});
		}
	}
	
/*Get the list of table styles under the given node and store them as protos
 * in the tableStylesMap of presProps, keyed by style id*/
	
	public void getTableStyleList(Node tblStyleLstNode, Map presProps) throws Exception{
		// Only direct children of the given node named a:tblStyle are found.
		NodeList stylesList =  (NodeList) stylesListExpr.evaluate(tblStyleLstNode, XPathConstants.NODESET);
		int size = stylesList.getLength();
		// presProps must already hold a map under tableStylesMap; this method adds to that map and
		// creates none.
		Map<String,TableStyleProtos.TableStyle.Builder> tableStylesMap = (Map<String,TableStyleProtos.TableStyle.Builder>)presProps.get("tableStylesMap");
		for(int j =0; j<size;j++){
			Node tblStyleNode = stylesList.item(j);
			// The id is read outside the try so the log line below can name the style that failed.
			String styleId = (String) styleIdExpr.evaluate(tblStyleNode, XPathConstants.STRING);
			try{
			TableStyleProtos.TableStyle.Builder tblStyleBuilder = getTableStyle(tblStyleNode, presProps, true);
			if(tblStyleBuilder != null){
				// Map.put replaces any earlier entry, so a later style with the same id wins.
				tableStylesMap.put(styleId, tblStyleBuilder);	
			}
			
			} catch(Exception e){
				// One style that fails is logged and skipped, and the loop carries on with the
				// rest.
				logger.log(Level.SEVERE, "The table style {0} could not be parsed due to {1}", new String[]{styleId, IOUtil.getExceptionAsString(e)});
			}
		}
		presProps.put("tableStylesMap", tableStylesMap);
	}
	
/*Get the TableStyle of the current node
 */	
	private TableStyleProtos.TableStyle.Builder getTableStyle(Node tblStyleNode, Map presProps, boolean isIt) throws Exception{
		// The id and name are read from attributes, then each child element is routed by its local
		// name, so the a: prefix itself is not checked here.
		TableStyleProtos.TableStyle.Builder tableStyleBuild = TableStyleProtos.TableStyle.newBuilder();
		String styleId = (String) styleIdExpr.evaluate(tblStyleNode, XPathConstants.STRING);
		String styleName = (String) styleNameExpr.evaluate(tblStyleNode, XPathConstants.STRING);
		tableStyleBuild.setId(styleId);
		tableStyleBuild.setName(styleName);
		NodeList childNodes = tblStyleNode.getChildNodes();
		int size = childNodes.getLength();
		// tblBg goes to getTableBackground, and every other element is parsed by getTablePart and
		// stored in the slot named after it; for example, a band1H child fills band1H. A name not
		// in the list is still parsed but its result is dropped, and a repeated name keeps the
		// last one parsed.
		for(int i =0; i<size; i++){
			Node childNode  = childNodes.item(i);
			String nodeName = childNode.getLocalName();
			if(nodeName.equals("tblBg")){
				TableStyleProtos.TableStyle.TableBackground.Builder tblBg = getTableBackground(childNode, presProps);
				// The background is left unset when tblBg has no fill element.
				if(tblBg != null){
					tableStyleBuild.setBg(tblBg);
				}
			}
			else{
				TableStyleProtos.TableStyle.TablePartStyle.Builder tblPartbuild = getTablePart(childNode, presProps);
				if(tblPartbuild != null){
					if(nodeName.equals("wholeTbl")){
						tableStyleBuild.setTable(tblPartbuild);
					}
					else if((nodeName.equals("band1H"))){
						tableStyleBuild.setBand1H(tblPartbuild);
					}
					else if((nodeName.equals("band1V"))){
						tableStyleBuild.setBand1V(tblPartbuild);
					}
					else if((nodeName.equals("band2H"))){
						tableStyleBuild.setBand2H(tblPartbuild);
					}
					else if((nodeName.equals("band2V"))){
						tableStyleBuild.setBand2V(tblPartbuild);
					}
					else if((nodeName.equals("lastCol"))){
						tableStyleBuild.setLastCol(tblPartbuild);
					}
					else if((nodeName.equals("firstCol"))){
						tableStyleBuild.setFirstCol(tblPartbuild);
					}
					else if((nodeName.equals("lastRow"))){
						tableStyleBuild.setLastRow(tblPartbuild);
					}
					else if((nodeName.equals("firstRow"))){
						tableStyleBuild.setFirstRow(tblPartbuild);
					}
					else if((nodeName.equals("seCell"))){
						tableStyleBuild.setSeCell(tblPartbuild);
					}
					else if((nodeName.equals("swCell"))){
						tableStyleBuild.setSwCell(tblPartbuild);
					}
					else if((nodeName.equals("neCell"))){
						tableStyleBuild.setNeCell(tblPartbuild);
					}
					else if((nodeName.equals("nwCell"))){
						tableStyleBuild.setNwCell(tblPartbuild);
					}
				}	
			}//else for check if table background
		}//for for getting child nodes
		return tableStyleBuild;
	}//tableStyle Function
	
	/**
	 * Builds one table part such as wholeTbl or firstRow, always returning a builder even when
	 * both of its sections are absent.
	 */
	private TableStyleProtos.TableStyle.TablePartStyle.Builder getTablePart(Node partNode, Map presProps) throws Exception{
		TableStyleProtos.TableStyle.TablePartStyle.Builder tblPartBuild = TableStyleProtos.TableStyle.TablePartStyle.newBuilder();
		// Both lookups return the first matching child or null; a part with only one of tcStyle or
		// tcTxStyle still gets a builder, with the other field left unset.
		Node tcStyleNode = (Node)cellStyleExpr.evaluate(partNode, XPathConstants.NODE);
		Node tcTxNode = (Node)textStyleExpr.evaluate(partNode, XPathConstants.NODE);
		TableCellStyleProtos.TableCellStyle.Builder tblCelStlbuild = getTableCellStyle(tcStyleNode, partNode ,presProps);
		TableStyleProtos.TableStyle.TableCellTextStyle.Builder tblCelTxStlBuild = getTableTextStyle(tcTxNode, presProps);
		if(tblCelStlbuild != null){
			tblPartBuild.setCellStyle(tblCelStlbuild);
		}
		if(tblCelTxStlBuild != null){
			tblPartBuild.setCellTextStyle(tblCelTxStlBuild);
		}
		return tblPartBuild;
	}
	/* get the Table Cell Style Proto for support each table parts
	 * It consists of the borders and the fill of the cell.
	 */
	
	private TableCellStyleProtos.TableCellStyle.Builder getTableCellStyle(Node tcStlNode, Node partNode, Map presProps) throws Exception{
		// A part without tcStyle yields null, so getTablePart leaves cellStyle unset.
		if(tcStlNode == null){
			return null;
		}
		TableCellStyleProtos.TableCellStyle.Builder tblCellStyl = TableCellStyleProtos.TableCellStyle.newBuilder();
		Node borderNode = (Node)tcBdrExpr.evaluate(tcStlNode, XPathConstants.NODE);
		// The one fill lookup catches both a:fill and a:fillRef, and the local name then picks the
		// branch.
		Node fillNode = (Node)fillNodeExpr.evaluate(tcStlNode, XPathConstants.NODE);
		if(fillNode != null){
			String type = fillNode.getLocalName();
			if(type.equals("fillRef")){
				// A fillRef becomes a theme-index reference, and getFillRefStyle stores idx minus
				// one.
				ReferenceProtos.Reference.Builder ref = getFillRefStyle(fillNode, presProps);
				if(ref != null){
					tblCellStyl.setFillRef(ref);
				}
			}
			else if(type.equals("fill")){
				// getThemeFill searches tcStyle again, finds the same a:fill and parses its first
				// child, so only solidFill and noFill produce a fill.
				FillProtos.Fill.Builder fill = getThemeFill(tcStlNode, presProps);
				if(fill != null){
					tblCellStyl.setFill(fill);
				}
			}
		}//fillProperty
		if(borderNode != null){
			TableCellBordersProtos.TableCellBorders.Builder tblCelBrd = getTblCelBorder(borderNode, presProps);
			if(tblCelBrd != null){
				tblCellStyl.setBorders(tblCelBrd);
			}
		}//if border for the inner part end
		return tblCellStyl;
	}
	/**
	 * Builds the text formatting for a part from a:tcTxStyle, returning null when the part has
	 * none.
	 */
	private TableStyleProtos.TableStyle.TableCellTextStyle.Builder getTableTextStyle(Node tcTxNode, Map presProps) throws Exception{
		TableStyleProtos.TableStyle.TableCellTextStyle.Builder tblCeltxBuilde = TableStyleProtos.TableStyle.TableCellTextStyle.newBuilder();
		if(tcTxNode == null){
			return null;
		}
		String isBold = (String)isBoldTextExpr.evaluate(tcTxNode, XPathConstants.STRING);
		String isItalic = (String)isItalicTextExpr.evaluate(tcTxNode, XPathConstants.STRING);		
		Node fontNode = (Node) fontNodeExpr.evaluate(tcTxNode, XPathConstants.NODE);
		Node colorNode = (Node) colorNodeExpr.evaluate(tcTxNode, XPathConstants.NODE);
		if(colorNode != null){
			ColorProtos.Color.Builder color = getColor(colorNode, presProps);
			if(color != null){
				tblCeltxBuilde.setColor(color);
			}
		}
		if(fontNode != null){
			// A plain a:font element is also matched but ignored; only fontRef becomes a
			// reference, and a fontRef with idx none yields null and leaves fontRef unset.
			String type = fontNode.getLocalName();
			if(type.equals("fontRef")){
				FontReferenceProtos.FontReference.Builder ref = getFontRefStyle(fontNode, presProps);
				if(ref != null){
					tblCeltxBuilde.setFontRef(ref);
				}
			}	
		}//font and color nodes end
		// Only the literal value on sets a flag; off, any other value or an absent attribute
		// leaves it unset.
		if(isBold.equals("on")){
			tblCeltxBuilde.setBold(true);
		}
		if(isItalic.equals("on")){
			tblCeltxBuilde.setItalic(true);
		}
		return tblCeltxBuilde;
	}
	
	/* handling of the cell borders in the table.
	 */
	
	private TableCellBordersProtos.TableCellBorders.Builder getTblCelBorder(Node borderNode, Map presProps) throws Exception{
		// Every child of tcBdr is parsed into a CellBorder first and then stored by local name.
		// insideH and insideV go to inHor and inVer, and names other than the six listed are
		// parsed and then dropped.
		TableCellBordersProtos.TableCellBorders.Builder tblCelBrdBuild = TableCellBordersProtos.TableCellBorders.newBuilder();
		NodeList brdList = borderNode.getChildNodes();
		int size = brdList.getLength();
		for(int i =0; i<size;i++){
			Node bdrNode = brdList.item(i);
			String brdName = bdrNode.getLocalName();
			TableCellBordersProtos.TableCellBorders.CellBorder.Builder celbrdBuild = getCelBorder(bdrNode, presProps);
			if(brdName.equals("left")){
				tblCelBrdBuild.setLeft(celbrdBuild);
			}
			if(brdName.equals("right")){
				tblCelBrdBuild.setRight(celbrdBuild);
			}
			if(brdName.equals("top")){
				tblCelBrdBuild.setTop(celbrdBuild);
			}
			if(brdName.equals("bottom")){
				tblCelBrdBuild.setBottom(celbrdBuild);
			}
			if(brdName.equals("insideH")){
				tblCelBrdBuild.setInHor(celbrdBuild);
			}
			if(brdName.equals("insideV")){
				tblCelBrdBuild.setInVer(celbrdBuild);
			}
		}
		return tblCelBrdBuild;
	}
	
	/* handle cell border
	 */
	
	private TableCellBordersProtos.TableCellBorders.CellBorder.Builder getCelBorder(Node borderNode, Map presProps) throws Exception{
		// Only the first child of the border element decides its form: an a:ln gives a stroke, an
		// a:lnRef gives a theme reference, and anything else returns an empty CellBorder.
		TableCellBordersProtos.TableCellBorders.CellBorder.Builder cellBdrBuilder = TableCellBordersProtos.TableCellBorders.CellBorder.newBuilder();
		Node frstChild = borderNode.getFirstChild();
		String childName = frstChild.getLocalName();
		if(childName.equals("ln")){
			StrokeProtos.Stroke.Builder stroke = getThemeStroke(borderNode, presProps);
			if(stroke != null){
				cellBdrBuilder.setBorder(stroke);
			}
		}
		if(childName.equals("lnRef")){
			// With NUMBER conversion a missing idx evaluates to NaN, and NaN.intValue() is 0.
			// Negatives are clamped to 0 before one is subtracted, so idx 3 gives index 2, while
			// idx 0 or a missing idx gives -1.
			int fillIndex =((Double) refIndexExpr.evaluate(frstChild, XPathConstants.NUMBER)).intValue() ;
			ReferenceProtos.Reference.Builder ref = ReferenceProtos.Reference.newBuilder();
			ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
			if(fillIndex < 0 ){
				fillIndex = 0;
			}
			ref.setIndex(fillIndex-1);
			// The reference color comes from the first child of lnRef, which is taken as its color
			// element.
			ColorProtos.Color.Builder color = getColor(frstChild.getFirstChild(), presProps);
			ref.setColor(color);
			cellBdrBuilder.setRef(ref);
		}
		return cellBdrBuilder;
	}
	
	/* Handle the table background of the table style.
	 */
	
	private TableStyleProtos.TableStyle.TableBackground.Builder getTableBackground(Node bgNode, Map presProps) throws Exception{
		// Mirrors the fill handling in getTableCellStyle, but for tblBg; with no a:fill or
		// a:fillRef child it returns null, so the style keeps no background.
		TableStyleProtos.TableStyle.TableBackground.Builder tblBg = TableStyleProtos.TableStyle.TableBackground.newBuilder();
		Node fillNode = (Node)fillNodeExpr.evaluate(bgNode, XPathConstants.NODE);
		if(fillNode == null){
			return null;
		}
		String type = fillNode.getLocalName();
		if(type.equals("fillRef")){
			ReferenceProtos.Reference.Builder ref = getFillRefStyle(fillNode, presProps);
			if(ref != null){
				tblBg.setFillRef(ref);
			}
		}
		else if(type.equals("fill")){
			FillProtos.Fill.Builder fill = getThemeFill(bgNode, presProps);
			if(fill != null){
				tblBg.setFill(fill);
			}
		}
		return tblBg;
	}
	
	/* Builds a default dk1/lt1 theme color map for table styles.
	 */
	
	private Map getColorBuilderMap(Map presProps){
		// Overwrites any themeName and themeColorMap already in presProps and registers a theme
		// called tableStyle whose dk1 is black and lt1 is white; it returns presProps itself, not
		// the color map.
		presProps.put("themeName", "tableStyle");
		Map<String, ColorProtos.Color.Builder> clrMap = new HashMap<String, ColorProtos.Color.Builder>();
		Map<String,Map<String, ColorProtos.Color.Builder>> themeClrMap = new HashMap<String,Map<String, ColorProtos.Color.Builder>>();
		clrMap.put("dk1", getColorBuilder(0));
		clrMap.put("lt1", getColorBuilder(255));
		themeClrMap.put("tableStyle", clrMap);
		presProps.put("themeColorMap", themeClrMap);
		return presProps; 
	}
	private ColorProtos.Color.Builder getColorBuilder(int rgb){
		// Repeats one value in all three channels, so 0 gives black, 255 gives white and values in
		// between give greys.
		ColorProtos.Color.Builder clrBuilder = ColorProtos.Color.newBuilder();
		clrBuilder.setType(ColorProtos.Color.ColorReference.CUSTOM);
		for(int i = 0; i<3; i++){
			clrBuilder.addRgb(rgb);
		}
		return clrBuilder;
	}
	
	/* Get the theme stroke ie the border for the cell from the table style tag for each cell.
	 * Only an ln border yields a stroke; an lnRef is parsed but not applied.
	 */
	
	private StrokeProtos.Stroke.Builder getThemeStroke(Node borderNode, Map presProps) throws Exception{
		// Reads the first child of the border element again; names other than ln and lnRef also
		// return null.
		Node lnNode = borderNode.getFirstChild();
		String lnType = lnNode.getLocalName();
		if(lnType.equals("ln")){
			StrokeProtos.Stroke.Builder stroke = getStrokeProp(lnNode,presProps);
			return stroke;
		}
		else if(lnType.equals("lnRef")){
			getStrokeRefStyle(lnNode, presProps);
		}
		return null;
	}
	
	/*Get the stroke to be used in the borders of the table cell. Normal ln tag.
	 */
	
	private StrokeProtos.Stroke.Builder getStrokeProp(Node lnNode, Map presProps) throws Exception{
		// The width comes from attributes, and the fill from the first child whose name contains
		// Fill. Since getFill knows only solidFill and noFill, a gradient or pattern fill leaves
		// the stroke without a fill.
		StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
		populateStrokeNodeAttribs(stroke, lnNode);
		Node fillNode = (Node)strokeFillNodeExpr.evaluate(lnNode, XPathConstants.NODE);
		if(fillNode != null){
			FillProtos.Fill.Builder fill = getFill(fillNode, presProps);
			if(fill != null)
				stroke.setFill(fill);
		}
		NodeList chNodes = lnNode.getChildNodes();
		int len = chNodes.getLength();
		return stroke;
	}
	
	private void populateStrokeNodeAttribs(StrokeProtos.Stroke.Builder stroke, Node lnNode){
		NamedNodeMap map = lnNode.getAttributes();
		if(map != null){
			Node attrNode = map.getNamedItem("w");
			if(attrNode != null){
				// parseFloat throws on a non-numeric w. Worked: w 19050 gives 19050/9525 = 2.0,
				// and w 12700 gives about 1.333.
				float width = Float.parseFloat(attrNode.getNodeValue());
				// EMU to points
				stroke.setWidth(width/9525);
			}
			attrNode = map.getNamedItem("cmpd");
			if(attrNode != null){
				// compound strokes are read but not applied
				String compoundStyle = attrNode.getNodeValue(); 
			}
		}
	}
	
	/*Get the Stroke ref of the cell to get the border of the particular cell if it is a theme reference one.
	 */
	
	private ReferenceProtos.Reference.Builder getStrokeRefStyle(Node lnRefNode, Map presProps) throws Exception{
		// Returns null only when the node has no attribute map. idx is parsed as an integer and
		// stored minus one, so idx 1 becomes 0, and a non-integer idx throws
		// NumberFormatException.
		ReferenceProtos.Reference.Builder ref = null;
		NamedNodeMap map = lnRefNode.getAttributes();
		if(map != null){
			ref = ReferenceProtos.Reference.newBuilder();
			Node attrNode = map.getNamedItem("idx");
			if(attrNode != null){
				int strokeIndex = Integer.parseInt(attrNode.getNodeValue())-1; 
				ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
				ref.setIndex(strokeIndex);
			}
			NodeList chNodes = lnRefNode.getChildNodes();
			int len = chNodes.getLength();
			// Every child is read as a color and each call overwrites the one before, so the final
			// child wins.
			for(int j=0; j<len; j++){
				Node chNode = chNodes.item(j);
				ColorProtos.Color.Builder color = getColor(chNode, presProps);
				ref.setColor(color);
			} // default to accent 1 when no color is given
			if(len == 0){
				ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
				color.setType(ColorProtos.Color.ColorReference.A1);
				ref.setColor(color);
			}
		}
		return ref;
	}
	
	
	/*Build the font reference of a table style text part.
	 */
	
	protected FontReferenceProtos.FontReference.Builder getFontRefStyle(Node fontRefNode, Map presProps) throws Exception{
		// idx major or minor picks the theme font slot, none returns null so the caller sets no
		// font reference, and any other value leaves the ref unset. As with fill and stroke
		// references the last child supplies the color, and with no children the color type
		// defaults to TX1.
		FontReferenceProtos.FontReference.Builder fontRef = null;
		NamedNodeMap map = fontRefNode.getAttributes();
		if(map != null){
			fontRef = FontReferenceProtos.FontReference.newBuilder();
			Node attrNode = map.getNamedItem("idx");
			if(attrNode != null){
				String value = attrNode.getNodeValue();
				if(value.equals("major"))
					fontRef.setRef(FontRefProtos.FontRef.MAJOR);
				else if(value.equals("minor"))
					fontRef.setRef(FontRefProtos.FontRef.MINOR);
				else if(value.equals("none"))
					return null;
			}
			NodeList chNodes = fontRefNode.getChildNodes();
			int len = chNodes.getLength();
			for(int j = 0; j<len; j++){
				Node chNode = chNodes.item(j);
				String nodeName = chNode.getLocalName();
				ColorProtos.Color.Builder color = getColor(chNode, presProps);
				fontRef.setColor(color);	
			}
			if(len == 0){
				ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
				color.setType(ColorProtos.Color.ColorReference.TX1);
				fontRef.setColor(color);
			}	
		}
		return fontRef;
	}
	
	
	/**
	 * Finds the first a:fill or a:fillRef under the given parent; for a:fill it parses that
	 * element's first child through getFill.
	 */
	private FillProtos.Fill.Builder getThemeFill(Node parNode, Map presProps) throws Exception{
		Node fillNode = (Node)fillNodeExpr.evaluate(parNode, XPathConstants.NODE);
		if(fillNode == null){
			return null;
		}
		String type = fillNode.getLocalName();
		if(type.equals("fillRef")){
			int fillIndex =((Double) refIndexExpr.evaluate(fillNode, XPathConstants.NUMBER)).intValue() ;
			ReferenceProtos.Reference.Builder ref = ReferenceProtos.Reference.newBuilder();
			ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
			if(fillIndex < 0 ){
				fillIndex = 0;
			}
			ref.setIndex(fillIndex);
			ColorProtos.Color.Builder color = getColor(fillNode.getFirstChild(), presProps);
			ref.setColor(color);
		}
		else if(type.equals("fill")){
			FillProtos.Fill.Builder fill = getFill(fillNode.getFirstChild(), presProps);
			return fill;
		}
		return null;
	}
	
	/**
	 * Dispatches on local name; any fill other than solidFill or noFill yields null, which callers
	 * treat as no fill.
	 */
	private FillProtos.Fill.Builder getFill(Node fillNode, Map presProps) throws Exception{
		String fillType = fillNode.getLocalName();
		FillProtos.Fill.Builder fill = null;
		if(fillType.equals("solidFill")){
			fill = getSolidFill(fillNode, presProps);
		}
		else if(fillType.equals("noFill")){
			fill = getNoFill();
		}
		return fill;
	}
	
	/**
	 * A NONE fill records an explicit absence of fill rather than leaving the field unset.
	 */
	private FillProtos.Fill.Builder getNoFill(){
		FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
		fill.setType(Fields.FillField.FillType.NONE);
		return fill;
	}
	
	/*Create the fill for the Table style in a proto.
	 */
	private FillProtos.Fill.Builder getSolidFill(Node solidFillNode, Map presProps) throws Exception{
		// The first child is taken as the color; an empty solidFill still yields a SOLID fill,
		// just with no color set.
		FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
		fill.setType(Fields.FillField.FillType.SOLID);
		SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
		Node colorNode = solidFillNode.getFirstChild();
		if(colorNode != null){
			ColorProtos.Color.Builder color = getColor(colorNode, presProps);
			solidFill.setColor(color);
		}
		fill.setSolid(solidFill);
		return fill;
	}
	
	/**
	 * idx is stored minus one, so idx 1 becomes 0 and idx 3 becomes 2, and a non-integer idx
	 * throws. Each child overwrites the color so the last wins, with no children the color type is
	 * A1, and null comes back only when the node has no attribute map.
	 */
	private ReferenceProtos.Reference.Builder getFillRefStyle(Node fillRefNode, Map presProps) throws Exception{
		ReferenceProtos.Reference.Builder ref = null;
		NamedNodeMap map = fillRefNode.getAttributes();
		if(map != null){
			ref = ReferenceProtos.Reference.newBuilder();
			Node attrNode = map.getNamedItem("idx");
			if(attrNode != null){
				int fillIndex = Integer.parseInt(attrNode.getNodeValue())-1; 
				ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
				ref.setIndex(fillIndex);
			}
			NodeList chNodes = fillRefNode.getChildNodes();
			int len = chNodes.getLength();
			for(int j = 0 ; j<len; j++){
				Node chNode = chNodes.item(j);
				String nodeName = chNode.getLocalName();
				ColorProtos.Color.Builder color = getColor(chNode, presProps);
				ref.setColor(color);
			}
			if(len == 0){
				ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
				color.setType(ColorProtos.Color.ColorReference.A1);
				ref.setColor(color);
			}
		}
		return ref;
	}
	
	/**
	 * The color starts as CUSTOM, and only schemeClr swaps the type for the reference looked up
	 * from its val. srgbClr, scrgbClr and prstClr fill three RGB channels, while any other element
	 * stays CUSTOM with no channels. Tweaks are then read from the children of the color element
	 * for every model.
	 */
	private ColorProtos.Color.Builder getColor(Node colorNode, Map presProps) throws Exception{
		ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
		color.setType(ColorProtos.Color.ColorReference.CUSTOM);
		String colorModel = colorNode.getLocalName();
		if(colorModel.equals("srgbClr")){
			ArrayList<Integer> colorVal = getSRGBColor(colorNode);
			color.addAllRgb(colorVal);
		}
		else if(colorModel.equals("schemeClr")){
			NamedNodeMap map = colorNode.getAttributes();
				Node attrNode = map.getNamedItem("val");
				String clr = attrNode.getNodeValue();
				ColorProtos.Color.ColorReference ref = PPTXConstants.getColorReference(clr);
				color.setType(ref);
		}
		else if(colorModel.equals("scrgbClr")){
			ArrayList<Integer> colorVal = getPercentageColor(colorNode);
			color.addAllRgb(colorVal);
		}
		else if(colorModel.equals("prstClr")){			
			ArrayList<Integer> colorVal = getPresetColor(colorNode);
			color.addAllRgb(colorVal);
		}
		ColorTweaksProtos.ColorTweaks.Builder tweaks = getColorTweaks(colorNode);
		if(tweaks != null){
			color.setTweaks(tweaks);
		}
		return color;
	}
	
	/**
	 * Reads val as a hex RRGGBB string.
	 */
	private ArrayList<Integer> getSRGBColor(Node colorNode){
		NamedNodeMap map = colorNode.getAttributes();
		Node attrNode = map.getNamedItem("val");
		ArrayList<Integer> colorVal = getColorValue(attrNode.getNodeValue());  
		return colorVal;
	}
	
	/**
	 * Splits the string into two-digit hex pairs, so FF8000 gives 255, 128, 0. The blue channel
	 * takes all characters after the fourth, and input under five characters throws.
	 */
	public ArrayList<Integer> getColorValue(String hexColorString){
		int r = Integer.parseInt(hexColorString.substring(0, 2), 16);
		int g = Integer.parseInt(hexColorString.substring(2, 4), 16);
		int b = Integer.parseInt(hexColorString.substring(4), 16);
		ArrayList<Integer> colorVal = new ArrayList<Integer>();
		colorVal.add(r);
		colorVal.add(g);
		colorVal.add(b);
		return colorVal;
	}
	
	/**
	 * Maps the preset name to a hex string through PPTXConstants, then parses it like an sRGB
	 * value.
	 */
	private ArrayList<Integer> getPresetColor(Node colorNode){
		NamedNodeMap map = colorNode.getAttributes();
		Node attrNode = map.getNamedItem("val");
		String clrName = attrNode.getNodeValue();
		String hexaColor = PPTXConstants.getPresetColor(clrName);
		ArrayList<Integer> colorVal = getColorValue(hexaColor);
		return colorVal;
	}
	
	/**
	 * Each channel is read in thousandths of a percent and scaled to 0 to 255: a value of 100000
	 * gives 255, and 50000 gives round(127.5) = 128.
	 */
	private ArrayList<Integer> getPercentageColor(Node colorNode){
		NamedNodeMap map = colorNode.getAttributes();
		Node attrNode = map.getNamedItem("r");
		int r = Math.round(PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000f/ 100f * 255f);
		attrNode = map.getNamedItem("g");
		int g = Math.round(PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000f/ 100f * 255f);
		attrNode = map.getNamedItem("b");
		int b = Math.round(PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000f/ 100f * 255f);
		ArrayList<Integer> colorVal = new ArrayList<Integer>();
		colorVal.add(r);
		colorVal.add(g);
		colorVal.add(b);
		return colorVal;
	}
	
	/**
	 * Returns a builder whenever the color element has any child, even if none is alpha, shade or
	 * tint; other tweak elements are ignored.
	 */
	private ColorTweaksProtos.ColorTweaks.Builder getColorTweaks(Node colorNode) throws Exception{
		ColorTweaksProtos.ColorTweaks.Builder tweaks = null;
		NodeList chNodes = colorNode.getChildNodes();
		if(chNodes != null){
			if(chNodes.getLength()>0){
				int len = chNodes.getLength();
				tweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
				for(int j =0; j<len; j++){
					Node chNode = chNodes.item(j);
					String nodeName = chNode.getLocalName();
					NamedNodeMap map = chNode.getAttributes();
					Node attrNode = map.getNamedItem("val");
					float val = 0f;
					if(attrNode != null){
						// val is in thousandths of a percent and becomes a fraction, so 50000
						// becomes 0.5; a child without val counts as 0.
						val = PPTXUtil.getPercentorFloatValue(attrNode.getNodeValue())/1000/100;
					}
					if(nodeName.equals("alpha")){
						// Alpha is stored inverted, so alpha 25000 (0.25) becomes 0.75, and an
						// alpha without val becomes 1.
						tweaks.setAlpha(1 - val);
					}
					else if(nodeName.equals("shade")){
						tweaks.setShade(val);
					}
					else if(nodeName.equals("tint")){
						tweaks.setTint(val);
					}
				}
			}//if it has a children
		}//if it has a children
		return tweaks;
	}//color Tweaks
	
	/**
	 * Uses a fresh empty presProps, so no theme or style map needs to exist beforehand, and builds
	 * each style into an immutable message in document order. Unlike getTableStyleList, one style
	 * that fails to parse aborts the whole call.
	 */
	public ArrayList<TableStyleProtos.TableStyle> getTableStyleAsList(Node doc) throws Exception{
		Map presProps = new HashMap();
		ArrayList list = new ArrayList();
		NodeList stylesList =  (NodeList) stylesListExpr.evaluate(doc, XPathConstants.NODESET);
		int size = stylesList.getLength();
		for(int i = 0; i<size; i++){
			Node styleNode = stylesList.item(i);
			TableStyleProtos.TableStyle.Builder tblBuild = getTableStyle(styleNode, presProps, true);
			list.add(tblBuild.build());
		}
		return list;
	}
}
