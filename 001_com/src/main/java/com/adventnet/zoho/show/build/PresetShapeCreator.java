package com.adventnet.zoho.show.build;

import Show.Fields.GeometryField;
import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.StrokeField;
import com.zoho.shapes.build.PresetShapeProtos;
import com.zoho.shapes.build.PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType;
import com.zoho.shapes.build.PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import Show.Fields.StrokeField.CapType;
import Show.Fields.StrokeField.Size;
import Show.Fields.StrokeField.StrokeType;
import com.google.protobuf.Internal.EnumLiteMap;
import com.zoho.common.TweakProtos.Tweak;
import com.zoho.common.TweakProtos.Tweak.TweakMode;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.HSLTweakProtos.HSLTweak;
import com.zoho.shapes.build.PresetShapeProtos.PresetShape;
import com.zoho.shapes.build.PresetShapeProtos.PresetShape.PathList;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Builds the preset shape definitions and the stroke, marker and cap tables,
 * then writes them out as JavaScript files.
 *
 * Helpers that build preset shape protobuf messages (paths, fills, strokes,
 * handles and modifiers), look up shapes by name, save binary data to files, and
 * convert enum values into hash maps.
 */
public class PresetShapeCreator{
    /**
     * Shared by getPresetShapes and saveBinaryFile to record problems while writing the output
     * scripts. Write failures are logged at SEVERE and failures while closing a stream at INFO,
     * each with the stack text produced by IOUtil.getExceptionAsString as the single message
     * argument.
     */
    private static Logger logger = Logger.getLogger(PresetShapeCreator.class.getName()); 

    /**
     * Runs the whole build for its side effect of writing presetshapes.js and stroketypes.js and
     * ignores the returned map. args is never read, so the output location cannot be changed from
     * the command line; both files are written relative to the working directory because
     * getPresetShapes passes an empty path. Write failures are logged inside getPresetShapes
     * instead of being thrown here.
     */
    public static void main(String args[]) throws Exception {

        getPresetShapes();
    }

    /**
     * Returns a raw HashMap from the string form of each PresetShapeGeometry constant, plus the
     * literal "CROP_FRAME", to a built PresetShape message, and writes the two script files as a
     * side effect. Each block below keeps the same order: fresh builder, modifier values, handle
     * groups, path list entries, then putShape. Because putShape calls build(), the stored value
     * is a snapshot and later changes to the reused local variables cannot reach it.
     */
    public static HashMap getPresetShapes() throws Exception {

        // Keys are strings, not enum values, because putShape converts with ""+shape. A second
        // putShape under an existing key replaces the earlier message, which happens for CAN and
        // CUBE below, so only the last definition for a key reaches the returned map and
        // presetshapes.js.
        HashMap shapemap = new HashMap();
        // mod, max, min and mod2 are scratch builders shared by every shape block. Each block
        // reassigns them before handing them to setHandle, and setHandle passes them to protobuf
        // setters that take a builder and build it at the call, so the handle keeps its own copy
        // and reassigning the variable for the next handle or shape does not alter what was
        // already stored.
        PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder mod = null;
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder max = null;
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder min = null;
        PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder mod2 = null;
        // preset is reassigned at the start of every block by getPresetShape, which returns a
        // brand-new builder, so modifiers, handles and path lists from one shape never carry over
        // into the next one even though the same variable is used throughout.
        PresetShapeProtos.PresetShape.Builder preset = null;

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.GRID);
        // GRID stores two modifier values, 0.1 and 6.0, and nothing else: no handle refers to them
        // and no path list entry is added. setModifier appends in array order, so 0.1 lands at
        // position 0 and 6.0 at position 1 of the repeated modifiers field, and with no handle
        // there is no limit attached to either value.
        float[] grid = {0.1f,6.0f};
        setModifier(preset,grid);
        putShape(shapemap,GeometryField.PresetShapeGeometry.GRID,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LOCK_SYMBOL);
        // A block with only getPresetShape and putShape yields a message that carries just its
        // display name, with empty modifier, handle and path list fields. RECT, OVAL,
        // RIGHT_TRIANGLE, DIAMOND, the polygons without handles and the flowchart shapes further
        // down follow the same pattern.
        putShape(shapemap,GeometryField.PresetShapeGeometry.LOCK_SYMBOL,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.RECT);
        putShape(shapemap,GeometryField.PresetShapeGeometry.RECT,preset);

