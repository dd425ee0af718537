/*
 * Hands out the PPTX import and export converters from one shared factory, which is created the
 * first time it is asked for. Every getter builds a new converter with its no-argument constructor
 * and keeps no reference to it. The factory therefore holds no converter state, and two calls
 * never return the same object. Code that needs one converter across several steps must keep the
 * returned instance and pass it along itself. Importer getters come first and exporter getters
 * follow; several getter names differ from the class they return.
 */
package com.zoho.show.conversion.pptx.util;

import com.zoho.show.conversion.pptx.PPTXAppPropImporter;
import com.zoho.show.conversion.pptx.PPTXCorePropImporter;
import com.zoho.show.conversion.pptx.PPTXFontExporter;
import com.zoho.show.conversion.pptx.PPTXFontImporter;
import com.zoho.show.conversion.pptx.PPTXHyperLinkExporter;
import com.zoho.show.conversion.pptx.PPTXHyperLinkImporter;
import com.zoho.show.conversion.pptx.PPTXMainPresExporter;
import com.zoho.show.conversion.pptx.PPTXMainPresImporter;
import com.zoho.show.conversion.pptx.PPTXMasterExporter;
import com.zoho.show.conversion.pptx.PPTXNotesExporter;
import com.zoho.show.conversion.pptx.PPTXNotesImporter;
import com.zoho.show.conversion.pptx.PPTXPresPropExporter;
import com.zoho.show.conversion.pptx.PPTXPresPropImporter;
import com.zoho.show.conversion.pptx.PPTXSlideExporter;
import com.zoho.show.conversion.pptx.PPTXSlideImporter;
import com.zoho.show.conversion.pptx.PPTXSlideMasterImporter;
import com.zoho.show.conversion.pptx.PPTXSmartArtImporter;
import com.zoho.show.conversion.pptx.PPTXTagsExporter;
import com.zoho.show.conversion.pptx.PPTXTagsImporter;
import com.zoho.show.conversion.pptx.PPTXThemeExporter;
import com.zoho.show.conversion.pptx.PPTXThemeImporter;
import com.zoho.show.conversion.pptx.animate.PPTXAnimationExporter;
import com.zoho.show.conversion.pptx.animate.PPTXAnimationImporter;
import com.zoho.show.conversion.pptx.animate.PPTXPathImporter;
import com.zoho.show.conversion.pptx.animate.PPTXTransitionExporter;
import com.zoho.show.conversion.pptx.animate.PPTXTransitionImporter;
import com.zoho.show.conversion.pptx.connector.PPTXShapeConnectorExporter;
import com.zoho.show.conversion.pptx.connector.PPTXShapeConnectorImporter;
import com.zoho.show.conversion.pptx.fill.PPTXColorExporter;
import com.zoho.show.conversion.pptx.fill.PPTXColorImporter;
import com.zoho.show.conversion.pptx.fill.PPTXFillExporter;
import com.zoho.show.conversion.pptx.fill.PPTXFillImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartAnimationExporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartAnimationImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartAsPicture;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartColorExporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartExporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartStyleExporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartStyleImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXGraphicFrameExporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXTableExporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXTableImporter;
import com.zoho.show.conversion.pptx.graphicframe.PPTXTableStyleImporter;
import com.zoho.show.conversion.pptx.groupshape.PPTXGroupShapeExporter;
import com.zoho.show.conversion.pptx.groupshape.PPTXGroupShapeImporter;
import com.zoho.show.conversion.pptx.picture.PPTXPictureExporter;
import com.zoho.show.conversion.pptx.picture.PPTXPictureImporter;
import com.zoho.show.conversion.pptx.picture.PPTXPicturePropsExporter;
import com.zoho.show.conversion.pptx.picture.PPTXPicturePropsImporter;
import com.zoho.show.conversion.pptx.shape.PPTXCustomShapeExporter;
import com.zoho.show.conversion.pptx.shape.PPTXCustomShapeImporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapeExporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapeImporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsExporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.storke.PPTXStrokeExporter;
import com.zoho.show.conversion.pptx.storke.PPTXStrokeImporter;
import com.zoho.show.conversion.pptx.textbody.PPTXParagraphExporter;
import com.zoho.show.conversion.pptx.textbody.PPTXParagraphImporter;
import com.zoho.show.conversion.pptx.textbody.PPTXPortionExporter;
import com.zoho.show.conversion.pptx.textbody.PPTXPortionImporter;
import com.zoho.show.conversion.pptx.textbody.PPTXTextBodyPropImporter;

