package com.zoho.show.conversion.pptx.picture;

import Show.Fields;

import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPictureDrawingPropsProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.OffsetProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PicturePropertiesProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a Picture proto from a p:pic element. It reads the non-visual props, the shape props and
 * the blip fill, and generates a picture value when none is found.
 */
public class PPTXPictureImporter {
		
	public Logger logger = Logger.getLogger(PPTXPictureImporter.class.getName());

	String custDataLstPath = "p:nvPr/p:custDataLst";		// NO I18N
	String spIdPath = "@id";								// NO I18N
	
	XPathExpression custDataLstExpr = null;
	XPathExpression spIdExpr = null;
	XPath xpath = null;
	
	/**
	 * The XPath expressions are compiled once per instance. If compiling fails, the error is only
	 * logged and both expression fields stay null.
	 */
	public PPTXPictureImporter() {
		try {
			xpath = XMLNodeUtil.getXPath(); 
			custDataLstExpr = xpath.compile(custDataLstPath);
			spIdExpr = xpath.compile(spIdPath);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while init xpath for PPTXPictureImporter {0}", new String[]{IOUtil.getExceptionAsString(e)});	// NO I18N
		}
	}
	
	/**
	 * Processes "pic" entry in shapes element. 
	 * 
	 * Sample Entry Format:
	 * 
	 * 		<p:pic>
				<p:nvPicPr>
					<p:cNvPr id="4" name="Picture 8" descr="Landscape">
						<a:extLst>
							<a:ext uri="{FF2B5EF4-FFF2-40B4-BE49-F238E27FC236}">
								<a16:creationId xmlns:a16="http://schemas.microsoft.com/office/drawing/2014/main" id="{F9006D6A-061B-49CA-A82A-F0BDABA0EBA9}"/>
							</a:ext>
						</a:extLst>
					</p:cNvPr>
					<p:cNvPicPr>
						<a:picLocks noGrp="1" noChangeAspect="1"/>
					</p:cNvPicPr>
					<p:nvPr>
						<p:ph idx="1"/>
						<p:custDataLst>
							<p:custData r:id="rId1"/>
						</p:custDataLst>
					</p:nvPr>
				</p:nvPicPr>
				<p:blipFill rotWithShape="1">
					<a:blip r:embed="rId2">
						<a:extLst>
							<a:ext uri="{28A0092B-C50C-407E-A947-70E740481C1C}">
								<a14:useLocalDpi xmlns:a14="http://schemas.microsoft.com/office/drawing/2010/main" val="0"/>
							</a:ext>
						</a:extLst>
					</a:blip>
					<a:srcRect t="14306" b="28386"/>
					<a:stretch/>
				</p:blipFill>
				<p:spPr>
					<a:xfrm>
						<a:off x="4" y="1400364"/>
						<a:ext cx="10240691" cy="4057236"/>
					</a:xfrm>
				</p:spPr>
			</p:pic>
	 * 
	 *
	 */
	
