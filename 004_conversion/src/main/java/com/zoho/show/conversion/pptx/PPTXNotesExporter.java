/*
 * Builds a notes slide under rootNode in schema order. It writes cSld with the shape tree's group
 * properties and two placeholders, then the notes text split into paragraphs inside the body
 * placeholder, then a clrMapOvr that keeps the master's colour mapping. addPlaceHolder writes the
 * shared p:sp skeleton for both placeholders.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes a notes slide (p:notes): the slide image placeholder and a body placeholder holding the
 * notes text, one paragraph per line.
 */
public class PPTXNotesExporter extends PPTXSlideExporter
{
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void exportNotes(Document doc, Node rootNode, String notesText, Map presProps) throws Exception
	{
		Node cSldNode = XMLNodeUtil.addChildNode(doc, rootNode, "p:cSld", null);
		Node spTreeNode = XMLNodeUtil.addChildNode(doc, cSldNode, "p:spTree", null);
		// shapeId is set only while the group shape's properties are written and is removed
		// straight after, so later code does not read it.
		presProps.put("shapeId", 0);
		addNonVisualGroupShapeProps(doc, spTreeNode, presProps);
		addGroupShapeProp(doc, spTreeNode);
		presProps.remove("shapeId");

		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put("type", "sldImg");
		// The placeholder ids 2 and 3 are fixed; only the body's p:sp is kept, to hold the text.
		Node spNode = addPlaceHolder(doc, spTreeNode, 2, "Slide Image Placeholder 1", attribs);
		attribs.clear();
		attribs.put("type", "body");
		attribs.put("idx", "1");
		spNode = addPlaceHolder(doc, spTreeNode, 3, "Notes Placeholder 2", attribs);
		attribs.clear();

		// bodyPr and lstStyle are written empty because they must come before the first a:p.
		Node txBodyNode = XMLNodeUtil.addChildNode(doc, spNode, "p:txBody", null);
		XMLNodeUtil.addChildNode(doc, txBodyNode, "a:bodyPr", null);
		XMLNodeUtil.addChildNode(doc, txBodyNode, "a:lstStyle", null);
		// Limit -1 keeps trailing empty lines: a\r\n\nb\n gives a, empty, b, empty, which is four
		// paragraphs; empty notes still give one empty a:p.
		for (String line : notesText.split("\r?\n", -1)) {
			Node pNode = XMLNodeUtil.addChildNode(doc, txBodyNode, "a:p", null);
			// An empty line becomes a bare a:p with no run.
			if (line.length() > 0) {
				Node rNode = XMLNodeUtil.addChildNode(doc, pNode, "a:r", null);
				attribs.put("lang", PPTXConstants.langCode);
				XMLNodeUtil.addChildNode(doc, rNode, "a:rPr", attribs);
				attribs.clear();
				// The root carries the disable-output-escaping instruction, so the text is escaped
				// here the way PPTXPortionExporter escapes run text.
				String txt = ConversionUtil.filterNonPrintableCharacters(ConversionUtil.checkSurrogateCharacters(line));
				XMLNodeUtil.addTextNode(doc, rNode, "a:t", EncodingUtil.escapeForEmoji(txt));
			}
		}

		Node clrMapOvrNode = XMLNodeUtil.addChildNode(doc, rootNode, "p:clrMapOvr", null);
		XMLNodeUtil.addChildNode(doc, clrMapOvrNode, "a:masterClrMapping", null);
	}

	/**
	 * Writes nvSpPr (cNvPr id and name, a no-grouping lock, and the ph element with the caller's
	 * attributes) and an empty spPr. It returns the p:sp so the caller can append txBody after
	 * spPr. phAttribs is used as passed, so the caller clears it only afterwards.
	 */
	private Node addPlaceHolder(Document doc, Node spTreeNode, int id, String name, Map<String, String> phAttribs)
	{
		Map<String, String> attribs = new HashMap<String, String>();
		Node spNode = XMLNodeUtil.addChildNode(doc, spTreeNode, "p:sp", null);
		Node nvSpPrNode = XMLNodeUtil.addChildNode(doc, spNode, "p:nvSpPr", null);
		attribs.put("id", String.valueOf(id));
		attribs.put("name", name);
		XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:cNvPr", attribs);
		attribs.clear();
		Node cNvSpPrNode = XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:cNvSpPr", null);
		attribs.put("noGrp", "1");
		XMLNodeUtil.addChildNode(doc, cNvSpPrNode, "a:spLocks", attribs);
		Node nvPrNode = XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:nvPr", null);
		XMLNodeUtil.addChildNode(doc, nvPrNode, "p:ph", phAttribs);
		XMLNodeUtil.addChildNode(doc, spNode, "p:spPr", null);
		return spNode;
	}
}
