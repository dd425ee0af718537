/*
 * Reads the p:presentation part of a PPTX file into a Show document builder. importMainPresProps
 * walks the root's children. sldSz becomes the slide page setup, and its pixel width and height
 * are also stored in presProps. Each lvlNpPr under defaultTextStyle becomes a default paragraph
 * style. custShowLst becomes custom shows whose slides are resolved through slideNameRelsMap and
 * slideNameUIDMap taken from presProps; each show's pptx id is recorded in customShowMap. Those
 * three maps must already be in presProps when a custom show list is met. Sizes are converted from
 * EMU to 96-dpi pixels.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.common.PageSetupProtos;
import com.zoho.common.PageSizeProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXMainPresImporter {

  public Logger logger = Logger.getLogger(PPTXMainPresImporter.class.getName());

  /**
   * These XPath strings are relative to the presentation node and select custom shows, their name
   * and id attributes, and their slide relationship ids.
   */
  String showListPath="p:custShowLst/*[name()='p:custShow']";

  String namePath = "@name";
  String idPath = "@id";
  String showSlidesPath = "p:sldLst/p:sld/@r:id";

  XPath xpath = null;
  XPathExpression showListExpr=null;
  XPathExpression nameExpr=null;
  XPathExpression showSlidesExpr = null;
  XPathExpression idExpr = null;

  /**
   * The expressions are compiled once per instance. A failure is caught, and the fields not yet
   * compiled stay null.
   */
  public PPTXMainPresImporter() {
    try {
      xpath = XMLNodeUtil.getXPath();
      showListExpr = xpath.compile(showListPath);
      nameExpr = xpath.compile(namePath);
      idExpr = xpath.compile(idPath);
      showSlidesExpr = xpath.compile(showSlidesPath);
    } catch (Exception e){}
  }

  public void importMainPresProps(DocumentProtos.Document.Builder doc, Node presentationNode, Map presProps) throws Exception {
      populatePresentationAttribs(presentationNode);
      NodeList chNodes = presentationNode.getChildNodes();
      int len = chNodes.getLength();
      for (int j=0;j<len;j++)
      {
          Node chNode = chNodes.item(j);
          String nodeName = chNode.getLocalName();
          // Width and height are stored in presProps in 96-dpi pixels, so later importers can read
          // the slide size without the proto.
          if(nodeName.equals("sldSz")) {
              PageSetupProtos.PageSetup.Builder pgSetUp = getPageSetUp(chNode);
              presProps.put("slideWidth", pgSetUp.getSize().getWidth());
              presProps.put("slideHeight", pgSetUp.getSize().getHeight());
              doc.setSlideSetup(pgSetUp);//No I18N
          }
          if (nodeName.equals("notesSz")) {
              // notesSz is parsed, but the returned setup is not kept, so the notes size does not
              // reach the document.
              getPageSetUp(chNode);
          } else if (nodeName.equals("defaultTextStyle")) {
              populateDefaultTextStyle(doc, chNode, presProps);
          } else if (nodeName.equals("custShowLst")) {
              populateCustomShowList(chNode,doc,presProps);
          }
      }
      int defTxStylCount = doc.getDefTextStylesCount();
      // When the file has no usable lvlNpPr entries, the shared presentation styles from
      // ConversionBuildUtil are used, so the document always ends up with default text styles.
      if(defTxStylCount <= 0) {
          doc.addAllDefTextStyles(ConversionBuildUtil.presStylesList);
      }
  }

  /**
   * Function reads presentation's attributes; the parsed values are not stored
   * 
   */
  private void populatePresentationAttribs(Node presNode) {
      NamedNodeMap map = presNode.getAttributes();
      if (map != null) {
          int len = map.getLength();
          for (int j=0;j<len;j++) {
              Node attrNode = map.item(j);
              String name = attrNode.getLocalName();
              String value = attrNode.getNodeValue();
              boolean compress;
              String conform;
              boolean compatible;
              boolean embed;
              boolean rtl;
              // The parsed values only live in local variables. The numeric cases still parse, so
              // a malformed bookmarkIdSeed, firstSlideNum or serverZoom throws
              // NumberFormatException out of importMainPresProps. Flags count as true only for "1"
              // or "true".
              switch (name) {
              case "autoCompressPict":   
                  compress = (value.equals("1") || value.equals("true")); //No I18N
                  break;
              case "bookmarkIdSeed":
                  Long.parseLong(value);
                  break;
              case "compatMode":
                  compatible = (value.equals("1") || value.equals("true")); //No I18N
                  break;
              case "conformance":
                  conform = value;
                  break;
              case "embedTrueTypeFonts":
                  embed = (value.equals("1") || value.equals("true")); //No I18N
                  break;
              case "firstSlideNum":
                  Integer.parseInt(value);
                  break;
              case "removePersonalInfoOnSave":
                  boolean remove = (value.equals("1") || value.equals("true")); //No I18N
                  break;
              case "rtl":
                  rtl = (value.equals("1") || value.equals("true")); //No I18N
                  break;
              case "saveSubsetFonts":
                  boolean save = (value.equals("1") || value.equals("true")); //No I18N
                  break;
              case "serverZoom":
                  Float.parseFloat(value);
                  break;
              case "showSpecialPlsOnTitleSld":
                  boolean show = (value.equals("1") || value.equals("true")); //No I18N
                  break;
              case "strictFirstAndLastChars":
                  boolean strict = (value.equals("1") || value.equals("true")); //No I18N
                  break;
              }
          }
      }
  }

  /**
   * pptx doesn't have orientation concept. It just takes width and height. so, orientation is figured out by width and height.
   * Sizes are converted from EMU (914400 per inch) to 96 dpi pixels.
   * 
   * @param sldSzNode
   * @throws Exception
   */
  private PageSetupProtos.PageSetup.Builder getPageSetUp(Node sldSzNode) throws Exception {
      PageSetupProtos.PageSetup.Builder pgSetUp = PageSetupProtos.PageSetup.newBuilder();
      NamedNodeMap map = sldSzNode.getAttributes();
      PageSizeProtos.PageSize.Builder pgSize = PageSizeProtos.PageSize.newBuilder();
      // The defaults are LANDSCAPE and CUSTOM, and they hold whenever the node lacks a type or the
      // sizes do not make it portrait.
      pgSetUp.setOrient(PageSetupProtos.PageSetup.PageOrientation.LANDSCAPE);
      pgSetUp.setScreenType(PageSetupProtos.PageSetup.ScreenType.CUSTOM);
      if(map != null) {
          float w = 0;
          float h = 0;
          int len = map.getLength();
          for(int j=0;j<len;j++) {
              Node attrNode = map.item(j);
              String name = attrNode.getLocalName();
              String value = attrNode.getNodeValue();
              if(name.equals("type")) { //No I18N
                  // The type attribute overrides the CUSTOM default through the constant mapping.
                  pgSetUp.setScreenType(PPTXConstants.getScreenType(value));//No I18N
              } else if(name.equals("cx")) { //No I18N
                  Float width = Float.parseFloat(value);//No I18N
                  // Converts EMU to pixels: with the 914400-per-inch factor, cx 9144000 gives
                  // 9144000*96/914400 = 960.
                  w = ((width * 96)/PPTXConstants.COORDINATE_FACTOR);
              } else if(name.equals("cy")) { //No I18N
                  Float height = Float.parseFloat(value);//No I18N
                  h = ((height * 96)/PPTXConstants.COORDINATE_FACTOR);
              }
          }
          // Only a strictly taller size becomes PORTRAIT. A square slide stays LANDSCAPE, and cx
          // 6858000 with cy 9144000 gives 720 by 960, which is portrait.
          if(w<h) {
              pgSetUp.setOrient(PageSetupProtos.PageSetup.PageOrientation.PORTRAIT);
          }
          // A missing cx or cy leaves that dimension at 0.
          pgSize.setWidth(w);
          pgSize.setHeight(h);
          pgSetUp.setSize(pgSize);
      }
      return pgSetUp;
  }

  /**
   * Default text style of pptx is not directly used. Each level is processed and added to the document's default text styles.
   * 
   * @param defTextStyleNode
   * @throws Exception 
   */
  private void populateDefaultTextStyle(DocumentProtos.Document.Builder doc, Node defTextStyleNode, Map presProps) throws Exception {
      NodeList chNodes = defTextStyleNode.getChildNodes();
      int len = chNodes.getLength();
      for(int j=0;j<len;j++) {
          Node chNode = chNodes.item(j);
          String nodeName = chNode.getLocalName();
          // The suffix test is case sensitive, so "defPPr" (capital P) is skipped and only level
          // elements such as "lvl3pPr" pass.
          if(nodeName.endsWith("pPr")) {
              // For "lvl3pPr", character 3 is '3', so the level is 3. This reads only one digit.
              int level = nodeName.charAt(3) - '0';//No I18N
              ParaStyleProtos.ParaStyle.Builder paraStyle = PPTXImportFactory.getInstance().getParagraphImporter().getParagraphProps(defTextStyleNode, chNode, presProps);
              paraStyle.setLevel(level);
              // The default is added before the style is stored, so every stored style that has
              // default run properties also has a size.
              addPortionSizeIfNotExist(paraStyle);
              doc.addDefTextStyles(paraStyle);
          }
      }
  }

  /**
   * Gives a style's default run properties a size of 18 when they have none. Styles without
   * default run properties are left unchanged.
   */
  private void addPortionSizeIfNotExist(ParaStyleProtos.ParaStyle.Builder paraStyle) {
      if(paraStyle.hasDefPrProps()) {
          // A proto builder works on a copy, so the changed props must be set back on paraStyle.
          PortionPropsProtos.PortionProps.Builder props = paraStyle.getDefPrProps().toBuilder();
          if(!props.hasSize()) {
              props.setSize(18);
              paraStyle.setDefPrProps(props);
          }
      }
  }

  /**
   * Called for getting customshow lists from pptx
   * 
   * @param customShowNode
   * @param doc
   * @param presProps
   * @throws Exception
   */
  private void populateCustomShowList(Node customShowNode, DocumentProtos.Document.Builder doc, Map presProps) throws Exception {
      NodeList chNodes = customShowNode.getChildNodes();
      int len = chNodes.getLength();
      for(int j=0;j<len;j++) {
          Node chNode = chNodes.item(j);
          String nodeName = chNode.getLocalName();
          if(nodeName.equals("custShow")) {//No I18N
              NamedNodeMap cShowAttrMap = chNode.getAttributes();

              // Name and id are read by attribute name. The id stays a string until
              // populateCustomSlideIdList parses it as the customShowMap key.
              Node nameNode = cShowAttrMap.getNamedItem("name");//No I18N
              String showName = nameNode.getNodeValue();
              Node idNode = cShowAttrMap.getNamedItem("id");//No I18N
              String idValue = idNode.getNodeValue();

              String[] slides = new String[0];

              NodeList nodes = chNode.getChildNodes();
              for(int k=0; k<nodes.getLength(); k++){
                  Node node = nodes.item(k);
                  String _nodeName = node.getLocalName();
                  // A show is built only when a sldLst child is found, so a custShow without one
                  // adds nothing to the document.
                  if(_nodeName.equals("sldLst")) {  //No I18N
                      populateCustomSlideIdList(node,doc, showName, idValue, presProps);
                  }
              }
          }
      }
  }

  /**
   * Called to store customshow idList.
   * 
   * @param chNodes
   * @param doc
   * @param showName
   * @param idValue
   * @param presProps
   * @throws Exception 
   */
  private void populateCustomSlideIdList(Node chNodes, DocumentProtos.Document.Builder doc,
      String showName, String idValue, Map presProps) throws Exception {
      NodeList nodes = chNodes.getChildNodes();
      DocumentProtos.Document.CustomShow.Builder show = DocumentProtos.Document.CustomShow.newBuilder();
      show.setName(showName);
      // Each imported show gets a new random UUID as its id. The pptx numeric id is kept only as
      // the customShowMap key that maps to this UUID.
      String showUID = UUID.randomUUID().toString();
      show.setId(showUID);
      Map<String, String> slideNameRelsMap = (Map<String, String>)presProps.get("slideNameRelsMap");
      Map<String, String> slideNameUIDMap = (Map<String, String>)presProps.get("slideNameUIDMap");
      List<String> slidesUIDList = new ArrayList();
      for(int j=0; j<nodes.getLength(); j++){
          Node node = nodes.item(j);
          String nodeName = node.getLocalName();
          if(nodeName.equals("sld")) {
              NamedNodeMap map = node.getAttributes();
              Node attrNode = map.getNamedItem("r:id"); //No I18N
              String relId = attrNode.getNodeValue();
              // This is a two-step lookup: the relationship id gives the slide part name through
              // slideNameRelsMap, and that name gives the slide UID through slideNameUIDMap.
              String slideName = slideNameRelsMap.get(relId);
              String slideUID = slideNameUIDMap.get(slideName);
              show.addSlides(slideUID);
          }
      }
      // The show is added even when its sldLst has no sld entries, giving a custom show with no
      // slides.
      doc.addCustomShow(show);
      Map<Integer, String> customShowMap = (Map<Integer, String>)presProps.get("customShowMap");
      // The id attribute is parsed as an int, so id "2" maps key 2 to this show's UUID. A
      // non-numeric id throws NumberFormatException after the show has already been added.
      customShowMap.put(Integer.parseInt(idValue), showUID);
  }
}
