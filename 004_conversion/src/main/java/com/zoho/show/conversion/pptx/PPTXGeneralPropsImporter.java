/*
 * Converts DrawingML style elements from a PPTX source DOM into protobuf builders for fill,
 * stroke, effects and font. The getTheme* methods find a style child of a parent node through
 * XPath expressions compiled in the constructor. They then pass a direct-format child to the fill,
 * stroke, font or color importers from PPTXImportFactory, or build a theme-index reference. The
 * reference helpers read the idx attribute and the color children of fillRef, lnRef and fontRef
 * nodes, and set a default color when there are no children. Shadow and reflection attributes are
 * converted from raw OOXML units into the scaled values the builders hold.
 */
package com.zoho.show.conversion.pptx;

import Show.Fields;

import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.FontReferenceProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ScaleProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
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
 * Imports general properties (effect,fill,border,font) from 
 * the source.
 * 
 */
public class PPTXGeneralPropsImporter {
	  public Logger logger = Logger.getLogger(PPTXGeneralPropsImporter.class.getName());
	  
	  /**
	   * Supplied by XMLNodeUtil in the constructor and used only to compile the four expressions
	   * below.
	   */
	  XPath xpath = null;
	  String refIndexPath = "@idx";
	  /**
	   * These match on the qualified name, so the element must carry the literal prefix "a". The
	   * prefix check accepts both the direct form and the Ref form, for example a:fill and
	   * a:fillRef.
	   */
	  String fillNodePath = "./*[starts-with(name(), 'a:fill')]";
	  String effectsNodePath = "./*[starts-with(name(), 'a:effect')]";
	  String fontNodePath = "./*[starts-with(name(),'a:font')]";
	  
	  /**
	   * The compiled forms of the paths above, built once per instance and reused on every call.
	   */
	  XPathExpression fillNodeExpr = null;
	  XPathExpression fontNodeExpr = null;
	  XPathExpression effectsNodeExpr = null;
	  XPathExpression refIndexExpr = null;
	  
	
  public PPTXGeneralPropsImporter() {
	  
      try {
		// All four compilations share one try block, so a failure on one leaves that expression
		// and any later ones null.
		xpath = XMLNodeUtil.getXPath();
		fillNodeExpr = xpath.compile(fillNodePath);
		fontNodeExpr = xpath.compile(fontNodePath);
		effectsNodeExpr = xpath.compile(effectsNodePath);
		refIndexExpr = xpath.compile(refIndexPath);
      }
      catch(Exception e) {
      }
  }
  

  /**
   * Get theme fill style.
   * Theme fill style can be either a fill style reference to a theme or a direct fill format
   * on the shape.
   * @param parNode parent node
   * @param presProps 'Property Map` of my presentation
   * @return returns FillProtos.Fill.
   * @throws Exception
   */
  protected FillProtos.Fill.Builder getThemeFill(Node parNode, 
                                        Map presProps) throws Exception {
    
    try
    {
      // XPathConstants.NODE yields only the first matching child in document order, or null when
      // there is none.
      Node fillNode = (Node)fillNodeExpr.evaluate(parNode,XPathConstants.NODE);
      if(fillNode == null)
      {  
            return null;
      }

      // The local name drops the prefix, so the comparisons below see "fillRef" or "fill".
      String type = fillNode.getLocalName();
      
      if(type.equals("fillRef")) {  // fillref index
        
          // Evaluating @idx as NUMBER gives NaN when the attribute is missing, and NaN.intValue()
          // is 0. So idx="2" gives 2 and a missing idx gives 0, with no shift to zero-based.
          int fillIndex =((Double)refIndexExpr.evaluate(fillNode,XPathConstants.NUMBER)).intValue();
          ReferenceProtos.Reference.Builder ref = ReferenceProtos.Reference.newBuilder();
          ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
          
          // Keeps the stored index at zero or above: idx="-3" is stored as 0.
          if(fillIndex < 0)
          {  
                fillIndex = 0;
          }

          ref.setIndex(fillIndex);

          /**
           * Get color modifiers for fletref color.
           */
          ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(fillNode.getFirstChild(),presProps);
          ref.setColor(color);
        
        
      }
      else if(type.equals("fill")) {  // get the fill Style
        
          // The fill importer receives the first child of a:fill, which holds the actual fill
          // definition.
          FillProtos.Fill.Builder fill = PPTXImportFactory.getInstance().getFillImporter().getFill(fillNode.getFirstChild(),presProps);
          return fill;
      } 
      
      
    }
    catch(Exception e)
    {
          throw e;
    }    
    
    return null;
  }  
  
