/*
 * Writes one slide or one slide layout of a PPTX package into a DOM document, built from the slide
 * protobuf messages. exportSlideLayout and exportSlide put per-slide entries into the shared
 * presProps map, such as the relationship counter, slide id, shape id map and relationship list.
 * They then call exportCommonSlide to build p:cSld (background, shape tree, colour mapping), add
 * an extension list and transitions or animations, and remove most of those entries again.
 * addShapes walks the shapes recursively, hands each kind to an exporter from
 * PPTXConverterFactory, and writes any comments tied to that shape into a separate comment
 * document held in presProps. Entries that are read here but never put, such as imageRelsMap,
 * pptxImageIds, latestCommentAuthors and latestCommentAuthorIdMapping, must be supplied by the
 * caller.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.comment.CommentDataProtos;
import com.zoho.comment.CommentDetailProtos;
import com.zoho.comment.CommentListProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.BackgroundProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.HideMasterProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Holds no state besides the logger; everything one export needs lives in the presProps map passed
 * to each method, so one instance can serve many slides one after another.
 */
public class PPTXSlideExporter
{
	public Logger logger = Logger.getLogger(PPTXSlideExporter.class.getName());

	public PPTXSlideExporter()
	{
		
	}
	
	/**
	 * Fills the attributes and children of a layout root node and returns the relationships that
	 * exporters add to the "slideRels" list while this call runs. The relationship counter is
	 * seeded with 1, or with 2 when the layout data has a theme, and exporters read it from
	 * presProps.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked"})
	public List<RelationshipObject> exportSlideLayout(Document doc, Node rootNode, SlideProtos.Slide slide, Map presProps ) throws Exception
	{
		SlideDataProtos.SlideData data = slide.getData();
		Integer slideRelId = 1;
		if(data.hasTheme())
		{
			slideRelId = slideRelId + 1;
		}
		// Placeholder index counter starts at -1 for every layout and is left for the called
		// exporters to read.
		presProps.put("slidePhIdx", new Integer(-1));
		presProps.put("slideRelId", slideRelId);
		presProps.put("slideId", data.getId());
		List<RelationshipObject> slideRels = new ArrayList<RelationshipObject>();
		presProps.put("slideRels", slideRels);
		Map<String, String> attribs = new HashMap<String, String>();
		Fields.SlideField.LayoutType layoutType = data.getLayout().getType();
		presProps.put("slideLayoutType", layoutType);
	    // A null type string means the layout has no standard PPTX type, so it is marked
	    // userDrawn. If a name for it exists in showLayoutTypeStrMap, that name is also stored
	    // under LAYOUT in tagsMap, which then must already be in presProps.
	    String type =  PPTXConstants.getLayoutTypeStr(layoutType);
	    if(type == null) {
	        String showType = PPTXConstants.showLayoutTypeStrMap.get(layoutType);
	        if (showType != null) {
                Map<String, String> tagsMap =  (Map<String, String>) presProps.get("tagsMap");
                tagsMap.put("LAYOUT", showType);
            }
            attribs.put("userDrawn", "1");
        } else {
        	attribs.put("type", type);
		}
		// Only a hidden flag that is both present and true writes show="0"; a missing flag leaves
		// the attribute out.
		if(data.hasHidden() && data.getHidden()) {
			attribs.put("show", "0");
		}
		 XMLNodeUtil.addAttributes(doc, rootNode, attribs);
		 attribs.clear();
		 // Built once from the whole slide; addShapes looks up each shape's PPTX id in it, and the
		 // comment and animation exporters reuse it, so it must stay in presProps until the end of
		 // this method.
		 Map<String, Integer> shapeIdMap = ConversionProtoUtil.getShapeIdMap(slide);
		 presProps.put("shapeIdMap",shapeIdMap);
		 // A layout has no layout of its own, so layoutProto is null here, and addShapes uses the
		 // layout-only placeholder test for pictures.
		 Node cSldNode = exportCommonSlide(doc, rootNode, slide,null,SlideTypeProtos.SlideType.LAYOUT, presProps);
		  // Read after exportCommonSlide, so whatever tagsMap holds by then, including the LAYOUT
		  // name put above, is written as a custom property under p:cSld.
		  Map<String, String> tagsMap = ((Map<String, String>) presProps.get("tagsMap"));
		 if (tagsMap != null && tagsMap.size() > 0) {
			 PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, cSldNode, tagsMap, presProps);
		 }
		addSlideExtendedList(doc, cSldNode);
		// Runs after the shape tree is built, so the transition and animation nodes follow p:cSld
		// under the root, and shapeIdMap is still available to the animation exporter.
		exportSlideTransitionAndAnimation( doc, rootNode, slide,SlideTypeProtos.SlideType.LAYOUT, presProps);
		// Remove Map from presProps till next slide layout
		presProps.remove("shapeIdMap");
		// Only the presProps key is removed; the list object itself is still returned to the
		// caller with every relationship collected.
		presProps.remove("slideRels");
		presProps.remove("slideRelId");
		presProps.remove("slideId");
		presProps.remove("slidePhIdx");
		presProps.remove("slideLayoutType");
		return slideRels;
	}
	
	/**
	 * Writes a normal slide and returns its relationships. Unlike the layout path, the
	 * relationship counter continues from any slideRelId already in presProps: with 3 stored and a
	 * theme present, this slide uses 4. The layout is needed to resolve the master and to tell
	 * placeholder pictures apart.
	 */
	@SuppressWarnings({"rawtypes" , "unchecked"})
	public List<RelationshipObject> exportSlide(Document doc, Node rootNode, DocumentProtos.Document docProto, SlideProtos.Slide layoutProto, SlideProtos.Slide slide,  Map presProps) throws Exception
	{
		SlideDataProtos.SlideData data = slide.getData();
		Integer slideRelId = 1;
		if(presProps.get("slideRelId") != null) {
			slideRelId = (Integer) presProps.get("slideRelId");
		}
		if(data.hasTheme())
		{
			slideRelId = slideRelId + 1;
		}
		presProps.put("slidePhIdx", new Integer(-1));
		presProps.put("slideRelId", slideRelId);
		presProps.put("slideId", data.getId());
		List<RelationshipObject> slideRels = new ArrayList<RelationshipObject>();
		presProps.put("slideRels", slideRels);
		Map<String, String> attribs = new HashMap<String, String>();
		if(data.hasHidden() && data.getHidden()) {
			attribs.put("show", "0");
		}
		 XMLNodeUtil.addAttributes(doc, rootNode, attribs);
		 attribs.clear();
		 Map<String, Integer> shapeIdMap = ConversionProtoUtil.getShapeIdMap(slide);
		 presProps.put("shapeIdMap",shapeIdMap);
		 // The layout's relId is taken as the UUID of its master; layoutUID, masterUID and
		 // masterId are only put when the layout has one.
		 if(layoutProto.getData().hasRelId())
		 {
			 String masterUUID = layoutProto.getData().getRelId(); 
			 presProps.put("layoutUID", layoutProto.getData().getId());
			 presProps.put("masterUID", masterUUID);
			 Long masterId = ProtoUtil.getMasterSlideId(docProto, masterUUID);
			 presProps.put("masterId", masterId);
		 }
		 // Stored for exporters that need the layout, in addition to being passed straight to
		 // exportCommonSlide and addShapes.
		 presProps.put("layoutProto", layoutProto);
		 Node cSldNode = exportCommonSlide(doc, rootNode, slide, layoutProto, SlideTypeProtos.SlideType.SLIDE, presProps);
		 addSlideExtendedList(doc, cSldNode);
		 exportSlideTransitionAndAnimation( doc, rootNode, slide,SlideTypeProtos.SlideType.SLIDE, presProps);
		 // Slide locks are written as custom properties: noModify becomes "true" or "false", and
		 // lockers are joined by commas.
		 if(data.hasLocks()) {
			 LocksProtos.Locks locks = data.getLocks();
			 Map<String, String> map = new HashMap();
			 if(locks.hasNoModify()) {
				 map.put("locks:noModify", String.valueOf(locks.getNoModify()));
			 }
			 int lockersSize = locks.getLockersCount();
			 if (lockersSize > 0) {
				 StringBuilder buff = new StringBuilder();
				 for (LocksProtos.Locks.LockedBy locker : locks.getLockersList()) {
					 buff.append(locker);
					 buff.append(",");
				 }
				 String lockedByStr = buff.toString();
				 // Drops the trailing comma; this is safe because the branch runs only with at
				 // least one locker, so "A,B," becomes "A,B".
				 lockedByStr = lockedByStr.substring(0, lockedByStr.length() - 1);
				 map.put("lockers", lockedByStr);
			 }
			 // Runs whenever locks exist, even if neither field was set and the map is empty.
			 PPTXConverterFactory.getInstance().getTagsExporter().addCustomProperty(doc, cSldNode, map, presProps);
		 }
			 // Remove map from presProps
		 presProps.remove("shapeIdMap");
		 presProps.remove("slideId");
		 presProps.remove("layoutUID");
		 presProps.remove("slidePhIdx");
		 presProps.remove("layoutProto");
		 presProps.remove("masterId");
		 return slideRels;
	}

