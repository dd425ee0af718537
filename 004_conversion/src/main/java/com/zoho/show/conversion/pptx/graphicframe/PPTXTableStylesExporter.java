/*
 * Writes the document's table style definitions as PPTX table style XML under a given parent node.
 * exportTableStyles stamps a fixed default style id on that node, then addTableStyle emits
 * a:tblStyle elements, each holding the background and each table part in a fixed order. Part
 * styles descend into cell text styles and cell styles, then into borders, fills and references,
 * while shared exporters from PPTXConverterFactory write effects, strokes, colors, fonts and
 * fills. The presProps map is shared state: tableStyleHolderRef and webFonts are read from it, and
 * holderColor is put before and removed after each style element so nested HOLDER colors resolve
 * to that element's color reference.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields.FillField.FillType;

import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ColorProtos.Color.ColorReference;
import com.zoho.shapes.EffectsProtos.Effects;
import com.zoho.shapes.FillProtos.Fill.Builder;
import com.zoho.shapes.FontReferenceProtos.FontReference;
import com.zoho.shapes.ReferenceProtos.Reference;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.TableCellBordersProtos.TableCellBorders;
import com.zoho.shapes.TableCellBordersProtos.TableCellBorders.CellBorder;
import com.zoho.shapes.TableCellStyleProtos.TableCellStyle;
import com.zoho.shapes.TableStyleProtos.TableStyle;
import com.zoho.shapes.TableStyleProtos.TableStyle.TableBackground;
import com.zoho.shapes.TableStyleProtos.TableStyle.TableCellTextStyle;
import com.zoho.shapes.TableStyleProtos.TableStyle.TablePartStyle;
import com.zoho.show.DocumentProtos.Document.TableStyleDefinition;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXTableStylesExporter {

	public Logger logger = Logger.getLogger(PPTXTableStylesExporter.class.getName());

	/**
	 * Lazily created shared instance; with the constructor private, getInstance is the only way to
	 * obtain an exporter.
	 */
	private static PPTXTableStylesExporter tblStyles = null;

	public static PPTXTableStylesExporter getInstance() {
		if (tblStyles == null) {
			tblStyles = new PPTXTableStylesExporter();
		}
		return tblStyles;
	}

	private PPTXTableStylesExporter() {

	}

	/**
	 * Sets the def attribute first, then hands each definition to addTableStyle in list order; an
	 * empty list leaves only the def attribute on the node.
	 */
	public void exportTableStyles(Document doc, List<TableStyleDefinition> tblStyleList, Node tblStylesNode,
			Map presProps) throws Exception {
		XMLNodeUtil.addAttribute(doc, tblStylesNode, "def", "{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}");
		int size = tblStyleList.size();
		for (int i = 0; i < size; i++) {
			TableStyleDefinition styleDef = tblStyleList.get(i);
			addTableStyle(doc, styleDef, tblStylesNode, presProps);
		}
	}

	/**
	 * Reads presProps entries tableStyleHolderRef (style id to a map of color reference to style
	 * UID) and holderColor, so the caller must have filled the first before export.
	 */
	protected void addTableStyle(Document doc, TableStyleDefinition tblStyleDef, Node tblStylesNode, Map presProps)
			throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		// Definitions without a style payload, or whose used count is zero or less, produce no
		// output at all.
		if (tblStyleDef.hasStyle() && tblStyleDef.getUsed() > 0) {
			Map<String, Map<ColorReference, String>> tableStyleHolderRef = (Map<String, Map<ColorReference, String>>) presProps
					.get("tableStyleHolderRef");
			TableStyle tblStyle = tblStyleDef.getStyle();
			String styleId = tblStyle.getId();
			String styleName = tblStyle.getName();
			// The style's id selects which color references it was used with; without an entry,
			// nothing is written for this style and only a log line records the id.
			Map<ColorReference, String> colorRefMap = tableStyleHolderRef.get(styleId);
			if (colorRefMap != null) {
				Set<Entry<ColorReference, String>> entrySet = colorRefMap.entrySet();
				// One a:tblStyle is written per map entry, so the same style used with two color
				// references, for example {ACCENT1→uidA, ACCENT2→uidB}, appears twice with the
				// same name and styleIds uidA and uidB.
				for (Entry<ColorReference, String> entry : entrySet) {
					ColorReference clrRef = entry.getKey();
					String styleUID = entry.getValue();
					// Must be set before any nested call, because addFill and addRef replace
					// HOLDER colors with this value while the element's subtree is written.
					presProps.put("holderColor", clrRef);
					logger.log(Level.INFO, "The styleUID updated is " + styleUID);
					attrMap.put("styleName", styleName);
					attrMap.put("styleId", styleUID);
					Node tblStylNode = XMLNodeUtil.addChildNode(doc, tblStylesNode, "a:tblStyle", attrMap);
					// The attribute map is reused by the next entry, so it is emptied once the
					// element holds its attributes.
					attrMap.clear();
					if (tblStyle.hasBg()) {
						TableBackground tblBg = tblStyle.getBg();
						Node tblBgNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:tblBg", null);
						addTableBackground(doc, tblBg, tblBgNode, presProps);
					}
					// Part elements follow a fixed order: wholeTbl, the horizontal then vertical
					// bands, lastCol, firstCol, lastRow, firstRow, then the four corner cells;
					// parts not set in the style are skipped.
					if (tblStyle.hasTable()) {
						TablePartStyle table = tblStyle.getTable();
						Node wholeTblNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:wholeTbl", null);
						addTablePartStyle(doc, table, wholeTblNode, presProps);
					}
					if (tblStyle.hasBand1H()) {
						TablePartStyle band1H = tblStyle.getBand1H();
						Node band1HNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:band1H", null);
						addTablePartStyle(doc, band1H, band1HNode, presProps);
					}
					if (tblStyle.hasBand2H()) {
						TablePartStyle band2H = tblStyle.getBand2H();
						Node band2HNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:band2H", null);
						addTablePartStyle(doc, band2H, band2HNode, presProps);
					}
					if (tblStyle.hasBand1V()) {
						TablePartStyle band1V = tblStyle.getBand1V();
						Node band1VNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:band1V", null);
						addTablePartStyle(doc, band1V, band1VNode, presProps);
					}
					if (tblStyle.hasBand2V()) {
						TablePartStyle band2V = tblStyle.getBand2V();
						Node band2VNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:band2V", null);
						addTablePartStyle(doc, band2V, band2VNode, presProps);
					}
					if (tblStyle.hasLastCol()) {
						TablePartStyle lastCol = tblStyle.getLastCol();
						Node lastColNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:lastCol", null);
						addTablePartStyle(doc, lastCol, lastColNode, presProps);
					}
					if (tblStyle.hasFirstCol()) {
						TablePartStyle firstCol = tblStyle.getFirstCol();
						Node firstColNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:firstCol", null);
						addTablePartStyle(doc, firstCol, firstColNode, presProps);
					}
					if (tblStyle.hasLastRow()) {
						TablePartStyle lastRow = tblStyle.getLastRow();
						Node lastRowNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:lastRow", null);
						addTablePartStyle(doc, lastRow, lastRowNode, presProps);
					}
					if (tblStyle.hasFirstRow()) {
						TablePartStyle firstRow = tblStyle.getFirstRow();
						Node firstRowNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:firstRow", null);
						addTablePartStyle(doc, firstRow, firstRowNode, presProps);
					}
					if (tblStyle.hasSeCell()) {
						TablePartStyle seCell = tblStyle.getSeCell();
						Node seCellNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:seCell", null);
						addTablePartStyle(doc, seCell, seCellNode, presProps);
					}
					if (tblStyle.hasSwCell()) {
						TablePartStyle swCell = tblStyle.getSwCell();
						Node swCellNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:swCell", null);
						addTablePartStyle(doc, swCell, swCellNode, presProps);
					}
					if (tblStyle.hasNeCell()) {
						TablePartStyle neCell = tblStyle.getNeCell();
						Node neCellNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:neCell", null);
						addTablePartStyle(doc, neCell, neCellNode, presProps);
					}
					if (tblStyle.hasNwCell()) {
						TablePartStyle nwCell = tblStyle.getNwCell();
						Node nwCellNode = XMLNodeUtil.addChildNode(doc, tblStylNode, "a:nwCell", null);
						addTablePartStyle(doc, nwCell, nwCellNode, presProps);
					}
					// Dropped after each element so the holder color does not stay in presProps
					// once this style UID's subtree is complete.
					presProps.remove("holderColor");
				}
			} else {
				logger.log(Level.INFO, "Color reference Map for table style is NULL : {0}", new String[] { styleId });
			}
		}
	}

	/**
	 * Writes effects before fill; a direct fill takes precedence, so a:fillRef is written only
	 * when no fill is present.
	 */
	protected void addTableBackground(Document doc, TableBackground tblBg, Node parentNode, Map presProps)
			throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		if (tblBg.hasEffects()) {
			Effects bgEffects = tblBg.getEffects();
			Node effectNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:effect", null);
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeEffects(doc, effectNode, bgEffects);
		}
		if (tblBg.hasFill()) {
			// A builder is passed because addFill may rewrite a HOLDER solid color before building
			// the final fill.
			Builder bgFill = tblBg.getFill().toBuilder();
			Node fillNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:fill", null);
			addFill(doc, fillNode, bgFill, presProps);
		} else if (tblBg.hasFillRef()) {
			Reference fillRef = tblBg.getFillRef();
			addRef(doc, fillRef, parentNode, "a:fillRef", presProps);
		}
	}

	/**
	 * Text style is written before cell style under the part node; each is written only when
	 * present.
	 */
	protected void addTablePartStyle(Document doc, TablePartStyle tblPartStyle, Node parentNode, Map presProps)
			throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		if (tblPartStyle.hasCellTextStyle()) {
			TableCellTextStyle tcTxStyle = tblPartStyle.getCellTextStyle();
			// Bold and italic appear only as "on" when true; a false flag omits the attribute
			// rather than writing "off".
			if (tcTxStyle.getBold()) {
				attrMap.put("b", "on");
			}
			if (tcTxStyle.getItalic()) {
				attrMap.put("i", "on");
			}
			Node tcTxStyleNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:tcTxStyle", attrMap);
			attrMap.clear();
			addTableCellTextStyle(doc, tcTxStyle, tcTxStyleNode, presProps);
		}
		if (tblPartStyle.hasCellStyle()) {
			TableCellStyle tcStyle = tblPartStyle.getCellStyle();
			Node tcStyleNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:tcStyle", null);
			addTableCellStyle(doc, tcStyle, tcStyleNode, presProps);
			
			attrMap.clear();
		}

	}

	/**
	 * Writes borders, then fill, then fillRef; unlike the table background, both a:fill and
	 * a:fillRef are written here when both are set.
	 */
	protected void addTableCellStyle(Document doc, TableCellStyle tblCellStyle, Node tcStyleNode, Map presProps)
			throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		if (tblCellStyle.hasBorders()) {
			TableCellBorders border = tblCellStyle.getBorders();
			Node tblBorderNode = XMLNodeUtil.addChildNode(doc, tcStyleNode, "a:tcBdr", null);
			addTableBorders(doc, border, tblBorderNode, presProps);
		}
		if (tblCellStyle.hasFill()) {
			Builder fill = tblCellStyle.getFill().toBuilder();
			Node fillNode = XMLNodeUtil.addChildNode(doc, tcStyleNode, "a:fill", null);
			addFill(doc, fillNode, fill, presProps);
		}
		if (tblCellStyle.hasFillRef()) {
			Reference fillRef = tblCellStyle.getFillRef();
			addRef(doc, fillRef, tcStyleNode, "a:fillRef", presProps);
		}
	}

	/**
	 * Emits a reference element named by tagName whose idx is the stored index plus one for
	 * THEMEINDEX references, for example index 0 gives "1", and "-1" for any other reference type.
	 */
	private void addRef(Document doc, Reference fillRef, Node parentNode, String tagName, Map presProps)
			throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		Reference.Ref refType = fillRef.getRef();
		int themeIndex = -1;
		if (refType == Reference.Ref.THEMEINDEX) {
			themeIndex = fillRef.getIndex() + 1;
		}
		attrMap.put("idx", String.valueOf(themeIndex));
		Node fillRefNode = XMLNodeUtil.addChildNode(doc, parentNode, tagName, attrMap);
		attrMap.clear();
		if (fillRef.hasColor()) {
			ColorReference clrRef = (ColorReference) (presProps.get("holderColor"));
			Color color = fillRef.getColor();
			// A HOLDER color is rebuilt with the current holderColor as its type, since the
			// message itself cannot be changed; other colors pass through unchanged.
			if (color.getType() == ColorReference.HOLDER) {
				Color.Builder colorObj = color.toBuilder();
				colorObj.setType(clrRef);
				color = colorObj.build();
			}
			// The color is written as a child of the reference element just created.
			PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, fillRefNode, color, null);
		}
	}

	/**
	 * Up to eight border sides are written in a fixed order; tlToBr maps to a:tl2br and blToTr to
	 * a:tr2bl, and unset sides produce no element.
	 */
	private void addTableBorders(Document doc, TableCellBorders tblBorder, Node borderNode, Map presProps)
			throws Exception {
		if (tblBorder.hasLeft()) {
			CellBorder leftBorder = tblBorder.getLeft();
			addCellBorder(doc, leftBorder, borderNode, "a:left", presProps);
		}
		if (tblBorder.hasRight()) {
			CellBorder rightBorder = tblBorder.getRight();
			addCellBorder(doc, rightBorder, borderNode, "a:right", presProps);
		}
		if (tblBorder.hasTop()) {
			CellBorder topBorder = tblBorder.getTop();
			addCellBorder(doc, topBorder, borderNode, "a:top", presProps);
		}
		if (tblBorder.hasBottom()) {
			CellBorder bottomBorder = tblBorder.getBottom();
			addCellBorder(doc, bottomBorder, borderNode, "a:bottom", presProps);
		}
		if (tblBorder.hasInHor()) {
			CellBorder inHorBorder = tblBorder.getInHor();
			addCellBorder(doc, inHorBorder, borderNode, "a:insideH", presProps);
		}
		if (tblBorder.hasInVer()) {
			CellBorder inVerBorder = tblBorder.getInVer();
			addCellBorder(doc, inVerBorder, borderNode, "a:insideV", presProps);
		}
		if (tblBorder.hasTlToBr()) {
			CellBorder tlToBrBorder = tblBorder.getTlToBr();
			addCellBorder(doc, tlToBrBorder, borderNode, "a:tl2br", presProps);
		}
		if (tblBorder.hasBlToTr()) {
			CellBorder blToTrBorder = tblBorder.getBlToTr();
			addCellBorder(doc, blToTrBorder, borderNode, "a:tr2bl", presProps);
		}
	}

	private void addCellBorder(Document doc, CellBorder cellBorder, Node parentNode, String tagName, Map presProps)
			throws Exception {
		// The side element is created before the checks, so a border with neither stroke nor
		// reference still yields an empty element.
		Node bdrNode = XMLNodeUtil.addChildNode(doc, parentNode, tagName, null);
		if (cellBorder.hasBorder()) {
			PPTXConverterFactory.getInstance().getStrokeExporter().exportStrokeValue(doc, bdrNode,
					cellBorder.getBorder(), presProps);
		}
		if (cellBorder.hasRef()) {
			// Line references share addRef with fill references, so their idx and HOLDER color
			// handling are the same.
			addRef(doc, cellBorder.getRef(), bdrNode, "a:lnRef", presProps);
		}
	}

	protected void addTableCellTextStyle(Document doc, TableCellTextStyle tblCellTxStyle, Node tcTxStyleNode,
			Map presProps) throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		// A font reference takes precedence; the explicit font is written only when no reference
		// exists, using the webFonts set from presProps and fixed arguments.
		if (tblCellTxStyle.hasFontRef()) {
			FontReference fontRef = tblCellTxStyle.getFontRef();
			addFontReferrence(doc, fontRef, tcTxStyleNode, presProps);
		} else if (tblCellTxStyle.hasFont()) {
			Map<String, Set<String>> webFonts = (Map<String, Set<String>>) presProps.get("webFonts");
			PPTXConverterFactory.getInstance().getFontExporter().exportFont(doc, tcTxStyleNode,
					tblCellTxStyle.getFont(), "none", webFonts, "400", presProps);
		}
		// The text color is written after the font or font reference, whichever was chosen.
		if (tblCellTxStyle.hasColor()) {
			PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, tcTxStyleNode,
					tblCellTxStyle.getColor(), null);
		}
	}

	private void addFontReferrence(Document doc, FontReference fontRef, Node parentNode, Map presProps)
			throws Exception {
		Map<String, String> attrMap = new HashMap<String, String>();
		// The idx string comes from the PPTXConstants lookup for the reference enum; the
		// reference's color is exported with no hasColor check.
		String refStr = PPTXConstants.fontRefStrMap.get(fontRef.getRef());
		attrMap.put("idx", refStr);
		Node fontRefNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:fontRef", attrMap);
		attrMap.clear();
		PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, fontRefNode, fontRef.getColor(), null);
	}

	/**
	 * Only a SOLID fill whose solid color is HOLDER is rewritten with the current holderColor;
	 * every other fill is built and exported unchanged.
	 */
	private void addFill(Document doc, Node parentNode, Builder fill, Map presProps) throws Exception {
		FillType fillType = fill.getType();
		if (fillType == FillType.SOLID && fill.hasSolid()) {
			SolidFill.Builder solidFill = fill.getSolid().toBuilder();
			if (solidFill.hasColor()) {
				Color.Builder color = solidFill.getColor().toBuilder();
				if (color.getType() == ColorReference.HOLDER) {
					ColorReference clrRef = (ColorReference) (presProps.get("holderColor"));
					color.setType(clrRef);
					// The edited color and solid fill are written back into the builders, or the
					// replacement would be lost when fill.build() runs.
					solidFill.setColor(color);
					fill.setSolid(solidFill);
				}
			}
		}
		PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, parentNode, fill.build(), presProps);
	}

}