  /**
   * Gets a stroke from the first child of the border node. Only an ln child produces a result; any
   * other child, lnRef included, ends at the null return.
   */
  protected StrokeProtos.Stroke.Builder getThemeStroke(Node borderNode, 
                                          Map presProps) throws Exception {
      // Relies on the first child being an element: getLocalName is called on it with no null
      // check.
      Node lnNode = borderNode.getFirstChild();
      String lnType = lnNode.getLocalName();
      if(lnType.equals("ln")) {
        StrokeProtos.Stroke.Builder stroke = PPTXImportFactory.getInstance().getStrokeImporter().getStrokeProp(lnNode,presProps);
        return stroke;
      }
      else if(lnType.equals("lnRef")) {
        ReferenceProtos.Reference.Builder ref = getStrokeRefStyle(lnNode,presProps);
      }
      return null;
  }  
  
  /**
   * Reads the first a:effect* child and builds either a theme-index reference with its color or an
   * effect list. The result is not returned to the caller.
   */
  protected void getThemeEffect(Node parNode, 
                               Map presProps) throws Exception {
    String type = null;

            Node effectNode =(Node) effectsNodeExpr.evaluate(parNode,XPathConstants.NODE);
            type = effectNode.getLocalName();        
      
            if(type.equals("effectRef")) {
                // Uses the same NUMBER evaluation as the fill reference: a missing idx becomes 0.
                // Unlike the fill path, negative values are not clamped here.
                int effectIndex =((Double)refIndexExpr.evaluate(effectNode,XPathConstants.NUMBER)).intValue();
                ReferenceProtos.Reference.Builder ref = ReferenceProtos.Reference.newBuilder();
                ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
                ref.setIndex(effectIndex);
                ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(effectNode.getFirstChild(),presProps);
                ref.setColor(color);
            }
            else if(type.equals("effect")) {
                // The effect list passed on is the first child of the a:effect node.
                EffectsProtos.Effects.Builder effects = getEffectsList(effectNode.getFirstChild(),presProps);
            }
  }   
  
  /**
   * Creates latin font protobuff object using font node and return it.
   * @param parNode parent node
   * @param presProps property map
   * @return returns FontProtos.Font
   * @throws Exception
   */
  protected FontProtos.Font.Builder getThemeFont(Node parNode, 
                                      Map presProps) throws Exception {

    // A null return means the parent has no a:font* child. An a:font whose first child is a:latin
    // yields a Font of that family, and an a:fontRef of major or minor a Font of that reference.
    Node fontNode = (Node)fontNodeExpr.evaluate(parNode,XPathConstants.NODE);
    if(fontNode == null)
    {  
          return null;
    }

    // Only the a:font and a:fontRef local names lead to a result. Any other match falls through to
    // the final null.
    String fontType = fontNode.getLocalName();
    if(fontType.equals("font")) {

      Node chNode = fontNode.getFirstChild();
      String nodeName = chNode.getLocalName();
      // Only a latin first child is used. Any other first child of a:font ends in a null return.
      if(nodeName.equals("latin")) {

        //get the font family
        FontProtos.Font.Builder latinFont = PPTXImportFactory.getInstance().getFontImporter().getFontFamilyProp(chNode,presProps);
        return latinFont;
        
      }
    }
    else if(fontType.equals("fontRef")) {
      // getFontRefStyle sets a ref only for idx "major" or "minor". Without one, the hasRef check
      // makes this method return null.
      FontReferenceProtos.FontReference.Builder fontRef = getFontRefStyle(fontNode,presProps);
      if(fontRef.hasRef()) {
        return FontProtos.Font.newBuilder().setRef(fontRef.getRef());
      }
    }
    return null;
  }
  
