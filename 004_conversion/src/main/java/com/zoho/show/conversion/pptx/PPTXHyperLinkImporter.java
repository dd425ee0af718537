/*
 * Converts a PPTX hyperlink click element into a HyperLink protobuf builder. getHyperLinkProp
 * walks the element's attributes. A non-empty action with an r:id goes to populateLinkAction for
 * slide jumps and custom shows. An id without an action goes to populateURLProps, which resolves
 * the relationship target to a web link or to a mailto link through populateEmailInfo. All lookups
 * read the "slideLinksMap", "slideNameUIDMap" and "customShowMap" entries of presProps, which must
 * be filled before a call.
 */
package com.zoho.show.conversion.pptx;

import com.zoho.common.EmailProtos.Email;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.HyperLinkProtos.HyperLink;
import com.zoho.shapes.HyperLinkProtos.HyperLink.CustomShowLink;
import com.zoho.shapes.HyperLinkProtos.HyperLink.LinkSlide;
import com.zoho.shapes.HyperLinkProtos.HyperLink.LinkType;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PPTXHyperLinkImporter
{
	public Logger logger = Logger.getLogger(PPTXHyperLinkImporter.class.getName());

	/**
	 * Returns a builder only when an action or id attribute produced a link. tgtFrame and tooltip
	 * are applied as they are met, but they are dropped with the builder if neither did. A
	 * non-numeric custom show id makes Integer.parseInt throw out of this method.
	 */
	public HyperLink.Builder getHyperLinkProp (Node hlinkClickNode, Map presProps)
	{
		HyperLink.Builder link = HyperLink.newBuilder();
		boolean isHyperLinkAvailable = false;
		NamedNodeMap map = hlinkClickNode.getAttributes();
		if(map != null)
		{
			int len = map.getLength();
			for (int j = 0; j < len; j++) {

				Node attrNode = map.item(j);
				String name = attrNode.getLocalName();
				String value = attrNode.getNodeValue();
				if(name.equals("action") && ! value.equals(""))
				{
					// An action without a relationship id cannot be resolved, so the whole element
					// yields no link.
					if (map.getNamedItem("r:id") == null)
					{
						return null;
					}

					String relId = map.getNamedItem("r:id").getNodeValue();
					link = this.populateLinkAction(link, value, relId, presProps);
					if (link == null)
					{
						return null;
					}
					isHyperLinkAvailable = true;

				}
				else if(name.equals("endSnd"))
				{
					// later we have to handle this
					boolean isEndSound = value.equals("1") || value.equals("true") ? true : false;
					
				}
				else if(name.equals("highlightClick"))
				{
					boolean toHighlight = value.equals("1") || value.equals("true") ? true : false;
				}
				else if (name.equals("history"))
				{
					boolean toHistory = value.equals("1") || value.equals("true") ? true : false;
				}
				else if (name.equals("id"))
				{
					// The id is used as a URL only when there is no non-empty action; otherwise
					// the action branch handles this r:id instead.
					if(map.getNamedItem("action") == null || map.getNamedItem("action").getNodeValue().equals(""))
					{
						this.populateURLProps(link, value, presProps);
						isHyperLinkAvailable = true;
					}

				}
				else if (name.equals("tgtFrame"))
				{
					HyperLink.LinkOpenType tgtType = PPTXConstants.getLinkTargetFrameType (value);
					
					link.setOpentype(tgtType);
				}
				else if (name.equals("tooltip"))
				{
					String tooltip = value;
					link.setTooltip(tooltip);
				}
			}
		}

		// Sound children are only read for their attributes, and any exception there is swallowed
		// so that a bad sound never blocks the link.
		NodeList chNodes = hlinkClickNode.getChildNodes();
		int len = chNodes.getLength();
		for (int j = 0; j < len; j++) {
			Node chNode = chNodes.item(j);
			String nodeName = chNode.getLocalName();
			if ("snd".equals(nodeName))
			{
				try
				{
					this.getSoundProperties(chNode);
				}
				catch (Exception e)
				{
					// sound properties are optional, failures are ignored
				}
			}
		}
		if(isHyperLinkAvailable)
			return link;
		
		return null;
	}
	
	private HyperLink.Builder populateLinkAction (HyperLink.Builder link, String action, String relId,Map presProps)
	{
		// SLIDE is the default and the custom show branch overrides it. An action that matches no
		// branch returns the builder with type SLIDE and no slide set.
		link.setType(HyperLink.LinkType.SLIDE);
		HashMap<String, String> slideLinks = (HashMap<String, String>) presProps.get("slideLinksMap");
		if (action.equals("ppaction://noaction"))
		{
			link.clear();
			return null;
		}
		else if (action.equals("ppaction://hlinksldjump"))
		{
			// Two hops: the relationship id gives the slide part name, and slideNameUIDMap maps
			// that name to the slide UID.
			String slideName = slideLinks.get(relId);
			String partName = slideName;
			Map<String, String> slideNameUIDMap = (Map<String, String>)presProps.get("slideNameUIDMap");
			String slideUID = slideNameUIDMap.get(partName);
			if(slideUID == null)
			{
				logger.log(Level.WARNING, "There is no slide for part {0} slide name is {1} for linking slide jump", new String[]{partName, slideName});
				link.clear();
				return null;
			}
			LinkSlide.Builder toSlide = LinkSlide.newBuilder();
			toSlide.setType(LinkSlide.LinkSlideType.FIXED);
			toSlide.setFixed(slideUID);
			link.setSlide(toSlide);
		}
		else if (action.equals("ppaction://hlinkshowjump?jump=nextslide"))
		{
			LinkSlide.Builder toSlide = LinkSlide.newBuilder();
			toSlide.setType(LinkSlide.LinkSlideType.DYNAMIC);
			toSlide.setDynamic(LinkSlide.DynamicSlideType.NEXT);
			link.setSlide(toSlide);
		}
		else if (action.equals("ppaction://hlinkshowjump?jump=previousslide"))
		{
			LinkSlide.Builder toSlide = LinkSlide.newBuilder();
			toSlide.setType(LinkSlide.LinkSlideType.DYNAMIC);
			toSlide.setDynamic(LinkSlide.DynamicSlideType.PREVIOUS);
			link.setSlide(toSlide);
		}
		else if (action.equals("ppaction://hlinkshowjump?jump=firstslide"))
		{
			LinkSlide.Builder toSlide = LinkSlide.newBuilder();
			toSlide.setType(LinkSlide.LinkSlideType.DYNAMIC);
			toSlide.setDynamic(LinkSlide.DynamicSlideType.FIRST);
			link.setSlide(toSlide);
		}
		else if (action.equals("ppaction://hlinkshowjump?jump=lastslide"))
		{
			LinkSlide.Builder toSlide = LinkSlide.newBuilder();
			toSlide.setType(LinkSlide.LinkSlideType.DYNAMIC);
			toSlide.setDynamic(LinkSlide.DynamicSlideType.LAST);
			link.setSlide(toSlide);
		}
		else if (action.equals("ppaction://hlinkshowjump?jump=lastviewed") || action.equals("ppaction://hlinkshowjump?jump=lastslideviewed"))
		{
			LinkSlide.Builder toSlide = LinkSlide.newBuilder();
			toSlide.setType(LinkSlide.LinkSlideType.DYNAMIC);
			toSlide.setDynamic(LinkSlide.DynamicSlideType.LASTVIEWED);
			link.setSlide(toSlide);
		}
		else if (action.startsWith("ppaction://customshow?id="))
		{
			Map<Integer, String> customShowMap;
			customShowMap = (Map<Integer, String>)presProps.get("customShowMap");
			
			int _index = action.indexOf("&");
			Integer custShowId = 0;
			boolean toRet = false;
			if ( _index < 0)
			{
				custShowId = Integer.parseInt(action.substring(action.lastIndexOf("id=") + 3));
			}
			else
			{
				custShowId = Integer.parseInt(action.substring(action.lastIndexOf("id=") + 3, _index));
				String retVal = action.substring(_index+1);
				if (retVal.equals("return=true"))
					toRet = true;
			}
			
			String custShowUID = customShowMap.get(custShowId);
			link.setType(LinkType.CUSTOM);
			CustomShowLink.Builder custShow = CustomShowLink.newBuilder();
			// An id missing from customShowMap still yields a CUSTOM link, only without an id.
			if (custShowUID != null)
				custShow.setId(custShowUID);
			custShow.setReturn(toRet);
			link.setCustom(custShow);
		}
		return link;
	}
	
	private void populateURLProps (HyperLink.Builder link, String relId, Map presProps)
	{
		HashMap<String, String> slideLinks = (HashMap<String, String>) presProps.get("slideLinksMap");
		String target = slideLinks.get(relId);
				
		// A target starting with "mailto" becomes an email link and any other target is stored as
		// the link text. An unknown relationship id still gives type LINK with no address.
		if (target != null )
		{
			if (target.startsWith("mailto"))
			{
				try{
					// On a parse failure the type is already EMAIL, because populateEmailInfo sets
					// it first, and the exception is only logged.
					this.populateEmailInfo(link, target);
				}catch (Exception e){
					logger.log(Level.INFO, "Exception while parsing email link info: {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
				}
			}
			else
			{
				link.setType(LinkType.LINK);
				link.setLink(target);
			}
		}
		else
		{
			link.setType(LinkType.LINK);
		}
		
	}
	
	private void populateEmailInfo (HyperLink.Builder link, String target) throws Exception
	{
		link.setType(LinkType.EMAIL);
		Email.Builder email = Email.newBuilder();
		int index = target.indexOf('?');
		
		String []infoArr = new String[2];
		
		if ( index > 0)
		{
			infoArr[0] = target.substring(0, index);
			infoArr[1] = target.substring(index+1);
		}
		else
		{
			infoArr[0] = target;
			infoArr[1] = "";
		}
		
		int len = infoArr.length;
		for (int j = 0; j < len; j++) {
			
		   String info = infoArr[j];
		   if (info.startsWith("mailto"))
		   {
			   String address = info.substring(7);
			   email.setAddress(address);
		   }
		   else if (info.startsWith("subject"))
		   {
			   // Skips "subject=" and keeps everything after it, including any later parameter
			   // such as "&body=...", before encoding with getEncodedUrl.
			   String subject = info.substring(8);
			   subject = ConversionUtil.getEncodedUrl(subject);
			   
			   email.setSubject(subject);
		   }
		}
		
		link.setEmail(email);
	}
	
	/**
	 * Only walks the sound element's attributes and logs its name; nothing is returned or stored
	 * on the link.
	 */
	private void getSoundProperties (Node sndNode ) throws Exception
	{
		NamedNodeMap map = sndNode.getAttributes();
		if (map != null)
		{
			int len = map.getLength();
			for (int j = 0; j < len; j++) {
				Node attrNode = map.item(j);
				String name = attrNode.getLocalName();
				String value = attrNode.getNodeValue();
				
				if (name.equals("r:embed"))
				{
					String soundRelId = value;
				}
				else if(name.equals("name"))
				{
					// name descr for sound play
					logger.info("The name descr for sound play is " + value);
				}
			}
		}
	}

	
}
