package com.adventnet.zoho.show.build;

import Show.Fields;

import com.zoho.common.TweakProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.HSLTweakProtos;
import com.zoho.shapes.build.PresetShapeProtos;
import java.util.Map;

// Helpers that build preset shape path lists, handles, modifiers and lookups by name.
public class PresetShapeGenerator {

    /**
     * Adds one path list to the shape. A null fillTweak leaves the fill without colour tweaks, and
     * a null strokeType adds no stroke.
     */
    public static void setPathList(PresetShapeProtos.PresetShape.Builder shape, PresetShapeProtos.PresetShape.PathList.FillXMLType fillType, String fillTweak, PresetShapeProtos.PresetShape.PathList.FillXMLType strokeType) {
        PresetShapeProtos.PresetShape.PathList.Builder pathList = PresetShapeProtos.PresetShape.PathList.newBuilder();
        PresetShapeProtos.PresetShape.PathList.PathFill.Builder fill = PresetShapeProtos.PresetShape.PathList.PathFill.newBuilder();
        fill.setFill(fillType);
        if (fillTweak != null) {
            ColorTweaksProtos.ColorTweaks.Builder colorTweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
            TweakProtos.Tweak.Builder modifyLuminance = TweakProtos.Tweak.newBuilder();
            TweakProtos.Tweak.Builder offsetLuminance = null;
            HSLTweakProtos.HSLTweak.Builder hslTweak = HSLTweakProtos.HSLTweak.newBuilder();
            // "darken" scales luminance by 0.6 and "darkenless" by 0.8. "lighten" scales by 0.6,
            // then offsets by 0.4. Any other non-null word scales by 0.8, then offsets by 0.2.
            if ("darken".equals(fillTweak)) {
                modifyLuminance.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
                modifyLuminance.setValue(0.6f);
            } else if ("darkenless".equals(fillTweak)) {
                modifyLuminance.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
                modifyLuminance.setValue(0.8f);
            } else if ("lighten".equals(fillTweak)) {
                offsetLuminance = TweakProtos.Tweak.newBuilder();
                offsetLuminance.setMode(TweakProtos.Tweak.TweakMode.OFFSET);
                offsetLuminance.setValue(0.4f);
                modifyLuminance.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
                modifyLuminance.setValue(0.6f);
            } else {
                offsetLuminance = TweakProtos.Tweak.newBuilder();
                offsetLuminance.setMode(TweakProtos.Tweak.TweakMode.OFFSET);
                offsetLuminance.setValue(0.2f);
                modifyLuminance.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
                modifyLuminance.setValue(0.8f);
            }
            // The MODIFY tweak is always added before the OFFSET one, so the scale comes first in
            // the luminance list.
            hslTweak.addLuminance(modifyLuminance);
            if (offsetLuminance != null) {
                hslTweak.addLuminance(offsetLuminance);
            }
            colorTweaks.setHsl(hslTweak);
            fill.setTweaks(colorTweaks);
        }
        pathList.setFill(fill);
        if (strokeType != null) {
            PresetShapeProtos.PresetShape.PathList.PathFill.Builder stroke = PresetShapeProtos.PresetShape.PathList.PathFill.newBuilder();
            stroke.setFill(strokeType);
            pathList.setStroke(stroke);
        }
        shape.addPathList(pathList);
    }

    /**
     * Shade and tint are only attached when the type is NORMAL. If both are null, a NORMAL fill or
     * stroke still gets an empty tweaks message.
     */
    public static void setPathListST(PresetShapeProtos.PresetShape.Builder shape, PresetShapeProtos.PresetShape.PathList.FillXMLType fillType, Float fillShade, Float fillTint, PresetShapeProtos.PresetShape.PathList.FillXMLType strokeType, Float strokeShade, Float strokeTint) {
        PresetShapeProtos.PresetShape.PathList.Builder pathList = PresetShapeProtos.PresetShape.PathList.newBuilder();
        PresetShapeProtos.PresetShape.PathList.PathFill.Builder fill = PresetShapeProtos.PresetShape.PathList.PathFill.newBuilder();
        fill.setFill(fillType);
        if (fillType == PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL) {
            ColorTweaksProtos.ColorTweaks.Builder colorTweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
            if (fillShade != null) {
                colorTweaks.setShade(fillShade);
            }
            if (fillTint != null) {
                colorTweaks.setTint(fillTint);
            }
            fill.setTweaks(colorTweaks);
        }
        pathList.setFill(fill);
        if (strokeType != null) {
            PresetShapeProtos.PresetShape.PathList.PathFill.Builder stroke = PresetShapeProtos.PresetShape.PathList.PathFill.newBuilder();
            stroke.setFill(strokeType);
            if (strokeType == PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL) {
                ColorTweaksProtos.ColorTweaks.Builder colorTweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
                if (strokeShade != null) {
                    colorTweaks.setShade(strokeShade);
                }
                if (strokeTint != null) {
                    colorTweaks.setTint(strokeTint);
                }
                stroke.setTweaks(colorTweaks);
            }
            pathList.setStroke(stroke);
        }
        shape.addPathList(pathList);
    }