  /**
   * Get EffectsList 
   */
  public EffectsProtos.Effects.Builder getEffectsList(Node effectLstNode, 
                                            Map presProps) {
      EffectsProtos.Effects.Builder effects = null;
      Node chNode = null;
      NodeList chNodes = effectLstNode.getChildNodes();
      int len = chNodes.getLength();
       if(len > 0) {
            effects = EffectsProtos.Effects.newBuilder();
       }
      for(int j = 0; j < len; j++) {
          // Each child is deep-copied before processing, so the helpers read a detached copy and
          // never touch the source tree.
          chNode = chNodes.item(j).cloneNode(true);
          String nodeName = chNode.getLocalName();
          if(nodeName.equals("outerShdw")) {
            EffectsProtos.Effects.Shadow.Builder outerShadow = getShadow(chNode,presProps);
            outerShadow.setType(Fields.EffectsField.ShadowType.OUTER);
            effects.setShadow(outerShadow);
          }
          else if(nodeName.equals("innerShdw")) {
            EffectsProtos.Effects.Shadow.Builder innerShadow = getShadow(chNode,presProps);
            innerShadow.setType(Fields.EffectsField.ShadowType.INNER);
            effects.setShadow(innerShadow);
          }
          else if(nodeName.equals("reflection")) {
            EffectsProtos.Effects.Reflection.Builder refl = getReflection(chNode);
            effects.setReflection(refl);
          }
          else if(nodeName.equals("prstShdw")) {
            EffectsProtos.Effects.Shadow.Builder shadow = getShadow(chNode,presProps);
            // A preset shadow is stored as an outer shadow, like outerShdw.
            shadow.setType(Fields.EffectsField.ShadowType.OUTER);
            effects.setShadow(shadow);
          }
      }
      return effects;
  }
  
