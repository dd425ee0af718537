/*
 * Turns a slide transition XML element into a Transition protobuf builder. importTransition first
 * copies the element's own attributes (advance on click, advance time, speed or duration) into the
 * builder through populateTransitionAttributes. It then walks every child element and maps its
 * local name to a TransitionType plus per-type settings. Small helper getters read those settings
 * from attributes, falling back to a default when the map or the attribute is missing. A child
 * name it does not know makes the whole import return null, as does a result that has neither a
 * transition type nor any advance setting.
 */
package com.zoho.show.conversion.pptx.animate;

import Show.Fields.AnimationField.Axis;
import Show.Fields.AnimationField.Direction;
import Show.Fields.AnimationField.ObjectType;
import Show.Fields.AnimationField.RotateDirection;
import Show.Fields.AnimationField.TransitionDirection;
import Show.Fields.AnimationField.TransitionType;
import Show.Fields.GeometryField.PresetShapeGeometry;

import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.FlyThru;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.Geometric;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.Glitter;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.Shred;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.Split;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.TransBlack;
import com.zoho.shapes.DisplayAnimationProtos.DisplayAnimation.WheelWipe;
import com.zoho.show.TransitionProtos.Transition;
import com.zoho.show.TransitionProtos.Transition.SoundAction;
import com.zoho.show.TransitionProtos.Transition.SoundAction.StartSound;
import com.zoho.show.conversion.pptx.util.PPTXConstants;

import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no state besides the logger, so one instance can convert any number of transition nodes,
 * one call per node.
 */
public class PPTXTransitionImporter {
  public Logger logger = Logger.getLogger(PPTXTransitionImporter.class.getName());

  /**
   * Attribute name read by the direction and orientation helpers; split is the one case that
   * passes "orient" to getDirection instead.
   */
  private static final String DIR_STR = "dir";
  private static final String THRU_BLACK_STR = "thruBlk";

