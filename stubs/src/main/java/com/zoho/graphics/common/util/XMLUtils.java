/* Stand-in for the graphics library's XML helpers: DOM builders that read no outside entities, and file/stream loading. */
package com.zoho.graphics.common.util;

import java.io.File;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class XMLUtils {

	public static DocumentBuilder getDocumentBuilder(boolean namespaceAware) throws ParserConfigurationException {
		return getDocumentBuilder(false, namespaceAware);
	}

	private static DocumentBuilder getDocumentBuilder(boolean validating, boolean namespaceAware) throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(namespaceAware);
		dbf.setValidating(validating);
		dbf.setExpandEntityReferences(false);
		dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return dbf.newDocumentBuilder();
	}

	/** Parses the file and returns its root element. */
	public static Element loadXML(String path) throws Exception {
		return getDocumentBuilder(false, false).parse(new File(path)).getDocumentElement();
	}

	/** Parses the stream and returns its root element; the stream is closed when closeStream is set. */
	public static Element getRootNode(InputStream is, boolean namespaceAware, boolean closeStream) throws Exception {
		try {
			return getDocumentBuilder(false, namespaceAware).parse(is).getDocumentElement();
		} finally {
			if (closeStream) {
				is.close();
			}
		}
	}
}
