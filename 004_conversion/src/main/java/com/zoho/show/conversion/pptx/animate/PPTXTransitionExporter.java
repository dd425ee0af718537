/*
 * Writes one slide transition as PresentationML under a given parent node, as either a plain
 * p:transition element or an mc:AlternateContent block. exportTransition first resolves the
 * animation type to an effect element name. It then sends newer effects to one of the
 * addVersion14Transition overloads, writes older effects directly with their direction or
 * through-black attributes, or falls back to a slow fade. Each typed overload only turns its
 * animation settings into a string attribute map and passes it to the map-based overload. That
 * overload builds a p14 choice plus a p:fade fallback, so readers without p14 support still see a
 * transition.
 */
package com.zoho.show.conversion.pptx.animate;

import Show.Fields;
import Show.Fields.AnimationField.Axis;
import Show.Fields.AnimationField.Direction;
import Show.Fields.AnimationField.RotateDirection;
import Show.Fields.AnimationField.TransitionDirection;

import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.FlyThru;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.Reveal;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.Shred;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.TransBlack;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.WheelWipe;
import com.zoho.show.TransitionProtos.Transition;
import com.zoho.show.TransitionProtos.Transition.SoundAction.StartSound;
import com.zoho.show.TransitionProtos.Transition.SoundAction.StartSound.Sound;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXTransitionExporter {
    
    public static Logger logger = Logger.getLogger(PPTXTransitionExporter.class.getName());

    private String dirStr = "dir";
    
    /**
     * Turns the optional through-black flag into the text written as thruBlk; an unset flag gives
     * "false".
     */
    private String getThroughBlack(TransBlack black) {

        boolean val = false;
        if(black.hasThruBlack()) {
            val = black.getThruBlack();
        }
        return String.valueOf(val);
    }
    

    /**
     * Appends nothing when the type is NONE and at most one transition block otherwise; every path
     * ends with a return, so no branch writes twice.
     */
    public void exportTransition(Document doc, Node parentNode, Transition trans, 
            Map presProps) {

        DisplayAnimation dispAnim = trans.getAnim();
        // transAttrbs collects attributes of the outer p:transition (speed and advance), while
        // attribs collects those of the effect child element.
        Map<String, String> transAttrbs = new HashMap<>();
        Map<String, String> attribs = new HashMap<>();
        
        String transType = null;
        Fields.AnimationField.TransitionType type = dispAnim.getType();
        
        if(type == Fields.AnimationField.TransitionType.NONE) {
            return;
        }else if(dispAnim.getType() == Fields.AnimationField.TransitionType.GEOMETRIC) {
            // The geometry is looked up as a shape name and renamed to its effect element:
            // "ellipse" becomes "circle", "mathPlus" becomes "plus", "diamond" stays, and any
            // other name passes through unchanged. A "rect" geometry becomes "zoom", which later
            // keeps it out of the newer-type dispatch.
            DisplayAnimation.Geometric geometry = dispAnim.getGeometric();
            transType = PPTXConstants.shapeTypeStrMap.get(geometry.getGeom());    
            if(transType.equals("ellipse")) {
                transType = "circle";
            }else if(transType.equals("rect")) {
                transType = "zoom";
            }else if(transType.equals("diamond")) {
                transType = "diamond";
            }else if(transType.equals("mathPlus")) {
                transType = "plus";
            }
        }else if(type == Fields.AnimationField.TransitionType.ROTATE ||  type == Fields.AnimationField.TransitionType.ORBIT  
                || type == Fields.AnimationField.TransitionType.BOX || type == Fields.AnimationField.TransitionType.CUBE) {      
              // These four effects share one prism element and differ only in the isInverted and
              // isContent flags set in their branches below.
              transType = "prism";      
        } else{
            // A type with no name here leaves transType null, which skips the next block and ends
            // in the fade fallback at the bottom.
            transType = PPTXConstants.getTransitionTypeStr(dispAnim.getType());
        }
        
        boolean isOlderVersion = true;
        // WHIP and unnamed types skip this whole block and are written as a slow fade.
        if(transType != null && dispAnim.getType() != Fields.AnimationField.TransitionType.WHIP) {
            // Only names missing from the old type list reach the p14 dispatch. "zoom" is excluded
            // explicitly, so a zoom name, including the one made from a rect geometry, is written
            // as a plain transition.
            if(!PPTXConstants.oldTransTypeList.contains(transType) && !transType.equals("zoom")) {
                // Each branch below returns after writing, so at most one is taken. The overload
                // is picked at compile time from the type the getter returns.
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.FLIP) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getFlip());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.ZOOM) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getZoom());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.CUBE) {
                    isOlderVersion = false;
                    Map<String, String> transAttribs = new HashMap<>();
                    // Cube sets no flags, only a direction, which is omitted when the lookup gives
                    // null.
                    String dirVal = PPTXConstants.getTransAdvDirectionRev(dispAnim.getCube());
                    if(dirVal != null) {
                        transAttribs.put(dirStr, dirVal);
                    }
                    addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.BOX) {
                    isOlderVersion = false;
                    Map<String, String> transAttribs = new HashMap<>();
                    // Box is a prism with isInverted, e.g. a box whose direction resolves gives
                    // isInverted="true" plus dir.
                    transAttribs.put("isInverted", "true");                   
                    String dirVal = PPTXConstants.getTransAdvDirectionRev(dispAnim.getBox());
                    if(dirVal != null) {
                        transAttribs.put(dirStr, dirVal);
                    }
                    addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
                    return;
                }   
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.ROTATE) {
                    isOlderVersion = false;
                    Map<String, String> transAttribs = new HashMap<>();
                    // Rotate is a prism with isContent instead of isInverted.
                    transAttribs.put("isContent", "true");                    
                    String dirVal = PPTXConstants.getTransAdvDirectionRev(dispAnim.getRotate());
                    if(dirVal != null) {
                        transAttribs.put(dirStr, dirVal);
                    }
                    addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.ORBIT) {
                    isOlderVersion = false;
                    Map<String, String> transAttribs = new HashMap<>();
                    // Orbit sets both flags, so it differs from box only by isContent and from
                    // rotate only by isInverted.
                    transAttribs.put("isInverted", "true");
                    transAttribs.put("isContent", "true");
                    String dirVal = PPTXConstants.getTransAdvDirectionRev(dispAnim.getOrbit());
                    if(dirVal != null) {
                        transAttribs.put(dirStr, dirVal);
                    }
                    addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.GALLERY) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getGallery());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.REVEAL) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getReveal());
                    return;
                }
                
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.REVOLVINGDOOR) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getRevolvingdoor());
                    return;
                }

                if(dispAnim.getType() == Fields.AnimationField.TransitionType.PIVOT) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getPivot());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.TWIRL) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getTwirl());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.SWAP) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getSwap());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.GLITTER) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getGlitter());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.VORTEX) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getVortex());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.FLASH) {
                    isOlderVersion = false;
                    //No direction tag, no attributes for p14:flash transition
                    addVersion14Transition(doc, parentNode, trans, transType, new HashMap<>());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.HONEYCOMB) {
                    isOlderVersion = false;
                    //No direction tag, no attributes for p14:honeycomb transition
                    addVersion14Transition(doc, parentNode, trans, transType, new HashMap<>());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.RIPPLE) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getRipple());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.PAN) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getPan());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.FERRISWHEEL) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getFerriswheel());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.CONVEYOR) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getConveyor());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.WINDOW) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getWindow());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.DOOR) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getDoor());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.FLYTHRU) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getFlythru());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.SHRED) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getShred());
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.WHEEL) {
                    isOlderVersion = false;
                    Map<String, String> transAttribs = new HashMap<>();
                    // The wheel value is written through String.valueOf as the spokes count, e.g.
                    // a stored 4 gives spokes="4"; no direction is added.
                    transAttribs.put("spokes", String.valueOf(dispAnim.getWheel()));
                    addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
                    return;
                }
                if(dispAnim.getType() == Fields.AnimationField.TransitionType.WHEEL_WIPE) {
                    isOlderVersion = false;
                    addVersion14Transition(doc, parentNode, trans, transType, dispAnim.getWheelwipe());
                    return;
                }
                // None of the attribute chains below need match such a type, so its child element
                // can end up with no attributes.
                logger.log(Level.INFO, "The new transition type not yet supported is {0} ", transType);
                // Unhandled newer types continue with the plain transition markup below
            }

            // Older effects carry their settings on the child element. Blinds, checkers, comb and
            // randombar use the axis-style lookup; cover, pull, push, strips and wipe use the
            // advanced direction lookup.
            if(dispAnim.getType() == Fields.AnimationField.TransitionType.BLINDS){
                attribs.put(dirStr, PPTXConstants.getTransDirectionRev(dispAnim.getBlinds()));
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.CHECKERS){
                attribs.put(dirStr, PPTXConstants.getTransDirectionRev(dispAnim.getChecker()));
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.COMB){
                attribs.put(dirStr, PPTXConstants.getTransDirectionRev(dispAnim.getComb()));
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.COVER){
                attribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dispAnim.getCover()));
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.CUT){
                // Cut and fade carry only thruBlk, e.g. a fade with the flag unset gets
                // thruBlk="false".
                attribs.put("thruBlk", getThroughBlack(dispAnim.getCut()));
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.FADE){
                attribs.put("thruBlk", getThroughBlack(dispAnim.getFade()));
            }else if(dispAnim.getType() == Fields.AnimationField.TransitionType.PULL){
                attribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dispAnim.getPull()));
            }else if(dispAnim.getType() == Fields.AnimationField.TransitionType.PUSH){
                attribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dispAnim.getPush()));
            }else if(dispAnim.getType() == Fields.AnimationField.TransitionType.RANDOMBAR){
                attribs.put(dirStr, PPTXConstants.getTransDirectionRev(dispAnim.getRandombar()));
            }else if(dispAnim.getType() == Fields.AnimationField.TransitionType.SPLIT) {
                // Split writes two attributes: dir from the orientation lookup of its transition
                // direction, and orient from the axis lookup of its direction.
                DisplayAnimation.Split split = dispAnim.getSplit();
                attribs.put(dirStr, PPTXConstants.getTransOrientationRev(split.getTransDir()));
                attribs.put("orient", PPTXConstants.getTransDirectionRev(split.getDir()));
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.STRIPS){
                attribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dispAnim.getStrips()));
            }else if(dispAnim.getType() == Fields.AnimationField.TransitionType.WHEEL){
                Map<String, String> transAttribs = new HashMap<>();
                transAttribs.put("spokes", String.valueOf(dispAnim.getWheel()));
                addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
                return;
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.WIPE){
                attribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dispAnim.getWipe()));
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.ZOOM){
                attribs.put(dirStr, PPTXConstants.getTransOrientationRev(dispAnim.getZoom()));
            }
        
            // Ripple and vortex get their direction from this separate check, which only matters
            // when they reach the plain path.
            if(dispAnim.getType() == Fields.AnimationField.TransitionType.RIPPLE){
                attribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dispAnim.getRipple()));
            } else if(dispAnim.getType() == Fields.AnimationField.TransitionType.VORTEX){
                 attribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dispAnim.getVortex()));
            }
            
            if(trans.hasNoAdvanceOnClick()){
                // advClick is the inverse of the stored flag: noAdvanceOnClick true gives
                // advClick="false". When the flag is unset, the attribute is left out.
                boolean advOnClick = !trans.getNoAdvanceOnClick();
                transAttrbs.put("advClick", String.valueOf(advOnClick));
            }                    
            if(trans.hasAdvTime()){
                // The advance time is held in seconds and written in rounded milliseconds, e.g.
                // 2.5 becomes 2500 and 0.75 becomes 750.
                int advTime = Math.round(trans.getAdvTime() * 1000f);
                transAttrbs.put("advTm", String.valueOf(advTime));
            }
            // A "whip" name writes nothing, so in that case the method returns without adding any
            // element.
            if( !transType.equals("whip")){
                transAttrbs.put("spd",PPTXConstants.getTransitionSpeedStr(trans.getSpeed()));
                Node transNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:transition", transAttrbs);
                // The child element is "p:" plus the effect name, e.g. a transType of "circle"
                // gives p:circle under p:transition.
                XMLNodeUtil.addChildNode(doc, transNode, "p:" + transType, attribs);
                attribs.clear();
            }
            return;
        }
        // Unknown types and Whip are exported as a slow fade
        logger.log(Level.INFO, "Using Fade transition instead of UnSupported Transition: {0} ", type.toString());
        // The substitute is a fade not through black at slow speed; the advance settings of the
        // transition are not copied onto it.
        attribs.put("thruBlk", "false");
        transAttrbs.put("spd", "slow");
        Node transNode = XMLNodeUtil.addChildNode(doc, parentNode, "p:transition", transAttrbs);
        XMLNodeUtil.addChildNode(doc, transNode, "p:fade", attribs);
        attribs.clear();
    }
    
    /**
     * Writes a p14 effect whose only setting is a direction from the advanced direction lookup;
     * dir is omitted when the lookup gives null.
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, Direction dir) {
        Map<String, String> transAttribs = new HashMap<>();
        
        String dirValue = PPTXConstants.getTransAdvDirectionRev(dir);
        if(dirValue != null) {
            transAttribs.put(dirStr, dirValue);
        }
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }

    /**
     * Uses the axis-style lookup, but the result is still stored under the dir attribute and
     * dropped when null.
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, Axis axis) {
        Map<String, String> transAttribs = new HashMap<>();
        
        String axisStr = PPTXConstants.getTransDirectionRev(axis);
        if(axisStr != null) {
            transAttribs.put(dirStr, axisStr);
        }
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }

    /**
     * Uses the orientation lookup, e.g. for in/out style values; a null result leaves the effect
     * without dir.
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, TransitionDirection transDir) {
        Map<String, String> transAttribs = new HashMap<>();
        
        String transDirStr = PPTXConstants.getTransOrientationRev(transDir);
        if(transDirStr != null) {
            transAttribs.put(dirStr, transDirStr);
        }
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }

    /**
     * Unlike the Direction overload, dir is put without a null check. thruBlk is added only when
     * the reveal explicitly sets it, so an unset flag writes no thruBlk at all.
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, Reveal reveal) {
        Map<String, String> transAttribs = new HashMap<>();
        
        Fields.AnimationField.Direction dir = reveal.getDir();
        transAttribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dir));
        if(reveal.hasThruBlack()) {
            transAttribs.put("thruBlk", String.valueOf(reveal.getThruBlack()));
        }
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }

    /**
     * The rotate direction is written as the toString text of its enum constant, with no lookup
     * table.
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, RotateDirection rotate) {
        Map<String, String> transAttribs = new HashMap<>();
        transAttribs.put(dirStr, rotate.toString());
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }
    
    /**
     * Glitter writes a direction plus a pattern, taken by looking up the glitter pattern in the
     * same shape name map used for geometric transitions.
     */
    private void  addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, DisplayAnimation.Glitter glitter) {
        Map<String, String> transAttribs = new HashMap<>();
        
        Fields.AnimationField.Direction dir = glitter.getDir();
        transAttribs.put(dirStr, PPTXConstants.getTransAdvDirectionRev(dir));
        transAttribs.put("pattern", PPTXConstants.shapeTypeStrMap.get(glitter.getPattern()));
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }

    /**
     * dir is written only when the direction is explicitly OUT, so IN or unset leaves the element
     * with its default direction. hasBounce is "1" only when bounce is set and true.
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, FlyThru flyThru) {
        Map<String, String> transAttribs = new HashMap<>();
        if(flyThru.hasTransDir() && flyThru.getTransDir() == Fields.AnimationField.TransitionDirection.OUT) {
            String transDirStr = PPTXConstants.getTransOrientationRev(flyThru.getTransDir());
            transAttribs.put(dirStr, transDirStr);
        }
        if(flyThru.hasBounce() && flyThru.getBounce()) {
            transAttribs.put("hasBounce", "1");
        }
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }

    /**
     * As with fly-through, dir appears only for an explicit OUT. pattern="rectangle" is added only
     * for the PARTICLE object type, so any other type keeps the default pattern.
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, Shred shred) {
        Map<String, String> transAttribs = new HashMap<>();
        if(shred.hasTransDir() && shred.getTransDir() == Fields.AnimationField.TransitionDirection.OUT) {
            String transDirStr = PPTXConstants.getTransOrientationRev(shred.getTransDir());
            transAttribs.put(dirStr, transDirStr);
        }
        if(shred.hasType() && shred.getType() == Fields.AnimationField.ObjectType.PARTICLE) {
            transAttribs.put("pattern", "rectangle");
        }
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }

    /**
     * The incoming effect name is replaced: anticlockwise rotation gives "wheelReverse", written
     * with the p14 prefix, and any other rotation gives "wheel", written with the p prefix. Spokes
     * default to 1, e.g. an anticlockwise wheel wipe with no spokes set becomes p14:wheelReverse
     * spokes="1".
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, WheelWipe wheelWipe) {
        Map<String, String> transAttribs = new HashMap<>();
        transType = "wheel";
        if(wheelWipe.getRot() == Fields.AnimationField.RotateDirection.ANTI_CLOCKWISE) {
            transType = "wheelReverse";
        }
        int spokes = 1;
        if(wheelWipe.hasSpokes()) {
            spokes = wheelWipe.getSpokes();
        }
        transAttribs.put("spokes", String.valueOf(spokes));
        addVersion14Transition(doc, parentNode, trans, transType, transAttribs);
    }

    /**
     * Shared by the p14 choice and the fallback so both branches advance the slide the same way.
     * It uses the same click inversion and seconds-to-milliseconds rounding as the plain path.
     */
    private void addAdvanceAttribute(Map<String, String> attribs, Transition trans) {
        if(trans.hasNoAdvanceOnClick()) {
            boolean advOnClick = !trans.getNoAdvanceOnClick();
            attribs.put("advClick", String.valueOf(advOnClick));
        }
        if(trans.hasAdvTime()){
            int advTime = Math.round(trans.getAdvTime() * 1000f);
            attribs.put("advTm", String.valueOf(advTime));
        }
    }

    /**
     * Builds mc:AlternateContent holding an mc:Choice with the p14 effect and, through
     * addFallBackTransition, an mc:Fallback with a fade. One attribute map is reused for each
     * element and cleared after every add.
     */
    private void addVersion14Transition(Document doc, Node parentNode, Transition trans, String transType, Map<String, String> transAttribs) {
        Map<String, String> attribs = new HashMap<>();
        // The namespace declarations are written as plain attributes, because the generated
        // elements use the mc and p14 prefixes.
        attribs.put("xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
        Node altContNode = XMLNodeUtil.addChildNode(doc, parentNode, "mc:AlternateContent", attribs);
        attribs.clear();

        attribs.put("xmlns:p14", "http://schemas.microsoft.com/office/powerpoint/2010/main");
        // Requires="p14" lets a reader that understands the p14 namespace take this choice; other
        // readers use the fallback.
        attribs.put("Requires", "p14");
        Node choiceNode = XMLNodeUtil.addChildNode(doc, altContNode, "mc:Choice", attribs);
        attribs.clear();

        attribs.put("spd", PPTXConstants.getTransitionSpeedStr(trans.getSpeed()));
        // p14:dur is the speed value times 1000, rounded, e.g. a speed of 0.7 gives "700". The
        // same value also feeds the spd name through the speed lookup.
        attribs.put("p14:dur", String.valueOf(Math.round(trans.getSpeed() * 1000f)));
        addAdvanceAttribute(attribs, trans);
        Node transNode = XMLNodeUtil.addChildNode(doc, choiceNode, "p:transition", attribs);
        attribs.clear();

        // The caller's map is copied into the local one, so the clear that follows never empties
        // the caller's map.
        attribs.putAll(transAttribs);
        // Only "wheel" uses the p prefix; every other effect, including "wheelReverse" and
        // "prism", is written in the p14 namespace.
        if( transType.equals("wheel")){
            XMLNodeUtil.addChildNode(doc,transNode, "p:" + transType, attribs);
        }else{
            XMLNodeUtil.addChildNode(doc,transNode, "p14:" + transType, attribs);
        }
        attribs.clear();
        
        // The fallback is appended after the choice, matching the markup-compatibility rule that
        // Fallback follows Choice.
        addFallBackTransition(doc, altContNode, trans);
    }
    
    /**
     * The fallback transition copies the speed and advance attributes of the choice but has no
     * p14:dur, and its child is always p:fade whatever the chosen effect was.
     */
    private void addFallBackTransition(Document doc, Node altContNode, Transition trans) {
        Map<String, String> attribs = new HashMap<>();
        Node fallBackNode = XMLNodeUtil.addChildNode(doc, altContNode, "mc:Fallback", attribs);
        attribs.clear();
        attribs.put("xmlns:p14", "http://schemas.microsoft.com/office/powerpoint/2010/main");
        addAdvanceAttribute(attribs, trans);
        attribs.put("spd", PPTXConstants.getTransitionSpeedStr(trans.getSpeed()));
        Node transNode = XMLNodeUtil.addChildNode(doc, fallBackNode, "p:transition", attribs);
        attribs.clear();
        XMLNodeUtil.addChildNode(doc, transNode, "p:fade", attribs);
    }

    /**
     * Builds p:sndAc containing p:stSnd and then p:snd. loop is "true" only for the FOREVER loop
     * setting; any other value gives "false".
     */
    private void addSoundAction(Document doc, Node transNode, Transition.SoundAction sndAc) {
        Map<String, String> attribs = new HashMap<>();
        Node sndAcNode = XMLNodeUtil.addChildNode(doc, transNode, "p:sndAc", attribs);
        attribs.clear();
        
        StartSound stSnd = sndAc.getStSnd();
        StartSound.Loop loop = stSnd.getLoop();
        if ( loop == StartSound.Loop.FOREVER) {
            attribs.put("loop", "true");
        }else {
            attribs.put("loop", "false");
        }
        Node stSndNode = XMLNodeUtil.addChildNode(doc, sndAcNode, "p:stSnd", attribs);
        attribs.clear();
        
        StartSound.Sound snd = stSnd.getSnd();
        addSound(doc, stSndNode, snd);
    }

    private void addSound(Document doc, Node stSndNode, StartSound.Sound snd) {
        Map<String, String> attribs = new HashMap<>();
        snd.getUrl();
        snd.getId();
        // builtIn is "true" only for the BUILTIN sound type and "false" for every other type; it
        // is the only attribute written on p:snd.
        if(snd.getType() == Sound.SoundType.BUILTIN) {
            attribs.put("builtIn", "true");
        }else {
            attribs.put("builtIn", "false");
        }
        XMLNodeUtil.addChildNode(doc, stSndNode, "p:snd", attribs);
        attribs.clear();
    }

}
