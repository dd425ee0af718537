/*
 * Imports a presentation zip package into document, master, layout and slide protobuf messages and
 * writes them through the converter storage. parsePresentation unpacks the zip and walks the
 * relationship graph from _rels/.rels, building a map of rels parts and a map from relationship
 * type to targets; parsePresentationParts then builds the document. Nearly all per-import state
 * travels in one untyped presProps map that this class and the import factory's importers read and
 * write, so the keys seeded by getPresProps and refreshed by getSlideRels must be in place before
 * an importer runs. Masters, with their themes and layouts, are imported before charts are parsed
 * and before any slide, because slides look up layout UIDs and theme names that the master pass
 * records. A second entry point reads a document.dat entry directly into a DocumentData message.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.google.protobuf.Message;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.ChartStyleProtos;
import com.zoho.common.CustomFileProtos;
import com.zoho.common.MediaPropertiesProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.conf.Configuration;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.enums.MediaFileType;
import com.zoho.graphics.common.exception.GraphicsSecurityException;
import com.zoho.graphics.common.vo.MediaFilesInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.security.api.wrapper.ZipFileWrapper;
import com.zoho.shapes.ColorMapProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.common.util.ZipParser;
import com.zoho.show.conversion.pptx.graphicframe.PPTXChartStyleImporter;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.db.api.DocumentDataAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.storage.StorageConstants;
import com.zoho.show.util.ShowCommonUtil;
import com.zoho.theme.ThemeInfoProtos;
import com.zoho.theme.ThemeSupercedeProtos;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.jfree.chart.JFreeChart;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * Extends ZipParser, whose getZipContent opens the upload and receives the media and
 * embedded-workbook maps used here. Each instance compiles its XPath expressions once in the
 * constructor and reuses them for every part it parses, so those expressions are per-instance
 * state rather than per-call state.
 */
public class PPTXPresentation extends ZipParser {//No I18N

	private Logger logger = Logger.getLogger(PPTXPresentation.class.getName());

	/*
	 * Xpaths
	 */
	private String clrMapPath = "/p:sldMaster/p:clrMap";//No I18N 
	
	/**
	 * Yields the r:id attribute of every sldMasterId in document order. local-name() matches the
	 * element under any prefix, while the p and r prefixes depend on the namespace context of the
	 * XPath from XMLNodeUtil.getXPath. Each id is resolved through the presentation part's rels
	 * map.
	 */
	private String mastersList = "/p:presentation/p:sldMasterIdLst/*[local-name()='sldMasterId']/@r:id";//No I18N

	/**
	 * Same pattern applied to a slide master root: the r:id values of its sldLayoutIdLst, which
	 * importSlideMaster resolves against that master's own rels map to find the layout parts in
	 * the master's declared order.
	 */
	private String layoutsList = "/p:sldMaster/p:sldLayoutIdLst/*[local-name()='sldLayoutId']/@r:id";//No I18N

	/**
	 * The r:id of each sldId gives slide order as the presentation part lists it; addSlides walks
	 * slides in this order, not in the order of the zip entries.
	 */
	private String slidesList = "/p:presentation/p:sldIdLst/*[local-name()='sldId']/@r:id";//No I18N
	
	/**
	 * Relative path, evaluated against the root element of docProps/app.xml, so it selects the
	 * text of that root's Application child.
	 */
	private String appNamePath = "Application/text()"; //No I18N

	/**
	 * Read at this fixed zip path rather than found through the relationship graph.
	 */
	private static final String APP_PROP_FILE = "docProps/app.xml"; //No I18N
	
	/*
	 * XPath Expressions
	 */
	private XPath xpath = null;

	/**
	 * Compiled once in the constructor; if compilation throws, this and the expressions below stay
	 * null and later evaluate calls fail with a NullPointerException.
	 */
	private XPathExpression clrMapExpr = null;

	private XPathExpression mastersExpr = null;

	private XPathExpression layoutsExpr = null;

	private XPathExpression slidesExpr = null;
	
	private XPathExpression appNameExpr = null;
	
	/**
	 * Names the system property and the class value that the constructor sets; System.setProperty
	 * is process-wide, so the value stays in effect for every later lookup of this property
	 * anywhere in the JVM.
	 */
	private static final String DTM_MANAGER_PROP_NAME = "com.sun.org.apache.xml.internal.dtm.DTMManager";
	private static final String DTM_MANAGER_CLASS_NAME = "com.sun.org.apache.xml.internal.dtm.ref.DTMManagerDefault";


	/**
	 * Errors while compiling are logged, not thrown, so construction always succeeds; an instance
	 * whose compilation failed only shows the problem when a null expression is first used.
	 */
	public PPTXPresentation() {//No I18N
		try {
			// Use the default DTM manager for XPath evaluation
			System.setProperty(DTM_MANAGER_PROP_NAME, DTM_MANAGER_CLASS_NAME);
			// Compiling through the XPath from XMLNodeUtil ties every expression to whatever
			// namespace context that XPath carries, which the p: and r: prefixes need in order to
			// compile.
			xpath = XMLNodeUtil.getXPath();
			clrMapExpr = xpath.compile(clrMapPath);
			mastersExpr = xpath.compile(mastersList);
			layoutsExpr = xpath.compile(layoutsList); 
			slidesExpr = xpath.compile(slidesList);
			appNameExpr = xpath.compile(appNamePath);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception: {0} ", IOUtil.getExceptionAsString(e));
		}
	}

	/*
	 * End of Xpath Expressions
	 */

	public DocumentProtos.Document parsePresentation(UserInfo ownerInfo, Long docId, String rsrcId, int referrer, InputStream is, String fileName) throws Exception {//No I18N

		//TODO Can move this code in ZipWriter

		String path = (fileName==null) ? ConversionUtil.createImportTempFolder(docId,true) : fileName;

		// fileName is used as the working temp folder path when given; otherwise a new import temp
		// folder is created for docId. Either way the finally block deletes that folder, so a
		// caller-supplied folder does not survive the call.
		DocumentProtos.Document doc = null;

		ZipFileWrapper input = null;		

		try {

			Map<String, Long> mediaNameIdMap = new HashMap<String, Long>();
			Map<String, InputStream> excelInputStream = new HashMap<String, InputStream>();

			// The returned wrapper is the source of every later part lookup, so it has to stay
			// open until importPPTX returns; it is closed only in the finally block.
			input = getZipContent(ownerInfo, docId, is, mediaNameIdMap, excelInputStream, path);

			doc = importPPTX(ownerInfo, docId, rsrcId, input, mediaNameIdMap, referrer, excelInputStream);

		}catch(Exception exp) {			
			// Rethrowing unchanged keeps the caller's exception, while the finally block still
			// closes the zip and removes the temp folder.
			throw exp;
		}finally {				
			closeZipAndDeleteTempFolder(input, path);
		}

		return doc;
	}

	/**
	 * Closes the zip wrapper, logging a failed close, and deletes the import's temp folder.
	 */
	private void closeZipAndDeleteTempFolder(ZipFileWrapper input, String path) {
		// input is null when getZipContent threw before returning, so then only the folder is
		// removed; a failed close is logged and does not stop the folder deletion.
		if(input != null) {
			try {
				input.close();
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Exception occured while close the zoho security zipfile wrapper. Exception = {0} ",IOUtil.getExceptionAsString(e));
			}
		}
		ShowCommonUtil.deleteTempFolders(path);
	}

	/**
	 * Unlike parsePresentation, any exception here is logged and swallowed, and importZslides
	 * returns null in every case, so this method always returns null; the imported data reaches
	 * callers only through the converter storage.
	 */
	public DocumentProtos.Document parseZslidesPresentation(UserInfo ownerInfo, Long docId, String rsrcId,InputStream is, String fileName) throws Exception {//No I18N

		String path = (fileName==null) ? ConversionUtil.createImportTempFolder(docId,true):fileName;

		DocumentProtos.Document doc = null;
		
		ZipFileWrapper input = null; 

		try {
			Map<String, Long> mediaNameIdMap = new HashMap<String, Long>();
			Map<String, InputStream> excelInputStream = new HashMap<String, InputStream>();
	
			input = getZipContent(ownerInfo, docId, is, mediaNameIdMap, excelInputStream, path);
	
			doc = importZslides(ownerInfo, docId, rsrcId, input, mediaNameIdMap, excelInputStream);
		}catch(Exception e) {
			logger.log(Level.SEVERE, " Exception occured while parsing the zslides file : {0}",new String[]{IOUtil.getExceptionAsString(e)});
		}finally {
			closeZipAndDeleteTempFolder(input, path);
		}
		
		return doc;
	}

	/**
	 * Reads the document.dat entry as a serialized DocumentData message and hands the builder to
	 * the converter storage; no relationships, XML parts or presProps are involved on this path.
	 */
	private DocumentProtos.Document importZslides(UserInfo ownerInfo, Long docId, String rsrcId, ZipFileWrapper input, Map<String, Long> mediaNameIdMap, Map<String,InputStream> excelInputStream) throws Exception {//No I18N

		String partName  = "document.dat";//No I18N

		DocumentDataProtos.DocumentData.Builder documentData = DocumentDataProtos.DocumentData.newBuilder();
		documentData.mergeFrom(input.getInputStream(input.getEntry(partName)));

		ConverterStorageFactory.getInstance().getShowConverterStorage(StorageConstants.storageType).addZslidesDocument(ownerInfo, docId, documentData);

		return null;
	}

