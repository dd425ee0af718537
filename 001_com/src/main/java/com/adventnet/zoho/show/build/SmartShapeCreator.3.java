package com.adventnet.zoho.show.build;

import Show.Fields.AnimationField;
import Show.Fields.AnimationField.AnimationStart;
import Show.Fields.GeometryField;

import com.zoho.common.DateTimeModifierValueProtos.DateTimeModifierValue;
import com.zoho.common.DateTimeModifierValueProtos.DateTimeModifierValue.DateTimeModifierValueConstant;
import com.zoho.common.DateTimeModifierValueProtos.DateTimeModifierValue.DateTimeModifierValueType;
import com.zoho.common.SmartTextProtos.SmartText;
import com.zoho.common.SmartTextProtos.SmartText.SmartTextType;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.AnimateThyselfProtos.AnimateThyself;
import com.zoho.shapes.AnimateThyselfProtos.AnimateThyself.AnimateThyselfType;
import com.zoho.shapes.AnimateThyselfProtos.AnimateThyself.AnimationOrder;
import com.zoho.shapes.AnimateThyselfProtos.AnimateThyself.ModifierCycle;
import com.zoho.shapes.AnimationDetailProtos.AnimationDetail;
import com.zoho.shapes.AnimationDetailProtos.AnimationDetail.TextAnimationVariant;
import com.zoho.shapes.AnimationRepeatProtos.AnimationRepeat;
import com.zoho.shapes.AnimationRepeatProtos.AnimationRepeat.AnimationRepeatType;
import com.zoho.shapes.AnimationTriggerProtos.AnimationTrigger;
import com.zoho.shapes.AnimationTriggerProtos.AnimationTrigger.AnimationClick;
import com.zoho.shapes.LocksProtos.Locks;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject.GroupShape;
import com.zoho.shapes.SmartModifierProtos.SmartModifier;
import com.zoho.shapes.SmartModifierProtos.SmartModifier.SmartModifierValue.ModifierValueType;
import com.zoho.shapes.SmartModifierProtos.SmartModifier.SmartModifierValue.NumberValue;
import com.zoho.shapes.SmartModifierProtos.SmartModifier.SmartModifierValue.NumberValue.NumberValueType;
import com.zoho.shapes.TextAnimationCategoryProtos.TextAnimationCategory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static builder helpers that assemble shape, group, animation, modifier and
 * smart-text protocol messages, plus a helper that writes a byte stream to disk.
 */
public class SmartShapeCreator {

    private static Logger logger = Logger.getLogger(SmartShapeCreator.class.getName());

    /**
     * Shapes are added in array order. An empty array yields a group with no children.
     */
    public static GroupShape.Builder setGroupShapeAttMF(NonVisualGroupShapeProps.Builder nvoprpsg, Properties.Builder prps, ShapeObject.Builder[] shapess, String[] shapeIds) {
        GroupShape.Builder grpShp = GroupShape.newBuilder();
        grpShp.setNvOProps(nvoprpsg);
        grpShp.setProps(prps);
        for (int i = 0; i < shapess.length; i++) {
            grpShp.addShapes(shapess[i]);
        }
        return grpShp;
    }

    public static void setShapeObject(ShapeObject.Builder shapeObj, GroupShape.Builder grpShp) {
        shapeObj.setGroupshape(grpShp);
    }

    public static Preset.Builder getSmartShape(GeometryField.PresetShapeGeometry shapeType) {
        Preset.Builder preset = Preset.newBuilder();
        preset.setType(shapeType);
        return preset;
    }

    /**
     * Appends after any modifiers the preset already holds, in array order. An empty array changes
     * nothing.
     */
    public static void setModifier(Preset.Builder shape, float[] modifiers) {
        for (int i = 0; i < modifiers.length; i++) {
            shape.addModifiers(modifiers[i]);
        }
    }

    /**
     * modIndex is unboxed, so a null index throws NullPointerException.
     */
    public static SmartModifier.Builder getSmartModifier(Integer modIndex, AnimateThyself.Builder selfAnimate) {
        SmartModifier.Builder smartModifier = SmartModifier.newBuilder();
        smartModifier.setModiferIndex(modIndex);
        smartModifier.setSelfAnimate(selfAnimate);
        return smartModifier;
    }

