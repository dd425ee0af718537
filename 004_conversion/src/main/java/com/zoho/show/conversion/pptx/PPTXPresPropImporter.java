/*
 * Reads a presentation-properties XML element and copies its slide-show settings into a Document
 * builder. importPresProp scans the element's children for showPr. For each one,
 * importShowProperties builds a SlideShow, which says which slides run (all, a custom show or a
 * range), and a SlideShowProperties, which holds loop, animation, timings and pen colour. The
 * properties are set on the document directly, while the SlideShow is returned for the caller to
 * set. Custom show ids are resolved through the "customShowMap" entry of presProps, which maps
 * numeric ids to UIDs.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.DocumentProtos.Document.Builder;
import com.zoho.show.DocumentProtos.Document.SlideShow;
import com.zoho.show.DocumentProtos.Document.SlideShow.SlideShowType;
import com.zoho.show.DocumentProtos.Document.SlideShowProperties;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXPresPropImporter {
	public static Logger logger = Logger.getLogger(PPTXPresPropImporter.class.getName());
	XPath xpath = null;
	String idPath = "@id";
	XPathExpression idExpr = null;
	
	
	public PPTXPresPropImporter(){
		try {
			this.xpath = XMLNodeUtil.getXPath();
			this.idExpr = xpath.compile(this.idPath);
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception: {0} ",
	                    new Object[]{IOUtil.getExceptionAsString(e)});
		}
	}
	
	public void importPresProp(Builder doc, Node presPropNode, Map presProps) throws Exception{
		NodeList chNodes = presPropNode.getChildNodes();
		int len = chNodes.getLength();
		// Text and whitespace children have a null local name, so the constant-first equals skips
		// them. If several showPr children appear, each later one replaces the slide show set
		// before it.
		for(int j = 0; j < len; j++){
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if("showPr".equals(nodeName)){
				SlideShow.Builder slideshow = importShowProperties(chNode,doc, presProps);
				doc.setSlideShow(slideshow);
			}
		}
	}
	private SlideShow.Builder importShowProperties(Node showPrNode,Document.Builder doc, Map presProps)throws Exception {
		SlideShow.Builder slideshow = SlideShow.newBuilder();
		slideshow.setType(SlideShowType.ALL);
		Map<Integer, String> customShowMap =  (Map)presProps.get("customShowMap");
		SlideShowProperties.Builder slideshowProp = SlideShowProperties.newBuilder();
		NodeList chNodes = showPrNode.getChildNodes();
		int len = chNodes.getLength();
		// The type starts as ALL, so a showPr with no sldAll, sldRg or custShow child still yields
		// ALL. When several of these children appear, the last one decides the type.
		SlideShowType type = SlideShowType.ALL;
		populateShowPrAttr(showPrNode, slideshowProp);
		for(int j = 0; j < len; j++){
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if(nodeName == null){
				continue;
			}
			if(nodeName.equals("custShow")){
				// An XPath NUMBER result is a Double. For example, id="2" gives 2.0, then 2, which
				// is used as the map key. A missing id gives NaN, which intValue turns into 0.
				Integer id = ((Double)this.idExpr.evaluate(chNode, XPathConstants.NUMBER)).intValue();
				String custShowUID = customShowMap.get(id);
				slideshow.setCustomShowId(custShowUID);
				type = type.CUSTOM; 
			} else if(nodeName.equals("sldAll")){
				type = type.ALL;
			} else if(nodeName.equals("sldRg")){
				type = type.RANGE; 
				// The type becomes RANGE even when the range itself is skipped because st or end
				// is absent.
				populateSlideShowRangeAttr(chNode, slideshow);
			} else if(nodeName.equals("penClr")){
				ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode.getFirstChild(), presProps);
				slideshowProp.setPen(color);
			}
		}
		slideshow.setType(type);
		doc.setShowProps(slideshowProp);
		return slideshow;
	}
	
	private void populateShowPrAttr(Node node, SlideShowProperties.Builder slideshowProp) throws Exception {
		boolean loop;
		NamedNodeMap map = node.getAttributes();
		if(map != null){
			for(int j = 0; j < map.getLength(); j++){
				  Node attrNode = map.item(j);
				  String name = attrNode.getLocalName();
				  String value = attrNode.getNodeValue();
				  if(name.equals("loop")){
					  // Only "1" or "true" count as true; any other value, such as "0" or "false",
					  // gives false.
					  loop = value.equals("1") || value.equals("true");
					  slideshowProp.setLoop(loop);
				  }else if(name.equals("showAnimation")){
					  // One attribute drives two inverted flags. For example, showAnimation="0"
					  // sets both noTransition and noAnimation to true.
					  boolean showAnimation = value.equals("1") || value.equals("true");
					  slideshowProp.setNoTransition(!showAnimation);
					  slideshowProp.setNoAnimation(!showAnimation);
				  }else if(name.equals("useTimings")){
					  boolean useTimings = value.equals("1") || value.equals("true");
					  slideshowProp.setNoTimings(!useTimings);
				  }else if(name.equals("showNarration")){
					  boolean showNarration = value.equals("1") || value.equals("true");
					  
				  }
			}
		}
	}
	
	private void populateSlideShowRangeAttr(Node slideRangeNode, SlideShow.Builder slideshow) throws Exception {
		String start = getAttributeValue(slideRangeNode, "st");
		String end = getAttributeValue(slideRangeNode, "end");
		if(start == null || end == null){
			return;
		}
		SlideShow.SlideRange.Builder slideRange = SlideShow.SlideRange.newBuilder();
		// For st="2" and end="5", the range is 2 to 5. A non-numeric value makes parseInt throw
		// NumberFormatException, which propagates to the caller.
		slideRange.setStart(Integer.parseInt(start));
		slideRange.setEnd(Integer.parseInt(end));
		slideshow.setRange(slideRange);
	}
	
	/**
	 * Attributes are matched by local name only, ignoring any namespace prefix. If two attributes
	 * share that name, the last one wins. The method returns null when the attribute is absent or
	 * the node has no attribute map.
	 */
	private String getAttributeValue(Node node, String nodeName) throws Exception {
		NamedNodeMap map = node.getAttributes();
		String attrValue = null;
		if(map != null){
			int len = map.getLength();
			for(int j = 0; j < len; j++){
				  Node attrNode = map.item(j);
				  String name = attrNode.getLocalName();
				  String value = attrNode.getNodeValue();
				  if(name.equals(nodeName)){
					  attrValue = value;
				  }
			}	
		}
		return attrValue;
	}

}