  /**
   * Each matched child calls setType on the same DisplayAnimation builder, so when several
   * children set a type, the last one wins. Returns null for a node with no children, for any
   * unsupported child name, or when no type and no advance attribute were found.
   */
  public Transition.Builder importTransition(Node transitionNode) {
    
    Transition.Builder trans = Transition.newBuilder();
    DisplayAnimation.Builder dispAnim = null;
    NodeList chNodes = transitionNode.getChildNodes();

    int len = chNodes.getLength();
    // Attributes are read only inside this branch, so an element with advTm or advClick but no
    // children still yields null.
    if (len > 0) {
      dispAnim = DisplayAnimation.newBuilder();
      populateTransitionAttributes(trans, transitionNode);
      for (int j = 0; j < len; j++) {
        // Reads from a deep copy of each child, so the helpers see the same attributes and nested
        // sound elements as the source node.
        Node chNode = chNodes.item(j).cloneNode(true);
        String nodeName = chNode.getLocalName();

        logger.log(Level.INFO, "The transition type is {0} ", nodeName);

        if ( nodeName.equals("blinds") ) {
          dispAnim.setType(TransitionType.BLINDS);
          NamedNodeMap map = chNode.getAttributes();
          // With no dir attribute the blinds axis stays horizontal; the same default applies to
          // checker, comb, randomBar, window and doors.
          dispAnim.setBlinds(getDirection(map,Axis.HOR, DIR_STR));
        } else if ( nodeName.equals("checker" )) {
          dispAnim.setType(TransitionType.CHECKERS);
          NamedNodeMap map = chNode.getAttributes();
          dispAnim.setChecker(getDirection(map,Axis.HOR, DIR_STR));
        } else if ( nodeName.equals("circle") ) {
          dispAnim.setType(TransitionType.GEOMETRIC);
          // Circle, diamond and plus all become GEOMETRIC with a fixed OUT direction; only the
          // preset shape differs, and no attribute of the child is read.
          dispAnim.setGeometric(getGeometric(PresetShapeGeometry.OVAL, TransitionDirection.OUT));
        } else if ( nodeName.equals("diamond")) {
          dispAnim.setType(TransitionType.GEOMETRIC);
          dispAnim.setGeometric(getGeometric(PresetShapeGeometry.DIAMOND, TransitionDirection.OUT));
        } else if ( nodeName.equals("plus")) {
          dispAnim.setType(TransitionType.GEOMETRIC);
          dispAnim.setGeometric(getGeometric(PresetShapeGeometry.CROSS, TransitionDirection.OUT));
        } else if ( nodeName.equals("comb")) {
          dispAnim.setType(TransitionType.COMB);
          NamedNodeMap map = chNode.getAttributes();
          dispAnim.setComb(getDirection(map,Axis.HOR, DIR_STR));
        } else if ( nodeName.equals("cover") ) {
          dispAnim.setType(TransitionType.COVER);
          dispAnim.setCover(getTransAdvDirection(chNode,Direction.LEFT));
        }
        else if ( nodeName.equals("cut")) {
          dispAnim.setType(TransitionType.CUT);
          NamedNodeMap map = chNode.getAttributes();
          DisplayAnimation.TransBlack.Builder  black = TransBlack.newBuilder();
          // Only a thruBlk value of exactly "1" gives true; a missing attribute or any other value
          // gives false. Fade below follows the same rule.
          black.setThruBlack(getBooleanAttribute(map,THRU_BLACK_STR,false));
          dispAnim.setCut(black);
        } else if ( nodeName.equals("diamond")) {
          dispAnim.setType(TransitionType.DIAMOND);
        } else if ( nodeName.equals("dissolve")) {
          dispAnim.setType(TransitionType.DISSOLVE);
        } else if ( nodeName.equals("fade")) {
          dispAnim.setType(TransitionType.FADE);
          NamedNodeMap map = chNode.getAttributes();
          DisplayAnimation.TransBlack.Builder  black = TransBlack.newBuilder();
          black.setThruBlack(getBooleanAttribute(map,THRU_BLACK_STR,false));
          dispAnim.setFade(black);
        } else if ( nodeName.equals("flash")) {
          dispAnim.setType(TransitionType.FLASH);
        } else if ( nodeName.equals("glitter")) {
          dispAnim.setType(TransitionType.GLITTER);
          dispAnim.setGlitter(getGlitter(chNode));
        } else if (nodeName.equals("honeycomb")) {
          dispAnim.setType(TransitionType.HONEYCOMB);
        } else if ( nodeName.equals("newsflash")) {
          dispAnim.setType(TransitionType.NEWSFLASH);
        } else if ( nodeName.equals("plus")) {
          dispAnim.setType(TransitionType.PLUS);
        } else if ( nodeName.equals("pull")) {
          dispAnim.setType(TransitionType.PULL);
          dispAnim.setPull(getTransAdvDirection(chNode,Direction.LEFT));
        } else if ( nodeName.equals("push")) {
          dispAnim.setType(TransitionType.PUSH);
          dispAnim.setPush(getTransAdvDirection(chNode,Direction.LEFT));
        } else if ( nodeName.equals("random")) {
          dispAnim.setType(TransitionType.RANDOM);
        } else if ( nodeName.equals("randomBar")) {
          dispAnim.setType(TransitionType.RANDOMBAR);
          NamedNodeMap map = chNode.getAttributes();
          dispAnim.setRandombar(getDirection(map,Axis.HOR, DIR_STR));
        } else if(nodeName.equals("reveal")) {
          dispAnim.setType(TransitionType.REVEAL);
          NamedNodeMap map = chNode.getAttributes();
          DisplayAnimation.Reveal.Builder reveal = DisplayAnimation.Reveal.newBuilder();
          Node thruBlack = map.getNamedItem(THRU_BLACK_STR);
          // Unlike cut and fade, thruBlack is set on reveal only when the attribute exists; when
          // it does, only "1" counts as true.
          if(thruBlack != null) {
            reveal.setThruBlack(thruBlack.getNodeValue().equals("1") ? true : false);
          }
          reveal.setDir(getTransAdvDirection(chNode,Direction.LEFT));
          dispAnim.setReveal(reveal);
        } else if ( nodeName.equals("ripple")) {
          dispAnim.setType(TransitionType.RIPPLE);
          // Ripple is the one directional type whose default is CENTER rather than LEFT.
          dispAnim.setRipple(getTransAdvDirection(chNode,Direction.CENTER));
        } else if ( nodeName.equals("sndAc")) {
          // A sound child sets no type, so a transition whose only child is sndAc survives only if
          // it carries advClick or advTm (see the check after the loop).
          populateSoundActions(trans, chNode);          
        } else if ( nodeName.equals("split")) {
          dispAnim.setType(TransitionType.SPLIT);
          NamedNodeMap map = chNode.getAttributes();
          Split.Builder split = Split.newBuilder();
          // Split takes its axis from the "orient" attribute and its in/out sense from "dir", so
          // both attributes are read from the same map.
          split.setDir(getDirection(map, Axis.HOR, "orient"));
          split.setTransDir(getTransOrientation(map, TransitionDirection.OUT));
          dispAnim.setSplit(split);
        } else if ( nodeName.equals("strips")) {
          dispAnim.setType(TransitionType.STRIPS);
          // Strips defaults to the diagonal LEFT_UP when no dir attribute is present.
          dispAnim.setStrips(getTransAdvDirection(chNode,Direction.LEFT_UP));
        }  else if (nodeName.equals("vortex")) {
          dispAnim.setType(TransitionType.VORTEX);
          dispAnim.setVortex(getTransAdvDirection(chNode,Direction.LEFT));
        }
        else if ( nodeName.equals("warp")) {
          // Warp is stored as ZOOM, with an in/out sense read from dir and OUT when absent.
          dispAnim.setType(TransitionType.ZOOM);
          NamedNodeMap map = chNode.getAttributes();
          dispAnim.setZoom(getTransOrientation(map, TransitionDirection.OUT));
        } else if ( nodeName.equals("wedge")) {
          dispAnim.setType(TransitionType.WEDGE);
        } else if ( nodeName.equals("wheel")) {
          dispAnim.setType(TransitionType.WHEEL);
          NamedNodeMap map = chNode.getAttributes();
          // Spokes defaults to 4 for wheel; a non-integer value makes Integer.parseInt throw
          // NumberFormatException out of the import.
          dispAnim.setWheel(getIntegerAttribute(map, "spokes", 4));
        } else if ( nodeName.equals("wheelReverse")) {
          dispAnim.setType(TransitionType.WHEEL_WIPE);
          NamedNodeMap map = chNode.getAttributes();
          // Reverse wheel is stored as an anticlockwise wheel wipe whose spoke count defaults to
          // 1, not 4.
          dispAnim.setWheelwipe(getWheelWipe(RotateDirection.ANTI_CLOCKWISE, getIntegerAttribute(map, "spokes", 1)));
        } else if ( nodeName.equals("wipe")) {
          dispAnim.setType(TransitionType.WIPE);
          dispAnim.setWipe(getTransAdvDirection(chNode,Direction.LEFT));
        } else if ( nodeName.equals("zoom")) {
          // Zoom also becomes GEOMETRIC, with a rectangle shape; unlike circle, its in/out sense
          // comes from the dir attribute.
          dispAnim.setType(TransitionType.GEOMETRIC);
          NamedNodeMap map = chNode.getAttributes();
          TransitionDirection dir = getTransOrientation(map, TransitionDirection.OUT);
          dispAnim.setGeometric(getGeometric(PresetShapeGeometry.RECT, dir));
        } else if ( nodeName.equals("flip")) {
          dispAnim.setType(TransitionType.FLIP);
          dispAnim.setFlip(getTransAdvDirection(chNode,Direction.LEFT));
        } else if ( nodeName.equals("prism")) {
          // Only the presence of isContent and isInverted matters, not their values. Both give
          // ORBIT, isContent alone gives ROTATE, isInverted alone gives BOX, neither gives CUBE.
          // Example: isContent="0" alone still gives ROTATE. With a null attribute map, no type is
          // set.
          NamedNodeMap map = chNode.getAttributes();

          if(map != null) {
        	Node isContent = map.getNamedItem("isContent");
            Node isInverted = map.getNamedItem("isInverted");

            if( isContent != null && isInverted != null ) {
	          dispAnim.setType(TransitionType.ORBIT);
	          dispAnim.setOrbit(getTransAdvDirection(chNode,Direction.LEFT));
            } else if( isContent != null ) {
	          dispAnim.setType(TransitionType.ROTATE);
	          dispAnim.setRotate(getTransAdvDirection(chNode,Direction.LEFT));
            } else if( isInverted != null ) {
	          dispAnim.setType(TransitionType.BOX);
	          dispAnim.setBox(getTransAdvDirection(chNode,Direction.LEFT));
            } else {
              dispAnim.setType(TransitionType.CUBE);
              dispAnim.setCube(getTransAdvDirection(chNode,Direction.LEFT));
            }
          }
        } else if( nodeName.equals("gallery")) {
          dispAnim.setType(TransitionType.GALLERY);
          dispAnim.setGallery(getTransAdvDirection(chNode, Direction.LEFT));
        } else if( nodeName.equals("pan")) {
          dispAnim.setType(TransitionType.PAN);
          dispAnim.setPan(getTransAdvDirection(chNode, Direction.LEFT));
        } else if( nodeName.equals("ferris")) {
          dispAnim.setType(TransitionType.FERRISWHEEL);
          dispAnim.setFerriswheel(getTransAdvDirection(chNode, Direction.LEFT));
        } else if( nodeName.equals("conveyor")) {
          dispAnim.setType(TransitionType.CONVEYOR);
          dispAnim.setConveyor(getTransAdvDirection(chNode, Direction.LEFT));
        } else if( nodeName.equals("window")) {
          dispAnim.setType(TransitionType.WINDOW);
          NamedNodeMap map = chNode.getAttributes();
          dispAnim.setWindow(getDirection(map, Axis.HOR, DIR_STR));
        } else if( nodeName.equals("flythrough")) {
          dispAnim.setType(TransitionType.FLYTHRU);
          // Flythrough defaults to the IN direction; bounce is set only when hasBounce is present.
          dispAnim.setFlythru(getFlyThru(chNode.getAttributes(), "hasBounce"));
        } else if( nodeName.equals("doors")) {
          dispAnim.setType(TransitionType.DOOR);
          NamedNodeMap map = chNode.getAttributes();
          dispAnim.setDoor(getDirection(map,Axis.HOR, DIR_STR));
        } else if( nodeName.equals("shred")) {
          dispAnim.setType(TransitionType.SHRED);
          // Shred is PARTICLE only for pattern "rectangle"; a missing or different pattern leaves
          // STRIP.
          dispAnim.setShred(getShred(chNode.getAttributes(), "pattern"));
        } else if( nodeName.equals("switch") ) {
          dispAnim.setType(TransitionType.SWAP);
          dispAnim.setSwap(getTransAdvDirection(chNode,Direction.LEFT));
        } else {
          // Returning here discards everything gathered so far, including attributes and types set
          // by earlier children.
          logger.log(Level.WARNING, "The transition type not yet supported {0} ", nodeName);
          return null;
        }
      }

      // dispAnim is always non-null once the loop has run, so the type decides.
      // setNoAdvanceOnClick is called whenever advClick exists, even with a true value, so the
      // mere presence of advClick or advTm keeps a transition that has no animation.
      if((dispAnim != null && dispAnim.hasType())) {
        trans.setAnim(dispAnim);
      } else if( !trans.hasNoAdvanceOnClick() && !trans.hasAdvTime() ) {
        //If no transition type and no advance mode
        //or no transition type and advtim then transition is nulll.
        return null;
      }
      
      return trans; 
    }

    return null;
  }
  