  /**
   * Builds a shadow from the node's attributes, then takes its color from the node's first child
   * through the color importer. Scale, distance and skew are attached only when at least one of
   * their attributes was present. This keeps unset sub-messages out of the result.
   */
  protected EffectsProtos.Effects.Shadow.Builder getShadow(Node shdwNode, 
                                                 Map presProps) {
      NamedNodeMap map = shdwNode.getAttributes();
      EffectsProtos.Effects.Shadow.Builder shadow = EffectsProtos.Effects.Shadow.newBuilder();

      if(map != null) {
          int len = map.getLength();
          ScaleProtos.Scale.Builder scale = ScaleProtos.Scale.newBuilder();
          EffectsProtos.Effects.Skew.Builder skew = EffectsProtos.Effects.Skew.newBuilder();
          EffectsProtos.Effects.Distance.Builder dist = EffectsProtos.Effects.Distance.newBuilder();
          Node attrNode = null;
          String name = null;
          String value = null; 
          boolean isDist = false;
          boolean isScale = false;
          boolean isSkew = false;

          for(int j = 0; j < len; j++) {
              attrNode = map.item(j);
              name = attrNode.getLocalName();
              value = attrNode.getNodeValue();

                if(name.equals("blurRad")) {
                      // blurRad is in EMUs, with 9525 EMUs per pixel at 96 dpi, and the factor 3/4
                      // turns pixels into points: 38100 gives 4 px, which gives 3.0.
                      float blurRad = (Float.parseFloat(value)/9525.0F)*3/4;
                      EffectsProtos.Effects.ShadowBlur.Builder shdwBlur = EffectsProtos.Effects.ShadowBlur.newBuilder();
                      shdwBlur.setRadius(blurRad);
                      shadow.setBlur(shdwBlur);

                }

                else if(name.equals("dir")) {
                      dist.setAngle(Float.parseFloat(value)/PPTXConstants.ANGLE_FACTOR);
                      isDist = true;
                }
                else if(name.equals("dist")) {
                      // The distance is divided by 9525 only, with no 3/4 factor, so dist="38100"
                      // gives 4.0.
                      dist.setRadius(Float.parseFloat(value)/9525.0F);
                      isDist = true;
                }
                else if(name.equals("kx")) {
                    float skewXVAL = Float.parseFloat(value)/PPTXConstants.ANGLE_FACTOR;
                    skew.setXAngle(skewXVAL);
                    isSkew = true;
                }
                if(name.equals("ky")) {
                    float skewYVal =Float.parseFloat(value)/PPTXConstants.ANGLE_FACTOR;
                    skew.setYAngle(skewYVal);
                    isSkew = true;
                }
                if(name.equals("prst")) {
                    // Replaces the builder with a copy of the preset from shadowPresetMap. A blur
                    // set earlier in the loop stays on the old builder. Scale, distance and skew
                    // are attached after the loop, so they land on the copy. An unknown preset
                    // makes get return null, and clone then throws a NullPointerException.
                    shadow = PPTXConstants.shadowPresetMap.get(value).clone();          
                }
                if(name.equals("sx")) {
                    // The helper's result is divided by 100000, so a value of 100000 becomes a
                    // scale of 1.0.
                    float scaleX = PPTXUtil.getPercentorFloatValue(value)/1000.0F/100.0F;
                    scale.setX(scaleX);
                    isScale = true;
                }
                else if(name.equals("sy")) {
                    float scaleY = PPTXUtil.getPercentorFloatValue(value)/1000.0F/100.0F;
                    scale.setY(scaleY);
                    isScale = true;
                }
            }
          // The flags leave the scale, distance and skew fields unset on the shadow when the
          // source gave none of their attributes.
          if(isScale) {
              shadow.setScale(scale);
          }
          if(isDist) {
              shadow.setDistance(dist);
          }
          if(isSkew) {
              shadow.setSkew(skew);
          }
      }

      /**
       * Now get the shadow color and also applies
       * color modifier if any.
       */
      ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(shdwNode.getFirstChild(),presProps);
      // The color is set even when the node has no attributes, because the node's first child
      // supplies it.
      shadow.setColor(color);
      return shadow;
  }
  
