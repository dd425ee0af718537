/*
 * Converts a PPTX SmartArt graphic frame into a group shape built from protobuf shape builders.
 * getSmartArt looks up the frame's data, layout, colors and drawing parts by relationship id in
 * presProps. If a drawing part is known, it copies each drawn shape. Otherwise it picks a layout
 * builder by the layout's category type and priority, makes one shape per data-model text point
 * and sizes the shapes to the frame. The XPath expressions are compiled once in the constructor
 * and shared by all methods. presProps carries state across calls, including the temporary
 * drawingRel and txFillClr entries and the shared shapeIdMap.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields.FillField.FillType;
import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.GeometryField.ShapeGeometryType;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.DimensionProtos;
import com.zoho.common.HorizontalAlignTypeProtos;
import com.zoho.common.PositionProtos;
import com.zoho.common.VerticalAlignTypeProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.AutoFitProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualGroupShapePropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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

public class PPTXSmartArtImporter {

    public static Logger logger = Logger.getLogger(PPTXSmartArtImporter.class.getName());

    /**
     * Evaluates the fixed expressions, and is also kept to compile paths that embed a style label
     * or model id at call time.
     */
    XPath xpath = null;
    
    /**
     * Relationship-id attributes on dgm:relIds, read relative to the graphic frame: r:cs names the
     * colors part, r:dm the data model, r:lo the layout definition and r:qs the quick style.
     * getSmartArt uses each value as a key into the grFrameNodes map.
     */
    String colorPath = "a:graphic/a:graphicData/dgm:relIds/@r:cs";

    String dataPath = "a:graphic/a:graphicData/dgm:relIds/@r:dm";

    String layoutPath = "a:graphic/a:graphicData/dgm:relIds/@r:lo";

    String stylePath = "a:graphic/a:graphicData/dgm:relIds/@r:qs";

    /**
     * Category type and priority of the layout definition; getSmartArtShapes combines the two to
     * choose a builder.
     */
    String layoutTypePath = "dgm:catLst/dgm:cat/@type";

    String priorityPath = "dgm:catLst/dgm:cat/@pri";
    
    /**
     * Evaluated against the drawing part: each dsp:sp in the shape tree, then its properties, text
     * body, style and non-visual properties through the paths below.
     */
    String shapesPath="dsp:spTree/*[name()='dsp:sp']";
    
    String shapePropsPath="dsp:spPr";
    
    String txBodyPath="dsp:txBody";
	
	String shapeStylePath="dsp:style";
    
    String nvSpPropPath="dsp:nvSpPr";
    
    /**
     * Text elements of data points whose prSet has a phldrT attribute. Each match becomes one
     * synthesized shape, in document order.
     */
    String txBodyListPath = "dgm:ptLst/*[local-name()='pt']/dgm:prSet[@phldrT]/../dgm:t";

    /**
     * Shape properties of the same placeholder points; getSmartArtShapesData matches them to
     * shapes by position.
     */
    String shapePropPath = "dgm:ptLst/*[local-name()='pt']/dgm:prSet[@phldrT]/../dgm:spPr";
    
    /**
     * Properties of presentation points whose presName is node; they are merged over the point
     * properties that have the same index.
     */
    String overridePropsPath = "dgm:ptLst/dgm:pt[@type='pres']/dgm:prSet[@presName='node']/../dgm:spPr";

    /**
     * presStyleLbl values of those presentation points, used as style label names in the colors
     * and quick-style lookups.
     */
    String themeRefPath = "dgm:ptLst/dgm:pt[@type='pres']/dgm:prSet[@presName='node']/@presStyleLbl";
    
    /**
     * Text transform of a drawn shape; when it is present, the text is moved into a shape of its
     * own.
     */
    String txXfrmStr = "dsp:txXfrm";
        
    /**
     * Preset geometry names that the layout definition declares for its node shapes, one path per
     * layout variant: plain per-node, pyramid level, composite list and matrix quadrant.
     */
    String shapeTypePath = "dgm:layoutNode/dgm:forEach[@ptType='node']/dgm:layoutNode[@name='node']/dgm:shape/@type";
    
    String pyramidShapeTypePath = "dgm:layoutNode/dgm:forEach[@ptType='node']/dgm:layoutNode/dgm:layoutNode[@name='level']/dgm:shape/@type";
    
    String compositeShapeTypePath = "dgm:layoutNode[@name='compositeShape']/dgm:choose/dgm:if/dgm:layoutNode[@name='theList']/dgm:forEach[@ptType='node']/dgm:layoutNode/dgm:shape/@type";
    
    String matrixShapeTypePath = "dgm:layoutNode[@name='matrix']/dgm:choose/dgm:if/dgm:layoutNode[@name='quad1' or @name='rect1']/dgm:shape/@type";

    /**
     * fact attributes of width constraints; getLinearLayoutProps multiplies the node height by the
     * node factor.
     */
    String nodeWidthRatioPath = "dgm:layoutNode/dgm:forEach[@ptType='node']/dgm:layoutNode[@name='node']/dgm:constrLst/dgm:constr[@type='w']/@fact";

    String connWidthRatioPath = "dgm:layoutNode/dgm:forEach[@ptType='node']/dgm:forEach[@ptType='sibTrans']/dgm:layoutNode[@name='sibTrans']/dgm:constrLst/dgm:constr[@type='w']/@fact";

    /**
     * The path starts with //, so it searches the whole document of the context node, and a string
     * evaluation returns the first match in document order.
     */
    String algTypePath = "//dgm:alg/@type";
            
    /**
     * dir layout variable on presentation points. Any non-empty value makes getSnakeLayoutProps
     * use the else-branch snake algorithm.
     */
    String snakeDirPath = "dgm:ptLst/dgm:pt[@type='pres']/dgm:prSet/dgm:presLayoutVars/dgm:dir/@val";

    /**
     * alg element for the norm branch; its param children hold the snake settings that getParams
     * reads.
     */
    String snakeNodePath = "dgm:layoutNode/dgm:choose/dgm:if[@val='norm']/dgm:alg[@type='snake']";

    /**
     * alg element in the else branch, used when a direction value is present.
     */
    String revSnakeNodePath = "dgm:layoutNode/dgm:choose/dgm:else/dgm:alg[@type='snake']";
    
    /**
     * id attribute of a cNvPr element, read by getNonVisualGroupShapeProp.
     */
    String spIdPath = "@id";

    /**
     * Compiled forms of the paths above, built once in the constructor and reused for every
     * evaluation.
     */
    XPathExpression colorExpr = null;

    XPathExpression layoutExpr = null;

    XPathExpression dataExpr = null;

    XPathExpression styleExpr = null;

    XPathExpression layoutTypeExpr = null;

    XPathExpression priorityExpr = null;
    
    XPathExpression txXfrmExpr = null;

    XPathExpression shapeTypeExpr = null;
    
    XPathExpression pyramidShapeTypeExpr = null;
    
    XPathExpression compositeShapeTypeExpr = null;

    XPathExpression matrixShapeTypeExpr = null;

    XPathExpression nodeWidthRatioExpr = null;

    XPathExpression connWidthRatioExpr = null;

    XPathExpression txBodyExpr = null;

    XPathExpression shapePropExpr = null;

    XPathExpression overridePropsExpr = null;

    XPathExpression themeRefExpr = null;
    
    XPathExpression algorithmTypeExpr = null;

    XPathExpression snakeDirExpr = null;
    
    XPathExpression snakeNodeExpr = null;
    
    XPathExpression revSnakeNodeExpr = null;
    
    XPathExpression shapesExpr = null;
    
    XPathExpression textBodyExpr = null;
    
    XPathExpression shapePropsExpr = null;
    
	XPathExpression shapeStyleExpr = null;
	
	XPathExpression nvSpPropExpr = null;

    XPathExpression spIdExpr = null;


    /**
     * Compiles every path with the XPath from XMLNodeUtil. A compile failure is caught and logged,
     * and every expression after it stays null.
     */
    public PPTXSmartArtImporter() {
        try{
            this.xpath = XMLNodeUtil.getXPath();
            this.colorExpr = xpath.compile(colorPath);
            this.dataExpr = xpath.compile(dataPath);
            this.layoutExpr = xpath.compile(layoutPath);
            this.styleExpr = xpath.compile(stylePath);
            this.layoutTypeExpr = xpath.compile(layoutTypePath);
            this.priorityExpr = xpath.compile(priorityPath);
            this.shapeTypeExpr = xpath.compile(shapeTypePath);
            this.pyramidShapeTypeExpr = xpath.compile(pyramidShapeTypePath);
            this.compositeShapeTypeExpr = xpath.compile(compositeShapeTypePath);
            this.matrixShapeTypeExpr = xpath.compile(matrixShapeTypePath);
            this.nodeWidthRatioExpr = xpath.compile(nodeWidthRatioPath);
            this.connWidthRatioExpr = xpath.compile(connWidthRatioPath);
            this.txBodyExpr = xpath.compile(txBodyListPath);
            this.shapePropExpr = xpath.compile(shapePropPath);
            this.overridePropsExpr = xpath.compile(overridePropsPath);
            this.themeRefExpr = xpath.compile(themeRefPath);
            this.txXfrmExpr = xpath.compile(txXfrmStr);
            this.algorithmTypeExpr = xpath.compile(algTypePath);
            this.snakeDirExpr = xpath.compile(snakeDirPath);
            this.snakeNodeExpr = xpath.compile(snakeNodePath);
            this.revSnakeNodeExpr = xpath.compile(revSnakeNodePath);
            this.shapesExpr = xpath.compile(shapesPath);
            this.textBodyExpr = xpath.compile(txBodyPath);
            this.shapePropsExpr = xpath.compile(shapePropsPath);
			this.shapeStyleExpr = xpath.compile(shapeStylePath);
			this.nvSpPropExpr = xpath.compile(nvSpPropPath);
            this.spIdExpr = xpath.compile(spIdPath);
        }
        catch(Exception e) {
            logger.log(Level.INFO,"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Builds the SmartArt group for one graphic frame. presProps must hold grFrameNodes, which
     * maps relationship ids to parsed part roots, and slideSmartArtIdNameMap, whose keys are
     * drawing relationship ids. The drawingRel entry exists in presProps only while this call
     * runs.
     */
    public ShapeObjectProtos.ShapeObject.Builder getSmartArt(Node grFrameNode, Map presProps) throws Exception {

        ShapeObjectProtos.ShapeObject.GroupShape.Builder smartArt = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();

        // The frame transform is read first: the layout builders size shapes from its dimension,
        // and the group transform below reuses the same builder.
        TransformProtos.Transform.Builder frame_xfrm = PPTXImportFactory.getInstance().getGraphicFrameImporter().getFrameTransforms(grFrameNode);

        Map<String, Node> grFrameNodesMap = (Map<String, Node>)presProps.get("grFrameNodes");

        String colorRel = (String)colorExpr.evaluate(grFrameNode, XPathConstants.STRING);
        // The drawing part id is the colors id with its number raised by one: rId7 parses to 7,
        // becomes 8 and gives rId8. substring(3) expects the rId prefix; any other form makes
        // parseInt throw.
        int ref = Integer.parseInt(colorRel.substring(3));
        ref++;
        String drawingRel = "rId" + ref;
        Map<String, String> slideSmartArtIdNameMap = (Map<String, String>)presProps.get("slideSmartArtIdNameMap");
        // Published so the importers called below can see it; it is removed again before
        // returning.
        presProps.put("drawingRel", drawingRel);
        String dmRel = (String)dataExpr.evaluate(grFrameNode, XPathConstants.STRING);
        String layoutRel = (String)layoutExpr.evaluate(grFrameNode, XPathConstants.STRING);
        String styleRel = (String)styleExpr.evaluate(grFrameNode, XPathConstants.STRING);

        // Parts that are missing from the map come back as null.
        Node dataNode = grFrameNodesMap.get(dmRel);
        Node layoutNode = grFrameNodesMap.get(layoutRel);
        Node styleNode = grFrameNodesMap.get(styleRel);
        Node colorNode = grFrameNodesMap.get(colorRel);
        Node drawingNode = grFrameNodesMap.get(drawingRel);

        List<ShapeProtos.Shape.Builder> shapes;
        // A known drawing part already holds laid-out shapes, so they are copied. Otherwise the
        // shapes are synthesized from the layout definition, the data model and the frame size.
        if(slideSmartArtIdNameMap.get(drawingRel) != null) {
            shapes = getSmartArtShapes(drawingNode, dataNode, colorNode, presProps);
        } else {
            shapes = getSmartArtShapes(layoutNode, dataNode, colorNode, frame_xfrm, presProps);
        }

        // Each builder is wrapped as a SHAPE node in the order returned, which becomes the group's
        // child order.
        for(ShapeProtos.Shape.Builder shape : shapes){
            ShapeObjectProtos.ShapeObject.Builder shapeObj = ShapeObjectProtos.ShapeObject.newBuilder();
            shapeObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
            shapeObj.setShape(shape);

            smartArt.addShapes(shapeObj);
        }

        PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();
        // The child extent equals the frame extent and the child origin is 0,0, so child
        // coordinates map one to one onto the frame without scaling. zindex is cleared only on the
        // child position.
        frame_xfrm.setChDim(frame_xfrm.getDim().toBuilder().clone());
        PositionProtos.Position.Builder chPos = frame_xfrm.getPos().toBuilder().clone();
        chPos.clearZindex();
        chPos.setLeft(0.0f);
        chPos.setTop(0.0f);
        frame_xfrm.setChPos(chPos);
        props.setTransform(frame_xfrm);
        smartArt.setProps(props);

		// Also records the frame's id in shapeIdMap and shapeNvDrawId inside presProps.
		smartArt.setNvOProps(getNonVisualGroupShapeProp(grFrameNode, presProps));

        ShapeObjectProtos.ShapeObject.Builder shObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shObj.setType(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE);
        shObj.setGroupshape(smartArt);

        presProps.remove("drawingRel");
        return shObj;
    }

    /**
     * Builds only the group's children from a drawing part. Unlike getSmartArt, it sets no group
     * transform and no non-visual properties; the caller sets those.
     */
    public ShapeObjectProtos.ShapeObject.GroupShape.Builder getSmartArtGroupShape(Node drawNode, Node dataNode, Node colorNode, Map presProps) throws Exception {

        ShapeObjectProtos.ShapeObject.GroupShape.Builder smartArt = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();

        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapes(drawNode, dataNode, colorNode, presProps);

        for(ShapeProtos.Shape.Builder shape : shapes){
            ShapeObjectProtos.ShapeObject.Builder shapeObj = ShapeObjectProtos.ShapeObject.newBuilder();
            shapeObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
            shapeObj.setShape(shape);

            smartArt.addShapes(shapeObj);
        }

        return smartArt;
    }

    /**
     * Chooses a builder from the category type and the priority. pri is divided by 1000 with
     * integer division, so 1000 gives 1, 13000 gives 13 and 1500 also gives 1. Any other type or
     * priority returns an empty list, which gives a group with no children. The equation builders
     * serve both the process and relationship categories, at different priorities.
     */
    private List<ShapeProtos.Shape.Builder> getSmartArtShapes(Node layoutNode, Node dataNode, Node colorNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {

        String type = (String)layoutTypeExpr.evaluate(layoutNode, XPathConstants.STRING);

        int priority = ((Double)priorityExpr.evaluate(layoutNode, XPathConstants.NUMBER)).intValue();

        priority =  priority/1000;
    
        String algorithmType = (String)algorithmTypeExpr.evaluate(layoutNode, XPathConstants.STRING);
        
        List<ShapeProtos.Shape.Builder> shapes = new ArrayList<ShapeProtos.Shape.Builder>();
                
        if(type.equals("list")){
            if(priority == 1) {
                shapes = getBasicBlockList(layoutNode , dataNode, colorNode, frame_xfrm, presProps);
            }

            else if(priority == 2) {
                shapes = getPictureCaptionList(layoutNode , dataNode, frame_xfrm, presProps);
            }
        }

        if(type.equals("process")){
            if(priority == 13) {
                shapes = getVerticalProcess(layoutNode, dataNode, frame_xfrm, presProps);
            }

            else if(priority == 25) {
                shapes = getEquation(layoutNode, dataNode, frame_xfrm, presProps);
            }

            else if(priority == 26) {
                shapes = getVerticalEquation(layoutNode, dataNode, frame_xfrm, presProps);
            }
        }

        if(type.equals("relationship")){
          if(priority == 17) {
              shapes = getEquation(layoutNode, dataNode, frame_xfrm, presProps);
            }

          else if(priority == 18) {
              shapes = getVerticalEquation(layoutNode, dataNode, frame_xfrm, presProps);
            }
        }

        
        else if(type.equals("pyramid")){
            if(priority == 1) {
                shapes = getPyramid(layoutNode, dataNode, frame_xfrm, presProps);
            }

            else if(priority == 2) {
                shapes = getInvertedPyramid(layoutNode, dataNode, frame_xfrm, presProps);
            }

            else if(priority == 3) {
                shapes = getListPyramid(layoutNode, dataNode, frame_xfrm, presProps);
            }

            else if(priority == 4) {
                shapes = getSegmentedPyramid(layoutNode, dataNode, frame_xfrm, presProps);
            }
        }

        else if(type.equals(SMARTART_MATRIX)){
            if(priority == 1) {
                shapes = getBasicMatrix(layoutNode, dataNode, frame_xfrm, presProps);
            }

            else if(priority == 3) {
                shapes = getGridMatrix(layoutNode, dataNode, frame_xfrm, presProps);
            }
        }

        return shapes;
    }
    
    /**
     * Makes rectangles, fills them with the cycled colors from the colors part, then places them
     * on a snake grid. Fill and transform are separate fields, so the two steps do not overwrite
     * each other.
     */
    private List<ShapeProtos.Shape.Builder> getBasicBlockList(Node layoutNode, Node dataNode, Node colorNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {
        String shapeType = "rect";

        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);
        addColors(shapes, colorNode, dataNode, presProps);

        getSnakeLayoutProps(shapes, layoutNode, dataNode, frame_xfrm);
        
        return shapes;
    }

    /**
     * Same rectangle-and-snake arrangement as the basic block list, without applying colors.
     */
    private List<ShapeProtos.Shape.Builder> getPictureCaptionList(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {
        String shapeType = "rect";
        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);

        getSnakeLayoutProps(shapes, layoutNode, dataNode, frame_xfrm);

        return shapes;
    }

    /**
     * Makes ellipse operands; the layout step inserts the operator shapes between them.
     */
    private List<ShapeProtos.Shape.Builder> getVerticalEquation(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {

        String shapeType = "ellipse";

        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);
        
        addVerticalEquationLayoutProps(shapes, layoutNode, dataNode, frame_xfrm);

        return shapes;
    }
    
    /**
     * Lays the operands out in one row and inserts operators between them, so the list grows from
     * n to 2n−1 shapes: a PLUS after every operand except the last two, and an EQUAL before the
     * last one. Each insert at 2j+1 shifts the later operands right by one, which is why operand j
     * is read at index 2j. An empty list is left unchanged.
     */
    private void addVerticalEquationLayoutProps(List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode,  TransformProtos.Transform.Builder frame_xfrm) throws Exception {

        int count = shapes.size();
        float height = frame_xfrm.getDim().getHeight();
        float width = frame_xfrm.getDim().getWidth();
        float w = 0f, h = 0f;
        
        // A single operand becomes a square as high as the frame, centered horizontally.
        if(count == 1){
            w = height;
            h = w;
            float l = (width - height)/2 ;
            float t = 0;
            addTransform(shapes.get(0), l, t,w,h);
        }
        else if(count > 1) {
            float eqnRatio = .8f;
            // This variant derives the operand side from the frame height: n=3 and H=100 give w =
            // 90/(2+1.6) = 25. Operands are centered vertically.
            w = (height*.9f)/(count-1 + eqnRatio*(count-1));
            h = w;
            float t = (height-w)/2;
            // The step puts the first operand's left edge at 0 and the last one's at width−w, so
            // the row spans the full width.
            float l_off = (width - w)/(count-1);
            int j=0;
            for(; j<count-2 ; j++){
                ShapeProtos.Shape.Builder shape = shapes.get(2*j);
                float l = j*l_off;
                addTransform(shape, l, t,w,h);

                ShapeProtos.Shape.Builder eqnShape = getShape(PresetShapeGeometry.PLUS,null);
                // An operator is a square 0.8 times the operand side, starting 1.1·w after its
                // operand's left edge and centered vertically.
                float w1 = eqnRatio*w; float h1 =w1;
                float l1 = l + 1.1f * w ; 
                float t1 = (height - w1)/2;
                
                addTransform(eqnShape, l1 , t1,w1,h1);
                shapes.add(2*j+1, eqnShape);

            }
            // After the loop j equals count−2. This places the second-to-last operand and inserts
            // EQUAL after it; with count 2 the loop never runs and the result is operand, EQUAL,
            // operand.
            ShapeProtos.Shape.Builder shape = shapes.get(2*j);
            float l = j*l_off;
            addTransform(shape, l, t,w,h);
            ShapeProtos.Shape.Builder eqnShape = getShape(PresetShapeGeometry.EQUAL,null);
            float w1 = eqnRatio*w; float h1 =w1;
            float l1 = l + 1.1f * w ; 
            float t1 = (height - w1)/2;

            addTransform(eqnShape, l1 , t1,w1,h1);
            shapes.add(2*j+1, eqnShape);

            // The last operand now sits at index 2(count−1), after all the inserts.
            j++;
            shape = shapes.get(2*j);
            l = j*l_off;
            addTransform(shape, l , t,w,h);
            j++;
       }
    }

    /**
     * The operand geometry comes from the layout's node shape type and not from a fixed name.
     */
    private List<ShapeProtos.Shape.Builder> getEquation(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {
        String shapeType = (String)shapeTypeExpr.evaluate(layoutNode, XPathConstants.STRING);
        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);
        
        addEquationLayoutProps( shapes, layoutNode, dataNode, frame_xfrm);

         return shapes;
    }

    /**
     * Same arrangement as the vertical variant, but the operand side comes from the width: w =
     * 0.9·W/(n + 0.8(n−1)), the share of n operands and n−1 operators drawn at 0.8 scale. Example:
     * n=3 and W=460 give w = 414/4.6 = 90 and a step of (460−90)/2 = 185.
     */
    private void addEquationLayoutProps( List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode, TransformProtos.Transform.Builder frame_xfrm) throws Exception {
        
        int count = shapes.size();
        float height = frame_xfrm.getDim().getHeight();
        float width = frame_xfrm.getDim().getWidth();
        float w = 0f, h = 0f;
        
        if(count == 1){
            w = height;
            h = w;
            float l = (width - height)/2 ;
            float t = 0;
            addTransform(shapes.get(0), l, t,w,h);
        }
        else if(count > 1) {
            float eqnRatio = .8f;
            // The 0.9 factor leaves a tenth of the width unused by operands and operators.
            w = (width*.9f)/(count + eqnRatio*(count-1));
            h = w;
            float t = (height-w)/2;
            float l_off = (width - w)/(count-1);
            int j=0;
            for(; j<count-2 ; j++){
                ShapeProtos.Shape.Builder shape = shapes.get(2*j);
                float l = j*l_off;
                addTransform(shape, l, t,w,h);

                ShapeProtos.Shape.Builder eqnShape = getShape(PresetShapeGeometry.PLUS,null);
                float w1 = eqnRatio*w; float h1 =w1;
                float l1 = l + 1.1f * w ; 
                float t1 = (height - w1)/2;
                
                addTransform(eqnShape, l1 , t1,w1,h1);
                shapes.add(2*j+1, eqnShape);

            }
            ShapeProtos.Shape.Builder shape = shapes.get(2*j);
            float l = j*l_off;
            addTransform(shape, l, t,w,h);
            ShapeProtos.Shape.Builder eqnShape = getShape(PresetShapeGeometry.EQUAL,null);
            float w1 = eqnRatio*w; float h1 =w1;
            float l1 = l + 1.1f * w ; 
            float t1 = (height - w1)/2;

            addTransform(eqnShape, l1 , t1,w1,h1);
            shapes.add(2*j+1, eqnShape);

            j++;
            shape = shapes.get(2*j);
            l = j*l_off;
            addTransform(shape, l , t,w,h);
            j++;
       }
    }

    private List<ShapeProtos.Shape.Builder> getGridMatrix(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {

        // The quadrant geometry comes from the layout's matrix quadrant shape type.
        String shapeType = (String)matrixShapeTypeExpr.evaluate(layoutNode, XPathConstants.STRING);
        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);

        addGridMatrixLayoutProps( shapes, layoutNode, dataNode, frame_xfrm);
        
        return shapes;
    }


    /**
     * Places the first four shapes as quadrants, so at least four are required; any further shapes
     * keep their transforms. The side is 0.95·W/4. The columns start at 0.225W and 0.525W, the
     * rows at 0.1H and 0.55H. Example: W=400 gives a side of 95 and columns at 90 and 210.
     */
    private void addGridMatrixLayoutProps( List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode, TransformProtos.Transform.Builder frame_xfrm) throws Exception {

        int count = shapes.size();
        float height = frame_xfrm.getDim().getHeight();
        float width = frame_xfrm.getDim().getWidth();
        float w = 0f, h = 0f;
        float l = 0f, t = 0f;

        w = (width/4f) - (0.05f*width/4f);
        h = (width/4f) - (0.05f*width/4f);
        l = (width/4) - (0.1f*width/4f);
        t = 0.1f*height;
        
        addTransform(shapes.get(0), l, t,w,h);
            
        l = (width/2) + (0.1f*width/4f);
        t = 0.1f*height;

        addTransform(shapes.get(1), l, t,w,h);
        
        l = (width/4) - (0.1f*width/4f);
        t = (height/2) + (0.2f*height/4f);

        addTransform(shapes.get(2), l, t,w,h);

        l = (width/2) + (0.1f*width/4f);
        t = (height/2) + (0.2f*height/4f);
        
        addTransform(shapes.get(3), l, t,w,h);

        // A QUAD_ARROW square as high as the frame, centered horizontally, is inserted at index 0
        // so it comes before the quadrants in child order. The three values become preset
        // modifiers in array order.
        ShapeProtos.Shape.Builder shape = getShape(PresetShapeGeometry.QUAD_ARROW, new Float[]{.025f, .05f, .05f});
        w = h = height;
        l = (width - height)/2f;
        t = 0.f;
        
        addTransform(shape, l,t,w,h);

        shapes.add(0,shape);
    }
    
    private List<ShapeProtos.Shape.Builder> getBasicMatrix(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {

        // Uses the same matrix quadrant geometry as the grid matrix; only the placement differs.
        String shapeType = (String)matrixShapeTypeExpr.evaluate(layoutNode, XPathConstants.STRING);
        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);

        addBasicMatrixLayoutProps( shapes, layoutNode, dataNode, frame_xfrm);
        
        return shapes;
    }
    /**
     * Places the first four shapes as quadrants, each 1.05·W/4 wide and W/4 high. The columns
     * start at 0.225W and 0.5125W, the rows at 0.1H and 0.525H. Example: W=400 gives 105×100
     * quadrants with columns at 90 and 205. A DIAMOND as high as the frame is inserted at index 0.
     */
    private void addBasicMatrixLayoutProps( List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode, TransformProtos.Transform.Builder frame_xfrm) throws Exception {

        int count = shapes.size();
        float height = frame_xfrm.getDim().getHeight();
        float width = frame_xfrm.getDim().getWidth();
        float w = 0f, h = 0f;
        float l = 0f, t = 0f;

        w = (width/4f) + (0.05f*width/4f);
        h = (width/4f);
        l = (width/4) - (0.1f*width/4f);
        t = 0.1f*height;
        
        addTransform(shapes.get(0), l, t,w,h);
            
        l = (width/2) + (0.05f*width/4f);
        t = 0.1f*height;

        addTransform(shapes.get(1), l, t,w,h);
        
        l = (width/4) - (0.1f*width/4f);
        t = (height/2) + (0.1f*height/4f);

        addTransform(shapes.get(2), l, t,w,h);

        l = (width/2) + (0.05f*width/4f);
        t = (height/2) + (0.1f*height/4f);
        
        addTransform(shapes.get(3), l, t,w,h);

        ShapeProtos.Shape.Builder shape = getShape(PresetShapeGeometry.DIAMOND, null);
        w = h = height;
        l = (width - height)/2f;
        t = 0.f;
        
        addTransform(shape, l,t,w,h);

        shapes.add(0,shape);
    }

    /**
     * Replaces the shape's whole transform with a new one that holds only position and size, so
     * any rotation from import is dropped. The theme ref is then set from
     * ProtoUtil.getDefaultThemeRef on the updated properties, before those properties are stored.
     */
    private void addTransform(ShapeProtos.Shape.Builder shape, float l, float t,float w, float h) throws Exception {
        PropertiesProtos.Properties.Builder props = shape.getProps().toBuilder();
        TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
        DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
        dim.setWidth(w);
        dim.setHeight(h);
        xfrm.setDim(dim);

        PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();
        pos.setLeft(l);
        pos.setTop(t);
        xfrm.setPos(pos);
        props.setTransform(xfrm);
        shape.setThemeRef(ProtoUtil.getDefaultThemeRef(props));
        shape.setProps(props);

    }
    
    /**
     * Uses the composite list shape type. No layout pass runs, so no transform is assigned here.
     */
    private List<ShapeProtos.Shape.Builder> getSegmentedPyramid(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {
        String shapeType = (String)compositeShapeTypeExpr.evaluate(layoutNode, XPathConstants.STRING);

        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);

        return shapes;
    }

    /**
     * Uses the composite list shape type, then stacks the shapes over a background triangle.
     */
    private List<ShapeProtos.Shape.Builder> getListPyramid(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {
        String shapeType = (String)compositeShapeTypeExpr.evaluate(layoutNode, XPathConstants.STRING);

        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);

        getListPyramidLayoutProps(shapes, layoutNode, dataNode, frame_xfrm);

        return shapes;
    }

    /**
     * Uses the pyramid level shape type; the layout step rotates every level by 180.
     */
    private List<ShapeProtos.Shape.Builder> getInvertedPyramid(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {
        String shapeType = (String)pyramidShapeTypeExpr.evaluate(layoutNode, XPathConstants.STRING);

        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);

        getInvertedPyramidLayoutProps(shapes, layoutNode, dataNode, frame_xfrm);

        return shapes;
    }

    private List<ShapeProtos.Shape.Builder> getPyramid(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {
        String shapeType = (String)pyramidShapeTypeExpr.evaluate(layoutNode, XPathConstants.STRING);

        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);

        getPyramidLayoutProps(shapes, layoutNode, dataNode, frame_xfrm);

        return shapes;
    }

    /**
     * Uses the node shape type and stacks the shapes vertically with room for connectors between
     * them.
     */
    private List<ShapeProtos.Shape.Builder> getVerticalProcess(Node layoutNode, Node dataNode, TransformProtos.Transform.Builder frame_xfrm, Map presProps) throws Exception {
        String shapeType = (String)shapeTypeExpr.evaluate(layoutNode, XPathConstants.STRING);

        List<ShapeProtos.Shape.Builder> shapes = getSmartArtShapesData(layoutNode, dataNode, shapeType, presProps);

        getLinearLayoutProps(shapes, layoutNode, dataNode, frame_xfrm);
        return shapes;
    }
    
    /**
     * Stacks the shapes in a column, 0.65·H wide and 0.7·H/n high. Their left edge is at the
     * frame's horizontal center, and they start at 0.1·H, each one 1.1·0.8·H/n below the previous.
     * Example: n=4 and H=100 give heights of 17.5 and tops at 10, 32, 54 and 76. These transforms
     * are set directly, so the theme ref is not recomputed for them.
     */
    private void getListPyramidLayoutProps(List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode,  TransformProtos.Transform.Builder frame_xfrm) throws Exception {

        int count = shapes.size();
        float height = frame_xfrm.getDim().getHeight();
        float width = frame_xfrm.getDim().getWidth();

        float hInit = 0.1f*height;
        int j = 0;

        float hOff = (0.8f*height/(float)count)*1.1f;

        float w = 0.65f*height;
        float h = (0.7f*height)/(float)count;
        for(ShapeProtos.Shape.Builder shape : shapes){
            PropertiesProtos.Properties.Builder props = shape.getProps().toBuilder();
            TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
            DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
            dim.setWidth(w);
            dim.setHeight(h);
            xfrm.setDim(dim);

            PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();
            pos.setLeft(width/2);
            pos.setTop(hInit + j*hOff);
            xfrm.setPos(pos);

            props.setTransform(xfrm);
            shape.setProps(props);

            j++;
        }

        //Adding the triangle
        ShapeProtos.Shape.Builder shape = getShape(PresetShapeGeometry.ISOSCELES_TRIANGLE, null);
        // The triangle is an H×H square centered horizontally and inserted at index 0, ahead of
        // the text shapes.
        float bg_w = height; float bg_h = height;
        float bg_l = (width - height)/2;
        float bg_t = 0;

        addTransform(shape, bg_l,bg_t,bg_w,bg_h);
        shapes.add(0, shape);
    }

    /**
     * Creates a new shape with a random UUID id, the name shape0 and only a preset geometry. When
     * mods is not null, its values are added as preset modifiers in array order. No transform or
     * text is set; callers add the transform.
     */
    private ShapeProtos.Shape.Builder getShape(PresetShapeGeometry presetShape, Float[] mods)  {
        ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();

        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawProps = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nvDrawProps.setId(UUID.randomUUID().toString());
        nvDrawProps.setName("shape" + 0);

        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        nvSpProps.setNvDProps(nvDrawProps);
        shape.setNvOProps(nvSpProps);

        PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();
        ShapeGeometryProtos.ShapeGeometry.Builder geom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
        preset.setType(presetShape);

        if(mods != null) {
            for(Float mod : mods) {
                preset.addModifiers(mod);
            }
        }

        geom.setType(ShapeGeometryType.PRESET);
        geom.setPreset(preset);
        props.setGeom(geom);
        shape.setProps(props);

        return shape;
    }
    
    /**
     * Makes n equal bands of height H/n from the top down, with widths shrinking from the full
     * width: n=4 and W=100 give 100, 75, 50 and 25. Each band is centered horizontally and rotated
     * 180.
     */
    private void getInvertedPyramidLayoutProps(List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode,  TransformProtos.Transform.Builder frame_xfrm) throws Exception {
        
        int count = shapes.size();
        float height = frame_xfrm.getDim().getHeight();
        float width = frame_xfrm.getDim().getWidth();
        int j = 0;

        float hOff = height/(float)count;
        
        for(ShapeProtos.Shape.Builder shape : shapes){
            float h = hOff;
            float w = (width * (count - j))/count;

            PropertiesProtos.Properties.Builder props = shape.getProps().toBuilder();
            TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
            DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
            dim.setWidth(w);
            dim.setHeight(h);
            xfrm.setDim(dim);

            PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();
            pos.setLeft((width - w)/2);
            pos.setTop(j * hOff);
            xfrm.setPos(pos);
            xfrm.setRotate(180);

            props.setTransform(xfrm);
            
            ShapeGeometryProtos.ShapeGeometry.Builder geom =props.getGeom().toBuilder();
            PresetProtos.Preset.Builder preset = geom.getPreset().toBuilder();
            // Any imported modifiers are replaced by the single value 0.75.
            preset.clearModifiers();
            preset.addModifiers(0.75f);
            geom.setPreset(preset);
            props.setGeom(geom);
            shape.setProps(props);

            j++;
        }
    }

    /**
     * Mirror of the inverted pyramid without rotation: widths grow from top to bottom, so n=4 and
     * W=100 give 25, 50, 75 and 100. Each band has height H/n and is centered.
     */
    private void getPyramidLayoutProps(List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode,  TransformProtos.Transform.Builder frame_xfrm) throws Exception {

        int count = shapes.size();
        float height = frame_xfrm.getDim().getHeight();
        float width = frame_xfrm.getDim().getWidth();
        int j = 0;

        float hOff = height/(float)count;

        for(ShapeProtos.Shape.Builder shape : shapes){
            float h = hOff;
            float w = (width * (j + 1))/count;

            PropertiesProtos.Properties.Builder props = shape.getProps().toBuilder();
            TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
            DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
            dim.setWidth(w);
            dim.setHeight(h);
            xfrm.setDim(dim);

            PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();
            pos.setLeft((width - w)/2);
            pos.setTop(j * hOff);
            xfrm.setPos(pos);

            props.setTransform(xfrm);

            ShapeGeometryProtos.ShapeGeometry.Builder geom =props.getGeom().toBuilder();
            PresetProtos.Preset.Builder preset = geom.getPreset().toBuilder();
            preset.clearModifiers();
            preset.addModifiers(0.75f);
            geom.setPreset(preset);
            props.setGeom(geom);
            shape.setProps(props);

            j++;
        }
    }

    /**
     * Fits n nodes of height h and n−1 connector gaps of height h/2 into the frame height: n·h +
     * (n−1)·h/2 = H, so h = 2H/(3n−1). Example: n=3 and H=160 give h=40, tops at 0, 60 and 120,
     * and the last node ending at 160. Widths are h times the layout's node width factor, and the
     * nodes are centered horizontally.
     */
    private void getLinearLayoutProps(List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode,  TransformProtos.Transform.Builder frame_xfrm) throws Exception {
        int count = shapes.size();
        float height = frame_xfrm.getDim().getHeight();
        float width = frame_xfrm.getDim().getWidth();

        float nodeWidthRatio = ((Double)nodeWidthRatioExpr.evaluate(layoutDefNode, XPathConstants.NUMBER)).floatValue();
        float connWidthRatio = ((Double)connWidthRatioExpr.evaluate(layoutDefNode, XPathConstants.NUMBER)).floatValue();


        float h = ((2*height)/(3*(float)count - 1));
        float w = h*nodeWidthRatio;

        float conn_h = h/2;
        float conn_w = conn_h*connWidthRatio;

        float node_x = (width - w)/2;
        float setHeight = h + conn_h;

        for(int j=0; j<count; j++){

            PropertiesProtos.Properties.Builder props = shapes.get(j).getProps().toBuilder();
            TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
            DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
            dim.setWidth(w);
            dim.setHeight(h);
            xfrm.setDim(dim);

            PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();
            pos.setLeft(node_x);
            pos.setTop(j*setHeight);
            xfrm.setPos(pos);

            props.setTransform(xfrm);
            shapes.get(j).setProps(props);
        }

    }
 
    private void getSmartArtProps(ShapeObjectProtos.ShapeObject.GroupShape.Builder smartArt, Node grFrameNode) {
        NodeList chNodes = grFrameNode.getChildNodes();
    }

    /**
     * Makes one shape per placeholder text point, with a centered, middle-aligned, normally
     * autofit text body. It then merges point properties, node overrides and the default geometry
     * into the shape at the same index, and finally assigns a random UUID and the names shape1 to
     * shapeN. No transform is set; the layout methods add one afterwards.
     */
    private List<ShapeProtos.Shape.Builder> getSmartArtShapesData(Node layoutNode, Node dataModelNode, String shapeType, Map presProps) throws Exception {

        // Built once and cloned per shape, so the shapes never share a builder.
        ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = getShapeGeom(shapeType);

        NodeList txBodyList = (NodeList)txBodyExpr.evaluate(dataModelNode, XPathConstants.NODESET);
        int txSize = txBodyList.getLength();

        List<ShapeProtos.Shape.Builder> shapes = new ArrayList<ShapeProtos.Shape.Builder>();
        for(int j=0; j<txSize; j++){
            shapes.add(ShapeProtos.Shape.newBuilder());
        }

        ParaStyleProtos.ParaStyle.Builder paraStyle = ParaStyleProtos.ParaStyle.newBuilder();
        paraStyle.setHalign(HorizontalAlignTypeProtos.HorizontalAlignType.CENTER);
        PortionPropsProtos.PortionProps.Builder rPr = PortionPropsProtos.PortionProps.newBuilder();
        // The default font size shrinks with the number of points: 4 points give 40/4 = 10. With
        // no points the loops below never run.
        rPr.setSize(40f / (float)txSize);
        paraStyle.setDefPrProps(rPr);
        paraStyle.setLevel(1);
        
        int j = 0;
        for(j=0; j < txSize; j++){
            Node txBodyNode = txBodyList.item(j);

            TextBodyProtos.TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txBodyNode, presProps);

            TextBoxPropsProtos.TextBoxProps.Builder txBodyProps = TextBoxPropsProtos.TextBoxProps.newBuilder();
            txBodyProps.setValign(VerticalAlignTypeProtos.VerticalAlignType.MIDDLE);
            AutoFitProtos.AutoFit.Builder fit = AutoFitProtos.AutoFit.newBuilder();
            fit.setType(AutoFitProtos.AutoFit.AutoFitType.NORMAL);
            txBodyProps.setAutoFit(fit);
            txBody.setProps(txBodyProps);
            
            // Each text body gets its own clone of the shared paragraph style.
            txBody.addListStyles(paraStyle.clone());
            shapes.get(j).setTextBody(txBody);
        }

        NodeList propsList = (NodeList)shapePropExpr.evaluate(dataModelNode, XPathConstants.NODESET);
        NodeList ovrPropsList = (NodeList)overridePropsExpr.evaluate(dataModelNode, XPathConstants.NODESET);

        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
        int propsSize = propsList.getLength();

        // Properties are paired with shapes by index, so the props list must not be longer than
        // the shape list.
        for(j=0; j<propsSize; j++){
            Node propsNode = propsList.item(j);
            PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(propsNode, presProps);
            // Geometry imported from the point is merged over a clone of the layout's default, so
            // fields the point leaves unset keep the layout preset.
            if(props.hasGeom()){
                ShapeGeometryProtos.ShapeGeometry geom = props.getGeom();
                ShapeGeometryProtos.ShapeGeometry.Builder shGeom = shapeGeom.clone();
                shGeom.mergeFrom(geom);
                props.setGeom(shGeom);
            }
            else{
                props.setGeom(shapeGeom.clone());
            }


            // The node override at the same index is merged over the point properties when it
            // exists; item returns null past the end of the list, which skips the merge.
            Node ovrPropsNode = ovrPropsList.item(j);
            if(ovrPropsNode != null){
                PropertiesProtos.Properties ovrProps = spPropsImporter.getShapeProp(ovrPropsNode, presProps).build();
                props.mergeFrom(ovrProps);

            }
            PropertiesProtos.Properties.Builder p = shapes.get(j).getProps().toBuilder();
            p.mergeFrom(props.build());
            // The theme ref is derived from the final merged properties.
            shapes.get(j).setThemeRef(ProtoUtil.getDefaultThemeRef(p));
            shapes.get(j).setProps(p);
        }

        for(j=0; j< txSize; j++){

            NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawProps = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
            nvDrawProps.setId(UUID.randomUUID().toString());
            nvDrawProps.setName("shape" + (j+1));

            NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
            nvSpProps.setNvDProps(nvDrawProps);
            shapes.get(j).setNvOProps(nvSpProps);
        }

        return shapes;
    }

    /**
     * Sets each shape's theme ref from the quick-style definition: the presStyleLbl of node point
     * j selects a dgm:styleLbl in styleNode, and its dgm:style is handed to the shape importer. A
     * path is compiled for each label.
     */
    private void addStyleRef(List<ShapeProtos.Shape.Builder> shapes, Node styleNode, Node dataModelNode, Map presProps) throws Exception {

        NodeList themeRefList = (NodeList)themeRefExpr.evaluate(dataModelNode, XPathConstants.NODESET);
        int refSize = themeRefList.getLength();

        for(int j=0; j<refSize; j++){
            Node refNode = themeRefList.item(j);
            String ref = refNode.getNodeValue();

            String styleRefPath = "dgm:styleLbl[@name='" + ref + "']/dgm:style";
            XPathExpression styleRefExpr = xpath.compile(styleRefPath);
            Node styleRefNode = (Node)styleRefExpr.evaluate(styleNode, XPathConstants.NODE);

            shapes.get(j).setThemeRef(PPTXImportFactory.getInstance().getShapeImporter().getShapeThemeRef(styleRefNode, presProps));
        }
    }
    
    /**
     * Gives the shapes solid fills from the colors part. At least one node presentation point is
     * required, because refNode is dereferenced directly. Only the first point's label is looked
     * up, so every shape takes its color from that one label's fill list.
     */
    private void addColors(List<ShapeProtos.Shape.Builder> shapes, Node colorNode, Node dataModelNode, Map presProps) throws Exception {

        NodeList themeRefList = (NodeList)themeRefExpr.evaluate(dataModelNode, XPathConstants.NODESET);
        int refSize = themeRefList.getLength();

        Node refNode = themeRefList.item(0);
        String ref = refNode.getNodeValue();

        String styleLblNodePath = "dgm:styleLbl[@name='" + ref + "']";
        XPathExpression styleLblNodePathExpr = xpath.compile(styleLblNodePath);
        Node styleLblNode = (Node)styleLblNodePathExpr.evaluate(colorNode, XPathConstants.NODE);

        List<ColorProtos.Color.Builder> fillColors = getColors(styleLblNode, "fillClrLst", presProps);
        List<ColorProtos.Color.Builder> linColors = getColors(styleLblNode, "linClrLst", presProps);
        List<ColorProtos.Color.Builder> effectColors = getColors(styleLblNode, "effectClrLst", presProps );
        List<ColorProtos.Color.Builder> txClrLinColors = getColors(styleLblNode, "txLinClrLst", presProps);
        List<ColorProtos.Color.Builder> txClrFillColors = getColors(styleLblNode, "txFillClrLst", presProps);
        List<ColorProtos.Color.Builder> txClrEffectColors = getColors(styleLblNode, "txEffectClrLst", presProps);

        int clrSize = fillColors.size();

        for(int j=0; j<refSize; j++){
            ShapeProtos.Shape.Builder shape = shapes.get(j);
            PropertiesProtos.Properties.Builder props = shape.getProps().toBuilder();
            
            FillProtos.Fill.Builder fill = props.getFill().toBuilder();
            fill.setType(FillType.SOLID);
            SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();

            // Colors cycle by index: with three fill colors, shapes 0 to 4 get colors 0, 1, 2, 0,
            // 1. Only as many shapes as there are node points are colored.
            solid.setColor(fillColors.get(j % clrSize).clone());
            fill.setSolid(solid);
            props.setFill(fill);

            shape.setProps(props);
        }
    }

    /**
     * Converts the color children of dgm:<tagName> under the style label, in order, but only when
     * its meth attribute is repeat. Any other method, or a missing list, gives an empty list. Both
     * expressions are compiled on each call because the tag name varies.
     */
    private List<ColorProtos.Color.Builder> getColors(Node styleLblNode, String tagName, Map presProps) throws Exception {

        List<ColorProtos.Color.Builder> clrList = new ArrayList<ColorProtos.Color.Builder>();
        String colorMethod = "dgm:" + tagName + "/@meth";
        XPathExpression colorMethodExpr = xpath.compile(colorMethod);

        String method = (String)colorMethodExpr.evaluate(styleLblNode, XPathConstants.STRING);

        String colorsNode = "dgm:" + tagName + "/*";
        XPathExpression colorsNodeExpr = xpath.compile(colorsNode);
        NodeList colors = (NodeList)colorsNodeExpr.evaluate(styleLblNode, XPathConstants.NODESET);

        if(method.equals("repeat")){
            int size = colors.getLength();
            for(int j=0; j<size; j++){
                Node colorNode = colors.item(j);
                clrList.add(PPTXImportFactory.getInstance().getColorImporter().getColor(colorNode, presProps));
            }
        }

        return clrList;
    }

    /**
     * Maps a layout shape name to a preset geometry. Names PPTXConstants does not resolve are
     * logged and fall back to RECT.
     */
    private ShapeGeometryProtos.ShapeGeometry.Builder getShapeGeom(String typeStr) {
        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
        PresetShapeGeometry type = PPTXConstants.getPresetShapeType(typeStr);

        if(type == null) {
            logger.info("The shape not yet supported " + typeStr);
            preset.setType(PresetShapeGeometry.RECT);
        }
        else {
            preset.setType(type);
        }
        
        ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        shapeGeom.setType(ShapeGeometryType.PRESET);
        shapeGeom.setPreset(preset);

        return shapeGeom;
    }

    /**
     * Applies the snake layout only when the first alg type found in the layout document is snake;
     * any other algorithm leaves the shapes unchanged.
     */
    private void getSmartShapesLayout(List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode,  TransformProtos.Transform.Builder frame_xfrm) throws Exception {
        String algorithmType = (String)algorithmTypeExpr.evaluate(layoutDefNode, XPathConstants.STRING);
        if(algorithmType.equals("snake")){
            getSnakeLayoutProps(shapes, layoutDefNode, dataModelNode, frame_xfrm);
        }
    }

    /**
     * Reads the direction from the data model and the snake parameters from the layout, then gives
     * shape j the grid transform j.
     */
    private void getSnakeLayoutProps(List<ShapeProtos.Shape.Builder> shapes, Node layoutDefNode, Node dataModelNode,  TransformProtos.Transform.Builder frame_xfrm) throws Exception {
        
        
        String snakeDir = ((String)snakeDirExpr.evaluate(dataModelNode, XPathConstants.STRING)).trim();

        boolean reverse = false;
        // An empty dir value selects the norm branch of the layout; any non-empty value selects
        // the else branch.
        if(snakeDir == null || snakeDir.length() == 0){
            snakeDir = "norm";
            reverse = false;
        }
        else{
            reverse = true;
        }
        
        Map<String, String> snakeDirProps = getSnakeDirProps(reverse, layoutDefNode);
        
        int totalNodes = shapes.size();
        
        // Returns exactly totalNodes transforms, so the pairing by index below covers every shape.
        List<TransformProtos.Transform.Builder> xfrmList = getSnakeTransforms(totalNodes, frame_xfrm, snakeDirProps);
        
        for(int j=0; j<totalNodes; j++){
            PropertiesProtos.Properties.Builder props = shapes.get(j).getProps().toBuilder();
            props.setTransform(xfrmList.get(j));
            shapes.get(j).setProps(props);
        }

    }

    /**
     * Computes grid positions inside the frame, using only the frame size. Full lines are placed
     * first, then the leftover nodes on the final line. The parameter map must contain off,
     * flowDir, grDir and contDir, because each is compared with equals.
     */
    private List<TransformProtos.Transform.Builder> getSnakeTransforms(int totalNodes,  TransformProtos.Transform.Builder frame_xfrm, Map<String, String> snakeDirProps) {
        
        List<TransformProtos.Transform.Builder> xfrmList = new ArrayList<TransformProtos.Transform.Builder>();
        
        float w = frame_xfrm.getDim().getWidth();
        float h = frame_xfrm.getDim().getHeight();
        float left = frame_xfrm.getPos().getLeft();
        float top = frame_xfrm.getPos().getTop();

        String off = snakeDirProps.get("off");
        String flowDir = snakeDirProps.get("flowDir");
        String grDir = snakeDirProps.get("grDir");
        String contDir = snakeDirProps.get("contDir");

        // The grid has rows = ceil(√n) and cols = ceil(n/rows): 5 nodes give 3 rows and 2 columns,
        // 4 nodes give 2 and 2.
        int rows = (int)Math.round(Math.ceil(Math.sqrt(totalNodes * 1.0)));
        int cols = (int)Math.round(Math.ceil((totalNodes * 1.0)/rows));
        
        // The node width is W/cols/1.5 and the height 0.6 of that; the 1.2 steps leave gaps of 20%
        // of the node size. Example: W=600 and 2 columns give 200×120 nodes, a column step of 240
        // and a row step of 144.
        float node_w = w/cols/1.5f;
        float node_h = .6f * node_w;

        DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
        dim.setWidth(node_w);
        dim.setHeight(node_h);
        
        float off_r = 1.2f * node_w ; float off_c = 1.2f * node_h;
        
        // In column flow the bounds swap: the outer loop walks columns and the inner loop walks
        // rows.
        int r_l = 0, r_u = rows, c_l =0, c_u = cols ; //default is row
        boolean isCol = false;
        
        if(flowDir.equals("col")){
            isCol = true;
            r_u = cols; c_u = rows;
        }

        // grDir picks the starting corner: x_desc places columns from the right edge and y_desc
        // places rows from the bottom edge. The column-flow branch of the full-line loop does not
        // read these flags.
        boolean x_desc = false, y_desc = false;
        if(grDir.equals("tL")){
            x_desc = false;
            y_desc = false;
        }
        else if(grDir.equals("tR")){
            x_desc = true;
            y_desc = false;
        }
        else if(grDir.equals("bL")){
            x_desc = false;
            y_desc = true;
        }
        else if(grDir.equals("bR")){
            x_desc = true;
            y_desc = true;
        }

        // The last line is left out of the full-line loops and filled below with only the
        // remaining nodes. Example: 5 nodes give 3 rows and 2 columns; the loops cover rows 0 and
        // 1 with 4 transforms, and 1 node remains for row 2.
        r_u = r_u - 1; 
        
        // The 0.4·node_w inset is added to ascending left positions in full rows and to every
        // column in column flow.
        float initial_x = 0.4f*node_w;
        for(int r=r_l; r<r_u ; r++){
            for(int c=c_l; c<c_u; c++){
                float node_x = 0, node_y = 0;
                if(isCol){
                    node_x = r*off_r + initial_x;
                    node_y = c*off_c;
                    
                }
                
                else{
                    if(x_desc){
                        node_x = w - (c+1)*off_r;
                    }
                    else{
                        node_x = c*off_r  + initial_x;
                    }

                    if(y_desc){
                        node_y = h - (r+1)*off_c;
                    }
                    else{
                        node_y = r*off_c;
                    }
                }

                PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();
                pos.setLeft(node_x);
                pos.setTop(node_y);

                TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
                xfrm.setPos(pos);

                xfrm.setDim(dim.clone());
                xfrmList.add(xfrm);
            }

            //logic to reset posn for flip. for flip direction of rows reverses
            //eg c1 r1 r2 r3 r4, for flip flips the next row eg: r4 r5 r6
            //for flow dir its not row but col eg c1 c2
            if (contDir.equals("revDir")){
                // Only the horizontal flag changes; the vertical step per row stays the same.
                x_desc = !x_desc;
            }
        }
        
        // the next set of codes fill the vacant posn

        int st = xfrmList.size();
        // The nodes left for the final line: with 4 nodes and a 2×2 grid, 2 transforms are made
        // above and 2 remain.
        int diff = totalNodes - st;
       
        if (contDir.equals("revDir")){
            // x_desc was already toggled once per full row; this extra toggle is applied before
            // the final line is placed.
            x_desc = !x_desc;
        }

        // Half of the unused space on the final line: with 3 slots and 1 remaining node, spc_r_off
        // = (3−1)·off_r/2 = off_r, so with off set to ctr the lone node sits in the middle slot.
        float spc_r_off = (c_u - diff)*off_r/2; float spc_c_off = (c_u - diff)*off_c/2;

        for(int c=0; c<diff; c++){
            float node_x = 0, node_y = 0;
            if(isCol){
                // In column flow the leftover nodes form one more column at index r_u and run
                // downward.
                node_x = r_u*off_r;
                node_y = c*off_c;

                if(off.equals("ctr")){
                    node_y = spc_c_off +c*off_c;
                }
                
            }
            else{
                if(x_desc){
                    node_x = w - (c+1)*off_r;
                }
                else{
                    node_x = c*off_r;
                }

                if(off.equals("ctr")){
                    if(x_desc){
                        // The descending counterpart of the centered case: the nodes are placed
                        // leftward from the right edge, shifted inward by the same centering
                        // offset.
                        node_x = w - spc_r_off - c*off_r - off_r;
                    }
                    else{
                        node_x = spc_r_off +c*off_r;
                    }
                }

                if(y_desc){
                    // The final row sits one row step below the last full row, or above it when
                    // counting from the bottom.
                    node_y = h - (r_u+1)*off_c;
                }
                else{
                    node_y = r_u*off_c;
                }
            }

            PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();
            pos.setLeft(node_x);
            pos.setTop(node_y);

            TransformProtos.Transform.Builder xfrm = TransformProtos.Transform.newBuilder();
            xfrm.setPos(pos);
            
            xfrm.setDim(dim.clone());
            xfrmList.add(xfrm);
        }

        return xfrmList;
    }

    /**
     * Picks the norm or else snake alg element and returns its parameters.
     */
    private  Map<String, String> getSnakeDirProps(boolean reverse, Node layoutDefNode) throws Exception {

        Node snakeNode = null;

        if(reverse) {
            snakeNode = (Node)revSnakeNodeExpr.evaluate(layoutDefNode, XPathConstants.NODE);
        }
        else {
            snakeNode = (Node)snakeNodeExpr.evaluate(layoutDefNode, XPathConstants.NODE);
        }

        return getParams(snakeNode);
    }
    

    /**
     * Builds a map from the type attribute to the val attribute of each child: a child with type
     * grDir and val tL becomes grDir→tL. A later child with the same type overwrites an earlier
     * one. Every child must carry both attributes.
     */
    private Map<String, String> getParams(Node node)  throws Exception {

        Map<String, String> params = new HashMap<String, String>();
        
        NodeList chNodes = node.getChildNodes();
        if(chNodes != null && chNodes.getLength() > 0){
            int len =  chNodes.getLength();
            
            for(int j=0; j<len; j++){
                Node chNode = chNodes.item(j);
                NamedNodeMap map = chNode.getAttributes();
                Node attrNode = map.getNamedItem("type");
                String type = attrNode.getNodeValue();
                attrNode = map.getNamedItem("val");
                String value = attrNode.getNodeValue();

                params.put(type, value);
            }
        }

        return params;
    }

    /**
     * Static map from "<category>_<priority>" keys to layout names. initLayoutTypesMap fills it
     * and replaces it with an unmodifiable view.
     */
    public static Map<String, String> smartArtLayoutTypesMap = new HashMap<String, String>();

    private void initLayoutTypesMap() {

        Map<String,String> _smartArtLayoutTypesMap = new HashMap<String, String>();

        _smartArtLayoutTypesMap.put("matrix_1","BasicMatrix");
        _smartArtLayoutTypesMap.put("matrix_2", "TitledMatrix");
        _smartArtLayoutTypesMap.put("matrix_3", "GridMatrix");


        smartArtLayoutTypesMap = Collections.unmodifiableMap(_smartArtLayoutTypesMap);
    }

    /**
     * Category string that getSmartArtShapes compares with the layout type to select the matrix
     * builders.
     */
    public static final String SMARTART_MATRIX = "matrix";

    /**
     * Target child positions for successive texts, passed to getShapeText as indexArr: with
     * matrix2IndexArr the first text goes to child 4 and the next four to children 0–3.
     */
    int[] matrix1IndexArr = new int[]{1,2,3,4};
    int[] matrix2IndexArr = new int[]{4,0,1,2,3};

    private void getPyramidGroupShape(Node dataModelNode) throws Exception{

        NodeList txBodyList = (NodeList)txBodyExpr.evaluate(dataModelNode, XPathConstants.NODESET);
        int txSize = txBodyList.getLength();
        
        for(int j=0; j<txSize; j++){
            ShapeProtos.Shape.Builder shape = getDefaultShape("trapezoid");
            
        }
    }
    
    /**
     * Returns a shape that has only a preset geometry from getShapeGeom, so an unknown name gives
     * RECT.
     */
    private ShapeProtos.Shape.Builder getDefaultShape(String shapeType){
        ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();

        ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = getShapeGeom(shapeType);

        PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();
        props.setGeom(shapeGeom);

        shape.setProps(props);
        
        return shape;
    }

    /**
     * Writes each placeholder text into an existing child of grpShape. Text j goes to child
     * indexArr[j] when indexArr is given, and to child j otherwise. The group needs a child at
     * every target index, and indexArr needs at least as many entries as there are texts. Children
     * that are not shape nodes get no text but are still written back. The font size here is fixed
     * at 40.
     */
    private void getShapeText(ShapeObjectProtos.ShapeObject.GroupShape.Builder grpShape, Node dataModelNode, Node colorNode, Map presProps, int[] indexArr) throws Exception {

        NodeList txBodyList = (NodeList)txBodyExpr.evaluate(dataModelNode, XPathConstants.NODESET);
        int txSize = txBodyList.getLength();

        ParaStyleProtos.ParaStyle.Builder paraStyle = ParaStyleProtos.ParaStyle.newBuilder();
        paraStyle.setHalign(HorizontalAlignTypeProtos.HorizontalAlignType.CENTER);
        PortionPropsProtos.PortionProps.Builder rPr = PortionPropsProtos.PortionProps.newBuilder();
        rPr.setSize(40f);
        paraStyle.setDefPrProps(rPr);
        paraStyle.setLevel(1);

        int j = 0;
        for(j=0; j < txSize; j++){
            int index = j;
            if(indexArr != null){
                index = indexArr[j];
            }
            
            Node txBodyNode = txBodyList.item(j);

            TextBodyProtos.TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txBodyNode, presProps);

            TextBoxPropsProtos.TextBoxProps.Builder txBodyProps = TextBoxPropsProtos.TextBoxProps.newBuilder();
            txBodyProps.setValign(VerticalAlignTypeProtos.VerticalAlignType.MIDDLE);
            AutoFitProtos.AutoFit.Builder fit = AutoFitProtos.AutoFit.newBuilder();
            fit.setType(AutoFitProtos.AutoFit.AutoFitType.NORMAL);
            txBodyProps.setAutoFit(fit);
            
            txBody.setProps(txBodyProps);
            txBody.addListStyles(paraStyle.clone());

            ShapeObjectProtos.ShapeObject.Builder shObj = grpShape.getShapes(index).toBuilder();
            
            if(shObj.hasShape()){
                ShapeProtos.Shape.Builder shape = shObj.getShape().toBuilder();
                shape.setTextBody(txBody);
                shObj.setShape(shape);
            }
            
            grpShape.setShapes(index, shObj);
        }

        NodeList propsList = (NodeList)shapePropExpr.evaluate(dataModelNode, XPathConstants.NODESET);
        NodeList ovrPropsList = (NodeList)overridePropsExpr.evaluate(dataModelNode, XPathConstants.NODESET);
    }

   /**
    * To get all the shapes in the smart art
    */
    private List<ShapeProtos.Shape.Builder> getSmartArtShapes(Node drawNode, Node dataNode, Node colorNode, Map presProps) throws Exception {
    	
        // Shapes come out in drawing order; a shape that has a text transform adds a second,
        // text-only shape right after it.
        List<ShapeProtos.Shape.Builder> shapesList = new ArrayList<ShapeProtos.Shape.Builder>();

        NodeList shapes = (NodeList) shapesExpr.evaluate(drawNode, XPathConstants.NODESET);
        int shapesSize = shapes.getLength();
        for(int c = 0; c < shapesSize; c++) {
            try {
                Node spNode = shapes.item(c);
                // modelId links the drawn shape to its data-model point. That point's presStyleLbl
                // names the style label in the colors part, which getShape uses for text fill
                // colors.
                String shid = spNode.getAttributes().getNamedItem("modelId")
                        .getNodeValue();

                String presStyleLblPath = "dgm:ptLst/dgm:pt[@modelId='" + shid + "']/dgm:prSet[@presStyleLbl]";
                XPathExpression presStyleLbl = xpath.compile(presStyleLblPath);

                Node presStyle = (Node)presStyleLbl.evaluate(dataNode, XPathConstants.NODE);

                String id = presStyle.getAttributes().getNamedItem("presStyleLbl").getNodeValue();

                String styleLblNodePath = "dgm:styleLbl[@name='" + id + "']";
                XPathExpression styleLblNodePathExpr = xpath.compile(styleLblNodePath);
                Node styleLblNode = (Node)styleLblNodePathExpr.evaluate(colorNode, XPathConstants.NODE);

                ShapeProtos.Shape.Builder shape = getShape(spNode, styleLblNode, presProps);

                //getting the text transforms and creating a shape containing only text.
                Node txXfrmNode = (Node) txXfrmExpr.evaluate(spNode, XPathConstants.NODE);
                // A text transform means the text has its own box and rotation, separate from the
                // shape outline.
                if(txXfrmNode != null) {
                    PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
                    TransformProtos.Transform.Builder xfrm = spPropsImporter.getTransforms(txXfrmNode);
                    Node attrNode = txXfrmNode.getAttributes().getNamedItem("rot");
                    float txAngle = 0f;
                    if(attrNode != null) {
                    String rotation = attrNode.getNodeValue();
                        // rot is converted with PPTXConstants.ANGLE_FACTOR before it is added to
                        // the shape angle.
                        txAngle = Float.parseFloat(rotation)/PPTXConstants.ANGLE_FACTOR;
                    }

                    float shapeAngle = shape.getProps().getTransform().getRotAngle();
                    //adjusting the angle to text direction.
                    float angle = shapeAngle + txAngle;
                    // The text angle includes the shape's own rotation because the text shape is a
                    // separate, unrotated sibling. rotate stores the rounded value.
                    xfrm.setRotAngle(angle);
                    xfrm.setRotate(Math.round(angle));

                    // A second full import of the same dsp:sp, turned into an unfilled, unstroked
                    // rectangle that uses the text transform, so only its text shows.
                    ShapeProtos.Shape.Builder txShape = getShape(spNode, styleLblNode, presProps);
                    PropertiesProtos.Properties.Builder txProps = txShape.getProps().toBuilder();
                    txProps.setStroke(ConversionProtoUtil.getNoStroke());
                    txProps.setFill(ConversionProtoUtil.getNoFill());

                    ShapeGeometryProtos.ShapeGeometry.Builder txGeom = txProps.getGeom().toBuilder();
                    PresetProtos.Preset.Builder txPreset = txGeom.getPreset().toBuilder();
                    txPreset.setType(PresetShapeGeometry.RECT);
                    txGeom.setPreset(txPreset);
                    txProps.setGeom(txGeom);
                    txProps.setTransform(xfrm);

                    txShape.setProps(txProps);

                    // The text is removed from the outline shape so that it appears only once, in
                    // the text shape.
                    shape.clearTextBody();

                    shapesList.add(shape);
                    shapesList.add(txShape);
                }
                else{
                    shapesList.add(shape);
                }
            }
            catch (Exception e) {
                // A shape that fails is logged and skipped, so the rest of the drawing still
                // imports.
                logger.log(Level.SEVERE,"Error while creating the shape at position {0} is {1}",new String[]{String.valueOf(c),IOUtil.getExceptionAsString(e)});
                continue;
            }


        }

        return shapesList;
    }
    
    /**
     * Imports one drawn shape's non-visual props, properties, theme ref and text. styleLblNode
     * provides text fill colors to the text importer through presProps for the duration of this
     * call.
     */
    private ShapeProtos.Shape.Builder getShape(Node spNode, Node styleLblNode, Map presProps) throws Exception {
        ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();

        Node nvSpPropNode = (Node)nvSpPropExpr.evaluate(spNode, XPathConstants.NODE);
        String layout = "blank";
        // The non-visual importer is called with layout blank and slide type SLIDE.
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps = PPTXImportFactory.getInstance().getShapeImporter().getNonVisualShapeProp(shape, nvSpPropNode, layout, SlideType.SLIDE,  presProps );
        shape.setNvOProps(nvSpProps);
        
        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();

        Node propNode = (Node)shapePropsExpr.evaluate(spNode, XPathConstants.NODE);

        PropertiesProtos.Properties.Builder props = spPropsImporter.getShapeProp(propNode, presProps);

        // Geometry that has no type is marked UNRECOGNIZED.
        if(!props.getGeom().hasType())  {
            ShapeGeometryProtos.ShapeGeometry.Builder shapeGeom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
            shapeGeom.setType(ShapeGeometryType.UNRECOGNIZED);
            props.setGeom(shapeGeom);
        }

        shape.setProps(props);

        Node styleNode = (Node)shapeStyleExpr.evaluate(spNode, XPathConstants.NODE);

        // The theme ref comes from the shape's dsp:style element.
        shape.setThemeRef(PPTXImportFactory.getInstance().getShapeImporter().getShapeThemeRef(styleNode, presProps));

        Node txBodyNode = (Node)textBodyExpr.evaluate(spNode, XPathConstants.NODE);
        if(txBodyNode != null){
            try{
                List<ColorProtos.Color.Builder> color = getColors(styleLblNode, "txFillClrLst",presProps);
                // Text fill colors are published only when presProps has none yet and the list is
                // not empty.
                if(presProps.get("txFillClr") == null && !color.isEmpty()){
                    presProps.put("txFillClr", color);
                }

                TextBodyProtos.TextBody.Builder txBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txBodyNode , presProps);
                if(txBody != null ){
                    shape.setTextBody(txBody);
                }
            }
            catch(Exception e){
                // A text failure is logged and the shape is kept without text.
                logger.log(Level.INFO,"Exception getting text for smart art : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
            }
        }
        // Removed after every shape, so no value present in presProps before the call survives it
        // either.
        presProps.remove("txFillClr");

        return shape;
    }

	/**
	 * Gives the group a new random UUID and the name smartArt. It reads the id of the cNvPr
	 * element inside the frame's nvGraphicFramePr child. When both shapeIdMap and that id exist,
	 * the numeric id is mapped to the UUID, so references to the frame's id can find the group.
	 * Integer.valueOf throws when the id is not numeric.
	 */
	private NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder getNonVisualGroupShapeProp(Node chNode, Map presProps) throws Exception{
        NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvSpProps = NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.newBuilder();
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();

		Map<Integer, String> shapeIdMap = (Map<Integer, String>)presProps.get("shapeIdMap");
		NodeList nvChNodes = chNode.getChildNodes();
		String spId = null;
		for(int i=0; i < nvChNodes.getLength(); i++) {
			Node nvChNode = nvChNodes.item(i);
			if(nvChNode.getLocalName().equals("nvGraphicFramePr")) {
				NodeList chNodes = nvChNode.getChildNodes();
				for(int j=0; j < chNodes.getLength(); j++) {
					Node node = chNodes.item(j);
					if(node.getLocalName().equals("cNvPr")) {
						spId = (String)spIdExpr.evaluate(node, XPathConstants.STRING);
					}
				}
			}
		}

        String uniqueID = UUID.randomUUID().toString();
		if(shapeIdMap != null && spId != null) {
			shapeIdMap.put(Integer.valueOf(spId), uniqueID);
		}
		nvDrawPr.setId(uniqueID);
		nvDrawPr.setName("smartArt");
        nvSpProps.setNvDProps(nvDrawPr);
		// The map is written back under the same key, and a missing map is stored as null.
		// shapeNvDrawId holds the group's new id for later importers.
		presProps.put("shapeIdMap", shapeIdMap);
        presProps.put("shapeNvDrawId", uniqueID);

        return nvSpProps;
    }
}
