package com.zoho.show.conversion.pptx.util;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.ListStyle.BulletData.NumberedBullet.NumberedBulletType;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Lookup tables and helpers that map color scheme names, preset color names and numbered list
// types to their stored values.
public class PPTXConstants {

    /**
     * Empty until initReferenceColorsMap runs, so a lookup made earlier returns null rather than
     * failing. Each init method replaces the field with a new unmodifiable map, so any later put
     * on the map throws UnsupportedOperationException.
     */
    public static Map<String,ColorProtos.Color.ColorReference> colorRefMap = new HashMap<String, ColorProtos.Color.ColorReference>();
    /**
     * Filled only by reverseReferenceColorsMap, which reads colorRefMap; it stays empty if that
     * method runs before initReferenceColorsMap.
     */
    public static Map<ColorProtos.Color.ColorReference, String> colorRefStrMap = new HashMap<ColorProtos.Color.ColorReference, String>();
    /**
     * These longer scheme names resolve to the same references as bg1, bg2, tx1, tx2, hlink and
     * folHlink. DK1 and LT1 are separate references that only the short names dk1 and lt1 reach.
     */
    public static Map<String,ColorProtos.Color.ColorReference> docxColorRefMap = new HashMap<String, ColorProtos.Color.ColorReference>();
    public static Map<ColorProtos.Color.ColorReference, String> docxColorRefStrMap = new HashMap<ColorProtos.Color.ColorReference, String>();
    /**
     * Keys are case sensitive, so "Black" finds nothing while "black" finds "000000".
     */
    public static Map<String, String> prstColorMap = new HashMap<String, String>();
    /**
     * Several list schemes collapse onto one type, so the parenthesis or period style cannot be
     * rebuilt from the stored value.
     */
    public static Map<String, NumberedBulletType> numListTypeMap = new HashMap<String, NumberedBulletType>();

    /**
     * Builds each table in a local map and assigns the field only once it is complete, so a reader
     * never sees a half-filled table.
     */
    public static void initReferenceColorsMap(){
        Map<String,ColorProtos.Color.ColorReference> _colorRefMap = new HashMap<String, ColorProtos.Color.ColorReference>();
        _colorRefMap.put("phClr",ColorProtos.Color.ColorReference.HOLDER);
        _colorRefMap.put("bg1",ColorProtos.Color.ColorReference.BG1);
        _colorRefMap.put("bg2",ColorProtos.Color.ColorReference.BG2);
        _colorRefMap.put("tx1",ColorProtos.Color.ColorReference.TX1);
        _colorRefMap.put("tx2",ColorProtos.Color.ColorReference.TX2);
        _colorRefMap.put("accent1",ColorProtos.Color.ColorReference.A1);
        _colorRefMap.put("accent2",ColorProtos.Color.ColorReference.A2);
        _colorRefMap.put("accent3",ColorProtos.Color.ColorReference.A3);
        _colorRefMap.put("accent4",ColorProtos.Color.ColorReference.A4);
        _colorRefMap.put("accent5",ColorProtos.Color.ColorReference.A5);
        _colorRefMap.put("accent6",ColorProtos.Color.ColorReference.A6);
        _colorRefMap.put("dk1",ColorProtos.Color.ColorReference.DK1);
        _colorRefMap.put("lt1",ColorProtos.Color.ColorReference.LT1);
        _colorRefMap.put("hlink",ColorProtos.Color.ColorReference.HLINK);
        _colorRefMap.put("folHlink",ColorProtos.Color.ColorReference.FOLLOWHLINK);
        // Every value in this map is distinct, which lets the reverse map in
        // reverseReferenceColorsMap hold one name per reference without loss.
        colorRefMap = Collections.unmodifiableMap(_colorRefMap);

        // Every value here also appears in colorRefMap, so the forward lookup only reaches this
        // map for names colorRefMap lacks, such as "light1".
        Map<String,ColorProtos.Color.ColorReference> _docxColorRefMap = new HashMap<String, ColorProtos.Color.ColorReference>();
        _docxColorRefMap.put("light1",ColorProtos.Color.ColorReference.BG1);
        _docxColorRefMap.put("light2",ColorProtos.Color.ColorReference.BG2);
        _docxColorRefMap.put("dark1",ColorProtos.Color.ColorReference.TX1);
        _docxColorRefMap.put("dark2",ColorProtos.Color.ColorReference.TX2);
        _docxColorRefMap.put("hyperlink",ColorProtos.Color.ColorReference.HLINK);
        _docxColorRefMap.put("followedHyperlink",ColorProtos.Color.ColorReference.FOLLOWHLINK);
        docxColorRefMap = Collections.unmodifiableMap(_docxColorRefMap);
    }