/**
 * The private constructor means instances come only from getInstance. The getters read no field,
 * so the shared instance affects only object identity, not what the converters do.
 */
public  class PPTXConverterFactory {

    /**
     * Holds the shared instance. It is null until the first getInstance call, and nothing in this
     * class resets it afterwards.
     */
    private static PPTXConverterFactory fact = null;

    /**
     * <h1> PPTXConverterFactory instance</h1>
     * <pre>
     *      
     *      gives the shared instance of PPTXConverterFactory, creating it on the first call.
     *          
     * </pre> 
     * 
     * @return PPTXConverterFactory instance
     * 
     */
    public static PPTXConverterFactory getInstance()
    {
        if ( fact == null )
        {
            fact = new PPTXConverterFactory();
        }
        return fact;
    }
    
    /**
     * Instance field set to false before the constructor body runs, so the constructor's branch
     * runs exactly once for each new factory object.
     */
    boolean isInitialized = false;


    /**
     * <h1>PPTXConverterFactory Constructor</h1>
     * <pre>
     *     
     *      call this class through {@link #getInstance()}
     * </pre>
     */
    private PPTXConverterFactory()
    {
        // private constructor to ensure singleton class
        if ( ! isInitialized )
        {
            isInitialized = true;
            initialize();
        }
    }

    private void initialize() {
    }

    /**
     * Fill, colour and stroke importers. Each call returns a separate new object, so no two
     * callers share an importer through this factory.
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

    /**
     * Text import works at three levels: body properties, paragraph and portion. Each level has
     * its own getter, and each getter returns a fresh instance.
     */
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
     * The getter is named getLinkImporter but returns PPTXHyperLinkImporter; search by the class
     * name when tracing where hyperlinks are imported.
     */
    public PPTXHyperLinkImporter getLinkImporter()
    {
        return new PPTXHyperLinkImporter();
    }

    /**
     * Shape properties, plain shapes and custom shapes each have their own importer from the shape
     * package, created new per call.
     */
    public PPTXShapePropsImporter getShapePropsImporter()
    {
        return new PPTXShapePropsImporter();
    }
    
    public PPTXShapeImporter getShapeImporter()
    {
        return new PPTXShapeImporter();
    }
    
    public PPTXCustomShapeImporter getCustomShapeImporter()
    {
        return new PPTXCustomShapeImporter();
    }

    
    /**
     * Pictures and their properties use two separate importers from the picture package.
     */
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
    
    /**
     * Connector importer from the connector package; like every getter here, it creates a new
     * instance on each call.
     */
    public PPTXShapeConnectorImporter getShapeConnectorImporter()
    {
        return new PPTXShapeConnectorImporter();
    }

    public PPTXSlideImporter getSlideImporter()
    {
        return new PPTXSlideImporter();
    }

    /**
     * The import side of slide masters is PPTXSlideMasterImporter. The export counterpart further
     * down is the differently named PPTXMasterExporter.
     */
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
    
     public PPTXChartAnimationImporter getChartAnimationImporter()
    {
        return new PPTXChartAnimationImporter();
    }
    
    /**
     * The getter is named getPathAnimationImporter but returns PPTXPathImporter from the animate
     * package.
     */
    public PPTXPathImporter getPathAnimationImporter()
    {
        return new PPTXPathImporter();
    }

    /**
     * Theme, main presentation and presentation-property importers. Each returns a new object per
     * call.
     */
    public PPTXThemeImporter getThemeImporter()
    {
        return new PPTXThemeImporter();
    }
    public PPTXMainPresImporter getMainPresImporter()
    {
        return new PPTXMainPresImporter();
    }
    
    public PPTXPresPropImporter getPresPropImporter() {
        
        return new PPTXPresPropImporter();
    }
    public PPTXChartImporter getChartImporter() {
        
        return new PPTXChartImporter();
    }
    /**
     * Returns PPTXChartAsPicture, whose class name says neither Importer nor Exporter; the getter
     * calls it a Convertor.
     */
    public PPTXChartAsPicture getChartAsPictureConvertor() {
        return new PPTXChartAsPicture();
    }
    
