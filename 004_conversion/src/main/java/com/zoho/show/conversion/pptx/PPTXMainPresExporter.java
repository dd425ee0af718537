/*
 * Builds the p:presentation part of a PPTX package from a Show document proto and returns it
 * serialized as a stream. getPresentationDocument drives the work and calls the other methods to
 * append the root's children in a fixed sequence. Relationship ids and shared objects prepared
 * earlier are read from presProps: sldMasterIds, notesMasterIds, sldIds, fontsMap, custTagsList,
 * slideIdsMap, ctDoc and ctNode. presProps also receives new entries: an empty tagsMap, a
 * slideRels list, and a runIndex array that exists only while paragraph styles are exported. Last,
 * the part's content type is registered as an Override in the shared content-types document.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.common.PageSetupProtos;
import com.zoho.common.PageSizeProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXMainPresExporter {
    public Logger logger = Logger.getLogger(PPTXMainPresExporter.class.getName());
    
    /**
     * Function creates presentation xml, registers its content type and returns it as a stream
     * 
     * @param docProto
     * @param mainPartName
     * @param format
     * @param presProps
     * @throws Exception
     */
    public InputStream getPresentationDocument(DocumentProtos.Document docProto, String mainPartName, String format, Map presProps) throws Exception {
        // The empty map is stored under tagsMap before any child is built, so later readers of
        // presProps find a map rather than nothing.
        Map<String, String> tagsMap = new HashMap();
        presProps.put("tagsMap", tagsMap);
        String rootName = "p:presentation";
        
        Node presNode = XMLNodeUtil.addRootNode(rootName, false);
        Document doc = presNode.getOwnerDocument();
        PageSetupProtos.PageSetup slideSize = docProto.getSlideSetup();
        // The calls follow the child sequence that the PresentationML schema fixes for
        // p:presentation: id lists, sldSz, notesSz, embeddedFontLst, custShowLst, custDataLst,
        // then defaultTextStyle. Reordering them produces a part that strict readers reject.
        exportIdsList(doc, presNode, presProps);
        exportSlideSize(doc, presNode, slideSize, presProps);
        // The notes size is taken from the slide size. If the setup has no size, the proto getter
        // returns the default message, so notesSz gets cx and cy of 0, whereas sldSz then omits
        // both attributes.
        exportNotesSize(doc, presNode, slideSize.getSize());
        Map<String, String> attribs = new HashMap();
        // The embeddedFontLst element is written even when fontsMap is empty. fontsMap must be
        // present, because its keySet is read directly.
        Node embedFontsNode = XMLNodeUtil.addChildNode(doc, presNode, "p:embeddedFontLst", null);
        Map<String, Map<String, String>> webFonts = (Map<String, Map<String, String>>)presProps.get("fontsMap");
        // These strings are both the lookup keys into each font's map and the element names
        // written. Their order fixes the element order: regular, bold, italic, boldItalic.
        String weightKeys[] = {"p:regular", "p:bold", "p:italic", "p:boldItalic"};
        for (String fontName : webFonts.keySet()) {
            Node embedFontNode = XMLNodeUtil.addChildNode(doc, embedFontsNode, "p:embeddedFont", null);
            attribs.put("typeface", fontName);
            XMLNodeUtil.addChildNode(doc, embedFontNode, "p:font", attribs);
            attribs.clear();
            Map<String, String> map = webFonts.get(fontName);
            for(String weightKey: weightKeys) {
                // Only weights that have a relationship id are written, so a font with just
                // regular and bold gets two children after p:font.
                if(map.get(weightKey) != null) {
                    String tagName = weightKey;
                    String rid = map.get(tagName);
                    attribs.put("r:id", rid);
                    XMLNodeUtil.addChildNode(doc, embedFontNode, tagName, attribs);
                    attribs.clear();
                }
            }
        }
        List<DocumentProtos.Document.CustomShow> _customShowList = docProto.getCustomShowList();
        // The custShowLst element is added only when at least one custom show exists.
        if(_customShowList.size() > 0) {
            exportCustomShowLists(doc, presNode, _customShowList, docProto, presProps);
        }
        // The custDataLst element is always written, with one p:tags element per relationship id
        // in custTagsList, kept in list order.
        Node custDataLstNode = XMLNodeUtil.addChildNode(doc, presNode, "p:custDataLst", null);
        List<String> custTagsList = (List<String>) presProps.get("custTagsList");
        if(custTagsList != null) {
            for(String rid : custTagsList){
                attribs.put("r:id", rid);
                XMLNodeUtil.addChildNode(doc, custDataLstNode, "p:tags", attribs);
                attribs.clear();
            }
        }
        List<ParaStyleProtos.ParaStyle> styleList = docProto.getDefTextStylesList();
        // Proto list getters return an empty list rather than null, so defaultTextStyle and its
        // defPPr are written even when there are no styles.
        if(styleList != null) {
            exportDefaultTextStyles(doc, presNode, styleList, presProps);
        }
        DOMSource docSrc = new DOMSource(doc);
        // The document is serialized here, so any node added to doc after this point would not
        // reach the stream. The Override added next goes into the separate content-types document.
        InputStream is = PPTXUtil.getInputStream(docSrc);
        Document contTypesDoc = (Document)presProps.get("ctDoc");
        Node contTypesNode = (Node)presProps.get("ctNode");
        // PartName needs a leading slash, so main part ppt/presentation.xml is registered as
        // /ppt/presentation.xml. The content type is looked up from format.
        attribs.put("PartName", "/"+mainPartName);
        String mainContentType = PPTXConstants.mainContentTypeMap.get(format);
        attribs.put("ContentType", mainContentType);
        String tagName = "Override";
        XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
        attribs.clear();
        return is;
    }

    /**
     * Function exports ids List
     * 
     * @param doc
     * @param presNode
     * @param presProps
     * @throws Exception
     */
    public void exportIdsList(Document doc, Node presNode, Map presProps) throws Exception {
        Map<String, String> attribs = new HashMap();
        // The map key becomes the numeric id attribute and the value becomes r:id. Element order
        // follows the map's iteration order.
        Node sldMasterLstNode = XMLNodeUtil.addChildNode(doc, presNode, "p:sldMasterIdLst", attribs);
        Map<Long, String> sldMasterIds = (Map<Long, String>)presProps.get("sldMasterIds");
        
        for(Long partId: sldMasterIds.keySet()) {
            String id = sldMasterIds.get(partId);
            attribs.put("id", partId.toString());
            attribs.put("r:id", id);
            XMLNodeUtil.addChildNode(doc, sldMasterLstNode, "p:sldMasterId", attribs);
            attribs.clear();
        }
        // The notes master list appears only when notesMasterIds is present. Its entries carry
        // only r:id, with no numeric id.
        Map<Long, String> notesMasterIds = (Map<Long, String>)presProps.get("notesMasterIds");
        if(notesMasterIds != null) {
            Node notesMasterLstNode = XMLNodeUtil.addChildNode(doc, presNode, "p:notesMasterIdLst", attribs);
            
            for(Long partId: notesMasterIds.keySet()) {
                String id = notesMasterIds.get(partId);
                attribs.put("r:id", id);
                XMLNodeUtil.addChildNode(doc, notesMasterLstNode, "p:notesMasterId", attribs);
                attribs.clear();
            }
        }
        Node sldLstNode = XMLNodeUtil.addChildNode(doc, presNode, "p:sldIdLst", attribs);
        Map<Long, String> sldIds = (Map<Long, String>)presProps.get("sldIds");
        
        // Slide order in the output is whatever order sldIds iterates in. A map that does not keep
        // insertion order would therefore write slides in a different order from the deck.
        for(Long partId: sldIds.keySet()) {
            String id = sldIds.get(partId);
            attribs.put("id", partId.toString());
            attribs.put("r:id", id);
            XMLNodeUtil.addChildNode(doc, sldLstNode, "p:sldId", attribs);
            attribs.clear();
        }
    }

    /**
     * Show file is built in 96 dpi. When it is exported to pptx, it is converted to EMU (914400 per inch).
     * 
     * @param doc
     * @param presNode
     * @param pgSetup
     * @param presProps 
     */
    private void exportSlideSize(Document doc, Node presNode, PageSetupProtos.PageSetup pgSetup, Map presProps) {
        Map<String, String> attribs = new HashMap();
        // Both flags go onto the root element, consistent with the fonts that
        // getPresentationDocument embeds.
        attribs.put("embedTrueTypeFonts", "1");
        attribs.put("saveSubsetFonts", "1");
        XMLNodeUtil.addAttributes(doc, presNode, attribs);
        attribs.clear();
        // The type attribute is always written, even when there is no size.
        String screenType = PPTXConstants.getScreenTypeStr(pgSetup.getScreenType());
        attribs.put("type", screenType);
        if(pgSetup.hasSize()) {
            PageSizeProtos.PageSize size = pgSetup.getSize();
            // Converts 96-dpi pixels to EMU: with the 914400-per-inch factor the doc comment
            // gives, a width of 960 becomes 960*914400/96 = 9144000. The cast truncates any
            // fraction toward zero.
            long w = (long)(size.getWidth() * PPTXConstants.COORDINATE_FACTOR / 96.0F);
            long h = (long)(size.getHeight() * PPTXConstants.COORDINATE_FACTOR / 96.0F);
            attribs.put("cx", String.valueOf(w));
            attribs.put("cy", String.valueOf(h));
        }
        XMLNodeUtil.addChildNode(doc, presNode, "p:sldSz", attribs);
        attribs.clear();
    }
    
    /**
     * Get Notes size based on slide size
     * 
     * @param doc
     * @param presNode
     * @param size
     */
    public void exportNotesSize(Document doc, Node presNode, PageSizeProtos.PageSize size) {
        Map<String, String> attribs = new HashMap();
        // This uses the same pixel-to-EMU conversion and truncation as exportSlideSize.
        long w = (long)(size.getWidth() * PPTXConstants.COORDINATE_FACTOR / 96.0F);
        long h = (long)(size.getHeight() * PPTXConstants.COORDINATE_FACTOR / 96.0F);
        attribs.put("cx", String.valueOf(w));
        attribs.put("cy", String.valueOf(h));
        XMLNodeUtil.addChildNode(doc, presNode, "p:notesSz", attribs);
        attribs.clear();
    }
    
    /**
     * Exports the default text styles of the presentation.
     * 
     * @param doc
     * @param presNode
     * @param styleList
     * @param presProps 
     */
    public void exportDefaultTextStyles(Document doc, Node presNode, List<ParaStyleProtos.ParaStyle> styleList, Map presProps) throws Exception {
        // A fresh slideRels list is stored in presProps before paragraph export runs, so
        // relationships gathered during default-style export land in this list.
        List<RelationshipObject> slideRels = new ArrayList();
        presProps.put("slideRels", slideRels);
        Map<String, String> attribs = new HashMap();
        Node txtStyleNode = XMLNodeUtil.addChildNode(doc, presNode, "p:defaultTextStyle", attribs);
        // The defPPr element carries only a defRPr with the language code. The per-level styles
        // are appended after it by the paragraph exporter.
        Node defPPrNode = XMLNodeUtil.addChildNode(doc, txtStyleNode, "a:defPPr", null);
        attribs.put("lang", PPTXConstants.langCode);
        XMLNodeUtil.addChildNode(doc, defPPrNode, "a:defRPr", attribs);
        attribs.clear();
        // Slots 0 and 2 start at 0 and slot 1 stays null. The array is removed again once
        // addToListStyle returns, so it exists in presProps only for that call.
        Integer runIndex[] = new Integer[3];
        runIndex[0] = 0;
        runIndex[2] = 0;
        presProps.put("runIndex", runIndex);
        if(styleList != null) {
            PPTXConverterFactory.getInstance().getParagraphExporter().addToListStyle(doc, txtStyleNode, styleList, presProps);
        }
        presProps.remove("runIndex");
    }

    /**
     * Called for exporting customshow lists.
     * 
     * @param doc
     * @param presNode
     * @param customShowList
     * @param docProto 
     * @param presProps
     */
    public void exportCustomShowLists(Document doc, Node presNode,
            List<DocumentProtos.Document.CustomShow> customShowList, DocumentProtos.Document docProto, Map presProps) {
        Node customShowListNode = XMLNodeUtil.addChildNode(doc, presNode, "p:custShowLst", null);
        // Each show's id attribute is its zero-based position. j advances with i, so the first
        // show gets id 0, the second id 1.
        int j = 0;
        Map<String, String> slideIdsMap = (Map<String, String>)presProps.get("slideIdsMap");
        Map<String, String> attribs = new HashMap();
        if(customShowList.size() > 0) {
            for (int i=0;i<customShowList.size();i++) {
                DocumentProtos.Document.CustomShow customShow = customShowList.get(j);
                String name = customShow.getName();
                attribs.put("name", name);
                attribs.put("id", String.valueOf(j));
                Node customShowNodesldLstNode = XMLNodeUtil.addChildNode(doc, customShowListNode, "p:custShow", attribs);
                attribs.clear();
                Node sldLstNode = XMLNodeUtil.addChildNode(doc, customShowNodesldLstNode, "p:sldLst", null);
                for(String slideUID : customShow.getSlidesList()) {
                    // slideIdsMap maps a slide UID to the relationship id used in sldIdLst, so
                    // each p:sld points at the same relationship as the main slide list.
                    attribs.put("r:id", slideIdsMap.get(slideUID));
                    XMLNodeUtil.addChildNode(doc, sldLstNode, "p:sld", attribs);
                    attribs.clear();
                }
                j++;
            }
        }
    }
}