    /**
     * Must run after initReferenceColorsMap, because it inverts whatever the two forward maps hold
     * at call time. If two keys ever shared a value, the surviving name would depend on HashMap
     * iteration order.
     */
    public static void reverseReferenceColorsMap() {
        Map<ColorProtos.Color.ColorReference, String> _colorRefStrMap = new HashMap<ColorProtos.Color.ColorReference, String>();
        Set set = colorRefMap.entrySet();
        Iterator iter = set.iterator();
        while(iter.hasNext()){
            Map.Entry ConvertedEntry = (Map.Entry) iter.next();
            // A later key with the same value overwrites an earlier one; put keeps only the last.
            _colorRefStrMap.put((ColorProtos.Color.ColorReference)ConvertedEntry.getValue(),(String)ConvertedEntry.getKey());
        }
        colorRefStrMap= Collections.unmodifiableMap(_colorRefStrMap);

        Map<ColorProtos.Color.ColorReference, String> _docxColorRefStrMap = new HashMap<ColorProtos.Color.ColorReference, String>();
        Set docxset = docxColorRefMap.entrySet();
        Iterator _iter = docxset.iterator();
        while(_iter.hasNext()){
            Map.Entry _ConvertedEntry = (Map.Entry) _iter.next();
            _docxColorRefStrMap.put((ColorProtos.Color.ColorReference)_ConvertedEntry.getValue(),(String)_ConvertedEntry.getKey());
        }
        docxColorRefStrMap= Collections.unmodifiableMap(_docxColorRefStrMap);
    }

    /**
     * The short scheme names take priority over the long ones. An unknown name, or a lookup made
     * before initialization, returns null.
     */
    public static ColorProtos.Color.ColorReference getColorReference(String schemeClr) {
        ColorProtos.Color.ColorReference ref = colorRefMap.get(schemeClr);
        if(ref == null) {
            // For example, "light1" is missing from colorRefMap and resolves to BG1 here.
            ref = docxColorRefMap.get(schemeClr);
        }
        return ref;
    }

    /**
     * Returns the short name where one exists. BG1 gives "bg1", never "light1", because
     * colorRefStrMap is checked first and already covers every reference in the second map.
     */
    public static String getColorReferenceStr(ColorProtos.Color.ColorReference schemeClr) {
        String ref = colorRefStrMap.get(schemeClr);
        if(ref == null) {
            // Reached only for references colorRefStrMap lacks; null is returned when neither map
            // has one.
            ref = docxColorRefStrMap.get(schemeClr);
        }
        return ref;
    }

