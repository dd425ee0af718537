/*
 * Writes a group shape as a PresentationML p:grpSp element under a shape tree node.
 * exportGroupShapeProps creates the element and has addNonVisualGroupShapeProps fill p:nvGrpSpPr.
 * It then writes p:grpSpPr through the shared shape-props exporter. Both steps share the presProps
 * map: the non-visual step resets isSilhouette, and for a silhouette group with a fill it stores
 * grpFill, grpStrokeColor and isSilhouette true before the visual props are written. A
 * smart-element group is also written out as JSON in a smartElement custom property.
 */
package com.zoho.show.conversion.pptx.groupshape;

import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualGroupShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualGroupShapePropsProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXGroupShapeExporter {
	
	public Logger logger = Logger.getLogger(PPTXGroupShapeExporter.class.getName());
	
	public Node exportGroupShapeProps(Document doc, Node spTreeNode, ShapeObjectProtos.ShapeObject.GroupShape grpShape, Map presProps)
			throws Exception {

		Node grpSpNode = XMLNodeUtil.addChildNode(doc, spTreeNode, "p:grpSp", null);
		
	    if(grpShape.getNvOProps().getNvODProps().getIsSmartElement()) {
	        // Smart elements are looked up by the drawing-props name; when there is no entry, a
	        // warning is logged and export carries on as for any group.
	        if (ConversionBuildUtil.showSmartElements.get(grpShape.getNvOProps().getNvDProps().getName()) == null) {
                logger.log(Level.WARNING,"Smart element not found for {0}, show smart elements keys {1}", new String[]{grpShape.getNvOProps().getNvDProps().getName(), ConversionBuildUtil.showSmartElements.keySet().toString()});
            } else {
                ShapeObjectProtos.ShapeObject.GroupShape.Builder grpObj = ((ShapeObjectProtos.ShapeObject) ConversionBuildUtil.showSmartElements.get(grpShape.getNvOProps()
                                                                        .getNvDProps().getName())).getGroupshape().toBuilder();
                grpObj.setProps(grpShape.getProps());
            }
	    }
		
		// This runs before p:grpSpPr is written, so the silhouette entries it puts into presProps
		// are already in the map that addShapeProps receives, and p:nvGrpSpPr comes before
		// p:grpSpPr in the output.
		addNonVisualGroupShapeProps(doc, grpSpNode, grpShape, presProps);
		boolean addPreset = false;
		if (grpShape.hasProps()) {
			         //For group shape silhouette, we're setting group shape stroke as its own fill color darken/lighten by 30%.
			PropertiesProtos.Properties.Builder grpProps = grpShape.getProps().toBuilder();
			// The stroke is cleared on a builder copy, so grpShape keeps its stroke while
			// p:grpSpPr is written without one.
			grpProps.clearStroke();
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, grpSpNode, grpProps.build(), addPreset, "p:grpSpPr", presProps);
		}else{
			// Without props an empty p:grpSpPr is still added.
			XMLNodeUtil.addChildNode(doc, grpSpNode, "p:grpSpPr", null);
		}
		
		return grpSpNode;
	}

	/**
	 * Builds p:nvGrpSpPr with cNvPr, p:cNvGrpSpPr and p:nvPr in that order, then adds the
	 * smart-element and silhouette tags under p:nvPr and the group locks. Any exception is logged
	 * and swallowed, so exportGroupShapeProps goes on to write p:grpSpPr even when this part is
	 * incomplete.
	 */
	private void addNonVisualGroupShapeProps(Document doc, Node grpSpNode, ShapeObjectProtos.ShapeObject.GroupShape grpShape, Map presProps) {

		try{
		Map<String, String> attribs = new HashMap<String, String>();
		Node nvSpPrNode = XMLNodeUtil.addChildNode(doc, grpSpNode, "p:nvGrpSpPr", attribs);
		NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps nvGrpShapeProps = grpShape.getNvOProps();
		
		PPTXConverterFactory.getInstance().getShapePropsExporter().addNonVisualDrawingProps(doc, nvSpPrNode, nvGrpShapeProps.getNvDProps(), presProps);
		Node cNvGrpSpPrNode = XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:cNvGrpSpPr", attribs);
		attribs.clear();
		Node nvPrNode = XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:nvPr", attribs);
		attribs.clear();
		
		NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps nvGrpSpDProps = nvGrpShapeProps.getNvODProps();
		// Locks are copied into a builder so the silhouette branch can add noGroup and noUnGroup
		// without changing the source proto; when the input has no locks, none are written.
		LocksProtos.Locks.Builder locks = null;
		if (nvGrpSpDProps.hasLocks()) {
			LocksProtos.Locks lock = nvGrpSpDProps.getLocks();
			locks = lock.toBuilder();
		}
		
		if(nvGrpSpDProps.hasIsSmartElement() && nvGrpSpDProps.getIsSmartElement()){
            Map<String, String> tagsMap = new HashMap<>();
            // The whole group shape, children included, is stored as JSON; PPTXGroupShapeImporter
            // reads this smartElement entry back and rebuilds the group from it.
            tagsMap.put("smartElement", JSONFormatUtil.printToString(grpShape));
            PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, tagsMap, presProps);
		}
		// Reset on every call so that a value left by an earlier group does not carry over.
		presProps.put("isSilhouette", Boolean.FALSE);
		//handle silhouette
		if(nvGrpSpDProps.getSilhouette()){
			if(grpShape.hasProps()){
				PropertiesProtos.Properties props = grpShape.getProps();
				if(props.hasFill()){
					FillProtos.Fill fill = props.getFill();
					presProps.put("grpFill", fill);
					List<Integer> rgb = ConversionProtoUtil.getRGB(fill.getSolid().getColor(), presProps);
					if(rgb != null){
						int[] rgbArr = null;
						// A dark fill gets a stroke lightened by 30 percent and any other fill
						// gets one darkened by 30 percent; the result is stored as a CUSTOM color
						// in grpStrokeColor.
						if(ConversionProtoUtil.isDark(rgb)) {
							rgbArr = ConversionProtoUtil.lighten(rgb, 0.30f);
						}else{
							rgbArr = ConversionProtoUtil.darken(rgb, 0.30f);
						}		
						com.zoho.shapes.ColorProtos.Color.Builder colorObj = ColorProtos.Color.newBuilder();
						colorObj.setType(ColorProtos.Color.ColorReference.CUSTOM);
						List<Integer> colorVal = new ArrayList<>();
						for(Integer val : rgbArr){
							colorVal.add(val);
						}
						colorObj.addAllRgb(colorVal);
						presProps.put("grpStrokeColor", colorObj.build());						
					}
					// isSilhouette becomes true whenever a fill exists, even when no RGB could be
					// derived and grpStrokeColor was not set.
					presProps.put("isSilhouette", Boolean.TRUE);
		            if(locks != null){
		            	locks.setNoGroup(true);
		            	locks.setNoUnGroup(true);
		            }
				}
			}
			// The silhouette tag is written whenever the flag is set, with or without props or
			// fill.
			Map<String, String> map = new HashMap<String, String>();
			map.put("silhouette", "true");
  			  PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, nvPrNode, map, presProps);
		}
		
		
		if (locks != null) {
			// Written after the silhouette branch so that its noGroup and noUnGroup settings end
			// up in a:grpSpLocks.
			PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeLocks(doc, cNvGrpSpPrNode, nvPrNode, locks.build(), "a:grpSpLocks", presProps);
		}
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while exporting groupshape in pptx :: doc - {0}", new String[]{doc.getLocalName()});
		}
	}
}