    /**
     * The number value gets only its type and no value.
     */
    public static SmartModifier.Builder getSmartModifierT(Integer modIndex, NumberValueType type, AnimateThyself.Builder selfAnimate) {
        SmartModifier.Builder smartModifier = SmartModifier.newBuilder();
        smartModifier.setModiferIndex(modIndex);
        SmartModifier.SmartModifierValue.Builder smartModifierValue = SmartModifier.SmartModifierValue.newBuilder();
        smartModifierValue.setType(ModifierValueType.NUMBER);
        NumberValue.Builder numberValue = NumberValue.newBuilder();
        numberValue.setType(type);
        smartModifierValue.setNumber(numberValue);
        smartModifier.setSelfAnimate(selfAnimate);
        // The nested builders are filled before they are passed in. Protobuf setters that take a
        // builder store a built copy, so later edits would not appear in the message.
        smartModifier.setValue(smartModifierValue);
        return smartModifier;
    }

    /**
     * The Float is unboxed by the setter, so a null value throws NullPointerException.
     */
    public static SmartModifier.Builder getSmartModifierT(Integer modIndex, NumberValueType type, Float value, AnimateThyself.Builder selfAnimate) {
        SmartModifier.Builder smartModifier = SmartModifier.newBuilder();
        smartModifier.setModiferIndex(modIndex);
        SmartModifier.SmartModifierValue.Builder smartModifierValue = SmartModifier.SmartModifierValue.newBuilder();
        smartModifierValue.setType(ModifierValueType.NUMBER);
        NumberValue.Builder numberValue = NumberValue.newBuilder();
        numberValue.setType(type);
        numberValue.setValue(value);
        smartModifierValue.setNumber(numberValue);
        smartModifier.setSelfAnimate(selfAnimate);
        smartModifier.setValue(smartModifierValue);
        return smartModifier;
    }

    /**
     * Appends in array order to the preset's existing smart modifiers.
     */
    public static void setSmartModifier(Preset.Builder shape, SmartModifier.Builder[] smartModifier) {
        for (int i = 0; i < smartModifier.length; i++) {
            shape.addSmartModifiers(smartModifier[i]);
        }
    }

    /**
     * Values keep array order. A null duration leaves that field unset.
     */
    public static ModifierCycle.Builder setModifierCycle(float[] values, Float duration) {
        ModifierCycle.Builder modifierCycle = ModifierCycle.newBuilder();
        for (int i = 0; i < values.length; i++) {
            modifierCycle.addValues(values[i]);
        }
        if (duration != null) {
            modifierCycle.setDuration(duration);
        }
        return modifierCycle;
    }

    /**
     * Returns null instead of an empty builder when id is null, which setAnimationTrigger treats
     * as no click.
     */
    public static AnimationClick.Builder setAnimationClick(String id) {
        AnimationClick.Builder animationClick = AnimationClick.newBuilder();
        if (id != null) {
            animationClick.setId(id);
        } else {
            return null;
        }
        return animationClick;
    }

    public static NonVisualShapeDrawingProps.Builder setNonVisualShapeDrawingPropsIS(Locks.Builder locks) {
        NonVisualShapeDrawingProps.Builder nvodprps = NonVisualShapeDrawingProps.newBuilder();
        nvodprps.setLocks(locks);
        return nvodprps;
    }

    public static NonVisualShapeProps.Builder setNvOPropsIS(NonVisualDrawingProps.Builder nvdp, NonVisualShapeDrawingProps.Builder nvODProps) {
        NonVisualShapeProps.Builder nvsp = NonVisualShapeProps.newBuilder();
        nvsp.setNvDProps(nvdp);
        nvsp.setNvODProps(nvODProps);
        return nvsp;
    }

    /**
     * A null start falls back to CLICK, so the trigger always has a start. A null click leaves
     * that field unset, so the result of setAnimationClick can be passed straight in.
     */
    public static AnimationTrigger.Builder setAnimationTrigger(AnimationStart start, AnimationTrigger.AnimationClick.Builder click) {
        AnimationTrigger.Builder animationTrigger = AnimationTrigger.newBuilder();
        if (start != null) {
            animationTrigger.setStart(start);
        } else {
            animationTrigger.setStart(AnimationField.AnimationStart.CLICK);
        }
        if (click != null) {
            animationTrigger.setClick(click);
        }
        return animationTrigger;
    }