  /**
   * Only the exact string "1" yields true; the default is used only when the map or the named
   * attribute is missing, and any other present value yields false.
   */
  private boolean getBooleanAttribute(NamedNodeMap map, String name, boolean defValue) {
    boolean value = defValue;
    if(map != null) {
      Node attrNode = map.getNamedItem(name);
      if(attrNode != null) {
        value = attrNode.getNodeValue().equals("1") ? true: false;
      }
    }

    return value;
  }

  /**
   * A present attribute must hold a plain integer, otherwise Integer.parseInt throws
   * NumberFormatException.
   */
  private int getIntegerAttribute(NamedNodeMap map, String name, int defValue) {
    int value = defValue;
    if(map != null) {
      Node attrNode = map.getNamedItem(name);
      if(attrNode != null) {
        value =Integer.parseInt(attrNode.getNodeValue());
      }
    }

    return value;
  }

  /**
   * A present attribute replaces the default with whatever PPTXConstants.shapeTypeMap holds for
   * its text.
   */
  private PresetShapeGeometry getPresetShapeTypeAttribute(NamedNodeMap map, String name, PresetShapeGeometry defShape) {
    PresetShapeGeometry value = defShape;
    if(map != null) {
      Node attrNode = map.getNamedItem(name);
      if(attrNode != null) {
        value = PPTXConstants.shapeTypeMap.get(attrNode.getNodeValue());
      }
    }
    return value;
  }

