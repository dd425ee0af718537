/*
 * Writes a fixed set of PowerPoint view properties under a viewPr node being exported. These cover
 * the normal view's restored pane sizes, the slide view's scale, origin and two guides, the notes
 * text view at 100 percent scale, and grid spacing. Every value is a constant, so the output does
 * not depend on the presentation. One shared instance is handed out by getInstance.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXViewPropExporter {
    private PPTXViewPropExporter() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static PPTXViewPropExporter getInstance() {
        if(viewProp == null)
            viewProp = new PPTXViewPropExporter();
        return viewProp;
    }

    /**
     * One attribute map is reused for every child node. It must be cleared before creating a node
     * that should carry none of the previous attributes; for example, slideViewPr, cSldViewPr and
     * the first scale node are created right after a clear and therefore get no attributes.
     */
    public void exportViewProperties(Document doc, Node viewPrNode) {
        Map<String,String> attribs = new HashMap<>();
        attribs.put("showOutlineIcons","false");
        Node normalNode = XMLNodeUtil.addChildNode(doc,viewPrNode,"p:normalViewPr",attribs);
        attribs.clear();
        attribs.put("sz","15620");
        Node leftNode = XMLNodeUtil.addChildNode(doc,normalNode,"p:restoredLeft",attribs);
        attribs.clear();
        attribs.put("sz","94660");
        Node topNode = XMLNodeUtil.addChildNode(doc,normalNode,"p:restoredTop",attribs);
        attribs.clear();

        Node sldNode = XMLNodeUtil.addChildNode(doc,viewPrNode,"p:slideViewPr",attribs);
        Node csldNode = XMLNodeUtil.addChildNode(doc,sldNode,"p:cSldViewPr",attribs);
        attribs.put("varScale","true");
        Node cViewNode = XMLNodeUtil.addChildNode(doc,csldNode,"p:cViewPr",attribs);
        attribs.clear();
        Node scaleNode = XMLNodeUtil.addChildNode(doc,cViewNode,"p:scale",attribs);
        // The n/d pair is a ratio, so 73 over 100 sets the slide view zoom to 73 percent on both
        // axes.
        attribs.put("n","73");
        attribs.put("d","100");
        Node xNode = XMLNodeUtil.addChildNode(doc,scaleNode,"a:sx",attribs);
        attribs.clear();
        attribs.put("n","73");
        attribs.put("d","100");
        Node yNode = XMLNodeUtil.addChildNode(doc,scaleNode,"a:sy",attribs);
        attribs.clear();
        attribs.put("y","-102");
        attribs.put("x","-1110");
        Node originNode = XMLNodeUtil.addChildNode(doc,cViewNode,"p:origin",attribs);
        attribs.clear();

        Node gdLstNode = XMLNodeUtil.addChildNode(doc,csldNode,"p:guideLst",attribs);
        attribs.put("pos","2160");
        attribs.put("orient","horz");
        Node gdNode = XMLNodeUtil.addChildNode(doc,gdLstNode,"p:guide",attribs);
        attribs.clear();
        attribs.put("pos","2880");
        gdNode = XMLNodeUtil.addChildNode(doc,gdLstNode,"p:guide",attribs);
        attribs.clear();

        Node notesNode = XMLNodeUtil.addChildNode(doc,viewPrNode,"p:notesTextViewPr",attribs);
        Node cViewPrNode = XMLNodeUtil.addChildNode(doc,notesNode,"p:cViewPr",attribs);
        scaleNode = XMLNodeUtil.addChildNode(doc,cViewPrNode,"p:scale",attribs);
        // In the notes text view, 100 over 100 gives unscaled 100 percent zoom, and the origin is
        // placed at 0,0.
        attribs.put("n","100");
        attribs.put("d","100");
        xNode = XMLNodeUtil.addChildNode(doc,scaleNode,"a:sx",attribs);
        attribs.clear();
        attribs.put("n","100");
        attribs.put("d","100");
        yNode = XMLNodeUtil.addChildNode(doc,scaleNode,"a:sy",attribs);
        attribs.clear();
        attribs.put("y","0");
        attribs.put("x","0");
        originNode = XMLNodeUtil.addChildNode(doc,cViewPrNode,"p:origin",attribs);
        attribs.clear();
        // Equal cx and cy values make the grid spacing the same horizontally and vertically.
        attribs.put("cx","78028800");
        attribs.put("cy","78028800");
        Node gridSpaceNode = XMLNodeUtil.addChildNode(doc,viewPrNode,"p:gridSpacing",attribs);
        attribs.clear();
    }
    private static PPTXViewPropExporter viewProp = null;
    public Logger logger = Logger.getLogger(PPTXViewPropExporter.class.getName());
}
