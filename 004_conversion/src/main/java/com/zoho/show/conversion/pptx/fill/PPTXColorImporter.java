/*
 * Reads a DrawingML color element and builds a Color message, mirroring PPTXColorExporter's
 * scaling. getColor dispatches on the element's local name. srgbClr, sysClr, scrgbClr, prstClr,
 * hslClr and rgb become a CUSTOM color with three 0–255 RGB values. schemeClr becomes a
 * ColorReference or is resolved through the theme color map held in presProps. hsl becomes HSL
 * offset tweaks. getColorTweaks then turns the element's modifier children into ColorTweaks: it
 * divides each val by 100000 and stores alpha as one minus the opacity. An unrecognised element
 * name leaves a CUSTOM color with no RGB values, which the exporter writes back as phClr.
 */
package com.zoho.show.conversion.pptx.fill;

import com.adventnet.zoho.show.server.util.ColorUtils;
import com.zoho.common.TweakProtos.Tweak;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ColorProtos.Color.ColorReference;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.HSLTweakProtos.HSLTweak;
import com.zoho.shapes.RGBTweakProtos.RGBTweak;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.PPTXUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class <code>PPTXColorImporter</code> is used for getting color in pptx format and converting them to impress obj format
 */
public class PPTXColorImporter {

    public static Logger logger = Logger.getLogger(PPTXColorImporter.class.getName());

    /**
     * The type starts as CUSTOM, so every explicit color model keeps that type. presProps is read
     * only for scheme names that PPTXConstants.getColorReference does not know, other than phClr.
     */
    public Color.Builder getColor(Node colorNode, Map presProps) {
        Color.Builder color = Color.newBuilder();
        color.setType(ColorReference.CUSTOM);
        String colorModel = colorNode.getLocalName();
        if(colorModel.equals("srgbClr")) {
            ArrayList<Integer> colorVal = getSRGBColor(colorNode);
            color.addAllRgb(colorVal);
        }
        else if(colorModel.equals("schemeClr")) {
            NamedNodeMap map = colorNode.getAttributes();
            Node attrNode = map.getNamedItem("val");
            String clr = attrNode.getNodeValue();
            ColorReference ref = PPTXConstants.getColorReference(clr);
            if(ref == null) {
                if(clr.equals("phClr")) {
                    // The placeholder becomes HOLDER, which the exporter can later swap for
                    // presProps' holderColor.
                    ref = ColorReference.HOLDER;
                }
                else {
                    // Scheme color reference: resolve it from the theme's color map
                    String themeName = (String)presProps.get("themeName");
                    // presProps must hold themeName and themeColorMap, and the map must have an
                    // entry for that theme. Otherwise a NullPointerException follows.
                    Map<String, Map<String, Color.Builder >> themeClrMap = (Map<String, Map<String, Color.Builder>>) presProps.get("themeColorMap");
                    Map<String, Color.Builder > clrMap = themeClrMap.get(themeName) ;
                    Color.Builder clrBuilder = clrMap.get(clr);
                    if(clrBuilder != null) {
                        // The copy keeps setTweaks from altering the builder stored in the shared
                        // theme map. New tweaks replace any tweaks the theme color already had.
                        clrBuilder = clrBuilder.clone();
                        ColorTweaks.Builder tweaks = getColorTweaks(colorNode);
                        if( tweaks != null ) {
                            clrBuilder.setTweaks(tweaks);
                        }
                        return clrBuilder;
                    }
                    else {
                        // Returns null when the theme has no color of this name, so callers must
                        // handle a null result here.
                        return null;
                    }           
                }
            }         
            color.setType(ref);
        }

        else if(colorModel.equals("sysClr")) {
            ArrayList<Integer> colorVal = getSystemColor(colorNode);
            color.addAllRgb(colorVal);
        }
        else if(colorModel.equals("scrgbClr")) {
            ArrayList<Integer> colorVal = getPercentageColor(colorNode);
            color.addAllRgb(colorVal);
        }
        else if(colorModel.equals("prstClr")) {
            ArrayList<Integer> colorVal = getPresetColor(colorNode);
            color.addAllRgb(colorVal);
        }
        else if(colorModel.equals("hslClr")) {
            ArrayList<Integer> colorVal = getHSLColor(colorNode);
            color.addAllRgb(colorVal);
        }
        else if(colorModel.equals("hsl")) {
            ColorTweaks.Builder tweaks = getHSLTransform(colorNode);
            if(tweaks != null) {
                color.setTweaks(tweaks);
            }
        }
        else if(colorModel.equals("rgb")) {
            ArrayList<Integer> colorVal = getPercentageColor(colorNode);
            color.addAllRgb(colorVal);
        }
        // Runs for every path that reaches it, including scheme references. A non-null result
        // replaces any tweaks set above.
        ColorTweaks.Builder tweaks = getColorTweaks(colorNode);
        if( tweaks != null ) {
            color.setTweaks(tweaks);
        }
        return color;
    }