    /**
     * A null repeatCount leaves the count unset and keeps only the type.
     */
    public static AnimationRepeat.Builder setAnimationRepeat(AnimationRepeatType type, Integer repeatCount) {
        AnimationRepeat.Builder animationRepeat = AnimationRepeat.newBuilder();
        animationRepeat.setType(type);
        if (repeatCount != null) {
            animationRepeat.setRepeatCount(repeatCount);
        }
        return animationRepeat;
    }

    public static AnimationRepeat.Builder setAnimationRepeatTp(AnimationRepeatType type) {
        AnimationRepeat.Builder animationRepeat = AnimationRepeat.newBuilder();
        animationRepeat.setType(type);
        return animationRepeat;
    }

    /**
     * Returns null when both arguments are null, so setAnimationDetail leaves the text variant
     * unset instead of storing an empty one.
     */
    public static TextAnimationVariant.Builder setTextAnimationVariant(TextAnimationCategory type, Float delay) {
        TextAnimationVariant.Builder textAnimationVariant = TextAnimationVariant.newBuilder();
        if (type != null) {
            textAnimationVariant.setType(type);
        }
        if (delay != null) {
            textAnimationVariant.setDelay(delay);
        }
        if (type == null && delay == null) {
            return null;
        }
        return textAnimationVariant;
    }

    /**
     * Each null argument leaves its field unset. A null repeat or textVariant is skipped, not
     * stored as empty.
     */
    public static AnimationDetail.Builder setAnimationDetail(Float delay, Float duration, AnimationRepeat.Builder repeat, TextAnimationVariant.Builder textVariant) {
        AnimationDetail.Builder animationDetail = AnimationDetail.newBuilder();
        if (delay != null) {
            animationDetail.setDelay(delay);
        }
        if (duration != null) {
            animationDetail.setDuration(duration);
        }
        if (repeat != null) {
            animationDetail.setRepeat(repeat);
        }
        if (textVariant != null) {
            animationDetail.setTextVariant(textVariant);
        }
        return animationDetail;
    }

    /**
     * A duration of exactly 0 leaves the field unset. The id is always set, and the protobuf
     * setter throws NullPointerException for a null animId.
     */
    public static AnimateThyself.Builder getAnimateThyself(AnimateThyselfType type, float duration, AnimationStart start, AnimationRepeat.Builder repeat, String animId) {
        AnimateThyself.Builder animate = AnimateThyself.newBuilder();
        animate.setType(type);
        if (duration != 0) {
            animate.setDuration(duration);
        }
        if (start != null) {
            animate.setStart(start);
        }
        if (repeat != null) {
            animate.setRepeat(repeat);
        }
        animate.setId(animId);
        return animate;
    }

    /**
     * Same as the overload above but leaves the id unset. A duration of 0 means no duration field.
     */
    public static AnimateThyself.Builder getAnimateThyself(AnimateThyselfType type, float duration, AnimationStart start, AnimationRepeat.Builder repeat) {
        AnimateThyself.Builder animate = AnimateThyself.newBuilder();
        animate.setType(type);
        if (duration != 0) {
            animate.setDuration(duration);
        }
        if (start != null) {
            animate.setStart(start);
        }
        if (repeat != null) {
            animate.setRepeat(repeat);
        }
        return animate;
    }

    /**
     * Same as setGroupShapeAttMF without the id array. Each shape builder is copied as built at
     * this call.
     */
    public static ShapeObject.GroupShape.Builder setGroupShapeAttGS(NonVisualGroupShapeProps.Builder nvoprpsg, Properties.Builder prps, ShapeObject.Builder[] shapess) {
        GroupShape.Builder grpShp = GroupShape.newBuilder();
        grpShp.setNvOProps(nvoprpsg);
        grpShp.setProps(prps);
        for (int i = 0; i < shapess.length; i++) {
            grpShp.addShapes(shapess[i]);
        }
        return grpShp;
    }

    public static AnimationOrder.Builder setAnimOrder(String shapeId, String animId) {
        AnimationOrder.Builder animOrder = AnimationOrder.newBuilder();
        animOrder.setAnimId(animId);
        animOrder.setShapeId(shapeId);
        return animOrder;
    }

