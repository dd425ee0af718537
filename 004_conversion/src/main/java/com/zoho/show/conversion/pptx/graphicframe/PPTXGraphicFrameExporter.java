/*
 * Writes one graphic frame, either a table or a chart, from its proto form into a slide's shape
 * tree as a p:graphicFrame element holding non-visual props, an optional p:xfrm and an a:graphic
 * body. The presProps map is the shared state: it supplies layout and master placeholder sizes,
 * UIDs, the zip output, the chart and relationship counters, the slide relationship list and the
 * content-types document, and it briefly carries per-frame keys that are removed again. For a
 * placeholder on a slide, the transform is merged with or taken from the matching layout or master
 * placeholder. A chart is built as its own XML document, written as a separate ppt/charts part,
 * and linked from the frame through a newly allocated slide relationship id.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.chart.ChartProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.shape.PPTXShapeExporter;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXGraphicFrameExporter {
    public static Logger logger = Logger.getLogger(PPTXShapeExporter.class.getName());
    
    /**
     * Returns the new frame node, or null when chart export fails, in which case the node has
     * already been detached from spTreeNode. A failed table export is only logged, and the frame
     * stays in the tree.
     */
    public Node exportGraphicFrame(Document doc, Node spTreeNode, GraphicFrameProtos.GraphicFrame graphFrame, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {
        
        Node graphicFrameNode = XMLNodeUtil.addChildNode(doc, spTreeNode, "p:graphicFrame", null);
        // Child nodes are added in the order p:nvGraphicFramePr, p:xfrm, a:graphic, which is the
        // sequence PresentationML requires. The returned flag tells whether a placeholder was
        // written.
        boolean isPlaceHolder = addNonVisualGraphFramProps(doc, graphicFrameNode, graphFrame, slideType, presProps); // Add non visual props here.
        TransformProtos.Transform graphicXfrm = null;
        if (graphFrame.hasProps()) { // Insert Transform.
            GraphicFrameProtos.GraphicFrame.GraphicFrameProps graphFramProps = graphFrame.getProps();
            // Keys have the form "<layoutUID>;<relId>" or "<masterUID>;<relId>".
            Map<String, TransformProtos.Transform> layoutPlaceHoldersDim = (Map<String, TransformProtos.Transform>) presProps.get("layoutPlaceHoldersDim");
            if (slideType == SlideTypeProtos.SlideType.SLIDE) {
                if (isPlaceHolder) {
                    GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps nvoProps = graphFrame.getNvOProps();
                    PlaceHolderProtos.PlaceHolder ph = nvoProps.getNvProps().getPlaceHolder();
                    String relId = ph.getRelId();
                    String layoutUID = (String) presProps.get("layoutUID"); // Get layout UID for identifying the slide's layout.
                    // Only the layout UID is lowercased before the lookup, so "ABC" with relId "5"
                    // looks up "abc;5". The master UID used further down is not lowercased.
                    layoutUID = layoutUID.toLowerCase();
                    GraphicFrameProtos.GraphicFrame.GraphicFrameProps.Builder propsObj = graphFramProps.toBuilder();
                    
                    if (graphFramProps.hasTransform()) {
                        TransformProtos.Transform slideSpXfrm = graphFramProps.getTransform();
                        TransformProtos.Transform layoutSpXfrm = layoutPlaceHoldersDim.get(layoutUID + ";" + relId);
                        // The slide's own transform is merged with the layout placeholder's
                        // transform, and the layout value may be null when no entry matches.
                        graphicXfrm = ConversionProtoUtil.mergeLayoutShapeTransforms(slideSpXfrm, layoutSpXfrm);
                        propsObj.setTransform(graphicXfrm);
                    } else {
                        TransformProtos.Transform layoutSpXfrm = layoutPlaceHoldersDim.get(layoutUID + ";" + relId);
                        // When the layout has no entry for this relId, the placeholder type is
                        // mapped to a master relId through slideMasterPhIdMap and looked up under
                        // the master UID instead.
                        if (layoutSpXfrm == null) {
                            Fields.ShapeField.PlaceHolderType phType = ph.getType();
                            String layout_shape_relId = ConversionBuildUtil.slideMasterPhIdMap.get(phType);
                            String masterId = (String) presProps.get("masterUID");
                            layoutSpXfrm = layoutPlaceHoldersDim.get(masterId + ";" + layout_shape_relId);
                        }
                        graphicXfrm = layoutSpXfrm;
                        if (graphicXfrm != null) {
                            propsObj.setTransform(graphicXfrm);
                        }
                    }
                } else {
                    // A frame on a slide that is not a placeholder uses only its own transform, if
                    // it has one.
                    if (graphFramProps.hasTransform()) {
                        graphicXfrm = graphFramProps.getTransform();
                    }
                }
            } else if (slideType == SlideTypeProtos.SlideType.LAYOUT || slideType == SlideTypeProtos.SlideType.MASTER) {
                // On layouts and masters, protobuf returns a default Transform when none is set,
                // so graphicXfrm is non-null here whenever props exist.
                graphicXfrm = graphFramProps.getTransform();
            }
        }
        // If no transform was found on the frame, the layout or the master, no p:xfrm is written.
        if (graphicXfrm != null) {
            PPTXConverterFactory.getInstance().getShapePropsExporter().addGraphFramTransforms(doc, graphicFrameNode, graphicXfrm, "p:xfrm");
        }

        
        Map<String, String> attribs = new HashMap<String, String>();
        Node graphNode = XMLNodeUtil.addChildNode(doc, graphicFrameNode, "a:graphic", null);
        GraphicFrameProtos.GraphicFrame.GraphicObject graphObj = graphFrame.getObj();
        
        String frameId = ProtoUtil.getGraphiFrameId(graphFrame);
        // frameId stays in presProps while the table or chart exporters run, and is removed before
        // a normal return.
        presProps.put("frameId", frameId);
        
        Node graphDataNode = null;
        Node tableNode = null;
        String relId = null;
        
        if (graphObj.getType() == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE) {
            try{
                attribs.put("uri", "http://schemas.openxmlformats.org/drawingml/2006/table");
                graphDataNode = XMLNodeUtil.addChildNode(doc, graphNode, "a:graphicData", attribs);
                // The attribs map is reused for every node, so it is cleared right after each use.
                attribs.clear();
                TableProtos.Table tblObj = graphObj.getTable();
                // Table export errors are caught below and logged, which leaves the frame with
                // possibly empty graphicData.
                tableNode = PPTXConverterFactory.getInstance().getTableExporter().exportTable(doc, graphDataNode, tblObj, slideType, presProps);
            }catch(Exception e) {
                logger.log(Level.SEVERE, "Problem with exporting table object {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
            }
        } else if (graphObj.getType() == GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.CHART) {
            try {
                attribs.put("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                graphDataNode = XMLNodeUtil.addChildNode(doc, graphNode, "a:graphicData", attribs);
                attribs.clear();
                
                // Per-chart state is placed in presProps for the chart export. The finally block
                // removes it on both success and failure, but only after addChartPart has read
                // chartPicRels.
                int chartRelId = 0;
                presProps.put("chartRelId", chartRelId);
                List<RelationshipObject> chartPicRels = new ArrayList<>();
                presProps.put("chartPicRels", chartPicRels);
                ChartProtos.Chart chart = graphObj.getChart();
                // The chart is built in its own root document, separate from the slide document,
                // because it becomes its own zip part.
                Node chartSpaceNode = XMLNodeUtil.addRootNode("c:chartSpace", false);
                Document docs = chartSpaceNode.getOwnerDocument();
                
                if(chart.hasDatafieldId()) {
                    String dataFieldId = chart.getDatafieldId();
                    // The data field matrix is stored in presProps under "dataFieldMatrix" before
                    // the chart is exported.
                    PPTXUtil.addDataFieldMatrix(dataFieldId, presProps);
                    logger.log(Level.INFO, "Matrix : {0}", new String[] { presProps.get("dataFieldMatrix").toString() });
                }
                    
                List<RelationshipObject> chartRels = PPTXConverterFactory.getInstance().getChartExporter().exportChart(docs, chartSpaceNode, chart, graphFrame, presProps);
                relId = addChartPart(docs, chartRels, presProps);
                // The c:chart element declares its own r and c namespaces and points at the chart
                // part through the slide relationship id.
                if(relId != null) {
                    attribs.put("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                    attribs.put("xmlns:c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
                    attribs.put("r:id", relId);
                    XMLNodeUtil.addChildNode(doc, graphDataNode, "c:chart", attribs);
                    attribs.clear();
                }
                
                Set<String> imgExtns = (Set<String>) presProps.get("imgExtns");
                // The "xlsx" extension is recorded in the shared set of extensions.
                imgExtns.add("xlsx");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Problem with exporting chart object {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
                // The half-built frame is detached so that no broken graphicFrame remains, and the
                // caller receives null.
                spTreeNode.removeChild(graphicFrameNode);
                return null;
            } finally {
                presProps.remove("chartRelId");
                presProps.remove("chartPicRels");
            }
            
        }
        presProps.remove("frameId");
        return graphicFrameNode;
    }
    
    /**
     * Serializes the chart document into the next zip entry, allocates the next slide relationship
     * id, stores the chart's relationships and adds a content-type override. presProps must hold
     * zipout, chartCount, slideRelId, slideRels, chartRelsListMap, chartPicRels, ctDoc and ctNode.
     */
    private String addChartPart(Document doc, List<RelationshipObject> chartRels, Map presProps) throws Exception
    {
        DOMSource docSrc = new DOMSource(doc);
        InputStream is = PPTXUtil.getInputStream(docSrc);//TRANSFORM DOCUMENT to InputStream
        ZipOutputStream out = (ZipOutputStream) presProps.get("zipout");
        String contentType = "application/xml";
        Integer chartCount = (Integer) presProps.get("chartCount");
        // Numbering starts at the stored count plus one: a stored chartCount of 2 produces
        // ppt/charts/chart3.xml.
        chartCount = chartCount + 1;
        String partName = "ppt/charts/chart" + (chartCount) + ".xml";
        
        //Add the chart xml in the ppt/charts folder
        out.putNextEntry(new ZipEntry(partName));
        byte[] barr = IOStreamUtils.getBytes(is);
        out.write(barr, 0, barr.length);
        
        int slideRelId = (Integer) presProps.get("slideRelId");
        // With slideRelId 4 the chart gets "rId5", and 5 is stored back so that the next
        // relationship gets rId6.
        slideRelId = slideRelId + 1;
        presProps.put("slideRelId", new Integer(slideRelId));
        String relId = "rId" + slideRelId;
        List<RelationshipObject> slideRels = (List<RelationshipObject>)presProps.get("slideRels");
        // The target is relative to the slide's rels, so "ppt/charts/chart3.xml" becomes
        // "../charts/chart3.xml".
        RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart", partName.replace("ppt", ".."));
        r.setId(relId);
        slideRels.add(r);

        // The counter is written back only after the entry has been written, so the next chart
        // gets the next number.
        presProps.put("chartCount", chartCount);
        Map<String, List<RelationshipObject>> chartRelsListMap = (Map<String, List<RelationshipObject>>) presProps.get("chartRelsListMap");
        List<RelationshipObject> chartRelsList = (List<RelationshipObject>)presProps.get("chartPicRels");
        // Picture relationships collected during chart export are appended to the chart's own
        // relationships, and the merged list is keyed by its .rels part name, such as
        // ppt/charts/_rels/chart3.xml.rels.
        chartRels.addAll(chartRelsList);
        
        String chartRelName = "ppt/charts/_rels/chart" + chartCount + ".xml.rels";
        chartRelsListMap.put(chartRelName, chartRels);
        
        Map<String, String> attribs = new HashMap<String, String>();
        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        String tagName = "Override";
        // The Override entry in the content-types document gives the new part the chart content
        // type, with a leading slash on the part name.
        attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
        attribs.put("PartName", "/" + partName);
        XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
        attribs.clear();

        presProps.remove("chartRels");
        return relId;
    }

    /**
     * Builds p:nvGraphicFramePr with the drawing props, p:cNvGraphicFramePr and p:nvPr, and
     * returns true only when a placeholder was found and written.
     */
    private boolean addNonVisualGraphFramProps(Document doc, Node graphFramNode, GraphicFrameProtos.GraphicFrame graphFrame, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception {
        boolean isPlaceHolder = false;
        Map<String, String> attribs = new HashMap<String, String>();
        Node nvGraphFramPropsNode = XMLNodeUtil.addChildNode(doc, graphFramNode, "p:nvGraphicFramePr", attribs);
        GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps nvOProps = graphFrame.getNvOProps();
        NonVisualDrawingPropsProtos.NonVisualDrawingProps nvDrawProps = nvOProps.getNvDProps();
        String shapeId = nvDrawProps.getId();
        NonVisualPropsProtos.NonVisualProps nvProps = nvOProps.getNvProps();
        PPTXConverterFactory.getInstance().getShapePropsExporter().addNonVisualDrawingProps(doc, nvGraphFramPropsNode, nvDrawProps, presProps);
        // May be null, which the check below relies on to decide whether this frame is a
        // placeholder.
        PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(nvProps);

        Node cNvGraphicFramePropsNode = XMLNodeUtil.addChildNode(doc, nvGraphFramPropsNode, "p:cNvGraphicFramePr", attribs);
        attribs.clear();
        NonVisualPropsProtos.NonVisualProps.EmbedFile embed = null;
        if (nvOProps.hasNvProps()) {
            // userDrawn="1" is set only when the flag is present and true, and it goes onto the
            // p:nvPr element created next.
            if (nvProps.hasUserDrawn() && nvProps.getUserDrawn()) {
                attribs.put("userDrawn", "1");
            }
            if(nvProps.hasEmbed()) {
                embed = nvProps.getEmbed();
            }
        }
        
        Node nvPrNode = XMLNodeUtil.addChildNode(doc, nvGraphFramPropsNode, "p:nvPr", attribs);
        attribs.clear();
        if (ph != null) {
            isPlaceHolder = true;
            // The placeholder writer receives the embed itself, so the embedded-code branch below
            // runs only for frames without a placeholder.
            PPTXConverterFactory.getInstance().getShapePropsExporter().addPlaceHolder(doc, nvPrNode, ph, slideType, shapeId, nvProps, embed, presProps);
            embed = null;
        }
        else if(embed != null) {
            PPTXConverterFactory.getInstance().getShapePropsExporter().addEmbeddedCode(doc, nvPrNode, embed, presProps);
        } 
        
        attribs.clear();
        // Add lock info of the graphic frame.
        GraphicFrameProtos.GraphicFrame.NonVisualGraphicFrameProps.NonVisualGraphicFrameDrawingProps nvGrapFramDProps = nvOProps.getNvODProps();
        if (nvGrapFramDProps.hasLocks()) {
            // Locks are written as a:graphicFrameLocks under p:cNvGraphicFramePr, and the p:nvPr
            // node is passed along as well.
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeLocks(doc, cNvGraphicFramePropsNode, nvPrNode, nvGrapFramDProps.getLocks(), "a:graphicFrameLocks", presProps);
        }
        
        return isPlaceHolder;
    }

}