    public static float toRadians(int val) {
        // The factor is pi / 180, so 90 gives about 1.5708.
        return (float) (val * 0.017453292519943295);
    }

    /**
     * Appends in array order, so repeated calls add to the modifiers already there.
     */
    public static void setModifier(PresetShapeProtos.PresetShape.Builder shape, float[] values) {
        for (int i = 0; i < values.length; i++) {
            shape.addModifiers(values[i]);
        }
    }

    /**
     * val is unboxed, so it must not be null. A null comput leaves compute unset.
     */
    public static PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder getLimit(Float val, Boolean comput) {
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder limit = PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.newBuilder();
        limit.setVal(val);
        if (comput != null) {
            limit.setCompute(comput);
        }
        return limit;
    }

    public static PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder setHandleModifier(PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType modifier, PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin origin, Float multiplier) {
        PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder mod = PresetShapeProtos.PresetShape.HandleValue.Modifier.newBuilder();
        mod.setType(modifier);
        if (origin != null) {
            mod.setOrigin(origin);
        }
        if (multiplier != null) {
            mod.setMultiplier(multiplier);
        }
        return mod;
    }

    /**
     * The arrays are parallel, indexed by num. mod, and ssdependent, max or min when not null,
     * need at least num.length entries. All handles from one call go into a single HandleValue.
     */
    public static void setHandle(PresetShapeProtos.PresetShape.Builder shape, int[] num, PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[] mod, Boolean[] ssdependent, PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[] max, PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[] min) {
        PresetShapeProtos.PresetShape.HandleValue.Builder handleValue = PresetShapeProtos.PresetShape.HandleValue.newBuilder();
        for (int i = 0; i < num.length; i++) {
            PresetShapeProtos.PresetShape.HandleValue.Handle.Builder handle = PresetShapeProtos.PresetShape.HandleValue.Handle.newBuilder();
            handle.setNum(num[i]);
            handle.setModifier(mod[i]);
            if (ssdependent != null) {
                // Each ssdependent entry is unboxed, so a null element throws.
                handle.setSsDependent(ssdependent[i]);
            }
            if (max != null) {
                handle.setMax(max[i]);
            }
            if (min != null) {
                handle.setMin(min[i]);
            }
            handleValue.addValues(handle);
        }
        shape.addHandles(handleValue);
    }

    /**
     * Turns an enum constant name into a display name: each underscore-separated part keeps its
     * first character and lowercases the rest, and parts are joined by single spaces, so
     * ROUND_RECT becomes "Round Rect".
     */
    public static PresetShapeProtos.PresetShape.Builder getPresetShape(Fields.GeometryField.PresetShapeGeometry shapeName) {
        String shape = "" + shapeName;
        String name = "";
        String[] strArr = shape.split("_");
        for (int k = 0; k < strArr.length; k++) {
            String str = strArr[k];
            // Every part must be non-empty; a leading, trailing or doubled underscore gives an
            // empty part, and substring(0, 1) then throws.
            String str1 = str.substring(0, 1);
            String str2 = str.substring(1);
            str = str1 + str2.toLowerCase();
            name = name + str;
            if (k != strArr.length - 1) {
                name += " ";
            }
        }
        PresetShapeProtos.PresetShape.Builder preset = getShape(name);
        return preset;
    }

    public static PresetShapeProtos.PresetShape.Builder getShape(String shapeName) {
        PresetShapeProtos.PresetShape.Builder shape = PresetShapeProtos.PresetShape.newBuilder();
        // Concatenation turns a null name into the text "null" rather than failing.
        String name = "" + shapeName;
        shape.setName(name);
        return shape;
    }

    /**
     * Stores a built message, so later changes to the builder do not reach the map. An existing
     * entry for the same key is replaced.
     */
    public static void putShape(Map<Fields.GeometryField.PresetShapeGeometry, PresetShapeProtos.PresetShape> hashMap, Fields.GeometryField.PresetShapeGeometry shape, PresetShapeProtos.PresetShape.Builder preset) {
        hashMap.put(shape, preset.build());
    }
}