	/**
	 * Builds p:cSld with its background and shape tree under rootNode, then the colour map, and
	 * returns the p:cSld node so callers can append tags and the extension list to it. It resets
	 * the per-slide shape id counter and the run index, and removes the keys it owns before
	 * returning.
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	public Node exportCommonSlide(Document doc, Node rootNode, SlideProtos.Slide slide, SlideProtos.Slide layoutProto, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception
	{	
		Map<String, String> attribs = new HashMap<String, String>();
		SlideDataProtos.SlideData data = slide.getData();
		String slideID = data.getId();
		String slideName = data.getName();
		presProps.put("slideId", slideID);
		if(data.hasRelId())
			presProps.put("layoutId", data.getRelId());
		// preserve="1" is added only for layouts.
		if(slideType == SlideTypeProtos.SlideType.LAYOUT) {
			XMLNodeUtil.addAttribute(doc, rootNode, "preserve", "1");
		}
		// The stored flag says whether master shapes are hidden, while the attribute says whether
		// they are shown, so the value is inverted: hidden true writes showMasterSp="false".
		if (data.hasHideMaster()) {
			HideMasterProtos.HideMaster hideMaster = data.getHideMaster();
			if (hideMaster.hasShapes()) {
				boolean showMasterShapes = !(hideMaster.getShapes());
				XMLNodeUtil.addAttribute(doc, rootNode, "showMasterSp", String.valueOf(showMasterShapes));
			}
		}
		attribs.put("name", slideName);
		Node cSldNode = XMLNodeUtil.addChildNode(doc, rootNode, "p:cSld", attribs);
		attribs.clear();
		rootNode.appendChild(cSldNode);
		  // A fill takes precedence over a background reference when both are set; with neither,
		  // no p:bg is written.
		  if(slide.hasBg()) 
		  {
			  BackgroundProtos.Background bg = slide.getBg();
			  if(bg.hasFill()) {
				  addBackgroundFill(doc, cSldNode, bg.getFill(), presProps);
			  }
			  else if(bg.hasBgRef()) {
				  addBackgroundRef(doc, cSldNode, bg.getBgRef());
			  } 
		  }
		 // Three-slot array shared through presProps; addShapes overwrites slot 0 with each
		 // shape's mapped id before exporting it. The shapeId counter restarts at 0, and the group
		 // properties below take 1 for the tree itself.
		 Integer[] runIndex = new Integer[3];
		 presProps.put("runIndex", runIndex);
		 presProps.put("shapeId", 0);
		 // The non-visual group properties and the group transform are written before any shape,
		 // since the shape tree must start with them.
		 Node spTreeNode = XMLNodeUtil.addChildNode(doc, cSldNode, "p:spTree", null);
	     addNonVisualGroupShapeProps(doc, spTreeNode, presProps);
		 addGroupShapeProp(doc, spTreeNode);
		 List<ShapeObjectProtos.ShapeObject> shapeObjList =  slide.getShapesList();
		 addShapes(doc,spTreeNode,shapeObjList, layoutProto, slideType, presProps);
		  // A non-empty clrMap from presProps is written as a full p:clrMap and then emptied and
		  // removed, so it applies to this slide only. Otherwise p:clrMapOvr either overrides the
		  // mapping from the slide's own colour map or keeps the master mapping.
		  Map<String, String> clrMapVal =  ((Map<String, String>) presProps.get("clrMap"));
		  if(clrMapVal != null && clrMapVal.size() > 0)
		  {
		      XMLNodeUtil.addChildNode(doc, rootNode, "p:clrMap", clrMapVal);
		      // Clears the map object the caller put into presProps, not a copy, so it is empty
		      // afterwards for anyone still holding it.
		      clrMapVal.clear();
			  presProps.remove("clrMap");
		  } 
		  else
		  {
			 
			  Node clrMapOvrNode = XMLNodeUtil.addChildNode(doc,rootNode, "p:clrMapOvr", null);
			  if(slide.hasColorMap()) {
				  attribs = PPTXUtil.getColorMap(slide.getColorMap());
				  XMLNodeUtil.addChildNode(doc,clrMapOvrNode, "a:overrideClrMapping", attribs);
				
			  }
			  else {
				  XMLNodeUtil.addChildNode(doc,clrMapOvrNode, "a:masterClrMapping", null);
			  }
	          
		  }
		// phIndexMap is never put by this class, yet it is removed here along with the counters
		// this method set.
		presProps.remove("shapeId");
		presProps.remove("phIndexMap");
		presProps.remove("runIndex");
		presProps.remove("slideId");
		presProps.remove("layoutId");
		return cSldNode;
	}
	
	/**
	 * Appends one p:extLst under p:cSld with a single p:ext. The uri is a fresh upper-case random
	 * UUID in braces, and the creationId value is the current time in milliseconds, so two exports
	 * of the same slide never produce identical XML.
	 */
	private void addSlideExtendedList(Document doc, Node cSldNode){
		Map<String , String> attribs = new HashMap<String, String>();
		// attribs is still empty here, so p:extLst gets no attributes.
		Node extLstNode = XMLNodeUtil.addChildNode(doc, cSldNode, "p:extLst", attribs);
		attribs.put("uri", "{"+ UUID.randomUUID().toString().toUpperCase() +"}");
		Node extNode = XMLNodeUtil.addChildNode(doc, extLstNode, "p:ext", attribs);
		attribs.clear();
		attribs.put("xmlns:p14", "http://schemas.microsoft.com/office/powerpoint/2010/main");
		attribs.put("val", String.valueOf(System.currentTimeMillis()));
		XMLNodeUtil.addChildNode(doc, extNode, "p14:creationId", attribs);
		attribs.clear();
	}
	/**
	 * Export Slide Transition and Animation to XML 
	 * @param doc - Represents the main XML that stores the .pptx data 
	 * @param rootNode - Slide Node
	 * @param slide - Slide
	 * @param slideType - Type of the slide (master, layout or slide)
	 * @param presProps - Store all presentation level information
	 */
	@SuppressWarnings({"rawtypes" , "unchecked"})
	public void exportSlideTransitionAndAnimation(Document doc, Node rootNode, SlideProtos.Slide slide,SlideTypeProtos.SlideType slideType,Map presProps)
	{
		// Failures in either part are logged and swallowed so the rest of the slide still exports.
		if(slide.hasTransition())
		{
			try
			{
				PPTXConverterFactory.getInstance().getTransitionExporter().exportTransition(doc, rootNode, slide.getTransition(), presProps);
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Problem with exporting transition {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
		  }
		}
		if(slide.getAnimListCount() > 0)
		{
			try
			{
				Map<String, Integer> shapeIdMap = (Map<String, Integer>) presProps.get("shapeIdMap");
				PPTXConverterFactory.getInstance().getAnimationExporter().exportAnimation(slide,doc, rootNode, slide.getAnimListList(),shapeIdMap,presProps);

				// Masters and layouts additionally get the master animation export, after the
				// normal one.
				if(slideType == SlideTypeProtos.SlideType.MASTER || slideType == SlideTypeProtos.SlideType.LAYOUT)
				{
					PPTXConverterFactory.getInstance().getAnimationExporter().exportMasterAnimation(slide,doc, rootNode, slide.getAnimListList(),shapeIdMap,presProps);
				}

			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Problem with exporting animation {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
			}
		}
	}
	
	/**
	 * Exports shapes in list order into spTreeNode and recurses into group shapes with the same
	 * presProps, so counters and runIndex carry across nesting levels. After each shape, its
	 * comments are written using the shape's non-visual id; when an export throws before that id
	 * is read, the lookup runs with a null id.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void addShapes(Document doc, Node spTreeNode, List<ShapeObjectProtos.ShapeObject> shapeObjList, SlideProtos.Slide layoutProto, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {

		int shapesSize = shapeObjList.size();
		int shapesCount = 0;
		Integer runIndex[] =  (Integer[]) presProps.get("runIndex");
		    while(shapesCount < shapesSize) {
				ShapeObjectProtos.ShapeObject shObj = shapeObjList.get(shapesCount);
				ShapeNodeTypeProtos.ShapeNodeType type = shObj.getType();
				String spId = ConversionProtoUtil.getShapeObjectId(shObj);
				Map<String, Integer> spIdMap = (Map<String, Integer>) presProps.get("shapeIdMap");
				// If the shape id is missing from the map, slot 0 becomes null; the array holds
				// Integer, so no unboxing error happens here.
				runIndex[0] = spIdMap.get(spId);
				presProps.put("runIndex", runIndex);
				String nvPrId = null;
				boolean isAudioShape = false;
				// Plain shapes can leave as three kinds: audio shapes become a picture, embedded
				// video shapes become a picture, and everything else is exported as a shape. All
				// three share one try, so a failure is logged and the loop moves on.
				if (type == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
					try {
					ShapeProtos.Shape shape = shObj.getShape();
					isAudioShape = PPTXUtil.isAudioShape(shape);
					if(isAudioShape) {
						PPTXUtil.addAudioPicture(doc, spTreeNode, shape, presProps);
					}
					else {
						if(shape.getNvOProps().hasNvProps() && PPTXUtil.isEmbedYouTubeVideo(shape.getNvOProps().getNvProps())) {
							// Rebuilds the video shape as a picture: non-visual props are copied,
							// the picture value comes from the shape's picture fill, and fill and
							// geometry are cleared from the copied properties so the picture
							// exporter does not see them.
							PictureProtos.Picture.Builder pic = PictureProtos.Picture.newBuilder();
							NonVisualPicturePropsProtos.NonVisualPictureProps.Builder nonVisualPictureProps = NonVisualPicturePropsProtos.NonVisualPictureProps.newBuilder();
							nonVisualPictureProps.setNvDProps(shape.getNvOProps().getNvDProps());
							nonVisualPictureProps.setNvProps(shape.getNvOProps().getNvProps());
							pic.setNvOProps(nonVisualPictureProps);
							pic.setValue(shape.getProps().getFill().getPict().getValue());
							PropertiesProtos.Properties.Builder props = shape.getProps().toBuilder();
							props.clearFill();
							props.clearGeom();
							pic.setProps(props);
							PPTXConverterFactory.getInstance().getPictureExporter().exportPicture(doc, spTreeNode, pic.build(),slideType, presProps);
						} else {
							PPTXConverterFactory.getInstance().getShapeExporter().exportShape(doc, spTreeNode, shape, slideType, presProps);
						}
					}
					nvPrId = shape.getNvOProps().getNvDProps().getId();
					} catch(Exception e){
						logger.log(Level.SEVERE,"Problem with exporting Shape {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
					}
				} else if (type == ShapeNodeTypeProtos.ShapeNodeType.PICTURE) {

					// The id is read before any export attempt, so picture comments are still
					// written when the export below fails.
					nvPrId = shObj.getPicture().getNvOProps().getNvDProps().getId();
					String sldPicId = shObj.getPicture().getValue().getId();
					// On layouts and slides, pictures detected as placeholders are registered as
					// tagged images and exported as converted shapes; other pictures, and every
					// picture on a master, go to the picture exporter. addPicturePlaceHolder sits
					// outside the try blocks, so its exceptions end the whole call.
					if (slideType == SlideTypeProtos.SlideType.LAYOUT) {
						if (ConversionProtoUtil.isLayoutPicturePlaceHolder(shObj, presProps)) {
							addPicturePlaceHolder(sldPicId, presProps);
							try {
								shObj = ConversionProtoUtil.convertPictureToShape(shObj).build();
								PPTXConverterFactory.getInstance().getShapeExporter().exportShape(doc, spTreeNode, shObj.getShape(), slideType, presProps);

							} catch (Exception e) {
								logger.log(Level.SEVERE, "Problem with exporting Picture placeholder converted to Shape {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
							}
						} else {
							try {
								PPTXConverterFactory.getInstance().getPictureExporter().exportPicture(doc, spTreeNode, shObj.getPicture(), slideType, presProps);
							} catch (Exception e) {
								logger.log(Level.SEVERE, "Problem with exporting Picture {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
							}
						}
					} else if (slideType == SlideTypeProtos.SlideType.SLIDE) {
						if (ConversionProtoUtil.isSlidePicturePlaceHolder(shObj, layoutProto, presProps)) {
							addPicturePlaceHolder(sldPicId, presProps);
							try {
								shObj = ConversionProtoUtil.convertPictureToShape(shObj).build();
								PPTXConverterFactory.getInstance().getShapeExporter().exportShape(doc, spTreeNode, shObj.getShape(), slideType, presProps);
							} catch (Exception e) {
								logger.log(Level.SEVERE, "Problem with exporting Picture placeholder converted to Shape {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
							}
						} else {
							try {
								PPTXConverterFactory.getInstance().getPictureExporter().exportPicture(doc, spTreeNode, shObj.getPicture(), slideType, presProps);
							} catch (Exception e) {
								logger.log(Level.SEVERE, "Problem with exporting Picture {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
							}
						}
					} else if (slideType == SlideTypeProtos.SlideType.MASTER) {
						try {
							PPTXConverterFactory.getInstance().getPictureExporter().exportPicture(doc, spTreeNode, shObj.getPicture(), slideType, presProps);
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Problem with exporting Picture {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
						}
					}

				} else if (type == ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR) {
					try {
						// The connector's id is read only after a successful export, so a failed
						// connector leaves nvPrId null.
						PPTXConverterFactory.getInstance().getShapeConnectorExporter().exportConnector(doc, spTreeNode, shObj.getConnector(), presProps);
						nvPrId = shObj.getConnector().getNvOProps().getNvDProps().getId();
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Problem with exporting Connector Shape {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
					}
				}  else if (type == ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE) {

					ShapeObjectProtos.ShapeObject.GroupShape grpShape = shObj.getGroupshape();
					// Group properties are written first and return the group node; children are
					// exported into it recursively.
					Node grpSpNode = PPTXConverterFactory.getInstance().getGroupShapeExporter().exportGroupShapeProps(doc, spTreeNode, grpShape, presProps);
					addShapes(doc, grpSpNode, grpShape.getShapesList(), layoutProto, slideType, presProps);
					// These group-level keys are cleared only after the whole group, nested groups
					// included, is done, so they do not carry over to the next sibling.
					presProps.remove("isSilhouette");
					presProps.remove("grpFill");
					presProps.remove("grpStrokeColor");
					nvPrId = grpShape.getNvOProps().getNvDProps().getId();

				} else if (type == ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) {

					// Not wrapped in try, unlike the other kinds, so an exception here propagates
					// and ends the slide export.
					PPTXConverterFactory.getInstance().getGraphFramExporter().exportGraphicFrame(doc, spTreeNode, shObj.getGraphicframe(), slideType, presProps);
					nvPrId = shObj.getGraphicframe().getNvOProps().getNvDProps().getId();

				} else {
					logger.info("The shape obj is unknown");
				}
				// Audio shapes were exported as pictures, so their comments use the picture marker
				// instead of the shape marker.
				if(isAudioShape) {
					exportShapeComments(presProps,ShapeNodeTypeProtos.ShapeNodeType.PICTURE, nvPrId );
				}else{
					exportShapeComments(presProps,shObj.getType(), nvPrId );
				}
				presProps.remove("shapeCreationId");
				shapesCount++;
			}
	}
	
	/**
	 * Writes the comment lists tied to shapeId into the comment document held in presProps. In
	 * each list, the first COMPLETE comment becomes a p188:cm and later ones become replies;
	 * non-complete handlers are skipped without being counted. Deleted comments are logged, still
	 * counted, and not written. Any exception is logged and swallowed.
	 */
	@SuppressWarnings({"rawtypes" , "unchecked"})
	private void exportShapeComments(Map presProps , ShapeNodeTypeProtos.ShapeNodeType shapeNodeType , String shapeId){
	 	try{
			if (presProps.containsKey("shapeCommentAssociation")) {
				Map<String, List<CommentListProtos.CommentList>> shapeCommentAssociation = presProps.get("shapeCommentAssociation") != null ? (Map<String, List<CommentListProtos.CommentList>>) presProps.get("shapeCommentAssociation") : null;
				if (shapeCommentAssociation != null) {
					List<CommentListProtos.CommentList> commentListArray = shapeCommentAssociation.get(shapeId);
					if (commentListArray != null) {
						for (CommentListProtos.CommentList commentList : commentListArray) {
							// A list counts as resolved only when its current status has a state
							// equal to RESOLVED; a missing status means unresolved.
							boolean isResolvedComment = commentList.hasCurrentStatus()
									&& commentList.getCurrentStatus().hasState()
									&& commentList.getCurrentStatus().getState() == CommentListProtos.CommentList.ListStatus.ListState.RESOLVED;
							List<CommentListProtos.CommentList.CommentHandler> commentHandlers = commentList.getCommentsList();
							if(commentHandlers != null ) {
								int index = 0;
								Node cmNode = null;
								Node replyListNode = null;
								for (CommentListProtos.CommentList.CommentHandler comment: commentHandlers) {
									if(comment.getState().equals(CommentListProtos.CommentList.CommentHandler.CommentState.COMPLETE)) {
										CommentDetailProtos.CommentDetail commentDetail = comment.getComplete();
										if (commentDetail.hasStatus() && commentDetail.getStatus().hasState() && commentDetail.getStatus().getState() == CommentDetailProtos.CommentDetail.CommentStatus.CommentModification.DELETED) {
											logger.log(Level.INFO, "Deleted comment");
										} else {
											// Comments go into the separate document and list node
											// from presProps, not into the slide document passed
											// to the exporters.
											Node latestCommentListNode = (Node) presProps.get("latestCommentListNode");
											Document latestCommentDoc = (Document) presProps.get("latestCommentDoc");
											if (index == 0) {
												cmNode = addCommentsToNode(commentDetail, presProps, latestCommentListNode,latestCommentDoc,shapeNodeType,isResolvedComment,shapeId);
											} else {
												// replyListNode is carried across iterations, so
												// every reply of one list lands in the same
												// p188:replyLst.
												replyListNode = addReplyList(presProps,replyListNode,cmNode,latestCommentDoc,commentDetail);
											}
										}
										index++;
									}
								}
							}
						}
					}
				}
 			}
		}catch(Exception e){
			logger.log(Level.SEVERE ,  "Exception while populating shape comments - {0}" , new String[]{IOUtil.getExceptionAsString(e)});
		}
	}

	/**
	 * Method which adds reply list to the particular comment
	 * @param presProps
	 * @param replyListNode 
	 * @param cmNode
	 * @param latestCommentDoc
	 * @param commentDetail
	 * @return the reply list node, or null if it could not be added
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Node addReplyList(Map presProps,Node replyListNode, Node cmNode, Document latestCommentDoc, CommentDetailProtos.CommentDetail commentDetail) {
		// Returns null when there is no comment node to attach to. Otherwise, on the first reply,
		// the reply list is created before the comment's last child, which is the p188:txBody
		// written by addCommentsToNode, so replies come before the text. Each reply gets a fresh
		// braced id, the commenter's author id and a created time.
		try{
			Map attribs = new HashMap();
			if(cmNode == null){
				return null;
			}
			if(replyListNode == null) {
				Node txBodyNode = cmNode.getLastChild();
				replyListNode = XMLNodeUtil.insertBeforeChild(latestCommentDoc, cmNode, "p188:replyLst", attribs , txBodyNode);
			}
			String replyId = "{"+ UUID.randomUUID().toString().toUpperCase()+"}";
			String date = getDate(commentDetail.getCommenter().getDate().getSeconds());
			String authorId = getAuthorId(presProps, commentDetail.getCommenter());
			attribs.put("id", replyId);
			attribs.put("authorId", authorId);
			attribs.put("created", date);
			Node replyNode = XMLNodeUtil.addChildNode(latestCommentDoc, replyListNode, "p188:reply", attribs);
			attribs.clear();
			addTextBodyNode(replyNode, latestCommentDoc,commentDetail);
			return replyListNode;
		}catch(Exception e){
			logger.log(Level.SEVERE , "Exception while adding reply list  :: {0}" , new String[]{IOUtil.getExceptionAsString(e)});
			return null;
		}
	}

	/**
	 * This method adds contents of comment to PPTX file
	 * @param commentDetail 
	 * @param presProps
	 * @param cmListNode 
	 * @param doc
	 * @param shapeNodeType
	 * @param isResolvedComment
	 * @param shapeId
	 * @return the comment node, or null if it could not be added
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Node addCommentsToNode(CommentDetailProtos.CommentDetail commentDetail, Map presProps, Node cmListNode,Document doc,ShapeNodeTypeProtos.ShapeNodeType shapeNodeType,boolean isResolvedComment,String shapeId) {
		// Appends a p188:cm with a fresh braced id, author id, created time and, for resolved
		// lists, status="resolved". For the five shape kinds it adds a ac:deMkLst with document,
		// slide and shape markers, then the text body, and sets hasLatestComments. Any exception
		// is logged and null is returned, which later makes addReplyList skip the replies.
		try{
			Map<String ,String> attribs = new HashMap<>();
			String date = getDate(commentDetail.getCommenter().getDate().getSeconds());
			String authorId = getAuthorId(presProps, commentDetail.getCommenter());
			String commentId = "{"+ UUID.randomUUID().toString().toUpperCase()+"}";
			attribs.put("id", commentId);
			attribs.put("authorId", authorId);
			attribs.put("created", date);
			if(isResolvedComment){
				attribs.put("status","resolved");
			}
			Node cmNode = XMLNodeUtil.addChildNode(doc, cmListNode, "p188:cm", attribs);
			attribs.clear();
			boolean isShapeComment = shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE) || shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE) || shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)
					|| shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME) || shapeNodeType.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR);
			if(isShapeComment){
				attribs.put("xmlns:ac", "http://schemas.microsoft.com/office/drawing/2013/main/command");
				Node deMkLstNode = XMLNodeUtil.addChildNode(doc, cmNode, "ac:deMkLst", attribs);
				attribs.clear();
				attribs.put("xmlns:pc", "http://schemas.microsoft.com/office/powerpoint/2013/main/command");
				XMLNodeUtil.addChildNode(doc, deMkLstNode, "pc:docMk", attribs);
				attribs.clear();
				// The slide marker reads "sldId", a different key from the "slideId" this class
				// puts.
				String sldId = (String) presProps.get("sldId");
				attribs.put("xmlns:pc", "http://schemas.microsoft.com/office/powerpoint/2013/main/command");
				attribs.put("cId","0");
				attribs.put("sldId",sldId);
				XMLNodeUtil.addChildNode(doc, deMkLstNode, "pc:sldMk", attribs);
				attribs.clear();
				String tagName ;
				// The marker tag follows the shape kind; SHAPE falls to the default ac:spMk.
				switch (shapeNodeType){
					case PICTURE:
						tagName = "ac:picMk";
						break;
					case GROUPSHAPE:
						tagName = "ac:grpSpMk";
						break;
					case GRAPHICFRAME:
						tagName = "ac:graphicFrameMk";
						break;
					case CONNECTOR:
						tagName = "ac:cxnSpMk";
						break;
					default :
						tagName = "ac:spMk";
						break;
				}
				Map<String,Integer> shapeIdMap = (Map<String, Integer>) presProps.get("shapeIdMap");
				// A shape id absent from the map gives null, which String.valueOf writes as the
				// text "null".
				Integer pptxShapeId = shapeIdMap.get(shapeId);
				attribs.put("id", String.valueOf(pptxShapeId));
				attribs.put("creationId", "{00000000-0000-0000-0000-000000000000}");
				XMLNodeUtil.addChildNode(doc, deMkLstNode, tagName, attribs);
				attribs.clear();
			}
			addTextBodyNode(cmNode, doc, commentDetail);
			// Set on every comment written, for later code that reads presProps.
			presProps.put("hasLatestComments" , true);
			return cmNode;
		}catch(Exception e){
			logger.log(Level.SEVERE , "Exception while exporting shape comments - {0}" , new String[]{IOUtil.getExceptionAsString(e)});
			return null;
		}
	}

	/**
	 * This method adds text body node which contains comment message 
	 * @param cmNode 
	 * @param doc
	 * @param commentDetail
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void addTextBodyNode(Node cmNode , Document doc, CommentDetailProtos.CommentDetail commentDetail) {
		// Writes p188:txBody with empty a:bodyPr and a:lstStyle and one paragraph holding one run.
		// Only text portions of SHAPE data objects are used, joined with no separator, so
		// paragraphs "Hi" and "there" give "Hithere"; data with no text gives an empty a:t.
		Map attribs = new HashMap();
		Node txBodyNode = XMLNodeUtil.addChildNode(doc, cmNode, "p188:txBody", attribs);
		XMLNodeUtil.addChildNode(doc, txBodyNode, "a:bodyPr", attribs);
		XMLNodeUtil.addChildNode(doc, txBodyNode, "a:lstStyle", attribs);
		Node paraNode = XMLNodeUtil.addChildNode(doc, txBodyNode, "a:p", attribs);
		Node rNode = XMLNodeUtil.addChildNode(doc, paraNode, "a:r", attribs);
		// attribs stays empty until here, so only a:rPr gets the fixed language attribute.
		attribs.put("lang", "en-GB");
		XMLNodeUtil.addChildNode(doc, rNode, "a:rPr", attribs);
		attribs.clear();
		StringBuilder commentText = new StringBuilder();
		List<ShapeObjectProtos.ShapeObject> shapeObjects = commentDetail.getDataList();
		for (ShapeObjectProtos.ShapeObject shapeObj: shapeObjects) {
			if(shapeObj.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
				List<ParagraphProtos.Paragraph> parasList =shapeObj.getShape().getTextBody().getParasList();
				for (ParagraphProtos.Paragraph paragraph : parasList) {
					List<PortionProtos.Portion> portionList = paragraph.getPortionsList();
					for (PortionProtos.Portion portion : portionList) {
						if (portion.hasT()) {
							String text = portion.getT();
							// & is replaced first, so the & in the later &lt; and &gt; is not
							// escaped again.
							if (text.contains("&")) {
								text = text.replace("&", "&amp;");
							}
							if (text.contains("<")) {
								text = text.replace("<", "&lt;");
							}
							// Example: "a<b & c" becomes "a&lt;b &amp; c" before it is appended.
							if (text.contains(">")) {
								text = text.replace(">", "&gt;");
							}
							commentText.append(text);
						}
					}
				}
			}
		}
		Node textNode = XMLNodeUtil.addChildNode(doc, rNode, "a:t", attribs);
		textNode.setTextContent(commentText.toString());
	}

	/**
	 * This method gets the date in string format 
	 * @param epoch - epoch time, read as milliseconds
	 * @return - Returns the date in String Format 
	 */
	private String getDate(long epoch) {
		// Formats in UTC as an ISO-8601 local date-time with no offset. Seconds are left out when
		// zero: 0 gives "1970-01-01T00:00", and 1500 gives "1970-01-01T00:00:01.500".
		Instant instant = Instant.ofEpochMilli(epoch);
		LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
		return localDateTime.toString();
	}

	/**
	 * This method gets the author id for commenter and adds new authors to latestCommentAuthors Map
	 * @param presProps
	 * @param commenter
	 * @return the author id
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String getAuthorId(Map presProps, CommentDataProtos.CommentData commenter) throws Exception{
		// Guest commenters get a new braced id on every call, so one guest can appear as several
		// authors. Registered users are looked up once by user id and then reuse the id stored in
		// latestCommentAuthorIdMapping; the display name falls back to "Guest User" when no user
		// info is found. Each new id and name pair goes into latestCommentAuthors, and both maps
		// must already be in presProps.
		String authorId;
		Map<String, String> commentAuthors = (Map<String, String>) presProps.get("latestCommentAuthors");
		String author = commenter.hasGuestUser() ? commenter.getGuestUser() : null;
		if(author == null) {
			String zuid = commenter.getUserId();
			Map<String, String> latestCommentAuthorIdMapping = (Map<String, String>) presProps.get("latestCommentAuthorIdMapping");
			if(!latestCommentAuthorIdMapping.containsKey(zuid)) {
					UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(zuid);
					author = userInfo != null ? userInfo.getDisplayName() : "Guest User";
					authorId = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
					commentAuthors.put(authorId, author);
					latestCommentAuthorIdMapping.put(zuid, authorId);
				}else{
					authorId = latestCommentAuthorIdMapping.get(zuid);
				}
		}else{
			authorId = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
			commentAuthors.put(authorId, author);
		}
		return authorId;
	}

	
	/**
	 * Export PicturePlaceHolder
	 * @param sldPicId - Id of the slide picture
	 * @param presProps - store all presentation level details like graphicID
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void addPicturePlaceHolder(String sldPicId, Map presProps) throws Exception 
	{
		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> imageRelsMap = (Map<String, String>) presProps.get("imageRelsMap");
		// If the picture id has no entry, the part name becomes "null" in the path.
		String imagePartName = imageRelsMap.get(sldPicId);
		map.put("pictId", "/ppt/media/" + imagePartName);
		PPTXConverterFactory.getInstance().getTagsExporter().addTagRels(presProps, map);
		Set<String> imageIds = (Set<String>) presProps.get("pptxImageIds");
		// The set is shared through presProps, and an id that is already present is not added
		// twice.
		imageIds.add(sldPicId);
	}
	
	/**
	 * Export Background Reference
	 * @param doc
	 * @param cSldNode
	 * @param bgRef - Reference
	 * @throws Exception
	 */
	private void addBackgroundRef(Document doc, Node cSldNode, ReferenceProtos.Reference bgRef) throws Exception 
	{
		// Only theme-index references are written; any other kind leaves an empty p:bg.
		Map<String, String> attribs = new HashMap<String, String>();
	    Node bgNode = XMLNodeUtil.addChildNode(doc, cSldNode, "p:bg", null);
		ReferenceProtos.Reference.Ref refType = bgRef.getRef();
		if(refType == ReferenceProtos.Reference.Ref.THEMEINDEX) 
		{
			int index = bgRef.getIndex();
			// Example: stored index 0 is written as 1001, and index 2 as 1003.
			index = index + 1000 + 1;
			attribs.put("idx", String.valueOf(index));
			Node bgRefNode = XMLNodeUtil.addChildNode(doc, bgNode, "p:bgRef", attribs);
			attribs.clear();
			if(bgRef.hasColor()) {
				PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, bgRefNode, bgRef.getColor(), null);
			}
		}
	}
	
	/**
	 * Export Background Fill
	 * @param doc
	 * @param cSldNode
	 * @param bgFill - Fill
	 * @param presProps - store all presentation level details
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes"})
	private void addBackgroundFill(Document doc, Node cSldNode, FillProtos.Fill bgFill,Map presProps) throws Exception 
	{
		Map<String, String> attribs = new HashMap<String, String>();
        // The effect list is appended after the fill so p:bgPr holds the fill first and
        // a:effectLst last.
        Node bgNode = XMLNodeUtil.addChildNode(doc, cSldNode, "p:bg", null);
	    Node bgPrNode = XMLNodeUtil.addChildNode(doc, bgNode, "p:bgPr", attribs);
		PPTXConverterFactory.getInstance().getFillExporter().exportFillValue(doc, bgPrNode, bgFill,presProps);
		XMLNodeUtil.addChildNode(doc, bgPrNode, "a:effectLst",null);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void addNonVisualGroupShapeProps(Document doc, Node spTreeNode, Map prop)throws Exception {
		Map<String, String> attribs = new HashMap<String, String>();
		Node nvGrpSpPrNode = XMLNodeUtil.addChildNode(doc, spTreeNode, "p:nvGrpSpPr", attribs);
		int spId = 0;
		spId = (Integer)prop.get("shapeId");
		spId = spId + 1;
		attribs.put("id", String.valueOf(spId));
		prop.put("shapeId", spId);
		attribs.put("name", "");
		XMLNodeUtil.addChildNode(doc, nvGrpSpPrNode, "p:cNvPr", attribs);
		attribs.clear();
		XMLNodeUtil.addChildNode(doc, nvGrpSpPrNode, "p:cNvGrpSpPr", attribs);
		XMLNodeUtil.addChildNode(doc, nvGrpSpPrNode, "p:nvPr", attribs);
		attribs.clear();
	}

	/**
	 * Writes a group transform with every offset and extent at 0 for the slide's root shape tree,
	 * so child coordinates are used as they are.
	 */
	protected void addGroupShapeProp(Document doc, Node spTreeNode) throws Exception {
		Map<String, String> attribs = new HashMap<String, String>();
		Node grpSpPrNode = XMLNodeUtil.addChildNode(doc, spTreeNode, "p:grpSpPr", attribs);
		Node xfrmNode = XMLNodeUtil.addChildNode(doc, grpSpPrNode, "a:xfrm", attribs);
		attribs.put("x", "0");
		attribs.put("y", "0");
		XMLNodeUtil.addChildNode(doc, xfrmNode, "a:off", attribs);
		attribs.clear();
		attribs.put("cx", "0");
		attribs.put("cy", "0");
		XMLNodeUtil.addChildNode(doc, xfrmNode, "a:ext", attribs);
		attribs.clear();
		attribs.put("x", "0");
		attribs.put("y", "0");
		XMLNodeUtil.addChildNode(doc, xfrmNode, "a:chOff", attribs);
		attribs.clear();
		attribs.put("cx", "0");
		attribs.put("cy", "0");
		XMLNodeUtil.addChildNode(doc, xfrmNode, "a:chExt", attribs);
		attribs.clear();
	}
}
