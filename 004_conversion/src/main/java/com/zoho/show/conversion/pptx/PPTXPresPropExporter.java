/*
 * Writes the p:showPr element of a presProps part. The loop, animation and timing flags become
 * attributes, then exactly one of sldRg, custShow or sldAll is chosen by show type, then an
 * optional pen colour follows.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.show.DocumentProtos.Document.SlideShow;
import com.zoho.show.DocumentProtos.Document.SlideShow.SlideShowType;
import com.zoho.show.DocumentProtos.Document.SlideShowProperties;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes p:showPr of presProps.xml, the inverse of PPTXPresPropImporter. slideShowMap maps a
 * custom show id to its custShow id in presentation.xml; a custom show not in it is written as
 * sldAll.
 */
public class PPTXPresPropExporter {

	public void exportPresProperties(Document doc, Node presPropNode, SlideShow slideshow, SlideShowProperties slideshowProp, Map<String, Integer> slideShowMap) {
		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put("loop", slideshowProp.getLoop() ? "1" : "0");
		// Animations are switched off when either noAnimation or noTransition is set.
		attribs.put("showAnimation", (slideshowProp.getNoAnimation() || slideshowProp.getNoTransition()) ? "0" : "1");
		attribs.put("useTimings", slideshowProp.getNoTimings() ? "0" : "1");
		Node showPrNode = XMLNodeUtil.addChildNode(doc, presPropNode, "p:showPr", attribs);
		attribs.clear();
		// The id is looked up for every show type; an id missing from the map yields null, and the
		// CUSTOM case then falls to sldAll.
		Integer custShowId = slideShowMap.get(slideshow.getCustomShowId());
		// A RANGE show without a range also falls to sldAll; a range of 2 to 5 gives st="2"
		// end="5".
		if (slideshow.getType() == SlideShowType.RANGE && slideshow.hasRange()) {
			attribs.put("st", String.valueOf(slideshow.getRange().getStart()));
			attribs.put("end", String.valueOf(slideshow.getRange().getEnd()));
			XMLNodeUtil.addChildNode(doc, showPrNode, "p:sldRg", attribs);
		} else if (slideshow.getType() == SlideShowType.CUSTOM && custShowId != null) {
			attribs.put("id", custShowId.toString());
			XMLNodeUtil.addChildNode(doc, showPrNode, "p:custShow", attribs);
		} else {
			XMLNodeUtil.addChildNode(doc, showPrNode, "p:sldAll", null);
		}
		// penClr is written only when the properties carry a pen colour, and it comes after the
		// show choice, as the schema orders it.
		if (slideshowProp.hasPen()) {
			Node penClrNode = XMLNodeUtil.addChildNode(doc, showPrNode, "p:penClr", null);
			PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, penClrNode, slideshowProp.getPen(), null);
		}
	}
}