	/**
	 * 
	 * @param picNode
	 * @param layout
	 * @param slideType
	 * @param presProps
	 * @throws Exception
	 */
	public PictureProtos.Picture.Builder importPicture(Node picNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		
		PictureProtos.Picture.Builder pic = PictureProtos.Picture.newBuilder();
		
		NonVisualPicturePropsProtos.NonVisualPictureProps.Builder nvPicProps = null;
		
		NodeList chNodes = picNode.getChildNodes();
		int len = chNodes.getLength();
	
		// Children are handled in document order. nvPicPr must be read before spPr, because the
		// geometry defaults in the spPr branch use the nvPicProps it sets.
		for(int j = 0; j < len; j++)
		{
			Node chNode = chNodes.item(j);
			// Matching is on the local name, so any namespace prefix is accepted.
			String nodeName = chNode.getLocalName();
			if (nodeName == null) {
				continue;
			}
			
			if (nodeName.equals("nvPicPr")) {
				
				nvPicProps = getNonVisualPictureProp(pic, chNode, layout, slideType, presProps);
				pic.setNvOProps(nvPicProps);
			}
			else if (nodeName.equals("spPr")) {
				
				PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(chNode, presProps);
				
				// A rectangle geometry is set only when spPr gave none. On a master this always
				// happens. On a layout or slide it happens when the picture is not a placeholder,
				// or when its placeholder relId is not in the parent level's list. If nvPicProps
				// is null or has no nvProps, layout and slide pictures are left without geometry.
				if ((slideType == SlideTypeProtos.SlideType.MASTER) && !props.hasGeom()) {

					// In master, picture geom defaults to rectangle
					props.setGeom(getDefaultGeom());
				}
				else if ((slideType == SlideTypeProtos.SlideType.LAYOUT) && !props.hasGeom()) {

					if ((nvPicProps != null) && nvPicProps.hasNvProps()) {
						
						if (nvPicProps.getNvProps().hasPlaceHolder()) {
							
							// While a layout is imported, presProps must hold the master's
							// placeholder relIds under "masterPlaceHolders".
							List<String> masterPlaceHolders = (List<String>) presProps.get("masterPlaceHolders");	// NO I18N
							if (!masterPlaceHolders.contains(nvPicProps.getNvProps().getPlaceHolder().getRelId())) {
								
								props.setGeom(getDefaultGeom());
							}
						}
						else {
							
							props.setGeom(getDefaultGeom());
						}
					}
				}
				else if ((slideType == SlideTypeProtos.SlideType.SLIDE) && !props.hasGeom()) {

					if ((nvPicProps != null) && nvPicProps.hasNvProps()) {
						
						if (nvPicProps.getNvProps().hasPlaceHolder()) {
							
							// While a slide is imported, presProps must hold the layout's
							// placeholder relIds under "layoutPlaceHolders".
							List<String> layoutPlaceHolders = (List<String>) presProps.get("layoutPlaceHolders");	// NO I18N
							if (!layoutPlaceHolders.contains(nvPicProps.getNvProps().getPlaceHolder().getRelId())) {
								
								props.setGeom(getDefaultGeom());
							}
						}
						else {
							
							props.setGeom(getDefaultGeom());
						}
					}
				}
				pic.setProps(props);
			}
			else if (nodeName.equals("blipFill")) {
				
				// A failing blipFill is logged and skipped so the rest of the picture still
				// imports. The value fallback after the loop then supplies a picture value.
				try {
					populatePicFill(pic, chNode, presProps);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception while importing blipFill {0}", new String[]{IOUtil.getExceptionAsString(e)});
				}
			}
		}
		
		// Every returned picture carries a value. If none was set, it gets a random UUID id and
		// type USERDEFINED.
		if (!pic.hasValue()) {
			
			PictureValueProtos.PictureValue.Builder pictureValue = PictureValueProtos.PictureValue.newBuilder();
			setDefaultPicValues(pic, pictureValue, null);
		}
		
		return pic;
	}

	/**
	 * Function used to set default picture class values to 'Picture ' or 'PictureFill '.
	 * @param pic - 'Picture' OBj
	 * @param pictureValue - 'PictureValue' Obj
	 * @param picFill - 'PictureFill' Obj
	 */
	public void setDefaultPicValues (PictureProtos.Picture.Builder pic, PictureValueProtos.PictureValue.Builder pictureValue, PictureFillProtos.PictureFill.Builder picFill) {
		pictureValue.setId(UUID.randomUUID().toString());													// NO I18N
		pictureValue.setType(PictureValueProtos.PictureValue.PictureType.USERDEFINED);			// NO I18N
		if(pic != null) {
			pic.setValue(pictureValue);
		}else {
			picFill.setValue(pictureValue);
		}
	}
	
	/**
	 * Returns a default rectangle geom.
	 * 
	 * @return
	 */
	private ShapeGeometryProtos.ShapeGeometry.Builder getDefaultGeom() {

		PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
		preset.setType(Fields.GeometryField.PresetShapeGeometry.RECT);
		
		ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
		shapeGeom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
		shapeGeom.setPreset(preset);
		
		return shapeGeom;
	}

