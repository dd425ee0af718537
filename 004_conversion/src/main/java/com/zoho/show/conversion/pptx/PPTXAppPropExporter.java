/*
 * Writes extended document properties into a DOM node through a single lazily created instance.
 * Every map entry becomes a "properties:" child element holding its value, except "Theme". That
 * key instead produces a HeadingPairs block and a TitlesOfParts block, both sized from the
 * "SlideTitles" entry. Entries are written in the map's key iteration order.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXAppPropExporter {

	public Logger logger = Logger.getLogger(
			PPTXAppPropExporter.class.getName());

	private static PPTXAppPropExporter appProp = null;

	public static PPTXAppPropExporter getInstance() {
		// Created on the first call and returned unchanged afterwards.
		if(appProp == null) {
			appProp = new PPTXAppPropExporter();
		}
		return appProp;
	}

	private PPTXAppPropExporter() {
	}

	public void exportAppProperties(Document doc, Node propNode, Map<String, String> props) {
		Set<String> set = props.keySet();
		Iterator<String> iter = set.iterator();
		while(iter.hasNext()) {
			String key = iter.next();
			String value = props.get(key);
			if(key.equals("Theme")) {
				Node pairsNode = XMLNodeUtil.addChildNode(doc, propNode, "HeadingPairs", null);
				Map<String, String> attribs = new HashMap<String, String>();
				
				attribs.put("baseType", "variant");
				// The same SlideTitles text fills both integer variants below. It is also written
				// separately as its own property, since the loop visits every key.
				String slides = props.get("SlideTitles");
				// Size 4 matches the four variant elements added under this vector: two labels,
				// each followed by a count.
				attribs.put("size", String.valueOf(4));
				Node vecNode = XMLNodeUtil.addChildNode(doc, pairsNode, "vt:vector", attribs);
				// The attribute map is reused, so it is cleared here so that each variant is
				// created with an empty map.
				attribs.clear();
				Node varNode = XMLNodeUtil.addChildNode(doc, vecNode, "vt:variant", attribs);
				Node textNode = XMLNodeUtil.addTextNode(doc, varNode, "vt:lpstr", "Theme");
				
				varNode = XMLNodeUtil.addChildNode(doc, vecNode, "vt:variant", attribs);
				textNode = XMLNodeUtil.addTextNode(doc, varNode, "vt:i4", slides);
				
				varNode = XMLNodeUtil.addChildNode(doc, vecNode, "vt:variant", attribs);
				textNode = XMLNodeUtil.addTextNode(doc, varNode, "vt:lpstr", "Slide Titles");
				
				varNode = XMLNodeUtil.addChildNode(doc, vecNode, "vt:variant", attribs);
				textNode = XMLNodeUtil.addTextNode(doc, varNode, "vt:i4", slides);
				
				Node partsNode = XMLNodeUtil.addChildNode(doc, propNode, "TitlesOfParts", null);
				// The parsed value is not kept, but this throws NumberFormatException when
				// SlideTitles is missing or not an integer, which stops the export part-way
				// through.
				Integer.parseInt(slides);
				// Size 2 matches the two lpstr titles added below.
				attribs.put("size", String.valueOf(2));
				attribs.put("baseType", "lpstr");
				Node vectNode = XMLNodeUtil.addChildNode(doc, partsNode, "vt:vector", attribs);
				
				attribs.clear();
				
				Node slideNode = XMLNodeUtil.addTextNode(doc, vectNode, "vt:lpstr", "Office Theme");
				slideNode = XMLNodeUtil.addTextNode(doc, vectNode, "vt:lpstr", "List");
			}
			else {
				// The value of the "Theme" entry itself is never written; only the keys other than
				// "Theme" reach this branch.
				XMLNodeUtil.addTextNode(doc, propNode, "properties:"+key, value);
			}
		}
	}
}