    public PPTXChartStyleImporter getChartStyleImporter(){
        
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
    
    /**
     * Table style import has its own converter, separate from the table importer above it.
     */
    public PPTXTableStyleImporter getTableStyleImporter()
    {
        return new PPTXTableStyleImporter();
    }
    public PPTXSmartArtImporter getSmartArtImporter() {
        return new PPTXSmartArtImporter();
    }
    
    /**
     * The getter names use the plural (Props), while the returned classes PPTXCorePropImporter and
     * PPTXAppPropImporter use the singular.
     */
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
    
    /**
     * The export getters start here. As on the import side, each one creates a new exporter on
     * every call, using the no-argument constructor.
     */
    public PPTXColorExporter getColorExporter() {
        return new PPTXColorExporter();
    }
    
    public PPTXFontExporter getFontExporter()
    {
        return new PPTXFontExporter();
    }
    
    public PPTXFillExporter getFillExporter()
    {
        return new PPTXFillExporter();
    }
    
    public PPTXStrokeExporter getStrokeExporter()
    {
        return new PPTXStrokeExporter();
    }
    
    /**
     * Paragraph and portion exporters mirror the paragraph and portion importers used for text.
     */
    public PPTXParagraphExporter getParagraphExporter()
    {
        return new PPTXParagraphExporter();
    }
    
    public PPTXPortionExporter getPortionExporter()
    {
        return new PPTXPortionExporter();
    }
    
    /**
     * Returns PPTXHyperLinkExporter under the shorter name getLinkExporter, matching
     * getLinkImporter.
     */
    public PPTXHyperLinkExporter getLinkExporter() 
    {
        return new PPTXHyperLinkExporter();
    }
    
    public PPTXShapePropsExporter getShapePropsExporter()
    {
        return new PPTXShapePropsExporter();
    }
    
    public PPTXShapeExporter getShapeExporter()
    {
        return new PPTXShapeExporter();
    }
    
    public PPTXCustomShapeExporter getCustomShapeExporter()
    {
        return new PPTXCustomShapeExporter();
    }
    
    public PPTXPictureExporter getPictureExporter()
    {
        return new PPTXPictureExporter();
    }
    
    public PPTXPicturePropsExporter getPicturePropsExporter()
    {
        return new PPTXPicturePropsExporter();
    }
    
    public PPTXShapeConnectorExporter getShapeConnectorExporter(){
        return new PPTXShapeConnectorExporter();
        
    }
    
    public PPTXGroupShapeExporter getGroupShapeExporter(){
        return new PPTXGroupShapeExporter();
    }

    public PPTXSlideExporter getSlideExporter()
    {
        return new PPTXSlideExporter();
    }
    
    public PPTXNotesExporter getNotesExporter()
    {
        return new PPTXNotesExporter();
    }
    
    public PPTXTransitionExporter getTransitionExporter()
    {
        return new PPTXTransitionExporter();
    }
    
    public PPTXAnimationExporter getAnimationExporter()
    {
        return new PPTXAnimationExporter();
    }
    
    public PPTXChartAnimationExporter getChartAnimationExporter()
    {
        return new PPTXChartAnimationExporter();
    }
    
    /**
     * The getter is named getSlideMasterExporter but returns PPTXMasterExporter, while the import
     * side uses PPTXSlideMasterImporter.
     */
    public PPTXMasterExporter getSlideMasterExporter()
    {
        return new PPTXMasterExporter();
    }
    
    public PPTXThemeExporter getThemeExporter()
    {
        return new PPTXThemeExporter();
    }
    
    public PPTXMainPresExporter getMainPresExporter()
    {
        return new PPTXMainPresExporter();
    }
    
    public PPTXPresPropExporter getPresPropExporter()
    {
        return new PPTXPresPropExporter();
    }
    
    public PPTXChartExporter getChartExporter()
    {
        return new PPTXChartExporter();
    }

    /**
     * The getter is spelled getGraphFramExporter and returns PPTXGraphicFrameExporter; callers
     * must use the getter name exactly as written.
     */
    public PPTXGraphicFrameExporter getGraphFramExporter()
    {
        return new PPTXGraphicFrameExporter();
    }
    
    public PPTXTableExporter getTableExporter()
    {
        return new PPTXTableExporter();
    }
    
    public PPTXChartStyleExporter getChartStyleExporter(){
            
            return new PPTXChartStyleExporter();
    }
    
    /**
     * Chart colours have their own exporter, separate from the chart style exporter above.
     */
    public PPTXChartColorExporter getChartColorExporter(){
        
        return new PPTXChartColorExporter();
    }
    
    public PPTXTagsExporter getTagsExporter()
    {
        return new PPTXTagsExporter();
    }
    
}
