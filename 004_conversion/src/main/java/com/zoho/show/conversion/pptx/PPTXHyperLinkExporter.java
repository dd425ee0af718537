package com.zoho.show.conversion.pptx;

import com.zoho.common.EmailProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.pptx.util.RelationshipObject;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes hyperlink elements into a slide's XML and registers the matching relationship entries.
 * Relationship ids come from the running "slideRelId" counter in presProps.
 */
public class PPTXHyperLinkExporter {
  public Logger logger = Logger.getLogger(PPTXHyperLinkExporter.class.getName());
  
  public PPTXHyperLinkExporter() {
  }
  
  
  /**
   * Exports hyperlink object to powerpoint file (pptx)
   * @param doc
   * @param parentNode
   * @param link HyperLink Object
   * @param presProps
   * @throws Exception
   */
   public RelationshipObject exportHyperLink(Document doc, 
                                   Node parentNode, 
                                    HyperLinkProtos.HyperLink link, 
                                    Map presProps) throws Exception {
      // Delegates with the "a:hlinkClick" tag name. SLIDE and CUSTOM links set the same name,
      // while LINK and EMAIL keep the tag name the caller passes.
      return exportHyperLink(doc,parentNode,link,"a:hlinkClick",presProps);
  }
  
  /**
   * Export hyperlink with given tag name.
   * @param doc document object
   * @param parentNode Parent node
   * @param link Hyperlink object.
   * @param tagName 'a' tag name used for hyper link.
   * @param presProps map for presentation properties.
   * @return returns RelationshipObject.
   */
   public RelationshipObject exportHyperLink(Document doc, Node parentNode, HyperLinkProtos.HyperLink link, String tagName,  Map presProps)  {
      HyperLinkProtos.HyperLink.LinkType type = null;
      Map<String,String> attribs = new HashMap<String,String>();
      String toolTip = null;
      if(link.hasTooltip()) {
         toolTip = link.getTooltip();
        attribs.put("tooltip", toolTip);
      }

      RelationshipObject r = null;
      try {
      type = link.getType();
      String relId = "";
      // NONE returns null before any element is written.
      if(type == HyperLinkProtos.HyperLink.LinkType.NONE) {
        return r;
      }
      else if(type == HyperLinkProtos.HyperLink.LinkType.LINK) {
        if(link.hasLink()) {
           r = addUrlLink(doc,parentNode,link.getLink(), presProps);
        }
      }
      else if(type == HyperLinkProtos.HyperLink.LinkType.EMAIL) {
        if(link.hasEmail()) {
           r = addEmailLink(doc,parentNode,link.getEmail(),presProps);
        }
      }
      else if(type == HyperLinkProtos.HyperLink.LinkType.SLIDE) {
        if(link.hasSlide()) {
          // Slide and custom-show jumps are expressed through the "action" attribute, so they are
          // always written as a:hlinkClick.
          tagName = "a:hlinkClick";
          r = addSlideLink(doc, parentNode, link.getSlide(), attribs,presProps);
        }
        else {
          // A SLIDE link without slide data is written as a media action with no relationship.
          String action = "ppaction://media";
          attribs.put("action", action);
        }
      }
      else if(type == HyperLinkProtos.HyperLink.LinkType.CUSTOM) {
        if(link.hasCustom()) {
          tagName = "a:hlinkClick";
          r = addCustomSlideShowLink(doc, parentNode, link.getCustom(), attribs, presProps);
        }
      }
      if(link.hasOpentype()) {
        link.getOpentype();
      }     
      
      if(r != null) {
          relId = r.getId();
      }
      // r:id is always written. It is empty when no relationship was created, as for dynamic
      // jumps, custom shows and media actions.
      attribs.put("r:id", relId);
      
      XMLNodeUtil.addChildNode(doc, parentNode, tagName, attribs);
      }
      catch(Exception e) {
          // Exceptions are logged and not rethrown. The returned relationship is whatever was
          // built before the failure.
          logger.log(Level.INFO,"Exception while exporting hyperlink : {0} ",new String[]{IOUtil.getExceptionAsString(e)});
      }

      return r;
  }
  
