/*
 * Reads the children of an extended-properties DOM node into a local name-to-text map. Simple
 * elements are matched by local name and stored with their full text content. HeadingPairs and
 * TitlesOfParts are handed to helpers that walk their vector children, and HLinks goes to a
 * hyperlink helper. Elements with any other name are skipped.
 */
package com.zoho.show.conversion.pptx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXAppPropImporter {

	public Logger logger = Logger.getLogger(
			PPTXAppPropImporter.class.getName());
	
	/**
	 * Each child must be a namespace-aware element. getLocalName returns null for text nodes such
	 * as indentation whitespace, and for elements built without namespace support, which makes the
	 * equals call below throw.
	 */
	public void importAppProperties(Node propNode) {
		HashMap<String, String> props = new HashMap<String,String>();
		NodeList chNodes = propNode.getChildNodes();
		int size = chNodes.getLength();
		for(int j=0; j<size; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			String value = chNode.getTextContent();
			// Names are compared case-sensitively. If a name repeats, the later element's text
			// replaces the earlier one in the map.
			if(nodeName.equals("Application")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("AppVersion")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Characters")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("CharactersWithSpaces")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Company")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("HeadingPairs")) {
				populatePartsAndSize(props, chNode);
			}
			else if(nodeName.equals("HiddenSlides")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("HLinks")) {
				populateHyperLinks(props, chNode);
			}
			else if(nodeName.equals("HyperLinkBase")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("HyperLinksChanged")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Lines")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("LinksUpToDate")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Manager")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("MMClips")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Notes")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Pages")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Paragraphs")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("PresentationFormat")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("ScaleCrop")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("SharedDoc")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Slides")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Template")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("TitlesOfParts")) {
				populateTitlesOfParts(props, chNode);
			}
			else if(nodeName.equals("TotalTime")) {
				props.put(nodeName, value);
			}
			else if(nodeName.equals("Words")) {
				props.put(nodeName, value);
			}		
		}
	}
	/**
	 * Assumes the first child of HeadingPairs is the vector element and that each variant's first
	 * child is its typed value, such as lpstr or i4. Whitespace text between elements would break
	 * both assumptions.
	 */
	private void populatePartsAndSize(HashMap<String, String> props, Node headPairsNode) {
		Node vecNode = headPairsNode.getFirstChild();
		NodeList chNodes = vecNode.getChildNodes();
		String key = null;
		int size = chNodes.getLength();
		for(int j=0; j<size; j++) {
			Node varNode = chNodes.item(j);
			Node chNode = varNode.getFirstChild();
			String type = chNode.getLocalName();
			String value = chNode.getTextContent();
		}
	}

	private void populateHyperLinks(HashMap<String, String> props, Node hLinksNode) {
		
	}

	/**
	 * Collects the text of every child of the first vector element, in document order. Like the
	 * HeadingPairs helper, it assumes there are no whitespace text nodes before the vector.
	 */
	private void populateTitlesOfParts(HashMap<String, String> props, Node titlesNode) {
		Node vecNode = titlesNode.getFirstChild();
		NodeList chNodes = vecNode.getChildNodes();
		int size = chNodes.getLength();
		ArrayList<String> partsName = new ArrayList<String>();
		for(int j=0; j<size; j++) {
			Node chNode = chNodes.item(j);
			String value = chNode.getTextContent();
			partsName.add(value);
		}
	}
}