  /**
   * Reflection related attributes are imported here.
   * @param reflectionNode reflection node.
   * @return returns EffectsProtos.Effects.Reflection.Builder.
   */
  protected EffectsProtos.Effects.Reflection.Builder getReflection(Node reflectionNode) {
      NamedNodeMap map = reflectionNode.getAttributes();
      EffectsProtos.Effects.Reflection.Builder refl = EffectsProtos.Effects.Reflection.newBuilder();

      if(map != null) {
          int len = map.getLength();
          ScaleProtos.Scale.Builder scale = ScaleProtos.Scale.newBuilder();
          EffectsProtos.Effects.Reflection.Range.Builder alpha = EffectsProtos.Effects.Reflection.Range.newBuilder();
          EffectsProtos.Effects.Reflection.Range.Builder pos = EffectsProtos.Effects.Reflection.Range.newBuilder();
          EffectsProtos.Effects.Distance.Builder dist = EffectsProtos.Effects.Distance.newBuilder();
          Node attrNode = null;
          String name = null;
          String value = null; 
          boolean isScale = false;
          boolean isAlpha = false;
          boolean isPos = false;
          boolean isDist = false;
          for(int j = 0; j < len; j++) {
              attrNode = map.item(j);
              name = attrNode.getLocalName();
              value = attrNode.getNodeValue();
              if(name.equals("blurRad")) {
                float blurRad = Float.parseFloat(value)/9525.0F;
              }
              else if(name.equals("dir")) {
                // Uses the same unit conversions as getShadow: dir is divided by ANGLE_FACTOR and
                // dist by 9525.
                dist.setAngle(Float.parseFloat(value)/PPTXConstants.ANGLE_FACTOR);
                isDist = true;
              }
              else if(name.equals("dist")) {
                dist.setRadius(Float.parseFloat(value)/9525.0F);
                isDist = true;
              }
              else if(name.equals("kx")) {
                float skewXVAL = Float.parseFloat(value)/PPTXConstants.ANGLE_FACTOR;
              }
              if(name.equals("ky")) {
                float skewYVal =Float.parseFloat(value)/PPTXConstants.ANGLE_FACTOR;
              }
              if(name.equals("rotWithShape")) {
                boolean rotWithShape = value.equals("1") || value.equals("true");
              }
              if(name.equals("stA")) {
                // Alpha and position percentages go through the same /1000/100 scaling as the
                // shadow scale: 100000 from the helper becomes 1.0, and 50000 becomes 0.5.
                float startAlpha = PPTXUtil.getPercentorFloatValue(value)/1000.0F/100.0F;
                alpha.setSt(startAlpha);
                isAlpha = true;
              }
              if(name.equals("stPos")) {
                float startPos = PPTXUtil.getPercentorFloatValue(value)/1000.0F/100.0F;
                pos.setSt(startPos);
                isPos = true;
              }
              if(name.equals("endA")) {
                float endAlpha = PPTXUtil.getPercentorFloatValue(value)/1000.0F/100.0F;
                alpha.setEnd(endAlpha);
                isAlpha = true;
              }
              if(name.equals("endPos")) {
                float endPos = PPTXUtil.getPercentorFloatValue(value)/1000.0F/100.0F;
                pos.setEnd(endPos);
                isPos = true;
              }
              if(name.equals("fadeDir")) {
                float f = Float.parseFloat(value)/PPTXConstants.ANGLE_FACTOR;
              }
              else if(name.equals("sx")) {
                  float scaleX = PPTXUtil.getPercentorFloatValue(value)/1000.0F/100.0F;
                  scale.setX(scaleX);
                  isScale = true;
              }
              else if(name.equals("sy")) {
                  float scaleY = PPTXUtil.getPercentorFloatValue(value)/1000.0F/100.0F;
                  scale.setY(scaleY);
                  isScale = true;
              }
          }
          
          // Unlike getShadow, this method does not set a color, and neither path attaches a blur.
          if(isScale) {
              refl.setScale(scale);
          }
          if(isAlpha) {
                refl.setAlpha(alpha);
          }
          if(isPos) {
                refl.setPos(pos);
          }
          if(isDist) {
                refl.setDistance(dist);
          }
      }   
      return refl;
  }
  