	/**
	 * The fill type is always FRAME. getPictureProp reads blipFillNode into picFill and returns
	 * the picture properties.
	 */
	private void populatePicFill(PictureProtos.Picture.Builder pic, Node blipFillNode, Map presProps) throws Exception {
		
		PictureFillProtos.PictureFill.Builder picFill = PictureFillProtos.PictureFill.newBuilder();
		PictureFillProtos.PictureFill.PictureFillType.Builder picType = PictureFillProtos.PictureFill.PictureFillType.newBuilder();								// Create Fill Type
		
		picType.setType(PictureFillProtos.PictureFill.PictureFillType.FillPictureAs.FRAME);									// setting Fill Type as Frame
		
		picFill.setType(picType);
		PicturePropertiesProtos.PictureProperties.Builder picProp = PPTXImportFactory.getInstance().getPicturePropsImporter().getPictureProp(picFill, blipFillNode, presProps);
	
		PictureValueProtos.PictureValue.Builder picVal = picFill.getValueBuilder();
		
		// With no fill value, the default value goes on the picture itself, not on picFill.
		if(!picFill.hasValue())
		{
			PictureValueProtos.PictureValue.Builder pictureValue = PictureValueProtos.PictureValue.newBuilder();
			setDefaultPicValues(pic, pictureValue, null);
		}
		else
		{
			// A generated id and type fill only the missing fields. An id or type already read
			// from the blip is kept.
			if(!picFill.getValue().hasId())
			{
				picVal.setId(UUID.randomUUID().toString());							// Setting ID for Pic Value
			}
			
			if(!picFill.getValue().hasType())
			{
				picVal.setType(PictureValueProtos.PictureValue.PictureType.USERDEFINED);			// Setting Pic Value type
			}
			pic.setValue(picVal);										// Setting Pic Value at Pic
		}
		
		if(picProp != null)
		{
			pic.setPictureProps(picProp);									// Setting PicProps at Pic
		}		
	
		// The crop comes only from srcRect. With no srcRect, any crop already on pic is left as it
		// is.
		OffsetProtos.Offset.Builder crop = getPictureCrop(blipFillNode);
		
		if(crop != null)
		{
			pic.setCrop(crop);
		}
	}
	
	/**
	 * Processes "blipFill\srcRect" entry in shapes element. 
	 * 
	 * This is also called picture cropping.
	 * 
	 * Sample Entry Format:
	 * 
	 * 		<p:blipFill rotWithShape="1">
				<a:blip r:embed="rId2">
					<a:extLst>
						<a:ext uri="{28A0092B-C50C-407E-A947-70E740481C1C}">
							<a14:useLocalDpi xmlns:a14="http://schemas.microsoft.com/office/drawing/2010/main" val="0"/>
						</a:ext>
					</a:extLst>
				</a:blip>
				<a:srcRect t="14306" b="28386"/>
				<a:stretch/>
			</p:blipFill>
	 * 
	 * 
	 * @param blipFillNode
	 * @return
	 */
	private OffsetProtos.Offset.Builder getPictureCrop(Node blipFillNode) {
		
		NodeList chNodes = blipFillNode.getChildNodes();
		
		int len = chNodes.getLength();
		for(int j = 0; j < len; j++)
		{
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if (nodeName == null) {
				continue;
			}
			
			if (nodeName.equals("srcRect")) {			// NO I18N
			
				OffsetProtos.Offset.Builder crop = PPTXUtil.getOffset(chNode.getAttributes());
				return crop;
			}
		}
		return null;
	}

