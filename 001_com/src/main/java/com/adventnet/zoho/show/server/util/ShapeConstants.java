package com.adventnet.zoho.show.server.util;

import Show.Fields;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * This class defines shape name constants. <code>shapeTypes</code> maps them to the values of
 * <code>Show\Fields\GeometryField\PresetShapeGeometry.java</code>.
 */

public class ShapeConstants {
    /**
     * BOX_NAME is not put into shapeTypes, so looking it up returns null. The same holds for
     * IMAGE_NAME.
     */
    public static final String BOX_NAME = "box"; // NO I18N

    public static final String LINE_NAME = "line"; // NO I18N

    public static final String UP_ARROW_NAME = "Up Arrow";// NO I18N

    public static final String OCTAGON_NAME = "Octagon";// NO I18N

    public static final String ROUNDED_RECTAGLE_NAME = "Rounded Rectangle";// NO I18N

    public static final String ISOSCELES_TRIANGLE_NAME = "Triangle";// NO I18N

    public static final String RIGHT_TRIANGLE_NAME = "Right Triangle";// NO I18N

    public static final String TRAPEZOID_NAME = "Trapezoid";// NO I18N

    public static final String PENTAGON_NAME = "Pentagon";// NO I18N

    public static final String DIAMOND_NAME = "Diamond";// NO I18N

    public static final String PARALLELOGRAM_NAME = "Parallelogram"; // NO I18N

    public static final String HEXAGON_NAME = "Hexagon"; // NO I18N

    public static final String CROSS_NAME = "Cross";// NO I18N

    public static final String BLOCK_ARC_NAME = "Block Arc";// NO I18N

    public static final String CUBE_NAME = "Cube";// NO I18N

    public static final String TABLECELL = "Tablecell";// NO I18N

    public static final String FOLDED_CORNER_NAME = "Foldedcorner";// NO I18N

    public static final String FIVE_POINT_STAR_NAME = "5-point star";// NO I18N

    public static final String EXPLOSION1_NAME = "Explosion";// NO I18N

    public static final String FOUR_POINT_STAR_NAME = "4-point star";// NO I18N

    public static final String EIGHT_POINT_STAR_NAME = "8-point star";// NO I18N

    public static final String TWENTYFOUR_POINT_STAR_NAME = "24-point star";// NO I18N

    public static final String RECTANGULAR_CALLOUT_NAME = "Rectangular Callout";// NO I18N

    public static final String ROUNDED_RECTANGULAR_CALLOUT_NAME = "Rounded Rectangular Callout";// NO I18N

    public static final String OVAL_CALLOUT_NAME = "Round Callout";// NO I18N

    public static final String CLOUD_CALLOUT_NAME = "Cloud Callout";// NO I18N

    public static final String RIGHT_ARROW_NAME = "Right Arrow";// NO I18N

    public static final String LEFT_ARROW_NAME = "Left Arrow";// NO I18N

    public static final String DOWN_ARROW_NAME = "Down Arrow";// NO I18N

    public static final String UP_DOWN_ARROW_NAME = "Up and Down Arrow";// NO I18N

    public static final String LEFT_RIGHT_ARROW_NAME = "Left and Right Arrow";// NO I18N

    public static final String QUAD_ARROW_NAME = "4-way Arrow";// NO I18N

    public static final String NOTCHED_RIGHT_ARROW_NAME = "Notched Right Arrow";// NO I18N

    public static final String STRIPED_RIGHT_ARROW_NAME = "Striped Right Arrow";// NO I18N

    public static final String PENTAGON_ARROW_NAME = "Pentagon Arrow";// NO I18N

    public static final String CHEVRON_NAME = "Chevron";// NO I18N

    public static final String RIGHT_ARROW_CALLOUT_NAME = "Right Arrow Callout";// NO I18N

    public static final String LEFT_ARROW_CALLOUT_NAME = "Left Arrow Callout";// NO I18N

    public static final String UP_ARROW_CALLOUT_NAME = "Up Arrow Callout";// NO I18N

