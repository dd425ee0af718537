/*
 * Writes DrawingML font elements for exported text and records, in the caller's webFonts map, the
 * weights used by each known web font. exportFont either writes theme-font placeholders or hands a
 * concrete font to exportFontValue, which takes the typeface from the family, theme reference or
 * symbol. Weights other than 400 and 700 are folded into the typeface as a name-weight suffix, and
 * presProps key typeface is left holding the last typeface chosen.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields;

import com.adventnet.zoho.show.server.util.FontUtil;
import com.zoho.common.FontFamilyProtos;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXFontExporter {
	public Logger logger = Logger.getLogger(PPTXFontExporter.class.getName());
	
	public void exportFont(Document doc, Node parentNode, FontProtos.Font font, String typeStr, Map<String, Set<String>> webFonts,  String weight, Map presProps ) {
		
		Map<String,String> attribs = new HashMap<>();
		// Major and minor write placeholders for Latin, East Asian and complex script and ignore
		// font. Any other typeStr than the three handled writes nothing.
		if(typeStr.equals("major")) {
			attribs.put("typeface", "+mj-lt");
			Node scriptNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:latin", attribs);
			attribs.clear();

			attribs.put("typeface", "+mj-ea");
			scriptNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:ea", attribs);
			attribs.clear();

			attribs.put("typeface", "+mj-cs");
			scriptNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:cs", attribs);
			attribs.clear();			
		}
		else if(typeStr.equals("minor")) {
			attribs.put("typeface", "+mn-lt");
			Node scriptNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:latin", attribs);
			attribs.clear();
			
			attribs.put("typeface", "+mn-ea");
			scriptNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:ea", attribs);
			attribs.clear();

			attribs.put("typeface", "+mn-cs");
			scriptNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:cs", attribs);
			attribs.clear();
		}
		else if(typeStr.equals("none")) {
			exportFontValue(doc, parentNode, font, "a:latin", webFonts, weight, presProps);
		}
	}
	
	void exportFontValue(Document doc, Node parentNode, FontProtos.Font font, String nodeName, Map<String, Set<String>> webFonts, String weight, Map presProps) {
		
		Map<String,String> attribs = new HashMap<>();
		if(font.hasFontFamily()) {
			FontFamilyProtos.FontFamily fontFam = font.getFontFamily();
			String typeface = fontFam.getName();
			attribs.put("typeface", typeface);
			
			addFontWeight(typeface, weight, webFonts, attribs, presProps);
		}
		else if(font.hasRef()) {
			
			String typeface = null;
			FontRefProtos.FontRef ref = font.getRef();
			// The attribute holds the placeholder, but the weight suffix is built from the real
			// theme font name kept in presProps. If a suffix is added, the suffixed name replaces
			// the placeholder.
			if(ref == FontRefProtos.FontRef.MAJOR) {
				attribs.put("typeface", "+mj-lt");
				typeface = (String) presProps.get("majorFont");
			}
			else if(ref == FontRefProtos.FontRef.MINOR) {
				attribs.put("typeface", "+mn-lt");
				typeface = (String) presProps.get("minorFont");
			}
			
			addFontWeight(typeface, weight, webFonts, attribs, presProps);
		
		}
		else if(font.hasSymbol()) {
			
			// Symbol fonts go into an a:sym element under the web font's listed spelling and never
			// get a weight suffix.
			FontFamilyProtos.FontFamily symFont = font.getSymbol();
			String typeface = symFont.getName();
			typeface = addWebFont(webFonts, typeface, weight);
			attribs.put("typeface", typeface);
			nodeName = "a:sym";
			presProps.put("typeface", typeface);
		}
		
		if(!attribs.containsKey("typeface")) {
			attribs.put("typeface", ""); // To handle null typeface value while import to pptx
		}
		XMLNodeUtil.addChildNode(doc, parentNode, nodeName, attribs);
		
	}
	
	/**
	 * Stores the unsuffixed typeface first. Both the attribute and presProps are overwritten only
	 * when a suffix changes the name, so at 400 or 700 the caller's own spelling stays in attribs.
	 */
	private void addFontWeight(String typeface, String weight, Map<String, Set<String>> webFonts, Map<String, String> attribs, Map presProps) {
		
		presProps.put("typeface", typeface);
		typeface = addWebFont(webFonts, typeface, weight);
		
		String fw_typeface = addFontWeight(typeface, weight);
		if(!fw_typeface.equals(typeface)) {
			attribs.put("typeface", fw_typeface);
			presProps.put("typeface", fw_typeface);
		}
	}
	
	/**
	 * Matches case-insensitively against showWebFontsSet, then zohoWebFonts. On a hit, the weight
	 * joins that font's set in webFonts, created when absent, and the list's spelling is returned.
	 * On a miss, webFonts is untouched and the input comes back.
	 */
	private String addWebFont(Map<String, Set<String>> webFonts, String typeface, String weight) {
		
		String newTypeface = getTypeFace(typeface);
		if(newTypeface != null) {
			Set<String> weights = webFonts.get(newTypeface);
			if(weights == null) {
				weights = new HashSet<>();
			}
			weights.add(weight);
			webFonts.put(newTypeface, weights);
			return newTypeface;
		}
		return typeface;
	}
	
	private String getTypeFace(String typeface) {
		for(String showWebFont : FontUtil.showWebFontsSet) {
			if(showWebFont.equalsIgnoreCase(typeface)) {
				return showWebFont;
			}
		}
		for(String zohoWebFont : FontUtil.zohoWebFonts) {
			if(zohoWebFont.equalsIgnoreCase(typeface)) {
				return zohoWebFont;
			}
		}
		return null;
	}
	
	/**
	 * weight is a number with an optional trailing i, which is dropped; non-numeric text makes
	 * parseInt throw. Values above 300 become hundreds and those at or below lose one more: 600
	 * gives 6, 300 gives 2, 100 gives 0. That enum constant's lowercase name is appended after a
	 * hyphen, the form PPTXFontImporter splits off again.
	 */
	private String addFontWeight(String typeface, String weight) {
		
		int fw = -1;
		if(weight.endsWith("i")) {
			fw = Integer.parseInt(weight.substring(0, weight.length()-1));
		}
		else {
			fw = Integer.parseInt(weight);
		}
		if(fw != 400 && fw != 700) {
			if(fw > 300)
				fw = fw/100;
			else {
				fw = (fw/100) - 1;
			}
			String weightStr = Fields.PortionField.FontWeight.valueOf(fw).toString().toLowerCase(); 
			typeface = typeface + "-" + weightStr;
		}
		return typeface;
	}
}
