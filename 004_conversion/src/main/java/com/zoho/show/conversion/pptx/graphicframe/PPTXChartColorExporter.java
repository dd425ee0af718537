/*
 * Fills a chart colour-style node with cycling colour rules. It sets the cycle method and the
 * chartStyle namespace on the node, then appends one a:schemeClr child for each of the six theme
 * accent colours, in order.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXChartColorExporter {

  public Logger logger = Logger.getLogger(PPTXChartColorExporter.class.getName());

  public void exportChartColor(Document doc, Node chartColorNode, Map presProps) throws Exception {

    Map<String, String> attribs = new HashMap<>();
    attribs.put("meth", "cycle");
    attribs.put("xmlns:cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
    XMLNodeUtil.addAttributes(doc, chartColorNode, attribs);
    // One map is reused, so it is emptied before each child to keep earlier attributes off it.
    attribs.clear();

    String[] colors = new String[]{"accent1", "accent2", "accent3", "accent4", "accent5", "accent6"};
    for (int j = 0; j < colors.length; j++) {
      attribs.put("val", colors[j]);
      XMLNodeUtil.addChildNode(doc, chartColorNode, "a:schemeClr", attribs);
      attribs.clear();
    }
  }
}