    public static final String DOWN_ARROW_CALLOUT_NAME = "Down Arrow Callout";// NO I18N

    public static final String LEFT_RIGHT_ARROW_CALLOUT_NAME = "Left and Right Arrow Callout";// NO I18N

    public static final String QUAD_ARROW_CALLOUT_NAME = "4-way Arrow Callout";// NO I18N

    public static final String PROCESS_NAME = "Process";// NO I18N

    public static final String ALTERNATE_PROCESS_NAME = "Alternate Process";// NO I18N

    public static final String DECISION_NAME = "Decision";// NO I18N

    public static final String PREDEFINED_PROCESS_NAME = "PreDefined Process";// NO I18N

    public static final String INTERNAL_STORAGE_NAME = "Internal Storage";// NO I18N

    public static final String DOCUMENT_NAME = "Document";// NO I18N

    public static final String MULTI_DOCUMENT_NAME = "Multi Document";// NO I18N

    public static final String TERMINATOR_NAME = "Terminator";// NO I18N

    public static final String PREPARATION_NAME = "Preparation";// NO I18N

    public static final String MANUAL_INPUT_NAME = "Manual Input";// NO I18N

    public static final String MANUAL_OPERATION_NAME = "Manual Operarion";// NO I18N

    public static final String CONNECTOR_NAME = "Connector";// NO I18N

    public static final String OFFPAGE_CONNECTOR_NAME = "Off-Page Connector";// NO I18N

    public static final String CARD_NAME = "Card";// NO I18N

    public static final String PUNCHED_TAPE_NAME = "Punched Tape";// NO I18N

    public static final String SUMMING_JUNCTION_NAME = "Summing Junction";// NO I18N

    public static final String SORT_NAME = "Sort";// NO I18N

    public static final String COLLATE_NAME = "Collate";// NO I18N

    public static final String EXTRACT_NAME = "Extract";// NO I18N

    public static final String MERGE_NAME = "Merge";// NO I18N

    public static final String STORED_DATA_NAME = "Stored Data";// NO I18N

    public static final String DELAY_NAME = "Delay";// NO I18N

    public static final String SEQUENTIAL_ACCESS_NAME = "Sequential Access";// NO I18N

    public static final String DISPLAY_NAME = "Display";// NO I18N

    public static final String SMILEY_FACE_NAME = "Smiley Face";// NO I18N

    public static final String SUN_NAME = "Sun";// NO I18N

    public static final String MOON_NAME = "Moon";// NO I18N

    public static final String LIGHTNING_BOLT_NAME = "Lightning Bolt";// NO I18N

    public static final String PROHIBITED_SYMBOL_NAME = "Prohibited Symbol";// NO I18N

    public static final String LEFT_BRACKET_NAME = "Left Bracket";// NO I18N

    public static final String RIGHT_BRACKET_NAME = "Right Bracket";// NO I18N

    public static final String LEFT_BRACE_NAME = "Left Brace";// NO_I18N

    public static final String RIGHT_BRACE_NAME = "Right Brace";// NO_I18N

    public static final String BEVEL_NAME = "Square Bevel";// NO_I18N

    public static final String HEART_NAME = "Heart";// NO I18N

    public static final String OR_NAME = "Or";// NO I18N

    public static final String CIRCLE_NAME = "Circle";// NO I18N

    public static final String ELLIPSE_NAME = "Ellipse";// NO I18N

    public static final String SQUARE_NAME = "Square";// NO I18N

    public static final String RECTANGLE_NAME = "Rectangle";// NO I18N

    public static final String SINGLE_WAVE_NAME = "Single wave";// NO I18N

    public static final String DOUBLE_WAVE_NAME = "Double wave";// NO I18N

    public static final String HORIZONTAL_SCROLL_NAME = "Horizontal Scroll";// NO I18N

    public static final String VERTICAL_SCROLL_NAME = "Vertical Scroll";// NO I18N

    public static final String DONUT_NAME = "Ring";// NO I18N

    public static final String SIXTEEN_POINT_STAR_NAME = "16-point star";// NO I18N

