/*
 * Reads a p:cxnSp DOM node into a Connector builder by walking its children by local name and
 * taking the non-visual block, shape properties and style. The non-visual block resolves the
 * shape's unique id, custom data, comments, locks and start/end connections. Connection ids are
 * numeric in pptx and are turned back into string shape ids through the "shapeIdMap" in presProps.
 * A connection whose id is not found is dropped. presProps is shared mutable state: it also
 * receives the resolved id under "shapeNvDrawId". The XPath expressions are compiled once per
 * instance and reused for every connector.
 */
package com.zoho.show.conversion.pptx.connector;

import com.zoho.shapes.ConnectorProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.NonVisualConnectorDrawingPropsProtos;
import com.zoho.shapes.NonVisualConnectorPropsProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.pptx.PPTXImportFactory;
import com.zoho.show.conversion.pptx.shape.PPTXShapeImporter;
import com.zoho.show.conversion.pptx.shape.PPTXShapePropsImporter;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.Map;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PPTXShapeConnectorImporter is responsible for converting pptx shape connector into connector protos.
 *
 * @see PPTXShapeConnectorExporter for the pptx export of shape connector.
 * @see PPTXShapeImporter for the pptx import of shape.
 */
public class PPTXShapeConnectorImporter
{
    public static Logger logger = Logger.getLogger(PPTXShapeConnectorImporter.class.getName());

    /**
     * Relative paths: the custom data path is evaluated against nvCxnSpPr, and the id path against
     * cNvPr.
     */
    String custDataLstPath = "p:nvPr/p:custDataLst";
    String spIdPath = "@id";
    XPathExpression custDataLstExpr = null;
    XPathExpression spIdExpr = null;
    XPath xpath = null;