  /**
   * Reads the dir attribute of the node itself and converts it through
   * PPTXConstants.getTransAdvDirection; the default stands only when there is no attribute map or
   * no dir attribute.
   */
  private Direction getTransAdvDirection(Node chNode, Direction defaultDir) {
    Direction dir = defaultDir;
    NamedNodeMap map = chNode.getAttributes();
    if (map != null) {
      Node attrNode = map.getNamedItem(DIR_STR);
      if (attrNode != null) {
        dir = PPTXConstants.getTransAdvDirection(attrNode.getNodeValue());
      }
    }
    return dir;
  }

  /**
   * Reads the same dir attribute as getTransAdvDirection, but converts it to an in/out
   * TransitionDirection.
   */
  private TransitionDirection getTransOrientation(NamedNodeMap map, TransitionDirection defaultDir) {
    TransitionDirection dir = defaultDir;
    if (map != null) {

      Node attrNode = map.getNamedItem(DIR_STR);
      if (attrNode != null) {
        dir = PPTXConstants.getTransOrientation(attrNode.getNodeValue());
      }
    }
    return dir;
  }

  /**
   * The attribute name is a parameter so that split can read "orient" while the other axis-based
   * types read "dir".
   */
  private Axis getDirection(NamedNodeMap map, Axis defaultDir, String name) {
    Axis dir = defaultDir;
    if (map != null) {

      Node attrNode = map.getNamedItem(name);
      if (attrNode != null) {
        dir = PPTXConstants.getTransDirection(attrNode.getNodeValue());
      }
    }
    return dir;
  }

