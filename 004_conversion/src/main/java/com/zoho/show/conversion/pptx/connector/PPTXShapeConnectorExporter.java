/*
 * Writes one connector proto as a p:cxnSp element under the given shape tree node, in the order
 * the pptx schema expects: non-visual block, shape properties, then style. Inside the non-visual
 * block it fills cNvPr, locks, and start/end connections, using shape exporters obtained from the
 * converter factory. The shared presProps map carries a "shapeIdMap" that turns proto shape ids
 * into the numeric ids that pptx connections reference.
 */
package com.zoho.show.conversion.pptx.connector;

import com.zoho.shapes.ConnectorProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualConnectorDrawingPropsProtos;
import com.zoho.shapes.NonVisualConnectorPropsProtos;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * PPTXShapeConnectorExporter is responsible for converting shape connector to pptx format.
 *
 * @see PPTXShapeConnectorImporter for the pptx import of shape connector.
 */
public class PPTXShapeConnectorExporter
{
    public static Logger logger = Logger.getLogger(PPTXShapeConnectorExporter.class.getName());

    public PPTXShapeConnectorExporter() {}

    /**
     * Returns the new p:cxnSp node. presProps must contain "shapeIdMap" whenever the connector has
     * a start or end connection.
     */
    public Node exportConnector(Document doc, Node spTreeNode, ConnectorProtos.Connector cxnSp, Map presProps) throws Exception
    {
        Map<String, String> attribs = new HashMap<String, String>();
        Node spNode = XMLNodeUtil.addChildNode(doc, spTreeNode, "p:cxnSp", null);

        NonVisualConnectorPropsProtos.NonVisualConnectorProps nvConnProps = cxnSp.getNvOProps();
        NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps nvCxnDrawProps = nvConnProps.getNvODProps();

        Node nvSpPrNode = XMLNodeUtil.addChildNode(doc, spNode, "p:nvCxnSpPr", null);
        PPTXConverterFactory.getInstance().getShapePropsExporter().addNonVisualDrawingProps(doc, nvSpPrNode, nvConnProps.getNvDProps(), presProps); // <p:cNvPr>
        // cNvCxnSpPr and nvPr are created before locks and connections are written, so
        // addShapeLocks and addConnection can append into them afterwards.
        Node cNvCxnSpPrNode = XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:cNvCxnSpPr", attribs); // <p:cNvCxnSpPr>
        attribs.clear();
        Node nvPrNode = XMLNodeUtil.addChildNode(doc, nvSpPrNode, "p:nvPr", attribs); // <p:nvPr>
        attribs.clear();
        //cNvCxnSpPr (Connection Non-Visual Connector Properties)
        if (nvCxnDrawProps.hasLocks())
        {
            // The locks are copied through toBuilder and noUnGroup is cleared on that copy only,
            // so the connector proto itself is not changed.
            LocksProtos.Locks.Builder locks = nvCxnDrawProps.getLocks().toBuilder();
            locks.clearNoUnGroup();
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeLocks(doc, cNvCxnSpPrNode, nvPrNode, locks.build(), "a:cxnSpLocks", presProps);   // <a:cxnSpLocks> entries of cNvCxnSpPr <a:cxnSpLocks>
        }

        // Start is written before end, giving a:stCxn ahead of a:endCxn inside cNvCxnSpPr.
        if (nvCxnDrawProps.hasStart())
            addConnection(doc, cNvCxnSpPrNode, nvCxnDrawProps.getStart(), "a:stCxn", presProps);     // <a:stCxn>
        if (nvCxnDrawProps.hasEnd())
            addConnection(doc, cNvCxnSpPrNode, nvCxnDrawProps.getEnd(), "a:endCxn", presProps);     // <a:endCxn>

		attribs.clear();
        // addPreset is always true on this path.
        boolean addPreset = true;
        // When the connector has no props, an empty p:spPr is still written so the element is
        // always present.
        if (cxnSp.hasProps())
            PPTXConverterFactory.getInstance().getShapePropsExporter().addShapeProps(doc, spNode, cxnSp.getProps(), addPreset, "p:spPr", presProps);     // <p:spPr>
        else
            XMLNodeUtil.addChildNode(doc, spNode, "p:spPr", null);

        if (cxnSp.hasThemeRef())
            PPTXConverterFactory.getInstance().getShapeExporter().addStyleProps(doc, spNode, cxnSp.getThemeRef(), presProps);
        return spNode;
    }

    /**
     * Looks up the connection's shape id in shapeIdMap and writes, for example, id "abc" mapped to
     * 5 with index 2 as tagName with id="5" and idx="2". If the id is not in the map, nothing is
     * written and that end of the connector is left unconnected.
     */
    private void addConnection(Document doc, Node cNvCxnSpPrNode, NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Connection cxn, String tagName, Map presProps) throws Exception
    {
        Map<String, Integer> shapeIdMap = (Map<String, Integer>)presProps.get("shapeIdMap");
        Map<String, String> attribs = new HashMap<String, String>();
        String cxnId = cxn.getId();
        Integer connObj = shapeIdMap.get(cxnId);
        if (connObj != null)
        {
            attribs.put("id", String.valueOf(connObj));
            attribs.put("idx", String.valueOf(cxn.getIndex()));
            XMLNodeUtil.addChildNode(doc, cNvCxnSpPrNode, tagName, attribs);
        }
    }
}
