/*
 * Fills a p:sldMaster root through presProps, the map shared with the PPTXSlideExporter base and
 * the factory's exporters. exportMaster seeds per-slide entries, lets the base write the common
 * slide, and appends the layout list, transition and text styles. It then drops the per-slide
 * entries and returns the relationships gathered along the way.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.shapes.ParaStyleProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.theme.ThemeDefaultProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes a slide master part (p:sldMaster) from a master proto: cSld, clrMap, sldLayoutIdLst,
 * transition and timing, then txStyles, in the order the schema requires. presProps must hold
 * "slideRelId" (last rId used in the master's rels) and "sldLayoutIds" (layout id to rId); the
 * rId used last is left in "slideRelId" for the caller.
 */
public class PPTXMasterExporter extends PPTXSlideExporter
{
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<RelationshipObject> exportMaster(Document doc, Node rootNode, MasterProtos.Master master, ThemeDefaultProtos.ThemeDefault themeDef, Map presProps) throws Exception
	{
		SlideProtos.Slide slide = master.getSlide();
		List<RelationshipObject> slideRels = new ArrayList<RelationshipObject>();
		// Exporters called below add the master's relationships to this list, which is also the
		// return value.
		presProps.put("slideRels", slideRels);
		presProps.put("slidePhIdx", new Integer(-1));
		Map<String, String> tagsMap = new HashMap<String, String>();
		presProps.put("tagsMap", tagsMap);
		presProps.put("shapeIdMap", ConversionProtoUtil.getShapeIdMap(slide));
		// exportCommonSlide writes this as p:clrMap right after p:cSld.
		presProps.put("clrMap", PPTXUtil.getColorMap(themeDef.getColorMap()));
		Node cSldNode = exportCommonSlide(doc, rootNode, slide, null, SlideTypeProtos.SlideType.MASTER, presProps);
		// Tags gathered while the shapes were written go into the cSld node; with none, no
		// custom-property element is added.
		if (tagsMap.size() > 0) {
			PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, cSldNode, tagsMap, presProps);
		}

		Map<String, String> attribs = new HashMap<String, String>();
		// sldLayoutIds must be set by the caller; without it the loop fails with a
		// NullPointerException.
		Map<Long, String> sldLayoutIds = (Map<Long, String>) presProps.get("sldLayoutIds");
		Node layoutIdLstNode = XMLNodeUtil.addChildNode(doc, rootNode, "p:sldLayoutIdLst", null);
		// Layouts are listed in the iteration order of the caller's map.
		for (Map.Entry<Long, String> layoutId : sldLayoutIds.entrySet()) {
			attribs.put("id", layoutId.getKey().toString());
			attribs.put("r:id", layoutId.getValue());
			XMLNodeUtil.addChildNode(doc, layoutIdLstNode, "p:sldLayoutId", attribs);
			// One attribute map is reused for every layout, so it is emptied after each child.
			attribs.clear();
		}
		exportSlideTransitionAndAnimation(doc, rootNode, slide, SlideTypeProtos.SlideType.MASTER, presProps);

		Node txStylesNode = XMLNodeUtil.addChildNode(doc, rootNode, "p:txStyles", null);
		addTextStyle(doc, txStylesNode, "p:titleStyle", master.getTextStyle().getTitleStylesList(), presProps);
		addTextStyle(doc, txStylesNode, "p:bodyStyle", master.getTextStyle().getTxtbodyStylesList(), presProps);
		addTextStyle(doc, txStylesNode, "p:otherStyle", master.getTextStyle().getOtherStylesList(), presProps);

		// tagsMap and clrMap stay in presProps after return; only these three entries are removed.
		presProps.remove("shapeIdMap");
		presProps.remove("slideRels");
		presProps.remove("slidePhIdx");
		return slideRels;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void addTextStyle(Document doc, Node txStylesNode, String tagName, List<ParaStyleProtos.ParaStyle> styleList, Map presProps) throws Exception
	{
		Node styleNode = XMLNodeUtil.addChildNode(doc, txStylesNode, tagName, null);
		// Slot 1 holds the level and slot 2 the run while the list styles are written.
		Integer[] runIndex = new Integer[3];
		// Slots 0 and 2 start at 0, while slot 1 starts null.
		runIndex[0] = 0;
		runIndex[2] = 0;
		presProps.put("runIndex", runIndex);
		PPTXConverterFactory.getInstance().getParagraphExporter().addToListStyle(doc, styleNode, styleList, presProps);
		// Removing runIndex keeps the next style list, and later slide code, from seeing this
		// list's counters.
		presProps.remove("runIndex");
	}
}