  /**
   * Adds url link as part of hyperlink export.
   * @param doc
   * @param parentNode
   * @param url
   * @param presProps
   * @throws Exception
   */
  private RelationshipObject addUrlLink(Document doc, Node parentNode, String url, Map presProps) throws Exception {
	  // "slideRelId" must already hold an Integer, or unboxing fails. The counter is incremented
	  // before use and written back, so a stored 3 yields relationship id 4 and leaves 4 for the
	  // next link.
	  int id = (Integer) presProps.get("slideRelId");
      id++;
      presProps.put("slideRelId", new Integer(id));
      return PPTXUtil.addRelationship(id,"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink",url,"External");
  }
  
  /**
   * Add email link as part of hyperlink export.
   * @param doc
   * @param parentNode
   * @param email
   * @param presProps
   * @throws Exception
   */
  private RelationshipObject addEmailLink(Document doc, Node parentNode, EmailProtos.Email email, Map presProps) throws Exception {
    StringBuilder buff = new StringBuilder("mailto:");
    String address = email.getAddress();
    buff.append(address);
    if(email.hasSubject()) {
      String subject = email.getSubject();
      buff.append("?subject=");
      // Only spaces are percent-encoded, so "Q1 report" becomes "Q1%20report". Other characters
      // and the address are appended as they are.
      subject=subject.replaceAll(" ","%20");
      buff.append(subject);
    }
    int id = (Integer) presProps.get("slideRelId");
    id++;
    presProps.put("slideRelId", new Integer(id));
    return PPTXUtil.addRelationship(id,"http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", buff.toString(),"External");
  }
  
  /**
   * Adds relationship to another slide as part of hyperlink export.
   * @param doc document
   * @param parentNode parent node
   * @param slide slide
   * @param attribs attribute map
   * @param presProps property map
   * @throws Exception
   */
  private RelationshipObject addSlideLink(Document doc, Node parentNode, HyperLinkProtos.HyperLink.LinkSlide slide, Map<String,String> attribs, Map presProps) throws Exception {
	  RelationshipObject r = null;
    HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType slideType = slide.getType();
    if(slideType == HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType.FIXED) {
      if(slide.hasFixed()) {
        String slideUID = slide.getFixed();
        // The slide UID must be present in "slideUIDNameMap". Otherwise the relationship target is
        // null.
        Map<String,String> slideUIDNameMap = (Map)presProps.get("slideUIDNameMap");
        String slideName = slideUIDNameMap.get(slideUID);
        
        int id = (Integer) presProps.get("slideRelId");
        id++;
        presProps.put("slideRelId", new Integer(id));
        // A fixed-slide jump needs both the slide relationship and the hlinksldjump action.
        r =  PPTXUtil.addRelationship(id, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",slideName);
        String action = "ppaction://hlinksldjump";
        attribs.put("action", action);

        
      }
    }
    else if(slideType == HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType.DYNAMIC) {
      if(slide.hasDynamic()) {
        HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType dynSlideType = slide.getDynamic();
        String dynSlide = PPTXConstants.getDynSlideStr(dynSlideType);
        // Dynamic jumps such as next or previous carry the target in the action string only, so r
        // stays null and no relationship id is consumed.
        String action = "ppaction://hlinkshowjump?jump=";
        action+=dynSlide;
        attribs.put("action", action); 
      }
    }
    return r;
  }
  
  /**
   * Adds custom slide poiner as part of hyperlink export.
   * @param doc document
   * @param parentNode parent node
   * @param custShow custom show
   * @param attribs
   * @param presProps
   * @throws Exception
   */
  private RelationshipObject addCustomSlideShowLink(Document doc, Node parentNode, HyperLinkProtos.HyperLink.CustomShowLink custShow, Map<String,String> attribs, Map presProps) throws Exception {
	    RelationshipObject r = null;
    Map<String, Integer> customShowMap = (Map)presProps.get("customShowMap");
    int id = customShowMap.get(custShow.getId());
    String action = "ppaction://customshow?id=";
    action+=id;
    // "&return=true" is appended only when return is both present and true.
    if(custShow.hasReturn() && (custShow.getReturn()==true)) {
      action +="&return=true";
    }
    attribs.put("action", action);
    
    return r;
  }
}