    public PPTXShapeConnectorImporter()
    {
        try
        {
            xpath = XMLNodeUtil.getXPath();
            custDataLstExpr = xpath.compile(custDataLstPath);
            spIdExpr = xpath.compile(spIdPath);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Converts a pptx connector node into a connector.
	 *
     * @return the connector builder
     */
    public ConnectorProtos.Connector.Builder importConnector(Node shapeNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception
    {
        ConnectorProtos.Connector.Builder shape = ConnectorProtos.Connector.newBuilder();

		PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
		PPTXShapeImporter spImporter = PPTXImportFactory.getInstance().getShapeImporter();

		NodeList chNodes = shapeNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++)
		{
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			// Text and comment nodes, such as whitespace between elements, have a null local name
			// and are skipped.
			if (nodeName == null)
				continue;
			if (nodeName.equals("nvCxnSpPr"))
				shape.setNvOProps(getNonVisualConnectorProp(chNode, layout, slideType, presProps));

            else if (nodeName.equals("spPr"))
                shape.setProps(spPropsImporter.getShapeProp(chNode, presProps));

            else if (nodeName.equals("style"))
                shape.setThemeRef(spImporter.getShapeThemeRef(chNode, presProps));
        }

        return shape;
    }

    /**
     * Returns null when nvCxnSpPr has no children; otherwise returns a builder. The custom data
     * list is found by XPath before the loop, so it is read whatever the order of the children.
     */
    private NonVisualConnectorPropsProtos.NonVisualConnectorProps.Builder getNonVisualConnectorProp(Node nvSpPrNode, String layout, SlideTypeProtos.SlideType slideType, Map presProps) throws Exception
    {
        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
        NonVisualConnectorPropsProtos.NonVisualConnectorProps.Builder nvCxnProps = null;
        NodeList chNodes = nvSpPrNode.getChildNodes();
        int len = chNodes.getLength();
        if (len > 0)
        {
            nvCxnProps = NonVisualConnectorPropsProtos.NonVisualConnectorProps.newBuilder();
            Node custDataLstNode = (Node)custDataLstExpr.evaluate(nvSpPrNode, XPathConstants.NODE);
            if (custDataLstNode != null)
                spPropsImporter.populateCustomDatas(custDataLstNode, presProps);
        }

        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = null;
        String spId = null;

        for (int j = 0; j < len; j++)
        {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if (nodeName == null)
                continue;
            if (nodeName.equals("cNvPr"))
            {
                // spId is the raw id attribute of cNvPr. The nvPr branch uses both spId and
                // nvDrawPr, so cNvPr has to come before nvPr, as it does in schema order.
                spId = (String)spIdExpr.evaluate(chNode, XPathConstants.STRING);
                nvDrawPr = spPropsImporter.getNonVisualDrawingProps(chNode, presProps);
            }

            else if (nodeName.equals("cNvCxnSpPr"))
            {
                NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Builder nvCxnDrawProps = populateNonVisualConnectorDrawingProp(chNode, presProps);
                if (nvCxnDrawProps != null)
                    nvCxnProps.setNvODProps(nvCxnDrawProps);
            }

            else if (nodeName.equals("nvPr"))
            {
                // The resolved unique id replaces the drawing props id and is also stored in
                // presProps under "shapeNvDrawId".
                String uniqueID = spPropsImporter.getShapeId(chNode, layout, slideType, spId, presProps);
                presProps.put("shapeNvDrawId", uniqueID);
                nvDrawPr.setId(uniqueID);

                NonVisualPropsProtos.NonVisualProps.Builder nvProps = spPropsImporter.getNonVisualProps(chNode, layout, slideType, presProps);
                nvCxnProps.setNvProps(nvProps);

                // Comments are linked using both the resolved unique id and the original pptx id.
                PPTXUtil.setCommentToShape(nvProps, uniqueID, spId, presProps);
            }
        }

        // nvDrawPr is attached only after the loop, so the id set in the nvPr branch is already
        // part of it when it is set.
        if (nvDrawPr != null)
            nvCxnProps.setNvDProps(nvDrawPr);

        return nvCxnProps;
    }

    /**
     * Returns null for an empty cNvCxnSpPr. Otherwise returns a builder holding whichever of
     * locks, start and end were present, each left unset if its helper returned null.
     */
    private NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Builder populateNonVisualConnectorDrawingProp(Node cNvCxnSpPrNode, Map presProps)
    {
        PPTXShapePropsImporter spPropsImporter = PPTXImportFactory.getInstance().getShapePropsImporter();
        NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Builder nvCxnSpDrawProps = null;
        NodeList chNodes = cNvCxnSpPrNode.getChildNodes();
        int len = chNodes.getLength();
        if (len > 0)
            nvCxnSpDrawProps = NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.newBuilder();
        for (int j = 0; j < len; j++)
        {
            Node chNode = chNodes.item(j);
            String nodeName = chNode.getLocalName();
            if (nodeName == null)
                continue;
            if (nodeName.equals("cxnSpLocks"))
            {
                LocksProtos.Locks.Builder locks = spPropsImporter.getShapeLocks(chNode, presProps);
                if (locks != null)
                    nvCxnSpDrawProps.setLocks(locks);
            }
            else if (nodeName.equals("stCxn"))
            {
                 NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Connection.Builder cxn = getConnection(chNode, presProps);
                 if (cxn != null)
                     nvCxnSpDrawProps.setStart(cxn);
            }
            else if (nodeName.equals("endCxn"))
            {
                 NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Connection.Builder cxn = getConnection(chNode, presProps);
                 if (cxn != null)
                     nvCxnSpDrawProps.setEnd(cxn);
            }
        }
        return nvCxnSpDrawProps;
    }

    /**
     * Reads every attribute as an integer and maps id through shapeIdMap (Integer to String). For
     * example, id="5" idx="2" with 5 mapped to "abc" gives id "abc" and index 2. An unknown id
     * makes the whole connection null, so the caller leaves start or end unset.
     */
    private NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Connection.Builder getConnection(Node cxnNode, Map presProps)
    {
        NamedNodeMap map = cxnNode.getAttributes();
        NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Connection.Builder cxn = null;
        if (map != null)
        {
            cxn = NonVisualConnectorDrawingPropsProtos.NonVisualConnectorDrawingProps.Connection.newBuilder();
            int len = map.getLength();
            for (int j = 0; j < len; j++)
            {
                Node attrNode = map.item(j);
				String name = attrNode.getLocalName();
				// Every attribute is parsed as an int before its name is checked, so a non-numeric
				// value throws NumberFormatException.
				int value = Integer.parseInt(attrNode.getNodeValue());

                if (name.equals("id"))
				{
					Map<Integer, String> shapeIdMap = (Map<Integer, String>)presProps.get("shapeIdMap");
					String shapeId = shapeIdMap.get(value);
					if (shapeId == null)
					{
						return null;
					}
					cxn.setId(shapeId);
                }
                else if (name.equals("idx"))
                    cxn.setIndex(value);
            }
        }
        return cxn;
    }
}
