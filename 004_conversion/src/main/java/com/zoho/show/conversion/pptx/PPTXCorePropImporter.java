/*
 * Reads the child elements of a core-properties node into a map keyed by local name, keeping only
 * title, creator, lastModifiedBy, revision, created and modified; other children are skipped, and
 * a repeated name keeps its last text.
 */
package com.zoho.show.conversion.pptx;

import java.util.HashMap;
import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXCorePropImporter {
	public Logger logger = Logger.getLogger(PPTXCorePropImporter.class.getName());
	
	public void importCoreProperties(final Node corePropNode) {
		
		HashMap<String, String> props = new HashMap<>();
		
		NodeList chNodes = corePropNode.getChildNodes();
		int size = chNodes.getLength();
		
		for (int j = 0; j < size; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			// getLocalName is null for nodes from a parser that is not namespace-aware, so the
			// prefix is cut at the first colon: dc:title gives title. A name with no colon, such
			// as #text, stays whole.
			if (nodeName == null) {
				nodeName = chNode.getNodeName();
				nodeName = nodeName.substring(nodeName.indexOf(':') + 1);
			}
			String value = chNode.getTextContent();
			
			if(nodeName.equals("title")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("creator")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("lastModifiedBy")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("revision")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("created")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("modified")) {
				props.put(nodeName, value);
			}
		}
	}
}
