/*
 * Builds an Office Open XML presentation package from a stored presentation and writes it as a ZIP
 * into the caller's stream. exportPPTX loads the proto document, masters, layouts and slides, then
 * calls the private add/export methods in a fixed order, and each of them writes its own ZIP
 * entries. They all share one mutable map, presProps, which carries the content-types DOM, the
 * relationship lists for the package and for presentation.xml, counters, and lookup maps that
 * earlier steps fill and later steps read. Relationship ids are mostly derived as "rId" + (current
 * list size + 1), so relationships must be appended in the order the code uses. Images and media
 * get their part names first, and their bytes are written only after the slides have been
 * exported; [Content_Types].xml and the package .rels are written near the end because earlier
 * steps add overrides and relationships to them.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.adventnet.zoho.show.server.util.FontUtil;
import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.comment.CommentAssociationProtos;
import com.zoho.comment.CommentDataProtos;
import com.zoho.comment.CommentDetailProtos;
import com.zoho.comment.CommentListProtos;
import com.zoho.common.CustomFileProtos;
import com.zoho.common.DataLinkProtos;
import com.zoho.common.PageSetupProtos;
import com.zoho.common.PageSizeProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.pptx.graphicframe.PPTXTableStylesExporter;
import com.zoho.show.conversion.pptx.util.PPTXConverterFactory;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.server.vo.ExportInfoVO;
import com.zoho.show.util.ShowCommonUtil;
import com.zoho.theme.ColorSchemeProtos;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.dom.DOMSource;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Has no instance fields, so each call keeps all of its working state in its own presProps map and
 * separate exports share nothing through the object except the static logger.
 */
public class PPTXExport {
    
    /**
     * Shared by all exports. Messages use {n} placeholders, which are filled from the parameter
     * arrays passed with each log call.
     */
    public static Logger logger = Logger.getLogger(PPTXExport.class.getName());
    
