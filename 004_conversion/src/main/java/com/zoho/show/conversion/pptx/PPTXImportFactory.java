/*
 * Hands out the importer objects for each part of a PPTX conversion, from colours, fills and text
 * portions to slides, charts, tables, notes and comments. The factory itself is a lazily created
 * singleton reached through getInstance. Every getter builds a new importer on each call, so no
 * importer instance is shared between callers through this class.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.show.conversion.pptx.animate.PPTXAnimationImporter;
import com.zoho.show.conversion.pptx.animate.PPTXTransitionImporter;
import com.zoho.show.conversion.pptx.connector.PPTXShapeConnectorImporter;
import com.zoho.show.conversion.pptx.fill.PPTXColorImporter;
import com.zoho.show.conversion.pptx.fill.PPTXFillImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartAsPicture;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartStyleImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXGraphicFrameImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXTableImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXTableStyleImporter;
import com.zoho.show.conversion.pptx.groupshape.PPTXGroupShapeImporter;
import com.zoho.show.conversion.pptx.picture.PPTXPictureImporter;
import com.zoho.show.conversion.pptx.picture.PPTXPicturePropsImporter;
import com.zoho.show.conversion.pptx.shape.PPTXCustomShapeImporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapeImporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.storke.PPTXStrokeImporter;
import com.zoho.show.conversion.pptx.textbody.PPTXParagraphImporter;
import com.zoho.show.conversion.pptx.textbody.PPTXPortionImporter;
import com.zoho.show.conversion.pptx.textbody.PPTXTextBodyPropImporter;

public class PPTXImportFactory
{
	/**
	 * Holds the single instance and stays null until the first getInstance call.
	 */
	private static PPTXImportFactory fact = null;

	/**
	 * Creates the factory on first use and returns that same object on every later call.
	 */
	public static PPTXImportFactory getInstance()
	{
		if (fact == null)
		{
			fact = new PPTXImportFactory();
		}
		return fact;
	}

	/**
	 * Guards initialize so that it runs at most once per instance. The constructor is private and
	 * is called only from getInstance, so that means once for the shared factory.
	 */
	boolean isInitialized = false;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private PPTXImportFactory()
	{
		if (!isInitialized)
		{
			isInitialized = true;
			this.initialize();
		}
	}

	/**
	 * Hook for one-time setup. Its body is empty, so no getter depends on any prior setup.
	 */
	private void initialize()
	{
		// nothing to initialise
	}
	
	/**
	 * Each getter here returns a newly constructed importer, so a caller may keep state in the
	 * returned object without affecting other callers.
	 */
	public PPTXColorImporter getColorImporter()
	{
		return new PPTXColorImporter();
	}

	public PPTXFillImporter getFillImporter()
	{
		return new PPTXFillImporter();
	}

	public PPTXStrokeImporter getStrokeImporter()
	{
		return new PPTXStrokeImporter();
	}

	public PPTXFontImporter getFontImporter()
	{
		return new PPTXFontImporter();
	}

	public PPTXTextBodyPropImporter getTextBodyPropImporter()
	{
		return new PPTXTextBodyPropImporter();
	}

	public PPTXParagraphImporter getParagraphImporter()
	{
		return new PPTXParagraphImporter();
	}

	public PPTXPortionImporter getPortionImporter()
	{
		return new PPTXPortionImporter();
	}

	/**
	 * The returned importer has no fields besides its logger and resolves links against the
	 * presProps map passed to getHyperLinkProp, so one instance can be reused for many link
	 * elements.
	 */
	public PPTXHyperLinkImporter getLinkImporter()
	{
		return new PPTXHyperLinkImporter();
	}

	public PPTXShapePropsImporter getShapePropsImporter()
	{
		return new PPTXShapePropsImporter();
	}

	public PPTXGeneralPropsImporter getGeneralPropsImporter()
	{
		return new PPTXGeneralPropsImporter();
	}
	
	public PPTXShapeImporter getShapeImporter()
	{
		return new PPTXShapeImporter();
	}
	
	public PPTXCustomShapeImporter getCustomShapeImporter()
	{
		return new PPTXCustomShapeImporter();
	}
	
	public PPTXPictureImporter getPictureImporter()
	{
		return new PPTXPictureImporter();
	}

	public PPTXPicturePropsImporter getPicturePropsImporter()
	{
		return new PPTXPicturePropsImporter();
	}

	public PPTXGroupShapeImporter getGroupShapeImporter() 
	{
		return new PPTXGroupShapeImporter();
	}

	public PPTXShapeConnectorImporter getShapeConnectorImporter() 
	{
		return new PPTXShapeConnectorImporter();
	}

	public PPTXGraphicFrameImporter getGraphicFrameImporter() 
	{
		return new PPTXGraphicFrameImporter();
	}

	public PPTXSlideImporter getSlideImporter() 
	{
		return new PPTXSlideImporter();
	}

	public PPTXSlideMasterImporter getSlideMasterImporter()
	{
		return new PPTXSlideMasterImporter();
	}

	public PPTXTransitionImporter getTransitionImporter() 
	{
		return new PPTXTransitionImporter();
	}
	
	public PPTXAnimationImporter getAnimationImporter()
	{
		return new PPTXAnimationImporter();
	}

	public PPTXThemeImporter getThemeImporter() 
	{
		return new PPTXThemeImporter();
	}

	public PPTXMainPresImporter getMainPresImporter() 
	{
		return new PPTXMainPresImporter();
	}

	public PPTXPresPropImporter getPresPropImporter() 
	{
		return new PPTXPresPropImporter();
	}

	public PPTXChartImporter getChartImporter() 
	{
		return new PPTXChartImporter();
	}

	public PPTXChartAsPicture getChartAsPictureConvertor() 
	{
		return new PPTXChartAsPicture();
	}

	public PPTXChartStyleImporter getChartStyleImporter() 
	{
		return new PPTXChartStyleImporter();
	}

	public PPTXTagsImporter getTagsImporter() 
	{
		return new PPTXTagsImporter();
	}

	public PPTXTableImporter getTableImporter() 
	{
		return new PPTXTableImporter();
	}

	public PPTXTableStyleImporter getTableStyleImporter() 
	{
		return new PPTXTableStyleImporter();
	}

	public PPTXSmartArtImporter getSmartArtImporter() 
	{
		return new PPTXSmartArtImporter();
	}

	public PPTXCorePropImporter getCorePropsImporter() 
	{
		return new PPTXCorePropImporter();
	}

	public PPTXAppPropImporter getAppPropsImporter() 
	{
		return new PPTXAppPropImporter();
	}

	public PPTXNotesImporter getNotesImporter() 
	{
		return new PPTXNotesImporter();
	}

	public PPTXCommentImporter getCommentsImporter() 
	{
		return new PPTXCommentImporter();
	}

}