    /**
     * Values are six hex digits in RRGGBB order with no leading '#'. For example, "red" is
     * "FF0000": FF red, 00 green, 00 blue.
     */
    public static void initPresetColorMap(){
        Map<String, String> _prstColorMap = new HashMap<String, String>();

        // Several colors appear under more than one spelling, such as gray and grey, dark and dk,
        // light and lt, and medium and med. Each spelling of one color must carry the same hex
        // value.
        _prstColorMap.put("aliceBlue","F0F8FF");
        _prstColorMap.put("antiqueWhite","FAEBD7");
        _prstColorMap.put("aqua","00FFFF");
        _prstColorMap.put("aquamarine","7FFFD4");
        _prstColorMap.put("azure","F0FFFF");
        _prstColorMap.put("beige","F5F5DC");
        _prstColorMap.put("bisque","FFE4C4");
        _prstColorMap.put("black","000000");
        _prstColorMap.put("blanchedAlmond","FFEBCD");
        _prstColorMap.put("blue","0000FF");
        _prstColorMap.put("blueViolet","8A2BE2");
        _prstColorMap.put("brown","A52A2A");
        _prstColorMap.put("burlyWood","DEB887");
        _prstColorMap.put("cadetBlue","5F9EA0");
        _prstColorMap.put("chartreuse","7FFF00");
        _prstColorMap.put("chocolate","D2691E");
        _prstColorMap.put("coral","FF7F50");
        _prstColorMap.put("cornflowerBlue","6495ED");
        _prstColorMap.put("cornsilk","FFF8DC");
        _prstColorMap.put("crimson","DC143C");
        _prstColorMap.put("cyan","00FFFF");
        _prstColorMap.put("darkBlue","00008B");
        _prstColorMap.put("darkCyan","008B8B");
        _prstColorMap.put("darkGoldenrod","B8860B");
        // The grey spelling mirrors the gray spelling on the line above, so both names give the
        // same result.
        _prstColorMap.put("darkGray","A9A9A9");
        _prstColorMap.put("darkGrey","A9A9A9");
        _prstColorMap.put("darkGreen","006400");
        _prstColorMap.put("darkKhaki","BDB76B");
        _prstColorMap.put("darkMagenta","8B008B");
        _prstColorMap.put("darkOliveGreen","556B2F");
        _prstColorMap.put("darkOrange","FF8C00");
        _prstColorMap.put("darkOrchid","9932CC");
        _prstColorMap.put("darkRed","8B0000");
        _prstColorMap.put("darkSalmon","E9967A");
        _prstColorMap.put("darkSeaGreen","8FBC8F");
        _prstColorMap.put("darkSlateBlue","483D8B");
        _prstColorMap.put("darkSlateGray","2F4F4F");
        _prstColorMap.put("darkSlateGrey","2F4F4F");
        _prstColorMap.put("darkTurquoise","00CED1");
        _prstColorMap.put("darkViolet","9400D3");
        // The dk prefixes repeat the dark entries above with identical values; a change to one
        // should be made to both.
        _prstColorMap.put("dkBlue","00008B");
        _prstColorMap.put("dkCyan","008B8B");
        _prstColorMap.put("dkGoldenrod","B8860B");
        _prstColorMap.put("dkGray","A9A9A9");
        _prstColorMap.put("dkGrey","A9A9A9");
        _prstColorMap.put("dkGreen","006400");
        _prstColorMap.put("dkKhaki","BDB76B");
        _prstColorMap.put("dkMagenta","8B008B");
        _prstColorMap.put("dkOliveGreen","556B2F");
        _prstColorMap.put("dkOrange","FF8C00");
        _prstColorMap.put("dkOrchid","9932CC");
        _prstColorMap.put("dkRed","8B0000");
        _prstColorMap.put("dkSalmon","E9967A");
        _prstColorMap.put("dkSeaGreen","8FBC8F");
        _prstColorMap.put("dkSlateBlue","483D8B");
        _prstColorMap.put("dkSlateGray","2F4F4F");
        _prstColorMap.put("dkSlateGrey","2F4F4F");
        _prstColorMap.put("dkTurquoise","00CED1");
        _prstColorMap.put("dkViolet","9400D3");
        _prstColorMap.put("deepPink","FF1493");
        _prstColorMap.put("deepSkyBlue","00BFFF");
        _prstColorMap.put("dimGray","696969");
        _prstColorMap.put("dimGrey","696969");
        _prstColorMap.put("dodgerBlue","1E90FF");
        _prstColorMap.put("firebrick","B22222");
        _prstColorMap.put("floralWhite","FFFAF0");
        _prstColorMap.put("forestGreen","228B22");
        _prstColorMap.put("fuchsia","FF00FF");
        _prstColorMap.put("gainsboro","DCDCDC");
        _prstColorMap.put("ghostWhite","F8F8FF");
        _prstColorMap.put("gold","FFD700");
        _prstColorMap.put("goldenrod","DAA520");
        _prstColorMap.put("gray","808080");
        _prstColorMap.put("grey","808080");
        _prstColorMap.put("green","008000");
        _prstColorMap.put("greenYellow","ADFF2F");
        _prstColorMap.put("honeydew","F0FFF0");
        _prstColorMap.put("hotPink","FF69B4");
        _prstColorMap.put("indianRed","CD5C5C");
        _prstColorMap.put("indigo","4B0082");
        _prstColorMap.put("ivory","FFFFF0");
        _prstColorMap.put("khaki","F0E68C");
        _prstColorMap.put("lavender","E6E6FA");
        _prstColorMap.put("lavenderBlush","FFF0F5");
        _prstColorMap.put("lawnGreen","7CFC00");
        _prstColorMap.put("lemonChiffon","FFFACD");
        _prstColorMap.put("lightBlue","ADD8E6");
        _prstColorMap.put("lightCoral","F08080");
        _prstColorMap.put("lightCyan","E0FFFF");
        _prstColorMap.put("lightGoldenrodYellow","FAFAD2");
        _prstColorMap.put("lightGray","D3D3D3");
        _prstColorMap.put("lightGrey","D3D3D3");
        _prstColorMap.put("lightGreen","90EE90");
        _prstColorMap.put("lightPink","FFB6C1");
        _prstColorMap.put("lightSalmon","FFA07A");
        _prstColorMap.put("lightSeaGreen","20B2AA");
        _prstColorMap.put("lightSkyBlue","87CEFA");
        _prstColorMap.put("lightSlateGray","778899");
        _prstColorMap.put("lightSlateGrey","778899");
        _prstColorMap.put("lightSteelBlue","B0C4DE");
        _prstColorMap.put("lightYellow","FFFFE0");
        _prstColorMap.put("ltBlue","ADD8E6");
        _prstColorMap.put("ltCoral","F08080");
        _prstColorMap.put("ltCyan","E0FFFF");
        _prstColorMap.put("ltGoldenrodYellow","FAFAD2");
        _prstColorMap.put("ltGray","D3D3D3");
        _prstColorMap.put("ltGrey","D3D3D3");
        _prstColorMap.put("ltGreen","90EE90");
        _prstColorMap.put("ltPink","FFB6C1");
        _prstColorMap.put("ltSalmon","FFA07A");
        _prstColorMap.put("ltSeaGreen","20B2AA");
        _prstColorMap.put("ltSkyBlue","87CEFA");
        _prstColorMap.put("ltSlateGray","778899");
        _prstColorMap.put("ltSlateGrey","778899");
        _prstColorMap.put("ltSteelBlue","B0C4DE");
        _prstColorMap.put("ltYellow","FFFFE0");
        _prstColorMap.put("lime","00FF00");
        _prstColorMap.put("limeGreen","32CD32");
        _prstColorMap.put("linen","FAF0E6");
        _prstColorMap.put("magenta","FF00FF");
        _prstColorMap.put("maroon","800000");
        _prstColorMap.put("medAquamarine","66CDAA");
        _prstColorMap.put("medBlue","0000CD");
        _prstColorMap.put("medOrchid","BA55D3");
        _prstColorMap.put("medPurple","9370DB");
        _prstColorMap.put("medSeaGreen","3CB371");
        _prstColorMap.put("medSlateBlue","7B68EE");
        _prstColorMap.put("medSpringGreen","00FA9A");
        _prstColorMap.put("medTurquoise","48D1CC");
        _prstColorMap.put("medVioletRed","C71585");
        _prstColorMap.put("mediumAquamarine","66CDAA");
        _prstColorMap.put("mediumBlue","0000CD");
        _prstColorMap.put("mediumOrchid","BA55D3");
        _prstColorMap.put("mediumPurple","9370DB");
        _prstColorMap.put("mediumSeaGreen","3CB371");
        _prstColorMap.put("mediumSlateBlue","7B68EE");
        _prstColorMap.put("mediumSpringGreen","00FA9A");
        _prstColorMap.put("mediumTurquoise","48D1CC");
        _prstColorMap.put("mediumVioletRed","C71585");
        _prstColorMap.put("midnightBlue","191970");
        _prstColorMap.put("mintCream","F5FFFA");
        _prstColorMap.put("mistyRose","FFE4E1");
        _prstColorMap.put("moccasin","FFE4B5");
        _prstColorMap.put("navajoWhite","FFDEAD");
        _prstColorMap.put("navy","000080");
        _prstColorMap.put("oldLace","FDF5E6");
        _prstColorMap.put("olive","808000");
        _prstColorMap.put("oliveDrab","6B8E23");
        _prstColorMap.put("orange","FFA500");
        _prstColorMap.put("orangeRed","FF4500");
        _prstColorMap.put("orchid","DA70D6");
        _prstColorMap.put("paleGoldenrod","EEE8AA");
        _prstColorMap.put("paleGreen","98FB98");
        _prstColorMap.put("paleTurquoise","AFEEEE");
        _prstColorMap.put("paleVioletRed","DB7093");
        _prstColorMap.put("papayaWhip","FFEFD5");
        _prstColorMap.put("peachPuff","FFDAB9");
        _prstColorMap.put("peru","CD853F");
        _prstColorMap.put("pink","FFC0CB");
        _prstColorMap.put("plum","DDA0DD");
        _prstColorMap.put("powderBlue","B0E0E6");
        _prstColorMap.put("purple","800080");
        _prstColorMap.put("red","FF0000");
        _prstColorMap.put("rosyBrown","BC8F8F");
        _prstColorMap.put("royalBlue","4169E1");
        _prstColorMap.put("saddleBrown","8B4513");
        _prstColorMap.put("salmon","FA8072");
        _prstColorMap.put("sandyBrown","F4A460");
        _prstColorMap.put("seaGreen","2E8B57");
        _prstColorMap.put("seaShell","FFF5EE");
        _prstColorMap.put("sienna","A0522D");
        _prstColorMap.put("silver","C0C0C0");
        _prstColorMap.put("skyBlue","87CEEB");
        _prstColorMap.put("slateBlue","6A5ACD");
        _prstColorMap.put("slateGray","708090");
        _prstColorMap.put("slateGrey","708090");
        _prstColorMap.put("snow","FFFAFA");
        _prstColorMap.put("springGreen","00FF7F");
        _prstColorMap.put("steelBlue","4682B4");
        _prstColorMap.put("tan","D2B48C");
        _prstColorMap.put("teal","008080");
        _prstColorMap.put("thistle","D8BFD8");
        _prstColorMap.put("tomato","FF6347");
        // This is the only entry that is not six hex digits. A non-null result therefore does not
        // guarantee a parsable color, and callers that parse the value need to handle this case.
        _prstColorMap.put("transparent","");
        _prstColorMap.put("turquoise","40E0D0");
        _prstColorMap.put("violet","EE82EE");
        _prstColorMap.put("wheat","F5DEB3");
        _prstColorMap.put("white","FFFFFF");
        _prstColorMap.put("whiteSmoke","F5F5F5");
        _prstColorMap.put("yellow","FFFF00");
        _prstColorMap.put("yellowGreen","9ACD32");

        // Assigned last, so a call to getPresetColor made before this line returns null.
        prstColorMap = Collections.unmodifiableMap(_prstColorMap);
    }

