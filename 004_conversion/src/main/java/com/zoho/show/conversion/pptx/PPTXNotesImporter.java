/*
 * Reads notes text back from a notes slide node with one XPath over the body placeholder's
 * paragraphs, reversing PPTXNotesExporter's one-paragraph-per-line layout.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.Map;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the text of a notes slide's body placeholder as plain text, one line per paragraph.
 */
public class PPTXNotesImporter {

    private static final String paraPath = "./p:cSld/p:spTree/p:sp[p:nvSpPr/p:nvPr/p:ph/@type='body']/p:txBody/a:p";

    /**
     * Runs are joined as written; a:br becomes a line break. Returns "" when the notes hold no
     * text, so the caller stores no notes.
     */
    public String getSlideNotes(Node notesNode, Map presProps) throws Exception {
        XPathExpression paraExpr = XMLNodeUtil.getXPath().compile(paraPath);
        NodeList paras = (NodeList) paraExpr.evaluate(notesNode, XPathConstants.NODESET);
        StringBuilder notes = new StringBuilder();
        for (int j = 0; j < paras.getLength(); j++) {
            // Newlines go between paragraphs, not after the last one: paragraphs a, empty, b give
            // a\n\nb.
            if (j > 0) {
                notes.append('\n');
            }
            NodeList chNodes = paras.item(j).getChildNodes();
            for (int k = 0; k < chNodes.getLength(); k++) {
                String nodeName = chNodes.item(k).getLocalName();
                // Field text counts like run text; any other child, such as pPr or endParaRPr,
                // adds nothing.
                if ("r".equals(nodeName) || "fld".equals(nodeName)) {
                    notes.append(chNodes.item(k).getTextContent());
                } else if ("br".equals(nodeName)) {
                    notes.append('\n');
                }
            }
        }
        // Whitespace-only notes give ""; all other notes come back untrimmed.
        return notes.toString().trim().isEmpty() ? "" : notes.toString();
    }
}
