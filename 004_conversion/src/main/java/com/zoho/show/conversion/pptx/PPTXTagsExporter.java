/*
 * Attaches a custom key/value map to a slide XML node through p:custDataLst/p:tags relationships,
 * sharing counters and maps through presProps. An existing tag that can be resolved through
 * "slideRels" has the new pairs merged into its entry in "customTagsMap"; otherwise a new tag
 * number and relationship id are allocated and a p:tags element pointing at ../tags/tag<N>.xml is
 * added. presProps must hold "tagId", "slideRelId", "slideRels" and "customTagsMap".
 */
package com.zoho.show.conversion.pptx;

import com.zoho.components.server.util.IOUtil;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXTagsExporter {

    public static Logger logger = Logger.getLogger(PPTXTagsExporter.class.getName());

    XPath xpath = null;

    /**
     * Matches p:tag children by qualified name, so it does not depend on namespace prefix binding.
     */
    String tagsListPath = "*[name()='p:tag']";

    XPathExpression tagsListExpr = null;

    public PPTXTagsExporter() {
        try {
            xpath = XMLNodeUtil.getXPath();
            tagsListExpr = xpath.compile(tagsListPath);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in xpath of custom tags: {0} ", new java.lang.Object[]{IOUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Returns as soon as a custDataLst whose first child resolves to a tag is found; a custDataLst
     * that does not resolve is reused as the parent for a new p:tags element.
     */
    public void addCustomProperty(Document doc, Node parentNode, Map map, Map presProps) {

        Node custDataLstNode = null;
        // code to check if custDataLst exists (indicating existence 
        // of tags). If so, merge the map into the existing tags; otherwise
        // create the custDataLst node if needed and add a tags node
        NodeList childs = parentNode.getChildNodes();
        int len = childs.getLength();
        for (int n = 0; n < len; n++) {
            Node chNode = childs.item(n);
            if (chNode.getNodeName().equals("p:custDataLst")) {
                custDataLstNode = chNode;
                String tagId = getTagId(custDataLstNode, presProps);
                if (tagId != null) {
                    // The tag number parsed from the file name must already be a key in
                    // customTagsMap; putAll lets new values overwrite existing keys.
                    Integer key = Integer.parseInt(tagId);
                    Map customTagsMap = (Map) presProps.get("customTagsMap");
                    Map tagsMap = (Map) customTagsMap.get(key);
                    tagsMap.putAll(map);
                    customTagsMap.put(key, tagsMap);
                    return;
                }
            }
        }
        if (custDataLstNode == null) {
            custDataLstNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:custDataLst", null);
        }
        // increase the tag id counter kept in presProps, add a relationship
        // to the new tag file and store the map's pairs under that tag id
        String relId = addTagRels(presProps, map);

        Map<String, String> attribs = new HashMap<>();
        attribs.put("r:id", relId);
        XMLNodeUtil.addChildNode(doc, custDataLstNode, "p:tags", attribs);
    }

    private String getTagId(Node custDataLstNode, Map presProps) {
        // Only the first child is inspected, and it is expected to be the p:tags element; a text
        // node has null attributes, so that case returns null.
        NamedNodeMap map = custDataLstNode.getFirstChild().getAttributes();
        if (map != null && map.getLength() > 0) {
            Node attrNode = map.getNamedItem("r:id");
            String relId = attrNode.getNodeValue();
            List<RelationshipObject> slideRels = (List) presProps.get("slideRels");
            for (RelationshipObject r : slideRels) {
                if (r.getId().equals(relId)) {
                    String tagFile = r.getTarget();
                    tagFile = new File(tagFile).getName();
                    // Example: target "../tags/tag7.xml" gives "tag7.xml", then "tag7", and
                    // substring(3) returns "7".
                    tagFile = tagFile.substring(0, tagFile.indexOf('.'));
                    return tagFile.substring(3);
                }
            }
        }
        return null;
    }

    /**
     * Example: with tagId 3 and slideRelId 5 in presProps, the url becomes ../tags/tag4.xml, both
     * counters are stored back as 4 and 6, and the map is kept under key 4 by reference, not
     * copied.
     */
    public String addTagRels(Map presProps, Map<String, String> map) {
        int tagId = (int) presProps.get("tagId");
        ++tagId;
        String url = "../tags/tag" + tagId + ".xml";
        presProps.put("tagId", new Integer(tagId));

        int slideRelId = (int) presProps.get("slideRelId");
        ++slideRelId;
        presProps.put("slideRelId", new Integer(slideRelId));

        RelationshipObject r = PPTXUtil.addRelationship(slideRelId, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags", url);
        List<RelationshipObject> slideRels = (List) presProps.get("slideRels");
        String relId = r.getId();
        slideRels.add(r);

        Map<Integer, Map<String, String>> customTagsMap = (Map) presProps.get("customTagsMap");
        customTagsMap.put(tagId, map);
        return relId;
    }
}