	/**
	 * Processes "nvPicPr" entry in shapes element. 
	 * 
	 * NonVisual Picture shape processing code. This includes making NonVisualPicturePropObj. 
	 * 
	 * Sample Entry Format:
	 * 
	 * 		<p:nvPicPr>
					<p:cNvPr id="4" name="Picture 8" descr="Landscape">
						<a:extLst>
							<a:ext uri="{FF2B5EF4-FFF2-40B4-BE49-F238E27FC236}">
								<a16:creationId xmlns:a16="http://schemas.microsoft.com/office/drawing/2014/main" id="{F9006D6A-061B-49CA-A82A-F0BDABA0EBA9}"/>
							</a:ext>
						</a:extLst>
					</p:cNvPr>
					<p:cNvPicPr>
						<a:picLocks noGrp="1" noChangeAspect="1"/>
					</p:cNvPicPr>
					<p:nvPr>
						<p:ph idx="1"/>
						<p:custDataLst>
							<p:custData r:id="rId1"/>
						</p:custDataLst>
					</p:nvPr>
				</p:nvPicPr>
	 * 
	 *
	 * @param pic
	 * @param nvPicPrNode
	 * @param layout 
	 * @param slideType 
	 * @return
	 * @throws Exception 
	 */
	private NonVisualPicturePropsProtos.NonVisualPictureProps.Builder getNonVisualPictureProp(PictureProtos.Picture.Builder pic, Node nvPicPrNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		
		NonVisualPicturePropsProtos.NonVisualPictureProps.Builder nvPicProps = null;
		
		NodeList chNodes = nvPicPrNode.getChildNodes();
		int len = chNodes.getLength();
		
		if (len > 0) {
		
			nvPicProps = NonVisualPicturePropsProtos.NonVisualPictureProps.newBuilder();
			
			// Processing of custom data entries
			Node custDataLstNode = (Node) custDataLstExpr.evaluate(nvPicPrNode, XPathConstants.NODE);
			if (custDataLstNode != null) {
				
				spPropsImporter.populateCustomDatas(custDataLstNode, presProps);
			}
		}
		
		NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = null;
		
		String spId = null;
		for(int j = 0; j < len; j++)
		{
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if (nodeName == null) {
				continue;
			}
			
			if (nodeName.equals("cNvPr")) {							// NO I18N
				
				// The cNvPr id attribute (for example "4") is kept for getShapeId in the nvPr
				// branch. cNvPr therefore has to come before nvPr, which is the schema order.
				spId = (String) spIdExpr.evaluate(chNode, XPathConstants.STRING);
				
				nvDrawPr = spPropsImporter.getNonVisualDrawingProps(chNode, presProps);
			}
			else if (nodeName.equals("cNvPicPr")) {


				NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.Builder nvPicDrawProps = getNonVisualPictureDrawingProp(chNode, presProps);
				
				if (nvPicDrawProps != null) {
					
					nvPicProps.setNvODProps(nvPicDrawProps);
				}
			}
			else if (nodeName.equals("nvPr")) {						// NO I18N
				
				// The resolved id is put into presProps under "shapeNvDrawId". It also replaces
				// the id on the drawing props read from cNvPr.
				String uniqueID = spPropsImporter.getShapeId(chNode, layout, slideType, spId, presProps);

				presProps.put("shapeNvDrawId", uniqueID);
				
				nvDrawPr.setId(uniqueID);
				
				NonVisualPropsProtos.NonVisualProps.Builder nvProps = spPropsImporter.getNonVisualProps(chNode, layout, slideType, presProps);
				nvPicProps.setNvProps(nvProps);
            	
                // Comments are tied to the shape using both the resolved id and the original cNvPr
                // id.
                PPTXUtil.setCommentToShape(nvProps, uniqueID, spId, presProps);
			}
		}
		
		// The drawing props are set only when a cNvPr child was present.
		if (nvDrawPr != null) {
			
			nvPicProps.setNvDProps(nvDrawPr);
		}
		return nvPicProps;
	}
	
	/**
	 * Processes "cNvPicPr" entry in shapes element. 
	 * 
	 * Sample entry Format:
	 * 
	 * 		<p:cNvPicPr>
					<a:picLocks noGrp="1" noChangeAspect="1"/>
				</p:cNvPicPr>
	 * 
	 * 
	 * @param cNvPicPrNode
	 * @param presProps
	 * @return
	 */
	private NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.Builder getNonVisualPictureDrawingProp(
			Node cNvPicPrNode, Map presProps) {

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

		NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.Builder nvPicDrawProps = null;
		
		NamedNodeMap map = cNvPicPrNode.getAttributes();
		if (map != null) {
			
			int len = map.getLength();
			for (int j = 0; j < len; j++) {

				Node attrNode = map.item(j);

				attrNode.getLocalName();
				attrNode.getNodeValue();
			}
		}

		NodeList chNodes = cNvPicPrNode.getChildNodes();
		int len = chNodes.getLength();
		
		if (len > 0) {
			
			nvPicDrawProps = NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.newBuilder();
		}
		
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if (nodeName == null) {
				continue;
			}

			if (nodeName.equals("picLocks")) {
				
				LocksProtos.Locks.Builder locks = spPropsImporter.getShapeLocks(chNode, presProps);
				if (locks != null) {
					
					nvPicDrawProps.setLocks(locks);
				}
			}
		}
		
		return nvPicDrawProps;
	}
	
}