  /**
	 * Imports the fill reference style 
	 * (ex: <a:fillRef idx="1"> <a:schemeClr val="tx1"/> </a:fillref>)
	 * @param fillRefNode
	 * @param presProps
	 * @return
	 */
  public ReferenceProtos.Reference.Builder getFillRefStyle(Node fillRefNode, Map presProps) {
     ReferenceProtos.Reference.Builder ref = null;
    NamedNodeMap map = fillRefNode.getAttributes();
    if(map != null) {
        ref = ReferenceProtos.Reference.newBuilder();
        Node attrNode = map.getNamedItem("idx");
        if(attrNode != null) {
            // The idx attribute is one-based and is shifted to zero-based: idx="1" is stored as 0.
            // A non-numeric value makes parseInt throw NumberFormatException.
            int fillIndex =Integer.parseInt(attrNode.getNodeValue())-1;
            ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
            ref.setIndex(fillIndex);
        }
        
        NodeList  chNodes = fillRefNode.getChildNodes();  
        Node chNode = null;
        int len = chNodes.getLength();
        // Each child overwrites the color, so the last child's color is the one kept.
        for(int j = 0; j < len; j++) {
            chNode  = chNodes.item(j).cloneNode(true);
            ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode,presProps);
            ref.setColor(color);
        }
        // With no children, the color defaults to the A1 color reference.
        if(len == 0) {
            ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
            color.setType(ColorProtos.Color.ColorReference.A1);
            ref.setColor(color);
        }
    }
    return ref;                
   }  
  
  
  /**
	 * Imports font reference style. 
	 * Ex <a:fontRef idx="major"><a:srgbClr val="7A675A"/></a:fontRef>
	 * @param fontRefNode Main node
	 * @param presProps property map
	 * @return Protobuff object of font reference.
	 */
  public FontReferenceProtos.FontReference.Builder getFontRefStyle(Node fontRefNode, Map presProps) {
	  FontReferenceProtos.FontReference.Builder  fontRef = null;
    NamedNodeMap map = fontRefNode.getAttributes();
    if(map != null) {
        fontRef = FontReferenceProtos.FontReference.newBuilder();
        Node attrNode = map.getNamedItem("idx");
        if(attrNode != null) {
            String value = attrNode.getNodeValue();
            if (value.equals("major"))  {
            fontRef.setRef(FontRefProtos.FontRef.MAJOR);
            }
            else if(value.equals("minor")) {
                fontRef.setRef(FontRefProtos.FontRef.MINOR);
            }
        
            else if (value.equals("none")){
                // An idx of "none" returns null at once, before any color is read.
                return null;
            }
        }
      NodeList  chNodes = fontRefNode.getChildNodes();   
      Node chNode = null;
      int len = chNodes.getLength();
      // As with the fill reference, the last child's color overwrites any earlier one.
      for(int j = 0; j < len; j++) {
          chNode  = chNodes.item(j).cloneNode(true);
          ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode,presProps);
          fontRef.setColor(color);
      }
      if(len == 0) {
          ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
          color.setType(ColorProtos.Color.ColorReference.TX1);
          fontRef.setColor(color);
      }
    }
    return fontRef;
    
  }
  
  /**
   * Imports stroke referenced style object.
   * Stroke referenced object created when stroke style is based on
   * theme and a color is modified at present shape level.<lnRef idx=""><color/></lnRef>
   * @param lnRefNode
   * @param presProps
   * @return returns ReferenceProtos.Reference.Builder object.
   */
  public ReferenceProtos.Reference.Builder getStrokeRefStyle(Node lnRefNode,Map presProps) {
   ReferenceProtos.Reference.Builder ref = null;
    NamedNodeMap map = lnRefNode.getAttributes();
    if(map != null) {
        ref = ReferenceProtos.Reference.newBuilder();
        Node attrNode = map.getNamedItem("idx");
        if(attrNode != null) {
            // Example: idx="3" refers to the third theme line style and is stored as index 2.
            int strokeIndex =Integer.parseInt(attrNode.getNodeValue())-1;
            ref.setRef(ReferenceProtos.Reference.Ref.THEMEINDEX);
            ref.setIndex(strokeIndex);
        }
        NodeList  chNodes = lnRefNode.getChildNodes();  
        Node chNode = null;
        int len = chNodes.getLength();
        for(int j = 0; j < len; j++) {
            chNode  = chNodes.item(j).cloneNode(true);
            ColorProtos.Color.Builder color = PPTXImportFactory.getInstance().getColorImporter().getColor(chNode,presProps);
            ref.setColor(color);
        }
        if(len == 0) {
            ColorProtos.Color.Builder color = ColorProtos.Color.newBuilder();
            color.setType(ColorProtos.Color.ColorReference.A1);
            ref.setColor(color);
        }
    }
    return ref;                
   }
  
}