    /**
     * Looks up the preset name's hex string in PPTXConstants and parses it with getColorValue.
     */
    private ArrayList<Integer> getPresetColor(Node colorNode) {
        NamedNodeMap map = colorNode.getAttributes();
        Node attrNode = map.getNamedItem("val");
        String clrName = attrNode.getNodeValue();
        String hexaColor = PPTXConstants.getPresetColor(clrName);
        ArrayList<Integer> colorVal = getColorValue(hexaColor);
        return colorVal;
    }

    private ArrayList<Integer> getSRGBColor(Node colorNode) {
        NamedNodeMap map = colorNode.getAttributes();
        Node attrNode = map.getNamedItem("val");
        ArrayList<Integer> colorVal = getColorValue(attrNode.getNodeValue());
        return colorVal;
    }

    /**
     * The RGB comes from the hex value in lastClr. If the element lacks that attribute, attrNode
     * is null and getNodeValue throws.
     */
    private ArrayList<Integer> getSystemColor(Node colorNode) {
        NamedNodeMap map = colorNode.getAttributes();
        Node attrNode = map.getNamedItem("val");
        String val = attrNode.getNodeValue();
        attrNode = map.getNamedItem("lastClr");
        String clr = attrNode.getNodeValue();
        ArrayList<Integer> colorVal = getColorValue(clr);
        return colorVal;
    }

    /**
     * Each channel is in thousandths of a percent and is mapped to 0–255 with rounding. For
     * example, r="50000" gives 0.5 * 255 = 127.5, which rounds to 128. All three attributes must
     * be present.
     */
    private ArrayList<Integer> getPercentageColor(Node colorNode) {
        NamedNodeMap map = colorNode.getAttributes();
        Node attrNode = map.getNamedItem("r");
        int r = Math.round((PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000f / 100) * 255f);
        attrNode = map.getNamedItem("g");
        int g =  Math.round((PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000f / 100) * 255f);
        attrNode = map.getNamedItem("b");
        int b = Math.round((PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000f / 100) * 255f);
        ArrayList<Integer> colorVal = new ArrayList<Integer>();
        colorVal.add(r);
        colorVal.add(g);
        colorVal.add(b);
        return colorVal;
    }

    /**
     * Hue is divided by PPTXConstants.ANGLE_FACTOR and rounded. Saturation and luminance are
     * scaled to 0–255 the same way as in getPercentageColor, and ColorUtils.HSLToRGB receives them
     * on that scale.
     */
    private ArrayList<Integer> getHSLColor(Node colorNode) {
        NamedNodeMap map = colorNode.getAttributes();
        Node attrNode = map.getNamedItem("h");
        int h = Math.round((PPTXUtil.getPercentorIntValue(attrNode.getNodeValue()) / PPTXConstants.ANGLE_FACTOR));
        attrNode = map.getNamedItem("s");
        int s =  Math.round((PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000f / 100) * 255f);
        attrNode = map.getNamedItem("l");
        int l = Math.round((PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000f / 100) * 255f);
        int[] hsl = {h,s,l};
        int[] rgb = ColorUtils.HSLToRGB(hsl);
        ArrayList<Integer> colorVal = new ArrayList<Integer>();
        colorVal.add(rgb[0]);
        colorVal.add(rgb[1]);
        colorVal.add(rgb[2]);
        return colorVal;
    }

