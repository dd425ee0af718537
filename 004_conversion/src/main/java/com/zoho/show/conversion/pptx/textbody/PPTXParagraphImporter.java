/*
 * Converts one PPTX paragraph element and its children into a Paragraph proto builder.
 * getParagraph walks the paragraph's children. It hands runs, fields, line breaks and
 * end-of-paragraph run props to the portion importer obtained from PPTXImportFactory, and hands
 * the pPr element to getParagraphProps. getParagraphProps reads alignment, level, direction,
 * margins and indent from the pPr attributes, and spacing, bullet and default run props from its
 * children, using the private helpers for unit conversion. The presProps map is passed unchanged
 * to the color, font, portion and picture importers, and its "tableTextProp" entry decides the
 * default alignment of table paragraphs.
 */
package com.zoho.show.conversion.pptx.textbody;

import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.adventnet.zoho.show.server.util.FontUtil;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.HorizontalAlignTypeProtos;
import com.zoho.common.SpacingProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXParagraphImporter{
	/**
	 * Both catch sites below log failures at SEVERE and do not rethrow them.
	 */
	public Logger logger = Logger.getLogger(PPTXParagraphImporter.class.getName());
	
	public ParagraphProtos.Paragraph.Builder getParagraph(Node pNode, Map presProps) throws XPathExpressionException
	{
		
		ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
		NodeList chNodes = pNode.getChildNodes();
		int len = chNodes.getLength();
		boolean addPara = false;
		for (int j = 0; j < len; j++) 
		{
			// Each child is deep-cloned and so detached from the tree, while the original pNode is
			// still passed to getParagraphProps so that bullet sizing can inspect the paragraph's
			// runs.
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			// Text nodes, such as whitespace between elements, have no local name and are skipped.
			if (nodeName == null)
			{
				continue;
			}
			if (nodeName.equals("pPr"))
			{
				ParaStyleProtos.ParaStyle.Builder paraProp = getParagraphProps(pNode, chNode, presProps);
				para.setStyle(paraProp);
				addPara = true;
				
			} 
			else if (nodeName.equals("r"))
			{
				PortionProtos.Portion.Builder run = PPTXImportFactory.getInstance().getPortionImporter().getRun(chNode, presProps);
				// A null run is dropped and does not by itself keep the paragraph.
				if(run != null)
				{
					
					para.addPortions(run);
					addPara = true;
					
				}
			}
			else if(nodeName.equals("endParaRPr"))
			{
				if(!addPara)
					addPara = true;
				// The end-of-paragraph run props become a portion only when nothing was added
				// before them, so an empty paragraph still carries its font props; when runs
				// precede it, the element only marks the paragraph as kept.
				if(para.getPortionsCount() ==0){
					PortionProtos.Portion.Builder run = PortionProtos.Portion.newBuilder();
					PPTXImportFactory.getInstance().getPortionImporter().populateRunProp(run, chNode, presProps);
					para.addPortions(run);
				}
				
			}
			else if (nodeName.equals("fld"))
			{
				para.addPortions(PPTXImportFactory.getInstance().getPortionImporter().getField(chNode, presProps));
				addPara = true;
			}
			else if (nodeName.equals("br"))
			{
				para.addPortions(PPTXImportFactory.getInstance().getPortionImporter().getLineBreak(chNode, presProps));
				addPara = true;
			}
				
		}
		// A paragraph with none of pPr, a non-null run, endParaRPr, fld or br yields null, so
		// callers must handle a null result.
		if(!addPara){
			return null;
		}
		PortionPropsProtos.PortionProps.Builder tblTxProp = (PortionPropsProtos.PortionProps.Builder) presProps.get("tableTextProp");
		// When presProps holds a "tableTextProp" builder and the paragraph had no pPr, an explicit
		// left alignment is set; a paragraph with its own pPr keeps what it declared.
		if(!para.hasStyle() && tblTxProp != null){
			ParaStyleProtos.ParaStyle.Builder paraStyle = ParaStyleProtos.ParaStyle.newBuilder();
			paraStyle.setHalign(HorizontalAlignTypeProtos.HorizontalAlignType.LEFT);
			para.setStyle(paraStyle);
		}
		return para;
	}

	/**
	 * Attributes are applied first, then each child element; spacing and list style are attached
	 * only if at least one of their children was seen, so a pPr with attributes only yields a
	 * style without those sub-messages.
	 */
	public ParaStyleProtos.ParaStyle.Builder getParagraphProps(Node pNode, Node pPrNode, Map presProps) {
		
		ParaStyleProtos.ParaStyle.Builder paraStyle = ParaStyleProtos.ParaStyle.newBuilder();
		populateParaNodeAttributes(paraStyle, pPrNode); 
		
		ParaStyleProtos.ParaStyle.ListStyle.Builder lstStyle = ParaStyleProtos.ParaStyle.ListStyle.newBuilder();
		SpacingProtos.Spacing.Builder space = SpacingProtos.Spacing.newBuilder();
		
		// set to true once any spacing or list style child is found
		boolean spacing = false, isListStyle = false;
		
		NodeList chNodes = pPrNode.getChildNodes();
		int len = chNodes.getLength();
		
		for(int j = 0;j < len;j++){
			
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			
			// An exception from one child is logged and the loop moves on, so the style keeps
			// everything set by the other children.
			try{
				switch(nodeName){
					
					case "lnSpc":						
						space.setLine(getSpacingValue(chNode));
						spacing = true;
						break;
						
					case "spcBef":						
						space.setBefore(getSpacingValue(chNode));
						spacing = true;
						break;
						
					case "spcAft":						
						space.setAfter(getSpacingValue(chNode));
						spacing = true;
						break;
						
					case "buNone":
						// An explicit "no bullet" overrides any inherited bullet, yet still marks
						// the list style as present.
						lstStyle.setBullet(ConversionProtoUtil.getBulletNoneData());
						isListStyle = true;
						break;
						
					case "buSzPct":
						float buSize = getBulletSize(chNode);
						lstStyle.setSize(buSize);
						isListStyle = true;
						break; 
						
					case "buSzPts":
						// The bullet size in hundredths of a point is divided by the first run's
						// "sz", which uses the same unit, to get a ratio. For example, 1800
						// against 2400 gives 0.75. If that rPr has no "sz", or there is no run
						// rPr at all, the ratio is 1.
						float bulletSize = getBulletSize(pNode, chNode);
						lstStyle.setSize(bulletSize);
						isListStyle = true;
						break;
					case "buClr":
						lstStyle.setColor(PPTXImportFactory.getInstance().getColorImporter().getColor(chNode.getFirstChild(), presProps));
						isListStyle = true;
						break;
					case "buFont":
						lstStyle.setFont(PPTXImportFactory.getInstance().getFontImporter().getFontFamilyProp(chNode, presProps));
						isListStyle = true;
						break;
					case "buChar":
						// The uncloned node is passed because getBulletChar walks previous
						// siblings to find buFont, and a clone has no siblings.
						ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder bulletChar = getBulletChar(chNodes.item(j));
						if(bulletChar != null){
							lstStyle.setBullet(bulletChar);
						}
						// The list style is marked even when no character bullet results, so any
						// size, color or font set by sibling elements is still attached.
						isListStyle = true;
						break;
					case "buAutoNum":
						lstStyle.setBullet(getNumericBullet(chNode));
						isListStyle = true;
						break;
					case "buBlip":
						lstStyle.setBullet(getPictureBullet(chNode, presProps));
						isListStyle = true;
						break;
					case "defRPr":
						// The default run props are stored only when the portion importer returns
						// a non-null builder.
						PortionPropsProtos.PortionProps.Builder runProps = PPTXImportFactory.getInstance().getPortionImporter().getRunProps(chNode, presProps);
						if(runProps != null){
							paraStyle.setDefPrProps(runProps);
						}
						break;
					default:
						break;
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE ,  "Exception while getting paragraph props : {0} " ,new String[]{IOUtil.getExceptionAsString(e)} );
			}
		}
		
		if(spacing){
			paraStyle.setSpacing(space);
		}
		if(isListStyle){
			paraStyle.setListStyle(lstStyle);
		}
		
		return paraStyle;
	}
	
	
	/**
	 * Reads the single spcPct or spcPts child of a lnSpc, spcBef or spcAft element; any other
	 * child name leaves the value with no type.
	 */
	private SpacingProtos.Spacing.SpacingValue.Builder getSpacingValue(Node lnSpcNode){
		
		SpacingProtos.Spacing.SpacingValue.Builder spcVal = SpacingProtos.Spacing.SpacingValue.newBuilder();
		float lineSpacing = 0;
		
		Node spcNode = lnSpcNode.getFirstChild();
		String spcName = spcNode.getLocalName();
		
		int points = getLineSpaceProp(spcNode);
		// set spacing value
		if(spcName.equals("spcPct")){
			spcVal.setType(SpacingProtos.Spacing.SpacingValue.SpacingValueType.PERCENT);
			// For a returned value of 90000, 90000 / 1000 is 90 in integer arithmetic, and 90 /
			// 100f gives a percent of 0.9.
			float percent = points / 1000/ 100f ;
			spcVal.setPercent(percent);
		}
		else if(spcName.equals("spcPts")){
			// For example, 1800 (18 pt) divided by 75 gives 24 px.
			spcVal.setType(SpacingProtos.Spacing.SpacingValue.SpacingValueType.ABSOLUTE);
			// hundredths of a point to pixels
			spcVal.setAbsolute(points / 75f);
		}
		return spcVal;
		
	}
	
	private float getMaximumFontSize(){
		
		return 32f;
	}
	
	/**
	 * Reads the "val" attribute and parses it with PPTXUtil, which accepts the forms handled by
	 * getPercentorIntValue.
	 */
	private int getLineSpaceProp(Node spcPtsNode){
		
		NamedNodeMap map = spcPtsNode.getAttributes();
		Node attrNode = map.getNamedItem("val");
		String value = attrNode.getNodeValue();
		
		return PPTXUtil.getPercentorIntValue(value);
	}
	
	
	/**
	 * Turns the "char" attribute into character bullet data, or returns null when the character is
	 * blank or FontUtil yields no code point.
	 */
	private ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder getBulletChar(Node buCharNode){
		
		NamedNodeMap map = buCharNode.getAttributes();
		Node attrNode = map.getNamedItem("char");
		String buChar = attrNode.getNodeValue();
		String encoding = ConversionConstants.encoding;
		Node testNode = buCharNode;
		Node sibling;
		// Only a buFont that precedes buChar among the pPr children supplies the typeface used as
		// the encoding; otherwise the ConversionConstants default applies.
		while((sibling = testNode.getPreviousSibling()) != null){
			if("buFont".equals(sibling.getLocalName())){
				encoding = sibling.getAttributes().getNamedItem("typeface").getNodeValue();
				break;
			}
			testNode = sibling;
		}
		String bullet = null;
		if(!buChar.trim().isEmpty()){
			bullet = FontUtil.getCodePointForCharacter(buChar, encoding);
		}
		
		if(bullet == null){
			return null;
		}
		return ProtoUtil.getCharacterBulletData(bullet);
	}
	
	/**
	 * buSzPct is given in thousandths of a percent, so a val of 75000 becomes 0.75.
	 */
	private float getBulletSize(Node sizeNode){
		
		NamedNodeMap map = sizeNode.getAttributes();
		Node attrNode = map.getNamedItem("val");
		
		return Float.parseFloat(attrNode.getNodeValue()) / 1000f / 100f ;
		
	}
	
	private float getBulletSize(Node portionNode , Node sizeNode){
		
		NamedNodeMap map = sizeNode.getAttributes();
		Node attrNode = map.getNamedItem("val");
		float bulletValue = Float.parseFloat(attrNode.getNodeValue());
		
		NodeList chNodes = portionNode.getChildNodes();
		int len = chNodes.getLength();
		
		
		
		// Runs without an rPr child are skipped, so the ratio comes from the first run that has
		// one.
		for(int j = 0  ; j < len; j++){
			
			Node chNode = chNodes.item(j).cloneNode(true);
			String nodeName = chNode.getLocalName();
			
			if("r".equals(nodeName)){
				NodeList childNodes = chNode.getChildNodes();
				int length = childNodes.getLength();
				
				for(int i = 0 ;i < length;i++){
					Node rprNode = childNodes.item(i).cloneNode(true);
					String rprNodeLocalName = rprNode.getLocalName();
					if( "rPr".equals(rprNodeLocalName)){
						
						NamedNodeMap namedNodeMap = rprNode.getAttributes();
						Node rPrSizeNode = namedNodeMap.getNamedItem("sz");
						// Starting from the bullet value makes a missing "sz" give a ratio of
						// exactly 1.
						float portionValue = bulletValue;
						if(rPrSizeNode != null){
							portionValue = Float.parseFloat(rPrSizeNode.getNodeValue());
						}
						// bullet size as a ratio to the first run's font size
						return  bulletValue /portionValue ;
						
					}
				}
				
			}
		}
		
		return 1f;
	}
	
	/**
	 * Builds a NUMBER bullet whose list type, prefix and suffix all come from PPTXConstants
	 * lookups on the "type" attribute; empty prefixes and suffixes are left unset.
	 */
	private ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder getNumericBullet(Node buAutoNumNode){
		NamedNodeMap map = buAutoNumNode.getAttributes();
		Node attrNode = map.getNamedItem("type");
		String numListType = attrNode.getNodeValue();
		
		ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder buData = ParaStyleProtos.ParaStyle.ListStyle.BulletData.newBuilder();
		buData.setType(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.NUMBER);
		ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.Builder numBullet = ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.newBuilder();
		numBullet.setType(PPTXConstants.getNumListType(numListType));
		
		String prefix = PPTXConstants.getNumListPrefix(numListType);
		if(prefix.length() > 0) numBullet.setPrefix(prefix);
		
		String suffix = PPTXConstants.getNumListSuffix(numListType);
		if(suffix.length() > 0) numBullet.setSuffix(suffix);
		
		attrNode = map.getNamedItem("startAt");
		// startAt is optional; without it the numbered bullet keeps the proto's default start.
		if(attrNode != null){
			int startAt = Integer.parseInt(attrNode.getNodeValue());
			numBullet.setStartat(startAt);
		}
		buData.setNumber(numBullet);
		return buData;
		
		
	}
	
	/**
	 * Copies the pPr attributes onto the style, setting each field only when its attribute is
	 * present.
	 */
	private void populateParaNodeAttributes(ParaStyleProtos.ParaStyle.Builder paraStyle, Node pPrNode){
		NamedNodeMap map = pPrNode.getAttributes();
		Node attrNode = map.getNamedItem("algn");
		if(attrNode != null){
			String hAlign = attrNode.getNodeValue();
			paraStyle.setHalign(PPTXConstants.getHAlign(hAlign));
		}
		attrNode = map.getNamedItem("lvl");
		if(attrNode != null){
			// PPTX levels are zero-based, so lvl="0" is stored as level 1.
			int level = Integer.parseInt(attrNode.getNodeValue()) +1;
			paraStyle.setLevel(level);
		}
		attrNode = map.getNamedItem("rtl");
		if(attrNode != null){
			// Only the exact value "1" means right-to-left; any other value gives the
			// left-to-right direction.
			boolean rtl = attrNode.getNodeValue().equals("1");
			paraStyle.setDir(PPTXConstants.getHorizTextDirection(rtl));
		}
		// EMU values are converted to pixels (914400 EMU per inch, 96 px per inch)
		MarginProtos.Margin.Builder margin = MarginProtos.Margin.newBuilder();
		boolean isMargin = false;
		attrNode = map.getNamedItem("marL");
		if(attrNode != null){
			// With the factor described above, a marL of 457200 is half an inch and becomes 48 px.
			float marL = (Float.parseFloat(attrNode.getNodeValue()) / PPTXConstants.COORDINATE_FACTOR) * 96f;
			margin.setLeft(marL);
			isMargin = true;
		}
		attrNode = map.getNamedItem("marT");
		if(attrNode != null){
			float marT = (Float.parseFloat(attrNode.getNodeValue()) / PPTXConstants.COORDINATE_FACTOR) * 96f;
			margin.setTop(marT);
			isMargin = true;
		}
		attrNode = map.getNamedItem("marR");
		if(attrNode != null){
			float marR = (Float.parseFloat(attrNode.getNodeValue()) / PPTXConstants.COORDINATE_FACTOR) * 96f;
			margin.setRight(marR);
			isMargin = true;
		}
		attrNode = map.getNamedItem("marB");
		if(attrNode != null){
			float marB = (Float.parseFloat(attrNode.getNodeValue()) / PPTXConstants.COORDINATE_FACTOR) * 96f;
			margin.setBottom(marB);
			isMargin = true;
		}
		// The margin is attached only when at least one of the four sides was given.
		if(isMargin){
			paraStyle.setMargin(margin);
		}
		attrNode = map.getNamedItem("indent");
		if(attrNode != null){
			// The indent uses the same EMU-to-pixel conversion and keeps its sign, so a hanging
			// indent stays negative.
			float indent = (Float.parseFloat(attrNode.getNodeValue()) / PPTXConstants.COORDINATE_FACTOR) * 96f;
			paraStyle.setIndent(indent);
		}
	}
	
	/**
	 * Builds a PICTURE bullet from the blip that is the first child of buBlip; the picture props
	 * importer resolves the image.
	 */
	private ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder getPictureBullet(Node buBlipNode, Map presProps) throws Exception{
		
		ParaStyleProtos.ParaStyle.ListStyle.BulletData.Builder bulletData = ParaStyleProtos.ParaStyle.ListStyle.BulletData.newBuilder();
		bulletData.setType(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.PICTURE);
		ParaStyleProtos.ParaStyle.ListStyle.BulletData.PictureBullet.Builder picBullet = ParaStyleProtos.ParaStyle.ListStyle.BulletData.PictureBullet.newBuilder();
		Node blipNode = buBlipNode.getFirstChild();
		PictureValueProtos.PictureValue.Builder picVal =  null;
		try {
			 picVal = PPTXImportFactory.getInstance().getPicturePropsImporter().getPictureBullet(blipNode, presProps);
		} catch (Exception e) {
			logger.log(Level.SEVERE , "Exception while importing picture bullet {0}" , new String[]{IOUtil.getExceptionAsString(e)});
			// If the picture cannot be imported, a "no bullet" value is returned in its place, so
			// the paragraph shows no bullet rather than failing.
			return ConversionProtoUtil.getBulletNoneData();
		}
		picBullet.setValue(picVal);
		bulletData.setPicture(picBullet);
		
		return bulletData;
	}

}