  /**
   * The map must be non-null, because getNamedItem is called on it directly after the orientation
   * lookup. Bounce is true for "1" or "true" and is left unset when the attribute is missing.
   */
  private FlyThru getFlyThru(NamedNodeMap map, String name) {
    FlyThru.Builder flyThru = FlyThru.newBuilder();
    flyThru.setTransDir(getTransOrientation(map, TransitionDirection.IN));
    Node attrNode = map.getNamedItem(name);

    if(attrNode != null) {
      boolean hasBounce = (attrNode.getNodeValue().equals("1") || attrNode.getNodeValue().equals("true")) ? true : false;
      flyThru.setBounce(hasBounce);
    }
    return flyThru.build();
  }

  /**
   * As in getFlyThru, the map must be non-null. The type starts as STRIP and changes to PARTICLE
   * only for the pattern "rectangle".
   */
  private Shred getShred(NamedNodeMap map, String name) {
    Shred.Builder shred = Shred.newBuilder();
    shred.setTransDir(getTransOrientation(map, TransitionDirection.IN));
    Node attrNode = map.getNamedItem(name);
    shred.setType(ObjectType.STRIP);
    if(attrNode != null) {
      String pattern = attrNode.getNodeValue();
      if(pattern.equals("rectangle")) {
        shred.setType(ObjectType.PARTICLE);
      }
    }
    return shred.build();
  }

  private WheelWipe getWheelWipe(RotateDirection rotDir, int spokes) {
    WheelWipe.Builder wheelWipe = WheelWipe.newBuilder();
    wheelWipe.setRot(rotDir);
    wheelWipe.setSpokes(spokes);
    return wheelWipe.build();
  }

  /**
   * Returns the builder rather than a built message, and the caller passes it straight to
   * setGeometric.
   */
  private Geometric.Builder getGeometric(PresetShapeGeometry geomType, TransitionDirection dir) {
    Geometric.Builder geom = Geometric.newBuilder();
    geom.setGeom(geomType);
    geom.setTransDir(dir);

    return geom;
  }

  /**
   * Direction defaults to LEFT through dir, and the pattern shape defaults to DIAMOND when there
   * is no pattern attribute.
   */
  private Glitter.Builder getGlitter(Node transNode) {
    Glitter.Builder glitter = Glitter.newBuilder();
    glitter.setDir(getTransAdvDirection(transNode,Direction.LEFT));
    NamedNodeMap map = transNode.getAttributes();
    glitter.setPattern(getPresetShapeTypeAttribute(map, "pattern", PresetShapeGeometry.DIAMOND));

    return glitter;
  }
  
