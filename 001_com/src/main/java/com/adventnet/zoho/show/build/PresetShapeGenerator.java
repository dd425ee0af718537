/*
 * Builds a lookup table from each preset-shape geometry listed in getPresetShapes to a finished
 * PresetShape protobuf message. For each shape, getPresetShape turns the enum constant into a
 * spaced, capitalised name on a fresh builder. setModifier then appends default modifier values,
 * and setHandle groups handle entries assembled from setHandleModifier and getLimit. setPathList
 * or setPathListST appends per-path fill and stroke settings, and putShape freezes the builder
 * into the map. Modifiers, handles and path lists are repeated fields that only grow, so the order
 * of the calls decides each entry's index. The only state the helpers share is the map being
 * filled and the builder of the shape currently being configured.
 */
package com.adventnet.zoho.show.build;

import Show.Fields.GeometryField;
import com.zoho.shapes.build.PresetShapeProtos;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import Show.Fields;
import com.zoho.common.TweakProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.HSLTweakProtos;

/**
 * Builds the map of preset shape geometries: each shape gets its default modifier values,
 * its adjust handles with their limits, and its path fill settings.
 *
 * Helpers that build preset shape path lists, handles, modifiers and lookups by name.
 */
public class PresetShapeGenerator
{
    private static Logger logger = Logger.getLogger(PresetShapeGenerator.class.getName());