        // NEW SHAPE
        int[] index = {0};
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ROUND_RECT);
        float[] roundrect = {0.16f};
        setModifier(preset,roundrect);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        // ROUND_RECT as a worked case: one modifier, 0.16, then one HandleValue group holding one
        // handle with num 0, whose modifier has type X and no origin or multiplier. ssDependent is
        // set to true, max is a Limit with value 0.5 and min a Limit with value 0.0, and both
        // limits leave compute unset because getLimit received null for it.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.ROUND_RECT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.SNIP_SINGLE_RECT);
        float[] snipSingleRect = {0.16f};
        setModifier(preset,snipSingleRect);
        // Differs from ROUND_RECT's handle only in the Origin.END set on the X modifier; the 0.16
        // default, the 0.0 to 0.5 range and the ssDependent flag are the same.
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.SNIP_SINGLE_RECT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.SNIP_SAMESIDE_RECT);
        // Two modifier values are appended here: 0.16 at position 0 and 0.00 at position 1, and
        // each gets its own handle below.
        float[] snipSameSideRect = {0.16f,0.00f};
        setModifier(preset,snipSameSideRect);
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // The second handle targets num 1, which is the position of the 0.00 value appended above.
        // It is made by a separate setHandle call, so the shape ends up with two HandleValue
        // groups of one handle each, rather than one group of two handles as a single call with
        // two numbers would produce.
        int[] index1 = {1};
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index1,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.SNIP_SAMESIDE_RECT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.SNIP_DIAGONAL_RECT);
        float[] snipDiagRect = {0.16f,0.00f};
        setModifier(preset,snipDiagRect);
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Same two-group layout as the same-side variant: the modifier values, origins,
        // ssDependent flags and limits match value for value, so only the display name set by
        // getPresetShape tells the two messages apart.
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index1,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.SNIP_DIAGONAL_RECT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.SNIP_ROUND_SINGLE_RECT);
        // Both modifiers start at 0.16 here, unlike the snip same-side and snip diagonal variants,
        // whose second value starts at 0.00; the two handles are built exactly as in those blocks.
        float[] snipRoundSingleRect = {0.16f,0.16f};
        setModifier(preset,snipRoundSingleRect);
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index1,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.SNIP_ROUND_SINGLE_RECT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ROUND_SINGLE_RECT);
        float[] roundSingleRect = {0.16f};
        setModifier(preset,roundSingleRect);
        // One handle with Origin.END over a single 0.16 value, matching SNIP_SINGLE_RECT field for
        // field; only the derived name differs between the two stored messages.
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.ROUND_SINGLE_RECT,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ROUND_SAMESIDE_RECT);
        // Modifier values, handle origins and limits here are identical to those of
        // SNIP_SAMESIDE_RECT.
        float[] roundSameSideRect = {0.16f,0.00f};
        setModifier(preset,roundSameSideRect);
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index1,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.ROUND_SAMESIDE_RECT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ROUND_DIAGONAL_RECT);
        // Here the value at position 0, driven by the END-origin handle, starts at 0.00 and the
        // one at position 1 at 0.16, the reverse of the same-side round rectangle's {0.16, 0.00};
        // the handles themselves are built the same way.
        float[] roundDiagonalRect = {0.00f,0.16f};
        setModifier(preset,roundDiagonalRect);
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index1,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.ROUND_DIAGONAL_RECT,preset);
	
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.OVAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.OVAL,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ISOSCELES_TRIANGLE);
        float[] isocelesTriangle = {0.5f};
        setModifier(preset,isocelesTriangle);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        // The default 0.5 sits midway in the 0.0 to 1.0 range, and ssDependent is set to false,
        // whereas the rectangle handles above pass true. Passing false still sets the field, which
        // is different from passing null, where setHandle leaves it unset.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.ISOSCELES_TRIANGLE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_TRIANGLE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.RIGHT_TRIANGLE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.PARALLELOGRAM);
        float[] parallelogram = {0.25f};
        setModifier(preset,parallelogram);
        mod = setHandleModifier(ModifierType.X,null,null);
        // getLimit(1.0f, true) is the first limit in this method with the compute flag set. The
        // min limit passes null instead, so its compute field is left unset rather than set to
        // false, and a consumer can tell the two apart by whether the field is present.
        max = getLimit(1.0f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.PARALLELOGRAM,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.TRAPEZOID);
        float[] trapezoid = {0.2f};
        setModifier(preset,trapezoid);
        mod = setHandleModifier(ModifierType.X,null,null);
        // Max is 0.5 with compute set, half of PARALLELOGRAM's 1.0, while the X modifier without
        // origin, the 0.0 floor and ssDependent true follow the same pattern; the default starts
        // at 0.2.
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.TRAPEZOID,preset);
	
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DIAMOND);
        putShape(shapemap,GeometryField.PresetShapeGeometry.DIAMOND,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.PENTAGON);
        putShape(shapemap,GeometryField.PresetShapeGeometry.PENTAGON,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.HEXAGON);
        float[] hexagon = {0.25f};
        setModifier(preset,hexagon);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        // Handle settings match TRAPEZOID's exactly (X, ssDependent true, max 0.5 with compute,
        // min 0.0); only the 0.25 default differs.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.HEXAGON,preset);	
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.HEPTAGON);
        putShape(shapemap,GeometryField.PresetShapeGeometry.HEPTAGON,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.OCTAGON);
        float[] octagon = {0.30f};
        setModifier(preset,octagon);
        mod = setHandleModifier(ModifierType.X,null,null);
        // The 0.5 max here has no compute flag, so although the number matches HEXAGON's, the two
        // Limit messages differ in whether compute is present at all.
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.OCTAGON,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DECAGON);
        putShape(shapemap,GeometryField.PresetShapeGeometry.DECAGON,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DODECAGON);
        putShape(shapemap,GeometryField.PresetShapeGeometry.DODECAGON,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.PIE);
        // Angle modifiers are stored in radians as floats: toRadians(0) gives 0.0 and
        // toRadians(270) gives about 4.712389. The ANGLE handles below pass null for ssdependent,
        // max and min, so setHandle leaves all three fields unset and only num and modifier are
        // stored.
        float[] pie = {toRadians(0),toRadians(270)};
        setModifier(preset,pie);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        // index2 holds 1, the same number as index1; from here on the blocks use index2 for a
        // second handle on the value at position 1.
        int[] index2 = {1};
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.PIE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CHORD);
        // Same two ANGLE handles as PIE; only the first default differs, 45 degrees or about
        // 0.7853982 radians instead of 0, while the second stays at 270 degrees.
        float[] chord = {toRadians(45),toRadians(270)};
        setModifier(preset,chord);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CHORD,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.TEARDROP);
        float[] tearDrop = {1f};
        setModifier(preset,tearDrop);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.50f,null);
        // The default 1.0 equals the max limit and min is 0.5, so the value starts at the top of
        // its allowed range; ssDependent is false.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.TEARDROP,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.FRAME);
        float[] frame = {0.125f};
        setModifier(preset,frame);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.FRAME,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.HALF_FRAME);
        float[] halfFrame = {0.33f,0.33f};
        setModifier(preset,halfFrame);
        mod = setHandleModifier(ModifierType.Y,null,null);
        // The first handle, on position 0 along Y, has ssDependent true but no limits, since both
        // limit arrays are passed as null. Only the second handle, on position 1 along X, is
        // bounded, from 0.0 to 1.0 with compute on the max.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.00f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.HALF_FRAME,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LSHAPE);
        float[] lShape = {0.5f,0.5f};
        setModifier(preset,lShape);
        // The first handle moves position 0 along Y from Origin.END; both handles use a 1.0 max
        // with compute set and a 0.0 floor, starting from 0.5 each.
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LSHAPE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DIAGONAL_STRIPE);
        float[] diagonalStripe = {0.5f};
        setModifier(preset,diagonalStripe);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        // A Y handle with ssDependent false and the full 0.0 to 1.0 range around a 0.5 start.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.DIAGONAL_STRIPE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CROSS);
        float[] cross = {0.25f};
        setModifier(preset,cross);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.CROSS,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.PLAQUE);
        float[] plaque = {0.16f};
        setModifier(preset,plaque);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.PLAQUE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CAN);
        float[] can = {0.25f};
        setModifier(preset,can);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});						
        // Three path list entries are appended in this order: a NORMAL fill with no tweaks and a
        // stroke whose fill is NONE; a NORMAL fill with the "lighten" tweak, which setPathList
        // turns into MODIFY 0.6 followed by OFFSET 0.4; and an entry whose fill is NONE and which
        // has no stroke field at all because strokeType is null.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CAN,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CAN);
        // This block builds a two-modifier CAN with handles on positions 0 (X) and 1 (Y), each
        // bounded 0.0 to 0.5 with compute on the max.
        float[] can1 = {0.25f,0.25f};
        setModifier(preset,can1);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);					
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Stored under the same key as the one-modifier CAN above, so HashMap.put replaces that
        // message and only this two-handle definition reaches the returned map and
        // presetshapes.js.
        putShape(shapemap,GeometryField.PresetShapeGeometry.CAN,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CUBE);
        float[] cube = {0.25f};
        setModifier(preset,cube);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // "lightenless" matches none of the named branches in setPathList, so it falls to the
        // final else and becomes MODIFY 0.8 followed by OFFSET 0.2; the next entry's "darkenless"
        // becomes a single MODIFY 0.8. The four entries end with one having fill NONE and no
        // stroke field.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lightenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CUBE,preset);
			
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CUBE);
        float[] cube1 = {0.25f,0.25f,0.25f};
        // Three values are appended, all 0.25, but only position 0 gets a handle, and that handle
        // moves along X where the first CUBE's moved along Y.
        setModifier(preset,cube1);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});					
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lightenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Same key as the earlier CUBE, so this three-modifier message replaces the one-modifier
        // version; the four path entries are identical in both.
        putShape(shapemap,GeometryField.PresetShapeGeometry.CUBE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.TABLECELL);
        float[] tablecell = {0.25f};
        setModifier(preset,tablecell);
        // TABLECELL has a modifier, 0.25, but no handle. Its first path entry fills without a
        // visible stroke (stroke present with fill NONE), and the next four have fill NONE and a
        // NORMAL stroke, giving five entries in all.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.TABLECELL,preset);
					
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.BEVEL);
        float[] bevel = {0.125f};
        setModifier(preset,bevel);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Six entries: a plain fill, then the four tweak names in turn (lighten, lightenless,
        // darken, darkenless), then an entry with no fill and no stroke field. Each name maps to
        // different luminance settings in setPathList; for example darken is a single MODIFY at
        // 0.6, while lighten adds an OFFSET of 0.4 after a MODIFY of 0.6.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lightenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.BEVEL,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DONUT);
        float[] donut = {0.25f};
        setModifier(preset,donut);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.DONUT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.NO_SYMBOL);
        float[] no_sym = {0.150f};
        setModifier(preset,no_sym);
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.NO_SYMBOL,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.BLOCK_ARC);
        // Three modifiers: angles of 180 and 0 degrees, about 3.1415927 and 0.0 radians, then a
        // plain 0.25 that the RADIUS handle below moves.
        float[] blockArc = {toRadians(180),toRadians(0),0.25f};
        setModifier(preset,blockArc);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        mod2 = setHandleModifier(ModifierType.RADIUS,null,null);
        int[] index3 = {1,2};
        // One setHandle call with index3 ({1, 2}) creates a single group with two handles: num 1
        // with an ANGLE modifier and num 2 with a RADIUS modifier. The first group, for position
        // 0, holds only an ANGLE handle, so the shape has two groups with three handles in total.
        setHandle(preset,index3,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},null,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.BLOCK_ARC,preset);
					
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CIRCULAR_ARROW);
        // Five modifiers in order: 0.125, 19 degrees (about 0.331613 radians), 341 degrees (about
        // 5.951573), 180 degrees (about 3.141593) and 0.125.
        float[] circularArrow = {0.125f,toRadians(19),toRadians(341),toRadians(180),0.125f};
        setModifier(preset,circularArrow);
        mod = setHandleModifier(ModifierType.RADIUS,null,null);
        max = getLimit(0.25f,null);
        min = getLimit(0.00f,null);
        int[] index20 = {0,2};
        mod2 = setHandleModifier(ModifierType.ANGLE,null,null);
        // The group for index20 pairs num 0 (RADIUS, ssDependent true, bounded 0.0 to 0.25) with
        // num 2 (ANGLE). The null entries in the ssdependent, max and min arrays make setHandle
        // skip those fields for num 2 only, so that handle carries just its number and modifier.
        setHandle(preset,index20,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{true,null},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,null},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,null});
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        max = getLimit(0.98325773f,null);
        min = getLimit(0.0f,null);
        // num 1 gets its own group after the {0, 2} group, so groups appear in the order 0 and 2,
        // then 1, 3 and 4, not by number. Its ANGLE modifier is bounded from 0.0 up to 0.98325773
        // with ssDependent true.
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        int[] index21 = {3};
        // index21 holds 3; this ANGLE handle gets no ssDependent and no limits.
        setHandle(preset,index21,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        mod = setHandleModifier(ModifierType.RADIUS,null,null);
        max = getLimit(0.25f,null);
        min = getLimit(0.00f,null);
        int[] index22 = {4};
        setHandle(preset,index22,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // The finished shape has five modifiers and four handle groups holding five handles. A
        // second, bare CIRCULAR_ARROW builder is created further down, but it is only stored if
        // this key is missing.
        putShape(shapemap,GeometryField.PresetShapeGeometry.CIRCULAR_ARROW,preset);
					
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.FOLDED_CORNER);
        float[] foldedCorner = {0.160f};
        setModifier(preset,foldedCorner);
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // The second entry uses "darkenless", a single MODIFY 0.8 luminance tweak, over a NORMAL
        // fill with a NONE stroke; the last entry has fill NONE and no stroke field.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.FOLDED_CORNER,preset);
					
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.SMILEY);
        float[] smiley = {0.046530f};
        setModifier(preset,smiley);
        mod = setHandleModifier(ModifierType.Y,null,null);
        // This Y handle may go below zero: its range is -0.04653 to 0.04653 and the default sits
        // at the upper end; ssDependent is false.
        max = getLimit(0.046530f,null);
        min = getLimit(-0.046530f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // This entry passes "darkenless" with a null strokeType, so it gets a MODIFY 0.8 tweak and
        // no stroke field. The entries either side have fill NONE and no stroke field, and only
        // the first of the four carries a stroke entry, with fill NONE.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.SMILEY,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.HEART);
        putShape(shapemap,GeometryField.PresetShapeGeometry.HEART,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LIGHTNING_BOLT);
        putShape(shapemap,GeometryField.PresetShapeGeometry.LIGHTNING_BOLT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.SUN);
        float[] sun = {0.25f};
        setModifier(preset,sun);
        mod = setHandleModifier(ModifierType.X,null,null);
        // Neither limit is at 0 here: the X handle is held between 0.125 and 0.46875, the default
        // 0.25 lies inside that range, and ssDependent is false.
        max = getLimit(0.46875f,null);
        min = getLimit(0.1250f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.SUN,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.MOON);
        float[] moon = {0.5f};
        setModifier(preset,moon);
        mod = setHandleModifier(ModifierType.X,null,null);
        // The X handle runs from 0.0 up to 0.875 and starts at 0.5, with ssDependent false.
        max = getLimit(0.8750f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.MOON,preset);
					
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CLOUD);
        // CLOUD has no modifiers or handles, only two path entries: a NORMAL fill with no stroke
        // field, and an entry whose fill is NONE and which also has no stroke field.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CLOUD,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ARC);
        // Defaults are 270 degrees (about 4.712389 radians) and 0, the reverse order of PIE's
        // first pair; both ANGLE handles again carry no limits or ssDependent.
        float[] arc = {toRadians(270),toRadians(0)};
        setModifier(preset,arc);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ARC,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DOUBLE_BRACKET);
        float[] doubleBracket = {0.16f};
        setModifier(preset,doubleBracket);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.DOUBLE_BRACKET,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DOUBLE_BRACE);
        float[] doubleBrace = {0.083f};
        setModifier(preset,doubleBrace);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.25f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.DOUBLE_BRACE,preset);
					
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_BRACKET);
        float[] lBracket = {0.0833f};
        setModifier(preset,lBracket);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_BRACKET,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_BRACKET);
        float[] rBracket = {0.0833f};
        setModifier(preset,rBracket);
        mod = setHandleModifier(ModifierType.Y,null,null);
        // RIGHT_BRACKET copies LEFT_BRACKET's modifier and handle exactly: 0.0833 default, Y
        // modifier, ssDependent true, max 0.5 with compute, min 0.0.
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.RIGHT_BRACKET,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_BRACE);
        float[] lBrace = {0.0833f,0.5f};
        setModifier(preset,lBrace);
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.00f,null);
        // The first handle passes null for the max array, so only a 0.0 floor is set on position
        // 0. The second handle bounds position 1 from 0.0 to 1.0 and sets ssDependent to false,
        // and its 0.5 default sits in the middle.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_BRACE,preset);
				
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_BRACE);
        float[] rBrace = {0.0833f,0.5f};
        setModifier(preset,rBrace);
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.00f,null);
        // Same two modifiers and two handles as LEFT_BRACE, field for field.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.RIGHT_BRACE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CLOCK);
        // Defaults are 330 and 210 degrees, about 5.759586 and 3.665191 radians, each moved by an
        // ANGLE handle with no limits.
        float[] clock = {toRadians(330),toRadians(210)};
        setModifier(preset,clock);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CLOCK,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_ARROW);
        float[] rArrow = {0.50f,0.50f};
        setModifier(preset,rArrow);
        // setHandleModifier(Y, END, 2.0f) is the first call here that sets a multiplier, so all
        // three fields of that modifier are present. The handle is bounded from 0.0 to 1.0 without
        // compute and has ssDependent false.
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // The second handle moves position 1 along X from Origin.END, bounded from 0.0 up to 1.0
        // with compute set, and has ssDependent true.
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.RIGHT_ARROW,preset);
					
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_ARROW);
        float[] lArrow = {0.500f,0.500f};
        setModifier(preset,lArrow);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // The second handle here uses X with no origin where RIGHT_ARROW used Origin.END; defaults
        // and limits are otherwise the same.
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_ARROW,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.UP_ARROW);
        float[] upArrow = {0.500f,0.500f};
        setModifier(preset,upArrow);
        // Vertical counterpart of the horizontal arrows: the 2.0-multiplier handle now moves along
        // X and the second handle along Y; DOWN_ARROW below gives that second Y handle Origin.END.
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.UP_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DOWN_ARROW);
        float[] dArrow = {0.500f,0.500f};
        setModifier(preset,dArrow);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.DOWN_ARROW,preset);
						
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW);
        // The second default starts at 0.25 and its max is 0.5 with compute, half of the
        // single-headed arrows' 1.0; the first handle matches RIGHT_ARROW's.
        float[] lrArrow = {0.50f,0.25f};
        setModifier(preset,lrArrow);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.UP_DOWN_ARROW);
        float[] udArrow = {0.50f,0.25f};
        setModifier(preset,udArrow);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.UP_DOWN_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.QUAD_ARROW);
        // Three values of 0.225. The first and third handles set only a 0.0 floor (null max
        // array), while the middle one, an X modifier from Origin.END, is bounded 0.0 to 0.5; all
        // three have ssDependent true.
        float[] quadArrow = {0.225f,0.225f,0.225f};
        setModifier(preset,quadArrow);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // index23 holds 2, for a third handle on position 2; like the earlier arrays it is reused
        // by many later blocks.
        int[] index23 = {2};
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.QUAD_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_RIGHT_UP_ARROW);
        // Same three handles as QUAD_ARROW, differing only in the 0.25 starting values.
        float[] LRUArrow = {0.25f,0.25f,0.25f};
        setModifier(preset,LRUArrow);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_RIGHT_UP_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_UP_ARROW);
        float[] leftUpArrow = {0.25f,0.25f,0.25f};
        setModifier(preset,leftUpArrow);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Here the middle handle's X modifier carries both Origin.END and a 0.5 multiplier, where
        // QUAD_ARROW's middle handle had no multiplier.
        mod = setHandleModifier(ModifierType.X,Origin.END,0.50f);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_UP_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.BENT_ARROW);
        // Four modifiers, the last starting at 0.4375, with one handle group each for positions 0
        // to 3.
        float[] bentArrow = {0.25f,0.25f,0.25f,0.4375f};
        setModifier(preset,bentArrow);
        mod = setHandleModifier(ModifierType.X,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // A multiplier without an origin: setHandleModifier sets the type and the 0.5 multiplier
        // and leaves origin unset because it received null.
        mod = setHandleModifier(ModifierType.Y,null,0.5f);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // index24 holds 3, the handle number for the fourth value.
        int[] index24 = {3};
        mod = setHandleModifier(ModifierType.X,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index24,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.BENT_ARROW,preset);					
				
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.U_TURN_ARROW);
        // Five modifiers, the last starting at 0.75; handles below cover positions 0 to 4 in five
        // separate groups.
        float[] UTArrow = {0.25f,0.25f,0.25f,0.4375f,0.75f};
        setModifier(preset,UTArrow);
        mod = setHandleModifier(ModifierType.X,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,0.50f);
        // The middle handle's max is 0.25 here, half the 0.5 used by BENT_ARROW's comparable
        // handle, and its X modifier has Origin.END and a 0.5 multiplier.
        max = getLimit(0.2500f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index24,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.00f,null);
        max = getLimit(1.00f,null);
        // index25 holds 4; the fifth handle is bounded 0.0 to 1.0 with ssDependent false, the only
        // one of the five with that flag.
        int[] index25 = {4};
        setHandle(preset,index25,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.U_TURN_ARROW,preset);
				
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.BENT_UP_ARROW);
        float[] BUArrow = {0.25f,0.25f,0.25f};
        setModifier(preset,BUArrow);
        // Every handle in this shape has both a max and a min; the middle one adds a 0.5
        // multiplier to an X END modifier.
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,0.50f);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.BENT_UP_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_RIGHT_ARROW);
        float[] CRArrow = {0.25f,0.5f,0.25f};
        setModifier(preset,CRArrow);
        // All three handles set only a 0.0 floor and no max, and the shape adds three path
        // entries: plain fill, a darkenless fill and an entry with fill NONE and no stroke field.
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_RIGHT_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_LEFT_ARROW);
        float[] CLArrow = {0.25f,0.5f,0.25f};
        setModifier(preset,CLArrow);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Identical to CURVED_RIGHT_ARROW except that the third handle's X modifier has no origin.
        mod = setHandleModifier(ModifierType.X,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_LEFT_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_UP_ARROW);
        float[] CUArrow = {0.25f,0.5f,0.25f};
        setModifier(preset,CUArrow);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // The vertical curved arrows swap axes against the horizontal ones; CURVED_DOWN_ARROW
        // below differs from this one only in giving the third Y modifier Origin.END.
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_UP_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_DOWN_ARROW);
        float[] CDArrow = {0.25f,0.5f,0.25f};
        setModifier(preset,CDArrow);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_DOWN_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.STRIPED_RIGHT_ARROW);
        float[] SRArrow = {0.5f,0.5f};
        setModifier(preset,SRArrow);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        // The second handle's max is 0.84375 with compute set, below the 1.0 used by RIGHT_ARROW,
        // while the first handle matches RIGHT_ARROW's.
        max = getLimit(0.84375f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.STRIPED_RIGHT_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.NOTCHED_RIGHT_ARROW);
        float[] NRArrow = {0.5f,0.5f};
        setModifier(preset,NRArrow);
        // The first modifier has a 2.0 multiplier but no origin, unlike RIGHT_ARROW's, which also
        // sets Origin.END.
        mod = setHandleModifier(ModifierType.Y,null,2.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.NOTCHED_RIGHT_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.PENTAGON_ARROW);
        float[] penArrow = {0.50f};
        setModifier(preset,penArrow);
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.PENTAGON_ARROW,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CHEVRON);
        float[] chevron = {0.50f};
        setModifier(preset,chevron);
        // CHEVRON repeats PENTAGON_ARROW's single END-origin X handle, 0.5 default and 0.0 to 1.0
        // range with compute on the max.
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.0f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.CHEVRON,preset);
	
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_ARROW_CALLOUT);
        // Four modifiers; the last default, 0.64997, is the only one not at 0.25. Handles on
        // positions 0 to 3 use index, index2, index23 and index24 in four groups.
        float[] RACallout = {0.25f,0.25f,0.25f,0.649970f};
        setModifier(preset,RACallout);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        min = getLimit(0.00f,null);
        // The fourth handle has only a floor, no max, and ssDependent false, the only one of the
        // four with that flag.
        setHandle(preset,index24,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.RIGHT_ARROW_CALLOUT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DOWN_ARROW_CALLOUT);
        float[] DACallout = {0.25f,0.25f,0.25f,0.649970f};
        setModifier(preset,DACallout);
        // Same four-handle layout as RIGHT_ARROW_CALLOUT with X and Y swapped in every modifier;
        // each handle keeps its origin and limits.
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index24,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.DOWN_ARROW_CALLOUT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_ARROW_CALLOUT);
        float[] LACallout = {0.25f,0.25f,0.25f,0.649970f};
        setModifier(preset,LACallout);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Against RIGHT_ARROW_CALLOUT, the origins of the third and fourth handles trade places:
        // the third has none and the fourth has Origin.END.
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index24,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_ARROW_CALLOUT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.UP_ARROW_CALLOUT);
        float[] UACallout = {0.25f,0.25f,0.25f,0.649970f};
        setModifier(preset,UACallout);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.0f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index24,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.UP_ARROW_CALLOUT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW_CALLOUT);
        float[] LRACallout = {0.25f,0.25f,0.25f,0.481230f};
        setModifier(preset,LRACallout);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(0.5f,true);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        min = getLimit(0.00f,null);
        // min is assigned before max here; the order does not matter because each getLimit call
        // returns a fresh builder and nothing reads them until setHandle.
        max = getLimit(0.50f,true);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index24,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW_CALLOUT,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.QUAD_ARROW_CALLOUT);
        // Three values of 0.18515 and a last one of 0.48123, each with its own handle group.
        float[] QACallout = {0.18515f,0.18515f,0.18515f,0.481230f};
        setModifier(preset,QACallout);
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        max = getLimit(0.5f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        // The last handle passes null for both limit arrays, so position 3 gets only its modifier
        // and ssDependent.
        setHandle(preset,index24,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.QUAD_ARROW_CALLOUT,preset);

        // Same key as the detailed CIRCULAR_ARROW block earlier. This one sets no modifiers,
        // handles or paths, and it is stored only when that key is still free.
        preset = getPresetShape(PresetShapeGeometry.CIRCULAR_ARROW);
        // The key is built with the same ""+constant conversion that putShape uses, so the check
        // compares like with like; since the CIRCULAR_ARROW block above already stored this key,
        // the call inside is skipped in a normal run.
        if(!shapemap.containsKey(""+PresetShapeGeometry.CIRCULAR_ARROW)) {
            putShape(shapemap,PresetShapeGeometry.CIRCULAR_ARROW,preset);
        }

        // Mathematical Operators
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.PLUS);
        float[] plus = {0.23520f};
        setModifier(preset,plus);
        // A Y modifier with Origin.END and multiplier 2.0, bounded 0.0 to 0.7349 with ssDependent
        // true.
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        max = getLimit(0.73490f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.PLUS,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.MINUS);
        float[] minus = {0.23520f};
        setModifier(preset,minus);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        max = getLimit(0.73490f,null);
        min = getLimit(0.00f,null);
        // Same as PLUS except that ssDependent is false.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.MINUS,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.MULTIPLY);
        float[] multiply = {0.23520f};
        setModifier(preset,multiply);
        // A Y handle with no origin or multiplier, bounded 0.0 to 0.51965.
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.51965f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.MULTIPLY,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DIVIDE);
        // Three modifiers. The first handle's floor is 0.01 rather than 0, and so is the third's,
        // while the second's is 0.0; all three have ssDependent false.
        float[] divide = {0.23520f,0.05880f,0.11760f};
        setModifier(preset,divide);
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        max = getLimit(0.36745f,null);
        min = getLimit(0.01f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,null);
        min = getLimit(0.01f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.DIVIDE,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.EQUAL);
        float[] equal = {0.23520f,0.11760f};
        setModifier(preset,equal);
        // Here the END-origin handle without multiplier comes first and the 2.0-multiplier one
        // second, the reverse of DIVIDE's order.
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(0.36745f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.EQUAL,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.NOT_EQUAL);
        // The middle modifier is an angle with default 110 degrees, about 1.919862 radians. Its
        // handle limits are also in radians, from 70 degrees (about 1.221730) to 110 degrees, so
        // the default sits at the max.
        float[] Nequal = {0.23520f,toRadians(110),0.11760f};
        setModifier(preset,Nequal);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.ANGLE,null,null);
        max = getLimit(toRadians(110),null);
        min = getLimit(toRadians(70),null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,2.0f);
        min = getLimit(0.00f,null);
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.NOT_EQUAL,preset);
		
        // Flowchart Shapes
        preset = getPresetShape(PresetShapeGeometry.PROCESS);
        // The flowchart shapes from here to DISPLAY each carry only a display name. getPresetShape
        // turns PREDEFINED_PROCESS, for example, into "Predefined Process", while the map key
        // stays the constant's string form.
        putShape(shapemap,PresetShapeGeometry.PROCESS,preset);

        preset = getPresetShape(PresetShapeGeometry.ALTERNATE_PROCESS);
        putShape(shapemap,PresetShapeGeometry.ALTERNATE_PROCESS,preset);

        preset = getPresetShape(PresetShapeGeometry.DECISION);
        putShape(shapemap,PresetShapeGeometry.DECISION,preset);

        preset = getPresetShape(PresetShapeGeometry.DATA);
        putShape(shapemap,PresetShapeGeometry.DATA,preset);

        preset = getPresetShape(PresetShapeGeometry.PREDEFINED_PROCESS);
        putShape(shapemap,PresetShapeGeometry.PREDEFINED_PROCESS,preset);

        preset = getPresetShape(PresetShapeGeometry.INTERNAL_STORAGE);
        putShape(shapemap,PresetShapeGeometry.INTERNAL_STORAGE,preset);

        preset = getPresetShape(PresetShapeGeometry.FLOWCHART_DOCUMENT);
        putShape(shapemap,PresetShapeGeometry.FLOWCHART_DOCUMENT,preset);

        preset = getPresetShape(PresetShapeGeometry.MULTI_DOCUMENT);
        putShape(shapemap,PresetShapeGeometry.MULTI_DOCUMENT,preset);

        preset = getPresetShape(PresetShapeGeometry.TERMINATOR);
        putShape(shapemap,PresetShapeGeometry.TERMINATOR,preset);

        preset = getPresetShape(PresetShapeGeometry.PREPARATION);
        putShape(shapemap,PresetShapeGeometry.PREPARATION,preset);

        preset = getPresetShape(PresetShapeGeometry.MANUAL_INPUT);
        putShape(shapemap,PresetShapeGeometry.MANUAL_INPUT,preset);

        preset = getPresetShape(PresetShapeGeometry.MANUAL_OPERATION);
        putShape(shapemap,PresetShapeGeometry.MANUAL_OPERATION,preset);

        preset = getPresetShape(PresetShapeGeometry.FLOWCHART_CONNECTOR);
        putShape(shapemap,PresetShapeGeometry.FLOWCHART_CONNECTOR,preset);

        preset = getPresetShape(PresetShapeGeometry.OFFPAGE_CONNECTOR);
        putShape(shapemap,PresetShapeGeometry.OFFPAGE_CONNECTOR,preset);

        preset = getPresetShape(PresetShapeGeometry.PUNCHED_CARD);
        putShape(shapemap,PresetShapeGeometry.PUNCHED_CARD,preset);

        preset = getPresetShape(PresetShapeGeometry.PUNCHED_TAPE);
        putShape(shapemap,PresetShapeGeometry.PUNCHED_TAPE,preset);

        preset = getPresetShape(PresetShapeGeometry.SUMMING_JUNCTION);
        putShape(shapemap,PresetShapeGeometry.SUMMING_JUNCTION,preset);

        preset = getPresetShape(PresetShapeGeometry.OR);
        // OR has no underscore, so split yields a single segment and the name is "Or".
        putShape(shapemap,PresetShapeGeometry.OR,preset);

        preset = getPresetShape(PresetShapeGeometry.COLLATE);
        putShape(shapemap,PresetShapeGeometry.COLLATE,preset);

        preset = getPresetShape(PresetShapeGeometry.SORT);
        putShape(shapemap,PresetShapeGeometry.SORT,preset);

        preset = getPresetShape(PresetShapeGeometry.EXTRACT);
        putShape(shapemap,PresetShapeGeometry.EXTRACT,preset);

        preset = getPresetShape(PresetShapeGeometry.MERGE);
        putShape(shapemap,PresetShapeGeometry.MERGE,preset);

        preset = getPresetShape(PresetShapeGeometry.STORED_DATA);
        putShape(shapemap,PresetShapeGeometry.STORED_DATA,preset);

        preset = getPresetShape(PresetShapeGeometry.DELAY);
        putShape(shapemap,PresetShapeGeometry.DELAY,preset);

        preset = getPresetShape(PresetShapeGeometry.SEQUENTIAL_ACCESS_STORAGE);
        putShape(shapemap,PresetShapeGeometry.SEQUENTIAL_ACCESS_STORAGE,preset);

        preset = getPresetShape(PresetShapeGeometry.MAGNETIC_DISK);
        putShape(shapemap,PresetShapeGeometry.MAGNETIC_DISK,preset);

        preset = getPresetShape(PresetShapeGeometry.DIRECT_ACCESS_STORAGE);
        putShape(shapemap,PresetShapeGeometry.DIRECT_ACCESS_STORAGE,preset);

        preset = getPresetShape(PresetShapeGeometry.DISPLAY);
        putShape(shapemap,PresetShapeGeometry.DISPLAY,preset);
        //Flowchart ends

        // Explosion  
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.EXPLOSION1);
        // Digits stay as they are: EXPLOSION1 becomes "Explosion1", since the first character is
        // kept and the remaining ones are lowercased, which leaves digits unchanged.
        putShape(shapemap,GeometryField.PresetShapeGeometry.EXPLOSION1,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.EXPLOSION2);
        putShape(shapemap,GeometryField.PresetShapeGeometry.EXPLOSION2,preset);

        // Stars and banners
        preset = getPresetShape(GeometryField.PresetShapeGeometry.FOUR_POINT_STAR);
        // The star blocks build the limits before the modifier; order does not matter because
        // nothing reads them until setHandle. Each star has one Y handle with Origin.END, bounded
        // 0.0 to 0.5 with ssDependent false.
        float[] FrPStar = {0.125f};
        setModifier(preset,FrPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.FOUR_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.FIVE_POINT_STAR);
        float[] FPStar = {0.19098f};
        setModifier(preset,FPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.FIVE_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.SIX_POINT_STAR);
        float[] SPStar = {0.28868f};
        setModifier(preset,SPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.SIX_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.SEVEN_POINT_STAR);
        float[] SnPStar = {0.34601f};
        setModifier(preset,SnPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.SEVEN_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.EIGHT_POINT_STAR);
        float[] EPStar = {0.375f};
        setModifier(preset,EPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.EIGHT_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.TEN_POINT_STAR);
        float[] TPStar = {0.42533f};
        setModifier(preset,TPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.TEN_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.TWELVE_POINT_STAR);
        // The stars with twelve or more points all start at 0.375, the same as the eight-point
        // star, and share its limits.
        float[] TwlPStar = {0.375f};
        setModifier(preset,TwlPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.TWELVE_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.SIXTEEN_POINT_STAR);
        float[] SxnPStar = {0.375f};
        setModifier(preset,SxnPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.SIXTEEN_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.TWENTY_FOUR_POINT_STAR);
        float[] TFPStar = {0.375f};
        setModifier(preset,TFPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.TWENTY_FOUR_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.THIRTY_TWO_POINT_STAR);
        float[] TTPStar = {0.375f};
        setModifier(preset,TTPStar);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.THIRTY_TWO_POINT_STAR,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.UP_RIBBON);
        float[] uRibbon = {0.1667f, 0.50f};
        // Two values: 0.1667 and 0.5, the second moved by an X handle below.
        setModifier(preset, uRibbon);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(0.333f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        max = getLimit(0.75f,null);
        min = getLimit(0.25f,null);
        // The second handle's range is 0.25 to 0.75 with the 0.5 default in the middle, and its X
        // modifier carries both Origin.END and a 2.0 multiplier.
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.UP_RIBBON,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.DOWN_RIBBON);
        float[] dRibbon = {0.1667f, 0.50f};
        setModifier(preset, dRibbon);
        // The first handle has no origin here, where UP_RIBBON's uses Origin.END; everything else,
        // including the three path entries, matches.
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.333f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        max = getLimit(0.75f,null);
        min = getLimit(0.25f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.DOWN_RIBBON,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_UP_RIBBON);
        float[] CURibbon = {0.25f, 0.50f, 0.125f};
        setModifier(preset,CURibbon);
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        max = getLimit(0.75f,null);
        min = getLimit(0.25f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        // The third handle on position 2 has no limits; ssDependent false is its only optional
        // field.
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_UP_RIBBON,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_DOWN_RIBBON);
        float[] CDRibbon = {0.25f, 0.50f, 0.125f};
        setModifier(preset,CDRibbon);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,Origin.END,2.0f);
        max = getLimit(0.75f,null);
        min = getLimit(0.25f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,Origin.END,null);
        // Origins flip against CURVED_UP_RIBBON: the first handle drops Origin.END and the third
        // gains it.
        setHandle(preset,index23,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_DOWN_RIBBON,preset);

        // Scrolls
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.VERTICAL_SCROLL);
        float[] verScl = {0.125f};
        setModifier(preset,verScl);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.25f,null);
        min = getLimit(0.00f,null);
        // A Y handle bounded 0.0 to 0.25 with ssDependent true; HORIZONTAL_SCROLL below uses the
        // same range on X.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.VERTICAL_SCROLL,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.HORIZONTAL_SCROLL);
        float[] hScl = {0.125f};
        setModifier(preset,hScl);
        max = getLimit(0.25f,null);
        min = getLimit(0.00f,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        // The limits are built before the modifier here, unlike the vertical scroll; setHandle
        // receives the same kind of values either way.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.HORIZONTAL_SCROLL,preset);

        // Waves
        preset = getPresetShape(GeometryField.PresetShapeGeometry.WAVE);
        float[] wave = {0.125f,0.00f};
        setModifier(preset,wave);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.2f,null);
        min = getLimit(0.00f,null);
        // First handle along Y from 0.0 to 0.2, starting at 0.125.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.1f,null);
        min = getLimit(-0.1f,null);
        // The second handle's range is -0.1 to 0.1 around the 0.0 default, so it moves both ways.
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.WAVE,preset);
		
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DOUBLE_WAVE);
        float[] dWave = {0.0625f,0.00f};
        // Half of WAVE's first default and max: starts at 0.0625 and stops at 0.125; the second
        // handle matches WAVE's.
        setModifier(preset,dWave);
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(0.125f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(0.1f,null);
        min = getLimit(-0.1f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.DOUBLE_WAVE,preset);

        // Callout
        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.RECTANGULAR_CALLOUT);
        float[] rCallout = {-0.208f,0.625f};
        setModifier(preset,rCallout);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        // The negative default -0.208 is accepted since no limits are set. One setHandle call with
        // nums {0, 1} creates a single group whose two handles pair an X modifier with position 0
        // and a Y modifier with position 1.
        setHandle(preset,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.RECTANGULAR_CALLOUT,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT);
        float[] rrCallout = {-0.208f,0.625f};
        setModifier(preset,rrCallout);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        // Same modifiers and handle group as RECTANGULAR_CALLOUT; OVAL_CALLOUT and CLOUD_CALLOUT
        // below repeat them too.
        setHandle(preset,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.OVAL_CALLOUT);
        float[] oCallout = {-0.208f,0.625f};
        setModifier(preset,oCallout);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.OVAL_CALLOUT,preset);

        // NEW SHAPE
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CLOUD_CALLOUT);
        float[] cCallout = {-0.208f,0.625f};
        setModifier(preset,cCallout);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // Three path entries, none with a stroke field: NORMAL fill, fill NONE, NORMAL fill again.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CLOUD_CALLOUT,preset);

        // CROP FRAME
        PresetShapeProtos.PresetShape.Builder cFrame = PresetShapeProtos.PresetShape.newBuilder();
        // The crop frame is not a PresetShapeGeometry constant, so it bypasses getPresetShape and
        // gets the name "CropFrame" directly; it is stored under the literal key "CROP_FRAME"
        // through the String overload of putShape.
        cFrame.setName("CropFrame");
        // Fourteen values, read in pairs by the first five handle groups (positions 0 and 1, 2 and
        // 3, 4 and 5, 6 and 7, 8 and 9) and singly by the last four (10 to 13). The pairs start at
        // (0.2, 0.2), (0.5, 0.5), (0.8, 0.8), (0.8, 0.2) and (0.2, 0.8).
        float[] cFrameValues = {0.20f,0.20f,0.50f,0.50f,0.80f,0.80f,0.80f,0.20f,0.20f,0.80f,0.80f,0.80f,0.20f,0.20f};
        setModifier(cFrame,cFrameValues);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        // max1 and min1 supply the limits for the second, Y, handle in each pair, so each handle
        // in a pair is given its own Limit builder.
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder max1 = getLimit(1.00f,null);
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder min1 = getLimit(0.00f,null);
        setHandle(cFrame,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,max1},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,min1});
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        // The group for positions 2 and 3 passes null for both limit arrays, so unlike the other
        // pairs these two handles are unbounded.
        setHandle(cFrame,new int[]{2,3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        max1 = getLimit(1.00f,null);
        min1 = getLimit(0.00f,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        setHandle(cFrame,new int[]{4,5},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,max1},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,min1});
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        max1 = getLimit(1.00f,null);
        min1 = getLimit(0.00f,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        setHandle(cFrame,new int[]{6,7},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,max1},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,min1});
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        max1 = getLimit(1.00f,null);
        min1 = getLimit(0.00f,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        setHandle(cFrame,new int[]{8,9},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,max1},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,min1});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        // The last four groups each hold one handle, alternating Y and X for positions 10 to 13,
        // all limited to 0.0 to 1.0.
        setHandle(cFrame,new int[]{10},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        setHandle(cFrame,new int[]{11},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        setHandle(cFrame,new int[]{12},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.X,null,null);
        max = getLimit(1.00f,null);
        min = getLimit(0.00f,null);
        setHandle(cFrame,new int[]{13},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // The crop frame ends with nine handle groups holding fourteen handles and no path list
        // entries.
        putShape(shapemap,"CROP_FRAME",cFrame);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.BORDER_CALLOUT1);
        float[] bCallout1 = {0.187f,-0.083f,1.125f,-0.383f};
        setModifier(preset,bCallout1);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        // nums are listed in reverse, {1, 0}: the first handle, with the X modifier, targets num 1
        // and the second, with Y, targets num 0. In the values {0.187, -0.083, 1.125, -0.383},
        // position 1 holds -0.083 and position 0 holds 0.187; the second group {3, 2} pairs X with
        // -0.383 and Y with 1.125.
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // Border callouts end with a NORMAL fill that has no stroke field, then an entry with fill
        // NONE and a NORMAL stroke.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.BORDER_CALLOUT1,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.BORDER_CALLOUT2);
        // Three coordinate pairs, six values, handled by three reversed groups {1, 0}, {3, 2} and
        // {5, 4}.
        float[] bCallout2 = {0.187f,-0.083f,0.187f,-0.166f,1.125f,-0.466f};
        setModifier(preset,bCallout2);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.BORDER_CALLOUT2,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.BORDER_CALLOUT3);
        // Four coordinate pairs, eight values, with a fourth reversed group {7, 6}.
        float[] bCallout3 = {0.187f,-0.083f,0.187f,-0.166f,1.000f,-0.166f,1.129f,-0.083f};
        setModifier(preset,bCallout3);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{7,6},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.BORDER_CALLOUT3,preset);
		
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CALLOUT1);
        float[] callout1 = {0.187f,-0.083f,1.125f,-0.383f};
        setModifier(preset,callout1);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // Same values and handles as BORDER_CALLOUT1; the plain callouts differ only in the first
        // path entry, which has a stroke present with fill NONE rather than no stroke field.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CALLOUT1,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.CALLOUT2);
        float[] callout2 = {0.187f,-0.083f,0.187f,-0.166f,1.125f,-0.466f};
        setModifier(preset,callout2);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CALLOUT2,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.CALLOUT3);
        float[] callout3 = {0.187f,-0.083f,0.187f,-0.166f,1.000f,-0.166f,1.129f,-0.083f};
        setModifier(preset,callout3);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{7,6},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CALLOUT3,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_CALLOUT1);
        float[] aCallout1 = {0.187f,-0.083f,1.125f,-0.383f};
        setModifier(preset,aCallout1);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        // Accent callouts repeat the plain callout modifiers, handle groups and path entries
        // exactly.
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACCENT_CALLOUT1,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_CALLOUT2);
        float[] aCallout2 = {0.187f,-0.083f,0.187f,-0.166f,1.125f,-0.466f};
        setModifier(preset,aCallout2);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACCENT_CALLOUT2,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_CALLOUT3);
        float[] aCallout3 = {0.187f,-0.083f,0.187f,-0.166f,1.000f,-0.166f,1.129f,-0.083f};
        setModifier(preset,aCallout3);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{7,6},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACCENT_CALLOUT3,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT1);
        float[] abCallout1 = {0.187f,-0.083f,1.125f,-0.383f};
        setModifier(preset,abCallout1);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // Accent border callouts repeat the border callout path entries, including the first one
        // without a stroke field.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT1,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT2);
        float[] abCallout2 = {0.187f,-0.083f,0.187f,-0.166f,1.125f,-0.466f};
        setModifier(preset,abCallout2);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT2,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT3);
        float[] abCallout3 = {0.187f,-0.083f,0.187f,-0.166f,1.000f,-0.166f,1.129f,-0.083f};
        setModifier(preset,abCallout3);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        mod2 = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,new int[]{7,6},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT3,preset);

        // ACTION BUTTONS
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_PREVIOUS);
        // Action buttons share a four-entry layout: a plain fill with a stroke whose fill is NONE,
        // a "darken" fill (one MODIFY at 0.6), then two entries with fill NONE and NORMAL strokes.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_PREVIOUS,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_NEXT);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_NEXT,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_BEGIN);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_BEGIN,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_END);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_END,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_HOME);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // ACTION_HOME inserts a third "darkenless" fill entry, giving five entries;
        // ACTION_DOCUMENT below does the same.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_HOME,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_INFORMATION);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // ACTION_INFORMATION inserts "lighten" instead, which adds OFFSET 0.4 after MODIFY 0.6.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_INFORMATION,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_RETURN);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_RETURN,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_MOVIE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_MOVIE,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_SOUND);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_SOUND,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_HELP);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_HELP,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_DOCUMENT);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_DOCUMENT,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_CUSTOM);
        // ACTION_CUSTOM has no path entries at all, unlike the other action buttons.
        putShape(shapemap,GeometryField.PresetShapeGeometry.ACTION_CUSTOM,preset);

        // CONNECTORS
        preset = getPresetShape(GeometryField.PresetShapeGeometry.LINE);
        // Each connector gets a single entry with fill NONE and no stroke field.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.LINE,preset);
	
        preset = getPresetShape(GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR2);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR2,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3);
        float[] elbowConnector3 = {0.5f};
        setModifier(preset,elbowConnector3);
        mod = setHandleModifier(ModifierType.X,null,null);
        // A single X handle with ssDependent false and no limits.
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR4);
        float[] elbowConnector4 = {0.5f,0.5f};
        setModifier(preset,elbowConnector4);
        mod = setHandleModifier(ModifierType.X,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        mod = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR4,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR5);
        // Three values at 0.5, with handles X, Y, X on positions 0, 1 and 2.
        float[] elbowConnector5 = {0.5f,0.5f,0.5f};
        setModifier(preset,elbowConnector5);
        mod = setHandleModifier(ModifierType.X,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        mod = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // index26 holds 2, the same number as index23; CURVED_CONNECTOR5 reuses it.
        int[] index26 = {2};
        mod = setHandleModifier(ModifierType.X,null,null);
        setHandle(preset,index26,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR5,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_CONNECTOR2);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_CONNECTOR2,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3);
        float[] curvedConnector3 = {0.5f};
        // Curved connectors from here repeat the elbow connectors' modifiers and handles.
        setModifier(preset,curvedConnector3);
        mod = setHandleModifier(ModifierType.X,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_CONNECTOR4);
        float[] curvedConnector4 = {0.5f,0.5f};
        setModifier(preset,curvedConnector4);
        mod = setHandleModifier(ModifierType.X,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        mod = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_CONNECTOR4,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_CONNECTOR5);
        float[] curvedConnector5 = {0.5f,0.5f,0.5f};
        setModifier(preset,curvedConnector5);
        mod = setHandleModifier(ModifierType.X,null,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        mod = setHandleModifier(ModifierType.Y,null,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        mod = setHandleModifier(ModifierType.X,null,null);
        setHandle(preset,index26,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CURVED_CONNECTOR5,preset);

        // QUOTES
        preset = getPresetShape(GeometryField.PresetShapeGeometry.CIRCLE_QUOTE);
        // Fill is NONE, so setPathListST adds no fill tweaks and the two null fill arguments are
        // never read; the stroke is NORMAL with shade 0.30 and tint 0.30 both set.
        setPathListST(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,0.30f,0.30f);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Fill NONE with a stroke present whose fill is also NONE, which differs from passing
        // null, where the stroke field is left out.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.CIRCLE_QUOTE,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.RECT_QUOTE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // The same three entries as CIRCLE_QUOTE in a different order: here the plain-fill entry
        // comes first and the tinted stroke entry second.
        setPathListST(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,0.30f,0.30f);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.RECT_QUOTE,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.BORDER_QUOTE);
        float[] borderQuote = {0.5f};
        setModifier(preset,borderQuote);
        // An X modifier with Origin.END and multiplier 1.0, bounded 0.0 to 1.0, ssDependent false.
        mod = setHandleModifier(ModifierType.X,Origin.END,1.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.BORDER_QUOTE,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.TWO_EDGED_FRAME);
        float[] twoEdgedFrame = {0.5f,0.5f};
        setModifier(preset,twoEdgedFrame);
        mod = setHandleModifier(ModifierType.X,Origin.END,1.0f);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        mod = setHandleModifier(ModifierType.Y,null,null);
        max = getLimit(1.0f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index2,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Fill NORMAL with tint 0.00 and no shade, so its ColorTweaks holds only a tint. The
        // stroke is NONE, so it gets no tweaks, because setPathListST adds them only for a NORMAL
        // stroke.
        setPathListST(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,0.00f,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.TWO_EDGED_FRAME,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.FOUR_EDGED_FRAME);
        float[] fourEdgedFrame = {0.25f};
        setModifier(preset,fourEdgedFrame);
        mod = setHandleModifier(ModifierType.X,Origin.END,1.0f);
        max = getLimit(0.50f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Same three path entries as TWO_EDGED_FRAME; the single handle stops at 0.5 instead of
        // 1.0.
        setPathListST(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,0.00f,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.FOUR_EDGED_FRAME,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.TOP_BANNER);
        // Three entries: plain fill with a NONE stroke, fill NONE with a NORMAL stroke, then fill
        // NONE with a NONE stroke.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.TOP_BANNER,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_BANNER);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // The second entry's fill has shade 0.8 and no tint.
        setPathListST(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,0.8f,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.LEFT_BANNER,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.SQUARE_ON_CIRCLE_BOARD);
        // Same three entries as TOP_BANNER, with the first two in swapped order.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.SQUARE_ON_CIRCLE_BOARD,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.RHOMBUS_ON_BOW_BOARD);
        // The stroke is NORMAL with both stroke values null, so it still gets an empty ColorTweaks
        // attached, since setTweaks runs whenever the stroke type is NORMAL.
        setPathListST(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,0.00f,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.RHOMBUS_ON_BOW_BOARD,preset);

        preset = getPresetShape(GeometryField.PresetShapeGeometry.TWIN_COMET);
        // The default 0.0 sits at the bottom of the 0.0 to 0.25 range; there are no path entries.
        float[] twinComet = {0.0f};
        setModifier(preset,twinComet);
        mod = setHandleModifier(ModifierType.X,Origin.END,1.0f);
        max = getLimit(0.250f,null);
        min = getLimit(0.00f,null);
        setHandle(preset,index,new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        putShape(shapemap,GeometryField.PresetShapeGeometry.TWIN_COMET,preset);

        // Miscellaneous
        preset = getPresetShape(GeometryField.PresetShapeGeometry.DOTTED_SIGN);
        // The same three entries as TOP_BANNER, in the same order.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        putShape(shapemap,GeometryField.PresetShapeGeometry.DOTTED_SIGN,preset);

        // Modifier Shapes
        preset = getPresetShape(PresetShapeGeometry.MOD_RECT);
        // The modifier shapes carry no modifiers or handles of their own.
        putShape(shapemap,PresetShapeGeometry.MOD_RECT,preset);

        preset = getPresetShape(PresetShapeGeometry.MOD_CAN);
        // The same three path entries as CAN, including the "lighten" fill, but no modifiers or
        // handles.
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,PresetShapeGeometry.MOD_CAN,preset);

        preset = getPresetShape(PresetShapeGeometry.MOD_PARALLELOGRAM);
        putShape(shapemap,PresetShapeGeometry.MOD_PARALLELOGRAM,preset);

        preset = getPresetShape(PresetShapeGeometry.MOD_ROUND_RECT);
        putShape(shapemap,PresetShapeGeometry.MOD_ROUND_RECT,preset);

        preset = getPresetShape(PresetShapeGeometry.MAN);
        putShape(shapemap,PresetShapeGeometry.MAN,preset);

        preset = getPresetShape(PresetShapeGeometry.WOMAN);
        putShape(shapemap,PresetShapeGeometry.WOMAN,preset);

        // EXTRA
        preset = getPresetShape(PresetShapeGeometry.CLOCK_NEEDLE);
        // Shade 0.00 and tint 1.00 are both set on the first fill; four entries in total, with the
        // last one having fill NONE and no stroke field.
        setPathListST(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,0.00f,1.00f,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        setPathList(preset,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        putShape(shapemap,PresetShapeGeometry.CLOCK_NEEDLE,preset);

        preset = getPresetShape(PresetShapeGeometry.METER_NEEDLE);
        // The remaining extra shapes carry only names.
        putShape(shapemap,PresetShapeGeometry.METER_NEEDLE,preset);

        preset = getPresetShape(PresetShapeGeometry.TIMER_SCALE);
        putShape(shapemap,PresetShapeGeometry.TIMER_SCALE,preset);

        preset = getPresetShape(PresetShapeGeometry.HORIZONTAL_SLIDER);
        putShape(shapemap,PresetShapeGeometry.HORIZONTAL_SLIDER,preset);

        preset = getPresetShape(PresetShapeGeometry.VERTICAL_SLIDER);
        putShape(shapemap,PresetShapeGeometry.VERTICAL_SLIDER,preset);

        // Five lookup tables for the stroke script, all keyed by the string form of a StrokeField
        // enum constant through putStroke, putMarker and putCaptype.
        HashMap svgstroke = new HashMap();
        HashMap vmlstroke = new HashMap();
        HashMap markersvg = new HashMap();
        HashMap markervml = new HashMap();
        HashMap captype = new HashMap();

        // SVG STROKE ARRAY
        putStroke(svgstroke, StrokeField.StrokeType.SOLID, "0");
        // ROUND_DOT and SQUARE_DOT get the same value, "1,2", so this table does not distinguish
        // them; the VML table likewise maps both to "dot". Each value is a comma-separated list,
        // for example six numbers for LONG_DASH_DOT_DOT.
        putStroke(svgstroke, StrokeField.StrokeType.DASH, "4,2");
        putStroke(svgstroke, StrokeField.StrokeType.ROUND_DOT, "1,2");
        putStroke(svgstroke, StrokeField.StrokeType.SQUARE_DOT, "1,2");
        putStroke(svgstroke, StrokeField.StrokeType.LONG_DASH, "8,2");
        putStroke(svgstroke, StrokeField.StrokeType.DASHDOT, "4,2,1,2");
        putStroke(svgstroke, StrokeField.StrokeType.LONG_DASH_DOT, "8,2,1,2");
        putStroke(svgstroke, StrokeField.StrokeType.LONG_DASH_DOT_DOT, "8,2,1,2,1,2");

        // VML STROKE ARRAY
        putStroke(vmlstroke, StrokeField.StrokeType.SOLID, "solid");
        // VML values are lowercase keywords; SOLID maps to "solid" here but to "0" in the SVG
        // table.
        putStroke(vmlstroke, StrokeField.StrokeType.DASH, "dash");
        putStroke(vmlstroke, StrokeField.StrokeType.ROUND_DOT, "dot");
        putStroke(vmlstroke, StrokeField.StrokeType.SQUARE_DOT, "dot");
        putStroke(vmlstroke, StrokeField.StrokeType.LONG_DASH, "longdash");
        putStroke(vmlstroke, StrokeField.StrokeType.DASHDOT, "dashdot");
        putStroke(vmlstroke, StrokeField.StrokeType.LONG_DASH_DOT, "longdashdot");
        putStroke(vmlstroke, StrokeField.StrokeType.LONG_DASH_DOT_DOT, "longdashdotdot");

        // CAP TYPE
        putCaptype(captype, StrokeField.CapType.FLAT, "FLAT");
        // Only three cap types are entered, and CAPROUND's value is "ROUND", so the value text
        // does not need to match the constant's string form.
        putCaptype(captype, StrokeField.CapType.CAPROUND, "ROUND");
        putCaptype(captype, StrokeField.CapType.SQUARE, "SQUARE");

        // SVG MARKER SIZE
        putMarker(markersvg, StrokeField.Size.NARROW, "4");
        // SVG marker sizes are numeric strings: NARROW "4", MEDIUM "5", WIDE "7".
        putMarker(markersvg, StrokeField.Size.MEDIUM, "5");
        putMarker(markersvg, StrokeField.Size.WIDE, "7");

        // VML MARKER SIZE
        putMarker(markervml, StrokeField.Size.NARROW, "SHORT");
        // The VML table has no MEDIUM entry, so it holds two pairs against the SVG table's three.
        putMarker(markervml, StrokeField.Size.WIDE, "LONG");

        // The order of adds fixes positions in the JSON array: index 0 is the SVG table and index
        // 1 the VML table, and the marker list below keeps the same order.
        Collection stroketype = new ArrayList();
        stroketype.add(svgstroke);
        stroketype.add(vmlstroke);

        Collection marker = new ArrayList();
        marker.add(markersvg);
        marker.add(markervml);

        // Each table is serialized separately so the pieces can be spliced into the two scripts
        // below; the shape map becomes the JSON text assigned in presetshapes.js.
        String str = com.zoho.graphics.common.util.JSONUtil.toJSONString(shapemap);
        String strk_str = com.zoho.graphics.common.util.JSONUtil.toJSONString(stroketype);
        String marker_str = com.zoho.graphics.common.util.JSONUtil.toJSONString(marker);
        String cap_str = com.zoho.graphics.common.util.JSONUtil.toJSONString(captype);

        // The script is an immediately invoked function whose $ is window.ZSjQuery when that is
        // truthy and the global jQuery otherwise; it assigns the shape JSON to $.Preset.
        String jstr = "(function($) { var ShapeDefinitions=" + str;

        jstr = jstr + ";$.Preset = ShapeDefinitions; })(window.ZSjQuery || jQuery);";

        // Stroke is a one-element array and $.Stroke receives its only element, so script code
        // reads $.Stroke.type[0] for the SVG dash table, $.Stroke.marker[1] for the VML sizes and
        // $.Stroke.captype for the caps.
        String jstrk = "(function($) { var Stroke=[{'type':" + strk_str + ",'marker':" + marker_str +",'captype':"+ cap_str +"}]";

        jstrk = jstrk + ";$.Stroke = Stroke[0]; })(window.ZSjQuery || jQuery);";

        // One variable serves both streams, so the finally block closes only the last stream
        // assigned; closing a ByteArrayInputStream releases nothing, so the earlier stream needs
        // no separate close.
        ByteArrayInputStream is = null;
        try {

            is = new ByteArrayInputStream(jstr.getBytes());
            // getBytes() uses the platform default charset, so any non-ASCII text in the JSON is
            // encoded according to the JVM setting. With an empty path, saveBinaryFile opens the
            // bare file name, which resolves against the working directory.
            saveBinaryFile("", "presetshapes.js", is);
        
            is = new ByteArrayInputStream(jstrk.getBytes());
            // Both writes share one try block, so if the first write throws, stroketypes.js is not
            // written either.
            saveBinaryFile("", "stroketypes.js", is);
        } catch (Exception e) {
            // Write failures are logged; the shape map is still returned.
            logger.log(Level.SEVERE, "Exception: {0} ", new Object[]{ com.zoho.components.server.util.IOUtil.getExceptionAsString(e) });
        } finally {

            if(is != null){

                try{

                    is.close();
                }catch(Exception e){

                    // A close failure is logged at INFO and does not affect the map returned
                    // below.
                    logger.log(Level.INFO, "Exception: {0} ", new Object[]{ com.zoho.components.server.util.IOUtil.getExceptionAsString(e) });
                }
            }
        }

        // Returned whether or not the writes succeeded; callers that need the files must check for
        // them separately.
        return shapemap;
    }
    
    /**
     * Keys the value by ""+type, the constant's string form; a second call with the same type
     * replaces the earlier value, and a null type is stored under the text "null".
     */
    public static void putStroke(HashMap hashMap, StrokeType type, String value) {
    String stroketype = ""+type;
    
    hashMap.put(stroketype, value);
    
    }

    /**
     * Same keying as putStroke, applied to marker sizes.
     */
    public static void putMarker(HashMap hashMap, Size type, String value) {
    String marker = ""+type;
    hashMap.put(marker, value);
    
    } 
    
    /**
     * Same keying as putStroke; the stored value is free text, and the cap table uses "ROUND" for
     * CAPROUND.
     */
    public static void putCaptype(HashMap hashMap, CapType type, String value) {
    String captype = ""+type;
    hashMap.put(captype, value);
    
    } 

    /**
     * Appends one PathList entry to shape, so call order fixes entry order. fillTweak picks
     * luminance tweaks: null adds none; "darken" gives a single MODIFY 0.6; "darkenless" a single
     * MODIFY 0.8; "lighten" MODIFY 0.6 then OFFSET 0.4; any other string, such as "lightenless",
     * MODIFY 0.8 then OFFSET 0.2. A null strokeType leaves the stroke field out, while NONE sets a
     * stroke whose fill is NONE.
     */
    public static void setPathList(PresetShape.Builder shape, PathList.FillXMLType fillType, String fillTweak, PresetShape.PathList.FillXMLType strokeType) 
      {
    
       // A fresh builder per call, so entries never share state across calls or shapes.
       PathList.Builder pathList = PathList.newBuilder();      
    
       PathList.PathFill.Builder fill = PathList.PathFill.newBuilder();

       // The fill type is always set, even when it is NONE, so every entry has a fill part.
       fill.setFill(fillType);
       
     
     // Tweaks are built only for a non-null name, so a plain fill carries no ColorTweaks at all
     // rather than an empty one.
     if(fillTweak!=null)
       {
       
       ColorTweaks.Builder colorTweaks = ColorTweaks.newBuilder();
       Tweak.Builder modifyLuminance = Tweak.newBuilder();
       // offsetLuminance stays null for darken and darkenless, which is why those two produce a
       // single luminance entry.
       Tweak.Builder offsetLuminance = null;
       HSLTweak.Builder hslTweak = HSLTweak.newBuilder();
   
       if("darken".equals(fillTweak)) {
           modifyLuminance.setMode(TweakMode.MODIFY);
           modifyLuminance.setValue(0.6f);
       }
       else if("darkenless".equals(fillTweak)) {
           modifyLuminance.setMode(TweakMode.MODIFY);
           modifyLuminance.setValue(0.8f);
       }
       else if("lighten".equals(fillTweak)) {
            // Only this branch and the fallback create an OFFSET tweak; lighten pairs it with the
            // stronger MODIFY of 0.6.
            offsetLuminance = Tweak.newBuilder();
            offsetLuminance.setMode(TweakMode.OFFSET);
            offsetLuminance.setValue(0.4f);
            
            modifyLuminance.setMode(TweakMode.MODIFY);
            modifyLuminance.setValue(0.6f);
       }
       else {
           // The fallback catches every unrecognized name, including misspellings, and gives it
           // MODIFY 0.8 plus OFFSET 0.2.
           offsetLuminance = Tweak.newBuilder();
           offsetLuminance.setMode(TweakMode.OFFSET);
           offsetLuminance.setValue(0.2f);
           
           modifyLuminance.setMode(TweakMode.MODIFY);
           modifyLuminance.setValue(0.8f);           
       } 
      
        // MODIFY is always added before OFFSET, so in the luminance list the MODIFY entry is at
        // index 0 and any OFFSET entry at index 1.
        hslTweak.addLuminance(modifyLuminance);
        
        if(offsetLuminance!=null){
        hslTweak.addLuminance(offsetLuminance);
        } 
       
        // The builder-taking setters build at the call, so the HSL tweak is fixed into colorTweaks
        // here and colorTweaks into fill on the next line.
        colorTweaks.setHsl(hslTweak);

        fill.setTweaks(colorTweaks);
       
        }
      pathList.setFill(fill);
        
     // Only a non-null strokeType creates a stroke; the stroke never gets color tweaks in this
     // method, unlike in setPathListST.
     if(strokeType!=null)
     {
     
      PathList.PathFill.Builder stroke = PathList.PathFill.newBuilder();   
       
      stroke.setFill(strokeType);  
      
      pathList.setStroke(stroke);
            
     }
      
    // addPathList appends after any entries already on the shape.
    shape.addPathList(pathList);
     
    }

    /**
     * A variant of setPathList that sets shade and tint instead of luminance tweaks. Tweaks go
     * onto the fill, and onto the stroke, only when that part's type is NORMAL; shade and tint are
     * each set only when non-null, so a NORMAL part with both null still carries an empty
     * ColorTweaks. For any other type the shade and tint arguments are ignored.
     */
    public static void setPathListST(PresetShape.Builder shape, PathList.FillXMLType fillType, Float fillShade, Float fillTint, PresetShape.PathList.FillXMLType strokeType, Float strokeShade, Float strokeTint) 
   {
    
       PresetShape.PathList.Builder pathList = PresetShape.PathList.newBuilder();      
    
       PresetShape.PathList.PathFill.Builder fill = PresetShape.PathList.PathFill.newBuilder();  

       fill.setFill(fillType);
       
       // Enum constants are singletons, so == compares the fill type reliably.
       if(fillType == PresetShape.PathList.FillXMLType.NORMAL)
     {
         ColorTweaks.Builder colorTweaks = ColorTweaks.newBuilder();
         
         if(fillShade!=null)
         {
         colorTweaks.setShade(fillShade);
         }

         if(fillTint!=null)
         {
         colorTweaks.setTint(fillTint);
         }
          
         fill.setTweaks(colorTweaks); 
       }
    
       pathList.setFill(fill);
        
     // As in setPathList, a null strokeType leaves the stroke field out, while NONE sets a stroke
     // without tweaks.
     if(strokeType!=null)
     {
         
       PresetShape.PathList.PathFill.Builder stroke = PresetShape.PathList.PathFill.newBuilder();

       stroke.setFill(strokeType);  
       
      if(strokeType == PresetShape.PathList.FillXMLType.NORMAL)
     {
      ColorTweaks.Builder colorTweaks = ColorTweaks.newBuilder();
      
      if(strokeShade!=null)
      {
      colorTweaks.setShade(strokeShade);
      }
      if(strokeTint!=null)
      {
      colorTweaks.setTint(strokeTint);
      }
      // Set even when both stroke values are null, which yields an empty ColorTweaks on a NORMAL
      // stroke.
      stroke.setTweaks(colorTweaks);
     }
      pathList.setStroke(stroke);
            
     }
      
    shape.addPathList(pathList);
     
    }  
      
    /**
     * Converts whole degrees to radians in double precision, then narrows to float. For example,
     * 270 times 0.017453292519943295 is 4.71238898..., stored as about 4.712389f. The int
     * parameter means fractional degrees cannot be passed.
     */
    public static float toRadians(int angle) {
    
        float radian = (float)(angle*(Math.PI/180));      
        
        return radian; 
    }  
    
    /**
     * Appends each value in array order after any modifiers already on the shape, so positions are
     * counted across calls. An empty array adds nothing, and a null array throws
     * NullPointerException at .length.
     */
    public static void setModifier(PresetShape.Builder shape, float[] modifierValues) {
    
        for(int i=0;i<modifierValues.length;i++) 
    {
    
            shape.addModifiers(modifierValues[i]);
    
        }
    
    } 
     
      /**
       * Builds a fresh Limit on every call, with val always set. A null comput leaves the compute
       * field unset, which differs from passing false; the shape blocks only ever pass true or
       * null.
       */
      public static PresetShape.HandleValue.Handle.Limit.Builder getLimit(Float val, Boolean comput) {
      
        PresetShape.HandleValue.Handle.Limit.Builder limit = PresetShape.HandleValue.Handle.Limit.newBuilder();
      
        limit.setVal(val);
 
        if(comput!=null){    
        limit.setCompute(comput);
        }

      return limit;
    } 
    
    /**
     * Returns a new Modifier builder with type always set; origin and multiplier (num) are set
     * only when non-null. For example, (Y, END, 2.0f) sets all three fields, (X, null, null) only
     * the type, and (Y, null, 0.5f) the type and multiplier.
     */
    public static PresetShape.HandleValue.Modifier.Builder setHandleModifier(PresetShape.HandleValue.Modifier.ModifierType type, PresetShape.HandleValue.Modifier.Origin origin, Float num) {
    
           PresetShape.HandleValue.Modifier.Builder mod = PresetShape.HandleValue.Modifier.newBuilder();

           mod.setType(type);
           
         if(origin!=null) {
           mod.setOrigin(origin);
         }
           
         if(num!=null) {
           mod.setMultiplier(num);
        
         }

       return mod;

    } 
    
     /**
      * Builds one HandleValue group and appends it to shape, with one Handle per entry of num, in
      * order. mod must have at least num.length entries. ssdependent, max and min may be null as
      * whole arrays or per element, and each missing value leaves that field unset; for example
      * nums {0, 2} with ssdependent {true, null} set ssDependent only on the first handle.
      */
     public static void setHandle(PresetShape.Builder shape, int[] num, PresetShape.HandleValue.Modifier.Builder[] mod, Boolean[] ssdependent, PresetShape.HandleValue.Handle.Limit.Builder[] max, PresetShape.HandleValue.Handle.Limit.Builder[] min) {
    
       PresetShape.HandleValue.Builder handleValue = PresetShape.HandleValue.newBuilder();
    
       for(int i=0;i<num.length;i++)
       {
           
        PresetShape.HandleValue.Handle.Builder handle = PresetShape.HandleValue.Handle.newBuilder();
           
        // The number is copied from num[i]; the array itself is never changed, which is what lets
        // the shape blocks share index arrays.
        handle.setNum(num[i]);
           
        // setModifier with a builder builds it at the call, so the caller may reassign or reuse
        // its mod variable afterwards without changing this handle.
        handle.setModifier(mod[i]);  
           
        // The null test runs first, so a null array is never indexed; a non-null array must be at
        // least as long as num, or indexing throws ArrayIndexOutOfBoundsException.
        if(ssdependent!=null&&ssdependent[i]!=null) 
        {
            
        handle.setSsDependent(ssdependent[i]);
        
        }  
           
        if(max!=null&&max[i]!=null) 
        {  
        handle.setMax(max[i]);
        }
           
        if(min!=null&&min[i]!=null) 
        {
    
        handle.setMin(min[i]);
        
        }
        
        // Handles keep the order of num, so nums {1, 0} store num 1 first.
        handleValue.addValues(handle);
           
       } 
       
       
       // One group per call; calling setHandle twice gives two groups even when each holds one
       // handle.
       shape.addHandles(handleValue); 
    
    }  
     
     // Turns an enum name such as FOO_BAR into the shape name "Foo Bar".
     public static PresetShape.Builder getPresetShape(PresetShapeGeometry shapeName) {
    
     // The constant's string form drives the name, so the name follows whatever that string
     // contains.
     String shape = ""+shapeName;  
     
     String name = "";
     
     // A segment must not be empty: substring(0,1) below throws StringIndexOutOfBoundsException on
     // "", which a leading or doubled underscore would produce.
     String [] strArr = shape.split("_");
     
     for(int k=0;k<strArr.length;k++)
    {
    
        String str = strArr[k];
     
        // The first character is kept as it is, not uppercased, and the rest is lowercased.
        // SNIP_SAMESIDE_RECT splits into SNIP, SAMESIDE and RECT, which become Snip, Sameside and
        // Rect and are joined as "Snip Sameside Rect".
        String str1 = str.substring(0,1);
    
        String str2 = str.substring(1);
    
        str = str1+str2.toLowerCase();
    
        name = name+str;
    
        // The space goes only between segments, so LSHAPE, with one segment, becomes "Lshape"
        // without a trailing space.
        if(k!=strArr.length-1) {

        name = name+" ";
         
        }

    }
    
    // Only the derived display name reaches the message; the map key used by putShape stays the
    // raw constant string, so the two differ, for example key ROUND_RECT against name "Round
    // Rect".
    PresetShape.Builder preset = getShape(name); 
    
    return preset;
    
    }

    /**
     * Returns a new builder with only the name set. ""+shapeName turns a null argument into the
     * text "null" instead of throwing.
     */
    public static PresetShape.Builder getShape(String shapeName) {
    
     PresetShape.Builder shape = PresetShape.newBuilder();
    
     String name = ""+shapeName;
    
     shape.setName(name);
      
     return shape;  
        
    }
    
     /**
      * Writes the stream's remaining bytes to path + fileName, creating the directory path first
      * if it does not exist. The two strings are joined as they are, so path must end with a
      * separator to place the file inside that directory: "out" and "a.js" give "outa.js".
      * Failures while opening or writing reach the caller after the finally block has closed what
      * was opened.
      */
     public static void saveBinaryFile(String path, String fileName, ByteArrayInputStream is) throws Exception {
         
        File f;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        
        try {
            f = new File(path);
            // mkdirs creates missing parent directories as well as the last one.
            if (!f.exists()) {
                f.mkdirs();
            }
            // FileOutputStream creates or truncates the file, so a rerun replaces the previous
            // script completely rather than appending to it.
            fos = new FileOutputStream(new File(path + fileName));

            // For a ByteArrayInputStream, available() is the number of unread bytes, so one buffer
            // of that size and one read take the whole content, which for presetshapes.js is the
            // entire script.
            int available = is.available();
            
            byte[] b = new byte[available];
            
            is.read(b, 0, available);
            
            fos.write(b, 0, available);
            
        } catch (Exception e) {
            // Rethrown unchanged, so callers see the original exception; closing still happens in
            // the finally block.
            throw e;
        } finally {
            // Close failures are logged at INFO and swallowed, so they never replace an exception
            // that is already propagating.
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
    
    /**
     * Calls build(), so the map holds an immutable message, not the builder; the key is the
     * constant's string form, and an existing entry under that key is replaced.
     */
    public static void putShape(HashMap hashMap, PresetShapeGeometry shape, PresetShape.Builder preset) {
        
        hashMap.put(""+shape,preset.build());
        
    }
      
    /**
     * Same as the overload above, for keys that are not PresetShapeGeometry constants, such as
     * "CROP_FRAME"; ""+shape turns a null key into "null".
     */
    public static void putShape(HashMap hashMap, String shape, PresetShape.Builder preset) {
        
        hashMap.put(""+shape,preset.build());
        
    }
    
    // Collects the enum values by number, starting at 0, until a number has no value.
    public static HashMap getValueHash(EnumLiteMap liteMap) {
    
        // Each value is mapped to its own string form, so the map works as a set of value names.
        HashMap hash = new HashMap();
        
        int num = 0;
        
        Object obj = null;
        
        // The do-while runs the lookup before testing, so the miss that ends the loop is also
        // stored, under key and value "null". Collection stops at the first gap: values numbered
        // 0, 1 and 3 give entries for 0 and 1 plus "null", and if 0 has no value the map holds
        // only "null".
        do {
        
         obj = liteMap.findValueByNumber(num);
        
         hash.put(""+obj, ""+obj);
         
         num++;
        
        }
            while(obj!=null);
        
        return hash;
    
    }
}
