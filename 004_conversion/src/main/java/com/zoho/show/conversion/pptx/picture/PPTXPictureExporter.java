/*
 * Writes a picture proto out as a PresentationML p:pic element under a given parent node, with its
 * non-visual props, blip fill, crop and shape props. Pictures that carry licence details are
 * instead wrapped in a new outer group. That group holds the picture and, after it, a nested group
 * with a licence icon picture and a caption text box laid over the bottom band of the image. State
 * shared between calls lives in the caller's presProps map: "dimMap" holds the band geometry from
 * group creation until the licence shape is written, "shapeIdMap" supplies the base ids, and
 * "layoutPlaceHoldersDim" carries layout placeholder transforms to later slides. For that last map
 * to help, a layout's pictures must be exported before the slides that use that layout.
 */
package com.zoho.show.conversion.pptx.picture;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.DimensionProtos;
import com.zoho.common.PositionProtos;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPictureDrawingPropsProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.OffsetProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.db.api.SlideDataAPI;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no per-export state of its own besides the logger; everything that must persist across
 * calls is read from or written to presProps.
 */
public class PPTXPictureExporter {

    public Logger logger = Logger.getLogger(PPTXPictureExporter.class.getName());
    


    /**
     * Returns the p:pic node itself, even when a licence group was created around it. Children are
     * appended in the order nvPicPr, blipFill, spPr, which is the order the p:pic schema expects.
     */
    public Node exportPicture(Document doc, Node parentNode, PictureProtos.Picture pic, SlideTypeProtos.SlideType slideType, Map presProps ) throws Exception { 
        Map<String, String> attribs = new HashMap<String,String>();
        
        // For a licensed placeholder picture, the placeholder's inherited props are merged in
        // first, because populateShapeProps reads the transform from pic.getProps() to size the
        // outer group and the licence band.
        boolean hasLicense = pic.getValue().hasLicense();
        if(hasLicense) {
            PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(pic);
            if(ph != null) {
                PropertiesProtos.Properties phProps = mergePlaceholderProps(pic, presProps);
                pic = pic.toBuilder().setProps(phProps).build();           
            }
            // parentNode now points at the new outer group, so p:pic becomes its first child.
            // addLicenseShape later appends the nested licence group to the same node, after the
            // picture.
            parentNode = getGroupShapeForLicense(doc, parentNode, pic, presProps);
        }
        
        Node picNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:pic", attribs) ;
        
        /**
         * add nvpicprops
         */
        attribs.clear();
        // The returned flag is true whenever the picture has a placeholder, including licensed
        // pictures whose placeholder element is not written.
        boolean isPlaceHolder = addNonVisualPictureProps(doc, picNode, pic, slideType, presProps);
        
        /**
         *   blipFill - specifies that a bitmap image is used to fill the shape 
         */ 
        Node blipFillNode = XMLNodeUtil.addChildNode(doc, picNode, "p:blipFill", attribs ) ;
        

        /**
         *  blip - embedded or linked (using a URL) image that fills the shape 
         */
        attribs.clear(); 
        
        // The returned a:blip node is needed next so that picture effects are attached inside it
        // rather than to blipFill.
        Node blipNode = PPTXConverterFactory.getInstance().getPicturePropsExporter().exportPicture(doc, blipFillNode, pic.getValue(), presProps);

        /**
         * picture effects applied to the blip
         */
        PPTXConverterFactory.getInstance().getPicturePropsExporter().addPictureProps(doc, blipNode, pic.getPictureProps());
        
        
        /**
         * To capture crop
         */
        if(pic.hasCrop()){
            // The crop becomes a:srcRect after the blip and before a:stretch, keeping the blipFill
            // child order the schema requires.
            OffsetProtos.Offset crop = pic.getCrop();
            PPTXConverterFactory.getInstance().getFillExporter().addOffset(doc, blipFillNode, crop, "a:srcRect");
        }
        
        
        /**
         * add stretch node
         */
        Node stretchNode = XMLNodeUtil.addChildNode(doc, blipFillNode, "a:stretch", attribs);
        // The shared attribs map is cleared after each use so that no attribute leaks into the
        // next element.
        attribs.clear();
        
        /**
         * add fillRect node
         */
        XMLNodeUtil.addChildNode(doc, stretchNode, "a:fillRect", attribs);
        attribs.clear();
        
        // Always true here, so a preset geometry is requested for every picture's spPr.
        boolean addPreset = true;
        
        if(pic.hasProps()) {
            PropertiesProtos.Properties props = pic.getProps();
            
            // Records this layout placeholder's transform under the key lowercased layout id, a
            // semicolon and the shape id. For example, slideId "AB12" and shape id "7" give
            // "ab12;7". Later slides look up this key through their placeholder relId. presProps
            // must already contain the "layoutPlaceHoldersDim" map and a "slideId" string.
            if( slideType == SlideTypeProtos.SlideType.LAYOUT && isPlaceHolder ) {
                Map<String, TransformProtos.Transform> layoutPlaceHoldersDim = (Map<String, TransformProtos.Transform>)presProps.get("layoutPlaceHoldersDim");
                NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
                NonVisualDrawingPropsProtos.NonVisualDrawingProps nvDrawProps = nvPicProps.getNvDProps();
                String id = nvDrawProps.getId();
                if(props.hasTransform()) {
                    String layoutId = (String)presProps.get("slideId");
                    layoutId = layoutId.toLowerCase();
                    layoutPlaceHoldersDim.put(layoutId+";"+id, props.getTransform());
                }
            } else if(slideType == SlideTypeProtos.SlideType.SLIDE && isPlaceHolder) {
                NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
                PlaceHolderProtos.PlaceHolder ph = nvPicProps.getNvProps().getPlaceHolder();
                String relId = ph.getRelId();        
                Map<String, TransformProtos.Transform> layoutPlaceHoldersDim = (Map<String, TransformProtos.Transform>)presProps.get("layoutPlaceHoldersDim");
                String layoutUID = (String)presProps.get("layoutUID");
                layoutUID = layoutUID.toLowerCase();
                if(props.hasTransform()){
                    PropertiesProtos.Properties.Builder propsObj = props.toBuilder();
                    TransformProtos.Transform slideSpXfrm = props.getTransform();
                    TransformProtos.Transform layoutSpXfrm = layoutPlaceHoldersDim.get(layoutUID+";"+relId);
                    // The slide's own transform is combined with the layout transform found under
                    // that key. If the layout recorded nothing, the lookup yields null and that
                    // null is what gets passed on.
                    slideSpXfrm = ConversionProtoUtil.mergeLayoutShapeTransforms(slideSpXfrm, layoutSpXfrm);
                    propsObj.setTransform(slideSpXfrm);
                    props = propsObj.build();                              
                }
            }
            // The fill is always replaced with no-fill before spPr is written. This applies to
            // placeholder and plain pictures alike, so any fill stored on the picture is not
            // exported.
            PropertiesProtos.Properties.Builder propsObj = props.toBuilder();
            propsObj.setFill(ConversionProtoUtil.getNoFill());
            props = propsObj.build();
            if(hasLicense) {
                // Inside a licence group the picture's rotation is zeroed. The outer group's xfrm
                // already carries the rotation from dimMap, so the picture turns with the group
                // and is not rotated twice.
                PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, picNode, removeRotate(props), addPreset,"p:spPr", presProps);
                
                // Must run before dimMap is removed below, because addLicenseShape and its helpers
                // read the band geometry from presProps.
                addLicenseShape(doc, parentNode, pic, presProps);
               
                // Runs after every derived id (base plus 1 to 4) has been written, and adds one to
                // this shape's stored base id.
                revertShapeIndex(pic, presProps);
                // Removing dimMap ends licence mode. Otherwise a later picture would see the key
                // and have noMove forced on its locks.
                presProps.remove("dimMap");
            } else {
                PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, picNode, props, addPreset,"p:spPr", presProps);    
            }            
        } else {
            // A picture without props still gets an empty p:spPr child.
            XMLNodeUtil.addChildNode(doc, picNode, "p:spPr", null);
        }
    
        return picNode ;
    }
    
    

    /**
     * Builds p:nvPicPr as cNvPr, then cNvPicPr, then nvPr. The userDrawn flag and the embed are
     * read from the optional NonVisualProps before nvPr is created, so userDrawn can be set as an
     * attribute of nvPr.
     */
    private boolean addNonVisualPictureProps(Document doc, Node picNode, PictureProtos.Picture pic, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {
        NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
        NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps nvPicDrawProps =nvPicProps.getNvODProps();
        
        Map<String, String> attribs = new HashMap<String,String>();
        
        Node nvPicPrNode = XMLNodeUtil.addChildNode(doc, picNode, "p:nvPicPr", attribs) ;

        PPTXConverterFactory.getInstance().getShapePropsExporter().addNonVisualDrawingProps(doc, nvPicPrNode, nvPicProps.getNvDProps(), presProps);

        
        Node cNvPicPrNode = XMLNodeUtil.addChildNode(doc, nvPicPrNode, "p:cNvPicPr", attribs) ;
        attribs.clear();
        
        NonVisualPropsProtos.NonVisualProps.EmbedFile embed = null;
        
        if( nvPicProps.hasNvProps() ) {
            NonVisualPropsProtos.NonVisualProps nvProps = nvPicProps.getNvProps();
            // userDrawn="1" is written only when the flag is both present and true. A present but
            // false flag writes nothing.
            if(nvProps.hasUserDrawn() && nvProps.getUserDrawn()){
                attribs.put("userDrawn", "1");
            }
            
            // To capture the embeds of the shape.
            if(nvProps.hasEmbed()){
                embed = nvProps.getEmbed();
            }
        }
        
        Node nvPrNode = XMLNodeUtil.addChildNode(doc, nvPicPrNode, "p:nvPr", attribs) ;
        attribs.clear();
        
        boolean hasLicense = pic.getValue().hasLicense();
        PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder( pic);
        // The placeholder element is written only for unlicensed pictures. A licensed placeholder
        // picture, like any picture without a placeholder, falls through to the embedded-code
        // branch when it has an embed.
        if(ph != null && !hasLicense ) {
            NonVisualDrawingPropsProtos.NonVisualDrawingProps nvDrawProps = nvPicProps.getNvDProps();
            String shapeId = nvDrawProps.getId();
            NonVisualPropsProtos.NonVisualProps nvProps = nvPicProps.getNvProps();
            PPTXConverterFactory.getInstance().getShapePropsExporter().addPlaceHolder( doc, nvPrNode, ph, slideType, shapeId, nvProps, embed, presProps);
            // After addPlaceHolder, any p:custDataLst it added under nvPr is dropped from the
            // picture output.
            NodeList chNodes = nvPrNode.getChildNodes();
            int len = chNodes.getLength();
            // The loop stops at the first p:custDataLst it removes, so it never keeps iterating
            // the live NodeList after it has changed.
            for (int j = 0; j < len; j++)
            {
                Node chNode = chNodes.item(j);
                String nodeName = chNode.getNodeName();
                if(nodeName.equals("p:custDataLst"))
                {
                    nvPrNode.removeChild(chNode);
                    break;
                }
            }
        } else if(embed != null) {
            PPTXConverterFactory.getInstance().getShapePropsExporter().addEmbeddedCode(doc, nvPrNode, embed, presProps);
        }
        
        // add shape locks [shape protection]
        if(nvPicDrawProps.hasLocks()){
            LocksProtos.Locks.Builder locks = nvPicDrawProps.getLocks().toBuilder();
            // "dimMap" is present only between getGroupShapeForLicense and the end of
            // exportPicture. noMove is therefore forced only on a licensed picture, and only if
            // that picture already has locks, since no a:picLocks is written otherwise.
            if(presProps.containsKey("dimMap")) {
                locks.setNoMove(true);
            }
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeLocks(doc, cNvPicPrNode, nvPrNode, locks.build(), "a:picLocks", presProps);
        }
       
        // The result depends only on whether a placeholder exists, not on whether one was written.
        if(ph != null ) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Returns true only when the drawing props have a description and that description contains
     * the chart picture name taken from presProps. A missing description gives false.
     */
    private boolean checkIsUnSupportedChartByName(PictureProtos.Picture pic,Map presProps) throws Exception {
        boolean toRet = false;
        String name = PPTXUtil.getChartPictureName(presProps);
        NonVisualPicturePropsProtos.NonVisualPictureProps nVPicProps = pic.getNvOProps();
        NonVisualDrawingPropsProtos.NonVisualDrawingProps nvDProps = nVPicProps.getNvDProps();
        if(nvDProps.hasDescr()){
            String descr = nvDProps.getDescr();
            toRet = descr.contains(name);
        }
        return toRet;
    }
    
    /**
     * The outer group's xfrm covers the whole picture. Height and top are swapped from the band
     * values back to the picture's own (pHeight, pTop), and chOff and chExt equal off and ext, so
     * child coordinates map one to one onto slide coordinates. The rotation stays in the copy used
     * for this group but is removed from the shared dimMap, so the nested band is not rotated a
     * second time.
     */
    private Node getGroupShapeForLicense(Document doc, Node spTreeNode, PictureProtos.Picture pic, Map presProps) throws Exception {
        Map<String, String> dimMap = populateShapeProps(pic);
        NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
        Node grpSpNode = XMLNodeUtil.addChildNode(doc, spTreeNode, "p:grpSp", null);
        addGroupShapeNonvisualProps(doc, grpSpNode, nvPicProps, 1, presProps);
        
        Map<String, String> newDimMap = new HashMap<String, String>();
        newDimMap.putAll(dimMap);
        newDimMap.put("height", dimMap.get("pHeight"));
        newDimMap.put("top", dimMap.get("pTop"));
        newDimMap.put("chHeight", dimMap.get("pHeight"));
        newDimMap.put("chTop", dimMap.get("pTop"));
        addGroupshapeProps(doc, grpSpNode, newDimMap);
        dimMap.remove("rot");
        // Publishes the band geometry for addNonVisualPictureProps, addLicenseShape,
        // addLicenseIcon and addLicenseString, which all read it from presProps.
        presProps.put("dimMap", dimMap);
        return grpSpNode;
    }
    
    /**
     * The nested group uses id offset 2, which also makes it non-selectable. Its xfrm is the band
     * itself, with child offset and extent equal to it. The icon is added before the caption, so
     * it appears first in the group's child list.
     */
    private void addLicenseShape(Document doc, Node grpSpNode, PictureProtos.Picture pic, Map presProps) throws Exception {
        Node lGrpSpNode = XMLNodeUtil.addChildNode(doc, grpSpNode, "p:grpSp", null);
        NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps = pic.getNvOProps();
        Map dimMap = (Map)presProps.get("dimMap");
        addGroupShapeNonvisualProps(doc, lGrpSpNode, nvPicProps, 2 ,presProps);
        addGroupshapeProps(doc, lGrpSpNode, dimMap);
        addLicenseIcon(doc, lGrpSpNode, nvPicProps, presProps);
        addLicenseString(doc, lGrpSpNode, pic, presProps);
    }
    
    /**
     * index is added to the picture's base id. Index 1 is used for the outer group and index 2 for
     * the licence group, and only index 2 also gets noSelect. Both groups get noUngrp and
     * noChangeAspect.
     */
    private void addGroupShapeNonvisualProps(Document doc, Node parentNode, NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps, int index, Map presProps) throws Exception {
        Map<String, String> attribs = new LinkedHashMap<String, String>();
        // nvGrpSpPr
        Node grpSpNvNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:nvGrpSpPr", null);
        
        
        // cNvPr
        addNonvisualProps( doc, grpSpNvNode,  nvPicProps.getNvDProps(), index, presProps);
       
        
        // cNvGrpSpPr
        Node nvGrpSpPrNode = XMLNodeUtil.addChildNode(doc, grpSpNvNode, "p:cNvGrpSpPr", null);
        
        
        // group Shape Locks
        attribs.put("noUngrp", "true");
        attribs.put("noChangeAspect", "true");
        if(index == 2){
            attribs.put("noSelect", "true");
        }
        XMLNodeUtil.addChildNode(doc, nvGrpSpPrNode, "a:grpSpLocks", attribs) ;
        attribs.clear();
        
        // nvPr
        XMLNodeUtil.addChildNode(doc, grpSpNvNode, "p:nvPr", null);
        
    }
    
    /**
     * The id is the picture's base id from shapeIdMap plus index. For example, base 7 with index 3
     * gives id "10". If the picture's id is not in the map, no id attribute is written. The name
     * is always empty, and presProps must hold "shapeIdMap".
     */
    private void addNonvisualProps(Document doc, Node parentNode, NonVisualDrawingPropsProtos.NonVisualDrawingProps nvDProps,int index, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        Map<String , Integer> shapeIdMap = (Map<String, Integer>) presProps.get("shapeIdMap");

        Integer shIdObj = shapeIdMap.get(nvDProps.getId());

        if(shIdObj != null) {
             int shapeId = shIdObj ;
             attribs.put("id", String.valueOf(shapeId+index));
        }
        String name = "";
        attribs.put("name", name);
        
        XMLNodeUtil.addChildNode(doc, parentNode, "p:cNvPr", attribs) ;

        attribs.clear();   
        
    }
    
    
    private void addGroupshapeProps(Document doc, Node parentNode, Map dimMap) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        // grp Sp prop
        Node grpSpProp = XMLNodeUtil.addChildNode(doc, parentNode, "p:grpSpPr", null);
        // Group shapes always get chOff and chExt, taken from the ch* entries of dimMap.
        addTransform(doc, grpSpProp, true, dimMap);
    }
    
    /**
     * The icon is a square at the band's left edge: its width is replaced by the band height. For
     * example, a band of 3810000 x 190500 gives an icon of 190500 x 190500 at the same left and
     * top.
     */
    private void addLicenseIcon(Document doc, Node parentNode, NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProp, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        Map dimMap = (Map)presProps.get("dimMap");
        Node picNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:pic", null);
        addIconNonvisualProps(doc, picNode, nvPicProp, presProps);
        addIconBlip(doc, picNode, presProps);
        Map<String, String> newDimMap = new HashMap<String, String>();
        newDimMap.putAll(dimMap);
        newDimMap.put("width", (String)dimMap.get("height"));
        Node spPropsNode = addShapeProp(doc, picNode, newDimMap);
        // a:noFill follows the xfrm and the preset geometry inside the icon's spPr.
        XMLNodeUtil.addChildNode(doc, spPropsNode, "a:noFill", null);

        
    }
    
    private void addIconNonvisualProps(Document doc, Node parentNode, NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        // nonvisual props
        Node picNvNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:nvPicPr", null);
        // Offset 3 gives the icon picture its own id, distinct from the two groups (1, 2) and the
        // text box (4).
        addNonvisualProps(doc, picNvNode, nvPicProps.getNvDProps(), 3, presProps);
        
        // nv pic locks
        attribs.put("noChangeAspect", "true");
        Node picNvDProp = XMLNodeUtil.addChildNode(doc, picNvNode, "p:cNvPicPr", null);
        XMLNodeUtil.addChildNode( doc, picNvDProp, "a:picLocks", attribs);
        attribs.clear();
        XMLNodeUtil.addChildNode(doc, picNvNode, "p:nvPr", null);
        
    }
    
    private void addIconBlip(Document doc, Node parentNode, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        // blip fill
        Node blipFillNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:blipFill", null);
        
        // blip
        File f = new File(ConversionConstants.ccImagePath);
        // Only the file name of the configured icon path is kept and placed under ppt/media/, and
        // the relationship id is obtained for that package part name.
        String imageName = "ppt/media/"+f.getName();
        String relId = PPTXUtil.getImageRelId(imageName, presProps);
        attribs.put("r:embed", relId);
        XMLNodeUtil.addChildNode(doc, blipFillNode, "a:blip", attribs);
        attribs.clear();
        Node blipStretch = XMLNodeUtil.addChildNode(doc, blipFillNode, "a:stretch", null);
        
        // full rect blip fill
        XMLNodeUtil.addChildNode(doc, blipStretch, "a:fillRect", null);
        
    }
       
    /**
     * The caption reads "Photo by <owner> - Creative Commons <licence text>", with the licence
     * text looked up by type in PPTXConstants.ccLicenseString. The text box starts where the
     * square icon ends. With left 0, width 3810000 and height 190500, it gets left 190500 and
     * width 3619500. The dimMap values are stored as strings and are parsed back to ints here.
     */
    public void addLicenseString(Document doc, Node parentNode, PictureProtos.Picture picObj, Map presProps) throws Exception {
       Map<String,String> dimMap = (Map)presProps.get("dimMap");
       PictureValueProtos.PictureValue.LicenseDetails license = picObj.getValue().getLicense();
       String CCString = " - Creative Commons ";
       PictureValueProtos.PictureValue.LicenseDetails.CreativeCommonsLicense lType = license.getType(); 
       String licenseString = PPTXConstants.ccLicenseString.get(lType);
       PictureValueProtos.PictureValue.LicenseDetails.OwnerInfo owner = license.getOwner();
       String ownerName = owner.getName();
       String paraStr = "Photo by "+ ownerName + CCString + licenseString;
       Map<String, String> newDimMap = new HashMap<String, String>();
       newDimMap.putAll(dimMap);
       int height = Integer.valueOf(dimMap.get("height"));
       int left = Integer.valueOf(dimMap.get("left"));
       int width = Integer.valueOf(dimMap.get("width"));
       newDimMap.put("left", String.valueOf(left + height));
       newDimMap.put("width", String.valueOf(width - height));
       addShapeNodeWithString(doc, parentNode, picObj.getNvOProps(), newDimMap, paraStr, presProps);
    }
    
    /**
     * The caption box gets a black solid fill with alpha 25000. DrawingML percentages are in
     * thousandths of a percent, so this is 25 percent opacity. The same attribs map is reused, so
     * the second put simply replaces "val".
     */
    public void addShapeNodeWithString(Document doc, Node parentNode, NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps, Map dimMap, String paraString, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        Node spNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:sp", null);
        addShapeNonvisualProps(doc, spNode, nvPicProps, presProps);
        Node spPrNode = addShapeProp(doc, spNode, dimMap);
        Node fillNode = XMLNodeUtil.addChildNode(doc, spPrNode, "a:solidFill", null);
        attribs.put("val", "000000");
        Node clrNode = XMLNodeUtil.addChildNode(doc, fillNode, "a:srgbClr", attribs);
        attribs.put("val", "25000");
        XMLNodeUtil.addChildNode(doc, clrNode, "a:alpha", attribs);
        addTextBody(doc, spNode, paraString, dimMap);
    }
     
    /**
     * Offset 4 gives the caption box its own id. It is marked as a text box with text editing
     * locked.
     */
    private void addShapeNonvisualProps(Document doc, Node parentNode, NonVisualPicturePropsProtos.NonVisualPictureProps nvPicProps, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap<String, String>();
        // nvSpPr
        Node grpSpNvNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:nvSpPr", null);
        
        
        // cNvPr
        addNonvisualProps( doc, grpSpNvNode,  nvPicProps.getNvDProps(),4, presProps);
       
        
        // cNvSpPr
        attribs.put("txBox", "true");
        Node nvSpPrNode = XMLNodeUtil.addChildNode(doc, grpSpNvNode, "p:cNvSpPr", attribs);
        attribs.clear();
        
        // no text edit
        attribs.put("noTextEdit", "true");
        XMLNodeUtil.addChildNode(doc, nvSpPrNode, "a:spLocks", attribs) ;
        
        // nvPr
        XMLNodeUtil.addChildNode(doc, grpSpNvNode, "p:nvPr", null);
        
    }

    /**
     * Writes p:spPr with an xfrm that has no child offset or extent, followed by a rect preset
     * geometry with an empty adjust list.
     */
    private Node addShapeProp(Document doc, Node parentNode, Map dimMap) throws Exception { 
        // shape property
        Node spProp = XMLNodeUtil.addChildNode(doc, parentNode, "p:spPr", null);
        addTransform(doc, spProp, false, dimMap);
        Map<String,String> attribs = new HashMap<String,String>();
        attribs.put("prst", "rect");
        Node prstGeomNode = XMLNodeUtil.addChildNode(doc, spProp, "a:prstGeom", attribs );  
        XMLNodeUtil.addChildNode( doc, prstGeomNode, "a:avLst", null);
        return spProp;
    }
    
    /**
     * Children follow the txBody order bodyPr, lstStyle, then the paragraph.
     */
    public void addTextBody(Document doc, Node shapeNode, String paraString, Map dimMap) throws Exception {
        
        
        Node textBody = XMLNodeUtil.addChildNode(doc, shapeNode, "p:txBody", null );
        
        addBodyProps(doc, textBody);
        
        // List Style
        
        XMLNodeUtil.addChildNode(doc, textBody, "a:lstStyle", null );
        
        addLicenseParaNode(doc, textBody, paraString, dimMap);
        
    }
    
    /**
     * A single left-aligned paragraph with one run holds the whole caption. a:endParaRPr is
     * appended after the run, as the last child of the paragraph.
     */
    private void addLicenseParaNode(Document doc, Node textBody, String paraString, Map dimMap) throws Exception {
        Node paraNode = XMLNodeUtil.addChildNode(doc, textBody, "a:p", null );  
        Map<String, String> attribs = new LinkedHashMap<String,String>();
        attribs.put("algn", "l");
        XMLNodeUtil.addChildNode(doc, paraNode, "a:pPr", attribs );
        attribs.clear();
        Node runNode = XMLNodeUtil.addChildNode(doc, paraNode, "a:r", null );
        addRunProps(doc, runNode, dimMap);
        Node textNode = XMLNodeUtil.addChildNode(doc, runNode, "a:t", null );
        textNode.setTextContent(paraString);
        attribs.put("lang", "en-US");
        attribs.put("dirty", "0");
        XMLNodeUtil.addChildNode(doc, paraNode, "a:endParaRPr", attribs );
        attribs.clear();
    }
    
    /**
     * The size derives from dimMap "height", so for the caption this is the band height.
     */
    public void addRunProps(Document doc, Node runNode, Map dimMap) throws Exception {
        Map<String, String> attribs = new LinkedHashMap<String, String>();
        attribs.put("lang", "en-US");
        int sHeight = Integer.valueOf((String)dimMap.get("height"));
        // font size in hundredths of a point derived from the shape height in EMU
        int fontSize = sHeight / 36000 * 100;
        attribs.put("sz", String.valueOf(fontSize));
        attribs.put("dirty", "0");
        attribs.put("smtClean", "0");
        Node runPropsNode = XMLNodeUtil.addChildNode(doc, runNode, "a:rPr", attribs );
        attribs.clear();
        Node fillNode = XMLNodeUtil.addChildNode(doc, runPropsNode, "a:solidFill", attribs);
        attribs.put( "val", "FFFFFF");
        XMLNodeUtil.addChildNode(doc, fillNode, "a:srgbClr", attribs);
        attribs.clear();
        attribs.put( "typeface", "Arial");
        attribs.put( "pitchFamily", "34");
        attribs.put( "charset", "0");
        XMLNodeUtil.addChildNode(doc, runPropsNode, "a:latin", attribs);
        // The same attribs are reused, so the complex-script font gets the same typeface, pitch
        // family and charset as the Latin one.
        XMLNodeUtil.addChildNode(doc, runPropsNode, "a:cs", attribs); 
    }
    
    public void addBodyProps(Document doc, Node textBody) throws Exception {
       
        Map<String, String> attribs = new LinkedHashMap<String, String>();
        attribs.put("wrap", "square");
        attribs.put("rtlCol", "0");
        Node bodyProps = XMLNodeUtil.addChildNode( doc, textBody, "a:bodyPr", attribs) ;
        attribs.clear();
        XMLNodeUtil.addChildNode( doc, bodyProps, "a:normAutofit", null);
    }
    
    /**
     * rot is written only when dimMap holds it, and chOff and chExt only for groups. All other
     * values are copied into attributes as strings, exactly as stored in dimMap.
     */
    public void addTransform(Document doc, Node spPropsNode, boolean isGroupShape, Map dimMap ) throws Exception {
        
        Map<String, String>  attribs = new HashMap<String, String>();
        // Transform
        if(dimMap.containsKey("rot")){
            attribs.put("rot",  (String)dimMap.get("rot"));
        }
        Node transformNode =  XMLNodeUtil.addChildNode(doc, spPropsNode, "a:xfrm", attribs);
        attribs.clear();
        
        // Offset
        attribs.put("x", (String)dimMap.get("left") );
        attribs.put("y", (String)dimMap.get("top")) ;
        XMLNodeUtil.addChildNode(doc, transformNode, "a:off", attribs) ;
        attribs.clear();
        
        // Extent
        attribs.put("cx", (String)dimMap.get("width"));
        attribs.put("cy", (String)dimMap.get("height")) ;
        XMLNodeUtil.addChildNode(doc, transformNode, "a:ext", attribs) ;
        attribs.clear();
       
        if(isGroupShape){
            // ChOffset
            attribs.put("x", (String)dimMap.get("chLeft") );
            attribs.put("y", (String)dimMap.get("chTop")) ;
            XMLNodeUtil.addChildNode(doc, transformNode, "a:chOff", attribs) ;
            attribs.clear();
            
            //Child Extent
            attribs.put("cx", (String)dimMap.get("chWidth"));
            attribs.put("cy", (String)dimMap.get("chHeight")) ;
            XMLNodeUtil.addChildNode(doc, transformNode, "a:chExt", attribs) ;
            attribs.clear();
        }
    }
        
    private Map<String, String> populateShapeProps(PictureProtos.Picture picture) throws Exception {
        Map<String, String> dimMap = new HashMap<String, String>();
        TransformProtos.Transform trans = picture.getProps().getTransform();
        DimensionProtos.Dimension dim = trans.getDim();
        PositionProtos.Position pos = trans.getPos();      
        
        // Every measure is first converted from pixels to EMU.
        int hi = getCoordinatedValue(dim.getHeight());
        int wd = getCoordinatedValue(dim.getWidth());
        int lf = getCoordinatedValue(pos.getLeft());
        int tp = getCoordinatedValue(pos.getTop());
        // The band is 10 percent of the picture height, with truncation happening before the
        // multiply, and it is capped at 288000. A height of 1905000 gives 19050*10 = 190500. A
        // height of 5000000 gives 500000, which is capped to 288000.
        int height = (hi/100) * 10;
        if(height > 288000){
            height = 288000;
        }
        int width = wd;
        int left = lf;
        // Places the band at the bottom of the picture. With top 100000, height 1905000 and band
        // 190500, the band top is 1814500.
        int top = tp + hi - height;
        dimMap.put("width", String.valueOf(width));
        dimMap.put("height", String.valueOf(height));
        dimMap.put("left", String.valueOf(left));
        dimMap.put("top", String.valueOf(top));
        // pHeight and pTop keep the full picture's height and top so that getGroupShapeForLicense
        // can size the outer group.
        dimMap.put("pHeight", String.valueOf(hi));
        dimMap.put("pTop", String.valueOf(tp));
        
        // The child values equal the band itself, giving the licence group an identity child
        // coordinate mapping.
        dimMap.put("chWidth", String.valueOf(width));
        dimMap.put("chHeight", String.valueOf(height));
        dimMap.put("chLeft", String.valueOf(left));
        dimMap.put("chTop", String.valueOf(top));
        if(trans.hasRotate()){
            // The rotation is scaled by PPTXConstants.ANGLE_FACTOR and stored as a string, so it
            // can be written directly as the xfrm rot attribute.
            String rotAngle = String.valueOf(trans.getRotate()*PPTXConstants.ANGLE_FACTOR);
            dimMap.put("rot", rotAngle);
        }
        return dimMap;
    }
    
    // converts pixels (96 dpi) to EMU
    private Integer getCoordinatedValue(Float value) throws Exception {
        // The product is computed in float, and the cast then truncates any fractional EMU toward
        // zero.
        return (int)(value * PPTXConstants.COORDINATE_FACTOR / 96.0F);
    }
    
    /**
     * Adds one to the picture's base id in shapeIdMap. The entry must exist, because the stored
     * Integer is unboxed for the addition.
     */
    private void revertShapeIndex( PictureProtos.Picture pic, Map presProps) {
        String spId = pic.getNvOProps().getNvDProps().getId();
        Map<String, Integer> shapeIdMap = (Map<String, Integer>) presProps.get("shapeIdMap");
        Integer shIdObj = shapeIdMap.get(spId);
        shapeIdMap.put(spId, shIdObj+1);
        presProps.put("shapeIdMap", shapeIdMap);
    }
    
    /**
     * Returns a copy of the props with rotation set to 0 when a transform with rotation exists.
     * All other fields are unchanged, and the input message is left untouched.
     */
    private PropertiesProtos.Properties removeRotate(PropertiesProtos.Properties props) throws Exception {
        PropertiesProtos.Properties.Builder newProps = PropertiesProtos.Properties.newBuilder();
        newProps.mergeFrom(props);
        if(newProps.hasTransform()) {
            TransformProtos.Transform.Builder trans = newProps.getTransform().toBuilder();
            if(trans.hasRotate()){
                trans.setRotate(0);
                newProps.setTransform(trans);
            }
        }
        return newProps.build();
    }
    
    /**
     * Gathers the layout from "layoutProto" and, when "masterId" is set, the saved master from
     * SlideDataAPI. It then resolves the placeholder's inherited props through
     * ConversionProtoUtil.getPlaceHolderProps. presProps must contain a non-null "ownerInfo" for
     * the API lookup.
     */
    private PropertiesProtos.Properties mergePlaceholderProps(PictureProtos.Picture pic, Map presProps) throws Exception {

        UserInfo ownerInfo = (UserInfo)presProps.get("ownerInfo");
        ShowCommonAPI api = ShowCommonAPI.getInstance();
        SlideDataAPI slideDataAPI = api.getSlideDataAPI(ownerInfo.getResourceSpace());
        Long docId = (Long)presProps.get("docId");
        MasterProtos.Master master = null;
        SlideProtos.Slide layout = (SlideProtos.Slide)presProps.get("layoutProto");
        Long masterId = (Long)presProps.get("masterId");
        if (masterId != null) {
            Long[] masterIds = new Long[1];
            masterIds[0] = masterId;
            Map <Long,MasterProtos.Master> mastersMap = slideDataAPI.getSavedMasterSlidesMap(ownerInfo, docId, masterIds);
            Collection<MasterProtos.Master> masters = mastersMap.values();
            if(masters.size()>0) {
                // Only one master id is requested, so the first value in the returned map is used.
                // If no masterId is set, or nothing comes back, master stays null.
                master = (MasterProtos.Master)masters.toArray()[0]; 
            }          
        }
        
        // Starts from the placeholder's props and merges the picture's own props over them. For
        // singular fields set in both, mergeFrom lets the picture's value win; nested messages are merged.
        PropertiesProtos.Properties.Builder picProps = PropertiesProtos.Properties.newBuilder();
        PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(pic);
        PropertiesProtos.Properties phProps = ConversionProtoUtil.getPlaceHolderProps(ph, layout, master);
        if(phProps != null){
            picProps.mergeFrom(phProps);
        }
        if(pic.hasProps()){
            picProps.mergeFrom(pic.getProps());
        }
        // When neither the placeholder nor the picture supplies geometry, a preset rectangle is
        // set as the geometry.
        if(  !picProps.hasGeom() ){
            ShapeGeometryProtos.ShapeGeometry.Builder geom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
            PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
            preset.setType(Fields.GeometryField.PresetShapeGeometry.RECT);
            geom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);
            geom.setPreset(preset);
            picProps.setGeom(geom);
        }
        return picProps.build();
    }

}