    /**
     * Returns a newly built map on every call, so a caller may change it without affecting later
     * calls; nothing is cached. The body is a fixed run of per-shape blocks. Each block starts a
     * builder, appends modifiers, then handles, then path lists, and ends with putShape. Because
     * putShape builds the message at that moment, any setting for a shape must come before that
     * shape's putShape call or it is lost.
     */
    public static Map<GeometryField.PresetShapeGeometry, PresetShapeProtos.PresetShape> getPresetShapes() throws Exception {
        // Keyed by the enum constant, so each geometry holds at most one message; a second
        // putShape for the same constant would replace the first. HashMap keeps no insertion
        // order, so consumers must look shapes up by key and cannot rely on the order of the
        // blocks below.
        Map<GeometryField.PresetShapeGeometry, PresetShapeProtos.PresetShape> presetShapes = new HashMap<>();

        // Creates a builder whose stored name comes from the constant alone. GRID is a single
        // token, so getPresetShape turns it into "Grid". The trailing line comment has no effect
        // on the stored name.
        PresetShapeProtos.PresetShape.Builder grids = getPresetShape(GeometryField.PresetShapeGeometry.GRID); //Grid
        // Appends two defaults in order: 0.1 becomes modifier index 0 and 6.0 becomes index 1. No
        // setHandle call follows for this shape, so no handle points at either index.
        setModifier(grids,new float[]{0.1f,6.0f});
        // Builds the grid message and stores it. The grids builder is not read again, so any
        // change made to it after this point would not reach the map.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.GRID,grids);

        // LOCK_SYMBOL splits on the underscore into two tokens and becomes "Lock Symbol". This
        // entry gets a name only: no modifiers, handles or path lists are appended.
        PresetShapeProtos.PresetShape.Builder lock = getPresetShape(GeometryField.PresetShapeGeometry.LOCK_SYMBOL); //Lock
        // The stored message carries just the name, so anything else this shape needs has to come
        // from whatever reads that name.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LOCK_SYMBOL,lock);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rect = getPresetShape(GeometryField.PresetShapeGeometry.RECT); //Rect
        // Plain rectangle: another name-only entry, stored as "Rect".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RECT,rect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder roundRect = getPresetShape(GeometryField.PresetShapeGeometry.ROUND_RECT);
        // 16000f/100000f is float division and yields 0.16, which becomes modifier index 0. The
        // stored value is the quotient, not 16000.
        setModifier(roundRect,new float[]{16000f/100000f});
        // An X-type modifier reference for the corner handle. Passing null for origin and for
        // multiplier leaves both fields unset on the message; no default value is written in their
        // place.
        PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Upper bound 0.5 for the handle. The null second argument leaves the compute flag unset,
        // unlike the getLimit(…, true) calls further down, which set it.
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder max = getLimit(0.5f,null);
        // Lower bound 0, again with the compute flag left unset.
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder min = getLimit(0f,null);
        // Adds one HandleValue holding a single handle. num 0 ties it to modifier index 0 (0.16),
        // with ssDependent true, max 0.5 and min 0. setHandle reads the four arrays in parallel by
        // position, so each non-null array must have at least as many entries as the num array.
        setHandle(roundRect,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the round rectangle with one modifier, one handle group and no path lists.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ROUND_RECT,roundRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder snipSingleRect = getPresetShape(GeometryField.PresetShapeGeometry.SNIP_SINGLE_RECT); //Snip Single Corner Rect
        // Same default as the round rectangle: 0.16 at modifier index 0.
        setModifier(snipSingleRect,new float[]{16000f/100000f});
        // Unlike the round rectangle, this handle's modifier carries origin END; the multiplier
        // stays unset because null is passed. Reassigning mod cannot alter the round rectangle,
        // because that shape was already built into the map.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // New limit builders for this shape, with the same 0.5 upper bound as the round rectangle.
        max = getLimit(0.5f,null);
        // Lower bound 0, compute flag unset.
        min = getLimit(0f,null);
        // Handle num 0 points at the 0.16 default, uses the END-origin modifier, and is bounded to
        // 0–0.5 with ssDependent true.
        setHandle(snipSingleRect,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the single-snip rectangle; it differs from the round rectangle only in its name
        // and the END origin.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SNIP_SINGLE_RECT,snipSingleRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder snipSameSideRect = getPresetShape(GeometryField.PresetShapeGeometry.SNIP_SAMESIDE_RECT); //Snip Same Side Rect
        // Two modifiers: 0.16 at index 0 and 0 at index 1. Both get a handle below, one per index.
        setModifier(snipSameSideRect,new float[]{16000f/100000f,0f});
        // First handle's modifier: X with origin END. It is tied to index 0 by the setHandle call
        // that follows.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Upper bound 0.5 for the first handle.
        max = getLimit(0.5f,null);
        // Lower bound 0 for the first handle.
        min = getLimit(0f,null);
        // The first of two separate setHandle calls. Each call appends its own HandleValue, so
        // this shape ends up with two HandleValue entries of one handle each. Compare the block
        // arc below, where one call groups two handles into a single HandleValue.
        setHandle(snipSameSideRect,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Second handle's modifier: X with origin unset, so only the first handle carries END.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // The second handle gets the same 0.5 ceiling.
        max = getLimit(0.5f,null);
        // And the same 0 floor.
        min = getLimit(0f,null);
        // num 1 ties this handle to modifier index 1. Its default of 0 sits exactly on the min
        // limit, so the handle starts at the bottom of its 0–0.5 range.
        setHandle(snipSameSideRect,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the same-side snip rectangle with two modifiers and two one-handle groups.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SNIP_SAMESIDE_RECT,snipSameSideRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder snipDiagRect = getPresetShape(GeometryField.PresetShapeGeometry.SNIP_DIAGONAL_RECT); //Clip Diagonal Corner Rect
        // Same defaults as the same-side version: 0.16 at index 0 and 0 at index 1.
        setModifier(snipDiagRect,new float[]{16000f/100000f,0f});
        // X modifier with origin END for the handle on index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // First handle's ceiling, 0.5.
        max = getLimit(0.5f,null);
        // First handle's floor, 0.
        min = getLimit(0f,null);
        // First HandleValue for the diagonal snip, pointing at 0.16.
        setHandle(snipDiagRect,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Second modifier, X with no origin, for index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Second handle's ceiling, 0.5.
        max = getLimit(0.5f,null);
        // Second handle's floor, 0.
        min = getLimit(0f,null);
        // Second HandleValue for index 1, whose default 0 equals its min.
        setHandle(snipDiagRect,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the diagonal snip rectangle. Its handle layout matches the same-side snip block
        // above entry for entry.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SNIP_DIAGONAL_RECT,snipDiagRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder snipRoundSingleRect = getPresetShape(GeometryField.PresetShapeGeometry.SNIP_ROUND_SINGLE_RECT); //Clip and Round Single Corner Rect
        // Both modifiers default to 0.16, so unlike the two snip shapes above, neither handle
        // starts at its lower limit.
        setModifier(snipRoundSingleRect,new float[]{16000f/100000f,16000f/100000f});
        // X with origin END for the handle on index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling, 0.5.
        max = getLimit(0.5f,null);
        // Index 0 floor, 0.
        min = getLimit(0f,null);
        // Handle on index 0 (default 0.16).
        setHandle(snipRoundSingleRect,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with no origin for the handle on index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 1 ceiling, 0.5.
        max = getLimit(0.5f,null);
        // Index 1 floor, 0.
        min = getLimit(0f,null);
        // Handle on index 1, also defaulting to 0.16.
        setHandle(snipRoundSingleRect,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the snip-and-round single-corner rectangle.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SNIP_ROUND_SINGLE_RECT,snipRoundSingleRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder roundSingleRect = getPresetShape(GeometryField.PresetShapeGeometry.ROUND_SINGLE_RECT); //Rounded Single Corner Rect
        // One modifier, 0.16 at index 0, as for the round rectangle.
        setModifier(roundSingleRect,new float[]{16000f/100000f});
        // X with origin END; here the single handle is the END-origin one.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // One HandleValue with one handle on index 0.
        setHandle(roundSingleRect,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the single rounded-corner rectangle.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ROUND_SINGLE_RECT,roundSingleRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder roundSameSideRect = getPresetShape(GeometryField.PresetShapeGeometry.ROUND_SAMESIDE_RECT); //Rounded Same Side Corner Rect
        // 0.16 at index 0 and 0 at index 1, the same pair the same-side snip uses.
        setModifier(roundSameSideRect,new float[]{16000f/100000f,0f});
        // X with origin END for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling, 0.5.
        max = getLimit(0.5f,null);
        // Index 0 floor, 0.
        min = getLimit(0f,null);
        // First handle group, on index 0.
        setHandle(roundSameSideRect,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X without origin for index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 1 ceiling, 0.5.
        max = getLimit(0.5f,null);
        // Index 1 floor, 0.
        min = getLimit(0f,null);
        // Second handle group on index 1, starting at its min of 0.
        setHandle(roundSameSideRect,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the same-side rounded rectangle.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ROUND_SAMESIDE_RECT,roundSameSideRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder roundDiagonalRect = getPresetShape(GeometryField.PresetShapeGeometry.ROUND_DIAGONAL_RECT); //Rounded Diagonal Corner Rect
        // The order is reversed compared with the shapes above: 0 is index 0 and 0.16 is index 1.
        // So the END-origin handle below starts at 0 and the plain handle starts at 0.16.
        setModifier(roundDiagonalRect,new float[]{0f,16000f/100000f});
        // X with origin END, tied to index 0, whose default here is 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling, 0.5.
        max = getLimit(0.5f,null);
        // Index 0 floor, 0, equal to this index's default.
        min = getLimit(0f,null);
        // Handle group for index 0.
        setHandle(roundDiagonalRect,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X without origin, tied to index 1 (default 0.16).
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 1 ceiling, 0.5.
        max = getLimit(0.5f,null);
        // Index 1 floor, 0.
        min = getLimit(0f,null);
        // Handle group for index 1.
        setHandle(roundDiagonalRect,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the diagonal rounded rectangle.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ROUND_DIAGONAL_RECT,roundDiagonalRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder oval = getPresetShape(GeometryField.PresetShapeGeometry.OVAL); //Oval
        // OVAL is a single token and becomes "Oval". Name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.OVAL,oval);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder isosTriangle = getPresetShape(GeometryField.PresetShapeGeometry.ISOSCELES_TRIANGLE); //Isoceles Triangle
        // One modifier, 0.5, at index 0. It sits at the midpoint of the 0–1 range set below.
        setModifier(isosTriangle,new float[]{0.5f});
        // X type with origin and multiplier unset.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 1.0 with compute flag unset. This is twice the 0.5 ceiling of the rectangle
        // family.
        max = getLimit(1.0f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // ssDependent false here, unlike the rectangle handles above, which pass true.
        setHandle(isosTriangle,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the isosceles triangle; its name becomes "Isosceles Triangle".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ISOSCELES_TRIANGLE,isosTriangle);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rightTriangle = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_TRIANGLE); //Right_Triangle
        // RIGHT_TRIANGLE becomes "Right Triangle"; no modifiers or handles.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RIGHT_TRIANGLE,rightTriangle);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder parallelogram = getPresetShape(GeometryField.PresetShapeGeometry.PARALLELOGRAM); //Parallelogram
        // One modifier, 0.25, at index 0.
        setModifier(parallelogram,new float[]{0.25f});
        // Plain X-type modifier reference.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 1.0 with the compute flag set to true, which getLimit writes only because a
        // non-null Boolean is passed.
        max = getLimit(1.0f,true);
        // Floor 0 with the compute flag unset, so only the max limit carries the flag.
        min = getLimit(0f,null);
        // Single handle on index 0: ssDependent true, max 1.0 with compute, min 0.
        setHandle(parallelogram,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the parallelogram.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PARALLELOGRAM,parallelogram);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder trapezoid = getPresetShape(GeometryField.PresetShapeGeometry.TRAPEZOID); //Trapezoid
        // Default 0.2 at index 0.
        setModifier(trapezoid,new float[]{0.2f});
        // Plain X-type modifier reference.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5 with compute true. Compare the parallelogram, which uses the same flag with
        // a ceiling of 1.0.
        max = getLimit(0.5f,true);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0 (default 0.2).
        setHandle(trapezoid,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the trapezoid.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TRAPEZOID,trapezoid);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder diamond = getPresetShape(GeometryField.PresetShapeGeometry.DIAMOND); //Diamond
        // DIAMOND becomes "Diamond"; name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DIAMOND,diamond);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder pentagon = getPresetShape(GeometryField.PresetShapeGeometry.PENTAGON); //Pentagon
        // PENTAGON becomes "Pentagon"; name only. Distinct from PENTAGON_ARROW further down.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PENTAGON,pentagon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder hexagon = getPresetShape(GeometryField.PresetShapeGeometry.HEXAGON); //Hexagon
        // Default 0.25 at index 0.
        setModifier(hexagon,new float[]{0.25f});
        // Plain X-type modifier reference.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5 with compute true, the same limit pair the trapezoid uses.
        max = getLimit(0.5f,true);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0 (default 0.25).
        setHandle(hexagon,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the hexagon.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.HEXAGON,hexagon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder heptagon = getPresetShape(GeometryField.PresetShapeGeometry.HEPTAGON); // heptagon
        // HEPTAGON becomes "Heptagon"; no adjustable values.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.HEPTAGON,heptagon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder octagon = getPresetShape(GeometryField.PresetShapeGeometry.OCTAGON); //Octagon
        // Default 0.3 at index 0.
        setModifier(octagon,new float[]{0.3f});
        // Plain X-type modifier reference.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5, compute unset. This differs from the hexagon, which sets compute.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0 (default 0.3).
        setHandle(octagon,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the octagon.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.OCTAGON,octagon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder decagon = getPresetShape(GeometryField.PresetShapeGeometry.DECAGON); // decagon
        // DECAGON becomes "Decagon"; name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DECAGON,decagon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder dodecagon = getPresetShape(GeometryField.PresetShapeGeometry.DODECAGON); // dodecagon
        // DODECAGON becomes "Dodecagon"; name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DODECAGON,dodecagon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder pie = getPresetShape(GeometryField.PresetShapeGeometry.PIE); //pie
        // Angles are stored in radians: toRadians(0) is 0 at index 0 and toRadians(270) is about
        // 4.712389 at index 1.
        setModifier(pie,new float[]{toRadians(0),toRadians(270)});
        // ANGLE-type reference for the handle on index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // The three null arrays mean setHandle writes only num and modifier. The handle gets no
        // ssDependent flag and no max or min limits, so the angle is unbounded as far as this
        // message says.
        setHandle(pie,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        // Second ANGLE reference, for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // Second handle group, on index 1, also without flag or limits.
        setHandle(pie,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);

        // Stores the pie.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PIE,pie);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder chord = getPresetShape(GeometryField.PresetShapeGeometry.CHORD); //Chord
        // toRadians(45) is about 0.7853982 at index 0 and toRadians(270) is about 4.712389 at
        // index 1. Only index 0 differs from the pie's defaults.
        setModifier(chord,new float[]{toRadians(45),toRadians(270)});
        // ANGLE reference for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // Index 0 handle, without flag or limits.
        setHandle(chord,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        // ANGLE reference for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // Index 1 handle, without flag or limits.
        setHandle(chord,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);

        // Stores the chord.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CHORD,chord);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder teardrop = getPresetShape(GeometryField.PresetShapeGeometry.TEARDROP); //Teardrop
        // The int literal 1 in a float array widens to 1.0f, so the default is 1.0 at index 0,
        // which is the top of the range set below.
        setModifier(teardrop,new float[]{1});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 1.
        max = getLimit(1f,null);
        // Floor 0.5, so the handle is confined to the upper half, 0.5–1.
        min = getLimit(0.5f,null);
        // ssDependent false. The single handle covers index 0.
        setHandle(teardrop,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the teardrop.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TEARDROP,teardrop);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder frame = getPresetShape(GeometryField.PresetShapeGeometry.FRAME); //Frame
        // Default 0.125 at index 0.
        setModifier(frame,new float[]{0.125f});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0 (default 0.125), ssDependent true.
        setHandle(frame,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the frame; the name becomes "Frame".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.FRAME,frame);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder halfFrame = getPresetShape(GeometryField.PresetShapeGeometry.HALF_FRAME); //Half Frame
        // Two defaults of 0.33, at index 0 and index 1.
        setModifier(halfFrame,new float[]{0.33f,0.33f});
        // Y-type reference for index 0, unlike most handles above, which are X.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 0 handle with ssDependent true but null limit arrays, so it has no max or min at
        // all.
        setHandle(halfFrame,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,null);
        // X-type reference for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 1 with compute true, for index 1 only.
        max = getLimit(1f,true);
        // Floor 0 for index 1.
        min = getLimit(0f,null);
        // Index 1 handle, the only bounded handle of this shape.
        setHandle(halfFrame,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the half frame; the name becomes "Half Frame".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.HALF_FRAME,halfFrame);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder lShape = getPresetShape(GeometryField.PresetShapeGeometry.LSHAPE); //LShape
        // Two defaults of 0.5, at indexes 0 and 1.
        setModifier(lShape,new float[]{0.5f,0.5f});
        // Y with origin END for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // First handle group for the L shape.
        setHandle(lShape,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with no origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 1 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Second handle group, on index 1.
        setHandle(lShape,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // LSHAPE has no underscore, so the name becomes "Lshape", not "L Shape".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LSHAPE,lShape);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder diagStripe = getPresetShape(GeometryField.PresetShapeGeometry.DIAGONAL_STRIPE); //Diagonal Stripe
        // Default 0.5 at index 0.
        setModifier(diagStripe,new float[]{0.5f});
        // Y-type reference without origin or multiplier.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 1, compute unset.
        max = getLimit(1f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // ssDependent false; the single handle covers index 0.
        setHandle(diagStripe,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the diagonal stripe, named "Diagonal Stripe".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DIAGONAL_STRIPE,diagStripe);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder cross = getPresetShape(GeometryField.PresetShapeGeometry.CROSS); //Cross
        // Default 0.25 at index 0.
        setModifier(cross,new float[]{0.25f});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0, ssDependent true.
        setHandle(cross,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the cross.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CROSS,cross);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder plaque = getPresetShape(GeometryField.PresetShapeGeometry.PLAQUE); //Plaque
        // Default 0.16 at index 0, written as a float literal rather than the 16000f/100000f ratio
        // used above.
        setModifier(plaque,new float[]{0.16f});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(plaque,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the plaque.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PLAQUE,plaque);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder can = getPresetShape(GeometryField.PresetShapeGeometry.CAN); //Can
        // Default 0.25 at index 0.
        setModifier(can,new float[]{0.25f});
        // Y-type reference for the single handle.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 0.5 with compute true.
        max = getLimit(0.5f,true);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0, ssDependent true.
        setHandle(can,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // First path list: fill NORMAL with no tweak, stroke NONE. Path lists are appended, so
        // this call's position makes it entry 0.
        setPathList(can, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: fill NORMAL with "lighten". setPathList turns that into a MODIFY luminance of
        // 0.6 followed by an OFFSET luminance of 0.4.
        setPathList(can, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: fill NONE with the stroke left unset, because a null stroke type skips the
        // stroke entirely.
        setPathList(can, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);


        // Stores the can with its three path lists.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CAN,can);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder cube = getPresetShape(GeometryField.PresetShapeGeometry.CUBE); //Cube
        // Default 0.25 at index 0.
        setModifier(cube,new float[]{0.25f});
        // Y-type reference for the single handle.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 1, compute unset. This differs from the can's 0.5 with compute.
        max = getLimit(1f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(cube,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Entry 0: untweaked NORMAL fill, stroke NONE.
        setPathList(cube, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "lightenless" has no branch of its own in setPathList, so it falls into the
        // final else and becomes MODIFY 0.8 plus OFFSET 0.2.
        setPathList(cube, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lightenless", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: "darkenless" becomes a single MODIFY luminance of 0.8 with no offset.
        setPathList(cube, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 3: no fill, stroke unset.
        setPathList(cube, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the cube with four path lists.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CUBE,cube);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder tablecell = getPresetShape(GeometryField.PresetShapeGeometry.TABLECELL); //Table Cell
        // Default 0.25 at index 0, but no handle is added, so the value cannot be dragged through
        // this message.
        setModifier(tablecell,new float[]{0.25f});
        // Entry 0: NORMAL fill with no tweak and a NONE stroke.
        setPathList(tablecell, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entries 1–4 all have fill NONE and a NORMAL stroke; each call appends one more.
        setPathList(tablecell, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Third entry, identical to the second.
        setPathList(tablecell, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Fourth entry, identical again.
        setPathList(tablecell, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Fifth and last entry; the table cell ends up with five path lists in total.
        setPathList(tablecell, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the table cell; the name becomes "Tablecell" because the constant has no
        // underscore.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TABLECELL,tablecell);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder bevel = getPresetShape(GeometryField.PresetShapeGeometry.BEVEL); //Bevel
        // Default 0.125 at index 0.
        setModifier(bevel,new float[]{0.125f});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0, ssDependent true.
        setHandle(bevel,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Entry 0: untweaked NORMAL fill.
        setPathList(bevel, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "lighten" gives MODIFY 0.6 and OFFSET 0.4.
        setPathList(bevel, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: "lightenless" falls to the else branch and gives MODIFY 0.8 and OFFSET 0.2.
        setPathList(bevel, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lightenless", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 3: "darken" gives MODIFY 0.6 only.
        setPathList(bevel, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 4: "darkenless" gives MODIFY 0.8 only. Between them, entries 1–4 use all four
        // tweak variants setPathList produces.
        setPathList(bevel, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 5: no fill, stroke unset.
        setPathList(bevel, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the bevel with six path lists.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.BEVEL,bevel);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder donut = getPresetShape(GeometryField.PresetShapeGeometry.DONUT); //Donut
        // Default 0.25 at index 0.
        setModifier(donut,new float[]{0.25f});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(donut,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the donut.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DONUT,donut);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder noSymbol = getPresetShape(GeometryField.PresetShapeGeometry.NO_SYMBOL); //No Symbol
        // Default 0.15 at index 0.
        setModifier(noSymbol,new float[]{0.15f});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(noSymbol,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the no-symbol shape, named "No Symbol".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.NO_SYMBOL,noSymbol);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder blockArc = getPresetShape(GeometryField.PresetShapeGeometry.BLOCK_ARC); //Block Arc
        // Three modifiers: toRadians(180), about 3.1415927, at index 0; 0 at index 1; and a plain
        // 0.25 at index 2.
        setModifier(blockArc,new float[]{toRadians(180),toRadians(0),0.25f});
        // ANGLE reference for the handle on index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // First HandleValue, holding only index 0, with no flag or limits.
        setHandle(blockArc,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        // ANGLE reference for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // RADIUS-type reference for index 2, held in its own variable because it must coexist with
        // mod in the same call.
        PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder mod1 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.RADIUS,
                null,null
        );
        // One HandleValue containing two handles: the first pairs num 1 with the ANGLE modifier,
        // the second pairs num 2 with the RADIUS modifier. setHandle loops over the num array, so
        // the two arrays must line up by position.
        setHandle(blockArc,new int[]{1,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod1},null,null,null);

        // Stores the block arc with two HandleValue entries, the second holding two handles.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.BLOCK_ARC,blockArc);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder foldedCorner = getPresetShape(GeometryField.PresetShapeGeometry.FOLDED_CORNER); //Folded Corner
        // Default 0.16 at index 0.
        setModifier(foldedCorner,new float[]{16000f/100000f});
        // X with origin END.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(foldedCorner,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Entry 0: untweaked NORMAL fill.
        setPathList(foldedCorner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless", so MODIFY luminance 0.8 only.
        setPathList(foldedCorner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(foldedCorner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the folded corner.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.FOLDED_CORNER,foldedCorner);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder smiley = getPresetShape(GeometryField.PresetShapeGeometry.SMILEY); //Smiley Face
        // 4653f/100000f is 0.04653, stored at index 0.
        setModifier(smiley,new float[]{4653f/100000f});
        // Y-type reference without origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 0.04653, equal to the default, so the handle starts at its top.
        max = getLimit(4653f/100000f,null);
        // Floor −0.04653, which makes the range symmetric around zero: −0.04653 to 0.04653.
        min = getLimit(-4653f/100000f,null);
        // ssDependent false. The single handle covers index 0.
        setHandle(smiley,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Entry 0: untweaked NORMAL fill with stroke NONE.
        setPathList(smiley, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill and stroke unset.
        setPathList(smiley, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Entry 2: "darkenless" fill, with the stroke left unset because null is passed for the
        // stroke type.
        setPathList(smiley, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",null);
        // Entry 3: no fill, stroke unset, the same as entry 1.
        setPathList(smiley, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the smiley with four path lists.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SMILEY,smiley);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder heart = getPresetShape(GeometryField.PresetShapeGeometry.HEART); //Heart
        // HEART becomes "Heart"; name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.HEART,heart);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder lBolt = getPresetShape(GeometryField.PresetShapeGeometry.LIGHTNING_BOLT); //Lightning Bolt
        // LIGHTNING_BOLT becomes "Lightning Bolt"; name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LIGHTNING_BOLT, lBolt);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder sun = getPresetShape(GeometryField.PresetShapeGeometry.SUN); //Sun
        // Default 0.25 at index 0.
        setModifier(sun,new float[]{0.25f});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.46875.
        max = getLimit(0.46875f,null);
        // Floor 0.125, so the default 0.25 lies inside a range that excludes 0.
        min = getLimit(0.125f,null);
        // ssDependent false. The single handle covers index 0.
        setHandle(sun,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the sun.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SUN,sun);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder moon = getPresetShape(GeometryField.PresetShapeGeometry.MOON); //Moon
        // Default 0.5 at index 0.
        setModifier(moon,new float[]{0.5f});
        // Plain X-type modifier reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Ceiling 0.875.
        max = getLimit(0.875f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // ssDependent false. The single handle covers index 0.
        setHandle(moon,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the moon.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MOON,moon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder cloud = getPresetShape(GeometryField.PresetShapeGeometry.CLOUD); //Cloud
        // Entry 0: NORMAL fill with no tweak; the stroke is left unset rather than set to NONE.
        setPathList(cloud, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        // Entry 1: no fill, stroke unset.
        setPathList(cloud, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the cloud; it has path lists but no modifiers or handles.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CLOUD,cloud);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder arc = getPresetShape(GeometryField.PresetShapeGeometry.ARC); //Arc
        // toRadians(270), about 4.712389, at index 0 and 0 at index 1. This is the reverse of the
        // pie's order.
        setModifier(arc,new float[]{toRadians(270),toRadians(0)});
        // ANGLE reference for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // Index 0 handle, unbounded.
        setHandle(arc,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        // ANGLE reference for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // Index 1 handle, unbounded.
        setHandle(arc,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);

        // Stores the arc.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ARC,arc);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder doubleBracket = getPresetShape(GeometryField.PresetShapeGeometry.DOUBLE_BRACKET); //Double Bracket
        // Default 0.16 at index 0.
        setModifier(doubleBracket,new float[]{0.16f});
        // Y-type reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0, ssDependent true.
        setHandle(doubleBracket,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the double bracket.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DOUBLE_BRACKET,doubleBracket);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder doubleBrace = getPresetShape(GeometryField.PresetShapeGeometry.DOUBLE_BRACE); //Double Brace
        // Default 0.083 at index 0.
        setModifier(doubleBrace,new float[]{0.083f});
        // Y-type reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 0.25, half the double bracket's ceiling.
        max = getLimit(0.25f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(doubleBrace,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the double brace.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DOUBLE_BRACE,doubleBrace);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder lBracket = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_BRACKET); //Left Bracket
        // Default 0.0833 at index 0.
        setModifier(lBracket,new float[]{0.0833f});
        // Y-type reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 0.5 with compute true.
        max = getLimit(0.5f,true);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(lBracket,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the left bracket.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_BRACKET,lBracket);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rBracket = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_BRACKET); //Right Bracket
        // Same default as the left bracket, 0.0833.
        setModifier(rBracket,new float[]{0.0833f});
        // Y-type reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 0.5 with compute true, mirroring the left bracket.
        max = getLimit(0.5f,true);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(rBracket,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the right bracket.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RIGHT_BRACKET,rBracket);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder lBrace = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_BRACE); //Left Brace
        // Two modifiers: 0.0833 at index 0 and 0.5 at index 1.
        setModifier(lBrace,new float[]{0.0833f,0.5f});
        // Y-type reference for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Only a floor is made for index 0. The max array passed below is null, so this handle
        // gets no max field.
        min = getLimit(0f,null);
        // Index 0 handle with ssDependent true, min 0 and no max.
        setHandle(lBrace,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Y-type reference for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 ceiling 1.
        max = getLimit(1f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle with ssDependent false, whose default 0.5 is the midpoint of 0–1.
        setHandle(lBrace,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the left brace.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_BRACE,lBrace);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rBrace = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_BRACE); //Right Brace
        // Same two defaults as the left brace.
        setModifier(rBrace,new float[]{0.0833f,0.5f});
        // Y-type reference for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Floor only for index 0, as with the left brace.
        min = getLimit(0f,null);
        // Index 0 handle with min 0 and no max.
        setHandle(rBrace,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Y-type reference for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 ceiling 1.
        max = getLimit(1f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle, ssDependent false.
        setHandle(rBrace,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the right brace.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RIGHT_BRACE,rBrace);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder clock = getPresetShape(GeometryField.PresetShapeGeometry.CLOCK); //clock
        // toRadians(330), about 5.7596, at index 0 and toRadians(210), about 3.6652, at index 1.
        setModifier(clock,new float[]{toRadians(330),toRadians(210)});
        // ANGLE reference for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // Index 0 handle, unbounded.
        setHandle(clock,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);
        // ANGLE reference for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // Index 1 handle, unbounded.
        setHandle(clock,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},null,null,null);

        // Stores the clock.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CLOCK,clock);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rArrow = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_ARROW); //Right Arrow
        // Two defaults of 0.5, at indexes 0 and 1.
        setModifier(rArrow,new float[]{0.5f,0.5f});
        // Y with origin END and multiplier 2, the first handle in this table to set a multiplier.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(rArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with origin END for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 1 with compute true.
        max = getLimit(1f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle, ssDependent true.
        setHandle(rArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the right arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RIGHT_ARROW,rArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder lArrow = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_ARROW); //Left Arrow
        // Same defaults as the right arrow.
        setModifier(lArrow,new float[]{0.5f,0.5f});
        // Y with END origin and multiplier 2, matching the right arrow's first handle.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(lArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with no origin for index 1. This is where the left arrow differs from the right arrow,
        // whose second handle uses END.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 1 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(lArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the left arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_ARROW,lArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder upArrow = getPresetShape(GeometryField.PresetShapeGeometry.UP_ARROW); //Up Arrow
        // Two defaults of 0.5.
        setModifier(upArrow,new float[]{0.5f,0.5f});
        // For the vertical arrows the first handle is X, not Y: origin END, multiplier 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(upArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with no origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(upArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the up arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.UP_ARROW,upArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder dArrow = getPresetShape(GeometryField.PresetShapeGeometry.DOWN_ARROW); //Down Arrow
        // Two defaults of 0.5.
        setModifier(dArrow,new float[]{0.5f,0.5f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(dArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 1. Here it differs from the up arrow, whose second handle
        // has no origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(dArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the down arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DOWN_ARROW,dArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder lrArrow = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW); //Left Right Arrow
        // 0.5 at index 0 and 0.25 at index 1; the second default is half that of the
        // single-direction arrows.
        setModifier(lrArrow,new float[]{0.5f,0.25f});
        // Y with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(lrArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X without origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 1 ceiling 0.5 with compute true, half the single arrow's ceiling.
        max = getLimit(0.5f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(lrArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the left-right arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW,lrArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder udArrow = getPresetShape(GeometryField.PresetShapeGeometry.UP_DOWN_ARROW); //Up Down Arrow
        // 0.5 and 0.25, as for the left-right arrow.
        setModifier(udArrow,new float[]{0.5f,0.25f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(udArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y without origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 ceiling 0.5 with compute true.
        max = getLimit(0.5f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(udArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the up-down arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.UP_DOWN_ARROW,udArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder quadArrow = getPresetShape(GeometryField.PresetShapeGeometry.QUAD_ARROW); //Quad Arrow
        // Three equal defaults of 0.225, at indexes 0, 1 and 2.
        setModifier(quadArrow,new float[]{0.225f,0.225f,0.225f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0; the null max array below leaves it without a ceiling.
        min = getLimit(0f,null);
        // Index 0 handle: ssDependent true, min 0, no max.
        setHandle(quadArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 0.5, the only ceiling on this shape.
        max = getLimit(0.5f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(quadArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y without origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle with min 0 and no max.
        setHandle(quadArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the quad arrow with three one-handle groups.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.QUAD_ARROW,quadArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder LRUArrow = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_RIGHT_UP_ARROW); //Left Right Up Arrow
        // Three defaults of 0.25.
        setModifier(LRUArrow,new float[]{0.25f,0.25f,0.25f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle, no max.
        setHandle(LRUArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 0.5.
        max = getLimit(0.5f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(LRUArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y without origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle, no max.
        setHandle(LRUArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the left-right-up arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_RIGHT_UP_ARROW,LRUArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder leftUpArrow = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_UP_ARROW); //Left Up Arrow
        // Three defaults of 0.25.
        setModifier(leftUpArrow,new float[]{0.25f,0.25f,0.25f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle, no max.
        setHandle(leftUpArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin and multiplier 0.5 for index 1; the multiplier is a quarter of index
        // 0's.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,0.5f
        );
        // Index 1 ceiling 0.5.
        max = getLimit(0.5f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(leftUpArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y without origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle, no max.
        setHandle(leftUpArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the left-up arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_UP_ARROW,leftUpArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder bentArrow = getPresetShape(GeometryField.PresetShapeGeometry.BENT_ARROW); //Bent Arrow
        // Four defaults: 0.25 at indexes 0–2 and 0.4375 at index 3.
        setModifier(bentArrow,new float[]{0.25f,0.25f,0.25f,0.4375f});
        // Plain X reference for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle, no max.
        setHandle(bentArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with no origin but multiplier 0.5. setHandleModifier writes the multiplier
        // independently of the origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,0.5f
        );
        // Index 1 ceiling 0.5.
        max = getLimit(0.5f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(bentArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 2 ceiling 0.5.
        max = getLimit(0.5f,null);
        // Index 2 floor 0.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(bentArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain X reference for index 3 (default 0.4375).
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Floor only for index 3.
        min = getLimit(0f,null);
        // Index 3 handle, no max.
        setHandle(bentArrow,new int[]{3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the bent arrow with four one-handle groups.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.BENT_ARROW,bentArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder UTArrow = getPresetShape(GeometryField.PresetShapeGeometry.U_TURN_ARROW); // U Turn Arrow
        // Five defaults: 0.25 at indexes 0–2, 0.4375 at index 3 and 0.75 at index 4.
        setModifier(UTArrow,new float[]{0.25f,0.25f,0.25f,0.4375f,0.75f});
        // Plain X for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle, no max.
        setHandle(UTArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin and multiplier 0.5 for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,0.5f
        );
        // Index 1 ceiling 0.25, so its 0.25 default starts at the top.
        max = getLimit(0.25f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(UTArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle, no max.
        setHandle(UTArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain X for index 3.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Floor only for index 3.
        min = getLimit(0f,null);
        // Index 3 handle, no max.
        setHandle(UTArrow,new int[]{3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain Y for index 4 (default 0.75).
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // min is assigned before max here. The order does not matter because setHandle reads both
        // only when it is called.
        min = getLimit(0f,null);
        // Index 4 ceiling 1.
        max = getLimit(1f,null);
        // Index 4 handle: ssDependent false, range 0–1. It is the only handle of this shape with
        // the flag false.
        setHandle(UTArrow,new int[]{4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the U-turn arrow with five handle groups.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.U_TURN_ARROW,UTArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder BUArrow = getPresetShape(GeometryField.PresetShapeGeometry.BENT_UP_ARROW); //Bent Up Arrow
        // Three defaults of 0.25.
        setModifier(BUArrow,new float[]{0.25f,0.25f,0.25f});
        // Y with END origin for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling 0.5.
        max = getLimit(0.5f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(BUArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin and multiplier 0.5 for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,0.5f
        );
        // Index 1 ceiling 0.5.
        max = getLimit(0.5f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(BUArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain Y for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 2 ceiling 0.5.
        max = getLimit(0.5f,null);
        // Index 2 floor 0.
        min = getLimit(0f,null);
        // Index 2 handle. All three handles of this shape are bounded, unlike the other
        // three-handle arrows.
        setHandle(BUArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the bent-up arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.BENT_UP_ARROW,BUArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder CRArrow = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_RIGHT_ARROW); //Curved Right Arrow
        // 0.25 at index 0, 0.5 at index 1 and 0.25 at index 2.
        setModifier(CRArrow,new float[]{0.25f,0.5f,0.25f});
        // Y with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle, no max.
        setHandle(CRArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 1.
        min = getLimit(0f,null);
        // Index 1 handle, no max.
        setHandle(CRArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle, no max. All three handles of the curved arrows are floor-only.
        setHandle(CRArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Entry 0: untweaked NORMAL fill, stroke NONE.
        setPathList(CRArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill, MODIFY luminance 0.8.
        setPathList(CRArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(CRArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the curved right arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_RIGHT_ARROW,CRArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder CLArrow = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_LEFT_ARROW); //Curved Left Arrow
        // Same defaults as the curved right arrow.
        setModifier(CLArrow,new float[]{0.25f,0.5f,0.25f});
        // Y with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(CLArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 1.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(CLArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain X for index 2; the curved right arrow uses END here.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(CLArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Entry 0: untweaked NORMAL fill.
        setPathList(CLArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill.
        setPathList(CLArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(CLArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the curved left arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_LEFT_ARROW,CLArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder CUArrow = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_UP_ARROW); //Curved Up Arrow
        // Same three defaults.
        setModifier(CUArrow,new float[]{0.25f,0.5f,0.25f});
        // X with END origin and multiplier 2 for index 0; the vertical curved arrows swap X and Y
        // relative to the horizontal ones.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(CUArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 1.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(CUArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain Y for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(CUArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Entry 0: untweaked NORMAL fill.
        setPathList(CUArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill.
        setPathList(CUArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(CUArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the curved up arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_UP_ARROW,CUArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder CDArrow = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_DOWN_ARROW); //Curved Down Arrow
        // Same three defaults.
        setModifier(CDArrow,new float[]{0.25f,0.5f,0.25f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(CDArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 1.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(CDArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 2; the curved up arrow has no origin here.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(CDArrow,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Entry 0: untweaked NORMAL fill.
        setPathList(CDArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill.
        setPathList(CDArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(CDArrow, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the curved down arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_DOWN_ARROW,CDArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder SRArrow = getPresetShape(GeometryField.PresetShapeGeometry.STRIPED_RIGHT_ARROW); //Striped Right Arrow
        // Two defaults of 0.5.
        setModifier(SRArrow,new float[]{0.5f,0.5f});
        // Y with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(SRArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // 27f/32f is 0.84375, used as index 1's ceiling with compute true. It is lower than the
        // plain right arrow's ceiling of 1.
        max = getLimit(27f/32f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(SRArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the striped right arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.STRIPED_RIGHT_ARROW,SRArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder NRArrow = getPresetShape(GeometryField.PresetShapeGeometry.NOTCHED_RIGHT_ARROW); //Notched Right Arrow
        // Two defaults of 0.5.
        setModifier(NRArrow,new float[]{0.5f,0.5f});
        // Y with multiplier 2 but no origin, where the right arrow uses END.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,2f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(NRArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(NRArrow,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the notched right arrow.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.NOTCHED_RIGHT_ARROW,NRArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder penArrow = getPresetShape(GeometryField.PresetShapeGeometry.PENTAGON_ARROW); //Pentagon Right Arrow
        // One default, 0.5.
        setModifier(penArrow,new float[]{0.5f});
        // X with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Ceiling 1, compute true.
        max = getLimit(1f,true);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(penArrow,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the pentagon arrow, named "Pentagon Arrow".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PENTAGON_ARROW,penArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder chevron = getPresetShape(GeometryField.PresetShapeGeometry.CHEVRON); //Chevron
        // One default, 0.5.
        setModifier(chevron,new float[]{0.5f});
        // X with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Ceiling 1.0, compute true.
        max = getLimit(1.0f,true);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(chevron,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the chevron.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CHEVRON,chevron);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder RACallout = getPresetShape(GeometryField.PresetShapeGeometry.RIGHT_ARROW_CALLOUT); //Right Arrow Callout
        // Four defaults: 0.25 at indexes 0–2 and 0.64997 at index 3.
        setModifier(RACallout,new float[]{0.25f,0.25f,0.25f,0.64997f});
        // Y with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle, no max.
        setHandle(RACallout,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 0.5, compute true.
        max = getLimit(0.5f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(RACallout,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 2 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 2 floor 0.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(RACallout,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain X for index 3 (default 0.64997).
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Floor only for index 3.
        min = getLimit(0f,null);
        // Index 3 handle: ssDependent false, no max.
        setHandle(RACallout,new int[]{3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the right arrow callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RIGHT_ARROW_CALLOUT,RACallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder DACallout = getPresetShape(GeometryField.PresetShapeGeometry.DOWN_ARROW_CALLOUT); //Down Arrow Callout
        // Same four defaults as the right arrow callout.
        setModifier(DACallout,new float[]{0.25f,0.25f,0.25f,0.64997f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(DACallout,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 0.5, compute true.
        max = getLimit(0.5f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(DACallout,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 2 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 2 floor 0.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(DACallout,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain Y for index 3.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Floor only for index 3.
        min = getLimit(0f,null);
        // Index 3 handle, ssDependent false.
        setHandle(DACallout,new int[]{3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the down arrow callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DOWN_ARROW_CALLOUT,DACallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder LACallout = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_ARROW_CALLOUT); //Left Arrow Callout
        // Same four defaults.
        setModifier(LACallout,new float[]{0.25f,0.25f,0.25f,0.64997f});
        // Y with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(LACallout,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 0.5, compute true.
        max = getLimit(0.5f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(LACallout,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain X for index 2; the right arrow callout uses END here.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 2 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 2 floor 0.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(LACallout,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 3, which is plain on the right arrow callout, so the origins
        // of indexes 2 and 3 are swapped between the two shapes.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 3.
        min = getLimit(0f,null);
        // Index 3 handle, ssDependent false.
        setHandle(LACallout,new int[]{3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the left arrow callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_ARROW_CALLOUT,LACallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder UACallout = getPresetShape(GeometryField.PresetShapeGeometry.UP_ARROW_CALLOUT); //Up Arrow Callout
        // Same four defaults.
        setModifier(UACallout,new float[]{0.25f,0.25f,0.25f,0.64997f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(UACallout,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 0.5, compute true.
        max = getLimit(0.5f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(UACallout,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain Y for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 2 ceiling 1, compute true.
        max = getLimit(1f,true);
        // Index 2 floor 0.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(UACallout,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 3.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 3.
        min = getLimit(0f,null);
        // Index 3 handle, ssDependent false.
        setHandle(UACallout,new int[]{3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the up arrow callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.UP_ARROW_CALLOUT,UACallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder LRACallout = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW_CALLOUT); //Left Right Arrow Callout
        // 0.25 at indexes 0–2 and 0.48123 at index 3, a smaller last value than the
        // single-direction callouts' 0.64997.
        setModifier(LRACallout,new float[]{0.25f,0.25f,0.25f,0.48123f});
        // Y with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(LRACallout,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 0.5, compute true.
        max = getLimit(0.5f,true);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(LRACallout,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain X for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Floor assigned before ceiling; the order is irrelevant because both are read only at the
        // setHandle call.
        min = getLimit(0f,null);
        // Index 2 ceiling 0.5 with compute true, half the single-direction callouts' 1.
        max = getLimit(0.5f,true);
        // Index 2 handle.
        setHandle(LRACallout,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin and multiplier 2 for index 3.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 3.
        min = getLimit(0f,null);
        // Index 3 handle, ssDependent false.
        setHandle(LRACallout,new int[]{3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the left-right arrow callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW_CALLOUT,LRACallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder QACallout = getPresetShape(GeometryField.PresetShapeGeometry.QUAD_ARROW_CALLOUT); //Quad Arrow Callout
        // 0.18515 at indexes 0–2 and 0.48123 at index 3.
        setModifier(QACallout,new float[]{0.18515f,0.18515f,0.18515f,0.48123f});
        // X with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(QACallout,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 1 ceiling 0.5, compute unset.
        max = getLimit(0.5f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(QACallout,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain Y for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle.
        setHandle(QACallout,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 3.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 3 handle with ssDependent true and both limit arrays null, so it has neither min
        // nor max.
        setHandle(QACallout,new int[]{3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},null,null);

        // Stores the quad arrow callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.QUAD_ARROW_CALLOUT,QACallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder CArrow = getPresetShape(GeometryField.PresetShapeGeometry.CIRCULAR_ARROW); //Circular Arrow
        // CIRCULAR_ARROW becomes "Circular Arrow"; name only, with no angle modifiers.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CIRCULAR_ARROW,CArrow);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder plus = getPresetShape(GeometryField.PresetShapeGeometry.PLUS); //Plus
        // Default 0.2352 at index 0.
        setModifier(plus,new float[]{0.2352f});
        // Y with END origin and multiplier 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Ceiling 0.7349.
        max = getLimit(0.7349f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0, ssDependent true.
        setHandle(plus,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the plus.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PLUS,plus);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder minus = getPresetShape(GeometryField.PresetShapeGeometry.MINUS); //Minus
        // Same default as the plus, 0.2352.
        setModifier(minus,new float[]{0.2352f});
        // Y with END origin and multiplier 2, as for the plus.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Ceiling 0.7349.
        max = getLimit(0.7349f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Differs from the plus only by ssDependent false.
        setHandle(minus,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the minus.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MINUS,minus);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder multiply = getPresetShape(GeometryField.PresetShapeGeometry.MULTIPLY); //Multiply
        // Default 0.2352.
        setModifier(multiply,new float[]{0.2352f});
        // Plain Y, with neither origin nor multiplier.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 0.51965, lower than the plus and minus.
        max = getLimit(0.51965f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle on index 0.
        setHandle(multiply,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the multiply.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MULTIPLY,multiply);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder divide = getPresetShape(GeometryField.PresetShapeGeometry.DIVIDE); //Divide
        // Three defaults: 0.2352, 0.0588 and 0.1176.
        setModifier(divide,new float[]{0.2352f,0.0588f,0.1176f});
        // Y with END origin and multiplier 2 for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 0 ceiling 0.36745.
        max = getLimit(0.36745f,null);
        // Index 0 floor 0.01, so this handle cannot reach 0.
        min = getLimit(0.01f,null);
        // Index 0 handle, ssDependent false.
        setHandle(divide,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Floor only for index 1.
        min = getLimit(0f,null);
        // Index 1 handle, no max.
        setHandle(divide,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 2 floor 0.01, again above zero.
        min = getLimit(0.01f,null);
        // Index 2 handle, no max.
        setHandle(divide,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the divide.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DIVIDE,divide);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder equal = getPresetShape(GeometryField.PresetShapeGeometry.EQUAL); //Equal
        // 0.2352 at index 0 and 0.1176 at index 1.
        setModifier(equal,new float[]{0.2352f,0.1176f});
        // Y with END origin and no multiplier for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling 0.36745.
        max = getLimit(0.36745f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(equal,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin and multiplier 2 for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 1.
        min = getLimit(0f,null);
        // Index 1 handle, no max.
        setHandle(equal,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the equal sign.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.EQUAL,equal);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder Nequal = getPresetShape(GeometryField.PresetShapeGeometry.NOT_EQUAL); //Not Equal
        // Mixes units: 0.2352 at index 0, toRadians(110) (about 1.9199) at index 1 and 0.1176 at
        // index 2.
        setModifier(Nequal,new float[]{0.2352f,toRadians(110),0.1176f});
        // Y with END origin for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling 0.5.
        max = getLimit(0.5f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(Nequal,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // ANGLE reference for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.ANGLE,
                null,null
        );
        // Ceiling toRadians(110), about 1.9199, equal to the default, so the angle handle starts
        // at its upper bound.
        max = getLimit(toRadians(110),null);
        // Floor toRadians(70), about 1.2217, so the angle is confined to 70°–110° expressed in
        // radians.
        min = getLimit(toRadians(70),null);
        // Index 1 handle; unlike the pie and arc angles, this one has limits.
        setHandle(Nequal,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin and multiplier 2 for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Floor only for index 2.
        min = getLimit(0f,null);
        // Index 2 handle, no max.
        setHandle(Nequal,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the not-equal sign.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.NOT_EQUAL,Nequal);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder process = getPresetShape(GeometryField.PresetShapeGeometry.PROCESS); //process
        // PROCESS becomes "Process"; the flowchart shapes that follow are name-only entries.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PROCESS,process);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder aprocess = getPresetShape(GeometryField.PresetShapeGeometry.ALTERNATE_PROCESS); //alternate process
        // ALTERNATE_PROCESS becomes "Alternate Process".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ALTERNATE_PROCESS,aprocess);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder decision = getPresetShape(GeometryField.PresetShapeGeometry.DECISION); //decision
        // DECISION becomes "Decision".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DECISION,decision);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder data = getPresetShape(GeometryField.PresetShapeGeometry.DATA); //data
        // DATA becomes "Data".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DATA,data);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder PDprocess = getPresetShape(GeometryField.PresetShapeGeometry.PREDEFINED_PROCESS); //Predefined Process
        // PREDEFINED_PROCESS becomes "Predefined Process".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PREDEFINED_PROCESS,PDprocess);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder iStorage = getPresetShape(GeometryField.PresetShapeGeometry.INTERNAL_STORAGE); //internal_storage
        // INTERNAL_STORAGE becomes "Internal Storage".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.INTERNAL_STORAGE,iStorage);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder flowChart = getPresetShape(GeometryField.PresetShapeGeometry.FLOWCHART_DOCUMENT); //FLOWCHART_DOCUMENT
        // FLOWCHART_DOCUMENT becomes "Flowchart Document".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.FLOWCHART_DOCUMENT,flowChart);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder mDoc = getPresetShape(GeometryField.PresetShapeGeometry.MULTI_DOCUMENT); //Multi Document
        // Entry 0: untweaked NORMAL fill with stroke NONE.
        setPathList(mDoc, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill with a NORMAL stroke.
        setPathList(mDoc, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the multi-document, the only flowchart shape here with path lists.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MULTI_DOCUMENT,mDoc);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder term = getPresetShape(GeometryField.PresetShapeGeometry.TERMINATOR); //Terminator
        // TERMINATOR becomes "Terminator".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TERMINATOR,term);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder preparation = getPresetShape(GeometryField.PresetShapeGeometry.PREPARATION); //Preparation
        // PREPARATION becomes "Preparation".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PREPARATION,preparation);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder mInput = getPresetShape(GeometryField.PresetShapeGeometry.MANUAL_INPUT); //Manual Input
        // MANUAL_INPUT becomes "Manual Input".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MANUAL_INPUT,mInput);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder mOp = getPresetShape(GeometryField.PresetShapeGeometry.MANUAL_OPERATION); //Manual Operation
        // MANUAL_OPERATION becomes "Manual Operation".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MANUAL_OPERATION,mOp);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder flowChartCon = getPresetShape(GeometryField.PresetShapeGeometry.FLOWCHART_CONNECTOR); //Flowchart Connector
        // FLOWCHART_CONNECTOR becomes "Flowchart Connector".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.FLOWCHART_CONNECTOR,flowChartCon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder off = getPresetShape(GeometryField.PresetShapeGeometry.OFFPAGE_CONNECTOR); //Off Page Connector
        // OFFPAGE_CONNECTOR becomes "Offpage Connector"; OFFPAGE is one token, so no space is
        // inserted inside it.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.OFFPAGE_CONNECTOR,off);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder pCard = getPresetShape(GeometryField.PresetShapeGeometry.PUNCHED_CARD); //Punched Card
        // PUNCHED_CARD becomes "Punched Card".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PUNCHED_CARD,pCard);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder pTape = getPresetShape(GeometryField.PresetShapeGeometry.PUNCHED_TAPE); //Punched Tape
        // PUNCHED_TAPE becomes "Punched Tape".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.PUNCHED_TAPE,pTape);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder sJunc = getPresetShape(GeometryField.PresetShapeGeometry.SUMMING_JUNCTION); //Summing Junction
        // SUMMING_JUNCTION becomes "Summing Junction".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SUMMING_JUNCTION,sJunc);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder or = getPresetShape(GeometryField.PresetShapeGeometry.OR); //OR
        // OR becomes "Or": the first letter is kept and the rest is lowercased.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.OR,or);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder collate = getPresetShape(GeometryField.PresetShapeGeometry.COLLATE); //Collate
        // COLLATE becomes "Collate".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.COLLATE,collate);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder sort = getPresetShape(GeometryField.PresetShapeGeometry.SORT); //Sort
        // SORT becomes "Sort".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SORT,sort);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder extract = getPresetShape(GeometryField.PresetShapeGeometry.EXTRACT); //Extract
        // EXTRACT becomes "Extract".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.EXTRACT,extract);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder merge = getPresetShape(GeometryField.PresetShapeGeometry.MERGE); //Merge
        // MERGE becomes "Merge".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MERGE,merge);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder sData = getPresetShape(GeometryField.PresetShapeGeometry.STORED_DATA); //Stored Data
        // STORED_DATA becomes "Stored Data".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.STORED_DATA,sData);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder delay = getPresetShape(GeometryField.PresetShapeGeometry.DELAY); //Delay
        // DELAY becomes "Delay".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DELAY,delay);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder seqStore = getPresetShape(GeometryField.PresetShapeGeometry.SEQUENTIAL_ACCESS_STORAGE); //Sequential Access Storage
        // SEQUENTIAL_ACCESS_STORAGE has three tokens and becomes "Sequential Access Storage".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SEQUENTIAL_ACCESS_STORAGE,seqStore);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder magStick = getPresetShape(GeometryField.PresetShapeGeometry.MAGNETIC_DISK); //Magnetic Disk
        // MAGNETIC_DISK becomes "Magnetic Disk".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MAGNETIC_DISK,magStick);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder dirStore = getPresetShape(GeometryField.PresetShapeGeometry.DIRECT_ACCESS_STORAGE); //Direct Access Storage
        // DIRECT_ACCESS_STORAGE becomes "Direct Access Storage".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DIRECT_ACCESS_STORAGE,dirStore);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder display = getPresetShape(GeometryField.PresetShapeGeometry.DISPLAY); //Display
        // DISPLAY becomes "Display".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DISPLAY,display);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder exp1 = getPresetShape(GeometryField.PresetShapeGeometry.EXPLOSION1); //Explosion 1
        // EXPLOSION1 becomes "Explosion1"; lowercasing leaves the digit unchanged and there is no
        // underscore before it.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.EXPLOSION1,exp1);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder exp2 = getPresetShape(GeometryField.PresetShapeGeometry.EXPLOSION2); //Explosion 2
        // EXPLOSION2 becomes "Explosion2".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.EXPLOSION2,exp2);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder FrPStar = getPresetShape(GeometryField.PresetShapeGeometry.FOUR_POINT_STAR); //4-Point Star
        // Default 0.125 at index 0.
        setModifier(FrPStar,new float[]{0.125f});
        // The limits are made before the modifier for the stars. That is harmless because nothing
        // reads them until setHandle.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin for the single handle.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle on index 0, ssDependent false.
        setHandle(FrPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // FOUR_POINT_STAR becomes "Four Point Star".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.FOUR_POINT_STAR,FrPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder FPStar = getPresetShape(GeometryField.PresetShapeGeometry.FIVE_POINT_STAR); //5-Point Star
        // Default 0.19098 at index 0.
        setModifier(FPStar,new float[]{0.19098f});
        // Ceiling 0.5, shared by every star in this run.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(FPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the five-point star.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.FIVE_POINT_STAR,FPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder SPStar = getPresetShape(GeometryField.PresetShapeGeometry.SIX_POINT_STAR); //6-Point Star
        // Default 0.28868.
        setModifier(SPStar,new float[]{0.28868f});
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(SPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the six-point star.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SIX_POINT_STAR,SPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder SnPStar = getPresetShape(GeometryField.PresetShapeGeometry.SEVEN_POINT_STAR); //7-Point Star
        // Default 0.34601.
        setModifier(SnPStar,new float[]{0.34601f});
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(SnPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the seven-point star.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SEVEN_POINT_STAR,SnPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder EPStar = getPresetShape(GeometryField.PresetShapeGeometry.EIGHT_POINT_STAR); //8-Point Star
        // Default 0.375. From here on the stars except the ten-point one use this same value.
        setModifier(EPStar,new float[]{0.375f});
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(EPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the eight-point star.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.EIGHT_POINT_STAR,EPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder TPStar = getPresetShape(GeometryField.PresetShapeGeometry.TEN_POINT_STAR); //10-Point Star
        // Default 0.42533, the largest star default here.
        setModifier(TPStar,new float[]{0.42533f});
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(TPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the ten-point star.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TEN_POINT_STAR,TPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder TwlPStar = getPresetShape(GeometryField.PresetShapeGeometry.TWELVE_POINT_STAR); //12-Point Star
        // Default 0.375.
        setModifier(TwlPStar,new float[]{0.375f});
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(TwlPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the twelve-point star.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TWELVE_POINT_STAR,TwlPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder SxnPStar = getPresetShape(GeometryField.PresetShapeGeometry.SIXTEEN_POINT_STAR); //16-Point Star
        // Default 0.375.
        setModifier(SxnPStar,new float[]{0.375f});
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(SxnPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the sixteen-point star.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SIXTEEN_POINT_STAR,SxnPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder TFPStar = getPresetShape(GeometryField.PresetShapeGeometry.TWENTY_FOUR_POINT_STAR); //24-Point Star
        // Default 0.375.
        setModifier(TFPStar,new float[]{0.375f});
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(TFPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // TWENTY_FOUR_POINT_STAR becomes "Twenty Four Point Star".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TWENTY_FOUR_POINT_STAR,TFPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder TTPStar = getPresetShape(GeometryField.PresetShapeGeometry.THIRTY_TWO_POINT_STAR); //32-Point Star
        // Default 0.375.
        setModifier(TTPStar,new float[]{0.375f});
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Y with END origin.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Single handle, ssDependent false.
        setHandle(TTPStar,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the thirty-two-point star.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.THIRTY_TWO_POINT_STAR,TTPStar);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder uRibbon = getPresetShape(GeometryField.PresetShapeGeometry.UP_RIBBON); //Up Ribbon
        // 0.1667 at index 0 and 0.5 at index 1.
        setModifier(uRibbon,new float[]{0.1667f,0.5f});
        // Y with END origin for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling 0.333, about twice the 0.1667 default.
        max = getLimit(0.333f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(uRibbon,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // X with END origin and multiplier 2 for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 1 ceiling 0.75.
        max = getLimit(0.75f,null);
        // Index 1 floor 0.25, so the 0.5 default is centred in a 0.25–0.75 window.
        min = getLimit(0.25f,null);
        // Index 1 handle, ssDependent false.
        setHandle(uRibbon,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Entry 0: untweaked NORMAL fill.
        setPathList(uRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill, MODIFY 0.8.
        setPathList(uRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(uRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the up ribbon.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.UP_RIBBON,uRibbon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder dRibbon = getPresetShape(GeometryField.PresetShapeGeometry.DOWN_RIBBON); //Down Ribbon
        // Same defaults as the up ribbon.
        setModifier(dRibbon,new float[]{0.1667f,0.5f});
        // Plain Y for index 0; the up ribbon uses END here.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 0 ceiling 0.333.
        max = getLimit(0.333f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(dRibbon,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin and multiplier 2 for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 1 ceiling 0.75.
        max = getLimit(0.75f,null);
        // Index 1 floor 0.25.
        min = getLimit(0.25f,null);
        // Index 1 handle.
        setHandle(dRibbon,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Entry 0: untweaked NORMAL fill.
        setPathList(dRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill.
        setPathList(dRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(dRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the down ribbon.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DOWN_RIBBON,dRibbon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder CURibbon = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_UP_RIBBON); //Curved Up Ribbon
        // 1f/4f evaluates to 0.25 at index 0, followed by 0.5 and 0.125.
        setModifier(CURibbon,new float[]{1f/4f,0.5f,0.125f});
        // Y with END origin for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(CURibbon,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin and multiplier 2 for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 1 ceiling 0.75.
        max = getLimit(0.75f,null);
        // Index 1 floor 0.25.
        min = getLimit(0.25f,null);
        // Index 1 handle.
        setHandle(CURibbon,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain Y for index 2.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 2 handle with ssDependent false and no limits, since both limit arrays are null.
        setHandle(CURibbon,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);

        // Entry 0: untweaked NORMAL fill.
        setPathList(CURibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill.
        setPathList(CURibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(CURibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the curved up ribbon.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_UP_RIBBON,CURibbon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder CDRibbon = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_DOWN_RIBBON); //Curved Down Ribbon
        // Same three defaults as the curved up ribbon.
        setModifier(CDRibbon,new float[]{1f/4f,0.5f,0.125f});
        // Plain Y for index 0, where the up version uses END.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(CDRibbon,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X with END origin and multiplier 2 for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,2f
        );
        // Index 1 ceiling 0.75.
        max = getLimit(0.75f,null);
        // Index 1 floor 0.25.
        min = getLimit(0.25f,null);
        // Index 1 handle.
        setHandle(CDRibbon,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y with END origin for index 2, the reverse of the up version.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,null
        );
        // Index 2 handle without limits.
        setHandle(CDRibbon,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);

        // Entry 0: untweaked NORMAL fill.
        setPathList(CDRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill.
        setPathList(CDRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(CDRibbon, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);


        // Stores the curved down ribbon.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_DOWN_RIBBON,CDRibbon);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder verScl = getPresetShape(GeometryField.PresetShapeGeometry.VERTICAL_SCROLL); //Vertical Scroll
        // Default 0.125 at index 0.
        setModifier(verScl,new float[]{0.125f});
        // Y-type reference.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 0.25.
        max = getLimit(0.25f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle, ssDependent true.
        setHandle(verScl,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Entry 0: untweaked NORMAL fill.
        setPathList(verScl, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill.
        setPathList(verScl, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(verScl, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);


        // Stores the vertical scroll.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.VERTICAL_SCROLL,verScl);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder hScl = getPresetShape(GeometryField.PresetShapeGeometry.HORIZONTAL_SCROLL); //Horizontal Scroll
        // Same 0.125 default as the vertical scroll.
        setModifier(hScl,new float[]{0.125f});
        // Ceiling 0.25, made before the modifier; order is irrelevant until setHandle.
        max = getLimit(0.25f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // X-type here, where the vertical scroll uses Y.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Single handle, ssDependent true.
        setHandle(hScl,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{true},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Entry 0: untweaked NORMAL fill.
        setPathList(hScl, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darkenless" fill.
        setPathList(hScl, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless",PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(hScl, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the horizontal scroll.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.HORIZONTAL_SCROLL,hScl);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder wave = getPresetShape(GeometryField.PresetShapeGeometry.WAVE); //Wave
        // 0.125 at index 0 and 0 at index 1.
        setModifier(wave,new float[]{0.125f,0f});
        // Plain Y for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 0 ceiling 0.20.
        max = getLimit(0.20f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle, ssDependent false.
        setHandle(wave,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain X for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 1 ceiling 0.1.
        max = getLimit(0.1f,null);
        // Index 1 floor −0.1, so the 0 default sits in the middle of a range that allows negative
        // values.
        min = getLimit(-0.1f,null);
        // Index 1 handle.
        setHandle(wave,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the wave.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.WAVE,wave);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder dWave = getPresetShape(GeometryField.PresetShapeGeometry.DOUBLE_WAVE); //Double Wave
        // 0.0625 at index 0, half the wave's value, and 0 at index 1.
        setModifier(dWave,new float[]{0.0625f,0f});
        // Plain Y for index 0.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 0 ceiling 0.125, also half the wave's.
        max = getLimit(0.125f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(dWave,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain X for index 1.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 1 ceiling 0.1.
        max = getLimit(0.1f,null);
        // Index 1 floor −0.1.
        min = getLimit(-0.1f,null);
        // Index 1 handle.
        setHandle(dWave,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the double wave.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DOUBLE_WAVE,dWave);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rCallout = getPresetShape(GeometryField.PresetShapeGeometry.RECTANGULAR_CALLOUT); //Rectangular Callout
        // −0.208 at index 0 and 0.625 at index 1; the negative default shows these modifiers are
        // not confined to 0–1.
        setModifier(rCallout,new float[]{-0.208f,0.625f});
        // X reference, paired with index 0 below.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y reference kept in a second variable so both can go into one setHandle call.
        PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // One HandleValue with two handles: num 0 gets X and num 1 gets Y, both ssDependent false
        // and unbounded. The Boolean array has two entries to match.
        setHandle(rCallout,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},null,null);

        // Stores the rectangular callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RECTANGULAR_CALLOUT,rCallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rrCallout = getPresetShape(GeometryField.PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT); //Rounded Rectangular Callout
        // Same two defaults as the rectangular callout.
        setModifier(rrCallout,new float[]{-0.208f,0.625f});
        // X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for index 1, reusing the mod2 variable.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // One two-handle group, as above.
        setHandle(rrCallout,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},null,null);

        // Stores the rounded rectangular callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT,rrCallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder oCallout = getPresetShape(GeometryField.PresetShapeGeometry.OVAL_CALLOUT); //Oval Callout
        // Same two defaults.
        setModifier(oCallout,new float[]{-0.208f,0.625f});
        // X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for index 1.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // One two-handle group.
        setHandle(oCallout,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},null,null);

        // Stores the oval callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.OVAL_CALLOUT,oCallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder cCallout = getPresetShape(GeometryField.PresetShapeGeometry.CLOUD_CALLOUT); //Cloud Callout
        // Same two defaults.
        setModifier(cCallout,new float[]{-0.208f,0.625f});
        // X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for index 1.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // One two-handle group.
        setHandle(cCallout,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},null,null);

        // Entry 0: untweaked NORMAL fill with stroke unset.
        setPathList(cCallout, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        // Entry 1: no fill, stroke unset.
        setPathList(cCallout, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Entry 2: NORMAL fill again, identical to entry 0.
        setPathList(cCallout, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);

        // Stores the cloud callout, the only callout of this group with path lists.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CLOUD_CALLOUT,cCallout);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder preset = PresetShapeProtos.PresetShape.newBuilder();
        // Sets the stored name to "CropFrame" with no space, so anything looking it up by name
        // must use this exact spelling.
        preset.setName("CropFrame");
        // cFrame is a second reference to the same builder, not a copy; changes through either
        // variable land on the one shape.
        PresetShapeProtos.PresetShape.Builder cFrame = preset; //"Crop Frame"
        // Fourteen defaults, indexes 0–13, read in pairs by the handles: (0.2, 0.2) at 0–1, (0.5,
        // 0.5) at 2–3, (0.8, 0.8) at 4–5, (0.8, 0.2) at 6–7 and (0.2, 0.8) at 8–9, then 0.8, 0.8,
        // 0.2 and 0.2 at 10–13.
        setModifier(cFrame,new float[]{0.2f,0.2f,0.5f,0.5f,0.8f,0.8f,0.8f,0.2f,0.2f,0.8f,0.8f,0.8f,0.2f,0.2f});
        // X reference for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y reference for index 1.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling 1.0 for the X handle.
        max = getLimit(1.0f,null);
        // Floor 0.0 for the X handle.
        min = getLimit(0.0f,null);
        // A second ceiling builder, because setHandle takes one limit per handle position.
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder max2 = getLimit(1.0f,null);
        // A second floor builder for the Y handle.
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder min2 = getLimit(0.0f,null);

        // One HandleValue for indexes 0 and 1: X and Y, both bounded 0–1, ssDependent false.
        setHandle(cFrame,new int[]{0,1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,max2},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,min2});
        // X for index 2.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for index 3.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // The (2, 3) pair has no limits, so the 0.5, 0.5 point is unbounded, unlike the other
        // pairs.
        setHandle(cFrame,new int[]{2,3},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},null,null);

        // X for index 4.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for index 5.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Ceiling for the Y handle of the (4, 5) pair.
        max2 = getLimit(1.0f,null);
        // Floor for the Y handle.
        min2 = getLimit(0.0f,null);
        // Ceiling for the X handle.
        max = getLimit(1.0f,null);
        // Floor for the X handle.
        min = getLimit(0.0f,null);
        // Two-handle group for indexes 4 and 5, defaults 0.8, 0.8.
        setHandle(cFrame,new int[]{4,5},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,max2},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,min2});
        // X for index 6.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for index 7.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Y ceiling for the (6, 7) pair.
        max2 = getLimit(1.0f,null);
        // Y floor.
        min2 = getLimit(0.0f,null);
        // X ceiling.
        max = getLimit(1.0f,null);
        // X floor.
        min = getLimit(0.0f,null);
        // Two-handle group for indexes 6 and 7, defaults 0.8, 0.2.
        setHandle(cFrame,new int[]{6,7},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,max2},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,min2});
        // X for index 8.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for index 9.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Y ceiling for the (8, 9) pair.
        max2 = getLimit(1.0f,null);
        // Y floor.
        min2 = getLimit(0.0f,null);
        // X ceiling.
        max = getLimit(1.0f,null);
        // X floor.
        min = getLimit(0.0f,null);
        // Two-handle group for indexes 8 and 9, defaults 0.2, 0.8.
        setHandle(cFrame,new int[]{8,9},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod, mod2},new Boolean[]{false,false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max,max2},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min,min2});
        // Y for index 10; the last four indexes are each controlled by a single-axis handle.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 10 ceiling 1.0.
        max = getLimit(1.0f,null);
        // Index 10 floor 0.0.
        min = getLimit(0.0f,null);
        // One-handle group for index 10 (default 0.8).
        setHandle(cFrame,new int[]{10},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X for index 11.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 11 ceiling.
        max = getLimit(1.0f,null);
        // Index 11 floor.
        min = getLimit(0.0f,null);
        // One-handle group for index 11 (default 0.8).
        setHandle(cFrame,new int[]{11},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Y for index 12.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 12 ceiling.
        max = getLimit(1.0f,null);
        // Index 12 floor.
        min = getLimit(0.0f,null);
        // One-handle group for index 12 (default 0.2).
        setHandle(cFrame,new int[]{12},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // X for index 13.
        mod =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 13 ceiling.
        max = getLimit(1.0f,null);
        // Index 13 floor.
        min = getLimit(0.0f,null);
        // One-handle group for index 13 (default 0.2). The crop frame ends with nine HandleValue
        // entries covering all fourteen modifiers.
        setHandle(cFrame,new int[]{13},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Keyed by CROP_FRAME even though the stored name is "CropFrame"; map lookups use the key,
        // not the name.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CROP_FRAME,cFrame);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder bCallout1 = getPresetShape(GeometryField.PresetShapeGeometry.BORDER_CALLOUT1); //Border Callout 1
        // Four defaults: 0.187, −0.083, 1.125 and −0.383. Values above 1 and below 0 place points
        // outside the 0–1 box.
        setModifier(bCallout1,new float[]{0.187f,-0.083f,1.125f,-0.383f});
        // X reference, paired below with index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y reference, paired below with index 0.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // num is {1, 0}, so the X handle takes index 1 (−0.083) and the Y handle takes index 0
        // (0.187). Even indexes hold Y values and odd indexes hold X values.
        setHandle(bCallout1,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // {3, 2}: X on index 3 (−0.383) and Y on index 2 (1.125).
        setHandle(bCallout1,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill with the stroke left unset.
        setPathList(bCallout1, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        // Entry 1: no fill with a NORMAL stroke.
        setPathList(bCallout1, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the first border callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.BORDER_CALLOUT1,bCallout1);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder bCallout2 = getPresetShape(GeometryField.PresetShapeGeometry.BORDER_CALLOUT2); //Border Callout 2
        // Six defaults, three (Y, X) pairs: (0.187, −0.083), (0.187, −0.166) and (1.125, −0.466).
        setModifier(bCallout2,new float[]{0.187f,-0.083f,0.187f,-0.166f,1.125f,-0.466f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(bCallout2,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(bCallout2,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the third pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the third pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 5 (−0.466), Y on index 4 (1.125).
        setHandle(bCallout2,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill, stroke unset.
        setPathList(bCallout2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(bCallout2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the second border callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.BORDER_CALLOUT2,bCallout2);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder bCallout3 = getPresetShape(GeometryField.PresetShapeGeometry.BORDER_CALLOUT3); //Border Callout 3
        // Eight defaults, four (Y, X) pairs: (0.187, −0.083), (0.187, −0.166), (1.000, −0.166) and
        // (1.129, −0.083).
        setModifier(bCallout3,new float[]{0.187f,-0.083f,0.187f,-0.166f,1.000f,-0.166f,1.129f,-0.083f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(bCallout3,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(bCallout3,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the third pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the third pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 5, Y on index 4.
        setHandle(bCallout3,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the fourth pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the fourth pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 7 (−0.083), Y on index 6 (1.129).
        setHandle(bCallout3,new int[]{7,6},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill, stroke unset.
        setPathList(bCallout3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(bCallout3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the third border callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.BORDER_CALLOUT3,bCallout3);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder callout1 = getPresetShape(GeometryField.PresetShapeGeometry.CALLOUT1); //Callout 1
        // Same four defaults as the first border callout.
        setModifier(callout1,new float[]{0.187f,-0.083f,1.125f,-0.383f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(callout1,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(callout1,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // The plain callouts differ from the border callouts here: the first entry's stroke is set
        // to NONE instead of being left unset.
        setPathList(callout1, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(callout1, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the first plain callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CALLOUT1,callout1);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder callout2 = getPresetShape(GeometryField.PresetShapeGeometry.CALLOUT2); //Callout 2
        // Same six defaults as the second border callout.
        setModifier(callout2,new float[]{0.187f,-0.083f,0.187f,-0.166f,1.125f,-0.466f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(callout2,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(callout2,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the third pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the third pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 5, Y on index 4.
        setHandle(callout2,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill with stroke NONE.
        setPathList(callout2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(callout2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the second plain callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CALLOUT2,callout2);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder callout3 = getPresetShape(GeometryField.PresetShapeGeometry.CALLOUT3); //Callout 3
        // Same eight defaults as the third border callout.
        setModifier(callout3,new float[]{0.187f,-0.083f,0.187f,-0.166f,1.000f,-0.166f,1.129f,-0.083f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(callout3,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(callout3,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the third pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the third pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 5, Y on index 4.
        setHandle(callout3,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the fourth pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the fourth pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 7, Y on index 6.
        setHandle(callout3,new int[]{7,6},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill with stroke NONE.
        setPathList(callout3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(callout3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the third plain callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CALLOUT3,callout3);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder aCallout1 = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_CALLOUT1); //Accent Callout 1
        // Same four defaults as the other one-line callouts.
        setModifier(aCallout1,new float[]{0.187f,-0.083f,1.125f,-0.383f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(aCallout1,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(aCallout1,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill with stroke NONE, as for the plain callouts.
        setPathList(aCallout1, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(aCallout1, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the first accent callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACCENT_CALLOUT1,aCallout1);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder aCallout2 = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_CALLOUT2); //Accent Callout 2
        // Same six defaults.
        setModifier(aCallout2,new float[]{0.187f,-0.083f,0.187f,-0.166f,1.125f,-0.466f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(aCallout2,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(aCallout2,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the third pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the third pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 5, Y on index 4.
        setHandle(aCallout2,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill with stroke NONE.
        setPathList(aCallout2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(aCallout2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the second accent callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACCENT_CALLOUT2,aCallout2);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder aCallout3 = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_CALLOUT3); //Accent Callout 3
        // Same eight defaults.
        setModifier(aCallout3,new float[]{0.187f,-0.083f,0.187f,-0.166f,1.000f,-0.166f,1.129f,-0.083f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(aCallout3,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(aCallout3,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the third pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the third pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 5, Y on index 4.
        setHandle(aCallout3,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the fourth pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the fourth pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 7, Y on index 6.
        setHandle(aCallout3,new int[]{7,6},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // Entry 0: NORMAL fill with stroke NONE.
        setPathList(aCallout3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(aCallout3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the third accent callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACCENT_CALLOUT3,aCallout3);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder abCallout1 = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT1); //Accent Border Callout 1
        // Same four defaults.
        setModifier(abCallout1,new float[]{0.187f,-0.083f,1.125f,-0.383f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(abCallout1,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(abCallout1,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // The accent border callouts follow the border callouts: the first entry's stroke is left
        // unset.
        setPathList(abCallout1, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, null);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(abCallout1, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the first accent border callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT1,abCallout1);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder abCallout2 = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT2); //Accent Border Callout 2
        // Same six defaults.
        setModifier(abCallout2,new float[]{0.187f,-0.083f,0.187f,-0.166f,1.125f,-0.466f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(abCallout2,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(abCallout2,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the third pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the third pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 5, Y on index 4.
        setHandle(abCallout2,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill, stroke unset.
        setPathList(abCallout2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(abCallout2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the second accent border callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT2,abCallout2);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder abCallout3 = getPresetShape(GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT3); //Accent Border Callout 3
        // Same eight defaults.
        setModifier(abCallout3,new float[]{0.187f,-0.083f,0.187f,-0.166f,1.000f,-0.166f,1.129f,-0.083f});
        // X for the first pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the first pair.
        mod2 =setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 1, Y on index 0.
        setHandle(abCallout3,new int[]{1,0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the second pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the second pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 3, Y on index 2.
        setHandle(abCallout3,new int[]{3,2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the third pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the third pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 5, Y on index 4.
        setHandle(abCallout3,new int[]{5,4},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);
        // X for the fourth pair.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Y for the fourth pair.
        mod2 = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // X on index 7, Y on index 6.
        setHandle(abCallout3,new int[]{7,6},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod,mod2},new Boolean[]{false,false},null,null);

        // Entry 0: NORMAL fill, stroke unset.
        setPathList(abCallout3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, null);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(abCallout3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the third accent border callout.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACCENT_BORDER_CALLOUT3,abCallout3);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder prev = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_PREVIOUS); //Action Previous
        // Action buttons have no modifiers. Entry 0 is an untweaked NORMAL fill with stroke NONE.
        setPathList(prev, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken" fill, a single MODIFY luminance of 0.6.
        setPathList(prev, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, NORMAL stroke.
        setPathList(prev, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 3: the same as entry 2; each call appends its own copy.
        setPathList(prev, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // ACTION_PREVIOUS becomes "Action Previous".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_PREVIOUS,prev);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder next = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_NEXT); //Action Next
        // Same four-entry pattern as the previous button: plain fill first.
        setPathList(next, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken", MODIFY 0.6.
        setPathList(next, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, NORMAL stroke.
        setPathList(next, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 3: the same as entry 2.
        setPathList(next, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the next button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_NEXT,next);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder begin = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_BEGIN); //Action Begin
        // Entry 0: untweaked NORMAL fill.
        setPathList(begin, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken".
        setPathList(begin, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, NORMAL stroke.
        setPathList(begin, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 3: the same as entry 2.
        setPathList(begin, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the begin button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_BEGIN,begin);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder end = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_END); //Action End
        // Entry 0: untweaked NORMAL fill.
        setPathList(end, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken".
        setPathList(end, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, NORMAL stroke.
        setPathList(end, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 3: the same as entry 2.
        setPathList(end, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the end button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_END,end);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder home = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_HOME); //Action Home
        // The home button has five entries. Entry 0 is an untweaked NORMAL fill.
        setPathList(home, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken", MODIFY 0.6.
        setPathList(home, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: "darkenless", MODIFY 0.8, the entry the other buttons lack.
        setPathList(home, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 3: no fill, NORMAL stroke.
        setPathList(home, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 4: the same as entry 3.
        setPathList(home, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the home button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_HOME,home);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder info = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_INFORMATION); //Action Information
        // Entry 0: untweaked NORMAL fill.
        setPathList(info, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken", MODIFY 0.6.
        setPathList(info, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: "lighten", which adds two luminance tweaks: MODIFY 0.6, then OFFSET 0.4.
        setPathList(info, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 3: no fill, NORMAL stroke.
        setPathList(info, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 4: the same as entry 3.
        setPathList(info, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the information button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_INFORMATION,info);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder retn = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_RETURN); //Action Return
        // Entry 0: untweaked NORMAL fill.
        setPathList(retn, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken".
        setPathList(retn, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, NORMAL stroke.
        setPathList(retn, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 3: the same as entry 2.
        setPathList(retn, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the return button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_RETURN,retn);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder movie = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_MOVIE); //Action Movie
        // Entry 0: untweaked NORMAL fill.
        setPathList(movie, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken".
        setPathList(movie, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, NORMAL stroke.
        setPathList(movie, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 3: the same as entry 2.
        setPathList(movie, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the movie button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_MOVIE,movie);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder sound = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_SOUND); //Action Sound
        // Entry 0: untweaked NORMAL fill.
        setPathList(sound, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken".
        setPathList(sound, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, NORMAL stroke.
        setPathList(sound, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 3: the same as entry 2.
        setPathList(sound, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the sound button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_SOUND,sound);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder help = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_HELP); //Action Help
        // Entry 0: untweaked NORMAL fill.
        setPathList(help, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken".
        setPathList(help, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, NORMAL stroke.
        setPathList(help, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 3: the same as entry 2.
        setPathList(help, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the help button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_HELP,help);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder doc = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_DOCUMENT); //Action Document
        // Entry 0: untweaked NORMAL fill.
        setPathList(doc, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "darken", MODIFY 0.6.
        setPathList(doc, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darken", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: "darkenless", MODIFY 0.8, as on the home button.
        setPathList(doc, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"darkenless", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 3: no fill, NORMAL stroke.
        setPathList(doc, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 4: the same as entry 3.
        setPathList(doc, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);

        // Stores the document button.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_DOCUMENT,doc);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder custom = getPresetShape(GeometryField.PresetShapeGeometry.ACTION_CUSTOM); //Action Custom
        // The custom action button gets only its name, "Action Custom", and no path lists.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ACTION_CUSTOM,custom);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder line = getPresetShape(GeometryField.PresetShapeGeometry.LINE); //Line
        // A single entry with fill NONE and the stroke left unset.
        setPathList(line, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the line.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LINE,line);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder eCon2 = getPresetShape(GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR2); //Elbow Connector 2
        // Same single unfilled entry as the line.
        setPathList(eCon2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // ELBOW_CONNECTOR2 becomes "Elbow Connector2", since the digit is part of the last token.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR2,eCon2);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder eCon3 = getPresetShape(GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3); //Elbow Connector 3
        // Default 0.5 at index 0.
        setModifier(eCon3,new float[]{0.5f});
        // Plain X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // ssDependent false with no limits, so the connector handle is unbounded.
        setHandle(eCon3,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // One unfilled entry with the stroke unset.
        setPathList(eCon3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the three-segment elbow connector.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3,eCon3);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder eCon4 = getPresetShape(GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR4); //Elbow Connector 4
        // Two defaults of 0.5.
        setModifier(eCon4,new float[]{0.5f,0.5f});
        // X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 0 handle, unbounded.
        setHandle(eCon4,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // Y for index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 handle, unbounded.
        setHandle(eCon4,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // One unfilled entry.
        setPathList(eCon4, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the four-segment elbow connector.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR4,eCon4);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder eCon5 = getPresetShape(GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR5); //Elbow Connector 5
        // Three defaults of 0.5.
        setModifier(eCon5,new float[]{0.5f,0.5f,0.5f});
        // X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 0 handle.
        setHandle(eCon5,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // Y for index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 handle.
        setHandle(eCon5,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // X again for index 2; the axes alternate X, Y, X along the connector's indexes.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 2 handle.
        setHandle(eCon5,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // One unfilled entry.
        setPathList(eCon5, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the five-segment elbow connector.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR5,eCon5);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder cCon2 = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_CONNECTOR2); //Curved Connector 2
        // One unfilled entry; no modifiers.
        setPathList(cCon2, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the two-point curved connector.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_CONNECTOR2,cCon2);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder cCon3 = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3); //Curved Connector 3
        // Default 0.5.
        setModifier(cCon3,new float[]{0.5f});
        // X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 0 handle, unbounded.
        setHandle(cCon3,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // One unfilled entry.
        setPathList(cCon3, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the curved connector with one handle.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3,cCon3);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder cCon4 = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_CONNECTOR4); //Curved Connector 4
        // Two defaults of 0.5.
        setModifier(cCon4,new float[]{0.5f,0.5f});
        // X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 0 handle.
        setHandle(cCon4,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // Y for index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 handle.
        setHandle(cCon4,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // One unfilled entry.
        setPathList(cCon4, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the curved connector with two handles.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_CONNECTOR4,cCon4);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder cCon5 = getPresetShape(GeometryField.PresetShapeGeometry.CURVED_CONNECTOR5); //Curved Connector 5
        // Three defaults of 0.5.
        setModifier(cCon5,new float[]{0.5f,0.5f,0.5f});
        // X for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 0 handle.
        setHandle(cCon5,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // Y for index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 handle.
        setHandle(cCon5,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // X for index 2.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                null,null
        );
        // Index 2 handle.
        setHandle(cCon5,new int[]{2},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},null,null);
        // One unfilled entry.
        setPathList(cCon5, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the curved connector with three handles.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CURVED_CONNECTOR5,cCon5);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder circleQuote = getPresetShape(GeometryField.PresetShapeGeometry.CIRCLE_QUOTE); //Circle quote
        // Fill NONE, so setPathListST adds no fill tweaks and the two null fill values are
        // irrelevant. The stroke is NORMAL with shade 0.3 and tint 0.3.
        setPathListST(circleQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE, null,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL, 0.3f,0.3f);
        // Entry 1: untweaked NORMAL fill with stroke NONE.
        setPathList(circleQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: both fill and stroke NONE. This is not the same as leaving the stroke unset.
        setPathList(circleQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the circle quote.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CIRCLE_QUOTE,circleQuote);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rectQuote = getPresetShape(GeometryField.PresetShapeGeometry.RECT_QUOTE); //Rect quote
        // The rect quote uses the same three entries as the circle quote, but the plain filled
        // entry comes first.
        setPathList(rectQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: unfilled, with a NORMAL stroke shaded 0.3 and tinted 0.3.
        setPathListST(rectQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE, null,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL, 0.3f,0.3f);
        // Entry 2: fill and stroke both NONE.
        setPathList(rectQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the rect quote.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RECT_QUOTE,rectQuote);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder borderQuote = getPresetShape(GeometryField.PresetShapeGeometry.BORDER_QUOTE); //Border quote
        // Default 0.5.
        setModifier(borderQuote,new float[]{0.5f});
        // X with END origin and multiplier 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,1f
        );
        // Ceiling 1.
        max = getLimit(1f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle, ssDependent false.
        setHandle(borderQuote,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Entry 0: no fill, NORMAL stroke.
        setPathList(borderQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 1: NORMAL fill, stroke NONE.
        setPathList(borderQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: both NONE.
        setPathList(borderQuote, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the border quote.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.BORDER_QUOTE,borderQuote);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder twoEdgedFrame = getPresetShape(GeometryField.PresetShapeGeometry.TWO_EDGED_FRAME); //Two-Edged Frame
        // Two defaults of 0.5.
        setModifier(twoEdgedFrame,new float[]{0.5f,0.5f});
        // X with END origin and multiplier 1 for index 0.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,1f
        );
        // Index 0 ceiling 1.
        max = getLimit(1f,null);
        // Index 0 floor 0.
        min = getLimit(0f,null);
        // Index 0 handle.
        setHandle(twoEdgedFrame,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Plain Y for index 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.Y,
                null,null
        );
        // Index 1 ceiling 1.
        max = getLimit(1f,null);
        // Index 1 floor 0.
        min = getLimit(0f,null);
        // Index 1 handle.
        setHandle(twoEdgedFrame,new int[]{1},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // NORMAL fill with shade null and tint 0, so the fill's ColorTweaks holds only a tint of
        // 0. The stroke is NONE, which gets no tweaks, so its null shade and tint are ignored.
        setPathListST(twoEdgedFrame, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,0f, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(twoEdgedFrame, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 2: both NONE.
        setPathList(twoEdgedFrame, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the two-edged frame.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TWO_EDGED_FRAME,twoEdgedFrame);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder fourEdgedFrame = getPresetShape(GeometryField.PresetShapeGeometry.FOUR_EDGED_FRAME); //Four-Edged Frame
        // Default 0.25.
        setModifier(fourEdgedFrame,new float[]{0.25f});
        // X with END origin and multiplier 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,1f
        );
        // Ceiling 0.5.
        max = getLimit(0.5f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle, ssDependent false.
        setHandle(fourEdgedFrame,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});
        // Entry 0: NORMAL fill carrying only a tint of 0, stroke NONE.
        setPathListST(fourEdgedFrame, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,0f, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(fourEdgedFrame, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 2: both NONE.
        setPathList(fourEdgedFrame, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the four-edged frame.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.FOUR_EDGED_FRAME,fourEdgedFrame);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder topBanner = getPresetShape(GeometryField.PresetShapeGeometry.TOP_BANNER); //Top Banner
        // Entry 0: untweaked NORMAL fill with stroke NONE.
        setPathList(topBanner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(topBanner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 2: both NONE.
        setPathList(topBanner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the top banner.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TOP_BANNER,topBanner);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder leftBanner = getPresetShape(GeometryField.PresetShapeGeometry.LEFT_BANNER); //Left Banner
        // Entry 0: untweaked NORMAL fill.
        setPathList(leftBanner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: NORMAL fill with shade 0.8 and no tint, so only setShade is called on its
        // ColorTweaks.
        setPathListST(leftBanner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,0.8f,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Entry 2: both NONE.
        setPathList(leftBanner, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the left banner.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.LEFT_BANNER,leftBanner);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder squareOnCircleBoard = getPresetShape(GeometryField.PresetShapeGeometry.SQUARE_ON_CIRCLE_BOARD); //Square on Circle Board
        // Entry 0: no fill, NORMAL stroke.
        setPathList(squareOnCircleBoard, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 1: NORMAL fill, stroke NONE.
        setPathList(squareOnCircleBoard, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: both NONE.
        setPathList(squareOnCircleBoard, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the square-on-circle board.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.SQUARE_ON_CIRCLE_BOARD,squareOnCircleBoard);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder rhombusOnBowBoard = getPresetShape(GeometryField.PresetShapeGeometry.RHOMBUS_ON_BOW_BOARD); //Rhombus on Bow Board
        // Fill NORMAL with tint 0. The stroke is also NORMAL, but both its values are null, so the
        // stroke still gets a ColorTweaks message with no shade or tint set.
        setPathListST(rhombusOnBowBoard, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,0f, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,null);
        // Entry 1: untweaked NORMAL fill, stroke NONE.
        setPathList(rhombusOnBowBoard, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: both NONE.
        setPathList(rhombusOnBowBoard, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the rhombus-on-bow board.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.RHOMBUS_ON_BOW_BOARD,rhombusOnBowBoard);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder twinComet = getPresetShape(GeometryField.PresetShapeGeometry.TWIN_COMET); //Twin Comet
        // Default 0 at index 0, the floor of its range.
        setModifier(twinComet,new float[]{0f});
        // X with END origin and multiplier 1.
        mod = setHandleModifier(
                PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType.X,
                PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin.END,1f
        );
        // Ceiling 0.25.
        max = getLimit(0.25f,null);
        // Floor 0.
        min = getLimit(0f,null);
        // Single handle, ssDependent false.
        setHandle(twinComet,new int[]{0},new PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[]{mod},new Boolean[]{false},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{max},new PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[]{min});

        // Stores the twin comet; no path lists are added.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TWIN_COMET,twinComet);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder dottedSign = getPresetShape(GeometryField.PresetShapeGeometry.DOTTED_SIGN); //Dotted Sign
        // Entry 0: untweaked NORMAL fill.
        setPathList(dottedSign, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: no fill, NORMAL stroke.
        setPathList(dottedSign, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 2: both NONE.
        setPathList(dottedSign, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);

        // Stores the dotted sign.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.DOTTED_SIGN,dottedSign);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder modRect = getPresetShape(GeometryField.PresetShapeGeometry.MOD_RECT); //Modified Rectangle
        // MOD_RECT becomes "Mod Rect"; name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MOD_RECT,modRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder modCan = getPresetShape(GeometryField.PresetShapeGeometry.MOD_CAN); //Modified Can
        // Entry 0: untweaked NORMAL fill.
        setPathList(modCan, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 1: "lighten", MODIFY 0.6 plus OFFSET 0.4, the same as the can's second entry.
        setPathList(modCan, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,"lighten", PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: no fill, stroke unset.
        setPathList(modCan, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the modified can. It has the can's path lists but no modifier or handle.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MOD_CAN,modCan);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder modParallelogram = getPresetShape(GeometryField.PresetShapeGeometry.MOD_PARALLELOGRAM); //Modified Parallelogram
        // MOD_PARALLELOGRAM becomes "Mod Parallelogram"; name only, with no modifier, unlike the
        // parallelogram.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MOD_PARALLELOGRAM,modParallelogram);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder modRoundRect = getPresetShape(GeometryField.PresetShapeGeometry.MOD_ROUND_RECT); //Modified Round Rect
        // MOD_ROUND_RECT becomes "Mod Round Rect"; name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MOD_ROUND_RECT,modRoundRect);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder man = getPresetShape(GeometryField.PresetShapeGeometry.MAN); //MAN
        // MAN becomes "Man".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.MAN,man);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder woman = getPresetShape(GeometryField.PresetShapeGeometry.WOMAN); //Woman
        // WOMAN becomes "Woman".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.WOMAN,woman);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder clockNeedle = getPresetShape(GeometryField.PresetShapeGeometry.CLOCK_NEEDLE); //CLOCK NEEDLE
        // Entry 0: NORMAL fill with both shade 0 and tint 1 set explicitly; stroke NONE.
        setPathListST(clockNeedle, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,0f,1f, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Entry 1: untweaked NORMAL fill.
        setPathList(clockNeedle, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: the same as entry 1, appended separately.
        setPathList(clockNeedle, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 3: no fill, stroke unset.
        setPathList(clockNeedle, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);

        // Stores the clock needle.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CLOCK_NEEDLE,clockNeedle);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder meterNeedle = getPresetShape(GeometryField.PresetShapeGeometry.METER_NEEDLE); //METER NEEDLE
        // METER_NEEDLE becomes "Meter Needle"; name only.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.METER_NEEDLE,meterNeedle);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder timerScale = getPresetShape(GeometryField.PresetShapeGeometry.TIMER_SCALE); //TIMER SCALE
        // TIMER_SCALE becomes "Timer Scale".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.TIMER_SCALE,timerScale);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder horizontalSlider = getPresetShape(GeometryField.PresetShapeGeometry.HORIZONTAL_SLIDER); //Horizontal Slider
        // HORIZONTAL_SLIDER becomes "Horizontal Slider".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.HORIZONTAL_SLIDER,horizontalSlider);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder verticalSlider = getPresetShape(GeometryField.PresetShapeGeometry.VERTICAL_SLIDER); //Vertical Slider
        // VERTICAL_SLIDER becomes "Vertical Slider".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.VERTICAL_SLIDER,verticalSlider);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder circleFiller = getPresetShape(GeometryField.PresetShapeGeometry.CIRCLE_FILLER); //CIRCLE FILLER
        // CIRCLE_FILLER becomes "Circle Filler".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.CIRCLE_FILLER,circleFiller);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder ellipseFiller = getPresetShape(GeometryField.PresetShapeGeometry.ELLIPSE_FILLER); //ELLIPSE FILLER
        // ELLIPSE_FILLER becomes "Ellipse Filler".
        putShape(presetShapes,GeometryField.PresetShapeGeometry.ELLIPSE_FILLER,ellipseFiller);
        //---------------------------
        PresetShapeProtos.PresetShape.Builder audio = getPresetShape(GeometryField.PresetShapeGeometry.AUDIO); //AUDIO
        // Two defaults of 0.0, with no handle attached to either.
        setModifier(audio,new float[]{0.0f,0.0f});
        // Entry 0: NORMAL fill with tint 0 only, stroke NONE.
        setPathListST(audio, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,0f, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Entry 1: untweaked NORMAL fill.
        setPathList(audio, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 2: unfilled, with a NORMAL stroke shaded 0.2 and tinted 0.5.
        setPathListST(audio, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL, 0.2f,0.5f);
        // Entry 3: the same as entry 0, tint 0 only.
        setPathListST(audio, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null,0f, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Entry 4: no fill, untweaked NORMAL stroke.
        setPathList(audio, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL);
        // Entry 5: untweaked NORMAL fill, stroke NONE.
        setPathList(audio, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,null, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE);
        // Entry 6: NORMAL fill shaded 0.2 and tinted 0.5, stroke NONE. The fill here carries the
        // same pair entry 2 puts on its stroke.
        setPathListST(audio, PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL,0.2f,0.5f, PresetShapeProtos.PresetShape.PathList.FillXMLType.NONE,null,null);
        // Stores the audio shape, the last one added.
        putShape(presetShapes,GeometryField.PresetShapeGeometry.AUDIO,audio);
        // Hands back the filled map. The builders created above are not reachable by the caller.
        return presetShapes;
    }


    /**
     * Appends one PathList to the shape. Its fill has the given type and, when fillTweak is
     * non-null, a set of HSL luminance tweaks chosen by name. Its stroke is set only when
     * strokeType is non-null. Each call adds another entry, so a shape's path lists follow call
     * order. For example, "lighten" yields luminance tweaks [MODIFY 0.6, OFFSET 0.4].
     */
    public static void setPathList(PresetShapeProtos.PresetShape.Builder shape, PresetShapeProtos.PresetShape.PathList.FillXMLType fillType, String fillTweak, PresetShapeProtos.PresetShape.PathList.FillXMLType strokeType) {
        // A new PathList per call; nothing is shared between entries.
        PresetShapeProtos.PresetShape.PathList.Builder pathList = PresetShapeProtos.PresetShape.PathList.newBuilder();
        // The fill part is always created, so every entry has a fill, even if its type is NONE.
        PresetShapeProtos.PresetShape.PathList.PathFill.Builder fill = PresetShapeProtos.PresetShape.PathList.PathFill.newBuilder();
        // The fill type is written as given; tweaks below are added regardless of whether it is
        // NORMAL or NONE.
        fill.setFill(fillType);
        // A null tweak skips the whole block and leaves the fill without a ColorTweaks message.
        if (fillTweak != null) {
            // Container that ends up holding the HSL tweak.
            ColorTweaksProtos.ColorTweaks.Builder colorTweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
            // The MODIFY luminance tweak; every branch below sets it, so it is always present.
            TweakProtos.Tweak.Builder modifyLuminance = TweakProtos.Tweak.newBuilder();
            // Starts null and is created only by the two branches that add an offset, which lets
            // the check further down skip it for "darken" and "darkenless".
            TweakProtos.Tweak.Builder offsetLuminance = null;
            // Holds the luminance tweaks in the order they are added.
            HSLTweakProtos.HSLTweak.Builder hslTweak = HSLTweakProtos.HSLTweak.newBuilder();
            // String compares are done on the literal, so a null fillTweak could not reach here
            // anyway. The match is exact and case-sensitive: "Darken" would fall to the else
            // branch.
            if ("darken".equals(fillTweak)) {
                // "darken" uses a single MODIFY luminance.
                modifyLuminance.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
                // The MODIFY value is 0.6.
                modifyLuminance.setValue(0.6f);
            } else if ("darkenless".equals(fillTweak)) {
                // "darkenless" also uses MODIFY only.
                modifyLuminance.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
                // With value 0.8, milder than darken's 0.6.
                modifyLuminance.setValue(0.8f);
            } else if ("lighten".equals(fillTweak)) {
                // "lighten" needs an offset, so the second tweak is created here.
                offsetLuminance = TweakProtos.Tweak.newBuilder();
                // The offset tweak uses OFFSET mode.
                offsetLuminance.setMode(TweakProtos.Tweak.TweakMode.OFFSET);
                // The offset is 0.4.
                offsetLuminance.setValue(0.4f);
                // It is paired with MODIFY.
                modifyLuminance.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
                // MODIFY value 0.6.
                modifyLuminance.setValue(0.6f);
            } else {
                // Every other non-null string, including "lightenless" and any misspelling, ends
                // up here with an offset.
                offsetLuminance = TweakProtos.Tweak.newBuilder();
                // OFFSET mode for the second tweak.
                offsetLuminance.setMode(TweakProtos.Tweak.TweakMode.OFFSET);
                // Offset 0.2, half of lighten's.
                offsetLuminance.setValue(0.2f);
                // MODIFY mode for the first tweak.
                modifyLuminance.setMode(TweakProtos.Tweak.TweakMode.MODIFY);
                // MODIFY value 0.8.
                modifyLuminance.setValue(0.8f);
            }
            // MODIFY is always added first, so when both are present it sits at position 0 and
            // OFFSET at position 1.
            hslTweak.addLuminance(modifyLuminance);
            // Guards the darken cases, where no offset tweak exists.
            if (offsetLuminance != null) {
                // The offset goes second.
                hslTweak.addLuminance(offsetLuminance);
            }
            // Attaches the HSL tweak to the ColorTweaks container.
            colorTweaks.setHsl(hslTweak);
            // Puts the tweaks on the fill only; the stroke never receives tweaks from this method.
            fill.setTweaks(colorTweaks);
        }
        // The fill is set on the path list after it is complete.
        pathList.setFill(fill);
        // A null strokeType leaves the stroke field absent. Passing NONE instead writes an
        // explicit stroke of type NONE.
        if (strokeType != null) {
            // New stroke part, with type only.
            PresetShapeProtos.PresetShape.PathList.PathFill.Builder stroke = PresetShapeProtos.PresetShape.PathList.PathFill.newBuilder();
            // Records the stroke type.
            stroke.setFill(strokeType);
            // Attaches the stroke.
            pathList.setStroke(stroke);
        }
        // Appends the finished entry to the shape's path list.
        shape.addPathList(pathList);
    }

    /**
     * Variant of setPathList that sets shade and tint values directly instead of HSL luminance
     * tweaks, for both fill and stroke. Fill tweaks are attached only when fillType is NORMAL, and
     * stroke tweaks only when strokeType is NORMAL. Any shade or tint given for a NONE part is
     * silently dropped. Within a NORMAL part, each null value is simply not set. If both are null,
     * an empty ColorTweaks message is still attached.
     */
    public static void setPathListST(PresetShapeProtos.PresetShape.Builder shape, PresetShapeProtos.PresetShape.PathList.FillXMLType fillType, Float fillShade, Float fillTint, PresetShapeProtos.PresetShape.PathList.FillXMLType strokeType, Float strokeShade, Float strokeTint) {
        // New PathList per call.
        PresetShapeProtos.PresetShape.PathList.Builder pathList = PresetShapeProtos.PresetShape.PathList.newBuilder();
        // Fill part, always present.
        PresetShapeProtos.PresetShape.PathList.PathFill.Builder fill = PresetShapeProtos.PresetShape.PathList.PathFill.newBuilder();
        // Type written as given.
        fill.setFill(fillType);
        // Only a NORMAL fill gets tweaks. For example, circle quote's NONE fill ignores whatever
        // shade or tint is passed.
        if (fillType == PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL) {
            // Created even when both values turn out null, so a NORMAL fill always carries a
            // ColorTweaks message.
            ColorTweaksProtos.ColorTweaks.Builder colorTweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
            // Shade is written only when provided.
            if (fillShade != null) {
                // For example, left banner passes 0.8 here.
                colorTweaks.setShade(fillShade);
            }
            // Tint is handled the same way, independently of shade.
            if (fillTint != null) {
                // For example, two-edged frame passes 0 here. That is an explicit 0 tint, not an
                // absent one.
                colorTweaks.setTint(fillTint);
            }
            // Attaches the fill tweaks.
            fill.setTweaks(colorTweaks);
        }
        // Puts the fill on the path list.
        pathList.setFill(fill);
        // A null strokeType leaves the stroke absent, as in setPathList.
        if (strokeType != null) {
            // Stroke part.
            PresetShapeProtos.PresetShape.PathList.PathFill.Builder stroke = PresetShapeProtos.PresetShape.PathList.PathFill.newBuilder();
            // Stroke type written as given.
            stroke.setFill(strokeType);
            // Only a NORMAL stroke takes shade or tint.
            if (strokeType == PresetShapeProtos.PresetShape.PathList.FillXMLType.NORMAL) {
                // Created even when both stroke values are null, as in the rhombus-on-bow board.
                ColorTweaksProtos.ColorTweaks.Builder colorTweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
                // Stroke shade, when provided.
                if (strokeShade != null) {
                    // For example, circle quote and rect quote pass 0.3.
                    colorTweaks.setShade(strokeShade);
                }
                // Stroke tint, when provided.
                if (strokeTint != null) {
                    // For example, audio's third entry passes 0.5.
                    colorTweaks.setTint(strokeTint);
                }
                // Attaches the stroke tweaks.
                stroke.setTweaks(colorTweaks);
            }
            // Puts the stroke on the path list.
            pathList.setStroke(stroke);
        }
        // Appends the entry, in call order, alongside any made by setPathList.
        shape.addPathList(pathList);
    }

    /**
     * Converts whole degrees to radians by multiplying by π/180 in double precision, then narrows
     * to float. For example, 270 becomes about 4.712389, and 90 would give about 1.5707964. Only
     * int input is accepted, so fractional degrees cannot be passed.
     */
    public static float toRadians(int val) {
        // The constant is π/180. The multiplication happens in double before the cast, so only the
        // final result loses precision.
        return (float) (val * 0.017453292519943295);
    }

    /**
     * Appends each value to the shape's repeated modifier field in array order, so array position
     * becomes modifier index; handle num values refer to these indexes. It appends rather than
     * replaces, so a second call would extend the list. An empty array adds nothing, and a null
     * array throws when its length is read.
     */
    public static void setModifier(PresetShapeProtos.PresetShape.Builder shape, float[] values) {
        // Index-based loop; values[0] is added first and becomes index 0.
        for (int i = 0; i < values.length; i++) {
            // Each float is appended as-is; nothing is clamped to any handle limit.
            shape.addModifiers(values[i]);
        }
    }

    /**
     * Builds one handle limit. val is always written and must not be null, since it is unboxed for
     * the setter. The compute flag is written only for a non-null comput, so false and null give
     * different messages: false is an explicit value, null leaves the field unset.
     */
    public static PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder getLimit(Float val, Boolean comput) {
        // Fresh builder per call, so limits made for different handles never share state.
        PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder limit = PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.newBuilder();
        // Writes the bound value, for example 0.5 for most ceilings above.
        limit.setVal(val);
        // Only a non-null Boolean reaches the setter.
        if (comput != null) {
            // For example, getLimit(0.5f, true) yields val 0.5 with compute true.
            limit.setCompute(comput);
        }
        // Returns the builder unbuilt; setHandle attaches it to a handle.
        return limit;
    }

    /**
     * Builds the modifier reference a handle uses: its type (X, Y, ANGLE or RADIUS in this file),
     * plus an optional origin and multiplier. Each optional field is written only when its
     * argument is non-null, so passing null leaves it absent. For example, (Y, END, 2f) gives type
     * Y, origin END and multiplier 2.
     */
    public static PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder setHandleModifier(PresetShapeProtos.PresetShape.HandleValue.Modifier.ModifierType modifier, PresetShapeProtos.PresetShape.HandleValue.Modifier.Origin origin, Float multiplier) {
        // New builder each call, so reassigning a caller's variable does not affect handles
        // already added.
        PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder mod = PresetShapeProtos.PresetShape.HandleValue.Modifier.newBuilder();
        // The type is always set; a null type is not guarded.
        mod.setType(modifier);
        // Origin is optional.
        if (origin != null) {
            // Written only when given, for example END.
            mod.setOrigin(origin);
        }
        // The multiplier is optional and independent of origin; bent arrow passes a multiplier
        // with no origin.
        if (multiplier != null) {
            // For example, 2, 1 or 0.5 in the calls above.
            mod.setMultiplier(multiplier);
        }
        // Returned unbuilt for setHandle to attach.
        return mod;
    }

    /**
     * Appends one HandleValue to the shape, holding one Handle per entry of num. Handle i pairs
     * num[i], the modifier index it controls, with mod[i], and optionally ssdependent[i], max[i]
     * and min[i]. Each of the three optional arrays may be null as a whole to omit that field for
     * every handle. A non-null array must be at least as long as num, and its entries must be
     * non-null.
     */
    public static void setHandle(PresetShapeProtos.PresetShape.Builder shape, int[] num, PresetShapeProtos.PresetShape.HandleValue.Modifier.Builder[] mod, Boolean[] ssdependent, PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[] max, PresetShapeProtos.PresetShape.HandleValue.Handle.Limit.Builder[] min) {
        // One HandleValue per call. Two separate calls produce two groups; one call with two nums
        // produces one group of two handles.
        PresetShapeProtos.PresetShape.HandleValue.Builder handleValue = PresetShapeProtos.PresetShape.HandleValue.newBuilder();
        // The loop length comes from num, so every other non-null array is read up to num.length −
        // 1.
        for (int i = 0; i < num.length; i++) {
            // A new Handle for each position.
            PresetShapeProtos.PresetShape.HandleValue.Handle.Builder handle = PresetShapeProtos.PresetShape.HandleValue.Handle.newBuilder();
            // The index of the modifier this handle drives. Nothing here checks it against the
            // number of modifiers the shape actually has.
            handle.setNum(num[i]);
            // The modifier array is required; there is no null check on the array or on its
            // entries.
            handle.setModifier(mod[i]);
            // A null array skips the flag for all handles in this group.
            if (ssdependent != null) {
                // Unboxed per position; Boolean.TRUE and FALSE are written as given.
                handle.setSsDependent(ssdependent[i]);
            }
            // A null max array leaves every handle in the group without a ceiling, as for the left
            // brace's first handle.
            if (max != null) {
                // Attaches the i-th ceiling.
                handle.setMax(max[i]);
            }
            // Min is handled independently of max, which allows the many floor-only handles above.
            if (min != null) {
                // Attaches the i-th floor.
                handle.setMin(min[i]);
            }
            // Appends the handle to the group in num order. For example, {1, 0} puts the index-1
            // handle first.
            handleValue.addValues(handle);
        }
        // Appends the group to the shape's repeated handles field.
        shape.addHandles(handleValue);
    }

    /**
     * Derives a display name from the constant and returns a builder carrying that name. The
     * string form is split on underscores; each token keeps its first character and lowercases the
     * rest, and the tokens are joined with single spaces. For example, SNIP_SAMESIDE_RECT becomes
     * "Snip Sameside Rect". Each token must be non-empty, or substring(0, 1) throws.
     */
    public static PresetShapeProtos.PresetShape.Builder getPresetShape(Fields.GeometryField.PresetShapeGeometry shapeName) {
        // String concatenation turns the constant into its string form; a null argument would
        // become the text "null" instead of throwing.
        String shape = "" + shapeName;
        // Accumulates the result.
        String name = "";
        // split takes a regex, but "_" has no special meaning, so it splits on each underscore. A
        // constant without one, such as OVAL, gives a one-element array.
        String[] strArr = shape.split("_");
        // Walks the tokens in their original order.
        for (int k = 0; k < strArr.length; k++) {
            // Current token.
            String str = strArr[k];
            // The first character is kept unchanged; the constants are already upper-case, so for
            // example "D" stays "D".
            String str1 = str.substring(0, 1);
            // The remainder of the token, possibly empty for a one-character token such as the "L"
            // a constant like L_SHAPE would yield.
            String str2 = str.substring(1);
            // For example, "DIAGONAL" becomes "D" + "iagonal", giving "Diagonal". Digits pass
            // through, so "EXPLOSION1" becomes "Explosion1".
            str = str1 + str2.toLowerCase();
            // Appends the rebuilt token.
            name = name + str;
            // A space goes between tokens but not after the last one, so no trailing space
            // appears.
            if (k != strArr.length - 1) {
                // For example, "ROUND" and "RECT" join as "Round Rect".
                name += " ";
            }
        }
        // The name is handed on; getShape creates the builder.
        return getShape(name);
    }

    /**
     * Creates a new PresetShape builder with only its name set. It is used by getPresetShape,
     * while the crop frame builds its own builder with a fixed name instead.
     */
    public static PresetShapeProtos.PresetShape.Builder getShape(String shapeName) {
        // A new builder per call, so no two shapes share one.
        PresetShapeProtos.PresetShape.Builder shape = PresetShapeProtos.PresetShape.newBuilder();
        // Concatenation turns a null argument into the text "null", so setName always receives a
        // non-null string.
        String name = "" + shapeName;
        // The name is the only field set here; everything else comes from the helper calls that
        // follow.
        shape.setName(name);
        // Returned for the caller to configure before putShape.
        return shape;
    }

    /**
     * Builds the message from the builder at this moment and stores it under the given constant.
     * Later changes to the builder are not reflected in the stored message. A second put for the
     * same constant replaces the earlier message.
     */
    public static void putShape(Map<Fields.GeometryField.PresetShapeGeometry, PresetShapeProtos.PresetShape> hashMap, Fields.GeometryField.PresetShapeGeometry shape, PresetShapeProtos.PresetShape.Builder preset) {
        // Map.put returns any previous message, which is discarded here.
        hashMap.put(shape, preset.build());
    }
}
