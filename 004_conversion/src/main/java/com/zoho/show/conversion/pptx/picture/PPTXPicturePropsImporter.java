/*
 * Reads a DrawingML blipFill element from a parsed slide DOM and turns it into a picture fill plus
 * a set of picture effect properties. getPictureProp walks the blipFill's children. A blip goes to
 * populatePictureProps, which resolves the image through populateImage and maps each recognised
 * effect child into the PictureProperties builder. A stretch or tile child sets the fill type on
 * the same PictureFill builder. All lookup data comes from the shared presProps map, and each
 * resolved image reaches the caller as a Relationship appended to the picRels list stored there.
 * getPictureBullet reuses the same image resolution for bullet pictures.
 */
package com.zoho.show.conversion.pptx.picture;

import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.OffsetProtos.Offset;
import com.zoho.shapes.PictureFillProtos.PictureFill;
import com.zoho.shapes.PictureFillProtos.PictureFill.PictureFillType;
import com.zoho.shapes.PicturePropertiesProtos.PictureProperties;
import com.zoho.shapes.PictureValueProtos.PictureValue;
import com.zoho.shapes.PictureValueProtos.PictureValue.PictureType;
import com.zoho.shapes.ScaleProtos;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

/*
 * Entry point to parsing picfill from p:spPr
 */
public class PPTXPicturePropsImporter {
	
	/**
	 * Shared by every instance; populateImage logs through it just before throwing when an image
	 * id cannot be resolved.
	 */
	public static Logger logger = Logger.getLogger(PPTXPicturePropsImporter.class.getName());
	