  /**
   * Builds a SoundAction from the stSnd and endSnd children. A loop value of "1" selects FOREVER
   * and anything else selects TILL_CHANGE. endSnd only sets a flag, with no attributes read.
   */
  private void populateSoundActions(Transition.Builder trans, Node sndAcNode) {
    NodeList chNodes = sndAcNode.getChildNodes();

    int len = chNodes.getLength();
    SoundAction.Builder sndAc = SoundAction.newBuilder();
    StartSound.Builder stSnd = StartSound.newBuilder();
    
    for(int j=0; j< len; j++) {
      // Every child is deep-copied before its name is checked, the same way importTransition
      // handles the transition's children.
      Node chNode = chNodes.item(j).cloneNode(true);
      String nodeName = chNode.getLocalName();
      if(nodeName.equals("stSnd")) {
        NamedNodeMap map = chNode.getAttributes();
        boolean isLoop = getBooleanAttribute(map, "loop" , false);
        if(isLoop) {
          stSnd.setLoop(StartSound.Loop.FOREVER);
        } else {
          stSnd.setLoop(StartSound.Loop.TILL_CHANGE);
        }
        
        StartSound.Sound.Builder snd = addSound(chNode);
        stSnd.setSnd(snd);          
      } else if(nodeName.equals("endSnd")) {
        sndAc.setEndSnd(true);
      }
    }
  }

  /**
   * Treats the first child of stSnd as the sound element. When that element has attributes,
   * r:embed must be among them, because getNodeValue is called on the lookup result without a null
   * check.
   */
  private StartSound.Sound.Builder addSound(Node parentNode) {
    StartSound.Sound.Builder snd = StartSound.Sound.newBuilder();
    //TODO need to take from the relationship the sound name.
    Node sndNode = parentNode.getFirstChild();
    NamedNodeMap map = sndNode.getAttributes();
    
    if(map != null) {
      map.getNamedItem("r:embed").getNodeValue();
      Node nameNode = map.getNamedItem("name");
      if(nameNode != null) {
        nameNode.getNodeValue();
      }
      // The attribute name "buildIn" is used as written; a value of "1" marks the sound BUILTIN,
      // and anything else, or no attribute, marks it EXTERNAL.
      boolean isBuiltIn = getBooleanAttribute(map, "buildIn", false);
      
      if(isBuiltIn) {
        snd.setType(StartSound.Sound.SoundType.BUILTIN);
      } else {
        snd.setType(StartSound.Sound.SoundType.EXTERNAL);
      }

      // Every call gets a fresh random UUID as the sound id, so importing the same sound twice
      // gives two different ids.
      String uniqueID = UUID.randomUUID().toString();
      snd.setId(uniqueID);
    }

    return snd;
  }
  
  
  /**
   * advClick "1" or "true" means advance on click, so noAdvanceOnClick is stored as its negation.
   * advTm is milliseconds truncated to whole seconds: "2500" becomes 2.5f and then 2. dur becomes
   * seconds as a float: "700" becomes 0.7.
   */
  private void populateTransitionAttributes(Transition.Builder trans, Node transitionNode) {
    NamedNodeMap map = transitionNode.getAttributes();
    
    if(map != null) {
      int len = map.getLength();
      for(int j=0;j<len;j++) {
        Node attrNode = map.item(j);
        String name = attrNode.getLocalName();
        String value = attrNode.getNodeValue();
        
        if(name.equals("advClick")) {
          boolean onClick = (value.equals("1") || value.equals("true")) ? true: false;
          trans.setNoAdvanceOnClick(!onClick);
        } else if(name.equals("advTm")) {
          int advTime = Float.valueOf(Float.parseFloat(value)/1000).intValue();
          trans.setAdvTime(advTime);
        } else if(name.equals("spd")) {
          // The order of attributes in a NamedNodeMap is not fixed, so this guard lets dur win
          // either way. If dur comes first, spd is skipped; if spd comes first, dur overwrites it.
          if(!trans.hasSpeed()) {
            trans.setSpeed(PPTXConstants.getTransitionSpeed(value));
          }
        } else if(name.equals("dur")) {
          //dur is duration in millisecond
          //So if dur is specified then that will be final. However spd can be in xml and not dur
          //So setting it in the end if not set previously.
          float dur = Float.parseFloat(value)/1000;
          trans.setSpeed(dur);
        }
      }
    }
    
    // With neither spd nor dur present, the speed falls back to 0.5.
    if(!trans.hasSpeed()) {
      trans.setSpeed((float)0.5);
    }
  }
}
