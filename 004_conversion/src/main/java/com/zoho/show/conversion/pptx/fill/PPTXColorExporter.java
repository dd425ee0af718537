/*
 * Writes a Color message as a DrawingML color element under a given parent node. exportColor
 * writes a:srgbClr for explicit RGB and a:schemeClr otherwise. When the color has tweaks,
 * addColorTweaks then appends modifier children in this order: tint, shade, alpha, HSL, RGB.
 * Fractions are scaled by 100000. addColorTweaks stores the document and color node in instance
 * fields that addTweakNode reads, so the HSL and RGB helpers work only after those fields are set.
 * addAnimTweak is a separate path that writes one p:hsl element.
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
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The class <code>PPTXColorExporter</code> is used for conversion of color from impress obj format to pptx format
 */
public class PPTXColorExporter {

    public static Logger logger = Logger.getLogger(PPTXColorExporter.class.getName());

    /**
     * Returns the new color element so that callers can attach more children to it. presProps may
     * be null; it is read only for a HOLDER reference. A CUSTOM color with no RGB values becomes
     * the placeholder scheme color phClr.
     */
    public Node exportColor(Document doc, Node parentNode, Color color, Map presProps) {
        Map<String, String> attribs = new HashMap<>();;
        ColorReference ref = color.getType();
        Node clrNode = null;
        if(ref == ColorReference.CUSTOM) {
            if(color.getRgbCount() == 0) {
                attribs.put("val", "phClr");
                clrNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:schemeClr", attribs);
                attribs.clear();
            } else {
                // Only the first three entries are read, so a CUSTOM color with one or two entries
                // throws IndexOutOfBoundsException.
                List<Integer> rgb = color.getRgbList();
                int r = rgb.get(0);
                int g = rgb.get(1);
                int b = rgb.get(2);
                String hexColor = ColorUtils.getHexaColor(r, g, b);
                attribs.put("val", hexColor);
                clrNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:srgbClr", attribs);
                attribs.clear();
            }
        }
        else {
            String clrVal = null;
            // A HOLDER reference is replaced by presProps' holderColor when that entry exists.
            // Otherwise the HOLDER reference itself is converted by getColorReferenceStr. The map
            // value must be a ColorReference, or the cast throws.
            if( ref == ColorReference.HOLDER && presProps != null &&
                    presProps.get("holderColor") != null ) {
                
                ColorReference clrRef = (ColorReference) presProps.get("holderColor");
                clrVal = PPTXConstants.getColorReferenceStr(clrRef);
            }
            else {
                clrVal = PPTXConstants.getColorReferenceStr(ref);
            }
            attribs.put("val", clrVal);
            clrNode = XMLNodeUtil.addChildNode(doc, parentNode, "a:schemeClr", attribs);
            attribs.clear();
        }

        if(color.hasTweaks()) {
            addColorTweaks(doc, clrNode, color.getTweaks());
        }
        return clrNode;
    }

    /**
     * Shared state for addTweakNode. Both fields are set on every addColorTweaks call and read
     * while its HSL and RGB helpers run.
     */
    Document doc = null;
    Node clrNode = null;

    private void addColorTweaks(Document doc, Node clrNode, ColorTweaks tweaks) {
        this.doc = doc;
        this.clrNode = clrNode;
        Map<String, String> attribs = new HashMap<>();;
        // Tint, shade and alpha are each clamped to 0..1 and then truncated after scaling. For
        // example, tint 0.4 becomes 40000, and 1.7 becomes 100000.
        if (tweaks.hasTint()) {
            // tintVal = (TintVal) * 100 *1000
            float tintValue = Math.max(tweaks.getTint(), 0);
            tintValue = Math.min(tintValue,1);
            String tint = String.valueOf((int) (tintValue * 100 * 1000));
            attribs.put("val", tint);
            XMLNodeUtil.addChildNode(doc, clrNode, "a:tint", attribs);
            attribs.clear();
        }
        if (tweaks.hasShade()) {
            float shadeValue = Math.max(tweaks.getShade(), 0);
            shadeValue = Math.min(shadeValue,1);
            String shade = String.valueOf((int)(shadeValue * 100 * 1000));
            attribs.put("val", shade);
            XMLNodeUtil.addChildNode(doc, clrNode, "a:shade", attribs);
            attribs.clear();
        }
        if (tweaks.hasAlpha()) {
            float alphaValue = Math.max(tweaks.getAlpha(), 0);
            alphaValue = Math.min(alphaValue,1);
            // Alpha is inverted before it is written. For example, 0.25 becomes (1 - 0.25) *
            // 100000 = 75000.
            String alpha = String.valueOf((int) ((1 - alphaValue) * 100 * 1000));
            attribs.put("val",  alpha);
            XMLNodeUtil.addChildNode(doc, clrNode, "a:alpha", attribs);
            attribs.clear();
        }
        if(tweaks.hasHsl()) {
            addHslTweak(tweaks.getHsl());
        }
        if(tweaks.hasRgb()) {
            addRgbTweak(tweaks.getRgb());
        }
    }

