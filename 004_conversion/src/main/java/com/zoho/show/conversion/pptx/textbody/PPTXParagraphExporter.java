/*
 * Turns a paragraph model into a DrawingML a:p element: exportParagraph appends a:p with an a:pPr
 * child, fills the properties through exportParaProps and then hands each portion to the shared
 * portion exporter. exportParaProps writes alignment, level, indent and direction as attributes of
 * a:pPr, and appends spacing, bullet and default run children in the order the DrawingML schema
 * expects. A caller-owned presProps map carries shared state, notably the Integer[] under
 * "runIndex", whose slot 1 holds the list level and slot 2 the portion index. addToListStyle and
 * addEndParaRunProps reuse the same helpers for level styles and end-of-paragraph run properties.
 */
package com.zoho.show.conversion.pptx.textbody;

import com.adventnet.zoho.show.server.util.FontUtil;
import com.zoho.common.FontFamilyProtos;
import com.zoho.common.SpacingProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXParagraphExporter {
	public Logger logger = Logger.getLogger(PPTXParagraphExporter.class.getName());
	public PPTXParagraphExporter() { 		
	}

	/**
	 * Returns the new a:p node, or null when the portion exporter reports false for any portion.
	 * When the paragraph has portions, presProps must hold an Integer[] of at least three slots
	 * under "runIndex".
	 */
	public Node exportParagraph(Document doc, Node txBodyNode, ParagraphProtos.Paragraph para, Map presProps) throws Exception
	{
		Node pNode = XMLNodeUtil.addChildNode(doc, txBodyNode, "a:p", null);
		Node pPrNode = XMLNodeUtil.addChildNode(doc, pNode, "a:pPr", null);
		
		// Export Paragraph Properties
		ParaStyleProtos.ParaStyle style = para.getStyle(); 
		exportParaProps(doc, pPrNode, style, presProps);
		
		// Export Portion Data
		List<PortionProtos.Portion> runList = para.getPortionsList(); 
		int runLen = runList.size();
		
		if (runLen > 0){
			Integer[] runIndex = (Integer[])presProps.get("runIndex");
		
			for (int j=0; j<runLen; j++) {
				PortionProtos.Portion run = runList.get(j);
				// Slot 2 tells the portion exporter which run it is writing, so it is updated
				// before each call. The same array object is put back into the map.
				runIndex[2] = j;
				presProps.put("runIndex", runIndex);
				
				if (!PPTXConverterFactory.getInstance().getPortionExporter().exportPortion(doc, pNode, run, presProps)){
					pNode = null;
				};
			}
		}
		return pNode;
	}
	
	/**
	 * Without presProps no a:defRPr is written, because that branch of the four-argument overload
	 * is skipped.
	 */
	public void exportParaProps(Document doc, Node pPrNode, ParaStyleProtos.ParaStyle style) throws Exception
	{
		exportParaProps(doc, pPrNode, style, null);
	}
	
	/**
	 * The child nodes are added in a fixed order: a:lnSpc/a:spcBef/a:spcAft, then the bullet
	 * elements, then a:defRPr last. The schema's sequence needs that order, so keep it when adding
	 * new children.
	 */
	public void exportParaProps(Document doc, Node pPrNode, ParaStyleProtos.ParaStyle style, Map presProps) throws Exception
	{
		Map<String, String> attribs = new HashMap<String, String>();
		
		if (style.hasHalign()) 
		{
			String hAlign = PPTXConstants.getHAlignStr(style.getHalign()); 
			XMLNodeUtil.addAttribute(doc, pPrNode, "algn", hAlign);
		}
		
		if (style.hasLevel()) 
		{
			// The model's level starts at 1 and lvl starts at 0, so a level of 1 is written as
			// lvl="0".
			String level = String.valueOf(style.getLevel()-1);
			XMLNodeUtil.addAttribute(doc, pPrNode, "lvl", level);
		}
		
		if (style.hasSpacing()) 
		{
			addSpacingNode(doc, pPrNode, style.getSpacing());
		}
		
		if (style.hasListStyle())
		{

			ParaStyleProtos.ParaStyle.ListStyle lstStyle = style.getListStyle();
			addListStyleNode(doc, pPrNode, lstStyle, presProps);

		}
		
		if (style.hasMargin()){
			MarginProtos.Margin margin = style.getMargin();
			addMarginNode(doc, pPrNode, margin);
		}
		
		if (style.hasIndent())
		{
			// Pixels are scaled by COORDINATE_FACTOR/96 and truncated to an int. For example, 48
			// px gives half of COORDINATE_FACTOR.
			String indent = String.valueOf((int)(style.getIndent() * PPTXConstants.COORDINATE_FACTOR / 96));
			XMLNodeUtil.addAttribute(doc, pPrNode, "indent", indent);
		}
		
		if (style.hasDir())
		{
			String isRTL = String.valueOf(PPTXConstants.isHorizTextDirRTL(style.getDir()));
			XMLNodeUtil.addAttribute(doc, pPrNode, "rtl", isRTL);
		}
		
		if (presProps !=null)
		{
			// The paragraph's own default run properties take priority. A chart paragraph, marked
			// by any value under "isChartPara", falls back to the run props stored under
			// "chartDefRPr", or else to an empty a:defRPr.
			if (style.hasDefPrProps())
			{
				PPTXConverterFactory.getInstance().getPortionExporter().addPortionProperties(doc, pPrNode, "a:defRPr", style.getDefPrProps(), presProps);
			}else if(presProps.get("isChartPara") != null){
				if(presProps.get("chartDefRPr") != null){
					PortionPropsProtos.PortionProps defRPr = (PortionPropsProtos.PortionProps)presProps.get("chartDefRPr"); 
					PPTXConverterFactory.getInstance().getPortionExporter().addPortionProperties(doc, pPrNode, "a:defRPr", defRPr, presProps);
				}else{
					XMLNodeUtil.addChildNode(doc, pPrNode, "a:defRPr", null);
				}
			}
		}
		
	}
	/**
	 * Each side that is present is converted with the same pixel scaling as the indent. Sides that
	 * are absent add no attribute.
	 */
	private void addMarginNode(Document doc, Node pPrNode, MarginProtos.Margin margin){
		float value = 0; //pixels * EMU per inch / pixels per inch
		if(margin.hasLeft()){
			value = margin.getLeft() * PPTXConstants.COORDINATE_FACTOR / 96;
			addMarginNodeWithConstraint(doc,pPrNode, "marL", value);
		}
		if(margin.hasTop()){
			value = margin.getTop() * PPTXConstants.COORDINATE_FACTOR / 96;
			addMarginNodeWithConstraint(doc,pPrNode, "marT", value);
		}
		if(margin.hasRight()){
			value = margin.getRight() * PPTXConstants.COORDINATE_FACTOR / 96;
			addMarginNodeWithConstraint(doc,pPrNode, "marR", value);
		}
		if(margin.hasBottom()){
			value = margin.getBottom() * PPTXConstants.COORDINATE_FACTOR / 96;
			addMarginNodeWithConstraint(doc,pPrNode, "marB", value);
		}
	}
	
	/**
	 * Clamps the value to the range 0 to 51206400 before truncating it. For example, -5 is written
	 * as "0" and 60000000 as "51206400".
	 */
	private void addMarginNodeWithConstraint(Document doc, Node pPrNode, String attrName, float value){
		if (value < 0){
			value = 0;
		}
		else if (value > 51206400){
			value = 51206400;
		}
		XMLNodeUtil.addAttribute(doc, pPrNode, attrName, String.valueOf((int)value));
	}
	
	/**
	 * Each spacing kind gets its own wrapper element, filled by addSpacingValue. The empty attribs
	 * map only gives addChildNode an attribute-free call.
	 */
	private void addSpacingNode(Document doc, Node pPrNode, SpacingProtos.Spacing spacing){
		Map<String, String> attribs = new HashMap<String, String>();
		if (spacing.hasLine())
		{
			Node lnSpcNode = XMLNodeUtil.addChildNode(doc, pPrNode, "a:lnSpc", attribs);
			attribs.clear();
			addSpacingValue(doc, lnSpcNode, spacing.getLine());
		}
		
		if (spacing.hasBefore())
		{
			Node spcBefNode = XMLNodeUtil.addChildNode(doc, pPrNode, "a:spcBef", attribs);
			attribs.clear();
			addSpacingValue(doc, spcBefNode, spacing.getBefore());
		}

		if (spacing.hasAfter())
		{
			Node spcAftNode = XMLNodeUtil.addChildNode(doc, pPrNode, "a:spcAft", attribs);
			attribs.clear();
			addSpacingValue(doc, spcAftNode, spacing.getAfter());
		}
		
	}
	
	/**
	 * A PERCENT value is multiplied by 100000 into a:spcPct, so 1.5 becomes val="150000". An
	 * ABSOLUTE value is multiplied by 75 into a:spcPts, so 12 becomes val="900". Both are
	 * truncated to an int.
	 */
	private void addSpacingValue(Document doc, Node spaceNode, SpacingProtos.Spacing.SpacingValue val) {
		Map<String, String> attribs = new HashMap<String, String>();
		SpacingProtos.Spacing.SpacingValue.SpacingValueType type = val.getType();
		String tagName = null;
		float factor = 1;
		float value = 0;		
		if (type == SpacingProtos.Spacing.SpacingValue.SpacingValueType.PERCENT)
		{
			tagName = "a:spcPct";
			factor = 100000f;
			value = val.getPercent();
		}
		else if (type == SpacingProtos.Spacing.SpacingValue.SpacingValueType.ABSOLUTE)
		{
			tagName = "a:spcPts";
			factor = 75f;
			value = val.getAbsolute();
		}
		
		String spcPts = String.valueOf((int)(value * factor));
		attribs.put("val", spcPts);
		XMLNodeUtil.addChildNode(doc, spaceNode, tagName, attribs);
		attribs.clear();
	}
	
	/**
	 * Only the four listed bullet types add anything. For NUMBER, CHARACTER and PICTURE, the
	 * bullet colour, size and font are written before the bullet element itself.
	 */
	private void addListStyleNode(Document doc, Node pPrNode, ParaStyleProtos.ParaStyle.ListStyle lstStyle, Map presProps ) 
	{
		Map<String, String> attribs = new HashMap<String, String>();
		if (lstStyle.hasBullet()){
			ParaStyleProtos.ParaStyle.ListStyle.BulletData buData = lstStyle.getBullet();
			ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType buType = buData.getType();
			if (buType == ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.NONE)
			{
				XMLNodeUtil.addChildNode(doc, pPrNode, "a:buNone", attribs);
				attribs.clear();
			}
			else if (buType == ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.NUMBER)
			{
				addBulletFontProperties(doc, pPrNode, lstStyle);
				addNumericBulletCharacter(doc, pPrNode, lstStyle);
			}
			else if (buType == ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.CHARACTER) 
			{
				addBulletFontProperties(doc, pPrNode, lstStyle);
				addUnicodeBulletCharacter(doc, pPrNode, lstStyle);
			}
			else if (buType == ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.PICTURE)
			{
				// The bullet's colour, size and font come before the bullet in a:pPr
				addBulletFontProperties(doc, pPrNode, lstStyle);
				
				// Picture Bullet
				addPictureBullet(doc, pPrNode, buData, presProps);
			}
		}
	}
	
	/**
	 * Arial is the fallback typeface that FontUtil uses to map the bullet character, unless the
	 * list style names a font family. Nothing is written when the bullet has no character.
	 */
	private void addUnicodeBulletCharacter(Document doc, Node pPrNode, ParaStyleProtos.ParaStyle.ListStyle lstStyle) {
		ParaStyleProtos.ParaStyle.ListStyle.BulletData buData = lstStyle.getBullet();
		Map<String, String> attribs = new HashMap<String, String>();
		if( buData.hasCharacter() ) {
			
			String typeFace = "Arial";
			if (lstStyle.hasFont())
			{
				FontProtos.Font font = lstStyle.getFont();
				if (font.hasFontFamily())
				{
					FontFamilyProtos.FontFamily fontFam = font.getFontFamily(); 
					typeFace = fontFam.getName();
				}
			}

			String buChar = FontUtil.getBulletCharacter(buData.getCharacter().getCh(), typeFace);
			attribs.put("char", buChar);
				
			XMLNodeUtil.addChildNode(doc, pPrNode, "a:buChar", attribs);
			attribs.clear();
		}
		
	}

	/**
	 * Writes a:buClr, then a:buSzPct, then a:buFont, each only when the list style has that field.
	 */
	private void addBulletFontProperties(Document doc, Node pPrNode, ParaStyleProtos.ParaStyle.ListStyle lstStyle) {
		Map<String, String> attribs = new HashMap<String, String>();
			if (lstStyle.hasColor())
			{
				ColorProtos.Color color = lstStyle.getColor();
				Node buClrNode = XMLNodeUtil.addChildNode(doc, pPrNode, "a:buClr", attribs);
				// The colour exporter receives buClrNode, and its result is appended again as a
				// child, so a:buClr ends up holding the colour element.
				Node clrNode = PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc,buClrNode,color,null);
				buClrNode.appendChild(clrNode);
				attribs.clear();
			}
			
			if (lstStyle.hasSize())
			{
				
				// The size is scaled by 100000 and then clamped to 25000..400000. For example, 0.8
				// becomes 80000, and 5 becomes 500000, which is clamped to 400000.
				int bulletSize = (int)((lstStyle.getSize() * 1000) * 100); //Converting size from percentage to multiples of 1000
				if(bulletSize < 25000) {
					bulletSize = 25000;
				}
				else if(bulletSize > 400000) {
					bulletSize = 400000;
				}
				String size = String.valueOf(bulletSize);
				attribs.put("val", size);
				
				XMLNodeUtil.addChildNode(doc, pPrNode, "a:buSzPct", attribs);
				attribs.clear();
			}
			
			// A font family name takes priority over a theme font reference (+mj-lt for the major
			// font, +mn-lt for the minor). If the font has neither, a:buFont is still written,
			// with no typeface.
			if (lstStyle.hasFont())
			{
				FontProtos.Font font = lstStyle.getFont();
				if (font.hasFontFamily())
				{
					FontFamilyProtos.FontFamily fontFam = font.getFontFamily(); 
					String typeFace = fontFam.getName();
					attribs.put("typeface", typeFace);
				}
				else if (font.hasRef())
				{
					FontRefProtos.FontRef ref = font.getRef();
					if (ref == FontRefProtos.FontRef.MAJOR)
					{
						attribs.put("typeface", "+mj-lt");
					}
					else if (ref == FontRefProtos.FontRef.MINOR)
					{
						attribs.put("typeface", "+mn-lt");
					}
				}
				
				XMLNodeUtil.addChildNode(doc, pPrNode, "a:buFont", attribs);
				attribs.clear();
			}
		
	}

	private void addNumericBulletCharacter(Document doc, Node pPrNode, ParaStyleProtos.ParaStyle.ListStyle lstStyle)
	{
		ParaStyleProtos.ParaStyle.ListStyle.BulletData buData = lstStyle.getBullet();
		Map<String, String> attribs = new HashMap<String, String>();
		if( buData.hasNumber() ) {
			ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet numBu = buData.getNumber();
			// The prefix, numbering type and suffix together pick one autonumber scheme string.
			// startAt is added only when the model sets it.
			String numBuType = PPTXConstants.getNumListTypeStr(numBu.getPrefix(), numBu.getType(), numBu.getSuffix());
			attribs.put("type", numBuType);
			
			if (numBu.hasStartat()) 
			{
				String startAt = String.valueOf(numBu.getStartat());
				attribs.put("startAt", startAt);
			}
			
			XMLNodeUtil.addChildNode(doc, pPrNode, "a:buAutoNum", attribs);
			attribs.clear();
		}		
	}	
	
	/**
	 * Writes one a:lvlNpPr per style, where N is the position plus 1. The level is forced to N, so
	 * its lvl attribute is N-1. presProps must hold the runIndex array. Slot 1 records the level
	 * position and slot 2 is reset to 0 for each level.
	 */
	public void addToListStyle(Document doc, Node parentNode, List<ParaStyleProtos.ParaStyle> styleList,Map presProps) throws Exception
	{
		Integer[] runIndex = (Integer[])presProps.get("runIndex");
		
		int styleLen = styleList.size();
		
		if (styleLen > 0){
			for (int j=0; j<styleLen; j++) {
				runIndex[1] = j;
				runIndex[2] = 0;
				
				presProps.put("runIndex", runIndex);
				
				ParaStyleProtos.ParaStyle.Builder style = styleList.get(j).toBuilder();
				int lvl = j+1;
				style.setLevel(lvl);
				String nodeName = "a:lvl" + lvl + "pPr";
				Node pPrNode = XMLNodeUtil.addChildNode(doc, parentNode, nodeName, null);
				exportParaProps(doc, pPrNode, style.build(), presProps);
			}
		}
		
	}
	
	/**
	 * The end-of-paragraph run copies the properties of the last portion, so text typed after the
	 * paragraph's end keeps that formatting. With a null paragraph or no portions, only the lang
	 * attribute is written.
	 */
	public void addEndParaRunProps(Document doc, Node pNode, ParagraphProtos.Paragraph para, Map presProps) throws Exception
	{
		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put("lang", PPTXConstants.langCode);
		String nodeName = "a:endParaRPr";
		
		if (para==null) {
			PPTXConverterFactory.getInstance().getPortionExporter().addPortionProperties(doc, pNode, nodeName, attribs);
			attribs.clear();
		} else {
			List<PortionProtos.Portion> runList = para.getPortionsList();
			int runLen = runList.size();
			if (runLen > 0)
			{	
				PortionProtos.Portion run = runList.get(runLen-1);
				PPTXConverterFactory.getInstance().getPortionExporter().addPortionProperties(doc, pNode, nodeName, run.getProps(), presProps);
			}
			else 
			{
				PPTXConverterFactory.getInstance().getPortionExporter().addPortionProperties(doc, pNode, nodeName, attribs);
			}
		}
		attribs.clear();
	}

	/**
	 * Creates an empty a:buBlip and lets the picture props exporter fill it from the bullet's
	 * picture value and presProps.
	 */
	private void addPictureBullet(Document doc, Node pPrNode, ParaStyleProtos.ParaStyle.ListStyle.BulletData buData, Map presProps) {
		ParaStyleProtos.ParaStyle.ListStyle.BulletData.PictureBullet picBullet = buData.getPicture();
		
		//create buBlip node
		Node buPicNode =  XMLNodeUtil.addChildNode(doc, pPrNode, "a:buBlip", null);
		
		//pass it to picture props exporter to fill the data
		PPTXConverterFactory.getInstance().getPicturePropsExporter().exportPicture(doc, buPicNode, picBullet.getValue(), presProps);
		
	}
}