    /**
     * Writes the whole package into baos. Once the ZIP stream exists, both the ZIP stream and baos
     * are closed in the finally block, on success and on failure, so the caller cannot append to
     * baos afterwards. An exception that a step does not catch itself is logged and rethrown, and
     * by then part of the archive may already have been written.
     */
    public void exportPPTX(UserInfo ownerInfo, DocumentsInfo docInfo, ExportInfoVO exportInfoVO, OutputStream baos) throws Exception {
        
    ZipOutputStream out = null;
    Long docId = exportInfoVO.getDocId();
    
    try {
        // Created outside the main try, so if construction fails the exception is logged and
        // rethrown before the finally block is reached, and baos is left open in that case.
        out = new ZipOutputStream(baos);
    }
    catch(Exception e) {
        logger.log(Level.SEVERE, "Exception while exporting for user {0}. Resource Details {1} . Exception Trace {2}", 
                new String[]{ownerInfo.getOwnerId(), exportInfoVO.toString(),IOUtil.getExceptionAsString(e)});
        throw e;
    }
    
    // Declared before the try so that the finally block can clear it. Every step reads and writes
    // entries of this raw map by string key, so the casts at each read site must match the type
    // stored under that key here or in an earlier step.
    Map presProps = new HashMap();
    
    try {
        String rsrcVersionId = exportInfoVO.getRsrcVersionId();
        String format = exportInfoVO.getFormat();

        // Legacy and other presentation formats are all exported as "pptx". Any other format
        // string passes through unchanged and reaches getPresentationDocument as the target
        // format.
        if (format.equals("odp") || format.equals("sxi") || format.equals("ppt") || format.equals("pps")) {
            format = "pptx";
        }

        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

        // presInfo holds the proto document and the master, layout and slide collections under the
        // fixed keys read below. A missing collection would be null, and the loops in
        // getAllShapeObjects and the add methods would then throw.
        Map presInfo = store.getSavedPresentationInfo(ownerInfo, docId, rsrcVersionId, docInfo);
        
        DocumentProtos.Document doc = (DocumentProtos.Document)presInfo.get("doc");
        Collection<MasterProtos.Master> masters = (Collection)presInfo.get("masters");
        Collection<SlideProtos.Slide> layouts = (Collection)presInfo.get("layouts");
        Collection<SlideProtos.Slide> slides = (Collection)presInfo.get("slides"); 
        
        // Presentation map shared by all exporters of this presentation
        presProps.put("ownerInfo", ownerInfo);
        presProps.put("docId", docId);
        Map<String, Map<Fields.ShapeField.PlaceHolderType, Map<Integer, Integer>>> layoutPhIdMap = new HashMap();
        presProps.put("layoutPhIdMap", layoutPhIdMap);
        
        // This idPartNameMap maintains the mapping between the ID of master and layout with the files exported in the PPTX
        Map<String, String> idPartNameMap = new HashMap();
        presProps.put("idPartNameMap", idPartNameMap);
        
        // This mainRels stores all files and rels exported in the Main Presentation XML.
        Map<String, String> mainRels = new HashMap();
        presProps.put("mainRels", mainRels);
        
        // This textureMap stores all texture files used within the Presentation.
        Map<String, String> textureImagesMap = new HashMap();
        presProps.put("textureImagesMap", textureImagesMap);
        
        // This tableStyleHolderRef map stores all table style holder ref.
        Map<String, Map<ColorProtos.Color.ColorReference, String>> tableStyleHolderRef = new HashMap();
        presProps.put("tableStyleHolderRef", tableStyleHolderRef);
        
        // This  themeClrMap stores table theme Colors
        Map<String, ColorSchemeProtos.ColorScheme> themeClrMap = new HashMap();
        presProps.put("themeColors", themeClrMap);
        
        String ct_partName = "[Content_Types].xml";
        
        // Adding Content Types XML
        String rootName = "Types";
        // The content-types DOM stays open for the whole export. Steps add an Override child for
        // each part they write and Default children for file extensions, and the DOM is serialized
        // only near the end, so an entry added after that point would not appear in the package.
        Node contTypesNode = XMLNodeUtil.addRootNode(rootName, false);
        Document contTypesDoc = contTypesNode.getOwnerDocument();
        Map<String, String> attribs = new HashMap();
        attribs.put("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
        XMLNodeUtil.addAttributes(contTypesDoc, contTypesNode, attribs);
        attribs.clear();
        
        // mainSlideRels collects the relationships of ppt/presentation.xml, and ctRels collects
        // the package-level _rels/.rels entries. Ids in both lists are computed when a
        // relationship is added, as "rId" + (size + 1); for example, with three entries already
        // present, the next one gets rId4.
        List<RelationshipObject> mainSlideRels = new ArrayList(); 
        List<RelationshipObject> ctRels = new ArrayList();
        Map<String, TransformProtos.Transform> layoutPlaceHoldersDim = new HashMap();
        Map<String, PortionPropsProtos.PortionProps> layoutPlaceHoldersTextProps = new HashMap();
        
        presProps.put("ctDoc", contTypesDoc);
        presProps.put("ctNode", contTypesNode);
        presProps.put("mainSlideRels", mainSlideRels);
        presProps.put("ctRels", ctRels);
        presProps.put("zipout", out);
        // Counters shared through the map. exportWebFonts increments tagId before using it, so its
        // first tag part is numbered one higher than the value stored here.
        presProps.put("chartCount", 0);
        Map<String, List<RelationshipObject>> chartRelsListMap = new HashMap<>();
        presProps.put("chartRelsListMap", chartRelsListMap);
        
        presProps.put("tagId", 0);
        presProps.put("docInfo", docInfo);
        presProps.put("layoutPlaceHoldersDim", layoutPlaceHoldersDim);
        presProps.put("layoutPlaceHoldersTextProps", layoutPlaceHoldersTextProps);
        presProps.put("docProto", doc);
        
        Map<String, String> tagsMap = new HashMap();
        presProps.put("tagsMap", tagsMap);

        Map<Integer, Map<String, String>> customTagsMap = new HashMap();
        presProps.put("customTagsMap", customTagsMap);
        
        Map<String,Set<String>> webFonts = new HashMap();
        presProps.put("webFonts", webFonts);
        
        Set<String> imgExtns = new HashSet();
        presProps.put("imgExtns", imgExtns);
        Set<String> existingImageIds = new HashSet();
        presProps.put("pptxImageIds", existingImageIds);
        Set<String> existingMediaIds = new HashSet();
        presProps.put("pptxMediaIds", existingMediaIds);

        List<DataLinkProtos.DataLink> dataLinks = doc.getDataLinkList();
        presProps.put("datalinks", dataLinks);
        
        Map<String, String> commentAuthors = new HashMap();
        presProps.put("commentAuthors", commentAuthors);
        // The first author registered by addCommentsToNode gets id "1". The value is stored boxed
        // and replaced with the next number after each author is added.
        int authorCount = 1;
        presProps.put("authorCount", authorCount);
        
        Map<String, String> latestCommentAuthors = new HashMap();
        presProps.put("latestCommentAuthors", latestCommentAuthors);

        Map<String, String> latestCommentAuthorIdMapping = new HashMap();
        presProps.put("latestCommentAuthorIdMapping", latestCommentAuthorIdMapping);
        
        presProps.put("picRels", doc.getPicturesList());
        
        // A 4096-byte array placed in presProps, which every PPTXUtil.writeStream call in this
        // class receives.
        byte[] contentArray = new byte[4096];
        presProps.put("contentArray", contentArray);
        
        //Adding Image Relations - Step 1
        addImagesRels(ownerInfo, docId, doc, out, presProps);

        //Adding Media (audio and video) Relations - Step 1
        Set<String> mediaExtn = new HashSet();
        // mediaExtn must be in presProps before addMediaRels runs, because that method reads the
        // set back and adds each media extension to it. It later produces Default content types,
        // just as imgExtns does for images.
        presProps.put("mediaExtn", mediaExtn);
        // Only chooses part names and caches storage info for audio and video. The bytes are
        // written later by addMediaToZIP, once the slides have been exported and the media they
        // actually reference are known.
        addMediaRels(ownerInfo, docId, doc, out, presProps);

        // Top-level shapes of all slides, layouts and masters. addCustomFiles uses this list to
        // skip chart style, color, theme and workbook files whose chart graphic frame no longer
        // appears anywhere.
        List<ShapeObjectProtos.ShapeObject> spObjList = getAllShapeObjects(presInfo);
        
        //Adding Custom Files Relations - Step 1
        addCustomFiles(ownerInfo, docId, doc, out, spObjList, presProps);
        
        //Adding Slide Size	
        PageSetupProtos.PageSetup pgSetup = doc.getSlideSetup();
        // The slide size is stored in presProps before addMasters because the exporters called
        // from this point on receive presProps.
        PageSizeProtos.PageSize size = pgSetup.getSize();
        
        presProps.put("slideWidth", size.getWidth());
        presProps.put("slideHeight", size.getHeight());
        // Must run before the layouts are added: it assigns every layout's part name in
        // idPartNameMap and records each master's part name there, and addLayouts and addSlides
        // look those names up. The layouts map it feeds is later passed to addSlides so that each
        // slide finds its layout proto.
        addMasters(doc, masters, out, presProps);	
        //addLayouts
        Map<String, SlideProtos.Slide> layoutsMap = addLayouts(layouts, out, presProps);

        // Adding notes master
        addNotesMaster(masters, presProps, out);
        
        //Adding Slide
        addSlides(doc, slides, layoutsMap, out, presProps);
        // Runs after the slides because comment authors are collected into commentAuthors and
        // latestCommentAuthors while slide comments are exported. When both maps are empty it
        // writes nothing.
        addCommentAuthors(presProps, mainSlideRels, out);
        
        //Images added  - Step 2
        addImagesToZIP(ownerInfo, docId, doc, out, presProps);
        
        //Media added  - Step 2
        addMediaToZIP(ownerInfo, docId, doc, out, presProps);
        
        // Adding table styles
        int relCount = mainSlideRels.size();
        // The table styles part is written now and linked from presentation.xml. Its relationship
        // id is size + 1: with 12 relationships present it becomes rId13.
        String partName = exportTableStyles(doc, presProps, out);
        // Targets in presentation.xml.rels are relative to the ppt folder, so
        // "ppt/tableStyles.xml" becomes "tableStyles.xml".
        RelationshipObject tableStyleRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles",partName.replace("ppt/", ""));	
        relCount++;
        String id = "rId" + relCount;
        tableStyleRel.setId(id);
        mainSlideRels.add(tableStyleRel);	
        attribs.put("PartName", "/"+partName);
        attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
        String tagName = "Override";
        Node ovrNode = XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);	
        attribs.clear();
        
        // Read back from presProps rather than from the local variable, so that whatever map is
        // stored under this key when the slides are done is the one that gets written.
        chartRelsListMap = (Map) presProps.get("chartRelsListMap");
        // Each key is a rels part name and its value is the list of relationships for that part,
        // so one rels file is written per entry.
        for (String chartRelName : chartRelsListMap.keySet()) {
            List<RelationshipObject> rels = chartRelsListMap.get(chartRelName);
            addSlideRels(chartRelName, rels, out, presProps);

        }
 
        tagName = "Default";
        // One Default content type for each distinct image extension collected while images were
        // planned; "png" is among them when the caption icon part was written. The set removes
        // duplicates, so two JPEG images add one "jpeg" entry.
        for(String extn: imgExtns) {
            attribs.put("Extension", extn);
            attribs.put("ContentType", PPTXUtil.contentTypesMap.get(extn));
            XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
            attribs.clear();
        }
        
        // The same is done for the audio and video extensions that addMediaRels collected.
        for(String extn: mediaExtn) {
            attribs.put("Extension", extn);
            attribs.put("ContentType", PPTXUtil.contentTypesMap.get(extn));
            XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
            attribs.clear();
        }
        
        //Adding Web fonts        
        Map<String,Map<String, String>> fontsMap = new HashMap();
        // Must be in presProps before exportWebFonts runs, because that method reads it back and
        // fills in the bold and regular relationship ids for each font name. The presentation
        // exporter receives it later through presProps.
        presProps.put("fontsMap", fontsMap);
        // webFonts is the map placed in presProps above, and this class never adds to it. Any font
        // names and weights therefore come from the exporters that received presProps earlier,
        // which is why fonts are exported after the masters, layouts and slides.
        exportWebFonts(ownerInfo, docId, webFonts, out, presProps);   
        //Adding Custom Parts - Custom XML Item and ItemProps
        addCustomXmlParts(ownerInfo, docId, out, presProps);
        
        //Adding presentation.xml
        String mainPartName = "ppt/presentation.xml";	
        // presentation.xml is produced after fonts and custom XML parts, so their relationships
        // are already in mainSlideRels and the tag relationship ids are in custTagsList when
        // getPresentationDocument receives presProps. The presProps and viewProps relationships
        // are added only after it, using the next free ids.
        PPTXMainPresExporter presExp = PPTXConverterFactory.getInstance().getMainPresExporter();
        InputStream is = presExp.getPresentationDocument(doc, mainPartName, format, presProps);
        out.putNextEntry(new ZipEntry(mainPartName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();
        
        // In the package format, Default mappings for .xml and .rels cover every XML part and
        // relationship file that has no Override of its own.
        attribs.put("Extension", "xml");
        attribs.put("ContentType", "application/xml");
        tagName = "Default";
        ovrNode = XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
        attribs.clear();
        
        attribs.put("Extension", "rels");
        attribs.put("ContentType", "application/vnd.openxmlformats-package.relationships+xml");
        tagName = "Default";
        ovrNode = XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
        attribs.clear();
        
        // Adding core Properties
        String corePropsPartName = exportDocCoreProperties(ownerInfo, docId, out, presProps);

        // Adding App Properties
        String extPropsPartName = exportAppProperties(out, presProps);
        
        // Adding presentation properties
        partName = exportPresProps(doc, out,presProps);	
        // The size is read again because the relationships added since the table styles step
        // (fonts, tags, custom XML, comment authors) have grown the list.
        relCount = mainSlideRels.size();
        RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps", partName.replace("ppt/", ""));
        relCount++;
        id = "rId" + relCount;
        r.setId(id);
        mainSlideRels.add(r);
        attribs.put("PartName", "/"+partName);
        attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
        tagName = "Override";
        ovrNode = XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
        attribs.clear();

        // The viewProps id continues from relCount without reading the size again, which is
        // correct only because the single presProps relationship is the only one added in between.
        // With 20 entries, presProps gets rId21 and viewProps gets rId22.
        partName = exportViewProps(out, presProps);
        RelationshipObject viewRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps", partName.replace("ppt/", ""));
        relCount++;
        id = "rId" + relCount;
        viewRel.setId(id);
        mainSlideRels.add(viewRel);
        attribs.put("PartName", "/" + partName);
        attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");
        ovrNode = XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
        attribs.clear();
        
        //Adding Main presentation.xml RELS - Step 4
        String relPartName = "ppt/_rels/presentation.xml.rels";
        // The main rels file is written once the presProps and viewProps relationships are in the
        // list. A relationship appended to mainSlideRels after this call would be missing from the
        // package.
        addSlideRels(relPartName, mainSlideRels, out, presProps);
 
        //Add ContentType.xml 
        DOMSource contTypesDocSrc = new DOMSource(contTypesDoc);
        is = PPTXUtil.getInputStream(contTypesDocSrc, "UTF-8");
        // Every Override and Default has been added by now. The .rels step that follows only uses
        // ctRels and adds no content types.
        out.putNextEntry(new ZipEntry(ct_partName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();
        
        // Adding .rels
        relPartName = "_rels/"+".rels";
        // Package relationship ids continue after the image relationships that addImagesRels put
        // into ctRels. With three images and the caption icon (4 entries), officeDocument gets
        // rId5, core properties rId6 and extended properties rId7.
        relCount = ctRels.size();
        RelationshipObject ctRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", mainPartName);	
        relCount++;
        id = "rId" + relCount;
        ctRel.setId(id);
        ctRels.add(ctRel);
        ctRel = new RelationshipObject("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", corePropsPartName);
        relCount++;
        id = "rId" + relCount;
        ctRel.setId(id);
        ctRels.add(ctRel);
        ctRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties", extPropsPartName);
        relCount++;
        id = "rId" + relCount;
        ctRel.setId(id);
        ctRels.add(ctRel);
        addSlideRels(relPartName, ctRels, out, presProps);
        // Both streams are flushed before the finally block closes them.
        baos.flush();
        out.flush();
        
    }
    catch(Exception e){
        logger.log(Level.SEVERE, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
        throw e;
    }
    finally {
        // Clears the shared map so that references to the DOMs, the ZIP stream and the protos are
        // dropped, also on failure. The ZIP stream is then closed, which writes the archive's
        // central directory, and baos is closed after it. Errors while closing are only logged, so
        // they do not replace an exception already being thrown.
        clearPresProps(presProps);
        try {
            logger.log(Level.INFO, "Closing zip-outputstream");
            out.close();
            out = null;
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occured while closing the zipoutputstream: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
        }

        try {
            logger.log(Level.INFO, "Closing original outputstream");
            baos.close();
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occured while closing the dfs outputstream: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
        }
    }
}

    /**
     * Writes up to two optional parts: the p:cmAuthorLst built from commentAuthors and the newer
     * author list built from latestCommentAuthors. Each part gets an Override and a presentation
     * relationship before it is written. Each block has its own try, so a failure is logged and
     * the export continues without that part, although the Override and relationship added before
     * the failure stay in place.
     */
    private void addCommentAuthors(Map presProps, List<RelationshipObject> mainSlideRels, ZipOutputStream out) {
        Document contTypesDoc = (Document)presProps.get("ctDoc");
        Node contTypesNode = (Node)presProps.get("ctNode");
        Map<String, String> commentAuthors = (Map) presProps.get("commentAuthors");
        // Nothing is written when no slide comment registered an author.
        if(commentAuthors != null && commentAuthors.size() != 0) {
            try {
                String partName = "ppt/commentAuthors.xml";
                Map<String, String> attribs = new HashMap();
                attribs.put("PartName", "/" + partName);
                attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml");
                String tagName = "Override";
                XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
                attribs.clear();
                // The relationship id is size + 1, taken just before the relationship is appended.
                int relCount = mainSlideRels.size();
                RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors", partName.replace("ppt/", ""));	
                relCount++;
                String id = "rId" + relCount;
                r.setId(id);
                mainSlideRels.add(r);
                String rootName = "p:cmAuthorLst";
                Node cmAuthLstNode = XMLNodeUtil.addRootNode(rootName, true);
                Document doc = cmAuthLstNode.getOwnerDocument();
                // clrIdx counts up from 0 in the HashMap's iteration order, so color indexes
                // follow no fixed author order. lastIdx is always "1".
                int i = 0;
                for(String authorId : commentAuthors.keySet()) {
                    String name = commentAuthors.get(authorId);
                    attribs.put("id", authorId);
                    attribs.put("name", name);
                    attribs.put("initials", "");
                    attribs.put("lastIdx", "1");
                    attribs.put("clrIdx",String.valueOf(i++));

                    Node cmAuthorNode = XMLNodeUtil.addChildNode(doc, cmAuthLstNode, "p:cmAuthor", attribs);
                    attribs.clear();
                    
                    Node extLstNode = XMLNodeUtil.addChildNode(doc, cmAuthorNode, "p:extLst", attribs);
                    // Each author gets a fresh, upper-cased UUID in braces as the extension uri.
                    attribs.put("uri", "{"+UUID.randomUUID().toString().toUpperCase()+"}");
                    Node extNode = XMLNodeUtil.addChildNode(doc, extLstNode, "p:ext", attribs);
                    attribs.clear();
                    attribs.put("xmlns:p15", "http://schemas.microsoft.com/office/powerpoint/2012/main");
                    attribs.put("userId", String.valueOf(System.currentTimeMillis()));
                    attribs.put("providerId", "None");
                    XMLNodeUtil.addChildNode(doc, extNode, "p15:presenceInfo", attribs);
                    attribs.clear();
                }
                DOMSource docSrc = new DOMSource(doc);
                InputStream is = PPTXUtil.getInputStream(docSrc);
                out.putNextEntry(new ZipEntry(partName));
                PPTXUtil.writeStream(is, out, presProps, true, false);
                out.closeEntry();
            } catch(Exception e){
                logger.log(Level.INFO,"Exception while adding comment authors :: - {0}", IOUtil.getExceptionAsString(e));
            }
        }
        // This second block runs independently of the first, so either part can be present without
        // the other.
        Map<String, String> latestCommentAuthors = (Map) presProps.get("latestCommentAuthors");
        if(latestCommentAuthors != null && latestCommentAuthors.size() != 0) {
            try {
                String partName = "ppt/authors.xml";
                Map<String, String> attribs = new HashMap();
                attribs.put("PartName", "/" + partName);
                attribs.put("ContentType", "application/vnd.ms-powerpoint.authors+xml");
                String tagName = "Override";
                XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
                attribs.clear();
                int relCount = mainSlideRels.size();
                RelationshipObject r = new RelationshipObject("http://schemas.microsoft.com/office/2018/10/relationships/authors", partName.replace("ppt/", ""));	
                relCount++;
                String id = "rId" + relCount;
                r.setId(id);
                mainSlideRels.add(r);
                String rootName = "p188:authorLst";
                Node cmAuthLstNode = XMLNodeUtil.addRootNode(rootName, true, true);
                Document doc = cmAuthLstNode.getOwnerDocument();
                // One p188:author per entry; initials are left empty, and userId is taken from the
                // current time in milliseconds.
                for(String authorId : latestCommentAuthors.keySet()) {
                    String name = latestCommentAuthors.get(authorId);
                    attribs.put("id", authorId);
                    attribs.put("name", name);
                    attribs.put("initials", "");
                    attribs.put("userId", String.valueOf(System.currentTimeMillis()));
                    attribs.put("providerId", "None");
                    XMLNodeUtil.addChildNode(doc, cmAuthLstNode, "p188:author", attribs);
                    attribs.clear();
                }
                
                DOMSource docSrc = new DOMSource(doc);
                InputStream is = PPTXUtil.getInputStream(docSrc);
                out.putNextEntry(new ZipEntry(partName));
                PPTXUtil.writeStream(is, out, presProps, true, false);
                out.closeEntry();
            } catch(Exception e){
                logger.log(Level.SEVERE,"Exception while adding latest comment authors :: - {0}", IOUtil.getExceptionAsString(e));
            }
        }
    }

    /**
     * Second media step: writes the bytes of each audio or video item whose storage key appears in
     * pptxMediaIds. Storage info comes from the cache that addMediaRels built, and the store is
     * asked again when the cache has no entry. Each item has its own try, so a failing item is
     * logged and skipped while the rest are still written.
     */
    private void addMediaToZIP(UserInfo ownerInfo, Long docId, DocumentProtos.Document doc, ZipOutputStream out, Map presProps) throws Exception {
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        Set<String> existingMediaIds = (Set) presProps.get("pptxMediaIds");
        Map<String, String> mediaRelsMap = (Map) presProps.get("mediaRelsMap");
        Map<Long, Map> mediaInfosMap = (Map) presProps.get("mediaInfosMap");

        List<String> alreadyWrittenDBKeys = new ArrayList<>();
        List<RelationshipProtos.Relationship> rels = doc.getMediaFilesList();
        for (RelationshipProtos.Relationship relationship : rels) {
            String mediaKey = relationship.getKey();
            String mediaId = relationship.getId();
            // Several relationship ids can share one storage key and one part, so each key is
            // written only once.
            if(alreadyWrittenDBKeys.contains(mediaKey)) {
                continue;
            }
            if (!existingMediaIds.contains(mediaKey)) {
                logger.log(Level.INFO, "Unused media/video is found :: mediaId - {0}, docId - {1}, dbSpace - {2}", new String[] {mediaKey,docId.toString(),ownerInfo.getResourceSpace()});
                continue;
            }
            // The cache is keyed by the numeric key. A miss triggers a second lookup in the store,
            // and if that also returns nothing the item is skipped.
            Map<String, Object> info = mediaInfosMap.get(Long.parseLong(mediaKey));
            if (info == null) {
                logger.log(Level.INFO, "No media info available for {0}", new String[] {mediaKey});
                info = store.getMediaInfo(ownerInfo, docId, Long.valueOf(mediaKey));
                if (info == null) {
                    logger.log(Level.INFO, "No media info available for {0} in the store.", new String[] {mediaKey});
                    continue;
                }
            }
            String extn = (String) info.get("FILE_EXTN");
            String fileType = (String) info.get("FILE_TYPE");
            try {
                InputStream is = store.getMediaFile(ownerInfo, docId, Long.valueOf(mediaKey), extn, fileType);
                if (is == null) {
                    logger.log(Level.INFO, "No media/video stream available for {0}, dbSpace - {1}, docId - {2}", new String[] {mediaKey,ownerInfo.getResourceSpace(),docId.toString()});
                    continue;
                }
                Long size = (Long) info.get("SIZE");
                Long imageId = (Long) info.get("IMAGE_ID");
                logger.log(Level.INFO, "The size of the Video file in kb. size : {0} ,docId : {1} ,imageId : {2}", new String[] {String.valueOf(size), docId.toString(), String.valueOf(imageId)});
                // addMediaRels stored names relative to a ppt subfolder, so ".." becomes "ppt":
                // "../media/media2.mp4" is written as "ppt/media/media2.mp4". If no part name was
                // assigned for this id, partName is null and the replace call throws, which the
                // catch below logs.
                String partName = mediaRelsMap.get(mediaId);
                partName = partName.replace("..", "ppt");
                out.putNextEntry(new ZipEntry(partName));
                PPTXUtil.writeStream(is, out, presProps, true, false);
                out.closeEntry();
                alreadyWrittenDBKeys.add(mediaKey);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occured while export the video. Media key : {0} , Image Id : {1} , Resource space : {2} , docId : {3} Exception : {4}" , new String[] {mediaKey, mediaId, ownerInfo.getResourceSpace(), docId.toString(), IOUtil.getExceptionAsString(e)});
            }
        }
        logger.log(Level.INFO, "Total number of video written : {0} , ImageDB keys : {1} ", new String[]  { String.valueOf(alreadyWrittenDBKeys.size()), alreadyWrittenDBKeys.toString() });
    }
    
    /**
     * Empties the shared map in place, so the caller's map is empty afterwards as well.
     */
    private void clearPresProps(Map presProps) {
        presProps.clear();
        presProps = null;
    }

    /**
     * First image step. Each distinct storage key that the store knows is given the part name
     * ppt/media/imageN.ext, where N counts only the keys found. Every picture id is mapped to its
     * key's part, and the storage infos are cached for addImagesToZIP. For example, pictures
     * (a,k1), (b,k2), (c,k1) give image1 for a and c, and image2 for b. A key whose info is
     * missing or whose lookup throws gets no part and no number.
     */
    private void addImagesRels(UserInfo ownerInfo, Long docId, DocumentProtos.Document doc, ZipOutputStream out, Map presProps) throws Exception {
        
        Map<Long, String> imagesMap = new HashMap();
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        List<RelationshipObject> ctRels = (List<RelationshipObject>) presProps.get("ctRels");
        int ctRelCount = ctRels.size();
        Map<String, String> imageRelsMap = new HashMap();
        Map<Long, Map> imageInfosMap = new HashMap();
        int j = 0;
        Set<String> imgExtns = (Set<String>)presProps.get("imgExtns");
        List<RelationshipProtos.Relationship> pics = doc.getPicturesList();
        for (RelationshipProtos.Relationship rel: pics) {
            // The key is parsed outside the try, so a non-numeric key fails the whole export
            // instead of being skipped.
            Long picKey = Long.parseLong(rel.getKey());
            String picId = rel.getId();
            // A repeated picture id keeps its first mapping.
            if(imageRelsMap.containsKey(picId)) {
                continue;
            }
            // A second id for a key that already has a part reuses that part name and adds no new
            // relationship or number.
            if(imagesMap.containsKey(picKey)) {
                if(!imageRelsMap.containsKey(picId)) {
                    String partName = imagesMap.get(picKey);
                    imageRelsMap.put(picId, partName);
                }
                continue;
            }
            try {
                Map<String, Object> info = store.getImageInfo(ownerInfo, docId, picKey);
                if(info == null) {
                    logger.log(Level.INFO, "No picture info available for {0}", new String[] {picKey.toString()});
                    continue;
                }
                String extn = (String) info.get("IMAGE_EXTENSION");
                j++;
                String partName = "ppt/media/image" + j + "." + extn;
                imagesMap.put(picKey, partName);
                imageRelsMap.put(picId, partName);
                imgExtns.add(extn.toLowerCase());
                imageInfosMap.put(picKey, info);
                // Each new image also gets a package-level relationship with an absolute target
                // and the next ctRels id.
                RelationshipObject ctRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "/"+partName);
                ctRelCount++;
                String id = "rId" + ctRelCount;
                ctRel.setId(id);
                ctRels.add(ctRel);
            }
            catch(Exception e) {
                logger.log(Level.SEVERE, "Error in getting image for {0} is {1}", new String[] {picKey.toString(),IOUtil.getExceptionAsString(e)});
            }
        }
        logger.log(Level.INFO, "Total Images added : {0} , images map : {1} ", new String [] {String.valueOf(j), imagesMap.toString()});
        
        //Adding the default img_cc_black.png png
        try {
            // The caption icon is read from the configured path and written immediately, whether
            // or not any slide uses it. If the file cannot be read, the failure is logged and this
            // step adds neither the part nor the "png" extension.
            File ccIconFile = new File(ConversionConstants.ccImagePath);
            InputStream is = (InputStream) new BufferedInputStream(new FileInputStream(ccIconFile));
            String ccIconeName = "img_cc_black.png";
            String ccIconPartName = "ppt/media/" + ccIconeName;
            
            out.putNextEntry(new ZipEntry(ccIconPartName));
            PPTXUtil.writeStream(is, out, presProps, true, false);
            out.closeEntry();
            
            RelationshipObject ctRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", ccIconPartName);
            ctRelCount++;
            String id = "rId" + ctRelCount;
            ctRel.setId(id);
            ctRels.add(ctRel);
            imgExtns.add("png");
        } catch(Exception e) {
            logger.log(Level.SEVERE, "The img_cc_black.png file is not present Exception is {0}", new String[] {IOUtil.getExceptionAsString(e)});
        }
        
        presProps.put("imgExtns", imgExtns);
        presProps.put("imageRelsMap", imageRelsMap);
        presProps.put("imageInfosMap", imageInfosMap);
    }
    
    /**
     * First media step. It works like addImagesRels, but the part names are relative
     * ("../media/mediaN.ext"), no package relationship is created and nothing is written yet. It
     * also keeps mediaIdKeyMap (relationship id to storage key) and the cached infos for later
     * steps. N counts only the keys whose info was found.
     */
    private void addMediaRels(UserInfo ownerInfo, Long docId, DocumentProtos.Document doc, ZipOutputStream out, Map presProps) throws Exception {

        Map mediaMap = new HashMap<Long,String>();
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        List<RelationshipObject> ctRels = (List<RelationshipObject>) presProps.get("ctRels");
        int ctRelCount = ctRels.size();        
        Map<String, String> mediaRelsMap = new HashMap();
        Map<Long, Map> mediaInfosMap = new HashMap();
        Map<String, Long> mediaIdKeyMap = new HashMap();
        int j = 0;
        Set<String> mediaExtn = (Set<String>)presProps.get("mediaExtn");
        List<RelationshipProtos.Relationship> medias = doc.getMediaFilesList();
        for (RelationshipProtos.Relationship rel: medias) {
            Long mediaKey = Long.parseLong(rel.getKey());
            String mediaId = rel.getId();
            if(mediaRelsMap.containsKey(mediaId)) {
                continue;
            }
            // A second id for a key that already has a part reuses the same relative name and
            // records its key.
            if(mediaMap.containsKey(mediaKey)) {
                if(!mediaRelsMap.containsKey(mediaId)) {
                    String partName = String.valueOf(mediaMap.get(mediaKey));
                    mediaRelsMap.put(mediaId, partName);		
                    mediaIdKeyMap.put(mediaId,mediaKey);
                }
                continue;
            }
            try {
                Map<String,Object> info = store.getMediaInfo(ownerInfo, docId, mediaKey);
                if(info == null) {
                    logger.log(Level.INFO, "No video info available for {0}", new String[] {mediaKey.toString()});
                    continue;
                }
                String extn = (String) info.get("FILE_EXTN");
                j++;
                String partName = "../media/media"+j+"." + extn;
                mediaMap.put(mediaKey, partName);
                mediaRelsMap.put(mediaId, partName);
                mediaExtn.add(extn.toLowerCase());
                mediaInfosMap.put(mediaKey, info);
                mediaIdKeyMap.put(mediaId, mediaKey);
            }
            catch(Exception e) {
                logger.log(Level.SEVERE, "Error in getting media for {0} is {1}", new String[] {mediaKey.toString(),IOUtil.getExceptionAsString(e)});
            }
        }
        presProps.put("mediaExtn", mediaExtn);
        presProps.put("mediaRelsMap", mediaRelsMap);
        presProps.put("mediaInfosMap", mediaInfosMap);
        presProps.put("mediaIdKeyMap", mediaIdKeyMap);
    }
    
    /**
     * Second image step: writes the bytes for each picture whose relationship id appears in
     * pptxImageIds, using the part name chosen by addImagesRels. Ids that no exported part used
     * are logged and skipped. The dedup list is keyed by storage key, so for ids a and c sharing
     * k1, only the first used one writes image1.
     */
    private void addImagesToZIP(UserInfo ownerInfo, Long docId, DocumentProtos.Document doc, ZipOutputStream out, Map presProps) throws Exception {
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        Set<String> existingImageIds = (Set)presProps.get("pptxImageIds");
        Map<String, String> imageRelsMap = (Map)presProps.get("imageRelsMap");
        Map<Long, Map> imageInfosMap = (Map)presProps.get("imageInfosMap");
        List<String> alreadyWrittenDBKeys = new ArrayList<>();
        List<RelationshipProtos.Relationship> rels = doc.getPicturesList();
        for (RelationshipProtos.Relationship relationship : rels) {
            String picKey = relationship.getKey();
            String picId = relationship.getId();
            if(alreadyWrittenDBKeys.contains(picKey)) {
                continue;
            }
            if (!existingImageIds.contains(picId)) {
                logger.log(Level.INFO, "Unused image is found :: picKey - {0}, docId - {1}, dbSpace - {2}", new String[] {picKey,docId.toString(),ownerInfo.getResourceSpace()});
                continue;
            } 
            // The try-with-resources closes each stream; a null resource is allowed and simply not
            // closed, so the null check inside still runs.
            try (InputStream is = store.getImageStream(ownerInfo, docId, Long.parseLong(picKey))) {
                if (is == null) {
                    logger.log(Level.INFO, "No picture available for {0}, dbSpace - {1}, docId - {2}", new String[]{picKey,ownerInfo.getResourceSpace(),docId.toString()});
                    continue;
                }
                // A missing info means addImagesRels could not find this key, so it also has no
                // part name and is skipped.
                Map info = imageInfosMap.get(Long.parseLong(picKey));
                if(info == null) {
                    logger.log(Level.INFO, "imageInfo is null :: picKey - {0}, docId - {1}, dbSpace - {2}", new String[] {picKey,docId.toString(),ownerInfo.getResourceSpace()});
                    continue;
                }
                Long size = (Long)info.get("SIZE");
                Long imageId = (Long)info.get("IMAGE_ID");
                logger.log(Level.INFO, "The size of the Original Image file in kb. size : {0} ,docId : {1} ,imageId : {2}", new String[] {String.valueOf(size), docId.toString(), String.valueOf(imageId)});
                String partName = imageRelsMap.get(picId);
                out.putNextEntry(new ZipEntry(partName));
                PPTXUtil.writeStream(is, out, presProps, true, false);
                out.closeEntry();
                alreadyWrittenDBKeys.add(picKey);
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception occured while export the image. Image key : {0} , Image Id : {1} , Resource space : {2} , docId : {3} Exception : {4}" , new String[] {picKey, picId, ownerInfo.getResourceSpace(), docId.toString(), IOUtil.getExceptionAsString(e)});
            }
        }
        logger.log(Level.INFO, "Total number of images written : {0} , ImageDB keys : {1} ", new String[]  { String.valueOf(alreadyWrittenDBKeys.size()), alreadyWrittenDBKeys.toString() });
    }
    
    private void addMediaFiles(UserInfo ownerInfo, Long docId, DocumentProtos.Document doc, ZipOutputStream out, Map presProps) throws Exception {
        
        Map<Long, String> mediasMap = new HashMap();
        Map<String, Long> mediaIdKeyMap = new HashMap();
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        Map<String, String> mediaRelsMap = new HashMap();
        int j = 0;
        Set<String> imgExtns = (Set<String>) presProps.get("imgExtns");
        List<RelationshipProtos.Relationship> files = doc.getMediaFilesList();
        for (RelationshipProtos.Relationship rel: files) {
            Long fileKey = Long.parseLong(rel.getKey());
            String fileId = rel.getId();
            if(mediaRelsMap.containsKey(fileId)) {
                continue;
            }
            if(mediasMap.containsKey(fileKey)) {
                if(!mediaRelsMap.containsKey(fileId)) {
                    String partName = mediasMap.get(fileKey);
                    mediaRelsMap.put(fileId, partName);
                    mediaIdKeyMap.put(fileId, fileKey);
                }
                continue;
            }
            try {
                Map<String, Object> info = store.getMediaInfo(ownerInfo, docId, fileKey);
                if(info == null) {
                    logger.log(Level.INFO, "No media info available for {0}", new String[] {fileKey.toString()});
                    continue;
                }
                String extn = (String) info.get("FILE_EXTN");
                String fileType = (String) info.get("FILE_TYPE");
                InputStream is = store.getMediaFile(ownerInfo, docId, fileKey, extn, fileType);
                if(is == null) {
                    logger.log(Level.INFO, "No media available for {0}", new String[] {fileKey.toString()});
                    continue;
                }
                
                Long size = (Long)info.get("SIZE");
                Long mediaId = (Long)info.get("MEDIA_FILE_ID");
                logger.log(Level.INFO, "The size of the Media file in kb. size : {0} ,docId : {1} ,mediaId : {2}", new String[] {String.valueOf(size), docId.toString(), String.valueOf(mediaId)});
                
                j++;
                String partName = "ppt/media/media" + j + "." + extn;
                out.putNextEntry(new ZipEntry(partName));
                PPTXUtil.writeStream(is, out, presProps, true, false);
                out.closeEntry();
                partName = partName.replace("ppt", "..");
                mediasMap.put(fileKey, partName);
                mediaRelsMap.put(fileId, partName);
                mediaIdKeyMap.put(fileId, fileKey);
                imgExtns.add(extn.toLowerCase());
            }
            catch(Exception e) {
                logger.log(Level.SEVERE, "Error in getting media for {0} is {1}", new String[] {fileKey.toString(),IOUtil.getExceptionAsString(e)});
            }
        }
        logger.log(Level.INFO, "Total medias added : {0} ,medias Map : {1} ", new String [] {String.valueOf(j),mediasMap.toString()});
        presProps.put("imgExtns", imgExtns);
        presProps.put("mediaRelsMap", mediaRelsMap);
        presProps.put("mediaIdKeyMap", mediaIdKeyMap);
    }
    
    /**
     * Collects only the objects in each shapes list of the slides, layouts and master slides.
     * Nothing nested inside those objects is visited here.
     */
    private List<ShapeObjectProtos.ShapeObject> getAllShapeObjects(Map presInfo) {
        List<ShapeObjectProtos.ShapeObject> spObjList = new ArrayList();
        Collection<MasterProtos.Master> masters = (Collection) presInfo.get("masters");
        Collection<SlideProtos.Slide> layouts = (Collection) presInfo.get("layouts");
        Collection<SlideProtos.Slide> slides = (Collection) presInfo.get("slides");
        for (SlideProtos.Slide slide : slides) {
            spObjList.addAll(slide.getShapesList());
        }
        for (SlideProtos.Slide layout : layouts) {
            spObjList.addAll(layout.getShapesList());
        }
        for (MasterProtos.Master master : masters) {
            spObjList.addAll(master.getSlide().getShapesList());
        }
        return spObjList;
    }
    
    /**
     * Writes chart-related custom files immediately. XML files of storage type 5, 6 or 7 become
     * chart style, colors or theme-override parts, and SHEET files become embedded xlsx workbooks.
     * Each is written only when a graphic frame with the same id exists and its stream has bytes.
     * fileRelsMap maps a suffixed id to the absolute part name, and it is stored in presProps
     * together with the counters for the chart exporters.
     */
    private void addCustomFiles(UserInfo ownerInfo, Long docId, DocumentProtos.Document doc, ZipOutputStream out, List<ShapeObjectProtos.ShapeObject> spObjList, Map presProps) throws Exception {
        Map<String, String> filesMap = new HashMap();
        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        DocumentsInfo docInfo = (DocumentsInfo) presProps.get("docInfo");
        // REFERRER must be an Integer in docInfo; it is passed on when the chart workbook is
        // fetched.
        int referrer = (Integer) docInfo.get("REFERRER"); 
        Map<String, String> attribs = new HashMap();
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        Map<String, String> fileRelsMap = new HashMap();
        int chartStylesCount = 0;
        int chartColorsCount = 0;
        int chartThemesCount = 0;
        int chartSheetCount = 0;
        boolean isChart = true;
        boolean isSheet = true;
        int j = 0;
        Set<String> fileTypes = new HashSet();
        List<CustomFileProtos.CustomFile> files = doc.getFilesList();
        InputStream is = null;
        String partName = null;
        // j counts every file in the list, written or skipped, and is used only in the final log
        // message.
        for (CustomFileProtos.CustomFile file : files) {
            j++;
            CustomFileProtos.CustomFile.FileType type = file.getType();
            RelationshipProtos.Relationship rel = file.getFile();
            String fileId = rel.getId();
            String fileKeyStr = rel.getKey();
            try {
                String extn = "xml";
                if (type == CustomFileProtos.CustomFile.FileType.XML) {
                    Long fileKey = Long.parseLong(fileKeyStr);
                    Map<String, Object> info = store.getCustomFileInfo(ownerInfo, docId, fileKey);

                    if (info == null) {
                        logger.log(Level.INFO, "No custom file present for {0}", new String[]{fileKey.toString()});
                        continue;
                    }
                    // FILE_TYPE is stored as text. A non-numeric value throws, and the catch below
                    // logs the error and skips the file.
                    int fileType = Integer.parseInt((String) info.get("FILE_TYPE"));
                    extn = (String) info.get("FILE_EXTN");

                    // All three kinds share one flow: a presence check, a stream fetch and an
                    // Override whose content type matches the kind.
                    if ((fileType == 5) || (fileType == 6) || (fileType == 7)) {
                        if (!isChartPresent(spObjList, fileId)) {
                            logger.log(Level.INFO, "No chart style or color present ");
                            continue;
                        }
                        is = store.getChartStyleAndColor(ownerInfo, docId, fileKey, fileType);
                        if (is == null || is.available() <= 0) {
                            logger.log(Level.INFO, "No chart style or color present {0}.{1}", new String[]{fileKeyStr, extn});
                            continue;
                        }
                        // Each kind keeps its own counter. The first style file with extension
                        // "xml" becomes ppt/charts/style1.xml even when colors1.xml already
                        // exists.
                        if (fileType == 5) {
                            chartStylesCount++;
                            partName = "ppt/charts/style" + chartStylesCount + "." + extn;
                            attribs.put("ContentType", "application/vnd.ms-office.chartstyle+xml");
                            // The suffix keeps the keys in fileRelsMap distinct per chart. A frame
                            // id "f1" yields "f1_style", "f1_color", "f1_themesupercede" and
                            // "f1_sheet".
                            fileId = fileId + "_style";
                        } else if (fileType == 6) {
                            chartColorsCount++;
                            partName = "ppt/charts/colors" + chartColorsCount + "." + extn;
                            attribs.put("ContentType", "application/vnd.ms-office.chartcolorstyle+xml");
                            fileId = fileId + "_color";
                        } else if (fileType == 7) {
                            chartThemesCount++;
                            partName = "ppt/charts/theme" + chartThemesCount + "." + extn;
                            attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.themeOverride+xml");
                            fileId = fileId + "_themesupercede";
                        }

                        attribs.put("PartName", "/" + partName);
                        String tagName = "Override";
                        XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
                        attribs.clear();
                        
                    } else if (fileType == 0 || fileType == 1) {
                        logger.log(Level.INFO, "No item or itemProp present ");
                        continue;
                    } else {
                        logger.log(Level.INFO, "Unsupported custom file type {0}", new String[]{String.valueOf(fileType)});
                        continue;
                    }

                } else if (type == CustomFileProtos.CustomFile.FileType.SHEET) {
                    // The workbook is written only when its chart appears in some top-level shape.
                    if (!isChartPresent(spObjList, fileId)) {
                        logger.log(Level.INFO, "The chart is not present, so removing the XLSX file {0}", new String[]{fileId});
                        continue;
                    }
                    is = store.getChartSheet(ownerInfo, docId, fileKeyStr, referrer);
                    if (is == null || is.available() <= 0) {
                        logger.log(Level.INFO, "No excel workbook present {0}.{1}", new String[]{fileKeyStr, extn});
                        continue;
                    }
                    chartSheetCount++;
                    // Workbooks get no Override here; the part name is built from the running
                    // sheet counter, so the first one is
                    // ppt/embeddings/Microsoft_Excel_Worksheet1.xlsx.
                    partName = "ppt/embeddings/Microsoft_Excel_Worksheet" + chartSheetCount + ".xlsx";
                    fileId = fileId + "_sheet";
                }

                // Reached only by the XML chart types and by SHEET, after partName and is have
                // been set for this file.
                out.putNextEntry(new ZipEntry(partName));
                PPTXUtil.writeStream(is, out, presProps, true, false);
                out.closeEntry();

                filesMap.put(fileKeyStr, partName);
                // Stored with a leading slash, so the value is an absolute part name.
                fileRelsMap.put(fileId, "/" + partName);
                logger.log(Level.INFO, "Custom File Added. Type : {0} , FileKey : {1} , partname : {2}", new String[]{type.toString(), fileKeyStr, partName});
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Error with getting custom file for fileId {0} fileKey {1} and fileType {2} is {3}", new String[]{fileId, fileKeyStr, String.valueOf(type.getNumber()), IOUtil.getExceptionAsString(e)});
            }
        }
        String tagName = "Default";
        for (String type : fileTypes) {
            attribs.put("Extension", type);
            attribs.put("ContentType", PPTXUtil.contentTypesMap.get(type));
            XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
            attribs.clear();
        }
        logger.log(Level.INFO, "All the custom files added. No of custom files : {0} , chartSheetCount : {1} , chartStylesCount : {2} , chartThemesCount :{3} , chartColoursCount : {5} fileRelsMap : {4}", new String[]{String.valueOf(j), String.valueOf(chartSheetCount), String.valueOf(chartStylesCount), String.valueOf(chartThemesCount), fileRelsMap.toString(), String.valueOf(chartColorsCount)});
        // Published for the chart exporters, which run later and receive presProps.
        presProps.put("fileRelsMap", fileRelsMap);
        presProps.put("chartSheetCount", chartSheetCount);
        presProps.put("chartStylesCount", chartStylesCount);
        presProps.put("chartThemesCount", chartThemesCount);
    }
    
    /**
     * Linear, case-insensitive search for a graphic frame whose id, as returned by
     * ProtoUtil.getGraphiFrameId, matches the custom file's id. It returns at the first match and
     * returns false for an empty list.
     */
    private boolean isChartPresent(List<ShapeObjectProtos.ShapeObject> spObjList, String id) {
        int len = spObjList.size();
        for (int j = 0; j < len; j++) {
            ShapeObjectProtos.ShapeObject shapeObj = spObjList.get(j);
            if (shapeObj.hasGraphicframe()) {
                GraphicFrameProtos.GraphicFrame frame = shapeObj.getGraphicframe();
                String frameId = ProtoUtil.getGraphiFrameId(frame);
                if (id.equalsIgnoreCase(frameId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each font name and weight recorded in webFonts, downloads the font and writes it as
     * ppt/fonts/fontN.fntdata, adds a presentation relationship and an Override, and records the
     * relationship id in fontsMap. Weights other than 400 and 700 also become tag entries that are
     * written as one tag part. The download and the ZIP write happen one font at a time, so a
     * failure to fetch a font only skips that font.
     */
    private void exportWebFonts(UserInfo ownerInfo, Long docId, Map<String,Set<String>> webFonts, ZipOutputStream out, Map presProps) throws Exception {

        Map<String, String> filesMap = new HashMap();
        String extn = "fntdata";
        int j = 0;
        Map<String, String> mainRels = (Map) presProps.get("mainRels");
        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        List<RelationshipObject> mainSlideRels = (List<RelationshipObject>) presProps.get("mainSlideRels");
        int mainRelCount = mainSlideRels.size();
        Map<String, String> tagsMap = new HashMap();
        Map<String, String> attribs = new HashMap();
        Map<String,Map<String, String>> fontsMap = (Map<String, Map<String, String>>) presProps.get("fontsMap");
        for(String fontName: webFonts.keySet()) {
            Set<String> weights = webFonts.get(fontName);
            for(String fontWeight: weights) {
                j++;
                // j advances even when the download fails, so part numbers can have gaps: if the
                // second font fails, the parts are font1 and font3.
                String fileName = "font" + j + "." + extn;
                String partName = "ppt/fonts/" + fileName;
                
                byte[] fontBytes = getFontStream(fontName, fontWeight);
                if(fontBytes == null) {
                    logger.log(Level.INFO, "Could not get the font bytes for name {0} and weight {1}", new String[]{fontName, fontWeight});
                    continue;
                }
                
                out.putNextEntry(new ZipEntry(partName));
                out.write(fontBytes, 0, fontBytes.length);
                out.closeEntry();
                fontBytes = null;

                RelationshipObject fontRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/font", partName.replace("ppt/", ""));
                mainRelCount++;
                String id = "rId" + mainRelCount;
                fontRel.setId(id);
                mainSlideRels.add(fontRel);
                // Adding font-name to the font rels map.
                if (fontWeight.endsWith("i")) {
                    fontWeight = fontWeight.substring(0, fontWeight.length() - 1);
                }

                // The weight must now be numeric; a non-numeric weight throws and fails the
                // export.
                int fw = Integer.parseInt(fontWeight);
                
                if (fw == 700) {
                    String webfontName = fontName;
                    Map<String, String> map = fontsMap.get(webfontName);
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put("p:bold", id);
                    fontsMap.put(webfontName, map);
                } else if (fw == 400) {
                    String webfontName = fontName;
                    Map<String, String> map = fontsMap.get(webfontName);
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put("p:regular", id);
                    fontsMap.put(webfontName, map);
                } else {
                    // Maps the other weights to an enum number: above 300 the weight is divided by
                    // 100 (600 becomes 6), otherwise the result is reduced by one more (300
                    // becomes 2, 200 becomes 1, 100 becomes 0).
                    if (fw > 300) {
                        fw = fw / 100;
                    } else {
                        fw = fw / 100 - 1;
                    }

                    Fields.PortionField.FontWeight fwValue = Fields.PortionField.FontWeight.valueOf(fw);
                    String weightStr = fwValue.toString().toLowerCase();
                    // These weights are registered as their own family, fontName plus "-" plus the
                    // lower-cased enum constant name, with the file as its regular face.
                    String webfontName = fontName + "-" + weightStr;
                    Map<String, String> map = fontsMap.get(webfontName);
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    map.put("p:regular", id);
                    fontsMap.put(webfontName, map);
                    // The tag name uses the same j as the font part, so webfont3 belongs to
                    // font3.fntdata.
                    tagsMap.put("webfont" + j, webfontName);
                }

                attribs.put("PartName", "/" + partName);
                attribs.put("ContentType", "application/x-fontdata");
                String tagName = "Override";
                XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
                attribs.clear();
            }

        }

        // tagsMap has entries only when some weight other than 400 or 700 was written.
        if (tagsMap != null && tagsMap.size() > 0) {
            int tagId = (Integer) presProps.get("tagId");
            tagId++;
            // The counter is incremented before use, so the font tags get the next free tag number
            // and are queued in customTagsMap under it.
            presProps.put("tagId", new Integer(tagId));
            Map<Integer, Map<String, String>> customTagsMap = (Map) presProps.get("customTagsMap");
            customTagsMap.put(tagId, tagsMap);
            
            // addCustomTags writes every pending entry of customTagsMap, including anything queued
            // since the last flush. Each written tag part gets a presentation relationship, and
            // custTagsList keeps their ids in order for the presentation exporter.
            List<String> tagFiles = addCustomTags(presProps, out);
            List<String> custTagsList = new ArrayList();
            for(String tagFile : tagFiles) {
                RelationshipObject fontRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags", tagFile.replace("ppt/", ""));
                mainRelCount++;
                String id = "rId" + mainRelCount;
                fontRel.setId(id);
                mainSlideRels.add(fontRel);
                custTagsList.add(id);
            }
            presProps.put("custTagsList", custTagsList);
        }
    }
    
    /**
     * Resolves a font file URL from the local font catalogs and downloads it. Returns null when
     * the font or weight cannot be resolved or the download fails.
     */
    private byte[] getFontStream(String fontName, String fontWeight) {
        String fontServer = "https://"+ConversionConstants.fontServer;
        String extn = "/font.eot";
        try {
            JSONObject fontObj = null;
            try {
                //Loading from local webfont json
                fontObj = FontUtil.webFontsData.getJSONObject(fontName);
            } catch(JSONException nf) {
                //Loading from local zoho font json
                fontObj = FontUtil.zohoFontsData.getJSONObject(fontName);
                // A name missing from the first catalog is looked up in the second one, which also
                // switches the host and the file suffix. The URL is built as server + "/" + fontId
                // + suffix.
                fontServer = "https://"+ShowCommonUtil.getZohoFontsURL(null);
                extn = ".woff2"; //fontFile extension
            }
            JSONObject stylesObj = fontObj.getJSONObject("styles");
            // Fallback for a missing weight. An italic weight first drops its "i"; a non-400
            // weight then falls back to "400" if it exists, and null is returned otherwise. For
            // example, "300i" with only "300" present uses "300", and "700" with only "400"
            // present uses "400".
            if(!stylesObj.has(fontWeight)) {
                logger.log(Level.INFO, "Font weight {0} not available with Zoho Show for font {1}", new String[]{fontWeight, fontName});
                if (fontWeight.endsWith("i")) {
                    fontWeight = fontWeight.substring(0, fontWeight.length() - 1);
                    if (!stylesObj.has(fontWeight)) {
                        if (!fontWeight.equals("400")) {
                            logger.log(Level.INFO, "Font stream not available for font {0} with weight {1}. Hence trying with normal weight", new String[]{fontName, fontWeight});
                            if (stylesObj.has("400")) {
                                fontWeight = "400";
                            } else {
                                return null;
                            }
                        }
                    } else {
                        logger.log(Level.INFO, "Font stream not available for font {0} with italics Hence trying with non-italicised", new String[]{fontName});
                    }
                } else if (!fontWeight.equals("400")) {
                    logger.log(Level.INFO, "Font stream not available for font {0} with weight {1}. Hence trying with normal weight", new String[]{fontName, fontWeight});
                    if (stylesObj.has("400")) {
                        fontWeight = "400";
                    } else {
                        return null;
                    }
                }
            }
            // Throws when the weight is still absent, for example "400i" where neither "400i" nor
            // "400" exists; the catch then returns null.
            JSONObject fontIdObj = stylesObj.getJSONObject(fontWeight);
            String fontId = fontIdObj.getString("fontId");
            String fontUrl = fontServer + "/" + fontId + extn;
            byte[] fontBytes = getFontStreamUsingProxy(fontUrl);
            return fontBytes;
        }
        catch(Exception e) {
            logger.log(Level.INFO, "Error in font for {0} weight {1} is {2}" , new String[] {fontName, String.valueOf(fontWeight), IOUtil.getExceptionAsString(e)});
            return null;
        }
    }
    
    /**
     * Writes a theme part, the master part and the master's rels for each master, and registers
     * the part names of all its layouts without writing the layouts themselves. The masters
     * collection and docProto.getLayouts must be in the same order, because master n (counted from
     * 0) takes layouts entry n. Master and theme relationships go into mainSlideRels in pairs, and
     * the master ids are stored in presProps for the presentation exporter.
     */
    private void addMasters(DocumentProtos.Document docProto, Collection<MasterProtos.Master> masters, ZipOutputStream out, Map presProps) throws Exception {
        String rootName = "p:sldMaster";
        int slideMasterCount = 0;
        int themeCount = 0;
        int slideLayoutCount = 0;
        // Masters and layouts draw ids from one counter, which is incremented before each use.
        Long partId = 2147483647l;
        Map<String, String> attribs = new HashMap();        
        Map<Long, String> sldMasterIds = new LinkedHashMap();
        Map<String, String> idPartNameMap = (Map<String, String>)presProps.get("idPartNameMap");
        Map<String, String> mainRels = (Map<String, String>) presProps.get("mainRels");
        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        List<RelationshipObject> mainSlideRels = (List<RelationshipObject>) presProps.get("mainSlideRels");
        int mainRelCount = mainSlideRels.size();
        Iterator<MasterProtos.Master> iter = masters.iterator();
        
        while(iter.hasNext()) {
            List<RelationshipObject> slideRels = new ArrayList();
            int masRelCount = 0;
            // The index is read before slideMasterCount is incremented, so the first master uses
            // layouts entry 0.
            DocumentProtos.Document.Layouts masLayouts = docProto.getLayouts(slideMasterCount);
            int laysLen = masLayouts.getKeysCount();
            Map<Long, String> sldLayoutIds = new LinkedHashMap();
            slideMasterCount++;
            String masterPartName = "ppt/slideMasters/slideMaster" + slideMasterCount + ".xml";
            logger.log(Level.INFO,"Exporting slide master {0} ",masterPartName);
            // The master's id is reserved here, but the relationship is added only after the
            // master is written. This assumes no other relationship enters mainSlideRels in
            // between.
            mainRelCount = mainSlideRels.size();
            mainRelCount++;
            String _rid = "rId" + mainRelCount;
            // The first master gets 2147483648. With two layouts, those get 2147483649 and
            // 2147483650, and the next master gets 2147483651.
            sldMasterIds.put(partId += 1l, _rid);
            for(int j = 0; j < laysLen; j++) {
                RelationshipProtos.Relationship rel = masLayouts.getKeys(j);
                String layUID = rel.getId();
                Long layKey = Long.parseLong(rel.getKey());
                // Layout numbers continue across masters, so the second master's first layout
                // follows the last layout of the first master.
                slideLayoutCount++;
                String layoutPartName = "ppt/slideLayouts/slideLayout" + slideLayoutCount + ".xml";
                idPartNameMap.put(layUID, layoutPartName);
                // Targets in a master's rels are relative to ppt/slideMasters, so
                // "ppt/slideLayouts/slideLayout1.xml" becomes "../slideLayouts/slideLayout1.xml".
                // The layouts take rId1 to rIdN in the master's rels.
                RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", layoutPartName.replace("ppt", ".."));
                masRelCount++;
                String rid = "rId" + masRelCount;
                r.setId(rid);
                slideRels.add(r);
                sldLayoutIds.put(partId += 1l, rid);
                attribs.put("PartName", "/"+layoutPartName);
                attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml");
                String tagName = "Override";
                XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);	
                attribs.clear();
            }
            // Replaced for each master, so during exportMaster the map in presProps holds only
            // this master's layout ids.
            presProps.put("sldLayoutIds", sldLayoutIds);
            MasterProtos.Master master = iter.next();
            String themeRoot = "a:theme";
            themeCount++;
            String themePartName = "ppt/theme/theme" + themeCount + ".xml";
            Node themeNode = XMLNodeUtil.addRootNode(themeRoot, false);
            Document themeDoc = themeNode.getOwnerDocument();
            // The theme is written before the master, and its own rels file is written only when
            // the theme exporter returns relationships.
            List<RelationshipObject> themeSlideRels = PPTXConverterFactory.getInstance().getThemeExporter().exportTheme(themeDoc,themeNode,master.getThemeInfo(),presProps);
            DOMSource themeDocSrc = new DOMSource(themeDoc);
            InputStream themeIs = PPTXUtil.getInputStream(themeDocSrc);
            out.putNextEntry(new ZipEntry(themePartName));
            PPTXUtil.writeStream(themeIs, out, presProps, true, false);
            out.closeEntry();
            
            if(themeSlideRels != null && themeSlideRels.size() > 0 ) {
                String themeRelPartName = "ppt/theme/_rels/theme" + themeCount + ".xml.rels";
                addSlideRels(themeRelPartName, themeSlideRels, out, presProps);
            }
            
            // Writes any tag parts queued by the theme exporter.
            addCustomTags(presProps, out);
            
            // The theme takes the id after the layouts: with three layouts it is rId4.
            RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", themePartName.replace("ppt", ".."));
            masRelCount++;
            String themeId = "rId" + masRelCount;
            r.setId(themeId);
            slideRels.add(r);
            
            Node sldMasterNode = XMLNodeUtil.addRootNode(rootName, true);
            Document doc = sldMasterNode.getOwnerDocument();
            // Hands the last used id to the master exporter, so its relationships can continue
            // after the layouts and the theme.
            presProps.put("slideRelId", masRelCount);
            List<RelationshipObject> rels = PPTXConverterFactory.getInstance().getSlideMasterExporter().exportMaster(doc, sldMasterNode, master, master.getThemeInfo().getDefaultValues(), presProps);
            slideRels.addAll(rels);
            String relPartName = "ppt/slideMasters/_rels/slideMaster" + slideMasterCount + ".xml.rels";
            addSlideRels(relPartName, slideRels, out, presProps);
            DOMSource docSrc = new DOMSource(doc);
            InputStream is = PPTXUtil.getInputStream(docSrc);
            out.putNextEntry(new ZipEntry(masterPartName));
            PPTXUtil.writeStream(is, out, presProps, true, false);
            out.closeEntry();
            masRelCount = (Integer) presProps.get("slideRelId");
            
            addCustomTags(presProps, out);
            
            // Lets addLayouts find the master part that each layout points back to.
            idPartNameMap.put(master.getSlide().getData().getId(), masterPartName);
            RelationshipObject masterRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster", masterPartName.replace("ppt/", ""));	
            masterRel.setId(_rid);
            mainSlideRels.add(masterRel);
            attribs.put("PartName", "/"+masterPartName);
            attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml");
            String tagName = "Override";
            Node ovrNode = XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);	
            attribs.clear();
            
            // The theme's presentation relationship is computed after the master's has been added.
            // The first master gets rId1 and its theme rId2, the second master rId3 and its theme
            // rId4, when nothing precedes them.
            RelationshipObject themeRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", themePartName.replace("ppt/", ""));
            mainRelCount = mainSlideRels.size();
            mainRelCount++;
            String id = "rId" + mainRelCount;
            themeRel.setId(id);
            mainSlideRels.add(themeRel);
            attribs.put("PartName", "/"+themePartName);
            attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.theme+xml");
            tagName = "Override";
            ovrNode = XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
            attribs.clear();
            
        }
        
        presProps.put("sldMasterIds", sldMasterIds);
        presProps.put("mainRels", mainRels);
    }
    
    /**
     * Writes each layout under the part name that addMasters assigned to it, plus a rels file that
     * points back to its master. Returns the layouts keyed by id so that addSlides can find each
     * slide's layout proto. A layout whose id no master listed gets a null name, and ZipEntry then
     * throws NullPointerException, which fails the export.
     */
    private Map<String,SlideProtos.Slide> addLayouts(Collection<SlideProtos.Slide> layouts, ZipOutputStream out, Map presProps) throws Exception {
        Map<String, SlideProtos.Slide> layoutsMap = new HashMap();
        Map<String, String> idPartNameMap = (Map<String, String>)presProps.get("idPartNameMap");
        String rootName = "p:sldLayout";
        int slideLayoutCount = 0;
        Iterator<SlideProtos.Slide> iter = layouts.iterator();
        while(iter.hasNext()) {
            SlideProtos.Slide layout = iter.next();
            SlideDataProtos.SlideData data = layout.getData();
            String layoutUID = data.getId();
            String masterUID = data.getRelId();
            layoutsMap.put(layoutUID, layout);
            String layoutPartName = idPartNameMap.get(layoutUID);
            logger.log(Level.INFO, "Exporting slide layout {0} for layoutUID {1}", new String[]{layoutPartName, layoutUID});
            Node sldLayoutNode = XMLNodeUtil.addRootNode(rootName, true);
            Document doc = sldLayoutNode.getOwnerDocument();
            // A fresh tagsMap is placed in presProps for each layout, so tags from one layout do
            // not reach the next.
            Map<String, String> tagsMap = new HashMap();
            presProps.put("tagsMap", tagsMap);
            List<RelationshipObject> slideRels = PPTXConverterFactory.getInstance().getSlideExporter().exportSlideLayout(doc, sldLayoutNode, layout, presProps);
            DOMSource docSrc = new DOMSource(doc);	
            InputStream is = PPTXUtil.getInputStream(docSrc);
            out.putNextEntry(new ZipEntry(layoutPartName));
            PPTXUtil.writeStream(is, out, presProps, true, false);
            out.closeEntry();
            File f = new File(layoutPartName);
            String parent = f.getParent();
            // Builds the sibling rels path: "ppt/slideLayouts/slideLayout1.xml" gives
            // "ppt/slideLayouts/_rels/slideLayout1.xml.rels".
            String relPartName = new StringBuilder(parent).append("/_rels/").append(f.getName()).append(".rels").toString();
            String masterPartName = idPartNameMap.get(masterUID);
            RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster", masterPartName.replace("ppt", ".."));
            // rId1 is fixed for the master link, so the relationships returned by
            // exportSlideLayout must not use rId1.
            r.setId("rId1");
            slideRels.add(r);
            addSlideRels(relPartName, slideRels, out, presProps);
            // Writes any tag parts queued while this layout was exported.
            addCustomTags(presProps, out);
        }
        return layoutsMap;
    }
    
    /**
     * Writes a single notes master from the shared template DOM, gives it its own theme and links
     * both from presentation.xml. The theme is rebuilt from the first master's theme info and
     * numbered after the master themes: with two masters it becomes theme3.xml. The masters
     * collection must not be empty, otherwise iterator().next() throws NoSuchElementException.
     */
    private void addNotesMaster(Collection<MasterProtos.Master> masters, Map presProps, ZipOutputStream out) throws Exception {
        String partName = "ppt/notesMasters/notesMaster1.xml";
        
        DOMSource docSrc = new DOMSource(PPTXUtil.notesMasterDoc);	
        InputStream is = PPTXUtil.getInputStream(docSrc);
        out.putNextEntry(new ZipEntry(partName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();

        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        List<RelationshipObject> mainSlideRels = (List<RelationshipObject>) presProps.get("mainSlideRels");
        Map<String, String> attribs = new HashMap();
        // The count is taken once; it is incremented for the notes master and again for its theme,
        // which matches the list size because exactly one relationship is added after each
        // increment.
        int mainSlideRelsCount = mainSlideRels.size();
        
        Long partId = 0l;
        Map<Long, String> notesMasterIds = new LinkedHashMap();
        mainSlideRelsCount++;
        String _rid = "rId" + mainSlideRelsCount;
        // The notes master gets id 1 in the presentation's notes master list.
        notesMasterIds.put(partId += 1, _rid);
        presProps.put("notesMasterIds", notesMasterIds);
        
        RelationshipObject masterRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster", partName.replace("ppt/", ""));	
        masterRel.setId(_rid);
        mainSlideRels.add(masterRel);
        attribs.put("PartName", "/"+partName);
        attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml");
        String tagName = "Override";
        Node ovrNode = XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);	
        attribs.clear();
        
        List<RelationshipObject> slideRels = new ArrayList();
        String relPartName = "ppt/notesMasters/_rels/notesMaster1.xml.rels";
        String themeRoot = "a:theme";
        int themeCount = masters.size();
        MasterProtos.Master master = masters.iterator().next();
        themeCount++;
        String themePartName = "ppt/theme/theme" + themeCount + ".xml";
        Node themeNode = XMLNodeUtil.addRootNode(themeRoot, false);
        Document themeDoc = themeNode.getOwnerDocument();
        List<RelationshipObject> themeSlideRels = PPTXConverterFactory.getInstance().getThemeExporter().exportTheme(themeDoc,themeNode,master.getThemeInfo(),presProps);
        DOMSource themeDocSrc = new DOMSource(themeDoc);
        InputStream themeIs = PPTXUtil.getInputStream(themeDocSrc);
        out.putNextEntry(new ZipEntry(themePartName));
        PPTXUtil.writeStream(themeIs, out, presProps, true, false);
        out.closeEntry();

        if(themeSlideRels != null && themeSlideRels.size() > 0 ) {
            String themeRelPartName = "ppt/theme/_rels/theme" + themeCount + ".xml.rels";
            addSlideRels(themeRelPartName, themeSlideRels, out, presProps);
        }
        
        addCustomTags(presProps, out);
        
        RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", themePartName.replace("ppt", ".."));
        // rId1 is fixed, because the notes master's rels contain only this theme relationship.
        String themeId = "rId1";
        r.setId(themeId);
        slideRels.add(r);
        
        addSlideRels(relPartName, slideRels, out, presProps);
       
        RelationshipObject themeRel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", themePartName.replace("ppt/", ""));
        mainSlideRelsCount++;
        String id = "rId" + mainSlideRelsCount;
        themeRel.setId(id);
        mainSlideRels.add(themeRel);
        attribs.put("PartName", "/"+themePartName);
        attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.theme+xml");
        tagName = "Override";
        ovrNode = XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
        attribs.clear();
        
    }
    
    /**
     * Exports every slide in order: content, comments, notes, the slide's rels and its tag parts,
     * plus a presentation relationship and an Override for each slide. Slide ids count up from
     * 256, and each id is paired with its presentation rId in sldIds for the presentation
     * exporter. slideIdsMap maps slide UIDs to those rIds.
     */
    private void addSlides(DocumentProtos.Document docProto, Collection<SlideProtos.Slide> slides, Map<String,SlideProtos.Slide> layoutsMap, ZipOutputStream out, Map presProps) throws Exception {
        String rootName = "p:sld";
        Long partId = 255l;
        int masLen = docProto.getMastersCount();
        Map<Long, String> sldIds = new LinkedHashMap();
        Map<String, String> idPartNameMap = (Map<String, String>)presProps.get("idPartNameMap");
        Map<String, String> mainRels = (Map<String, String>)presProps.get("mainRels");
        List<RelationshipObject> mainSlideRels = (List<RelationshipObject>) presProps.get("mainSlideRels");
        Map<String,String> slideIdsMap = new HashMap();
        Map<String,String> slideUIDNameMap = new HashMap();
        int slideNo = 0;
        
        // A first pass names every slide (slide1.xml, slide2.xml, and so on) before any slide is
        // exported, so the map is complete while each slide is written.
        Iterator<SlideProtos.Slide> tempIter = slides.iterator();
        while(tempIter.hasNext()) {
            SlideProtos.Slide slideProto = tempIter.next();
            SlideDataProtos.SlideData data = slideProto.getData();
            String slideUID = data.getId();
            slideNo++;
            String slideName =  "slide"+slideNo+".xml";
            slideUIDNameMap.put(slideUID,slideName);
        }
        presProps.put("slideUIDNameMap",slideUIDNameMap);
        
        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        Map<String, String> attribs = new HashMap();
        int slideCount = 0;
        int notesCount = 0;
        int mainRelsCount = mainSlideRels.size();
        Iterator<SlideProtos.Slide> iter = slides.iterator();
        while(iter.hasNext()) {
            // rId1 in each slide's rels is reserved for the layout link that is appended after
            // exportSlide, and comment relationships take the numbers that follow the exporter's.
            int slideRelsCount = 1;
            slideCount++;
            String slidePartName = "ppt/slides/slide" + slideCount + ".xml";
            // Re-read for each slide because notes and earlier slides grow the list. The slide
            // relationship itself is added after the slide is written, so it assumes nothing else
            // enters mainSlideRels between this point and that append.
            mainRelsCount = mainSlideRels.size();
            mainRelsCount++;
            String _rid = "rId" + mainRelsCount;
            long sldId = partId += 1l;
            sldIds.put(sldId, _rid);
            mainRels.put(_rid, slidePartName);
            // sldId and slideRelId are visible to the exporters only while this slide is
            // processed; both are removed at the end of the iteration.
            presProps.put("sldId", String.valueOf(sldId));
            logger.log(Level.INFO, "Exporting slide {0} ", slidePartName);

            SlideProtos.Slide slide = iter.next();
            SlideDataProtos.SlideData data = slide.getData();
            slideIdsMap.put(data.getId(), _rid);

            String layoutUID = data.getRelId();
            SlideProtos.Slide layoutProto = layoutsMap.get(layoutUID);
            
            Node sldNode = XMLNodeUtil.addRootNode(rootName, true);
            Document doc = sldNode.getOwnerDocument();

            Map<String, String> tagsMap = new HashMap();
            // A fresh tagsMap per slide, so tags do not carry over from one slide to the next.
            presProps.put("tagsMap", tagsMap);
            presProps.put("slideRelId",slideRelsCount);
            // Runs before exportSlide because it places shapeCommentAssociation and the modern
            // comment DOM in presProps for the slide exporter. The returned value is non-null only
            // when at least one slide-level comment was added.
            String commentPartName = exportOldSlideComments(slide,presProps);

            List<RelationshipObject> slideRels = PPTXConverterFactory.getInstance().getSlideExporter().exportSlide(doc, sldNode, docProto, layoutProto, slide, presProps);

            // Runs after exportSlide because it continues numbering from the slideRelId that the
            // exporter left, and it may append an extension list to the slide root before the
            // slide is serialized below.
            addCommentsToXML(presProps, commentPartName, slideRels, doc, sldNode, out);

            DOMSource docSrc = new DOMSource(doc);
            InputStream is = PPTXUtil.getInputStream(docSrc);
            out.putNextEntry(new ZipEntry(slidePartName));
            PPTXUtil.writeStream(is, out, presProps, true, false);
            out.closeEntry();

            String relPartName = "ppt/slides/_rels/slide" + (slideCount) + ".xml.rels";

            String layoutPartName = idPartNameMap.get(layoutUID);
            RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", layoutPartName.replace("ppt", ".."));	
            r.setId("rId1");
            slideRels.add(r);
            
            r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", slidePartName.replace("ppt/", ""));
            r.setId(_rid);
            mainSlideRels.add(r);

            if(slide.hasNotes()) {

                // notesCount is incremented first, so the first slide with notes gets
                // notesSlide1.xml. The notes relationship id is the list size + 1: three exporter
                // relationships plus the layout give rId5.
                String notesPartName = addSlideNotes(slide.getNotes(), slidePartName, presProps, ++notesCount, out);
                r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide", notesPartName.replace("ppt", ".."));
                int relCount = slideRels.size() + 1;
                r.setId("rId"+relCount);
                slideRels.add(r);

            }

            addSlideRels(relPartName, slideRels, out, presProps);
            
            // Writes any tag parts queued while this slide was exported.
            addCustomTags(presProps, out);
            
            attribs.put("PartName", "/"+slidePartName);
            attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
            String tagName = "Override";
            XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);	
            attribs.clear();
            
            presProps.remove("sldId");
            presProps.remove("slideRelId");
        }

        presProps.put("sldIds",sldIds);
        presProps.put("mainRels", mainRels);
        presProps.put("slideIdsMap",slideIdsMap);
    }

    /**
     * Splits the slide's comment associations into slide-level comment list ids and a
     * commentId-to-shapeId map. Unresolved slide-level lists are turned into p:cm nodes in a new
     * p:cmLst DOM, and the other lists are grouped by shape id into shapeCommentAssociation. A
     * fresh modern comment DOM is also created for the slide exporter. Everything is handed over
     * through presProps.
     */
    private String exportOldSlideComments(SlideProtos.Slide slide, Map presProps) {

        String rootName = "p:cmLst";
        Node cmListNode = XMLNodeUtil.addRootNode(rootName, true);
        Document commetDoc = cmListNode.getOwnerDocument();
        Map<String, List<CommentListProtos.CommentList>> shapeCommentAssociation = new HashMap();
        Map<String, String> shapeCommentIdMapping = new HashMap();
        List<String> slideComments = new ArrayList();
        List<CommentAssociationProtos.CommentAssociation> commentAssociations = slide.getCommentAssociationList();
        if (commentAssociations != null) {
            for (CommentAssociationProtos.CommentAssociation commentAssociation : commentAssociations) {
                // An association without a shape id marks a slide-level comment list.
                if (!commentAssociation.hasShapeId()) {
                    slideComments.add(commentAssociation.getCommentId());
                } else {
                    shapeCommentIdMapping.put(commentAssociation.getCommentId(), commentAssociation.getShapeId());
                }
            }
        }
        String commentPartName = null;
        List<CommentListProtos.CommentList> commentLists = slide.getCommentListList();
        if (commentLists != null) {
            for (CommentListProtos.CommentList commentList : commentLists) {
                if (slideComments.contains(commentList.getListId())) {
                    // Resolved slide-level threads are left out entirely.
                    if (commentList.hasCurrentStatus() && commentList.getCurrentStatus().hasState() && commentList.getCurrentStatus().getState() == CommentListProtos.CommentList.ListStatus.ListState.RESOLVED) {
                        logger.log(Level.INFO, "Resolved slide comment");
                        continue;
                    }
                    List<CommentListProtos.CommentList.CommentHandler> commentHandlers = commentList.getCommentsList();
                    if (commentHandlers != null) {
                        int index = 0;
                        for (CommentListProtos.CommentList.CommentHandler comment : commentHandlers) {
                            // Only handlers in the COMPLETE state count. Deleted ones are not
                            // written, but they still advance index, so the first complete handler
                            // is always index 0.
                            if (comment.getState().equals(CommentListProtos.CommentList.CommentHandler.CommentState.COMPLETE)) {
                                CommentDetailProtos.CommentDetail commentDetail = comment.getComplete();
                                if (commentDetail.hasStatus() && commentDetail.getStatus().hasState() && commentDetail.getStatus().getState() == CommentDetailProtos.CommentDetail.CommentStatus.CommentModification.DELETED) {
                                    logger.log(Level.INFO, "Deleted comment");
                                } else {
                                    // The return value is used only as a non-null marker that the
                                    // comment part has content.
                                    commentPartName = addCommentsToNode(commentDetail, presProps, index, cmListNode, commetDoc);
                                }
                                index++;
                            }
                        }
                    }
                } else {
                    // A list whose id has no shape association is grouped under a null shape id.
                    String shapeId = shapeCommentIdMapping.get(commentList.getListId());
                    if (shapeCommentAssociation.containsKey(shapeId)) {
                        List<CommentListProtos.CommentList> shapeCommentLists = shapeCommentAssociation.get(shapeId);
                        shapeCommentLists.add(commentList);
                        shapeCommentAssociation.replace(shapeId, shapeCommentLists);
                    } else {
                        List<CommentListProtos.CommentList> shapeCommentLists = new ArrayList<>();
                        shapeCommentLists.add(commentList);
                        shapeCommentAssociation.put(shapeId, shapeCommentLists);
                    }
                }
            }
        }
        presProps.put("shapeCommentAssociation", shapeCommentAssociation);
        
        String latestCommentRootName = "p188:cmLst";
        // A new modern comment list root is created for each slide; the slide exporter can fill it
        // through presProps, and addCommentsToXML writes it only when hasLatestComments is true.
        Node latestcmListNode = XMLNodeUtil.addRootNode(latestCommentRootName, true, true);
        Document latestCommentDoc = latestcmListNode.getOwnerDocument();
        presProps.put("latestCommentListNode", latestcmListNode);
        presProps.put("latestCommentDoc", latestCommentDoc);
        presProps.put("commentDoc", commetDoc);
        return commentPartName;    
    }

    /**
     * Appends one p:cm node to the list and registers a new author for it, so three comments
     * produce authors "1", "2" and "3" even when one person wrote all of them. The author is the
     * guest name when present, otherwise the looked-up user's display name, and "Guest User" when
     * the lookup finds no user. Returns a non-null string on success and null after a logged
     * failure.
     */
    private String addCommentsToNode(CommentDetailProtos.CommentDetail commentDetail, Map presProps, int index, Node cmListNode, Document doc) {
        try {
            Map<String, String> attribs = new HashMap();
            long epoch = commentDetail.getCommenter().getDate().getSeconds();
            Instant instant = Instant.ofEpochMilli(epoch);
            LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
            String date = localDateTime.toString();
            
            CommentDataProtos.CommentData commenter = commentDetail.getCommenter();
            String author = commenter.hasGuestUser() ? commenter.getGuestUser() : null;
            if (author == null) {
                String zuid = commenter.getUserId();
                UserInfo userInfo = AuthSettings.getUserClass().getUserInfo(zuid);
                author = (userInfo != null)?userInfo.getDisplayName() : "Guest User";
                
                if (userInfo != null) {
                    // The timestamp is rendered in the commenter's time zone when the user record
                    // has one, and in UTC otherwise, using the ISO local date-time form without an
                    // offset.
                    ZoneId zone = (userInfo.getTimeZone() != null) ? ZoneId.of(userInfo.getTimeZone()) : null;
                    if (zone != null) {
                        localDateTime = LocalDateTime.ofInstant(instant, zone);
                        date = localDateTime.toString();
                    }
                }
            }
            Map<String, String> commentAuthors = (Map) presProps.get("commentAuthors");
            int authorCount = (int) presProps.get("authorCount");
            String authorId = String.valueOf(authorCount);
            commentAuthors.put(String.valueOf(authorCount), author);
            // The counter is advanced right away, so the next comment gets the next id.
            presProps.replace("authorCount", ++authorCount);

            attribs.put("authorId", authorId);
            attribs.put("dt", date);
            attribs.put("idx", "1");
           
            Node cmNode = XMLNodeUtil.addChildNode(doc, cmListNode, "p:cm", attribs);
            attribs.clear();
            
            attribs.put("x", "0");
            attribs.put("y", "0");
            XMLNodeUtil.addChildNode(doc, cmNode, "p:pos", attribs);
            attribs.clear();
            
            StringBuilder commentText = new StringBuilder();
            List<ShapeObjectProtos.ShapeObject> shapeObjects = commentDetail.getDataList();
            for (ShapeObjectProtos.ShapeObject shapeObj : shapeObjects) {
                if (shapeObj.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
                    List<ParagraphProtos.Paragraph> parasList = shapeObj.getShape().getTextBody().getParasList();
                    for (ParagraphProtos.Paragraph paragraph : parasList) {
                        List<PortionProtos.Portion> portionList = paragraph.getPortionsList();
                        for (PortionProtos.Portion portion : portionList) {
                            if (portion.hasT()) {
                                String text = portion.getT();
                                if (text.contains("&")) {
                                    text = text.replace("&","&amp;");
                                }
                                if(text.contains("<")) {
                                    text = text.replace("<", "&lt;");
                                }
                                if(text.contains(">")) {
                                    text = text.replace(">", "&gt;");
                                }
                                commentText.append(text);
                            }
                        }
                    }
                }
            }
            // The text of every run with text, across all text shapes in the comment body, is
            // concatenated into one p:text with no separators.
            Node textNode = XMLNodeUtil.addChildNode(doc, cmNode, "p:text", attribs);
            textNode.setTextContent(commentText.toString());
            
            Node extLstNode = XMLNodeUtil.addChildNode(doc, cmNode, "p:extLst", attribs);
            attribs.put("uri", "{C676402C-5697-4E1C-873F-D02D1690AC5C}");
            Node extNode = XMLNodeUtil.addChildNode(doc, extLstNode, "p:ext", attribs);
            attribs.clear();
            attribs.put("xmlns:p15", "http://schemas.microsoft.com/office/powerpoint/2012/main");
            attribs.put("timeZoneBias", "-330");
            Node threadingInfoNode = XMLNodeUtil.addChildNode(doc, extNode, "p15:threadingInfo", attribs);
            attribs.clear();
            
            // Threading: the first comment of a list stores its author id, and each later comment
            // gets a p15:parentCm that names that author with idx 1.
            if (index == 0) {
                presProps.put("parentAuthorId", authorId);
            } else {
                String parentAuthorId = (String) presProps.get("parentAuthorId");
                attribs.put("authorId", parentAuthorId);
                attribs.put("idx", "1");
                XMLNodeUtil.addChildNode(doc, threadingInfoNode, "p15:parentCm", attribs);
            }
            return doc.getNodeName();
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Exception while adding comments into xml file :: {0}", new String[]{IOUtil.getExceptionAsString(e)});
            return null;
            
        }
    }
    /**
     * Writes the slide's legacy comment part when commentPartName is non-null, and its modern
     * comment part when presProps holds hasLatestComments as true. Each written part gets an
     * Override and a slide relationship, numbered from slideRelId. Failures are logged and the
     * slide is still written, possibly without its comments.
     */
    private void addCommentsToXML(Map presProps, String commentPartName, List<RelationshipObject> slideRels, Document sldDoc, Node sldNode, ZipOutputStream out) {
        try {
            Document contTypesDoc = (Document) presProps.get("ctDoc");
            Node contTypesNode = (Node) presProps.get("ctNode");
            if(commentPartName != null) {
                // Legacy parts are numbered across the whole export starting at 1, so the first
                // slide with comments gets comment1.xml and the next one comment2.xml.
                int commentCount = (presProps.get("commentCount") != null) ? (int) presProps.get("commentCount") : 1;
                String partName = "ppt/comments/comment"+commentCount+".xml";
                Map<String, String> attribs = new HashMap();
                attribs.put("PartName", "/" + partName);
                attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.comments+xml");
                String tagName = "Override";
                XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
                attribs.clear();

                RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", partName.replace("ppt", ".."));
                // slideRelId must still hold an Integer here; the incremented value is stored back
                // so that the modern comment part takes the id after it.
                int relCount = (int) presProps.get("slideRelId");
                relCount++;
                r.setId("rId" + relCount);
                presProps.put("slideRelId", relCount);
                slideRels.add(r);
                
                Document commentDoc = (Document)presProps.get("commentDoc");
                DOMSource docSrc = new DOMSource(commentDoc);
                InputStream is = PPTXUtil.getInputStream(docSrc);
                out.putNextEntry(new ZipEntry(partName));
                PPTXUtil.writeStream(is, out, presProps, true, false);
                out.closeEntry();
                commentCount++;
                presProps.put("commentCount", commentCount);
            }
            boolean hasLatestComments = presProps.containsKey("hasLatestComments") && (boolean) presProps.get("hasLatestComments");
            if (hasLatestComments) {
                // Modern parts are numbered from 100, and the current time in milliseconds is
                // added to the name.
                int latestCommentCount = (presProps.get("latestCommentCount") != null) ? (int) presProps.get("latestCommentCount") : 100;
                String partName = "ppt/comments/modernComment_"+latestCommentCount + "_" + System.currentTimeMillis() +".xml";
                Map<String, String> attribs = new HashMap();
                attribs.put("PartName", "/" + partName);
                attribs.put("ContentType", "application/vnd.ms-powerpoint.comments+xml");
                String tagName = "Override";
                XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
                attribs.clear();

                RelationshipObject r = new RelationshipObject("http://schemas.microsoft.com/office/2018/10/relationships/comments", partName.replace("ppt", ".."));
                int relCount = (int) presProps.get("slideRelId");
                relCount++;
                String rId = "rId" + relCount;
                presProps.put("slideRelId", relCount);
                r.setId(rId);
                slideRels.add(r);
                
                Document latestCommentDoc = (Document)presProps.get("latestCommentDoc");
                DOMSource docSrc = new DOMSource(latestCommentDoc);
                InputStream is = PPTXUtil.getInputStream(docSrc);
                out.putNextEntry(new ZipEntry(partName));
                PPTXUtil.writeStream(is, out, presProps, true, false);
                out.closeEntry();
                latestCommentCount++;
                presProps.put("latestCommentCount", latestCommentCount);
                
                // The extension list is appended to the slide root after exportSlide has filled
                // it, and the slide is serialized only after this method returns.
                Node extLstNode = XMLNodeUtil.addChildNode(sldDoc, sldNode, "p:extLst", attribs);
                attribs.put("uri", "{6950BFC3-D8DA-4A85-94F7-54DA5524770B}");
                Node extNode = XMLNodeUtil.addChildNode(sldDoc, extLstNode, "p:ext", attribs);
                attribs.clear();
                attribs.put("xmlns:p188", "http://schemas.microsoft.com/office/powerpoint/2018/8/main");
                attribs.put("r:id", rId);
                XMLNodeUtil.addChildNode(sldDoc, extNode, "p188:commentRel", attribs);
                attribs.clear();
            }
        } catch(Exception e){
            logger.log(Level.SEVERE,"Exception while adding comments into xml - {0}",new String[]{IOUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Writes one notes slide with a rels file (rId1 notes master, rId2 its slide), links it from
     * presentation.xml and adds its Override. The part name is returned even when an exception was
     * logged, and addSlides still adds the slide's relationship to it.
     */
    private String addSlideNotes(String notesStr, String slidePartName, Map presProps, int notesCount, ZipOutputStream out) {
        String notesPartName = "ppt/notesSlides/notesSlide" + notesCount + ".xml";

        String rootName = "p:notes";
        try {
            
            Node notesNode = XMLNodeUtil.addRootNode(rootName, true);            
            Document doc = notesNode.getOwnerDocument();
            List<RelationshipObject> slideRels = new ArrayList();

            PPTXConverterFactory.getInstance().getNotesExporter().exportNotes(doc, notesNode, notesStr, presProps);
            DOMSource docSrc = new DOMSource(doc);
            
            InputStream is = PPTXUtil.getInputStream(docSrc);
            out.putNextEntry(new ZipEntry(notesPartName));
            PPTXUtil.writeStream(is, out, presProps, true, false);
            out.closeEntry();
            
            String relPartName = "ppt/notesSlides/_rels/notesSlide" + notesCount + ".xml.rels";
            
            String notesMasterPartName = "../notesMasters/notesMaster1.xml";
            
            RelationshipObject r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster", notesMasterPartName);	
            r.setId("rId1");
            slideRels.add(r);
            
            // "ppt/slides/slide2.xml" becomes "../slides/slide2.xml", relative to ppt/notesSlides.
            r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", slidePartName.replace("ppt", ".."));
            r.setId("rId2");
            slideRels.add(r);
            
            addSlideRels(relPartName, slideRels, out, presProps);
            
            List<RelationshipObject> mainSlideRels = (List<RelationshipObject>) presProps.get("mainSlideRels");
            
            r = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide", notesPartName.replace("ppt/", ""));
            int mainRelsCount = mainSlideRels.size();
            mainRelsCount++;
            String id = "rId" + mainRelsCount;
            r.setId(id);
            mainSlideRels.add(r);

            presProps.put("mainSlideRels", mainSlideRels);

            Document contTypesDoc = (Document) presProps.get("ctDoc");
            Node contTypesNode = (Node) presProps.get("ctNode");
            Map<String, String> attribs = new HashMap();
            attribs.put("PartName", "/" + notesPartName);
            attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
            String tagName = "Override";
            XMLNodeUtil.addChildNode(contTypesDoc, contTypesNode, tagName, attribs);
            attribs.clear();
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception while exporting notes: {0} ", new Object[]{IOUtil.getExceptionAsString(ex)});
        }
        return notesPartName;
    }

    /**
     * Serializes a list of relationships as a Relationships document and writes it under
     * relPartName. Entries appear in list order, and TargetMode is written only when it is set.
     * Every rels file in the package goes through this method.
     */
    private void addSlideRels(String relPartName, List<RelationshipObject> slideRels, ZipOutputStream out, Map presProps) throws Exception {
        
        Node rootNode = XMLNodeUtil.createDocument("Relationships", new Properties(), false);
        Document doc = rootNode.getOwnerDocument();
        Map<String, String> attribs = new HashMap();
        attribs.put("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships");
        XMLNodeUtil.addAttributes(doc, rootNode, attribs);
        attribs.clear();
        for(RelationshipObject relObj: slideRels) {
            String id = relObj.getId();
            String type = relObj.getType();
            String target = relObj.getTarget();
            logger.log(Level.FINE,"The rels added with id {0}, type {1}, target {2}",new String[] {id, type, target});
            attribs.put("Id", id);
            attribs.put("Type", type);
            attribs.put("Target", target);
            String mode = relObj.getTargetMode();
            if(mode != null) {
                attribs.put("TargetMode", mode);
            }
            String tagName = "Relationship";	
            XMLNodeUtil.addChildNode(doc, rootNode, tagName, attribs);
            attribs.clear();
        }        
        out.putNextEntry(new ZipEntry(relPartName));
        DOMSource docSrc = new DOMSource(doc);
        InputStream is = PPTXUtil.getInputStream(docSrc);
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();
    }
    
    /**
     * Writes every pending tag map as ppt/tags/tag<key>.xml with an Override, then empties the
     * map, so each call writes only the tags queued since the previous call. Returns the part
     * names it wrote, or an empty list when nothing was pending.
     */
    private List<String> addCustomTags(Map presProps, ZipOutputStream out) {
        Integer tagId = 0;
        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        Map<String, String> attribs = new HashMap();
        List<String> tagFiles = new ArrayList();
        
        Map customTagsMap = (Map) presProps.get("customTagsMap");
        if (customTagsMap != null && customTagsMap.size() > 0) {
            for (Object key : customTagsMap.keySet()) {
                Map<String, String> tagValsMap = (Map) customTagsMap.get(key);
                // The map key is the tag number: key 3 gives ppt/tags/tag3.xml.
                tagId = (Integer) key;
                String tagPartName = "ppt/tags/tag" + tagId + ".xml";

                createTagFile(tagPartName, tagValsMap, out, presProps);
                
                attribs.put("PartName", "/" + tagPartName);
                attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.presentationml.tags+xml");
                String tagName = "Override";
                XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
                attribs.clear();
                tagFiles.add(tagPartName);
            }
            customTagsMap.clear();
        }
        return tagFiles;
    }

    /**
     * One p:tag per entry, with the map key as name and its value as val. Errors are logged rather
     * than thrown, so a failing tag does not stop the export.
     */
    private String createTagFile(String partName, Map<String, String> tagsMap, ZipOutputStream out, Map presProps) {
        String relId = null;
        try {
            String rootName = "p:tagLst";  
            Node tagsLstNode = XMLNodeUtil.addRootNode(rootName, false);
            Document doc = tagsLstNode.getOwnerDocument();

            for(String key : tagsMap.keySet()) {
                String value = tagsMap.get(key);
                Map<String, String> attribs = new HashMap();
                attribs.put("name", key);
                attribs.put("val", value);
                XMLNodeUtil.addChildNode(doc,tagsLstNode, "p:tag", attribs);
            }
            
            DOMSource docSrc = new DOMSource(doc);
            InputStream is = PPTXUtil.getInputStream(docSrc);
            out.putNextEntry(new ZipEntry(partName));
            PPTXUtil.writeStream(is, out, presProps, true, false);
            out.closeEntry();
            
        } catch(Exception ex) {
              logger.log(Level.INFO, "Exception in adding custom tags : {0} is {1}", new Object[] {partName, IOUtil.getExceptionAsString(ex)} );
        }

        return relId;
    }
    
    /**
     * Writes docProps/core.xml with the owner's display name as both creator and last modifier,
     * adds its Override and returns the part name for the package relationship. If the owner
     * lookup throws, the failure is logged and the properties are exported without those two
     * fields.
     */
    private String exportDocCoreProperties(UserInfo ownerInfo, Long docId, ZipOutputStream out, Map presProps) throws Exception {
        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        List<RelationshipObject> ctRels = (List<RelationshipObject>) presProps.get("ctRels");
        String rootName = "cp:coreProperties";
        Properties properties = new Properties();
        properties.setProperty("xmlns:cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        properties.setProperty("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        properties.setProperty("xmlns:dcterms", "http://purl.org/dc/terms/");
        properties.setProperty("xmlns:dcmitype", "http://purl.org/dc/dcmitype/");
        properties.setProperty("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        Map<String, String> props = new HashMap();
        try {
            String ownerName = ownerInfo.getDisplayName();
            props.put("dc:creator", ownerName);
            String lastModifier = ownerInfo.getDisplayName();
            props.put("cp:lastModifiedBy", lastModifier);
        }
        catch(Exception e) {
            logger.log(Level.INFO,"Error in getting user,docInfo for pptx downloading doc {0}", new Object[] {docId});
        }
        Node propNode = XMLNodeUtil.createDocument(rootName, properties, false);
        Document doc = propNode.getOwnerDocument();
        PPTXCorePropExporter corePropExporter = PPTXCorePropExporter.getInstance();
        corePropExporter.exportDocCoreProperties(doc, propNode, props,presProps);
        DOMSource docSrc = new DOMSource(doc);
        String partName = "docProps/core.xml";
        InputStream is = PPTXUtil.getInputStream(docSrc);
        out.putNextEntry(new ZipEntry(partName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();

        Map<String, String> attribs = new HashMap();
        attribs.put("PartName", "/"+partName);
        attribs.put("ContentType", "application/vnd.openxmlformats-package.core-properties+xml");
        String tagName = "Override";
        XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
        attribs.clear();
        
        
        return partName;
    }
    
    /**
     * Writes docProps/app.xml from the fixed values of getAppProps, adds its Override and returns
     * the part name for the package relationship.
     */
    private String exportAppProperties(ZipOutputStream out, Map presProps) throws Exception {
        Document contTypesDoc = (Document) presProps.get("ctDoc");
        Node contTypesNode = (Node) presProps.get("ctNode");
        List<RelationshipObject> ctRels = (List<RelationshipObject>) presProps.get("ctRels");
        String rootName = "properties:Properties";
        Properties properties = new Properties();
        properties.setProperty("xmlns:properties", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        properties.setProperty("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");

        Node propNode = XMLNodeUtil.createDocument(rootName, false, properties, false);
        Document doc = propNode.getOwnerDocument();

        Map<String, String> appProps = getAppProps();

        PPTXAppPropExporter appPropExporter = PPTXAppPropExporter.getInstance();
        appPropExporter.exportAppProperties(doc, propNode, appProps);

        DOMSource docSrc = new DOMSource(doc);
        String partName = "docProps/app.xml";
        InputStream is = PPTXUtil.getInputStream(docSrc);
        out.putNextEntry(new ZipEntry(partName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();

        Map<String, String> attribs = new HashMap();
        attribs.put("PartName", "/"+partName);
        attribs.put("ContentType", "application/vnd.openxmlformats-officedocument.extended-properties+xml");
        String tagName = "Override";
        XMLNodeUtil.addChildNode(contTypesDoc,contTypesNode, tagName, attribs);
        attribs.clear();

        return partName;
    }
    
    /**
     * Fixed values; nothing depends on the presentation's content.
     */
    private Map<String, String> getAppProps() {

        Map<String, String> props = new HashMap();
        String application = "Zoho Show";
        props.put("Application", application);
        
        props.put("AppVersion", "3.0000");
        props.put("PresentationFormat", "On-Screen Show (4:3)");
        props.put("ScaleCrop", "false");
        props.put("Company", "Company");
        props.put("LinksUpToDate", "false");
        props.put("SharedDoc", "false");
        props.put("HyperlinksChanged", "false");

        return props;
    }
    
    /**
     * Writes ppt/presProps.xml from the slideshow settings of the document. The map passed to the
     * exporter is new and is dropped after the call.
     */
    private String exportPresProps(DocumentProtos.Document docProto, ZipOutputStream out, Map presProps) throws Exception{
        String rootName = "p:presentationPr";
        Map<String, Integer> slideShowMap = new HashMap();
        Node propNode = XMLNodeUtil.addRootNode(rootName, false);
        Document doc = propNode.getOwnerDocument();
        PPTXPresPropExporter presPropExporter = PPTXConverterFactory.getInstance().getPresPropExporter();
        DocumentProtos.Document.SlideShow slideshow = docProto.getSlideShow();
        DocumentProtos.Document.SlideShowProperties slideshowProp =  docProto.getShowProps();
        presPropExporter.exportPresProperties(doc, propNode, slideshow, slideshowProp, slideShowMap);
        DOMSource docSrc = new DOMSource(doc);
        InputStream is = PPTXUtil.getInputStream(docSrc);
        String partName = "ppt/presProps.xml";
        out.putNextEntry(new ZipEntry(partName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();
        return partName;
    }
    
    /**
     * Writes ppt/viewProps.xml; the exporter gets only the DOM and takes no presentation data.
     */
    private String exportViewProps(ZipOutputStream out, Map presProps) throws Exception {
        String rootName = "p:viewPr";
        Node propNode = XMLNodeUtil.addRootNode(rootName, false);
        Document doc = propNode.getOwnerDocument();
        PPTXViewPropExporter viewPropExporter = PPTXViewPropExporter.getInstance();
        viewPropExporter.exportViewProperties(doc, propNode);
        DOMSource docSrc = new DOMSource(doc);
        InputStream is = PPTXUtil.getInputStream(docSrc);
        String partName = "ppt/viewProps.xml";
        out.putNextEntry(new ZipEntry(partName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();
        return partName;
    }
    
    /**
     * Writes ppt/tableStyles.xml from the document's table style definitions. The exporter
     * receives presProps, where the table style and theme color maps were placed.
     */
    private String exportTableStyles(DocumentProtos.Document docProto, Map presProps, ZipOutputStream out) throws Exception {
        
        String rootName = "a:tblStyleLst";
        Node propNode = XMLNodeUtil.addRootNode(rootName, false);
        Document doc = propNode.getOwnerDocument();
        PPTXTableStylesExporter tableStylesExporter = PPTXTableStylesExporter.getInstance();
        List<DocumentProtos.Document.TableStyleDefinition> tblStyleList = docProto.getTableStylesList();
        tableStylesExporter.exportTableStyles(doc, tblStyleList, propNode, presProps);
        DOMSource docSrc = new DOMSource(doc);
        InputStream is = PPTXUtil.getInputStream(docSrc);	
        String partName = "ppt/tableStyles.xml";
        out.putNextEntry(new ZipEntry(partName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();
        
        return partName;
    }
    
    /**
     * Pairs custom XML items (store type 0) with item properties (store type 1) by position and
     * writes each pair. It stops at the end of the shorter list, so three items and two property
     * files give at most two pairs, and a null list from the store writes nothing.
     */
    private void addCustomXmlParts(UserInfo ownerInfo, Long docId, ZipOutputStream out, Map presProps) throws Exception {
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        List<Map<String, Object>> itemsInfo = store.getCustomFiles(ownerInfo, docId, 0);
        if (itemsInfo == null) {
            return;
        }
        int j = 0;
        List<Map<String, Object>> itemPropsInfo = store.getCustomFiles(ownerInfo, docId, 1);
        if(itemPropsInfo == null) {
            return;
        }
        Iterator<Map<String,Object>> itemIter = itemsInfo.iterator();
        Iterator<Map<String,Object>> itemPropIter = itemPropsInfo.iterator();
        while (itemIter.hasNext() && itemPropIter.hasNext()) {
            Map<String, Object> itemInfo = itemIter.next();
            Map<String, Object> itemPropInfo = itemPropIter.next();
            j = addCustomXmlItem(ownerInfo, docId, itemInfo, itemPropInfo, j, out, presProps);
        }
    }
    
    /**
     * Writes one custom XML item and its properties part, a rels file linking them, and a
     * presentation relationship to the item. Returns the updated item number. An empty or missing
     * item stream leaves the number unchanged, so the next pair reuses it.
     */
    private int addCustomXmlItem(UserInfo ownerInfo, Long docId, Map<String, Object> itemInfo, Map<String, Object> itemPropInfo, int j,  ZipOutputStream out, Map presProps) throws Exception {
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        Long fileId = (Long)itemInfo.get("FILE_ID");
        int type = Integer.parseInt((String) itemInfo.get("FILE_TYPE"));
        InputStream is = store.getCustomXmlFileStream(ownerInfo, docId, fileId, type);
        if(is == null || is.available() == 0) {
            return j;
        }
        j++;
        String partName = "customXml/item"+j+".xml";
        out.putNextEntry(new ZipEntry(partName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();
        String propPartName = "customXml/itemProps"+j+".xml";
        fileId = (Long)itemPropInfo.get("FILE_ID");
        type = Integer.parseInt((String) itemPropInfo.get("FILE_TYPE"));
        is = store.getCustomXmlFileStream(ownerInfo, docId, fileId, type);
        // An empty properties stream leaves the item written but without rels or a presentation
        // relationship, and the number stays advanced.
        if(is == null || is.available() == 0) {
            return j;
        }
        out.putNextEntry(new ZipEntry(propPartName));
        PPTXUtil.writeStream(is, out, presProps, true, false);
        out.closeEntry();
        List<RelationshipObject> rels = new ArrayList();
        RelationshipObject rel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps","itemProps"+j+".xml");
        String id = "rId1";
        rel.setId(id);
        rels.add(rel);
        String relPartName = "customXml/_rels/item"+j+".xml.rels"; 
        addSlideRels(relPartName, rels,out,presProps);
        List<RelationshipObject> mainSlideRels = (List<RelationshipObject>) presProps.get("mainSlideRels");
        int mainRelCount = mainSlideRels.size();
        // The target is relative to the ppt folder, so "customXml/item1.xml" becomes
        // "../customXml/item1.xml".
        rel = new RelationshipObject("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml", "../"+partName);
        mainRelCount++;
        id = "rId" + mainRelCount;
        rel.setId(id);
        mainSlideRels.add(rel);
        presProps.put("mainSlideRels", mainSlideRels);
        return j;
    }
    
    /**
     * Downloads the URL through the HTTP proxy named in the configuration, with 5-second connect
     * and read timeouts. Returns the body bytes only for status 200, and null for any other status
     * or any exception.
     */
    private byte[] getFontStreamUsingProxy(String urlStr) {
        InputStream is = null;
        HttpURLConnection connection = null;
        byte[] b = null;
        try {
            URL url = new URL(urlStr);
            String proxyHost = Configuration.getString("com.zoho.sas.proxy.server.primary");		
            int proxyPort = Configuration.getInteger("com.zoho.sas.proxy.port");	
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost,proxyPort));
            connection = (HttpURLConnection) url.openConnection(proxy);
            
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int responseCode = connection.getResponseCode();
            if(responseCode == 200) {
                is = connection.getInputStream();
                // Reads the whole response body into memory.
                b = IOStreamUtils.getBytes(is);
            }
        } catch(Exception exp) {
            logger.log(Level.SEVERE, "Exception occured while getting font stream through proxy connection. FOnt Url = {0} , Exception = {1}", new String[] {urlStr, IOUtil.getExceptionAsString(exp)});
        } finally {
            
            if(is != null) {
                try {
                    // Close errors are ignored because the bytes, if any, have already been read.
                    is.close();
                } catch (Exception e) {

                }
            }
            if(connection != null) {
                connection.disconnect();
            }
        }
        return b;
    }

}