    public static final String THIRTYTWO_POINT_STAR_NAME = "32-point star";// NO I18N

    public static final String BENT_ARROW_NAME = "Bent Arrow";// NO I18N

    public static final String U_TURN_ARROW_NAME = "U-Turn Arrow";// NO I18N

    public static final String IMAGE_NAME = "image";// NO I18N

    /**
     * After class initialization this holds a read-only view, so put, remove and clear on it throw
     * UnsupportedOperationException. Keys are the string values of the constants above and are
     * matched with equals. Case, spacing and spelling must match exactly: "box" and "Box" are
     * different keys.
     */
    public static Map shapeTypes = null;

    static
    {
        // The Hashtable assigned here is replaced by fillShapesParams before the static block
        // ends, so code outside the class never reads it.
        shapeTypes = new Hashtable();
        fillShapesParams();
    }

    /**
     * Builds the name-to-geometry table and publishes it as an unmodifiable view. It runs once,
     * during class initialization.
     */
    private static void fillShapesParams()
    {
        // Entries go into a local table, and the field is set only after the last put, so the
        // field never exposes a half-filled map. Hashtable rejects null keys and values. If any
        // constant used here were null, put would throw NullPointerException and class
        // initialization would fail with ExceptionInInitializerError. Later uses of the class
        // would then raise NoClassDefFoundError.
        Map _shapeTypes = new Hashtable();
         // Putting the same name twice keeps only the later value and raises no error. Each name
         // constant must therefore differ from the others for every entry to survive.
         _shapeTypes.put( UP_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.UP_ARROW );  //UpArrow
        _shapeTypes.put( OCTAGON_NAME,Fields.GeometryField.PresetShapeGeometry.OCTAGON ); //Octagon
        _shapeTypes.put( ROUNDED_RECTAGLE_NAME,Fields.GeometryField.PresetShapeGeometry.ROUND_RECT ); //Round Rect
        // The key is "Triangle", and it maps to ISOSCELES_TRIANGLE.
        _shapeTypes.put( ISOSCELES_TRIANGLE_NAME,Fields.GeometryField.PresetShapeGeometry.ISOSCELES_TRIANGLE ); //Isoscsceles Triangle
        _shapeTypes.put( RIGHT_TRIANGLE_NAME,Fields.GeometryField.PresetShapeGeometry.RIGHT_TRIANGLE ); //Right Triangle
        _shapeTypes.put( TRAPEZOID_NAME,Fields.GeometryField.PresetShapeGeometry.TRAPEZOID ); //Trapezoid
        _shapeTypes.put( PENTAGON_NAME,Fields.GeometryField.PresetShapeGeometry.PENTAGON ); //Pentagon
        _shapeTypes.put( DIAMOND_NAME,Fields.GeometryField.PresetShapeGeometry.DIAMOND );  //Diamond
        _shapeTypes.put( PARALLELOGRAM_NAME,Fields.GeometryField.PresetShapeGeometry.PARALLELOGRAM ); //Parallelogram
        _shapeTypes.put( HEXAGON_NAME,Fields.GeometryField.PresetShapeGeometry.HEXAGON ); //Hexagon
        _shapeTypes.put( CROSS_NAME,Fields.GeometryField.PresetShapeGeometry.CROSS ); //Cross
        _shapeTypes.put( BLOCK_ARC_NAME,Fields.GeometryField.PresetShapeGeometry.BLOCK_ARC ); //Block Arc
        _shapeTypes.put( CUBE_NAME,Fields.GeometryField.PresetShapeGeometry.CUBE ); //Cube
        // TABLECELL has no _NAME suffix, but it is a key like the others.
        _shapeTypes.put( TABLECELL,Fields.GeometryField.PresetShapeGeometry.TABLECELL ); //Table cell
        _shapeTypes.put( FOLDED_CORNER_NAME,Fields.GeometryField.PresetShapeGeometry.FOLDED_CORNER ); //Folded corner
        _shapeTypes.put( FIVE_POINT_STAR_NAME,Fields.GeometryField.PresetShapeGeometry.FIVE_POINT_STAR ); //5-point star
        _shapeTypes.put( EXPLOSION1_NAME,Fields.GeometryField.PresetShapeGeometry.EXPLOSION1 ); //Explosion1
        _shapeTypes.put( FOUR_POINT_STAR_NAME,Fields.GeometryField.PresetShapeGeometry.FOUR_POINT_STAR ); //4-point star
        _shapeTypes.put( EIGHT_POINT_STAR_NAME,Fields.GeometryField.PresetShapeGeometry.EIGHT_POINT_STAR ); //8-point star
        _shapeTypes.put( TWENTYFOUR_POINT_STAR_NAME,Fields.GeometryField.PresetShapeGeometry.TWENTY_FOUR_POINT_STAR ); //24 point star
        _shapeTypes.put( RECTANGULAR_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.RECTANGULAR_CALLOUT ); //Rect Callout
        _shapeTypes.put( ROUNDED_RECTANGULAR_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.ROUNDED_RECTANGULAR_CALLOUT ); //Round REct callout
        // The key is the string "Round Callout", and it maps to OVAL_CALLOUT. Callers must pass
        // the constant's value, not text derived from its name.
        _shapeTypes.put( OVAL_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.OVAL_CALLOUT ); //Round callout
        _shapeTypes.put( CLOUD_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.CLOUD_CALLOUT ); //cloud callout
        _shapeTypes.put( RIGHT_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.RIGHT_ARROW ); //right arrow
        _shapeTypes.put( LEFT_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.LEFT_ARROW ); //Left Arrow
        _shapeTypes.put( DOWN_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.DOWN_ARROW ); //Down Arrow
        _shapeTypes.put( UP_DOWN_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.UP_DOWN_ARROW ); //Up down arrow
        _shapeTypes.put( LEFT_RIGHT_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW ); //Left Right
        _shapeTypes.put( QUAD_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.QUAD_ARROW ); //4 way arrow
        _shapeTypes.put( NOTCHED_RIGHT_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.NOTCHED_RIGHT_ARROW ); //Notched Right arrow
        _shapeTypes.put( STRIPED_RIGHT_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.STRIPED_RIGHT_ARROW ); //Striped Riigh arrow
        _shapeTypes.put( PENTAGON_ARROW_NAME,Fields.GeometryField.PresetShapeGeometry.PENTAGON_ARROW ); // Penta arrow
        _shapeTypes.put( CHEVRON_NAME,Fields.GeometryField.PresetShapeGeometry.CHEVRON ); // CHEV ARROW
        _shapeTypes.put( RIGHT_ARROW_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.RIGHT_ARROW_CALLOUT ); // RIGHT_ARROW_CALLOUT
         _shapeTypes.put( LEFT_ARROW_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.LEFT_ARROW_CALLOUT ); //LEFT_ARROW_CALLOUT_NAME
        _shapeTypes.put( UP_ARROW_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.UP_ARROW_CALLOUT ); // UP_ARROW_CALLOUT_NAME
        _shapeTypes.put( DOWN_ARROW_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.DOWN_ARROW_CALLOUT ); //DOWN_ARROW_CALLOUT_NAME
        _shapeTypes.put( LEFT_RIGHT_ARROW_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.LEFT_RIGHT_ARROW_CALLOUT ); //Left Right Callout
        _shapeTypes.put( QUAD_ARROW_CALLOUT_NAME,Fields.GeometryField.PresetShapeGeometry.QUAD_ARROW_CALLOUT ); //4 way Callout
        _shapeTypes.put( PROCESS_NAME,Fields.GeometryField.PresetShapeGeometry.PROCESS ); //Process
        _shapeTypes.put( ALTERNATE_PROCESS_NAME,Fields.GeometryField.PresetShapeGeometry.ALTERNATE_PROCESS ); //Alternate Process
        _shapeTypes.put( DECISION_NAME,Fields.GeometryField.PresetShapeGeometry.DECISION ); //Decision
        _shapeTypes.put( PREDEFINED_PROCESS_NAME,Fields.GeometryField.PresetShapeGeometry.PREDEFINED_PROCESS); //PreDefined Process
        _shapeTypes.put( INTERNAL_STORAGE_NAME,Fields.GeometryField.PresetShapeGeometry.INTERNAL_STORAGE); //Internal Storage
        _shapeTypes.put( DOCUMENT_NAME,Fields.GeometryField.PresetShapeGeometry.FLOWCHART_DOCUMENT);
        _shapeTypes.put( MULTI_DOCUMENT_NAME,Fields.GeometryField.PresetShapeGeometry.MULTI_DOCUMENT); //Multi documnet
        _shapeTypes.put( TERMINATOR_NAME,Fields.GeometryField.PresetShapeGeometry.TERMINATOR);
        _shapeTypes.put( PREPARATION_NAME,Fields.GeometryField.PresetShapeGeometry.PREPARATION); //TRPEZIOD PREPARATION
        _shapeTypes.put( MANUAL_INPUT_NAME,Fields.GeometryField.PresetShapeGeometry.MANUAL_INPUT); //Manual input
        _shapeTypes.put( MANUAL_OPERATION_NAME,Fields.GeometryField.PresetShapeGeometry.MANUAL_OPERATION);//Manual Operation
        _shapeTypes.put( CONNECTOR_NAME,Fields.GeometryField.PresetShapeGeometry.FLOWCHART_CONNECTOR); //Connector
        _shapeTypes.put( OFFPAGE_CONNECTOR_NAME,Fields.GeometryField.PresetShapeGeometry.OFFPAGE_CONNECTOR); //Off-page connector
        _shapeTypes.put( CARD_NAME,Fields.GeometryField.PresetShapeGeometry.PUNCHED_CARD); //Punched Card
        _shapeTypes.put( PUNCHED_TAPE_NAME,Fields.GeometryField.PresetShapeGeometry.PUNCHED_TAPE); //Punchedtape
        _shapeTypes.put( SUMMING_JUNCTION_NAME,Fields.GeometryField.PresetShapeGeometry.SUMMING_JUNCTION); //Summing junction
        _shapeTypes.put( SORT_NAME,Fields.GeometryField.PresetShapeGeometry.SORT); //sort
        _shapeTypes.put( COLLATE_NAME,Fields.GeometryField.PresetShapeGeometry.COLLATE); //collate
        _shapeTypes.put( EXTRACT_NAME,Fields.GeometryField.PresetShapeGeometry.EXTRACT); //Extract
        _shapeTypes.put( MERGE_NAME,Fields.GeometryField.PresetShapeGeometry.MERGE); //Merge
        _shapeTypes.put( STORED_DATA_NAME,Fields.GeometryField.PresetShapeGeometry.STORED_DATA); //StoredData
        _shapeTypes.put( DELAY_NAME,Fields.GeometryField.PresetShapeGeometry.DELAY); //DELAY
        _shapeTypes.put( SEQUENTIAL_ACCESS_NAME,Fields.GeometryField.PresetShapeGeometry.SEQUENTIAL_ACCESS_STORAGE); //Acess storagr
        _shapeTypes.put( DISPLAY_NAME,Fields.GeometryField.PresetShapeGeometry.DISPLAY); //Display
        _shapeTypes.put( SMILEY_FACE_NAME,Fields.GeometryField.PresetShapeGeometry.SMILEY); // Smiley
        _shapeTypes.put( SUN_NAME,Fields.GeometryField.PresetShapeGeometry.SUN); // SUN
        _shapeTypes.put( MOON_NAME,Fields.GeometryField.PresetShapeGeometry.MOON); // Moon
        _shapeTypes.put( LIGHTNING_BOLT_NAME,Fields.GeometryField.PresetShapeGeometry.LIGHTNING_BOLT); //lightningBolt
        // "Prohibited Symbol" maps to NO_SYMBOL, not to a geometry of the same name.
        _shapeTypes.put( PROHIBITED_SYMBOL_NAME,Fields.GeometryField.PresetShapeGeometry.NO_SYMBOL); //no_symbol
        _shapeTypes.put( LEFT_BRACKET_NAME,Fields.GeometryField.PresetShapeGeometry.LEFT_BRACKET); // Left bracket
        _shapeTypes.put( RIGHT_BRACKET_NAME,Fields.GeometryField.PresetShapeGeometry.RIGHT_BRACKET); // Right bracket
        _shapeTypes.put( LEFT_BRACE_NAME,Fields.GeometryField.PresetShapeGeometry.LEFT_BRACE); // Left brac
        _shapeTypes.put( RIGHT_BRACE_NAME,Fields.GeometryField.PresetShapeGeometry.RIGHT_BRACE); //Right braces
        _shapeTypes.put( BEVEL_NAME,Fields.GeometryField.PresetShapeGeometry.BEVEL); //Bevel
        _shapeTypes.put( HEART_NAME,Fields.GeometryField.PresetShapeGeometry.HEART); //Heart
        _shapeTypes.put( OR_NAME,Fields.GeometryField.PresetShapeGeometry.OR); // Or
        // Several names share one geometry: Circle and Ellipse both give OVAL, and Square and
        // Rectangle both give RECT. The geometry alone cannot tell which name was used, so the map
        // cannot be inverted one-to-one.
        _shapeTypes.put( CIRCLE_NAME,Fields.GeometryField.PresetShapeGeometry.OVAL); //Cricle
        _shapeTypes.put( ELLIPSE_NAME,Fields.GeometryField.PresetShapeGeometry.OVAL); //Ellipse
        _shapeTypes.put( SQUARE_NAME,Fields.GeometryField.PresetShapeGeometry.RECT); //Square
        _shapeTypes.put( RECTANGLE_NAME,Fields.GeometryField.PresetShapeGeometry.RECT); //Rectangle
        _shapeTypes.put( SINGLE_WAVE_NAME,Fields.GeometryField.PresetShapeGeometry.WAVE); //WaveformShape
        _shapeTypes.put( DOUBLE_WAVE_NAME,Fields.GeometryField.PresetShapeGeometry.DOUBLE_WAVE); // Double wave
         _shapeTypes.put( VERTICAL_SCROLL_NAME,Fields.GeometryField.PresetShapeGeometry.VERTICAL_SCROLL); //Vertical Scroll
          _shapeTypes.put( HORIZONTAL_SCROLL_NAME,Fields.GeometryField.PresetShapeGeometry.HORIZONTAL_SCROLL); //Horizontal scroll
        // The key is "Ring", so a lookup with "Donut" finds nothing.
        _shapeTypes.put( DONUT_NAME, Fields.GeometryField.PresetShapeGeometry.DONUT); //Donut
         _shapeTypes.put( THIRTYTWO_POINT_STAR_NAME, Fields.GeometryField.PresetShapeGeometry.THIRTY_TWO_POINT_STAR); //32-point star
         _shapeTypes.put( SIXTEEN_POINT_STAR_NAME, Fields.GeometryField.PresetShapeGeometry.SIXTEEN_POINT_STAR); //16-point star
          _shapeTypes.put( BENT_ARROW_NAME, Fields.GeometryField.PresetShapeGeometry.BENT_ARROW);// Bent Arrow
          _shapeTypes.put( U_TURN_ARROW_NAME, Fields.GeometryField.PresetShapeGeometry.U_TURN_ARROW); // UTurn Arrow
          // LINE_NAME is lowercase "line", so a lookup with "Line" returns null.
          _shapeTypes.put( LINE_NAME, Fields.GeometryField.PresetShapeGeometry.LINE); // Line
          // Collections.unmodifiableMap only blocks writes through this reference, and reads pass
          // through to the Hashtable. Hashtable.get(null) throws NullPointerException, so callers
          // must rule out a null name before looking it up. Iteration order follows the
          // Hashtable's internal layout, not the order of the puts above.
          shapeTypes = Collections.unmodifiableMap( _shapeTypes );
    }

}