    /**
     * Returns null for an unknown name and for any call made before initPresetColorMap, and
     * returns an empty string for "transparent".
     */
    public static String getPresetColor(String prstClr){
        String color = prstColorMap.get(prstClr);
        return color;
    }

    /**
     * Maps each numbering scheme to its case and numeral family only. A scheme not listed here
     * returns null from the map.
     */
    public static void initNumListTypeMap(){
        Map<String, NumberedBulletType> _numListTypeMap = new HashMap<String, NumberedBulletType>();
        // The ParenBoth, ParenR and Period variants of each family share one type, so all three
        // keys must stay on the same value.
        _numListTypeMap.put("alphaLcParenBoth", NumberedBulletType.LCALPHABET);
        _numListTypeMap.put("alphaUcParenBoth", NumberedBulletType.UCALPHABET);
        _numListTypeMap.put("alphaLcParenR", NumberedBulletType.LCALPHABET);
        _numListTypeMap.put("alphaUcParenR", NumberedBulletType.UCALPHABET);
        _numListTypeMap.put("alphaLcPeriod", NumberedBulletType.LCALPHABET);
        _numListTypeMap.put("alphaUcPeriod", NumberedBulletType.UCALPHABET);
        _numListTypeMap.put("romanLcParenBoth", NumberedBulletType.LCROMAN);
        _numListTypeMap.put("romanUcParenBoth", NumberedBulletType.UCROMAN);
        _numListTypeMap.put("romanLcParenR", NumberedBulletType.LCROMAN);
        _numListTypeMap.put("romanUcParenR", NumberedBulletType.UCROMAN);
        _numListTypeMap.put("romanLcPeriod", NumberedBulletType.LCROMAN);
        _numListTypeMap.put("romanUcPeriod", NumberedBulletType.UCROMAN);
        // Every arabic variant, including the Db forms, maps to NUMERIC.
        _numListTypeMap.put("arabicParenBoth", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicParenR", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicPeriod", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicPlain", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicDbPeriod", NumberedBulletType.NUMERIC);
        _numListTypeMap.put("arabicDbPlain", NumberedBulletType.NUMERIC);
        numListTypeMap = Collections.unmodifiableMap(_numListTypeMap);
    }
}
