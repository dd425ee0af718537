/*
 * Writes the core-properties part of an exported presentation into a DOM. It adds a fixed title
 * and revision, then each caller-supplied property, then created and modified timestamps from the
 * document record stored under docInfo in presProps. getInstance hands out one shared instance, so
 * its single date formatter is locked around each format call.
 */
package com.zoho.show.conversion.pptx;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXCorePropExporter {
	
	public Logger logger = Logger.getLogger(PPTXCorePropExporter.class.getName());
	
	private static PPTXCorePropExporter coreProp = null;
	/**
	 * The pattern prints a literal Z, so the constructor sets the zone to UTC to make that suffix
	 * true. Epoch millis 0 formats as 1970-01-01T00:00:00Z.
	 */
	private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	
	public static PPTXCorePropExporter getInstance() {
		if(coreProp == null) {
			coreProp = new PPTXCorePropExporter();
		}
		return coreProp;
	}
	
	private PPTXCorePropExporter() {
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	public void exportDocCoreProperties(Document doc, Node corePropNode, Map<String, String> props, Map presProps) {
		
		// title
		Node txNode = XMLNodeUtil.addTextNode(doc, corePropNode, "dc:title", "Slide 1");
		
		// revision
		txNode = XMLNodeUtil.addTextNode(doc, corePropNode, "cp:revision", "1");

		// Each key becomes the element name, so keys must be prefixed names such as dc:creator.
		// These elements land after title and revision and before the two dates.
		for (String key : props.keySet()) {
			txNode = XMLNodeUtil.addTextNode(doc, corePropNode, key, props.get(key));
		}
		
		String timeStr = null;
		DocumentsInfo docInfo = (DocumentsInfo) presProps.get("docInfo");
		Map<String, String> attribs = new HashMap<>();
		attribs.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		attribs.put("xsi:type", "dcterms:W3CDTF");
		Long createdTime = (Long) docInfo.get("CREATED_DATE");
		Date created = new Date(createdTime);
		synchronized (df) {
			timeStr = df.format(created);
		}
		txNode = XMLNodeUtil.addTextNodeWithAttributes(doc, corePropNode, "dcterms:created", timeStr, attribs);
		
		Long modifiedTime = (Long) docInfo.get("LAST_MODIFIED_TIME");
		Date modified = new Date(modifiedTime);
		synchronized (df) {
			timeStr = df.format(modified);
		}
		txNode = XMLNodeUtil.addTextNodeWithAttributes(doc, corePropNode, "dcterms:modified", timeStr, attribs);
		
		attribs.clear();
	}
}