	/**
	 * Confirms the zip holds a content-types part, builds the relationship graph, logs the
	 * producing application and then delegates the actual conversion to parsePresentationParts.
	 */
	private DocumentProtos.Document importPPTX(UserInfo ownerInfo, Long docId, String rsrcId, ZipFileWrapper input, Map<String, Long> mediaNameIdMap,  int referrer,Map<String, InputStream> excelInputStream) throws Exception {//No I18N

		/*
		 * TODO:
		 * Validate the ContentTypes from rels
		 * readFiles ; one time validate if firstEntry is not equal to "[Content_Types].xml"
		 * 
		 * loop thru the [Content_Types].xml ; Default extension oparts
		 * loop thru Override partName and content type
		 */
		String partName = "[Content_Types].xml";//No I18N
		// Presence check only: the content-types part is opened to confirm it exists and closed
		// right away, without its content being read.
		InputStream is = input.getInputStream(input.getEntry(partName));
		if(is == null) {
			throw new Exception("Invalid presentation file");
		}
		is.close();
		String relsPath = "_rels/.rels";//No I18N
		// allRelsMap maps each rels part path to its relationships keyed by r:id; partTypeMap maps
		// each relationship type URI to the set of normalised targets of that type across the
		// whole package; parts records targets already walked.
		Map<String, Map<String,RelationshipObject>> allRelsMap = new HashMap<String, Map<String,RelationshipObject>>();
		Map<String, Set<String>> partTypeMap = new HashMap<String, Set<String>>();
		Set<String> parts = new HashSet<String>();
		getPartsRelsInfo(input, relsPath, parts, allRelsMap, partTypeMap);
		// Only logs the Application value from docProps/app.xml; nothing it reads affects the
		// conversion.
		parseAppProps(input);

		logger.log(Level.INFO,"ImportPPTX Method Exit OwnerId : {0}, DocId : {1}, Rid : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),rsrcId});

		return parsePresentationParts(ownerInfo, docId, rsrcId, input,  allRelsMap, partTypeMap, mediaNameIdMap, referrer, excelInputStream);
	}

	/**
	 * Depth-first walk of the relationship graph from one rels part. Each rels part is parsed once
	 * into allRelsMap, and every new internal target has its own rels part derived and walked in
	 * turn. For example _rels/.rels leads to ppt/presentation.xml, whose
	 * ppt/_rels/presentation.xml.rels leads to ppt/slides/slide1.xml and then to
	 * ppt/slides/_rels/slide1.xml.rels. A part with no rels entry in the zip ends that branch.
	 */
	public void getPartsRelsInfo(ZipFileWrapper input, String relsPath,Set<String> parts, Map<String, Map<String,RelationshipObject>> allRelsMap, Map<String, Set<String>> partTypeMap) throws Exception {//No I18N

		if(input.getEntry(relsPath) == null) {
			return;
		}

		Map<String,RelationshipObject> relsMap = getRelationshipParts(input, relsPath, partTypeMap);
		allRelsMap.put(relsPath, relsMap);

		Set<Map.Entry<String, RelationshipObject>> set = relsMap.entrySet();
		for(Map.Entry<String, RelationshipObject> relEntry : set) {
			String id = relEntry.getKey();
			RelationshipObject rel = relEntry.getValue();
			String type = rel.getType();
			// Thumbnail targets are not walked further, though getRelationshipParts has already
			// recorded them in partTypeMap.
			if(type.equals("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail")){//No I18N
				continue;
			}
			String target = rel.getTarget();
			// The parts set stops repeated and cyclic walks: slides linking to one another or many
			// slides sharing one layout are walked once, while every referencing relationship is
			// still kept in its own rels map.
			if(parts.contains(target)) {
				continue;
			}
			String targetMode = rel.getTargetMode();
			// External targets are URLs or outside files, not zip entries, so there is no rels
			// part to look for.
			if(targetMode != null && targetMode.equals("External")) {
				continue;
			}
			parts.add(target);
			relsPath  = getRelsPath(target);
			getPartsRelsInfo(input, relsPath, parts, allRelsMap, partTypeMap);
		}
	}

	/**
	 * Derives a target's rels part by putting _rels before the file name and appending .rels, e.g.
	 * ppt/slides/slide3.xml becomes ppt/slides/_rels/slide3.xml.rels. java.io.File is used only to
	 * split the path into parent and name.
	 */
	private String getRelsPath(String target) {
		File f = new File(target);
		return new StringBuilder(f.getParent()).append("/_rels/").append(f.getName()).append(".rels").toString();//No I18N
	}

	/**
	 * Parses one rels part into r:id to RelationshipObject, rewriting each Target from a path
	 * relative to the owning part into a path from the zip root, because later code passes that
	 * path straight to input.getEntry. Each relationship is also added to partTypeMap under its
	 * type.
	 */
	private Map<String,RelationshipObject> getRelationshipParts(ZipFileWrapper input, String relsName, Map<String, Set<String>> partTypeMap) throws Exception {//No I18N

		Map<String,RelationshipObject> rels = new HashMap<String,RelationshipObject>();

		InputStream is = input.getInputStream(input.getEntry(relsName));		

		Node root = XMLNodeUtil.getRootNode(is, false);

		XPath xpath = XMLNodeUtil.getXPath();

		String relationsPath = "/Relationships/Relationship";//No I18N
		XPathExpression relationsExpr = xpath.compile(relationsPath);
		NodeList relNodes = (NodeList)relationsExpr.evaluate(root, XPathConstants.NODESET);
		int len = relNodes.getLength();
		for(int j=0; j< len; j++) {				
			// The node is cloned before its attributes are read; only attribute values are taken
			// from it.
			Node relNode = relNodes.item(j).cloneNode(true);
			NamedNodeMap attrs = relNode.getAttributes();
			// Id, Type and Target are read unconditionally, while TargetMode is optional and stays
			// null for internal targets.
			String id = attrs.getNamedItem("Id").getNodeValue();//No I18N
			String type = attrs.getNamedItem("Type").getNodeValue();//No I18N
			String target = attrs.getNamedItem("Target").getNodeValue();//No I18N
			String targetMode = null;
			if(attrs.getNamedItem("TargetMode") != null) {//No I18N
				targetMode = attrs.getNamedItem("TargetMode").getNodeValue();//No I18N
			}

			// The branches are tried in order and the first match wins, so a ../ customXml target
			// loses its ../ instead of being placed under ppt. Examples: ../customXml/item1.xml
			// becomes customXml/item1.xml; itemProps1.xml becomes customXml/itemProps1.xml;
			// ../slideLayouts/slideLayout2.xml becomes ppt/slideLayouts/slideLayout2.xml, since
			// replace swaps every '..' for 'ppt'.
			if(type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml") && target.startsWith("..")) {//No I18N
				target = target.replace("../", ""); //No I18N
			}else if(type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps")) {//No I18N
				target = "customXml/"+target;//No I18N
			}else if(target.startsWith("..")) {//No I18N
				target = target.replace("..", "ppt");//No I18N
			}else if(type.equals("http://schemas.microsoft.com/office/2011/relationships/chartColorStyle") || type.equals("http://schemas.microsoft.com/office/2011/relationships/chartStyle")) {//No I18N
				target = "ppt/charts/"+target;//No I18N
			}else if(type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide")) {//No I18N
				target = "ppt/slides/"+(new File(target).getName());//No I18N
			}else if(type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride")) {//No I18N
				target = "ppt/theme/"+(new File(target).getName());//No I18N
			}else if(target.startsWith("/ppt")) {//No I18N
				target = target.substring(1);
			}else if(targetMode == null && !target.startsWith("ppt")) {//No I18N
				target = "ppt/" + target;//No I18N
			}

			RelationshipObject relObj = new RelationshipObject(type, target);
			relObj.setTargetMode(targetMode);
			rels.put(id, relObj);			
			// Targets accumulate per type across all rels parts; the set makes a target referenced
			// from several parts appear once, which matters for getSlidesCount and for the chart,
			// style and theme override passes that iterate these sets.
			Set<String> targets = partTypeMap.get(type);
			if(targets == null) {
				targets = new HashSet<String>();
			}
			targets.add(target);
			partTypeMap.put(type, targets);
		}
		return rels;
	}


	/**
	 * Failures never stop the import: a missing part is logged, and any exception from parsing or
	 * evaluating is caught and logged as a warning.
	 */
	private void parseAppProps(ZipFileWrapper input) {
		InputStream is = null;
		try {
			is = input.getInputStream(input.getEntry(APP_PROP_FILE));
			if(is == null) {
				logger.log(Level.INFO, "app props file itself is not present");
			}
			Node appPropNode = XMLNodeUtil.getRootNode(is, false);
			// Evaluating as STRING gives an empty string when no Application element exists.
			String appName = (String) appNameExpr.evaluate(appPropNode, XPathConstants.STRING);
			logger.log(Level.INFO, "The app created the imported file is {0}", new String[]{appName});	//No I18N
		}catch(Exception e) {
			logger.log(Level.WARNING, "Error while getting app props is {0}",new String[]{IOUtil.getExceptionAsString(e)});	//No I18N
		}finally {
			if(is!=null) {
				try {
					is.close();
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception occured while closing the app props input stream, Exception = {0}",new String[]{IOUtil.getExceptionAsString(e)});
				}
			}
		}
	}


	/**
	 * Runs the conversion in a fixed order: shared props and chart workbook ids, then media
	 * properties, custom XML, tags, table styles and comment authors, then the main part with
	 * masters, layouts, charts and slides, and last the table style definitions, fonts and picture
	 * and media relationships the importers collected in presProps. The builder is stored,
	 * presProps cleared, and the built message returned.
	 */
	private DocumentProtos.Document parsePresentationParts(UserInfo ownerInfo, Long docId, String rsrcId, ZipFileWrapper input, Map<String, Map<String,RelationshipObject>> allRelsMap, Map<String, Set<String>> partTypeMap, Map<String, Long> mediaNameIdMap, int referrer,Map<String, InputStream> excelInputStream) throws Exception {//No I18N


		logger.log(Level.FINE," ParsePresentationParts Method Enter OwnerID : {0}, DocId : {1}, Rid : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),rsrcId});
		DocumentProtos.Document.Builder doc = DocumentProtos.Document.newBuilder();

		Map presProps = getPresProps();

		// Request-level values go into presProps so sendImportMessage and the importers can read
		// them without extra parameters.
		presProps.put("referrer",referrer);//No I18N
		presProps.put("docId",docId);//NO I18N
		presProps.put("rsrcId",rsrcId);//No I18N
		presProps.put("owner",ownerInfo);//No I18N

		// Progress counters: slideIndex starts at -1 so the first sendImportMessage call raises it
		// to 0, and slidesCount is the total of slide, layout and master parts from
		// getSlidesCount.
		Integer sldIdx = -1;
		Integer sldCnt = getSlidesCount(partTypeMap);

		presProps.put("slideIndex",sldIdx);//No I18N
		presProps.put("slidesCount",sldCnt);//No I18N
		
		// Workbook ids are reserved before any part is imported so addChartRels can attach a sheet
		// file to each chart through excelIdMap; the map goes into presProps only when some
		// package relationship exists, so otherwise addChartRels reads null.
		Map<String,String> excelIdMap = addChartExcelSheets(ownerInfo, rsrcId, referrer, partTypeMap);
		if(excelIdMap.size()>0) {
			presProps.put("excelIdMap",excelIdMap);
			
			// The upload runs on its own single-thread executor and is not awaited: shutdown only
			// refuses new tasks, so the import carries on while the workbooks upload, and the
			// task's result is never read.
			ExecutorService excelService = Executors.newSingleThreadExecutor();
			Callable<Boolean> excelTask = new ExcelUploadInitiater(ownerInfo, docId, referrer, excelIdMap, excelInputStream);
			excelService.submit(excelTask);
			excelService.shutdown();
		}	

		presProps.put("mediaNameIdMap",mediaNameIdMap);//No I18N				

		// Filled during the master pass: masterLayoutRef maps layout UID to master part name and
		// themeMasterRef maps master part name to theme part name; addSlides chains the two to
		// find each slide's theme.
		Map<String,String> masterLayoutRef = new HashMap<String, String>();
		presProps.put("masterLayoutRef",masterLayoutRef);//No I18N

		Map<String,String> themeMasterRef = new HashMap<String, String>();
		presProps.put("themeMasterRef",themeMasterRef);//No I18N

		// Adds one MediaProperties entry per media record the storage holds for docId.
		addMediaProperties(ownerInfo, docId, doc);
		addCustomXmlRels(ownerInfo, docId, doc, input, allRelsMap);		

		// A null set, when the package has no tags relationship, yields an empty map; the result
		// maps each tags part name to its name/value pairs and is consulted later by importTags.
		Map<String, Map<String,String>> allTagsMap = addPresentationTags(input, partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags"));//No I18N
		// Table style definitions go into presProps before any slide is imported; addTableStyles
		// turns them into document entries only after the main part, so it sees whatever usage
		// counts were stored in tableStyleCount during import.
		populateTableStyles(doc, input, partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles"),presProps);//No I18N
		populateCommentAuthors(input, presProps);
		// Imports masters, layouts, charts and slides and writes them to storage before returning.
		addMainPresentationPart(ownerInfo, docId, doc, input, allRelsMap, partTypeMap, mediaNameIdMap, allTagsMap, presProps);
		addTableStyles(doc, presProps);	
		// Hands the font sets gathered in presProps during import to addWebFonts.
		ConversionProtoUtil.addWebFonts(doc, (Set<String>)presProps.get("webFonts"),(Set<String>)presProps.get("themeFonts"));		//No I18N

		// getPresProps guarantees these lists exist, so both loops run safely even when no
		// importer added a relationship.
		List<RelationshipProtos.Relationship.Builder> picRels = (List<RelationshipProtos.Relationship.Builder>)presProps.get("picRels");//No I18N
		for(RelationshipProtos.Relationship.Builder picRel : picRels) {
			doc.addPictures(picRel);
		}
		List<RelationshipProtos.Relationship.Builder> mediaRels = (List<RelationshipProtos.Relationship.Builder>)presProps.get("mediaRels");//No I18N
		for(RelationshipProtos.Relationship.Builder mediaRel : mediaRels) {
			doc.addMediaFiles(mediaRel);
		}		

		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
		// The builder, not a built message, goes to storage before presProps is cleared; clearing
		// drops the DOM nodes, charts and maps kept for this import.
		store.addDocument(ownerInfo, docId, doc);		
		presProps.clear();
		logger.log(Level.FINE," ParsePresentationParts Method Exit OwnerID : {0}, DocId : {1}, Rid : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),rsrcId});
		return doc.build();		
	}


	/**
	 * Loads the presentation part's own rels, assigns UIDs, reads master ids and main presentation
	 * properties, imports masters with their layouts and charts, then slides; masters, layouts and
	 * slides are written to storage in three batches at the end.
	 */
	private void addMainPresentationPart(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, ZipFileWrapper input, Map<String, Map<String,RelationshipObject>> allRelsMap, Map<String, Set<String>> partTypeMap, Map<String, Long> mediaNameIdMap, Map<String, Map<String,String>> allTagsMap, Map presProps) throws Exception {//No I18N

		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

		Set<String> docs = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");//No I18N
		String docName = docs.iterator().next();		

		Map<String, String> layoutsUIDMap = null;

		// layoutsUIDMap is still null here; only a slideLayout relationship in the presentation
		// part's rels would read it.
		getSlideRels(ownerInfo, docId, doc, input, docName, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, presProps);		

		InputStream is = null;
		Node mainPartNode = null;

		try {
			is = input.getInputStream(input.getEntry(docName));
			mainPartNode = XMLNodeUtil.getRootNode(is, true);			
		}catch(Exception exp) {
			logger.log(Level.SEVERE,"Exception occured while parsing the presentation.xml file using apache zip file. Exp : {0} ",new String[]{IOUtil.getExceptionAsString(exp)});
			// Any read or parse failure of the main part becomes a GraphicsSecurityException and
			// ends the import.
			throw new GraphicsSecurityException(3802, new String[0]);			
		}

		// Every master, layout and slide part gets a random UID up front, keyed by its normalised
		// part name, so any code reading slideNameUIDMap can refer to a part before that part
		// itself is imported.
		Map<String, String> slideNameUIDMap = new HashMap<String, String>();
		presProps.put("slideNameUIDMap", slideNameUIDMap);
		Set<String> masters =  partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");//No I18N
		for(String masterPartName : masters) {
			String UID = UUID.randomUUID().toString();
			slideNameUIDMap.put(masterPartName,UID);
		}
		
		Set<String> layouts = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");//No I18N
		if(layouts!= null) {
			for(String layoutPartName : layouts) {
				String UID = UUID.randomUUID().toString();
				slideNameUIDMap.put(layoutPartName,UID);
			}
		}
		
		Set<String> slides = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");//No I18N
		if(slides!= null) {
			for(String slidePartName : slides) {
				String slideUID = UUID.randomUUID().toString();
				slideNameUIDMap.put(slidePartName,slideUID);
			}
		}
		
		List<String> masterIds = new ArrayList<String>();		
		// Master r:ids in the order sldMasterIdLst lists them.
		NodeList masterNodes = (NodeList)mastersExpr.evaluate(mainPartNode, XPathConstants.NODESET);
		int len = masterNodes.getLength();
		for(int j=0; j< len; j++) {	
			Node masterNode = masterNodes.item(j).cloneNode(true);
			masterIds.add(masterNode.getNodeValue());						
		}

		// Filled by addSlideMasters and importSlideMaster with storage key to built message, then
		// each written to storage in one call.
		Map<Long, Message> mastersMap = new HashMap<Long, Message>();
		Map<Long, Message> layoutsMap = new HashMap<Long, Message>();


		try {
			PPTXImportFactory.getInstance().getMainPresImporter().importMainPresProps(doc, mainPartNode, presProps);
		}catch(Exception e) {
			throw e;
		}
		
		// Collects the numbers of masters, layouts and slides dropped after import errors, under
		// masters, layouts and slides keys each holding a removed array; it is only logged at the
		// end.
		JSONObject corruptedDatas = new JSONObject();
		presProps.put("corruptedDatas",corruptedDatas);	
		// Must precede addSlides: it returns the layout part name to layout UID map that
		// getSlideRels uses to give each slide its layout, and it fills masterLayoutRef and
		// themeMasterRef.
		layoutsUIDMap = addSlideMasters(ownerInfo, docId, doc, masterIds, input, allRelsMap, mediaNameIdMap, allTagsMap, docName, mastersMap,layoutsMap,presProps,partTypeMap);

		doc.setSlideShow(ConversionProtoUtil.getSlideShow());
		
		List<String> slideIds = new ArrayList<String>();
		NodeList slideNodes = (NodeList)slidesExpr.evaluate(mainPartNode, XPathConstants.NODESET);
		int slidesLen = slideNodes.getLength();
		for(int j=0; j< slidesLen; j++) {			
			Node slideNode = slideNodes.item(j).cloneNode(true);
			slideIds.add(slideNode.getNodeValue());						
		}		

		// Slides are imported in sldIdLst order using the layout UIDs just built.
		Map<Long,Message> slidesMap = addSlides(ownerInfo, docId, doc, slideIds, input, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, docName,presProps); 

		store.writeMasters(ownerInfo, docId, mastersMap);
		store.writeLayouts(ownerInfo, docId, layoutsMap);
		store.writeSlides(ownerInfo, docId, slidesMap);
		if(!corruptedDatas.isEmpty()) {
			logger.log(Level.INFO, "Some data that we could not able to import for this document - {0}, dbSpace - {1} and Those corrupted data :: {2} ", new String[]{docId.toString(), ownerInfo.getResourceSpace(), corruptedDatas.toString()});
		}
	}	
	
	/**
	 * Links a stored custom XML file to the document: the storage file id and a fresh UID form the
	 * relationship, the UID is listed in linkedFiles, and an XML-type CustomFile carrying the
	 * relationship is added.
	 */
	private void addCustomXmlFiles(DocumentProtos.Document.Builder doc,Long fileId) throws Exception {//No I18N
		String fileUID = UUID.randomUUID().toString();
		RelationshipProtos.Relationship rel = ProtoUtil.createRelationship(fileId.toString(), fileUID);		
		doc.addLinkedFiles(fileUID);				
		CustomFileProtos.CustomFile.Builder customFile = CustomFileProtos.CustomFile.newBuilder();
		customFile.setType(CustomFileProtos.CustomFile.FileType.XML);
		customFile.setFile(rel);		
		doc.addFiles(customFile);
	}

	/**
	 * Scans every rels part for customXml and customXmlProps relationships, stores each target zip
	 * entry through the converter storage and links it to the document. A missing entry or a
	 * storage failure is logged and that relationship skipped, while the rest are still processed.
	 */
	private void addCustomXmlRels(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, ZipFileWrapper input, Map<String, Map<String,RelationshipObject>> rels) throws Exception {//No I18N

		logger.log(Level.FINE,"Add custom Files Enter OwnerId : {0}, DocId : {1}, Rels Size : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),String.valueOf(rels.size())});
		Iterator<Map.Entry<String, Map<String,RelationshipObject>>> allRelsIter = rels.entrySet().iterator();
		while(allRelsIter.hasNext()) {
			Map<String, RelationshipObject> partRels = allRelsIter.next().getValue();				
			Iterator<Map.Entry<String, RelationshipObject>> relsIter = partRels.entrySet().iterator();
			while(relsIter.hasNext()) {
				Map.Entry<String, RelationshipObject> custRel = relsIter.next();
				RelationshipObject rel = custRel.getValue();
				String type = rel.getType();
				String target = rel.getTarget();
				if(!type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml") && !type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps")) {//No I18N
					continue;
				}
				InputStream is = null;		
				try {
					is = input.getInputStream(input.getEntry(target));
					if(is == null) {
						logger.log(Level.INFO,":::::: CustomXML Target not found {0} ",new String[]{target});
						continue;
					}
					ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
					ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
					// itemType separates data parts (0) from property parts (1) for the storage
					// call.
					int itemType = type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml") ? 0 : 1;//No I18N
					Long fileId = store.addCustomFile(ownerInfo, docId, target, itemType, is);
					addCustomXmlFiles(doc, fileId);
				}catch(Exception e) {
					logger.log(Level.SEVERE,"Exception occured while adding the custom files. Exp : {0}",new String[]{IOUtil.getExceptionAsString(e)});
					continue;
				}finally {
					if(is != null) {
						is.close();
					}
				}
			}
		}
		logger.log(Level.FINE,"Add custom Files Exit OwnerId : {0}, DocId : {1}, Rels Size : {2}, CustomFilesSize In Doc : {3}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),String.valueOf(rels.size()), String.valueOf(doc.getFilesCount())});
	}

	/**
	 * Parses each tags part present in the zip into name/value pairs through the tags importer; a
	 * part that fails to parse is logged and left out of the result.
	 */
	private Map<String, Map<String,String>> addPresentationTags(ZipFileWrapper input, Set<String> tags) throws Exception {//No I18N

		Map<String, Map<String,String>>  tagNameIdMap = new HashMap<String, Map<String,String>>();

		if(tags != null) {
			for(String tagName : tags){

				if(input.getEntry(tagName) == null) {
					continue;
				}

				InputStream is = null;	

				try{
					is = input.getInputStream(input.getEntry(tagName));
					Node tagPartNode = XMLNodeUtil.getRootNode(is);

					Map<String,String> tagsMap = PPTXImportFactory.getInstance().getTagsImporter().getTagsMap(tagPartNode);

					tagNameIdMap.put(tagName, tagsMap);
				}catch(Exception exp) {
					logger.log(Level.SEVERE,"Exception occured while parsing the tags file. Exp = {0}",new String[]{IOUtil.getExceptionAsString(exp)});
				}finally {
					if(is != null) {
						is.close();
					}
				}
			}
		}	
		return tagNameIdMap;
	}
	
	/**
	 * Feeds each table styles part to the table style importer, which records styles in presProps;
	 * a missing entry is skipped and importer errors are logged, but a failure inside getRootNode
	 * itself propagates to the caller.
	 */
	private void populateTableStyles(DocumentProtos.Document.Builder doc, ZipFileWrapper input, Set<String> tableStyles, Map presProps) throws Exception {//No I18N

		if(tableStyles == null) {
			return;
		}

		logger.log(Level.FINE,"Enter AddTableStyles Method TableStylesCounts : {0}",tableStyles.size());

		for(String styleName : tableStyles) {

			if(input.getEntry(styleName) == null) {
				continue;
			}

			InputStream is = input.getInputStream(input.getEntry(styleName));

			Node tblStylesPartNode = XMLNodeUtil.getRootNode(is);						
			try {
				PPTXImportFactory.getInstance().getTableStyleImporter().getTableStyleList(tblStylesPartNode, presProps);
			}
			catch(SAXParseException saxParsExp) {
				logger.log(Level.INFO,"Billion laugh entity detected in Presentation XML. Exception: {0} ", IOUtil.getExceptionAsString(saxParsExp));			
			}
			catch(Exception e) {						
				logger.log(Level.INFO,"Exception: {0} ", IOUtil.getExceptionAsString(e));			
			}finally {				
				if(is!=null) {
					try {
						is.close();
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Exception occured while closing the tablestyles stream.Style name = {0} Exception = {1}",new String[]{styleName,IOUtil.getExceptionAsString(e)});
					}
				}
			}
			
			logger.log(Level.INFO,"Exit PopulateTableStyles Method and size :: {0}",tableStyles.size());
		}
	}

	/**
	 * Turns the tableStylesMap gathered during import into document table style definitions, each
	 * with its usage count; a style never counted gets 0, and a style id mapped to 3 in
	 * tableStyleCount is written with used = 3. Entries whose builder is null are left out.
	 */
	private void addTableStyles(DocumentProtos.Document.Builder doc, Map presProps) {//No I18N

		Map<String, TableStyleProtos.TableStyle.Builder> styleMap = (Map<String, TableStyleProtos.TableStyle.Builder>) presProps.get("tableStylesMap");
		Map<String, Integer> styleCountMap = (Map<String,Integer>)presProps.get("tableStyleCount");
		
		for(Map.Entry<String, TableStyleProtos.TableStyle.Builder> mapEntry : styleMap.entrySet()) {
			String styleId = mapEntry.getKey();
			TableStyleProtos.TableStyle.Builder tblStyle = mapEntry.getValue();			
			Integer usedCount = styleCountMap.get(styleId);
			usedCount = usedCount == null ? 0 : usedCount;
			if(tblStyle != null) {				
				DocumentProtos.Document.TableStyleDefinition.Builder tblStyleDef = DocumentProtos.Document.TableStyleDefinition.newBuilder();
				tblStyleDef.setStyle(tblStyle);
				tblStyleDef.setUsed(usedCount);
				doc.addTableStyles(tblStyleDef);
			}
		}
		logger.log(Level.INFO,"Exit AddTableStyles Method TableSlides Count From Document : {0}",doc.getTableStylesCount());
	}


	/**
	 * Two passes over the masters. The first reads each master part and its theme and reserves a
	 * storage key per master; the second, after chart styles, theme overrides and charts are
	 * parsed, loads each master's rels into presProps and imports the master and its layouts. The
	 * second pass iterates a HashMap, so masters may be added to the document in an order other
	 * than sldMasterIdLst.
	 */
	private Map<String, String> addSlideMasters(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, List<String> masterIds, ZipFileWrapper input, Map<String, Map<String,RelationshipObject>> allRelsMap, Map<String, Long> mediaNameIdMap, Map<String, Map<String,String>> allTagsMap, String docName, Map<Long, Message> masters, Map<Long, Message> layouts,Map presProps,Map<String, Set<String>> partTypeMap) throws Exception {//No I18N

		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

		// One key per listed master id; j advances only for slideMaster relationships, so keys are
		// handed out in list order to the masters actually read.
		List<Long> masterKeys = store.createResources(ownerInfo, docId, masterIds.size());

		logger.log(Level.FINE,"Enter AddSlideMasters method OwnerId : {0}, DocId : {1}, MasterId Size : {2}, MasterKeys : {3}",new String[]{ownerInfo.getResourceSpace(), String.valueOf(docId),String.valueOf(masterIds.size()), masterKeys.toString()});

		Map<String, String> layoutsUIDMap = new HashMap<String, String>();

		String relsPath = getRelsPath(docName); 
		Map<String,RelationshipObject> rels = allRelsMap.get(relsPath);

		int j=0;
		Map<String, Long> mastersMap = new HashMap();
		Map<String, Node> masterNodeMap = new HashMap();
		Map<String, ThemeInfoProtos.ThemeInfo.Builder> themeInfoMap = new HashMap();
		for(String masterId : masterIds) {				

			RelationshipObject rel = rels.get(masterId);
			String type = rel.getType();
			String target = rel.getTarget();

			if(type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster")) {//No I18N
				InputStream is = null;
				try {
					is = input.getInputStream(input.getEntry(target));	

					Long masterKey = masterKeys.get(j++);
					mastersMap.put(target, masterKey);

					Node slideMasterNode = XMLNodeUtil.getRootNode(is, true);
					masterNodeMap.put(target, slideMasterNode);

					// Besides returning the theme, getThemeInfo records the master's theme part in
					// themeMasterRef, which the second pass reads.
					ThemeInfoProtos.ThemeInfo.Builder themeInfo = getThemeInfo(ownerInfo, docId, doc, slideMasterNode, target, input, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, presProps);
					themeInfoMap.put(target, themeInfo);
				}catch(Exception exp) {
					logger.log(Level.SEVERE,"Exception occured while parsing the master and theme files. Exp = {0}",new String[]{IOUtil.getExceptionAsString(exp)});
					// Unlike layout and slide failures, a failure reading a master or its theme is
					// rethrown and stops the whole import.
					throw exp;
				}
			}
		}
		
		// Chart style and color importing at this point, since we have to import theme styles at this point.
		addChartStylesAndColors(ownerInfo, docId, partTypeMap, input, presProps,doc, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap);
		// Charts are parsed here, after theme data and chart styles exist, so slideCharts and
		// slideJFreeCharts are filled before any slide is imported.
		addCharts(partTypeMap, input, allRelsMap, presProps);
		
		Map<String, String> themeMasterRef = (Map<String,String>)presProps.get("themeMasterRef");		
		for(String masterName : mastersMap.keySet()) {
			Long masterKey = mastersMap.get(masterName);
			Node slideMasterNode = masterNodeMap.get(masterName);
			ThemeInfoProtos.ThemeInfo.Builder themeBuilder = themeInfoMap.get(masterName);
			// themeName in presProps is set to this master's theme part before the master is
			// imported.
			String themeName = themeMasterRef.get(masterName);
			presProps.put("themeName",themeName);
			// Loads the master's media, links, tags and graphic frame data into presProps;
			// importSlideMaster then calls getSlideRels again for each layout, replacing these
			// values after the master itself is built.
			getSlideRels(ownerInfo, docId, doc, input, masterName, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, presProps);
			importSlideMaster(ownerInfo, docId, doc, slideMasterNode, masterKey, masterName, input, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, masters,layouts,presProps,themeBuilder);
			sendImportMessage(ownerInfo, "import", "masters", presProps);
		}
		logger.log(Level.INFO,"Exit AddSlideMasters method OwnerId : {0}, DocId : {1}, MasterId Size : {2}, MasterKeys : {3}",new String[]{ownerInfo.getResourceSpace(), String.valueOf(docId),String.valueOf(masterIds.size()), masterKeys.toString()});
		return layoutsUIDMap;
	}

	/**
	 * Imports slides in order, reserving one storage key per slide id. A slide whose import fails
	 * keeps its reserved key unused and is left out of the document, and an exception from one
	 * slide is logged without stopping the rest.
	 */
	private Map<Long,Message> addSlides(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, List<String> slideIds, ZipFileWrapper input, Map<String, Map<String,RelationshipObject>> allRelsMap, Map<String, String> layoutsUIDMap, Map<String, Long> mediaNameIdMap, Map<String, Map<String,String>> allTagsMap, String docName,Map presProps) throws Exception {//No I18N

		logger.log(Level.FINE,"AddSlide Rels Method Enter OwnerId : {0}, DocId : {1}, SlideIds Size : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),String.valueOf(slideIds.size())});

		String relsPath = getRelsPath(docName);
		Map<String, RelationshipObject> rels = allRelsMap.get(relsPath);

		// At least one key is reserved, because an empty deck still gets one default slide.
		int size = (slideIds.size() != 0 )? slideIds.size() : 1 ;
		Map<Long,Message> slides = new HashMap<Long,Message>();
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);			
		List<Long> slideKeys = store.createResources(ownerInfo, docId, size);
		Map<String, String> masterLayoutRef = (Map<String,String>)presProps.get("masterLayoutRef");
		Map<String, String> themeMasterRef = (Map<String,String>)presProps.get("themeMasterRef");		
		int j=0;
		if(slideIds.size() == 0 ) {
			Long slideKey = slideKeys.get(j++);
			String relId = null;
			// The default slide uses defaultLayoutId when presProps holds one, otherwise the id of
			// the first key in the document's first layouts entry.
			if(presProps.get("defaultLayoutId") != null) {
				relId = (String)presProps.get("defaultLayoutId");
			}
			else {
				relId = doc.getLayouts(0).getKeys(0).getId();				
			}
			SlideProtos.Slide.Builder slide = ConversionProtoUtil.getDefaultSlide(SlideTypeProtos.SlideType.SLIDE, relId);
			String slideUID = slide.getData().getId();
			slides.put(slideKey, slide.build());
			doc.addSlides(ProtoUtil.createRelationship(slideKey.toString(), slideUID));
			return slides;
		}
		for(String slideId : slideIds) {


			RelationshipObject rel = rels.get(slideId);
			String type = rel.getType();
			String slideName = rel.getTarget();

			if(type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide")) {//No I18N
				InputStream is = null;

				try {
					is = input.getInputStream(input.getEntry(slideName));						

					Long slideKey = slideKeys.get(j++);									
					// Must run before importSlide: it loads this slide's rels into presProps and
					// returns the slide's layout UID, or null when the slide has no rels part.
					String layoutUID = getSlideRels(ownerInfo, docId, doc, input, slideName, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, presProps);
					
					// Layout UID leads to master part name and then to theme part name; a layout
					// UID mapped to ppt/slideMasters/slideMaster1.xml, whose theme is
					// ppt/theme/theme1.xml, makes that theme current for this slide.
					String masterName = masterLayoutRef.get(layoutUID);
					
					String themeName = themeMasterRef.get(masterName);
					presProps.put("themeName",themeName);
					
					SlideProtos.Slide.Builder slide = importSlide(slideKey, doc, is, slideName, layoutUID,presProps);
					if(slide == null) {
						continue;
					}
					slides.put(slideKey, slide.build());	
					// getSlideRels adds diagram nodes to this shared map without clearing it, so
					// it is emptied after each slide to keep one slide's nodes out of the next.
					Map<String, Node> grFrameNodesMap = (Map<String, Node>)presProps.get("grFrameNodes");
					grFrameNodesMap.clear();
					sendImportMessage(ownerInfo, "import", "slides", presProps);				
				}catch(Exception exp) {
					logger.log(Level.SEVERE,"Exception occurred while converting the slide xml file into slide proto. SlideName = {0} , Exception = {1}",new String[]{slideName, IOUtil.getExceptionAsString(exp)});					
				}finally {
					if(is != null) {
						is.close();
					}
				}				
			}			
		}
		logger.log(Level.FINE,"AddSlide Rels Method Exit OwnerId : {0}, DocId : {1}, SlideIds Size : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),String.valueOf(slideIds.size())});		
		return slides;
	}


	/**
	 * Loads the relationships of one part (slide, layout, master, theme or theme override) into
	 * presProps before that part is imported: media ids, external media and link targets, tags,
	 * chart and diagram data, notes and comments. Per-part maps are replaced on each call, while
	 * grFrameIds and grFrameNodes are shared maps that keep growing. Returns the UID of the part's
	 * layout, or null when it has none or no rels part exists.
	 */
	private String getSlideRels(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, ZipFileWrapper input, String slideName, Map<String, Map<String,RelationshipObject>> allRelsMap, Map<String, String> layoutsUIDMap, Map<String, Long> mediaNameIdMap, Map<String, Map<String,String>> allTagsMap, Map presProps) throws Exception {//No I18N
		// Removed first so notes from the previous part never attach to this one; importSlideNotes
		// puts them back only when this part has non-empty notes.
		presProps.remove("notes");	
		String relsPath = getRelsPath(slideName);
		Map<String, RelationshipObject> rels = allRelsMap.get(relsPath);

		if(rels == null) {
			logger.log(Level.INFO,"The relspath {0} does not have any rels slideName is {1}",new String[]{relsPath, slideName});
			return null;
		}		

		logger.log(Level.FINE,"GetSlideRels Method Enter OwnerId : {0}, DocId : {1}, FileName : {2}, SlideRels Size : {3}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),slideName, String.valueOf(rels.size())});

		Map<String,Long> slideMediaMap = new HashMap<String,Long>();
		Map<String,String> slideNameRelsMap = new HashMap<String,String>();
		Map<String,Map<String,String>> slideTagsMap = new HashMap<String, Map<String,String>>();
		Map<String,String> slideLinksMap = new HashMap<String,String>();
		
		Map<String, Node> grFrameNodesMap = (Map<String, Node>)presProps.get("grFrameNodes");
		Map<String, String> grFrameIdsMap = (Map<String, String>)presProps.get("grFrameIds");

		Map<String,String> extImagesMap = new HashMap<String,String>();

		String layoutUID = null;

		for(Map.Entry<String,RelationshipObject> slideRel : rels.entrySet()) {

			String id = slideRel.getKey();
			RelationshipObject rel = slideRel.getValue();
			String type = rel.getType();
			String target = rel.getTarget();
			String targetMode = rel.getTargetMode();

			switch(type) {

			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout" : //No I18N

				// Targets were normalised when the rels were read, so this replace only changes a
				// target that still holds '..'. For a master's own rels this runs before its
				// layouts are imported, so a null UID here is logged rather than treated as an
				// error.
				target = target.replace("..", "ppt");//No I18N
				layoutUID = layoutsUIDMap.get(target);

				if(layoutUID == null) {
					logger.log(Level.INFO,"The layout UID is null for target {0} the map is {1}",new String[]{target, layoutsUIDMap.toString()});
				}

				break;

			// Internal images resolve through mediaNameIdMap by normalised target such as
			// ppt/media/image3.png and are stored under their r:id; an image with no media id is
			// only logged.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image" : //No I18N

				if(targetMode != null && targetMode.equals("External")) { //No I18N
					// An external target is kept only when indexOf gives -1 for both '<' and
					// '>', that is when neither character occurs anywhere in it.
					if(target.indexOf('>')<0 && target.indexOf('<')<0) {
						extImagesMap.put(id, target);					
					}
				}else {
					String imageName = target;

					Long imageId = mediaNameIdMap.get(imageName);
					if(imageId != null) {
						slideMediaMap.put(id, imageId);
					}else {
						logger.info("The Image Id could not be obtained for "+imageName+" target is "+target+" image name size is "+mediaNameIdMap.size());						
					}					
				}

				break;
				
			// Audio, video and media relationships follow the same rules as images and share
			// slideMediaMap and externalImagesMap.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio" : //No I18N
			
				if(targetMode != null && targetMode.equals("External")) { //No I18N
					if(target.indexOf('>')<0 && target.indexOf('<')<0) {
						extImagesMap.put(id, target);					
					}
				}else {
					String imageName = target;

					Long imageId = mediaNameIdMap.get(imageName);
					if(imageId != null) {
						slideMediaMap.put(id, imageId);
					}else {
						logger.info("The Image Id could not be obtained for "+imageName+" target is "+target+" image name size is "+mediaNameIdMap.size());						
					}					
				}	
				
			break;
				
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/video" : //No I18N
			case "http://schemas.microsoft.com/office/2007/relationships/media" : //No I18N
				
				if(targetMode != null && targetMode.equals("External")) { //No I18N
					if(target.indexOf('>')<0 && target.indexOf('<')<0) {
						extImagesMap.put(id, target);					
					}
				}else {
					String imageName = target;

					Long imageId = mediaNameIdMap.get(imageName);
					if(imageId != null) {
						slideMediaMap.put(id, imageId);
					}else {
						logger.info("The Image Id could not be obtained for "+imageName+" target is "+target+" image name size is "+mediaNameIdMap.size());						
					}					
				}
				
			break;

			// Internal hyperlink targets are kept as normalised; external ones pass the same
			// angle-bracket filter as external media.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink": //No I18N
				if(targetMode != null && targetMode.equals("External")) { //No I18N
					if(target.indexOf('>')<0 && target.indexOf('<')<0) {
						slideLinksMap.put(id, target);			
					}
				}else {
					slideLinksMap.put(id, target);
				}
				break;	

				
			// Each chart gets a fresh UID keyed by its file name in grFrameIds, its rels become
			// sheet, style, colour, theme override and image links, and chartNameIdMap maps the
			// r:id to the file name, e.g. rId4 to chart2.xml.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart" : //No I18N
				
				String chartFileName = new File(target).getName();
				String uniqueId = UUID.randomUUID().toString();
				grFrameIdsMap.put(chartFileName, uniqueId);
				
				String chartRelsPath = getRelsPath(target);
				Map<String, RelationshipObject> chartRels = allRelsMap.get(chartRelsPath);
				
				if(chartRels != null) {
					addChartRels(ownerInfo, docId, doc, chartRels, target, uniqueId, presProps);
				}
				Map<String, String> chartNameIdMap = (Map<String,String>)presProps.get("chartNameIdMap");
				chartNameIdMap.put(id, chartFileName);
				break;
				
			// A smart art drawing part missing from the zip ends this case; otherwise it gets a
			// UID by file name, its image rels are mapped, and its root node is stored in
			// grFrameNodes under the r:id, with the r:id to name link in slideSmartArtIdNameMap.
			case "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing": //No I18N
				
				if(input.getEntry(target) == null) {
					logger.log(Level.INFO,"Smart Art not available for {0} in slide {1}",new String[]{target, slideName});
					break;
				}				
				
				String smartArtName = new File(target).getName();
				String uniqId = UUID.randomUUID().toString();
				grFrameIdsMap.put(smartArtName, uniqId);							
				
				String smartDrawingRelsPath = getRelsPath(target);
				Map<String, RelationshipObject> smartRels = allRelsMap.get(smartDrawingRelsPath);
								
				if(smartRels != null) {
					addSmartDrawingRels(ownerInfo, docId, smartRels, target, presProps);
				}
				
				InputStream is = null;
				
				try{
					is = input.getInputStream(input.getEntry(target));
					Node drawingNode = XMLNodeUtil.getRootNode(is);								
					if(drawingNode != null) {
						grFrameNodesMap.put(id, drawingNode);	
						Map<String, String> slideSmartArtIdNameMap = (Map<String, String>)presProps.get("slideSmartArtIdNameMap");
						slideSmartArtIdNameMap.put(id, smartArtName);
					}						
				}catch(Exception e) {
					logger.log(Level.SEVERE,"Exception while populating the smartArts :: name - {0}, Exception - {1}",new String[]{smartArtName, IOUtil.getExceptionAsString(e)});
				}finally {
					if(is != null) {
						is.close();
					}
				}
				break;
				
			// Diagram colour and data parts are parsed and kept in grFrameNodes under their r:id;
			// a failure is logged and the node left out.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors": //No I18N
				
				try (InputStream colorStream = input.getInputStream(input.getEntry(target))){					
					Node colorNode = XMLNodeUtil.getRootNode(colorStream);							
					if(colorNode != null) {
						grFrameNodesMap.put(id, colorNode);	
					}						
				}catch(Exception e) {
					logger.log(Level.SEVERE,"Exception while populating the color.xml for smartArt :: Exception - {0}",new String[]{IOUtil.getExceptionAsString(e)});
				}
				break;	
				
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData": //No I18N
				
				try (InputStream ins = input.getInputStream(input.getEntry(target))){					
					Node dataNode = XMLNodeUtil.getRootNode(ins);							
					if(dataNode != null) {
						grFrameNodesMap.put(id, dataNode);	
					}						
				}catch(Exception e) {
					logger.log(Level.SEVERE,"Exception while populating the data.xml for smartArt :: Exception - {0}",new String[]{IOUtil.getExceptionAsString(e)});
				}
				break;	
				
			// Tag failures are logged per relationship so the remaining relationships of the part
			// are still processed.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags" : //No I18N
				try {
					Map<String,Map<String,String>> tagsMap = importTags(ownerInfo, docId, id, target, input, mediaNameIdMap, allTagsMap, presProps);
					slideTagsMap.putAll(tagsMap);
				}catch(Exception e) {
					logger.log(Level.SEVERE,"Exception occurs while importing tags . Target : {0} , Exception : {1}",new String[]{target, IOUtil.getExceptionAsString(e)});
				}
				break;
				
			// Notes are read only for slide parts; the text is left in presProps for importSlide
			// to attach.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide" : //No I18N
				importSlideNotes(slideName, input, target, presProps);				
				break;
				
			// A slide-to-slide relationship is both a slide reference and a link target, so it
			// goes into both maps.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide" : //No I18N
				slideNameRelsMap.put(id, target);
				slideLinksMap.put(id, target);
				break;	 
				
			// The two comment relationship types differ only in the flag passed on to the comments
			// importer.
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments": //No I18N
				importSlideComments(slideName, input, target, presProps, false);
				break;
				
			case "http://schemas.microsoft.com/office/2018/10/relationships/comments": //No I18N
				importSlideComments(slideName, input, target, presProps, true);
				break;
				
			default:

				break;

			}
		}
		
		// Each map is put back even when empty, replacing the previous part's entries, so the next
		// import step does not see that part's media, tags or links.
		presProps.put("slideMediaMap", slideMediaMap);
		presProps.put("slideTagsMap", slideTagsMap);
		presProps.put("externalImagesMap", extImagesMap);
		presProps.put("slideLinksMap", slideLinksMap);
		presProps.put("grFrameIds", grFrameIdsMap);
		presProps.put("grFrameNodes", grFrameNodesMap);		

		// slideNameRelsMap is replaced only when this part has slide relationships, so a part
		// without any leaves the previous value in presProps.
		if(slideNameRelsMap.size()>0) {
			presProps.put("slideNameRelsMap", slideNameRelsMap);//No I18N
		}
		logger.log(Level.FINE,"GetSlideRels Method Exit OwnerId : {0}, DocId : {1}, SlideName : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),slideName});
		return layoutUID;
	}
	
	/**
	 * Passes the comment list root to the comments importer; a missing part is logged and skipped,
	 * and any other failure is logged without affecting the slide import.
	 */
	private void importSlideComments(String slideName, ZipFileWrapper input, String target, Map presProps, boolean isNewComments) {
		InputStream is = null;
		try {		
			if(input.getEntry(target) == null) {
				logger.log(Level.INFO,"Comments are not available for {0} in slide {1}",new String[]{target, slideName});
				return;
			}
			
			is = input.getInputStream(input.getEntry(target));
			Node cmListNode = XMLNodeUtil.getRootNode(is);	
			PPTXImportFactory.getInstance().getCommentsImporter().populateComments(cmListNode, presProps, isNewComments);
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception while importing slide comments :: slideName - {0}, target - {1}, exception - {2}", new String[]{slideName, target, IOUtil.getExceptionAsString(e)});
		}finally {
			if(is!=null) {
				try {
					is.close();
				}catch (IOException e) {
					logger.log(Level.SEVERE,"Exception occured while closing the slide comments stream. SlideName = {0} , Target = {1} , Exception = {2} ",new String[]{slideName, target, IOUtil.getExceptionAsString(e)});
				}							
			}
		}
	}
	
	/**
	 * Reads comment authors from the older and then the newer authors part; when both exist both
	 * go to the importer, the newer one last with its flag set. Failures are logged and never stop
	 * the import.
	 */
	private void populateCommentAuthors(ZipFileWrapper input, Map presProps) {
		String oldTarget = "ppt/commentAuthors.xml";
		String newTarget = "ppt/authors.xml";
		String target = null;
		InputStream is = null;
		try {	
			if(input.getEntry(oldTarget) != null) {
				is = input.getInputStream(input.getEntry(oldTarget));
				target = oldTarget;
				Node cmAuthorLstNode = XMLNodeUtil.getRootNode(is);
				PPTXImportFactory.getInstance().getCommentsImporter().populateCommentAuthors(cmAuthorLstNode, presProps, false);
			}
			
			if(input.getEntry(newTarget) != null) { // if both the files present, newer one should replace older authors
				is = input.getInputStream(input.getEntry(newTarget));
				target = newTarget;
				Node cmAuthorLstNode = XMLNodeUtil.getRootNode(is);
				PPTXImportFactory.getInstance().getCommentsImporter().populateCommentAuthors(cmAuthorLstNode, presProps, true);
			}			
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Getting exception while populating comment authors :: target - {0}, exception - {1}", new String[]{target, IOUtil.getExceptionAsString(e)});
		}finally {
			if(is!=null) {
				try {
					is.close();
				}catch(IOException e) {
					logger.log(Level.SEVERE,"Exception occured while closing the comment file stream. Exception = {0}", new String[]{IOUtil.getExceptionAsString(e)});					
				}
			}			
		}
	}
	
	/**
	 * Wires one chart's relationships to document files and presProps. An embedded package becomes
	 * a SHEET custom file using the workbook id from excelIdMap, chart style and colour parts
	 * become XML custom files using ids reserved in addChartStylesAndColors, a theme override is
	 * re-keyed from its part name to the chart part name, and images are collected into
	 * chartImagesMap under the chart's file name.
	 */
	private void addChartRels(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, Map<String, RelationshipObject> chartRels, String chartName, String chartId, Map presProps) {
		
		logger.log(Level.FINE,"AddChartRels Method Enter OwnerId : {0}, DocId : {1}, ChartId : {2} ,ChartRels Size : {3}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),chartId, String.valueOf(chartRels.size())});
		
		Map<String,String> excelIdMap = (Map<String, String>) presProps.get("excelIdMap");
		Map<String,Long> chartStyleIds = (Map<String,Long>)presProps.get("chartStyleIds");
		Map<String,Long> chartColorIds = (Map<String,Long>)presProps.get("chartColorIds");
		
		Map<String, ThemeSupercedeProtos.ThemeSupercede.Builder> themeSuperCedes = (Map<String, ThemeSupercedeProtos.ThemeSupercede.Builder>) presProps.get("themeSuperCedes");
		Map<String,Map<String,Long>> chartImagesMap = (Map<String,Map<String,Long>>)presProps.get("chartImagesMap");				
		
		if(chartImagesMap == null) {
			chartImagesMap = new HashMap<String,Map<String,Long>>();
		}
		
		Map<String,Long> imagesMap = new HashMap<String, Long>();
		for(Map.Entry<String,RelationshipObject> chartRel : chartRels.entrySet()) {			
			
			String id = chartRel.getKey();
			RelationshipObject rel = chartRel.getValue();
			String type = rel.getType();
			String target = rel.getTarget();			
			
			switch(type) {
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package" : //No I18N
				String fileName = new File(target).getName();
				try {
					// Looked up by bare file name, matching how addChartExcelSheets registered it;
					// a null excelIdMap throws inside this try and is logged.
					String xlsxRid = excelIdMap.get(fileName);
					CustomFileProtos.CustomFile.Builder custFile = ConversionUtil.getCustomFileBuilder(chartId, xlsxRid, CustomFileProtos.CustomFile.FileType.SHEET);
					doc.addFiles(custFile);
				}catch(Exception e) {
					logger.log(Level.SEVERE,"The exception while adding XLSX file of chart is {0}",new String[]{IOUtil.getExceptionAsString(e)});
				}						
				break;
				
			case "http://schemas.microsoft.com/office/2011/relationships/chartStyle": //No I18N
				fileName = target.replace("..", "ppt");
				Long fileId = chartStyleIds.get(fileName);				
				CustomFileProtos.CustomFile.Builder custFile = ConversionUtil.getCustomFileBuilder(chartId, fileId.toString(), CustomFileProtos.CustomFile.FileType.XML);
				doc.addFiles(custFile);
				break;
				
			case "http://schemas.microsoft.com/office/2011/relationships/chartColorStyle": //No I18N
				fileName = target.replace("..", "ppt");
				fileId = chartColorIds.get(fileName);				
				custFile = ConversionUtil.getCustomFileBuilder(chartId, fileId.toString(), CustomFileProtos.CustomFile.FileType.XML);
				doc.addFiles(custFile);
				break;
			
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride": //No I18N
				fileName = target.replace("..", "ppt");
				ThemeSupercedeProtos.ThemeSupercede.Builder themeSupercede = themeSuperCedes.get(fileName);
				// After re-keying, the override is found under the chart part name, e.g.
				// ppt/charts/chart1.xml instead of the theme override part name.
				themeSuperCedes.put(chartName, themeSupercede);
				themeSuperCedes.remove(fileName);
				// falls through to the image lookup
				
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image": //No I18N
				// Tried first as stored, then with '..' replaced by 'ppt'; ../media/image2.png is
				// retried as ppt/media/image2.png.
				Map<String,Long> mediaNameIdMap = (Map<String,Long>)presProps.get("mediaNameIdMap");
				Long imageId = mediaNameIdMap.get(target);
				
				if(imageId != null) {
					imagesMap.put(id, imageId);
					break;
				}
				
				String absTarget = target.replace("..", "ppt");
				imageId = mediaNameIdMap.get(absTarget);
				
				if(imageId != null) {
					imagesMap.put(id, imageId);
					break;
				}
				
				logger.log(Level.INFO,"No image for this chart rels {0} ",new String[]{target});
				break;
				
			default:
				break;
			}			
		}
		
		// Replaces the entry addImagesForCharts made for this chart file name with the ids
		// resolved here.
		chartImagesMap.put(new File(chartName).getName(), imagesMap);
		presProps.put("chartImagesMap", chartImagesMap);
		
		logger.log(Level.FINE,"AddChartRels Method Exit OwnerId : {0}, DocId : {1}, ChartId : {2} ,ChartRels Size : {3}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId),chartId, String.valueOf(chartRels.size())});
	}
	
	/**
	 * Same image resolution as for charts, applied to a smart art drawing part: r:id to media id,
	 * stored in smartArtImagesMap under the drawing's file name; the outer map is created on first
	 * use.
	 */
	private void addSmartDrawingRels(UserInfo ownerInfo, Long docId, Map<String, RelationshipObject> smartArtRels, String smartArtName, Map presProps) {
		
		logger.log(Level.FINE,"addSmartDrawingRels Method Enter OwnerId : {0}, DocId : {1}, ChartRels Size : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId), String.valueOf(smartArtRels.size())});
		
		Map<String,Map<String,Long>> smartArtImagesMap = (Map<String,Map<String,Long>>)presProps.get("smartArtImagesMap");				
		
		if(smartArtImagesMap == null) {
			smartArtImagesMap = new HashMap<String,Map<String,Long>>();
		}
		
		Map<String,Long> imagesMap = new HashMap<String, Long>();
		for(Map.Entry<String,RelationshipObject> smartArtRel : smartArtRels.entrySet()) {			
			
			String id = smartArtRel.getKey();
			RelationshipObject rel = smartArtRel.getValue();
			String type = rel.getType();
			String target = rel.getTarget();			
			
			switch(type) {
					
			case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image": //No I18N
				Map<String,Long> mediaNameIdMap = (Map<String,Long>)presProps.get("mediaNameIdMap");
				Long imageId = mediaNameIdMap.get(target);
				
				if(imageId != null) {
					imagesMap.put(id, imageId);
					break;
				}
				
				String absTarget = target.replace("..", "ppt");
				imageId = mediaNameIdMap.get(absTarget);
				
				if(imageId != null) {
					imagesMap.put(id, imageId);
					break;
				}
				
				logger.log(Level.INFO,"No image for this smart drawing rels {0} ",new String[]{target});
				break;
				
			default:
				break;
			}			
		}
		
		smartArtImagesMap.put(new File(smartArtName).getName(), imagesMap);
		presProps.put("smartArtImagesMap", smartArtImagesMap);
		
		logger.log(Level.FINE,"addSmartDrawingRels Method Exit OwnerId : {0}, DocId : {1}, ChartRels Size : {2}",new String[]{ownerInfo.getOwnerId(), String.valueOf(docId), String.valueOf(smartArtRels.size())});
	}
	
	/**
	 * Runs only for parts under ppt/slides/, so notes relationships on other parts are ignored. A
	 * missing notes part or a read failure leaves presProps without notes; non-empty text is
	 * stored under the notes key for importSlide.
	 */
	private void importSlideNotes(String slideName, ZipFileWrapper input, String target, Map presProps) throws Exception{

		if(!slideName.startsWith("ppt/slides/")) {
			logger.log(Level.INFO,"The partName {0} is not a slide and the type is notes so skipping ",new String[]{slideName});
			return;
		}

		if(input.getEntry(target) == null) {
			logger.log(Level.INFO,"Notes slide not available for {0} in slide {1}",new String[]{target, slideName});
			presProps.remove("notes");
			return;
		}

		InputStream is = null;
		try {
			is = input.getInputStream(input.getEntry(target));			
			Node notesSlideNode = XMLNodeUtil.getRootNode(is);
			String slideNotes = PPTXImportFactory.getInstance().getNotesImporter().getSlideNotes(notesSlideNode, presProps);
			
			if(slideNotes.length() > 0)
				presProps.put("notes", slideNotes);
			else
				presProps.remove("notes");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Cannot read slide notes file {0}, Exception = {1}", new String[]{target, IOUtil.getExceptionAsString(e)});
		}
		finally{
			if(is != null){
				try{
					is.close();
				}
				catch(IOException e){
					logger.log(Level.SEVERE, "Exception occured while closing the slide notes. SlideName = {0} , NotesTarget = {1} , Exception {2}",new String[]{slideName, target, IOUtil.getExceptionAsString(e)});
				}
			}
		}	
	}

	/**
	 * Walks one tags part's pairs: names starting with webfont add their value to webFontWeights,
	 * and a pictId value names a media entry whose id is stored in picPhMap under the tags r:id.
	 * Returns a one-entry map from that r:id to the full pair map.
	 */
	private Map<String, Map<String, String>> importTags(UserInfo ownerInfo, Long docId, String id, String tagName, ZipFileWrapper input, Map<String, Long> mediaNameIdMap, Map<String, Map<String, String>> allTagsMap, Map presProps) throws Exception {//No I18N

		Set<String> webFontWeights = (Set<String>)presProps.get("webFontWeights");

		Map<String,Long> mediaPhMap = (Map<String,Long>)presProps.get("picPhMap");

		Map<String, String> tagsMap = allTagsMap.get(tagName);

		Map<String,Map<String,String>> slideTagsMap = new HashMap<String,Map<String,String>>();

		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

		for(String name : tagsMap.keySet()) {
			String value = tagsMap.get(name);
			if(name.startsWith("webfont")) {
				webFontWeights.add(value);
			}else if(name.equals("pictId")) {
				String mediaName = value;
				Long mediaId = mediaNameIdMap.get(mediaName);
				// A picture not already in mediaNameIdMap is uploaded now from the zip and cached
				// there, so a later tag naming the same picture reuses the id.
				if(mediaId == null) {
					InputStream img_is = null;

					try {
						img_is = input.getInputStream(input.getEntry(mediaName));
						// Format is the text after the last dot, e.g. ppt/media/image5.png gives
						// png; a name with no dot yields the whole name.
						String format = mediaName.substring(mediaName.lastIndexOf('.')+1);
						mediaId = store.addMultiMedia(ownerInfo, docId, format, img_is);
						if(mediaId != null) {
							mediaNameIdMap.put(mediaName, mediaId);
						}
					}catch(Exception exp) {
						logger.log(Level.SEVERE,"Exception occured while adding the media from tags. Exp : {0} ",new String[]{IOUtil.getExceptionAsString(exp)});
					}finally {
						if(img_is != null) {
							img_is.close();
						}
					}
				}
				// picPhMap receives the id even when it is still null after a failed upload.
				mediaPhMap.put(id, mediaId);
			}
		}

		presProps.put("webFontWeights", webFontWeights);
		slideTagsMap.put(id, tagsMap);	
		return slideTagsMap;
	}


	/**
	 * Creates a fresh props map pre-seeded with the empty collections that this class and the
	 * importers add to, so they can be fetched and filled without null checks. The TreeSets keep
	 * font names sorted, and themeImport starts as the string false. Values are raw types, so
	 * every reader casts.
	 */
	public Map getPresProps() {//No I18N

		Map presProps = new HashMap();

		Map<String, Long> slideMediaMap = new HashMap<String, Long>();//No I18N
		presProps.put("slideMediaMap", slideMediaMap);//No I18N

		Map<String,Map<String,String>> slideTagsMap = new HashMap<String, Map<String,String>>();//No I18N
		presProps.put("slideTagsMap",slideTagsMap);//No I18N

		Map<String,Long> picPhMap = new HashMap<String,Long>();//No I18N
		presProps.put("picPhMap",picPhMap);//No I18N

		Set<String> webFontWeights = new HashSet<String>();
		presProps.put("webFontWeights", webFontWeights);//No I18N

		Map<String,String> custShapeIdMap = new HashMap<String,String>();//No I18N
		presProps.put("custShapeIdMap", custShapeIdMap);//No I18N		

		Set<String> webFonts = new TreeSet<String>();//No I18N
		presProps.put("webFonts", webFonts);

		Set<String> themeFonts = new TreeSet<String>();//No I18N
		presProps.put("themeFonts", themeFonts);

		presProps.put("themeImport", "false");//No I18N

		Map<String,Map<String,ColorProtos.Color.Builder>> themeClrMap = new HashMap<String,Map<String,ColorProtos.Color.Builder>>();
		presProps.put("themeColorMap", themeClrMap);

		Map<String,String> layoutTypesMap = new HashMap<String,String>();
		presProps.put("layoutTypesMap", layoutTypesMap);

		Map<String,Map<Fields.ShapeField.PlaceHolderType, Map<Integer, Integer>>> layoutPhIdMap = new HashMap<String, Map<Fields.ShapeField.PlaceHolderType, Map<Integer, Integer>>>();
		presProps.put("layoutPhIdMap", layoutPhIdMap);

		List<RelationshipProtos.Relationship.Builder> picRels = new ArrayList<RelationshipProtos.Relationship.Builder>();
		presProps.put("picRels", picRels);//No I18N

		List<RelationshipProtos.Relationship.Builder> mediaRels = new ArrayList<RelationshipProtos.Relationship.Builder>();
		presProps.put("mediaRels", mediaRels);//No I18N

		Map<String,TableStyleProtos.TableStyle.Builder> tableStylesMap = new HashMap<String,TableStyleProtos.TableStyle.Builder>();
		presProps.put("tableStylesMap",tableStylesMap);		
		
		Map<String, Integer> styleCountMap = new HashMap<String,Integer>();
		presProps.put("tableStyleCount",styleCountMap);

		Map<String,Node> grFrameNodesMap = new HashMap<String,Node>();
		presProps.put("grFrameNodes", grFrameNodesMap);
		
		Map<String, ChartProtos.Chart> slideCharts = new HashMap<String, ChartProtos.Chart>();
		presProps.put("slideCharts", slideCharts);		
		
		Map<String, ShapeObjectProtos.ShapeObject.GroupShape.Builder> smartArtGroupShapes = new HashMap<String, ShapeObjectProtos.ShapeObject.GroupShape.Builder>();
		presProps.put("smartArtGroupShapes", smartArtGroupShapes);
		
		Map<String, List<JFreeChart>> slideJFreeCharts = new HashMap<String, List<JFreeChart>>();
		presProps.put("slideJFreeCharts", slideJFreeCharts);
		
		Map<String,String> grFrameIdsMap = new HashMap<String,String>();
		presProps.put("grFrameIds", grFrameIdsMap);
		
		Map<String,String> chartNameIdMap = new HashMap<String,String>();
		presProps.put("chartNameIdMap", chartNameIdMap);
		
		Map<String, String> chartThemes = new HashMap<String,String>();
		presProps.put("chartThemes", chartThemes);
		
		Map<String,String> slideSmartArtIdNameMap = new HashMap<String,String>();
		presProps.put("slideSmartArtIdNameMap", slideSmartArtIdNameMap);					
		
		List<String> masterPlaceHolders = new ArrayList<String>();
		presProps.put("masterPlaceHolders", masterPlaceHolders);
		
		List<String> layoutPlaceHolders = new ArrayList<String>();
		presProps.put("layoutPlaceHolders", layoutPlaceHolders);
		
		Map<Integer,String> customShowMap = new HashMap<Integer,String>();
		presProps.put("customShowMap", customShowMap);

		return presProps;				
	}

	/**
	 * Finds the master's theme relationship, loads the theme part's rels into presProps, records
	 * the theme in themeMasterRef and imports it with the master's colour map. A
	 * NullPointerException during that import falls back to the default master's theme info,
	 * copying that theme's picture relationships from the stored plain theme document into doc.
	 * Returns null when the master has no theme relationship or another exception occurs.
	 */
	private ThemeInfoProtos.ThemeInfo.Builder getThemeInfo(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, Node slideMasterNode, String masterName, ZipFileWrapper input, Map<String, Map<String,RelationshipObject>> allRelsMap, Map<String, String> layoutsUIDMap, Map<String, Long> mediaNameIdMap, Map<String, Map<String,String>> allTagsMap, Map presProps) {

		String relsPath = getRelsPath(masterName);
		Map<String, RelationshipObject> rels = allRelsMap.get(relsPath);
		Map<String, String> themeMasterRef = (Map<String,String>)presProps.get("themeMasterRef");

		try{
			ThemeInfoProtos.ThemeInfo.Builder themeInfo = null;
			for(Map.Entry<String,RelationshipObject> layoutRel : rels.entrySet()) {

				String id = layoutRel.getKey();
				RelationshipObject rel = layoutRel.getValue();
				String type = rel.getType();
				String target = rel.getTarget();
				if(type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme")) {//No I18N
					getSlideRels(ownerInfo, docId, doc, input, target, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, presProps);
					InputStream is = null;
					try {
						is = input.getInputStream(input.getEntry(target));	
						themeMasterRef.put(masterName, target);				
						themeInfo = importTheme(slideMasterNode, is, target,presProps);								
					}catch(NullPointerException npe) {
						logger.log(Level.INFO, "Exception while import theme for master : {0} ", new Object[]{IOUtil.getExceptionAsString(npe)});
						// The fallback reads the plain theme document through the theme account's
						// document data API.
						UserInfo themeOwner = AuthSettings.getUserClass(1).getThemeAccountUserInfo();
						ShowCommonAPI api = ShowCommonAPI.getInstance();
						DocumentDataAPI documentDataAPI = api.getDocumentDataAPI(themeOwner.getResourceSpace());
						Long plainThemeId = Long.valueOf(ConversionBuildUtil.plainThemeDocId);
						DocumentProtos.Document themeDoc = documentDataAPI.getSavedDocument(ownerInfo, plainThemeId, false);
						MasterProtos.Master.Builder defMaster = ConversionBuildUtil.defaultMasterProto.clone();
						Collection<RelationshipProtos.Relationship> picRels = ProtoUtil.getThemePictureRels(themeDoc, defMaster.build(), new HashMap());
						for(RelationshipProtos.Relationship picRel : picRels) {
							doc.addPictures(picRel);
						}
						// Only the theme info of the cloned default master is used; the rest of
						// that master is discarded.
						themeInfo = defMaster.getThemeInfo().toBuilder();
					}finally {
						if(is != null) {
							is.close();
						}
					}
					return themeInfo;
				}
			}
			return themeInfo;
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception while parsing theme :: {0}",new String[]{IOUtil.getExceptionAsString(e)});
			return null;
		}
	}

	/**
	 * Imports the master, then each layout it lists in sldLayoutIdLst order, reserving storage
	 * keys and adding one master relationship and one layouts group to doc. A failed layout is
	 * recorded in corruptedDatas and skipped; a failure elsewhere records the master number and,
	 * if it happens before the group is added, leaves the master's layouts group out of doc.
	 */
	private void importSlideMaster(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc, Node slideMasterNode, Long masterKey, String masterName, ZipFileWrapper input, Map<String, Map<String,RelationshipObject>> allRelsMap, Map<String, String> layoutsUIDMap, Map<String, Long> mediaNameIdMap, Map<String, Map<String,String>> allTagsMap, Map<Long, Message> masters, Map<Long, Message> layouts, Map presProps,ThemeInfoProtos.ThemeInfo.Builder themeInfo){  

		try{

			String relsPath = getRelsPath(masterName);
			Map<String, RelationshipObject> rels = allRelsMap.get(relsPath);

			// Gives the master and layout importers the document's current slide setup through
			// presProps.
			presProps.put("docSlideSetup", doc.getSlideSetup());

			MasterProtos.Master.Builder masterBuilder = null;

			Map<String,String> masterLayoutRef = (Map<String,String>)presProps.get("masterLayoutRef");

			List<String> layoutIds = new ArrayList<String>();		
			NodeList layoutNodes = (NodeList)layoutsExpr.evaluate(slideMasterNode, XPathConstants.NODESET);
			int layoutsLen = layoutNodes.getLength();
			for(int j=0; j< layoutsLen; j++) {				
				Node layoutNode = layoutNodes.item(j).cloneNode(true);
				layoutIds.add(layoutNode.getNodeValue());				
			}

			ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
			ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);			

			masterBuilder = PPTXImportFactory.getInstance().getSlideMasterImporter().importSlideMaster(masterName, slideMasterNode, presProps);

			masterBuilder.setThemeInfo(themeInfo);	

			// The master's UID comes from its slide data and is passed as the parent UID to every
			// layout built below.
			String masterUID = masterBuilder.getSlide().getData().getId();
			masters.put(masterKey, masterBuilder.build());
			doc.addMasters(ProtoUtil.createRelationship(masterKey.toString(), masterUID));
			int size = (layoutIds.size() != 0 )? layoutIds.size() : 1 ;
			List<Long> layoutKeys = store.createResources(ownerInfo, docId, size);
			int j=0;
			DocumentProtos.Document.Layouts.Builder layoutRels = DocumentProtos.Document.Layouts.newBuilder();	
			List<RelationshipProtos.Relationship> layoutRelsList = new ArrayList<RelationshipProtos.Relationship>();
			// A master listing no layouts gets one default layout, so it still has a layout UID
			// recorded in masterLayoutRef.
			if(layoutIds.size() == 0 ) {
				Long layoutKey = layoutKeys.get(j++);
				SlideProtos.Slide.Builder slideLayout = ConversionProtoUtil.getDefaultLayout(masterUID);
				layouts.put(layoutKey, slideLayout.build());
				masterLayoutRef.put(slideLayout.getData().getId(), masterName);
				layoutRelsList.add(ProtoUtil.createRelationship(layoutKey.toString(), slideLayout.getData().getId()));
			}
			else {
				for(int k=0; k< layoutIds.size(); k++) {
					String layoutRelId = layoutIds.get(k);						
					RelationshipObject rel = rels.get(layoutRelId);
					String type = rel.getType();
					String target = rel.getTarget();
					if(type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout")) {//No I18N
						InputStream lay_is = null;
						try{
							lay_is = input.getInputStream(input.getEntry(target));							
							// The layout's rels must be in presProps before importSlideLayout
							// parses the part.
							getSlideRels(ownerInfo, docId, doc, input, target, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, presProps);
							Long layoutKey = layoutKeys.get(j++);
							RelationshipProtos.Relationship layRel = importSlideLayout(layoutKey, lay_is, target, masterUID, layouts,presProps);	
							layoutRelsList.add(layRel);
							// The relationship id doubles as the layout UID, which slides resolve
							// through layoutsUIDMap and themes through masterLayoutRef.
							String layoutUID = layRel.getId();
							masterLayoutRef.put(layoutUID, masterName);		
							layoutsUIDMap.put(target, layoutUID);
							sendImportMessage(ownerInfo, "import", "layouts", presProps);
						}catch(Exception e) {
							JSONObject corruptedDatas = (JSONObject)presProps.get("corruptedDatas");
							JSONObject layoutCorruptedDatas = corruptedDatas.has("layouts") ? corruptedDatas.getJSONObject("layouts"):new JSONObject();
							JSONArray removedLayouts = layoutCorruptedDatas.has("removed") ? layoutCorruptedDatas.getJSONArray("removed"):new JSONArray();
							// The layout number comes from the file name, e.g.
							// ppt/slideLayouts/slideLayout7.xml gives 7; -1 remains if splitting
							// fails. The reserved key stays unused.
							String layoutIndex = "-1";
							try {
								String[] splitedString = target.split("/");
								layoutIndex = splitedString[splitedString.length - 1].replace("slideLayout", "").replace(".xml", "");
							}catch(Exception exception) {
								logger.log(Level.SEVERE,"Exception while getting the layout index by using the partName :: target - {0}, Exception - {1}", new String[] {target, IOUtil.getExceptionAsString(exception)});
							}
							removedLayouts.put(layoutIndex);
							layoutCorruptedDatas.put("removed", removedLayouts);
							corruptedDatas.put("layouts", layoutCorruptedDatas);
							logger.log(Level.SEVERE, "Exception while importing the layout slide - {0} and target - {1} and exception - {2}", new String[]{layoutRelId, target, IOUtil.getExceptionAsString(e)});
						}finally {
							if(lay_is != null) {
								lay_is.close();
							}
						}											
					}
				}
			}
			layoutRels.addAllKeys(layoutRelsList);
			doc.addLayouts(layoutRels);
		}catch(Exception e) {
			JSONObject corruptedDatas = (JSONObject)presProps.get("corruptedDatas");
			JSONObject masterCorruptedDatas = corruptedDatas.has("masters") ? corruptedDatas.getJSONObject("masters"):new JSONObject();
			JSONArray removedMasters = masterCorruptedDatas.has("removed") ? masterCorruptedDatas.getJSONArray("removed"):new JSONArray();
			String masterIndex = "-1";
			try {
				String[] splitedString = masterName.split("/");
				// As for layouts, ppt/slideMasters/slideMaster2.xml yields 2.
				masterIndex = splitedString[splitedString.length - 1].replace("slideMaster", "").replace(".xml", "");
			}catch(Exception exception) {
				logger.log(Level.SEVERE,"Exception while getting the master index by using the partName :: masterName - {0}, Exception - {1}", new String[] {masterName, IOUtil.getExceptionAsString(exception)});
			}
			removedMasters.put(masterIndex);
			masterCorruptedDatas.put("removed", removedMasters);
			corruptedDatas.put("masters",masterCorruptedDatas);		
			logger.log(Level.SEVERE,"Getting exception while populating the master :: dbSpace - {0}, docId - {1} and Exception : {2}", new String[] {ownerInfo.getResourceSpace(),String.valueOf(docId),IOUtil.getExceptionAsString(e)});
		}
	}

	/**
	 * The theme is imported with the colour map of the master that refers to it; themeName is set
	 * to the theme part name before the theme importer runs.
	 */
	private ThemeInfoProtos.ThemeInfo.Builder importTheme(Node slideMasterNode, InputStream is, String partName, Map presProps) throws Exception {		

		Node clrMapNode = (Node)clrMapExpr.evaluate(slideMasterNode, XPathConstants.NODE);
		ColorMapProtos.ColorMap.Builder clrMap = PPTXUtil.getColorMapProto(clrMapNode);
		presProps.put("themeName",partName);
		Node themeNode = XMLNodeUtil.getRootNode(is, true);						
		return PPTXImportFactory.getInstance().getThemeImporter().importTheme(partName, themeNode, clrMap, presProps);
	}

	/**
	 * Parses one layout part under the given master UID, stores the built message under layoutKey
	 * and returns the key-to-UID relationship for the master's layouts group.
	 */
	private RelationshipProtos.Relationship importSlideLayout(Long layoutKey, InputStream is, String partName, String masterUID, Map<Long, Message> layouts, Map presProps) throws Exception {		

		Node layoutNode = XMLNodeUtil.getRootNode(is, true);							
		SlideProtos.Slide.Builder layoutBuilder = PPTXImportFactory.getInstance().getSlideImporter().importSlideLayout(partName, layoutNode, masterUID, presProps);
		String layoutUID = layoutBuilder.getData().getId();
		layouts.put(layoutKey, layoutBuilder.build());							
		return ProtoUtil.createRelationship(layoutKey.toString(), layoutUID);
	}

	/**
	 * Returns the slide builder, or null when import failed, in which case the slide number, e.g.
	 * 12 for ppt/slides/slide12.xml, is added to the removed slides. Only a successful slide gets
	 * notes from presProps and a relationship in doc, so doc's slide list follows the successful
	 * slides in order.
	 */
	private SlideProtos.Slide.Builder importSlide(Long slideKey, DocumentProtos.Document.Builder doc, InputStream is, String partName, String layoutUID, Map presProps) {

		logger.log(Level.FINE,"ImportSlide Method Enter LayoutUID : {0}",layoutUID);		
		SlideProtos.Slide.Builder slideBuilder = null;

		try{
			Node slideNode = XMLNodeUtil.getRootNode(is, true);
			slideBuilder = PPTXImportFactory.getInstance().getSlideImporter().importSlide(partName, slideNode, layoutUID, presProps);
		}catch(Exception e) {
			JSONObject corruptedDatas = (JSONObject)presProps.get("corruptedDatas");
			JSONObject slideCorruptedDatas = corruptedDatas.has("slides") ? corruptedDatas.getJSONObject("slides"):new JSONObject();
			JSONArray removedSlides = slideCorruptedDatas.has("removed") ? slideCorruptedDatas.getJSONArray("removed"):new JSONArray();
			String slideIndex = "-1";
			try {
				String[] splitedString = partName.split("/");
				slideIndex = splitedString[splitedString.length - 1].replace("slide", "").replace(".xml", "");
			}catch(Exception exception) {
				logger.log(Level.SEVERE,"Exception while getting the slide index by using the partName :: partName - {0}, Exception - {1}", new String[] {partName, IOUtil.getExceptionAsString(exception)});
			}
			removedSlides.put(slideIndex);
			slideCorruptedDatas.put("removed", removedSlides);
			corruptedDatas.put("slides",slideCorruptedDatas);
			logger.log(Level.SEVERE, "Exception while importing the slides :: slideKey - {0}, partName - {1}, Exception - {2}", new String[]{slideKey.toString(), partName, IOUtil.getExceptionAsString(e)});			
		}

		if(slideBuilder != null) {			

			if(presProps.get("notes") != null) {
				slideBuilder.setNotes((String)presProps.get("notes"));
			}

			String slideUID = slideBuilder.getData().getId();
			doc.addSlides(ProtoUtil.createRelationship(slideKey.toString(), slideUID));
		
			logger.log(Level.FINE,"ImportSlide Method Exit LayoutUID : {0}, SlideId : {1}",new String[] {layoutUID, String.valueOf(slideKey)});
		}
		return slideBuilder;		
	}

	/**
	 * Counts slide, layout and master parts for the progress total; 10 slides, 11 layouts and 1
	 * master give 22. A type absent from the package counts as zero.
	 */
	private Integer getSlidesCount(Map<String,Set<String>> partTypeMap) throws Exception{

		Set<String> slides = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");//No I18N
		Set<String> layouts = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");//No I18N
		Set<String> masters = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");//No I18N

		int slidesCnt = 0;

		if(slides != null){
			slidesCnt += slides.size();
		}
		if(layouts != null){
			slidesCnt += layouts.size();
		}
		if(masters != null){
			slidesCnt += masters.size();
		}

		return slidesCnt;

	}
	
	/**
	 * Registers every embedded package part with storage before its content is uploaded, keyed by
	 * bare file name; ppt/embeddings/sheet1.xlsx is stored under sheet1.xlsx. Two packages with
	 * the same file name in different folders share one entry, the later id replacing the earlier.
	 */
	private Map<String,String> addChartExcelSheets(UserInfo ownerInfo, String rsrcId, int referrer, Map<String,Set<String>> partTypeMap) throws Exception {

		Map<String,String> sheetIds = new HashMap<String,String>();

		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

		Set<String> sheetNames = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");//No I18N

		if(sheetNames == null){
			return sheetIds;
		}	

		for(String sheetName : sheetNames){
			String fName = new File(sheetName).getName();
			String excelId = store.addXLSXFile(ownerInfo, rsrcId, referrer, fName);
			sheetIds.put(fName, excelId);
		}

		return sheetIds;
	}
	
	/**
	 * Stores chart style parts as file type 5 and colour style parts as file type 6 with storage
	 * ids reserved per part name, then imports every theme override part into a ThemeSupercede
	 * builder keyed by part name. The builder map is put into presProps even when empty, so
	 * addChartRels always finds it.
	 */
	private void addChartStylesAndColors(UserInfo ownerInfo, Long docId, Map<String,Set<String>> partTypeMap, ZipFileWrapper input, Map presProps, DocumentProtos.Document.Builder doc, Map<String,Map<String,RelationshipObject>> allRelsMap, Map<String, String> layoutsUIDMap, Map<String, Long> mediaNameIdMap, Map<String, Map<String,String>> allTagsMap) throws Exception {

		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);

		Set<String> styleNames = partTypeMap.get("http://schemas.microsoft.com/office/2011/relationships/chartStyle");//No I18N

		if(styleNames!= null){
			List<String> styles = new ArrayList<String>(styleNames);
			Map<String,Long> chartStyleIds = store.createChartResources(ownerInfo, docId, 5, styles);
			presProps.put("chartStyleIds", chartStyleIds);
			if(chartStyleIds != null){
				addChartComponents(ownerInfo, docId, 5, chartStyleIds, input, presProps);
			}
		}

		Set<String> colorNames = partTypeMap.get("http://schemas.microsoft.com/office/2011/relationships/chartColorStyle");//No I18N

		if(colorNames!= null){
			List<String> colors = new ArrayList<String>(colorNames);
			Map<String,Long> chartColorIds = store.createChartResources(ownerInfo, docId, 6, colors);
			presProps.put("chartColorIds", chartColorIds);
			if(chartColorIds != null){
				addChartComponents(ownerInfo, docId, 6, chartColorIds, input, presProps);
			}
		}
		
		Set<String> themes = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");//No I18N
		Map<String, ThemeSupercedeProtos.ThemeSupercede.Builder> themeSuperCedeMap = new HashMap<String,ThemeSupercedeProtos.ThemeSupercede.Builder>();
		if(themes!= null) {
			for(String theme : themes) {
				// Loads the override's rels into presProps before the theme importer reads the
				// part; a failed override is logged and left out of the map.
				getSlideRels(ownerInfo, docId, doc, input, theme, allRelsMap, layoutsUIDMap, mediaNameIdMap, allTagsMap, presProps);
				InputStream is = null;
				try {
					is = input.getInputStream(input.getEntry(theme));
					Node themeOverrideNode = XMLNodeUtil.getRootNode(is, true);
					ThemeSupercedeProtos.ThemeSupercede.Builder themeBuilder = PPTXImportFactory.getInstance().getThemeImporter().importThemeSupercede(themeOverrideNode, presProps);
					themeSuperCedeMap.put(theme, themeBuilder);										
				}catch(Exception exp) {
					logger.log(Level.SEVERE,"Exception occured while adding the chart styles.ThemeName = {0} , Exception = {1} ",new String[]{theme,IOUtil.getExceptionAsString(exp)});
				}finally {
					if(is != null) {
						is.close();
					}
				}
			}			
		}
		presProps.put("themeSuperCedes",themeSuperCedeMap);
	}
	
	/**
	 * Raises the shared slideIndex by one per call, so masters, layouts and slides share a single
	 * progress counter, and sends index+1 with slidesCount; the first call moves -1 to 0 and
	 * reports index 1. The Hashtable puts sit outside the try and Hashtable rejects null values,
	 * so a null rsrcId throws here, while storage errors are only logged.
	 */
	private void sendImportMessage(UserInfo ownerInfo, String module, String subModule, Map presProps){

		String creatorId = ownerInfo.getCreatorId();
		String rsrcId = (String)presProps.get("rsrcId");
		int referrer = (int)presProps.get("referrer");
		int index = ((Integer)presProps.get("slideIndex")) + 1;
		presProps.put("slideIndex", index);
		int count = ((Integer)presProps.get("slidesCount")).intValue();

		Hashtable table = new Hashtable();
		table.put("module", module);
		table.put("sub_module", subModule);

		if(count != -1) table.put("count", count);
		if(index != -1) table.put("index", index+1);

		table.put("rsrcId", rsrcId);
		table.put("referrer", referrer);

		try{
			ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
			ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
			store.sendImportMessage(creatorId, table);
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while sending the import message :: {0}",new String[]{IOUtil.getExceptionAsString(e)});
		}
	}
	
	/**
	 * Runs on the executor started in parsePresentationParts and bounds the workbook upload: it
	 * runs an ExcelUploader on a further single-thread pool and waits up to EXCEL_UPLOAD_TIMEOUT
	 * minutes for it.
	 */
	class ExcelUploadInitiater implements Callable<Boolean> {
		UserInfo ownerInfo = null;
		Long docId = null;
		int referrer = -1;
		Map<String, String> excelIdMap = null;
		Map<String, InputStream> input = null;


		public ExcelUploadInitiater(UserInfo ownerInfo, Long docId, int referrer, Map<String, String> excelIdMap, Map<String,InputStream> input) {
			super();
			this.ownerInfo = ownerInfo;
			this.docId = docId;
			this.excelIdMap = excelIdMap;
			this.input = input;
			this.referrer = referrer;
		}

		/**
		 * shutdown lets the submitted upload finish; if the pool has not terminated within the
		 * timeout, shutdownNow interrupts it, which stops the upload only if the running storage
		 * calls respond to interruption.
		 */
		public void executeJobWithTimeOut(long docId, Callable task, Long timeout, TimeUnit timeUnit){		
			ExecutorService pool = Executors.newSingleThreadExecutor();  
			pool.submit(task);
			logger.log(Level.INFO,"The Excel upload has been submitted in the new thread withtimeout. DocId = {0} , Timeout = {1}",new String[] {String.valueOf(docId) , String.valueOf(timeout)});				
			pool.shutdown();
			try {
				if(!pool.awaitTermination(timeout, timeUnit)) {
					pool.shutdownNow(); 
					logger.log(Level.INFO,"The Excel upload has been Terminated  in the new thread after the timout. DocId = {0} , Timeout = {1}",new String[] {String.valueOf(docId) , String.valueOf(timeout)});				
				}
			} catch (InterruptedException ie) {
				logger.log(Level.SEVERE,"InterruptedException has occurred while uploading excel files. DocId = {0} ",new String[] { String.valueOf(docId) });
				// Restores the interrupt flag that catching InterruptedException cleared.
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public Boolean call() throws Exception {			
			Callable<Boolean> excelTask = new ExcelUploader(ownerInfo, docId, referrer, excelIdMap, input);
			// 5 is the fallback passed to Configuration.getLong; the value is taken as minutes
			// below.
			Long timeOut = Configuration.getLong("EXCEL_UPLOAD_TIMEOUT", 5L);
			executeJobWithTimeOut(docId, excelTask, timeOut, TimeUnit.MINUTES);
			return Boolean.TRUE;
		}		
	}
	
	class ExcelUploader implements Callable<Boolean> {
		UserInfo ownerInfo = null;
		Long docId = null;
		int referrer = -1;
		Map<String, String> excelIdMap = null;
		Map<String, InputStream> input = null;

		public ExcelUploader(UserInfo ownerInfo, Long docId, int referrer, Map<String, String> excelIdMap, Map<String,InputStream> input) {
			super();
			this.ownerInfo = ownerInfo;
			this.docId = docId;
			this.excelIdMap = excelIdMap;
			this.input = input;
			this.referrer = referrer;
		}

		@Override
		public Boolean call() throws Exception{

			ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
			ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
			
			long start = System.currentTimeMillis();
			
			int size = excelIdMap.size();
			logger.log(Level.INFO,"Excel upload started in the new thread with timeout. DocID : {0} ,TotalExcelFiles = {1}",new String[] {String.valueOf(docId) , String.valueOf(size)});				
			
			// excelIdMap is a HashMap, so files are uploaded in no particular order.
			for(String fileName : excelIdMap.keySet()){
				try{
					String key = "ppt/embeddings/"+fileName;
					InputStream is = input.get(key);

					if(is != null){
						String rsrcId = excelIdMap.get(fileName);
						store.updateXLSXFile(ownerInfo, docId, rsrcId, referrer, is);
					}else{
						logger.log(Level.SEVERE,"No excel file for {0}",new String[]{fileName});
						// stop uploading once an excel file is missing
						break;
					}
				}catch(Exception e){
					logger.log(Level.SEVERE,"Exception while uploading excel file {0} is {1}",new String[]{fileName,IOUtil.getExceptionAsString(e)});
				}
			}
			
			long end = System.currentTimeMillis();
			long timeTaken = end-start;
			logger.log(Level.INFO,"Excel upload finished. Timetaken = {0}ms , DocID = {1} , TotalExcelFiles = {2}",new String[] {String.valueOf(timeTaken) , String.valueOf(docId) , String.valueOf(size)});
			
			return Boolean.TRUE;
		}		
	}
	
	/**
	 * Opens a zip stream per reserved part and writes them all to storage as xml files of the
	 * given type. For chart style files the stored copies are then read back, parsed by
	 * PPTXChartStyleImporter and collected under chartStyles by part name; a part that storage
	 * cannot return is logged and skipped.
	 */
	private void addChartComponents(UserInfo ownerInfo, Long docId, int fileType, Map<String,Long> fileIds, ZipFileWrapper input, Map presProps) throws Exception {

		logger.log(Level.FINE,"Enter addChartComponents OwnerId : {0}, DocId : {1}, FileType : {2}",new String[]{ownerInfo.getResourceSpace(),String.valueOf(docId),String.valueOf(fileType)});
		
		String fileTypeStr = String.valueOf(fileType);
		
		Map<String,InputStream> chartComponentsStream = new HashMap<String,InputStream>();
		Set<String> fileKeysets = fileIds.keySet();
		
		for(String fileKey : fileKeysets) {
			chartComponentsStream.put(fileKey, input.getInputStream(input.getEntry(fileKey)));
		}
		
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
		store.writeAtomicFiles(ownerInfo, fileTypeStr, "xml", fileIds, chartComponentsStream, docId);//No I18N
		
		// 5 is the chart style file type
		if(fileType == 5) {

			Map<String,ChartStyleProtos.ChartStyle> chartStyles = new HashMap<String,ChartStyleProtos.ChartStyle>();
			PPTXChartStyleImporter chartStyleImp = new PPTXChartStyleImporter();
			
			for(String fileName : fileIds.keySet()){
				Long fileId = fileIds.get(fileName);
				InputStream is = store.getChartStyleAndColor(ownerInfo, docId, fileId, fileType);
				if(is==null) {
					logger.log(Level.SEVERE,"No file available for fileName {0} and fileId {1}",new String[]{fileName,fileId.toString()});
					continue;
				}
				
				Node styleNode = XMLNodeUtil.getRootNode(is, true);		
				
				ChartStyleProtos.ChartStyle.Builder chartStyle = chartStyleImp.getChartStyeBuilder(styleNode, presProps);
				
				chartStyles.put(fileName, chartStyle.build());
			}		
			presProps.put("chartStyles", chartStyles);	
		}
		logger.log(Level.INFO,"Exit addChartComponents OwnerId : {0}, DocId : {1}, FileType : {2}",new String[]{ownerInfo.getResourceSpace(),String.valueOf(docId),String.valueOf(fileType)});
	}
	
	/**
	 * Parses every chart part once before any slide: image ids are resolved first, then each chart
	 * becomes a ChartProtos message in slideCharts and a list of JFreeChart objects in
	 * slideJFreeCharts, both keyed by chart file name. chartName is set in presProps for the
	 * importers and removed in the finally, so it never carries over to the next chart.
	 */
	private void addCharts(Map<String,Set<String>> partTypeMap, ZipFileWrapper input, Map<String, Map<String,RelationshipObject>> allRelsMap, Map presProps) throws Exception {

		Set<String> chartNames = partTypeMap.get("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");//No I18N
		if(chartNames== null) {
			return;
		}
		
		logger.log(Level.FINE,"Enter addCharts method ChartNamesSize : {0}",chartNames.size());
		
		Map<String, Long> mediaNameIdMap = (Map<String,Long>)presProps.get("mediaNameIdMap");
		Map<String, Map<String,Long>> chartImagesMap = addImagesForCharts(chartNames, allRelsMap, mediaNameIdMap);
		presProps.put("chartImagesMap", chartImagesMap);
		
		for(String chartName : chartNames) {

			Map<String, ChartProtos.Chart> slideCharts = (Map<String, ChartProtos.Chart>)presProps.get("slideCharts");
			Map<String, List<JFreeChart>> slideJFreeCharts = (Map<String, List<JFreeChart>>)presProps.get("slideJFreeCharts");
			if(input.getEntry(chartName) == null) {
				logger.log(Level.INFO,"Chart not available for {0}",new String[]{chartName});
				continue;
			}
			InputStream is = null;
			try {
				is = input.getInputStream(input.getEntry(chartName));
				String chartFileName = new File(chartName).getName();
				presProps.put("chartName",chartFileName);
				
				Node chartPartNode = XMLNodeUtil.getRootNode(is);							

				try {
					ChartProtos.Chart.Builder chart = PPTXImportFactory.getInstance().getChartImporter().getChart(chartPartNode, presProps);
					slideCharts.put(chartFileName, chart.build());
				}catch(Exception e) {
					logger.log(Level.INFO,"Exception: {0} ", IOUtil.getExceptionAsString(e));						
					// A null value marks a chart that failed to parse; the picture conversion
					// below still runs for it.
					slideCharts.put(chartFileName, null);
				}		

				logger.log(Level.INFO,"Parsed chart file {0}",new String[]{chartName});

				List<JFreeChart> jFreeCharts = PPTXImportFactory.getInstance().getChartAsPictureConvertor().getChart(chartPartNode, presProps);
				slideJFreeCharts.put(chartFileName, jFreeCharts);

			}catch(Exception e) {
				logger.log(Level.SEVERE,"Error while reading the chart file {0} is {1}",new String[]{chartName, IOUtil.getExceptionAsString(e)});
			}finally {	
				presProps.remove("chartName");
				if(is != null) {
					try {
						is.close();
					} catch (IOException e) {
						logger.log(Level.SEVERE,"Exception occured while closing the chart stream. Chartname = {0} , Exception = {1}",new String[]{chartName,IOUtil.getExceptionAsString(e)});
					}
				}
			}
		}
		logger.log(Level.INFO,"Exit addCharts method ChartNamesSize : {0}",chartNames.size());
	}
	
	/**
	 * Builds chart file name to (r:id to media id) for each chart with a rels part, trying each
	 * image target as stored and then with '..' replaced by 'ppt'; charts without rels get no
	 * entry.
	 */
	private Map<String,Map<String,Long>> addImagesForCharts(Set<String> chartNames, Map<String,Map<String,RelationshipObject>> allRelsMap, Map<String,Long> mediaNameIdMap) {
		
		Map<String,Map<String,Long>> chartImagesMap = new HashMap<String,Map<String,Long>>();
		
		for(String chartName : chartNames) {
			
			String chartRelsPath = getRelsPath(chartName);
			Map<String, RelationshipObject> chartRels = allRelsMap.get(chartRelsPath);
			
			if(chartRels == null){
				continue;
			}
			
			Map<String,Long> imagesMap = new HashMap<String,Long>();
			for(Map.Entry<String,RelationshipObject> chartRel : chartRels.entrySet()) {			

				String id = chartRel.getKey();
				RelationshipObject rel = chartRel.getValue();
				String type = rel.getType();
				String target = rel.getTarget();			

				switch(type) {

				case "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image": //No I18N
					Long imageId = mediaNameIdMap.get(target);

					if(imageId != null) {
						imagesMap.put(id, imageId);
						break;
					}

					String absTarget = target.replace("..", "ppt");
					imageId = mediaNameIdMap.get(absTarget);

					if(imageId != null) {
						imagesMap.put(id, imageId);
						break;
					}

					logger.log(Level.INFO,"No image for this chart rels {0} ",new String[]{target});
					break;

				default:
					break;
				}			
			}		
			chartImagesMap.put(new File(chartName).getName(), imagesMap);
		}
		return chartImagesMap;
	}
	
	/**
	 * Returns without adding anything when storage gives null for the document's media.
	 */
	private void addMediaProperties(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder doc) throws Exception{
		
		ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
		ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
		
		Collection<MediaFilesInfo> infos = store.getAllMediaInfo(ownerInfo, docId);
		
		if(infos == null){
			return;
		}
		
		for(MediaFilesInfo info : infos){
			MediaPropertiesProtos.MediaProperties.Builder mediaProp = getMediaProperties(info);
			doc.addMediaProps(mediaProp);
		}
	}
	
	/**
	 * Copies key and name from the storage record; only audio and video records also get a format,
	 * looked up by lower-cased extension in PPTXConstants, and any other file type returns with
	 * key and name only.
	 */
	private MediaPropertiesProtos.MediaProperties.Builder getMediaProperties(MediaFilesInfo mediaInfo) {
		
		MediaPropertiesProtos.MediaProperties.Builder mediaProps = MediaPropertiesProtos.MediaProperties.newBuilder();
		mediaProps.setKey((mediaInfo.get("MEDIA_FILE_ID")).toString());
		mediaProps.setName(mediaInfo.get("MEDIA_FILE_NAME").toString());
		
		String extn = mediaInfo.get("FILE_EXTN").toString().toLowerCase();
		String fileType = (String)mediaInfo.get("FILE_TYPE");
		
		// FILE_TYPE is held as a string, so it is compared with the string form of each
		// MediaFileType code.
		if(fileType.equals(String.valueOf(MediaFileType.AUDIO.getMediaFileType()))) {
			mediaProps.setFormat(MediaPropertiesProtos.MediaProperties.MediaFormat.AUDIO);
			MediaPropertiesProtos.MediaProperties.AudioMedia.Builder audio = MediaPropertiesProtos.MediaProperties.AudioMedia.newBuilder();
			audio.setFormat(PPTXConstants.audioEnums.get(extn));
			mediaProps.setAudio(audio);
		}else if(fileType.equals(String.valueOf(MediaFileType.VIDEO.getMediaFileType()))) {
			mediaProps.setFormat(MediaPropertiesProtos.MediaProperties.MediaFormat.VIDEO);
			MediaPropertiesProtos.MediaProperties.VideoMedia.Builder video = MediaPropertiesProtos.MediaProperties.VideoMedia.newBuilder();
			video.setFormat(PPTXConstants.videoEnums.get(extn));
			mediaProps.setVideo(video);
		}
		
		return mediaProps;
	}
}