    public static AnimateThyself.Builder setAnimateThyself(ModifierCycle.Builder[] modifiers, AnimationStart start) {
        AnimateThyself.Builder animateThyself = AnimateThyself.newBuilder();
        for (int i = 0; i < modifiers.length; i++) {
            animateThyself.addModifiers(modifiers[i]);
        }
        if (start != null) {
            animateThyself.setStart(start);
        }
        return animateThyself;
    }

    /**
     * Unlike getAnimateThyself, the duration is always written, 0 included. A null start leaves
     * that field unset.
     */
    public static AnimateThyself.Builder setAnimateThyselfDur(ModifierCycle.Builder[] modifiers, AnimationStart start, float duration) {
        AnimateThyself.Builder animateThyself = AnimateThyself.newBuilder();
        for (int i = 0; i < modifiers.length; i++) {
            animateThyself.addModifiers(modifiers[i]);
        }
        if (start != null) {
            animateThyself.setStart(start);
        }
        animateThyself.setDuration(duration);
        return animateThyself;
    }

    /**
     * Same as above, plus an id that must not be null.
     */
    public static AnimateThyself.Builder setAnimateThyselfDur(ModifierCycle.Builder[] modifiers, AnimationStart start, float duration, String animId) {
        AnimateThyself.Builder animateThyself = AnimateThyself.newBuilder();
        for (int i = 0; i < modifiers.length; i++) {
            animateThyself.addModifiers(modifiers[i]);
        }
        if (start != null) {
            animateThyself.setStart(start);
        }
        animateThyself.setDuration(duration);
        animateThyself.setId(animId);
        return animateThyself;
    }

    /**
     * The datetime value carries the given type and constant. No self-animation is attached here.
     */
    public static SmartModifier.Builder getSmartModifierC(Integer modIndex, DateTimeModifierValueConstant type, DateTimeModifierValueType valType) {
        SmartModifier.Builder smartModifier = SmartModifier.newBuilder();
        smartModifier.setModiferIndex(modIndex);
        SmartModifier.SmartModifierValue.Builder smartModifierValue = SmartModifier.SmartModifierValue.newBuilder();
        DateTimeModifierValue.Builder dataTimeValue = DateTimeModifierValue.newBuilder();
        dataTimeValue.setType(valType);
        dataTimeValue.setConstant(type);
        smartModifierValue.setDatetime(dataTimeValue);
        smartModifier.setValue(smartModifierValue);
        return smartModifier;
    }

    /**
     * The smart text type is fixed to DATETIME. The date-time fields come from the arguments.
     */
    public static SmartText.Builder getSmartTextDC(DateTimeModifierValueConstant type, DateTimeModifierValueType valType, DateTimeModifierValue.TimeVariant timeVariant) {
        SmartText.Builder smartText = SmartText.newBuilder();
        smartText.setType(SmartTextType.DATETIME);
        DateTimeModifierValue.Builder dataTimeValue = DateTimeModifierValue.newBuilder();
        dataTimeValue.setType(valType);
        dataTimeValue.setConstant(type);
        dataTimeValue.setTimeVariant(timeVariant);
        smartText.setDatetime(dataTimeValue);
        return smartText;
    }

    /**
     * Writes every byte still unread in the stream to path + fileName and overwrites any existing
     * file. The two parts are joined with no separator, so path must end with one: "out/" and
     * "a.bin" give "out/a.bin", while "out" gives "outa.bin" one level up. Write errors reach the
     * caller; close errors are only logged.
     */
    public static void saveBinaryFile(String path, String fileName, ByteArrayInputStream is) throws Exception {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            File f = new File(path);
            // Creates the directory and any missing parents before the file is opened.
            if (!f.exists()) {
                f.mkdirs();
            }
            fos = new FileOutputStream(new File(path + fileName));
            // For a ByteArrayInputStream this is the count of bytes left, so one read takes the
            // rest of the buffer. An already consumed stream yields an empty file.
            int available = is.available();

            byte[] b = new byte[available];
            is.read(b, 0, available);
            fos.write(b, 0, available);
        } catch (Exception e) {
            throw e;
        } finally {
            // Close failures are logged at INFO rather than thrown, so they never replace an
            // exception already leaving the try block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
        }
    }

}