    /**
     * Writes p:hsl under parentNode only when the tweaks carry HSL. Hue is multiplied by
     * PPTXConstants.ANGLE_FACTOR, and saturation and luminance by 100000, each rounded. A channel
     * with no entries gets no attribute. When a channel has several entries, the last one wins,
     * because it overwrites the same map key.
     */
    public void addAnimTweak(Document doc, Node parentNode, ColorTweaks tweaks) {
        if(tweaks.hasHsl()) {
            HSLTweak hsl = tweaks.getHsl();
            Map<String, String> attribs = new HashMap<>();
            for (Tweak twk : hsl.getHueList()) {
                attribs.put("h", String.valueOf(Math.round(twk.getValue()* PPTXConstants.ANGLE_FACTOR)));

            }
            for (Tweak twk : hsl.getSaturationList()) {
                attribs.put("s", String.valueOf(Math.round(twk.getValue()* 1000*100)));
            }
            for (Tweak twk : hsl.getLuminanceList()) {
                attribs.put("l", String.valueOf(Math.round(twk.getValue()*1000*100)));
            }
            XMLNodeUtil.addChildNode(doc, parentNode, "p:hsl", attribs);
        }
    }

    /**
     * Writes one child per tweak entry in list order, for example a:red, a:redMod or a:redOff,
     * depending on each entry's mode.
     */
    private void addRgbTweak(RGBTweak rgb) {
        Map<String, String> attribs = new HashMap<>();;
        for (Tweak twk : rgb.getRedList()) {
            addTweakNode(twk.getValue(),"red",getModeString(twk.getMode()));
        }
        for (Tweak twk : rgb.getGreenList()) {
            addTweakNode(twk.getValue(),"green",getModeString(twk.getMode()));
        }
        for (Tweak twk : rgb.getBlueList()) {
            addTweakNode(twk.getValue(),"blue",getModeString(twk.getMode()));
        }
    }

    /**
     * Saturation and luminance pass straight through, so sat 0.5 is written as 50000. Hue is
     * rescaled only when the suffix is "Off" or "", and "" covers ABSOLUTE and any unlisted mode.
     */
    private void addHslTweak(HSLTweak hsl) {
        Map<String, String> attribs = new HashMap<>();;
        for (Tweak twk : hsl.getHueList()) {
            float val = twk.getValue();
            String modeStr = getModeString(twk.getMode());
            if(modeStr.equalsIgnoreCase("Off") || modeStr.isEmpty()) {
                // Offset and absolute hue are rescaled. addTweakNode multiplies again by 100000, so an
                // offset of 30 becomes 18 here and is written as 1800000.
                val = (val * PPTXConstants.ANGLE_FACTOR / 1000)/100;
            }
            addTweakNode(val,"hue", modeStr);
        }
        for (Tweak twk : hsl.getSaturationList()) {
            addTweakNode(twk.getValue(),"sat", getModeString(twk.getMode()));
        }
        for (Tweak twk : hsl.getLuminanceList()) {
            addTweakNode(twk.getValue(),"lum", getModeString(twk.getMode()));
        }

    }

    /**
     * Builds the element name from the channel and the mode suffix; for example, lum with "Mod"
     * gives a:lumMod. The value is multiplied by 100000 and truncated, so 0.75 becomes 75000. The
     * element is added to the clrNode field.
     */
    private void addTweakNode(float value, String name, String modeStr) {
        Map<String, String> attribs = new HashMap<>();;
        String mod = String.valueOf((Float.valueOf(value * 100 * 1000).intValue()));
        attribs.put("val",mod);
        XMLNodeUtil.addChildNode(doc,clrNode,"a:"+name+modeStr,attribs);
        attribs.clear();
    }

    /**
     * ABSOLUTE, and any mode not listed here including null, yields no suffix.
     */
    private String getModeString(Tweak.TweakMode mode) {
        if(mode == Tweak.TweakMode.ABSOLUTE) {
            return "";
        }
        else if (mode == Tweak.TweakMode.MODIFY) {
            return "Mod";
        }
        else if (mode == Tweak.TweakMode.OFFSET) {
            return "Off";
        }
        return "";
    }
}