    /**
     * Expects six hex digits with no leading '#'; for example, "FF8000" gives 255, 128, 0. Blue
     * takes everything from index 4 onward. Non-hex text throws NumberFormatException.
     */
    public ArrayList<Integer> getColorValue(String hexColorString) {
        int r = Integer.parseInt(hexColorString.substring(0,2), 16);
        int g = Integer.parseInt(hexColorString.substring(2,4), 16);
        int b = Integer.parseInt(hexColorString.substring(4), 16);
        ArrayList<Integer> colorVal = new ArrayList<Integer>();
        colorVal.add(r);
        colorVal.add(g);
        colorVal.add(b);
        return colorVal;
    }

    /**
     * Every component becomes an OFFSET tweak. Hue is divided by ANGLE_FACTOR, and s and l are
     * divided by 1000 and then by 100, so s="50000" becomes 0.5. All three attributes must be
     * present.
     */
    private ColorTweaks.Builder getHSLTransform(Node colorNode)
    {
        NamedNodeMap map = colorNode.getAttributes();
        Node attrNode = map.getNamedItem("h");
        float h = (PPTXUtil.getPercentorIntValue(attrNode.getNodeValue()) / PPTXConstants.ANGLE_FACTOR );
        attrNode = map.getNamedItem("s");
        float s =  (PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000 / 100f);
        attrNode = map.getNamedItem("l");
        float l = (PPTXUtil.getPercentorIntValue(attrNode.getNodeValue())/1000 / 100f);
        ColorTweaks.Builder tweaks = ColorTweaks.newBuilder();
        HSLTweak.Builder hslTwk = HSLTweak.newBuilder();
        hslTwk.addHue(getTweak(Tweak.TweakMode.OFFSET,h));
        hslTwk.addSaturation(getTweak(Tweak.TweakMode.OFFSET,s));
        hslTwk.addLuminance(getTweak(Tweak.TweakMode.OFFSET,l));
        // Set HSL tweak
        tweaks.setHsl(hslTwk);
        return tweaks;
    }

