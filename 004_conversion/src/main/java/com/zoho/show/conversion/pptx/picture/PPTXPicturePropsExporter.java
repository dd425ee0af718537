/*
 * Writes a picture's image reference and effect settings into PPTX DrawingML XML nodes.
 * exportPicture builds the a:blip element: it picks an r:embed or r:link relationship id from the
 * picture value's id, type, URL or relId, and records the id in the shared "pptxImageIds" set.
 * addPictureProps then appends effect children (alpha, color mode, color change, luminance) under
 * a parent node that the caller passes in. presProps is a map shared across the export, and the
 * methods read their relationship maps and id set from it.
 */
package com.zoho.show.conversion.pptx.picture;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.sas.container.AppResources;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.PicturePropertiesProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXPicturePropsExporter {
	
	public Logger logger = Logger.getLogger(PPTXPicturePropsExporter.class.getName());

	public Node exportPicture(Document doc, Node parentNode, PictureValueProtos.PictureValue picVal, Map presProps) {
		
		// Precondition: presProps must hold this map, keyed by picture value id. Without it, the
		// lookup below fails.
		Map imageRelsMap = (Map) presProps.get("imageRelsMap");
		
		Node blipNode = null;
		
		Map<String, String> attribs = new HashMap<String, String>();
		
		String id = picVal.getId();
		PictureValueProtos.PictureValue.PictureType type = picVal.getType();

		String relId = null;
		
		// A known image gets r:embed first. An EXTERNAL value with a URL then also adds r:link, so
		// both attributes can appear. A TEXTURE value with a relId replaces the r:embed value with
		// the texture's relationship.
		String imageName = (String) imageRelsMap.get(id);
		if (imageName != null) {

			relId = PPTXUtil.getImageRelId(imageName, presProps);
			
			attribs.put("r:embed", relId);			// NO I18N
		}
		
		if ((type == PictureValueProtos.PictureValue.PictureType.EXTERNAL) && picVal.hasUrl()) {

			String picUrl = picVal.getUrl();
			relId = PPTXUtil.addImageRel(picUrl, "External", presProps);
			
			attribs.put("r:link", relId);			// NO I18N
		}
		else if ((type == PictureValueProtos.PictureValue.PictureType.TEXTURE) && picVal.hasRelId()) {
			
			String picUrl = picVal.getRelId();
			relId = addTextureImage(picUrl, id, presProps);
			
			attribs.put("r:embed", relId);			// NO I18N
		}
		
		// If no case matched, attribs is empty and the a:blip is written with no relationship
		// attribute.
		blipNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:blip", attribs);		// NO I18N
		attribs.clear();
		
		if (picVal.hasPictureName()) {
			
			picVal.getPictureName();
		}
		
		// The id is recorded on every call, even when the blip got no relationship attribute.
		// Re-adding an id already in the set has no effect.
		Set pptxImageIds = (Set) presProps.get("pptxImageIds");
		pptxImageIds.add(id);
		
		return blipNode;
	}
	
	/**
	 * Texture images are cached by their relative path in textureImagesMap, so a path that is
	 * already known reuses its relationship. Otherwise the path is prefixed with the
	 * app.contextPath property and passed, with the map and the path as key, to addStaticImage.
	 */
	private String addTextureImage(String picUrl, String id, Map presProps) {
		
		Map textureImagesMap = (Map) presProps.get("textureImagesMap");
		
		String imageName = (String) textureImagesMap.get(picUrl);
		if(imageName != null)
		{
			return PPTXUtil.getImageRelId(imageName, presProps);
		}
		
		String imageUrl = AppResources.getProperty("app.contextPath") + picUrl;
		return PPTXUtil.addStaticImage(imageUrl, id, presProps, textureImagesMap, picUrl);
	}
	
	/**
	 * Children are appended in this fixed order: alphaModFix, the color-mode element, clrChange,
	 * then lum.
	 */
	public void addPictureProps(Document doc, Node parentNode, PicturePropertiesProtos.PictureProperties props) {
		
		if (props.hasAlpha()) {
			
			// Add alpha transparency
			addTransparency(doc, parentNode, props);
		}
		
		if (props.hasColorMode()) {
			
			PicturePropertiesProtos.PictureProperties.ColorMode clrMode = props.getColorMode();
			PicturePropertiesProtos.PictureProperties.ColorMode.Mode mode = clrMode.getMode();
			
			// DUOTONE and SEPIA share one writer. With no duotone colors stored, that writer falls
			// back to a black plus sepia pair.
			if (mode == PicturePropertiesProtos.PictureProperties.ColorMode.Mode.DUOTONE) {
				
				addDuotone(doc, parentNode, clrMode);
			}
			else if (mode == PicturePropertiesProtos.PictureProperties.ColorMode.Mode.SEPIA) {
				
				addDuotone(doc, parentNode, clrMode);
			}
			else if (mode == PicturePropertiesProtos.PictureProperties.ColorMode.Mode.BILEVEL) {
				
				addBiLevel(doc, parentNode, clrMode);
			}
			else if (mode == PicturePropertiesProtos.PictureProperties.ColorMode.Mode.GRAYSCALE) {
				
				XMLNodeUtil.addChildNode(doc, parentNode, "a:grayscl", null);
			}
		}
		
		if (props.hasColorChange()) {

			addColorChange(doc, parentNode, props.getColorChange());
		}
		
		if (props.hasLuminance()) {

			// Picture Brightness/Contrast, last: it ends the blip with its a:extLst
			addPictureLuminance(doc, parentNode, props.getLuminance());
		}

	}

	private void addTransparency(Document doc, Node parentNode, PicturePropertiesProtos.PictureProperties props) {
		
		Map attribs = new HashMap();
		
		float transparency = props.getAlpha();
		
		// The result is the opaque share in thousandths of a percent, truncated to an int.
		// Example: alpha 0.25 gives (1 - 0.25) * 100000 = 75000.
		String alpha = String.valueOf( (int) ((1 - transparency) * 100 * 1000));		// NO I18N
		
		attribs.put("amt", alpha);																							// NO I18N
		
		XMLNodeUtil.addChildNode(doc, parentNode, "a:alphaModFix", attribs);												// NO I18N
		attribs.clear();
	}
	
	private void addColorChange(Document doc, Node parentNode, PicturePropertiesProtos.PictureProperties.ColorChange change) {
		
		Map attribs = new HashMap();
		
		// The same empty attribs map is reused for all three nodes and is never filled, so
		// clrChange, clrFrom and clrTo carry no attributes.
		Node changeNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:clrChange", attribs);	// NO I18N
		
		Node fromNode = XMLNodeUtil.addChildNode(doc, changeNode, "a:clrFrom", attribs);				// NO I18N
		ColorProtos.Color from = change.getFrom();
		PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, fromNode, from, null);
		
		Node toNode = XMLNodeUtil.addChildNode(doc, changeNode, "a:clrTo", attribs);					// NO I18N
		ColorProtos.Color to = change.getTo();
		PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, toNode, to, null);
	}
	
	private void addPictureLuminance(Document doc, Node parentNode, PicturePropertiesProtos.PictureProperties.Luminance lum) {
		
		Map attribs = new HashMap();
		
		if (lum.hasBrightness()) {
			
			// Fractions are scaled to thousandths of a percent and rounded. Example: brightness
			// 0.2 gives 20000 and contrast -0.15 gives -15000. An absent field simply leaves its
			// attribute out.
			String bright = String.valueOf(Math.round(lum.getBrightness() * 1000 * 100));		// NO I18N
			attribs.put("bright", bright);													// NO I18N
		}
		
		if (lum.hasContrast()) {

			String contrast = String.valueOf(Math.round(lum.getContrast() * 1000 * 100));		// NO I18N
			attribs.put("contrast", contrast);													// NO I18N
		}
		
		XMLNodeUtil.addChildNode(doc, parentNode, "a:lum", attribs);
		attribs.clear();
		
		addExtPictureLuminance(doc, parentNode, lum);
	}

	/**
	 * The extLst is appended as a sibling right after a:lum. It holds two a:ext entries:
	 * a14:brightnessContrast, nested as imgProps, imgLayer, imgEffect, and a14:useLocalDpi with
	 * val 0.
	 */
	private void addExtPictureLuminance(Document doc, Node parentNode, PicturePropertiesProtos.PictureProperties.Luminance lum) {

		Map attribs = new HashMap();

		// Picture.Luminance Extended formats for bright and contast
		Node extLstNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:extLst", attribs);			// NO I18N
		
		// Each ext uri is a fresh random GUID, uppercased and wrapped in braces, so repeated
		// exports of the same picture differ here.
		attribs.put("uri", "{" + UUID.randomUUID().toString().toUpperCase() + "}");	// NO I18N
		
		Node extNode = XMLNodeUtil.addChildNode(doc, extLstNode, "a:ext", attribs);					// NO I18N
		attribs.clear();
		
		attribs.put("xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main");			// NO I18N
		
		Node imgPropsNode = XMLNodeUtil.addChildNode(doc, extNode, "a14:imgProps", attribs);		// NO I18N
		attribs.clear();

		Node imgLayerNode = XMLNodeUtil.addChildNode(doc, imgPropsNode, "a14:imgLayer", attribs);	// NO I18N
		attribs.clear();
		
		Node imgEffectNode = XMLNodeUtil.addChildNode(doc, imgLayerNode, "a14:imgEffect", attribs);	// NO I18N
		attribs.clear();
		
		if (lum.hasBrightness()) {
			
			String bright = String.valueOf(Math.round(lum.getBrightness() * 1000 * 100));		// NO I18N
			attribs.put("bright", bright);														// NO I18N
		}

		if (lum.hasContrast()) {

			String contrast = String.valueOf(Math.round(lum.getContrast() * 1000 * 100));		// NO I18N
			attribs.put("contrast", contrast);													// NO I18N
		}
		
		// This repeats the same bright and contrast numbers as the a:lum element written just
		// before.
		XMLNodeUtil.addChildNode(doc, imgEffectNode, "a14:brightnessContrast", attribs);			// NO I18N
		attribs.clear();

		attribs.put("uri", "{" + UUID.randomUUID().toString().toUpperCase() + "}");	// NO I18N
		
		extNode = XMLNodeUtil.addChildNode(doc, extLstNode, "a:ext", attribs);						// NO I18N
		attribs.clear();
		
		attribs.put("xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main");			// NO I18N
		attribs.put("val", "0");			// NO I18N
		
		XMLNodeUtil.addChildNode(doc, extNode, "a14:useLocalDpi", attribs);	// NO I18N
		attribs.clear();
	}
	
	private void addDuotone(Document doc, Node parentNode, PicturePropertiesProtos.PictureProperties.ColorMode clrMode) {

		// The duotone element is created first, and each color is exported into it as a child, in
		// list order.
		Node duotoneNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:duotone", null);	// NO I18N
		
		List<ColorProtos.Color> colorsList = clrMode.getDuotoneList();
		
		int size = colorsList.size();
		
		// An empty duotone list uses the default pair: black (0, 0, 0) followed by the sepia color
		// from ConversionProtoUtil.
		if(size > 0)
		{
			for(int j = 0; j < size; j++)
			{
				ColorProtos.Color color = colorsList.get(j);
				PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, duotoneNode, color, null);
			}
		}
		else {
			
			ColorProtos.Color.Builder color1 = ProtoUtil.getColorProto(0, 0, 0);
			PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, duotoneNode, color1.build(), null);
			ColorProtos.Color.Builder color2 = ConversionProtoUtil.getSepiaColorProto();
			PPTXConverterFactory.getInstance().getColorExporter().exportColor(doc, duotoneNode, color2.build(), null);
		}
	}
	
	private void addBiLevel(Document doc, Node parentNode, PicturePropertiesProtos.PictureProperties.ColorMode clrMode) {
		
		Map attribs = new HashMap();
		
		// The default threshold is 50000, the same units as above. A stored bilevel of 0.7 becomes
		// 70000.
		String biLevel = "50000";
		
		if (clrMode.hasBilevel()) {
			
			biLevel =  String.valueOf(Math.round(clrMode.getBilevel() * 1000 * 100));		// NO I18N
		}
			
		attribs.put("thresh", biLevel);																// NO I18N
		
		XMLNodeUtil.addChildNode(doc, parentNode, "a:biLevel", attribs);						// NO I18N
		attribs.clear();
	}

}
