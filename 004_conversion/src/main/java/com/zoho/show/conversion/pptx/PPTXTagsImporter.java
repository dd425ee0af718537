/*
 * Reads custom tags from a PPTX tag list element into a map of tag name to value. The constructor
 * compiles one XPath expression, and every getTagsMap call reuses it.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.components.server.util.IOUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXTagsImporter {
    public static Logger logger = Logger.getLogger(PPTXTagsImporter.class.getName());
    XPath xpath = null;
    /**
     * Selects direct child elements whose qualified name is literally p:tag, so it relies on that
     * prefix and not on the namespace bound to it.
     */
    String tagsListPath = "*[name()='p:tag']";
    XPathExpression tagsListExpr = null;

    public PPTXTagsImporter() {
        try {
            xpath = XMLNodeUtil.getXPath();
            // If getting or compiling the XPath fails, the error is only logged at INFO and
            // tagsListExpr stays null.
            tagsListExpr = xpath.compile(tagsListPath);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in xpath of custom tags: {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Maps each child tag's name attribute to its val attribute. With no tags the map is empty,
     * and when a name repeats, the last tag in document order wins.
     */
    protected Map<String, String> getTagsMap(Node tagLstNode) throws XPathExpressionException {
        Map<String, String> tagsMap = new HashMap<String, String> ();
        NodeList tagsList = (NodeList) tagsListExpr.evaluate(tagLstNode, XPathConstants.NODESET);
        int tagsLen = tagsList.getLength();

        for (int k = 0; k < tagsLen; k++) {
            Node tagNode = tagsList.item(k);
            NamedNodeMap map = tagNode.getAttributes();
            if (map != null) {
                String name = map.getNamedItem("name").getNodeValue();
                String value = map.getNamedItem("val").getNodeValue();
                tagsMap.put(name, value);
            }
        }
        return tagsMap;
    }
}