	/**
	 * Fills picFill in place with its value and fill type, and returns a separate
	 * PictureProperties builder. It returns null when neither the blipFill attributes nor the blip
	 * children produced a property. presProps must carry the media maps and the picRels list that
	 * populateImage reads.
	 */
	public PictureProperties.Builder getPictureProp(PictureFill.Builder picFill, Node blipFillNode, Map presProps) throws Exception {
		PictureProperties.Builder picProp = PictureProperties.newBuilder();
		
		// Decides at the end between returning picProp and returning null.
		boolean isPicProp = false;
		
		@SuppressWarnings("unused")
		int dpi;
		@SuppressWarnings("unused")
		boolean rotateWithShape;
		
		// The presence of a dpi or rotWithShape attribute is enough to set the flag.
		NamedNodeMap map = blipFillNode.getAttributes();
		if(map != null) {
			Node attrNode = map.getNamedItem("dpi");
			if(attrNode != null) {
				dpi = Integer.parseInt(attrNode.getNodeValue());
				isPicProp = true;
			}
			attrNode = map.getNamedItem("rotWithShape");
			if(attrNode != null) {
				rotateWithShape = (attrNode.getNodeValue().equals("1"));
				isPicProp = true;
			}
		}
		NodeList chNodes = blipFillNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;
			if(nodeName.equals("blip")){//p:blip
				// populatePictureProps both stores the resolved picture value on picFill and
				// reports whether any effect child was mapped into picProp; that report becomes
				// the flag.
				isPicProp = populatePictureProps(picFill, picProp, chNode, presProps);
			} else if(nodeName.equals("stretch")){//a:stretch
				PictureFillType.Builder picType = PictureFillType.newBuilder();
				picType.setType(PictureFillType.FillPictureAs.FRAME);
				Offset.Builder offset = this.getStretchProps(chNode);
				if(offset != null) {
					picType.setFrame(offset);
				}
				picFill.setType(picType);
			} else if(nodeName.equals("tile")){//a:tile
				PictureFillType.Builder picType = PictureFillType.newBuilder();
				picType.setType(PictureFillType.FillPictureAs.TILE);
				PictureFillType.Tile.Builder tile = this.getTileProps(chNode);
				if(tile != null) {
					picType.setTile(tile);
				}
				picFill.setType(picType);
			}
		}
		// Covers blipFill elements where no value was set: a fresh PictureValue and the fill are
		// handed to the picture importer's default routine.
		if(!picFill.hasValue()) {
			PictureValue.Builder pictureValue = PictureValue.newBuilder();
			PPTXImportFactory.getInstance().getPictureImporter().setDefaultPicValues(null, pictureValue, picFill);
		}
		if(isPicProp) {
			return picProp;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the offset that PPTXUtil.getOffset builds from the attributes of the first
	 * a:fillRect child, or null when the stretch has no fillRect.
	 */
	private Offset.Builder getStretchProps(Node stretchNode) {
		NodeList chNodes = stretchNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;
			if(nodeName.equals("fillRect")){//a:fillRect
				Offset.Builder offset = PPTXUtil.getOffset(chNode.getAttributes());
				return offset;
			}
		}
		return null;
	}
	//a:tile
	private PictureFillType.Tile.Builder getTileProps(Node tileNode) {
		// The method returns null unless at least one of tx, ty, sx, sy, flip or algn is present.
		// The scale builder is attached even when only offsets were given.
		boolean isTile = false;
		PictureFillType.Tile.Builder tile = PictureFillType.Tile.newBuilder();
		NamedNodeMap map = tileNode.getAttributes();
		Node attrNode = map.getNamedItem("tx");
		if(attrNode != null) {
			// tx and ty are EMU offsets. Dividing by 9525, the EMUs per pixel at 96 dpi, gives
			// pixels, so tx="95250" becomes 10.
			float left = Float.parseFloat(attrNode.getNodeValue()) / 9525;
			tile.setOffsetX(left);
			isTile = true;
		}
		attrNode = map.getNamedItem("ty");
		if(attrNode != null) {
			float top = Float.parseFloat(attrNode.getNodeValue()) / 9525;
			tile.setOffsetY(top);
			isTile = true;
		}
		ScaleProtos.Scale.Builder scale = ScaleProtos.Scale.newBuilder();
		attrNode = map.getNamedItem("sx");
		if(attrNode != null) {
			// The parsed value is divided by 100000, so sx="50000" gives 0.5, half size; sy is
			// handled the same way.
			float scalex = PPTXUtil.getPercentorFloatValue(attrNode.getNodeValue()) / 1000 / 100;
			scale.setX(scalex);
			isTile = true;
		}
		attrNode = map.getNamedItem("sy");
		if(attrNode != null) {
			float scaleY = PPTXUtil.getPercentorFloatValue(attrNode.getNodeValue()) / 1000 / 100;
			scale.setY(scaleY);
			isTile = true;
		}
		tile.setScale(scale);
		//TODO Can be "horz" or "vert"
		attrNode = map.getNamedItem("flip");
		if(attrNode != null) {
			String flip = attrNode.getNodeValue();
			isTile = true;
		}
		attrNode = map.getNamedItem("algn");
		if(attrNode != null) {
			String align = attrNode.getNodeValue();
			isTile = true;
		}
		if(!isTile) {
			return null;
		} else {
			return tile;
		}
	}
	/**
	 * Builds a new PictureValue and resolves its image through populateImage, then maps each
	 * recognised effect child into picProp. picVal is stored on picFill only after the loop, so an
	 * exception from the image lookup leaves picFill's value unset. Returns true when at least one
	 * child flagged a property.
	 */
	private boolean populatePictureProps(PictureFill.Builder picFill, PictureProperties.Builder picProp, Node blipNode, Map presProps) throws Exception {
		boolean isPicProp = false;
		PictureValue.Builder picVal = PictureValue.newBuilder();
		// populateImage reads picVal.getId() for the relationship, so whatever the defaults put
		// into picVal is in place before the image is resolved.
		PPTXImportFactory.getInstance().getPictureImporter().setDefaultPicValues(null, picVal, picFill);
		this.populateImage(picVal, blipNode, presProps);
		this.populateBlipAttribs(blipNode);
		NodeList chNodes = blipNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;
			if(nodeName.equals("alphaModFix")) {//a:alphaModFix
				NamedNodeMap alphaMap = chNode.getAttributes();
				Node attrNode = alphaMap.getNamedItem("amt");
				if(attrNode != null) {
					String transparencyStr = attrNode.getNodeValue();
					// The parsed amount is scaled by 100000 and subtracted from 1: amt="75000"
					// gives 0.75, so the stored alpha is 0.25.
					float transparency = 1.0f - (PPTXUtil.getPercentorFloatValue(transparencyStr) / 1000 / 100);
					picProp.setAlpha(transparency);
					isPicProp = true;
				}
			}
			else if(nodeName.equals("alphaBiLevel")) {//a:alphaBiLevel
				populateAlphaBiLevel(picProp, chNode);
				isPicProp = true;
			} else if(nodeName.equals("alphaCeiling")) {//a:alphaCeiling
				populateAlphaCeiling(picProp, chNode);
				isPicProp = true;
			} else if(nodeName.equals("alphaFloor")) {//a:alphaFloor
				populateAlphaFloor(picProp, chNode);
				isPicProp = true;
			} else if(nodeName.equals("alphaInv")) {//a:alphaInv
				populateAlphaInverse(picProp, chNode, presProps);
				isPicProp = true;
			} else if(nodeName.equals("biLevel")) {//a:biLevel
				populateBiLevelProp(picProp, chNode);
				isPicProp = true;
			} else if(nodeName.equals("blur")) {//a:blur
				populateBlurProp(picProp, chNode);
				isPicProp = true;
			} else if(nodeName.equals("clrChange")) {//a:clrChange
				populateColorChangeProp(picProp, chNode, presProps);
				isPicProp = true;
			} else if(nodeName.equals("clrRepl")) {//a:clrRepl
				populateColorChangeProp(picProp, chNode, presProps);
				isPicProp = true;
			} else if(nodeName.equals("duotone")) {//a:duotone
				populateRecolorProp(picProp, chNode, presProps);
				isPicProp = true;
			} else if(nodeName.equals("fillOverlay")) {//p:fillOverlay
				populateFillOverlayProp(picProp, chNode);
				isPicProp = true;
			} else if(nodeName.equals("grayscl")) {//a:grayscl
				// a:grayscl needs no attributes; its presence alone sets GRAYSCALE. It replaces
				// any colour mode set by an earlier duotone or biLevel child, since all of them
				// write picProp's single colour mode.
				PictureProperties.ColorMode.Builder clrMode = PictureProperties.ColorMode.newBuilder();
				clrMode.setMode(PictureProperties.ColorMode.Mode.GRAYSCALE);
				picProp.setColorMode(clrMode);
				isPicProp = true;
			} else if(nodeName.equals("hsl")) {//a:hsl
				populateHSLProp(picProp, chNode);
				isPicProp = true;
			} else if(nodeName.equals("lum")) {//a:lum
				// Unlike the branches above, lum and tint flag the properties only when their
				// handler reports that a value was read.
				if(populateLuminanceProp(picProp, chNode)) {
					isPicProp = true;
				}
			} else if(nodeName.equals("tint")) {//a:tint
				if(populateTintEffectProp(picProp, chNode)) {
					isPicProp = true;
				}
			} 
			//MS Images
			else if(nodeName.equals("extLst")) {//a:extLst
				// Image extensions nested under extLst in the a14 namespace can carry brightness
				// and contrast, which end up in the same Luminance field as a:lum.
				boolean _isPicProp = this.populateExtensionList(picProp, chNode);
				if(_isPicProp) {
					isPicProp = true;
				}
			}
		}
		picFill.setValue(picVal);
		return isPicProp;
	}
	private void populateAlphaBiLevel(PictureProperties.Builder picProp, Node alphaBiLevelNode) {
		//TODO where to set..??
	}
	private void populateAlphaCeiling(PictureProperties.Builder picProp, Node alphaCeilingNode) {
		//TODO where to set..?
	}
	private void populateAlphaFloor(PictureProperties.Builder picProp, Node alphaFloorNode) {
		//TODO where to set..?
	}
	private void populateAlphaInverse(PictureProperties.Builder picProp, Node alphaInverseNode, Map presProps) throws Exception {
		//TODO where to set..?
		//Child Node Color desc
		NodeList chNodes = alphaInverseNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			PPTXImportFactory.getInstance().getColorImporter().getColor(chNode, presProps);
		}
	}
	
	
	private void populateBlurProp(PictureProperties.Builder picProp, Node blurNode) {
		//TODO where to set..?
		//default: false 
		boolean grow;
		
		//ST_Coordinate
		float radius;
		
		NamedNodeMap map = blurNode.getAttributes();
		if(map != null) {
			for(int j = 0, len = map.getLength(); j < len; j++) {
				Node attrNode = map.item(j);
				String name = attrNode.getLocalName();
				String value = attrNode.getNodeValue();
				if(name.equals("grow")) {
					grow = ((value.equals("1") || value.equals("true"))) ? true : false;
				}
				if(name.equals("rad")) {
					radius = Float.parseFloat(value);
					radius = radius / PPTXConstants.COORDINATE_FACTOR;
				}
			}
		}
	}
	private void populateBlipAttribs(Node blipNode) {
		NamedNodeMap map = blipNode.getAttributes();
		if(map != null) {
			for(int j = 0, len = map.getLength(); j < len; j++) {
				Node attrNode = map.item(j);
				String name = attrNode.getLocalName();
				String value = attrNode.getNodeValue();
			}
		}
	}
	/**
	 * Resolves the blip's image reference in priority order r:embed, then r:link, then r:id. The
	 * result is recorded either as a Relationship appended to presProps' picRels or as an external
	 * URL on picVal. Attributes are matched by qualified name, so the relationship prefix must be
	 * written literally as "r".
	 */
	private void populateImage(PictureValue.Builder picVal, Node blipNode, Map presProps) throws Exception {
		//map for p:graphicData
		Map<String, Long> slideMediaMap = (Map) presProps.get("slideMediaMap");	
		// Inside a chart, the image map that chartImagesMap holds for chartName replaces the
		// slide's media map.
		if(presProps.get("chartName") != null) {
			String chartName = (String) presProps.get("chartName");
			Map<String, Map<String, Long>> chartImagesMap = (Map) presProps.get("chartImagesMap");
			if((chartImagesMap != null) && (chartName != null)) {
				slideMediaMap = chartImagesMap.get(chartName);
			}
		}
		
		//SmartArt picture
		if(presProps.get("drawingRel") != null) {
			// For SmartArt, drawingRel is resolved to a part name through slideSmartArtIdNameMap,
			// and that part's image map is used instead. This check runs after the chart case, so
			// SmartArt wins when both keys are present. slideSmartArtIdNameMap must be present
			// whenever drawingRel is set.
			String drawingRel = (String) presProps.get("drawingRel");
			Map<String, String> slideSmartArtIdNameMap = (Map) presProps.get("slideSmartArtIdNameMap");
			String smartArtName = slideSmartArtIdNameMap.get(drawingRel);
			Map<String, Map<String, Long>> smartArtImagesMap = (Map) presProps.get("smartArtImagesMap");
			if((smartArtImagesMap != null) && (smartArtName != null) ) {
				slideMediaMap = smartArtImagesMap.get(smartArtName);
			}
		}
		
		// The shared output list; adding to it is how resolved images reach the caller.
		List<Relationship.Builder> picRels = (List)presProps.get("picRels");
		
		NamedNodeMap map = blipNode.getAttributes();
	
		if(map != null) {
			boolean imageAdded = false;
			//TODO Verify r:embed and r:link order
			Node attrNode = map.getNamedItem("r:embed");//embedded image
			if(attrNode != null) {				
				String relId = attrNode.getNodeValue();
				// An r:embed id that is absent from the chosen media map is fatal: the map is
				// logged and this picture's conversion throws.
				Long imageId = slideMediaMap.get(relId);
				if(imageId==null){
					logger.info("Could not get proper embedded image for "+relId+" slideImages map is "+slideMediaMap.toString());
					throw new Exception("Image not found"); 
				}
				Relationship.Builder picRel = Relationship.newBuilder();
				// The relationship key is the numeric image id as a string, and its id is picVal's
				// id, which links the stored image to this picture value.
				picRel.setKey(String.valueOf(imageId));
				picRel.setId(picVal.getId());
				picRels.add(picRel);
				imageAdded = true;
			}
			attrNode = map.getNamedItem("cstate");//Blip Compression
			//TODO: BLIPCompression
			attrNode = map.getNamedItem("r:link");//external image
			// r:link is used only when no embedded image was found. The URL comes from
			// externalImagesMap, or inside a chart from that chart's entry in
			// chartExternalImagesMap. The type becomes EXTERNAL and no relationship is added.
			if(!imageAdded && attrNode != null) {
				String relId = attrNode.getNodeValue();
				//k: relId, v: href link
				Map<String, String> extImagesMap = (Map) presProps.get("externalImagesMap");
				//external images relations from chart1.xml.rels
				if(presProps.get("chartName") != null) {
					String name = (String) presProps.get("chartName");
					//chartExternalImagesMap: k: chartname, v: map of imgrels and url from charts
					Map<String, Map<String, String>> chartExternalImagesMap = (Map)presProps.get("chartExternalImagesMap");
					extImagesMap = chartExternalImagesMap.get(name);
				}
				String url = extImagesMap.get(relId);
				picVal.setType(PictureType.EXTERNAL);
				picVal.setUrl(url);
				imageAdded = true;
			}
			//PlaceHolder Image ph idx rel id
			if(!imageAdded) {
				// Placeholder pictures go through two maps: slideTagsMap turns the r:id into a tag
				// part name, and picPhMap gives that part's image id. A missing id throws just
				// like the embedded case.
				attrNode = map.getNamedItem("r:id");
				if(attrNode != null) {
					String relId = attrNode.getNodeValue();					
					Map<String, String> slideTagsMap = (Map)presProps.get("slideTagsMap");
					String tagPartName = slideTagsMap.get(relId);
					Map<String, Long> picPhMap = (Map)presProps.get("picPhMap");
					Long imageId = picPhMap.get(tagPartName);
					if(imageId==null){
						logger.info("Could not get proper linked image for "+relId+" slideMedia map is "+slideMediaMap.toString());
						throw new Exception("Image not found"); 
					}
					String picId = picVal.getId();
					Relationship.Builder picRel = Relationship.newBuilder();
					picRel.setKey(String.valueOf(imageId));
					picRel.setId(picId);
					picRels.add(picRel);
				}
			}
		}
	}
	
	/*
	 * a:extLst 
	 * 		a:ext 
			a14:imgProps 
			a14:imgLayer 
			a14:imgEffect 
			a14:brightnessContrast
	 */
	private boolean populateExtensionList(PictureProperties.Builder picProp, Node extLstNode) {
		// Returns true when any a:ext child yields a property.
		boolean isPicProp = false;
		NodeList chNodes = extLstNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			boolean _isPicProp = this.populateImageExtension(picProp, chNode);
			if(_isPicProp) {
				isPicProp = true;
			}
		}
		return isPicProp;
	}
	private boolean populateImageExtension(PictureProperties.Builder picProp, Node extNode) {
		boolean isPicProp = false;
		// Treats the first child of each a:ext as a14:imgProps, then descends through imgLayer and
		// imgEffect to brightnessContrast.
		Node imgPropNode = extNode.getFirstChild();
		//a14:imgProps
		NodeList chNodes = imgPropNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;
			if(nodeName.equals("imgLayer")) {//a14:imgLayer
				boolean _isPicProp = this.populateImageLayer(picProp, chNode);
				if(_isPicProp) {
					isPicProp = true;
				}
			}
		}
		return isPicProp;
	}
	private boolean populateImageLayer(PictureProperties.Builder picProp, Node imgLayerNode) {
		boolean isPicProp = false;
		NodeList chNodes = imgLayerNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;
			if(nodeName.equals("imgEffect")) {//a14:imgEffect
				boolean _isPicProp = this.populateImageEffect(picProp, chNode);
				if(_isPicProp) {
					isPicProp = true;
				}
			}
		}
		return isPicProp;
	}
	private boolean populateImageEffect(PictureProperties.Builder picProp, Node imgEffectNode) {
		boolean isPicProp = false;
		NodeList chNodes = imgEffectNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;
			if(nodeName.equals("brightnessContrast")) {//a14:brightnessContrast
				// brightnessContrast carries bright and contrast attributes just like a:lum, so
				// the same parser writes them into Luminance.
				boolean _isPicProp = this.populateLuminanceProp(picProp, chNode);
				if(_isPicProp) {
					isPicProp = true;
				}
			}
		}
		return isPicProp;
	}
	private void populateRecolorProp(PictureProperties.Builder picProp, Node recolorNode, Map presProps) throws Exception {
		//a:duotone
		PictureProperties.ColorMode.Builder clrMode = PictureProperties.ColorMode.newBuilder();
		//Two children
		NodeList chNodes = recolorNode.getChildNodes();
		// Each child of the duotone is converted by the colour importer and appended in document
		// order.
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode, presProps);
			clrMode.addDuotone(color);
		}
		// Needs at least two converted colours. checkIfSepiaMode decides from the first two
		// whether the pair is stored as SEPIA or as a plain DUOTONE.
		boolean isSepia = PPTXUtil.checkIfSepiaMode(clrMode.getDuotone(0), clrMode.getDuotone(1));
		if(isSepia) {
			clrMode.setMode(PictureProperties.ColorMode.Mode.SEPIA);
		} else {
			clrMode.setMode(PictureProperties.ColorMode.Mode.DUOTONE);
		}
		picProp.setColorMode(clrMode);
	}
	private boolean populateLuminanceProp(PictureProperties.Builder picProp, Node lumNode) {
		// Luminance is attached whenever the node has an attribute map, but the result is true
		// only if bright or contrast was read. For example, bright="20000" gives 0.2 and
		// contrast="-10000" gives -0.1.
		boolean isPicProp = false;
		NamedNodeMap map = lumNode.getAttributes();
		if(map != null) {
			PictureProperties.Luminance.Builder lum = PictureProperties.Luminance.newBuilder();
			Node attrNode = map.getNamedItem("bright");
			if(attrNode != null) {
				float bright = PPTXUtil.getPercentorFloatValue(attrNode.getNodeValue()) / 1000 / 100;
				lum.setBrightness(bright);
				isPicProp = true;
			}
			attrNode = map.getNamedItem("contrast");
			if(attrNode != null) {
				float contrast = PPTXUtil.getPercentorFloatValue(attrNode.getNodeValue()) / 1000 / 100;
				lum.setContrast(contrast);
				isPicProp = true;
			}
			picProp.setLuminance(lum);
		}
		return isPicProp;
	}
	private void populateBiLevelProp(PictureProperties.Builder picProp, Node biLevelNode) {
		// Stores BILEVEL with threshold thresh divided by 100000, so thresh="50000" gives 0.5. The
		// colour mode is set only when the node has an attribute map.
		PictureProperties.ColorMode.Builder clrMode = PictureProperties.ColorMode.newBuilder();
		clrMode.setMode(PictureProperties.ColorMode.Mode.BILEVEL);
		
		//ST_Percentage
		NamedNodeMap map = biLevelNode.getAttributes();
		if(map != null) {
			for(int j = 0, len = map.getLength(); j < len; j++) {
				Node attrNode = map.item(j);
				String name = attrNode.getLocalName();
				String value = attrNode.getNodeValue();
				if(name.equals("thresh")) {
					float bilevel = PPTXUtil.getPercentorFloatValue(value) / 1000 / 100;
					clrMode.setBilevel(bilevel);
				}
			}
			picProp.setColorMode(clrMode);
		}
	}
	private void populateFillOverlayProp(PictureProperties.Builder picProp, Node fillOverlayNode) {
		//TODO where to set..?
		//defaults to STBlendMode.Multiply
		//p:fillOverlay
		NamedNodeMap map = fillOverlayNode.getAttributes();
		if(map != null) {
			map.getNamedItem("blend");
		}
		NodeList chNodes = fillOverlayNode.getChildNodes();
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
		}
	}
	private void populateColorChangeProp(PictureProperties.Builder picProp, Node clrChangeNode, Map presProps) throws Exception {
		//TODO where to set..?
		boolean useAlpha = false;
		//a:clrRepl
		NamedNodeMap map = clrChangeNode.getAttributes();
		if(map != null) {
			Node attrNode = map.getNamedItem("useA");
			if(attrNode != null) {
				useAlpha = attrNode.getNodeValue().equals("1");
			}
		}
		ColorProtos.Color.Builder from = null;
		ColorProtos.Color.Builder to = null;
		//Two base colors
		NodeList chNodes = clrChangeNode.getChildNodes();
		// A ColorChange is created only when the node has child nodes. Each clrFrom or clrTo takes
		// the colour of its own first child through the colour importer. Without children, picProp
		// keeps whatever colour change it already had.
		PictureProperties.ColorChange.Builder clrChange = null;
		if(chNodes.getLength() > 0) {
			clrChange = PictureProperties.ColorChange.newBuilder();
		}
		for(int j = 0, len = chNodes.getLength(); j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if(nodeName == null)
				continue;
			if(nodeName.equals("clrFrom")) {//a:clrFrom
				from = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode.getFirstChild(), presProps);
				clrChange.setFrom(from);
			} else if(nodeName.equals("clrTo")) {//a:clrTo				
				to = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode.getFirstChild(), presProps);
				clrChange.setTo(to);
			}
		}  
		if(clrChange != null) {
			picProp.setColorChange(clrChange);
		}
	}
	private void populateHSLProp(PictureProperties.Builder picProp, Node fillOverlayNode) {
		//TODO where to set..?
		NamedNodeMap map = fillOverlayNode.getAttributes();
		if(map != null) {
			for(int j = 0, len = map.getLength(); j < len; j++) {
				Node attrNode = map.item(j);
				String name = attrNode.getLocalName();
				String value = attrNode.getNodeValue();
			}
		}
	}
	private boolean populateTintEffectProp(PictureProperties.Builder picProp, Node tintNode) {
		//TODO where to set..?
		boolean isPicProp = false;
		// Reports true whenever the tint element carries at least one attribute.
		NamedNodeMap map = tintNode.getAttributes();
		if(map != null) {
			int len = map.getLength();
			if(len > 0) {
				isPicProp = true;
			}
			for(int j = 0; j < len; j++) {
				Node attrNode = map.item(j);
				String name = attrNode.getLocalName();
				String value = attrNode.getNodeValue();
			}
		}
		return isPicProp;
	}
	/**
	 * Bullet pictures get a random UUID id and the USERDEFINED type before populateImage runs, so
	 * any relationship appended to picRels carries that id. The r:link path replaces the type with
	 * EXTERNAL.
	 */
	public PictureValue.Builder getPictureBullet(Node blipNode, Map presProps) throws Exception {
		PictureValue.Builder picVal = PictureValue.newBuilder();
		String uniqueID = UUID.randomUUID().toString();
		picVal.setId(uniqueID);
		picVal.setType(PictureType.USERDEFINED);
		populateImage(picVal, blipNode, presProps);
		return picVal;
	}
}
