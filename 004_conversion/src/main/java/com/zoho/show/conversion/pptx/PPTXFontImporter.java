/*
 * Turns the attributes of a DrawingML font element into a Font protobuf builder, undoing the
 * weight encoding used on export. A typeface starting +mj or +mn becomes a major or minor theme
 * reference. Any other name becomes the font family once a weight suffix or trailing weight word
 * is moved into a style. Web fonts found are added to the webFonts set in presProps, and the
 * @typeface expression is compiled once per instance.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields;

import com.adventnet.zoho.show.server.util.FontUtil;
import com.google.protobuf.Descriptors;
import com.zoho.common.FontFamilyProtos;
import com.zoho.common.FontStyleProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PPTXFontImporter {
	
	public static Logger logger = Logger.getLogger(PPTXFontImporter.class.getName());
	
	XPath xpath = null;
	String typeFacePath = "@typeface";
	XPathExpression typeFaceExpr = null;
	
	/**
	 * If compiling fails, the error is only logged and typeFaceExpr stays null.
	 */
	public PPTXFontImporter() {
		
		 try {
			 xpath = XMLNodeUtil.getXPath();
			 typeFaceExpr = xpath.compile(typeFacePath);
		 } catch (Exception e) {
			 logger.log(Level.INFO, "Exception while creating xpath expressions in font importer : {0} ", new Object[] { IOUtil.getExceptionAsString(e) });
		 }
		
	}
	
	private void getCharset() {
	}
	
	public String getSymbolTypeFace(Node fontNode) throws XPathExpressionException {
		
		// Evaluating to STRING yields the attribute text, or an empty string when the element has
		// no typeface attribute.
		String typeFace = (String)typeFaceExpr.evaluate(fontNode,XPathConstants.STRING);
		return typeFace;
	}
	
	public FontProtos.Font.Builder getFontFamilyProp(final Node fontNode, Map presProps) {
		
		Set<String> webFonts = (Set<String>) presProps.get("webFonts");
		Set<String> webFontWeights = (Set<String>) presProps.get("webFontWeights");
	
		FontProtos.Font.Builder font = FontProtos.Font.newBuilder();
		NamedNodeMap map = fontNode.getAttributes();
		try {
			if (map != null) {
				int len = map.getLength();
				boolean isFontFace = false;
				FontFamilyProtos.FontFamily.Builder fontFam = FontFamilyProtos.FontFamily.newBuilder();
				for (int j = 0; j < len; j++) {
					Node attrNode = map.item(j);
					String name = attrNode.getLocalName();
					String value = attrNode.getNodeValue();
					if(name.equals("typeface")) {
						if(value.startsWith("+mj")) {
							font.setRef(FontRefProtos.FontRef.MAJOR);
						}
						else if(value.startsWith("+mn")) {
							font.setRef(FontRefProtos.FontRef.MINOR);
						}
						else {
							isFontFace = true;
							// Only names listed in webFontWeights are read as name-weight. The
							// part after the first hyphen must be in fwValues, and its uppercase
							// form is looked up by name in the enum at index 3 of PortionField. So
							// Arial-bold leaves Arial and adds a style looked up as BOLD.
							if(webFontWeights.contains(value)) { 
								int index = value.indexOf("-");
								if(index > 0) {	//check for value having weight eg: Arial-bold
									String fontArr [] = value.split("-");
									if(PPTXConstants.fwValues.contains(fontArr[1])){
										value = value.substring(0, index);
										FontStyleProtos.FontStyle.Builder style = FontStyleProtos.FontStyle.newBuilder();
										Descriptors.EnumValueDescriptor enumDesc = Fields.PortionField.getDescriptor().getEnumTypes().get(3).findValueByName(fontArr[1].toUpperCase());
										Fields.PortionField.FontWeight fw = Fields.PortionField.FontWeight.valueOf(enumDesc);
										style.setFontweight(fw);
										font.addStyles(style);
									}
								}
							}
							// Also strips a trailing weight word, matched case-insensitively as a
							// whole word at the end: Sans Light splits into Sans and Light. The
							// split is kept only when the rest is in showWebFontsSet, matched
							// case-sensitively. The word is lowercased with spaces removed, so
							// Demi Bold is looked up as demibold.
							String pattern = "(?i)(.*?)(\\b(?:Thin|ExtraLight|Semilight|UltraLight|Light|Medium|Demi Bold|SemiBold|Bold|ExtraBold|Heavy|Black)\\b)$";
							Pattern regex = Pattern.compile(pattern);
							Matcher matcher = regex.matcher(value);
							if(matcher.find()) {
								String fontName = matcher.group(1).trim();
								String fontWeight = matcher.group(2).trim();
								if(FontUtil.showWebFontsSet.contains(fontName)) { //check for valid show font
									value = fontName;
									fontWeight = fontWeight.replaceAll(" ", "");
									fontWeight = fontWeight.toLowerCase();
									FontStyleProtos.FontStyle.Builder style = FontStyleProtos.FontStyle.newBuilder();
									Fields.PortionField.FontWeight fw = PPTXConstants.getFontWeight(fontWeight);
									style.setFontweight(fw);
									font.addStyles(style);
								}
							}
							fontFam.setName(value);
							if(FontUtil.showWebFontsSet.contains(value)) {
								webFonts.add(value);
							}
						}
					}
					else if(name.equals("charset")) {
						// charset or pitchFamily also marks a concrete font, so an element with
						// them but no plain typeface only logs that the family has no name.
						isFontFace = true;
					}
					else if(name.equals("pitchFamily")){
						isFontFace = true;					
					}
				}
				if(isFontFace) {
					if(fontFam.hasName()) {
						font.setFontFamily(fontFam);
					}
					else {
						logger.log(Level.INFO, "Font family does not having any name");
					}
				}
			}
		}catch (Exception e) {
			// Any failure is logged, and the builder comes back with whatever was set before it.
			logger.log(Level.SEVERE, "Exception while population the font family props :: {0}", new String[]{IOUtil.getExceptionAsString(e)});
		}
		
		return font;
	}
}