    /**
     * Returns null only when the element has no children. Otherwise it returns a builder even if
     * no child matched, so callers may set an empty ColorTweaks. The RGB and HSL parts are
     * attached only when at least one matching child was seen.
     */
    private ColorTweaks.Builder getColorTweaks(Node colorNode) {
        NodeList chNodes = colorNode.getChildNodes();
        ColorTweaks.Builder tweaks = null;
        if(chNodes != null && chNodes.getLength() > 0) {
            int len = chNodes.getLength();
            tweaks = ColorTweaks.newBuilder();
            RGBTweak.Builder rgbTwk = RGBTweak.newBuilder();
            HSLTweak.Builder hslTwk = HSLTweak.newBuilder();
            boolean is_rgb = false;
            boolean is_hsl = false;
            for (int j = 0; j < len; j++) {
                Node chNode = chNodes.item(j).cloneNode(true);
                String nodeName =  chNode.getLocalName();
                NamedNodeMap map = chNode.getAttributes();
                Node attrNode = map.getNamedItem("val");
                float val = 0;
                if(attrNode != null) {
                    // Every val becomes a fraction; for example, lumMod val="75000" gives 0.75. A
                    // child without val counts as 0.
                    val = PPTXUtil.getPercentorFloatValue(attrNode.getNodeValue())/1000/100;
                }
                // Each channel child adds one tweak to its channel list, in document order. The
                // mode comes from the suffix: none is ABSOLUTE, Mod is MODIFY and Off is OFFSET,
                // matching the exporter's getModeString. Names not listed here are skipped.
                switch (nodeName)
                {
                    case "red":
                        rgbTwk.addRed(getTweak(Tweak.TweakMode.ABSOLUTE,val));
                        is_rgb = true;
                        break;
                    case "redMod":
                        rgbTwk.addRed(getTweak(Tweak.TweakMode.MODIFY,val));
                        is_rgb = true;
                        break;
                    case "redOff":
                        rgbTwk.addRed(getTweak(Tweak.TweakMode.OFFSET,val));
                        is_rgb = true;
                        break;
                    case "green":
                        rgbTwk.addGreen(getTweak(Tweak.TweakMode.ABSOLUTE,val));
                        is_rgb = true;
                        break;
                    case "greenMod":
                        rgbTwk.addGreen(getTweak(Tweak.TweakMode.MODIFY,val));
                        is_rgb = true;
                        break;
                    case "greenOff":
                        rgbTwk.addGreen(getTweak(Tweak.TweakMode.OFFSET,val));
                        is_rgb = true;
                        break;
                    case "blue":
                        rgbTwk.addBlue(getTweak(Tweak.TweakMode.ABSOLUTE,val));
                        is_rgb = true;
                        break;
                    case "blueMod":
                        rgbTwk.addBlue(getTweak(Tweak.TweakMode.MODIFY,val));
                        is_rgb = true;
                        break;
                    case "blueOff":
                        rgbTwk.addBlue(getTweak(Tweak.TweakMode.OFFSET,val));
                        is_rgb = true;
                        break;
                    case "alpha":
                        // Alpha is stored inverted, as transparency. For example, val="30000" is
                        // opacity 0.3 and is stored as 0.7.
                        tweaks.setAlpha(1 - val);
                        break;
                    case "alphaMod":
                        // alphaMod scales the opacity, but only when an alpha child came earlier;
                        // otherwise it has no effect. For example, stored 0.5 (opacity 0.5) with
                        // alphaMod 0.5 gives opacity 0.25, stored as 0.75.
                        float transparency = val;
                        float trans = 1;
                        if(tweaks.hasAlpha()) {
                            trans = 1 - tweaks.getAlpha();
                            tweaks.setAlpha(1 - (trans * transparency));
                        }
                        break;
                    case "alphaOff":
                        // alphaOff adds to the opacity under the same condition. For example,
                        // stored 0.5 with alphaOff 0.2 gives opacity 0.7, stored as 0.3.
                        transparency = val;
                        trans = 0;
                        if(tweaks.hasAlpha()) {
                            trans = 1 - tweaks.getAlpha();
                            tweaks.setAlpha(1 - (trans + transparency));
                        }
                        break;
                    case "shade":
                        tweaks.setShade(val);
                        break;
                    case "tint":
                        tweaks.setTint(val);
                        break;
                    case "hue":
                        // Absolute and offset hue undo the division by 100000, so the stored value
                        // is the raw attribute divided by ANGLE_FACTOR. hueMod stays a plain
                        // fraction.
                        val = val * 100 * 1000 / PPTXConstants.ANGLE_FACTOR;
                        hslTwk.addHue(getTweak(Tweak.TweakMode.ABSOLUTE,val));
                        is_hsl = true;
                        break;
                    case "hueMod":
                        hslTwk.addHue(getTweak(Tweak.TweakMode.MODIFY,val));
                        is_hsl = true;
                        break;
                    case "hueOff":
                        val = val * 100 * 1000 / PPTXConstants.ANGLE_FACTOR;
                        hslTwk.addHue(getTweak(Tweak.TweakMode.OFFSET,val));
                        is_hsl = true;
                        break;
                    case "sat":
                        hslTwk.addSaturation(getTweak(Tweak.TweakMode.ABSOLUTE,val));
                        is_hsl = true;
                        break;
                    case "satMod":
                        hslTwk.addSaturation(getTweak(Tweak.TweakMode.MODIFY,val));
                        is_hsl = true;
                        break;
                    case "satOff":
                        hslTwk.addSaturation(getTweak(Tweak.TweakMode.OFFSET,val));
                        is_hsl = true;
                        break;
                    case "lum":
                        hslTwk.addLuminance(getTweak(Tweak.TweakMode.ABSOLUTE,val));
                        is_hsl = true;
                        break;
                    case "lumMod":
                        hslTwk.addLuminance(getTweak(Tweak.TweakMode.MODIFY,val));
                        is_hsl = true;
                        break;
                    case "lumOff":
                        hslTwk.addLuminance(getTweak(Tweak.TweakMode.OFFSET,val));
                        is_hsl = true;
                        break;

                }
            }
            if(is_rgb){
                tweaks.setRgb(rgbTwk);
            }
            if (is_hsl) {
                tweaks.setHsl(hslTwk);
            }
        }
        return tweaks;
    }



    /**
     * Wraps a mode and value in a fresh Tweak builder, which the caller appends to one channel
     * list.
     */
    private Tweak.Builder getTweak(Tweak.TweakMode mode, float val) {
        Tweak.Builder twk = Tweak.newBuilder();
        twk.setMode(mode);
        twk.setValue(val);
        return twk;
    }
}
