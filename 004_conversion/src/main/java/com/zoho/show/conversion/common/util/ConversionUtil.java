/*
 * Static helpers for presentation conversion. They cover the following: giving layout placeholder
 * shapes the ids and master relation ids stored in ConversionBuildUtil.slidePhMap, angle and
 * coordinate conversions, text cleanup, finding earlier paragraph run styles, building custom file
 * protos, zipping document data with its pictures, building temp paths, and rescaling shape bounds
 * to a new slide size. resetShapeIdsAndRelIdsForLayout reads slidePhMap, so that map has to be
 * filled before the call, or placeholders fall back to random ids. The preset effect maps and the
 * URL pattern are public static fields shared by every caller.
 */
package com.zoho.show.conversion.common.util;

import Show.Fields;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.common.CustomFileProtos;
import com.zoho.common.DimensionProtos;
import com.zoho.common.PositionProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PresetPropsProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.storage.StorageConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class ConversionUtil {

    public static Logger logger = Logger.getLogger(ConversionUtil.class.getName());

    public static final int IMPORT_PPT_UPLOADED =  0;
    public static final int IMPORT_PPT_READ_EXCEPTION =  4;
    public static final int IMPORT_PASSWORD_PROTECTED =  -2;
    public static final int IMPORT_INVALID_PASSWORD =  5;
    public static final int DOCDATA_FILE_UPLOADED = 6;
    public static final int DOCDATA_FILE_UPLOADING = 7;


    /**
     * Name of the first zip entry written by getZSlides, which holds the serialized document data.
     */
    private final static String DOCDATA_NAME = "docdata.dat";

    /**
     * The values are builders, so a caller that changes a builder taken from this map also changes
     * what later lookups return.
     */
    public static Map<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Shadow.Builder> presetShadowsMap = new HashMap<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Shadow.Builder>();

    public static Map<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Reflection.Builder> presetReflectionsMap = new HashMap<PresetPropsProtos.PresetProps, EffectsProtos.Effects.Reflection.Builder>();

    /**
     * Matches a run of one or more consecutive "%20" sequences, so a whole run is replaced at
     * once.
     */
    public static Pattern urlEncodePattern = Pattern.compile("(%20)+");


    /**
     * Assigns the layout placeholder shapes the shape ids and master relation ids
     * found in ConversionBuildUtil.slidePhMap for the given layout type.
     */
    public static void resetShapeIdsAndRelIdsForLayout(SlideProtos.Slide.Builder layout, Fields.SlideField.LayoutType layoutType) {
        String layTypeStr = PPTXConstants.getLayoutTypeStr(layoutType);
        // Counts content and body placeholders in slide order, so the first gets suffix _1 and the
        // second _2.
        int contentIndex = 0;
        int size = layout.getShapesCount();
        // Shapes are replaced by index, and replacing one does not change the count, so the loop
        // bound stays valid.
        for( int j = 0 ; j < size ; j++ ) {
            ShapeObjectProtos.ShapeObject shObj = layout.getShapes(j);
            ShapeNodeTypeProtos.ShapeNodeType type = shObj.getType();
            // Only objects of node type SHAPE are examined; objects of any other type are left
            // unchanged.
            if(type == ShapeNodeTypeProtos.ShapeNodeType.SHAPE) {
                ShapeProtos.Shape sh = shObj.getShape();
                PlaceHolderProtos.PlaceHolder ph = ProtoUtil.getPlaceHolder(sh);
                // Shapes without a placeholder keep their existing ids.
                if(ph != null) {
                    Fields.ShapeField.PlaceHolderType phType = ph.getType();
                    // Protos are immutable, so the shape is copied into builders, changed, and
                    // written back into the layout at the end of this block.
                    ShapeProtos.Shape.Builder shapeBuilder = sh.toBuilder();
                    NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvOProps = shapeBuilder.getNvOProps().toBuilder();
                    // The master relation id is set only when non-visual props exist; without them
                    // only the drawing id is replaced.
                    if(nvOProps.hasNvProps()) {
                        String relId = getMasterRelId(phType);
                        NonVisualPropsProtos.NonVisualProps.Builder nvProps = ProtoUtil.updateRelId(nvOProps.getNvProps().toBuilder(), relId);
                        nvOProps.setNvProps(nvProps);
                    }
                    // Key into slidePhMap: layout type followed by the placeholder index
                    String layoutIdx = layTypeStr + "_1";
                    // Any placeholder type not matched by a branch below keeps the default suffix
                    // _1.
                    if(phType == Fields.ShapeField.PlaceHolderType.DATETIME) {
                        layoutIdx = layTypeStr + "_10";
                    }
                    else if(phType == Fields.ShapeField.PlaceHolderType.FOOTER) {
                        layoutIdx = layTypeStr + "_11";
                    }
                    else if(phType == Fields.ShapeField.PlaceHolderType.SLIDENUM) {
                        layoutIdx = layTypeStr + "_12";
                    }
                    else if(phType == Fields.ShapeField.PlaceHolderType.TITLE) {
                        layoutIdx = layTypeStr + "_0";
                    }
                    else if(layoutType == Fields.SlideField.LayoutType.OBJ_ONLY && (phType == Fields.ShapeField.PlaceHolderType.CONTENT || phType == Fields.ShapeField.PlaceHolderType.TXTBODY)) {
                        layoutIdx = layTypeStr + "_0";
                    }
                    else if(phType == Fields.ShapeField.PlaceHolderType.CONTENT || phType == Fields.ShapeField.PlaceHolderType.TXTBODY) {
                        contentIndex++;
                        layoutIdx = layTypeStr + "_" + contentIndex;
                    }
                    // Reads the shared map filled elsewhere by ConversionBuildUtil; the key built
                    // above must match the form used when it was filled.
                    String id = ConversionBuildUtil.slidePhMap.get(layoutIdx);
                    if(id == null) {
                        logger.log(Level.INFO, "The layout id is not present for layoutIdx {0} with phtype {1} ", new String[]{layoutIdx, phType.toString()});
                        // When the key is missing the shape still gets an id, a fresh random UUID
                        // that matches no map entry.
                        id = UUID.randomUUID().toString();
                    }
                    NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDProps = nvOProps.getNvDProps().toBuilder();
                    nvDProps.setId(id);
                    nvOProps.setNvDProps(nvDProps);
                    shapeBuilder.setNvOProps(nvOProps);
                    ShapeObjectProtos.ShapeObject.Builder shObjBuilder = shObj.toBuilder().setShape(shapeBuilder);
                    // Writes the rebuilt shape object back at the same index, replacing the
                    // original.
                    layout.setShapes(j, shObjBuilder);
                }
            }
        }
    }

    /**
     * Maps a placeholder type to a slideMaster key: title to _0, date/time to _2, footer to _3,
     * slide number to _4, and every other type to _1. It returns null when the map has no entry
     * for that key, and that null is passed on as is to ProtoUtil.updateRelId.
     */
    private static String getMasterRelId(Fields.ShapeField.PlaceHolderType phType) {
        String masterStr = "slideMaster";
        String relId = null;
        if(phType == Fields.ShapeField.PlaceHolderType.DATETIME) {
            relId = ConversionBuildUtil.slidePhMap.get(masterStr + "_2");
        }
        else if(phType == Fields.ShapeField.PlaceHolderType.FOOTER) {
            relId = ConversionBuildUtil.slidePhMap.get(masterStr + "_3");
        }
        else if(phType == Fields.ShapeField.PlaceHolderType.SLIDENUM) {
            relId = ConversionBuildUtil.slidePhMap.get(masterStr + "_4");
        }
        else if(phType == Fields.ShapeField.PlaceHolderType.TITLE) {
            relId = ConversionBuildUtil.slidePhMap.get(masterStr + "_0");
        }
        else {
            relId = ConversionBuildUtil.slidePhMap.get(masterStr + "_1");
        }
        return relId;
    }


    /**
     * getPolarAngle gets the polar value from cartesian values. (Angle in degrees)
     */
    public static double getPolarAngle(double x, double y){
        double r = Math.hypot(x, y);
        // atan2 gives an angle in the range -180 to 180 degrees, measured from the positive x
        // axis.
        double angle = Math.toDegrees(Math.atan2( y, x ));

        // Negative angles are shifted into 0 to 360; for example (0, -1) gives -90, which becomes
        // 270, and (1, 0) gives 0.
        if(angle < 0) {
            angle = 360 + angle;
        }

        return angle;
    }


    /**
     * getCartesianValues gets catersian values for a polar angle( angle in degrees).
     */
    public static float[] getCartesianValues(float r, float angle){
        // The angle is taken in degrees. For example, r = 2 at 90 degrees gives roughly (0, 2),
        // with a tiny x from float rounding of the cosine.
        double ang = Math.toRadians(angle);

        float x = (float) (r * Math.cos(ang));
        float y = (float) (r * Math.sin(ang));

        float[] cartesian = {x, y};

        return cartesian;
    }


    public static float toDegrees(float angle) {
        // Uses a float approximation of pi, so toDegrees(3.1415927f) returns 180 and the two
        // helpers invert each other up to float rounding.
        return (angle * 180f) / 3.1415927f;
    }


    public static float toRadians(float angle) {
        return (angle * 3.1415927f) / 180f;
    }


    /**
     * getSmileyModifier maps the adj value from the range pptx_min to pptx_max
     * onto the smiley modifier range.
     */
    public static float getSmileyModifier(float pptx_min, float pptx_max, float pptx_ad_value) {

        float zoho_min = -4653f / 100000;
        float zoho_max = 4653f / 100000;

        // Linear map of the input range onto ±0.04653. For example, with min 0 and max 100, a
        // value of 50 gives 0 and a value of 100 gives 0.04653. If min equals max, float division
        // gives infinity or NaN, not an exception.
        pptx_ad_value = (zoho_min + ((pptx_ad_value - pptx_min) * (zoho_max - zoho_min)) / (pptx_max - pptx_min));

        return pptx_ad_value;
    }


    /**
     * getVerticalSymmetryAngle gets the vertical symmetry angle of the given angle.
     */
    public static float getVerticalSymmetryAngle(float angle){

        float toRet = angle;

        // Angles above 180 are mirrored about 270, giving 540 - angle; for example 200 becomes
        // 340.
        if(angle > 180){
            toRet = angle + (2 * (270 - angle));
        }
        else {
            // Angles up to 180 are mirrored about 90, giving 180 - angle; for example 30 becomes
            // 150 and 180 becomes 0.
            toRet = angle - (2 * (angle - 90));
        }

        return toRet;
    }


    public static String getEncodedUrl( String url ) {
        // A null url makes Pattern.matcher throw NullPointerException.
        Matcher matcher = urlEncodePattern.matcher( url );
        // Each run of "%20" becomes a single space, so "a%20%20b" gives "a b"; a url with no match
        // is returned unchanged.
        while( matcher.find() ) {
            url = matcher.replaceAll( " " );
        }
        return url;
    }


     /**
      * Rebuilds the text one code point at a time. Valid surrogate pairs are kept, and any low
      * surrogate that does not follow a high surrogate is dropped. For example, "a", a valid pair,
      * then a lone low surrogate gives "a" plus the pair. An empty string gives "".
      */
     public static String checkSurrogateCharacters( String txt ) {
        int txtLength = txt.length();
        char[] oldChars = new char[ txtLength ];
        txt.getChars(0, txtLength, oldChars, 0 );
        StringBuilder buff = new StringBuilder();
         int codeS = Character.codePointCount(oldChars, 0, txtLength);
         for ( int j = 0 ; j < txtLength ; j++ ) {
             int codePoint = Character.codePointAt( oldChars, j );
            // Low surrogates are skipped here because a valid one was already appended as part of
            // its pair, when the loop reached the high surrogate before it.
            if( !Character.isLowSurrogate(oldChars[j]) ) {
                char[] chArr = Character.toChars( codePoint );
                // A lone high surrogate is returned by codePointAt as itself and is appended as a
                // single char.
                if( chArr.length == 1 ){
                    buff.append( chArr );
                }
                else {
                    char[] carr = { Character.highSurrogate( codePoint ), Character.lowSurrogate( codePoint ) };
                    String surrogatePair = String.valueOf( carr );
                    buff.append( surrogatePair );
                }
            }
        }
        return buff.toString();
    }


    public static String filterNonPrintableCharacters ( String txt ) {
        int length = txt.length();
        int newLen = 0;
        // One extra slot holds a '\0' sentinel, so the scan below stops at the end of the text
        // without a bounds check.
        char[] oldChars = new char[length+1];
        txt.getChars(0, length, oldChars, 0 );
        oldChars[length] = '\0';
        // Skips the leading run of characters at or above space; they are already in their final
        // positions.
        while ( oldChars[newLen] >= ' ' ) {
            newLen++;
        }
        // Compacts the rest in place, dropping every character below space. For example, "a\tb\n"
        // becomes "ab", while DEL and all characters above space are kept.
        for  ( int j = newLen ; j < length ; j++ )  {
            char ch = oldChars[j];
            if  ( ch >= ' ') {
                oldChars[newLen] = ch;
                newLen++;
            }
        }
        txt = null;
        txt = new String(oldChars, 0, newLen);
        oldChars = null;
        return txt;
    }


    /**
     * Searches backward from the paragraph before index paraCount for the nearest one at the same
     * level as emptyPara whose last portion has props, and returns a copy of those props.
     * Paragraphs at that level with no portions, or whose last portion has no props, are skipped.
     * It returns null when paraCount is 0 or no paragraph qualifies. paraCount must not exceed the
     * paragraph count.
     */
    public static PortionPropsProtos.PortionProps.Builder getPreviousPortionPropsWithSameLevel ( TextBodyProtos.TextBody.Builder txBody, int paraCount, ParagraphProtos.Paragraph.Builder emptyPara) {
        // The level is read from a built copy, so emptyPara itself is not changed.
        int emptyLevel  = getParagraphLevel(emptyPara.clone().build());
        ParagraphProtos.Paragraph para;
        // Example: levels [1, 2, 1] with paraCount 3 and an empty paragraph at level 1 check index
        // 2 first, and index 0 only if index 2 yields no props.
        while (paraCount > 0) {
            paraCount-- ;  // This skip current paraCount (empty)
            para = txBody.getParas(paraCount);
            int level = getParagraphLevel(para);
            if(level == emptyLevel) {
                int rSize = para.getPortionsCount();
                if(rSize > 0) {
                    PortionProtos.Portion run = para.getPortions(rSize - 1); // Get last run
                    if(run.hasProps()) {
                        return run.getProps().toBuilder().clone();
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null paragraph, or one without a style or style level, counts as level 1, so such
     * paragraphs match each other.
     */
    private static int getParagraphLevel(ParagraphProtos.Paragraph para) {
        if(para != null && para.hasStyle()) {
            ParaStyleProtos.ParaStyle style = para.getStyle();
            if(style.hasLevel()) {
                return style.getLevel();
            }
        }
        return 1;
    }

    /**
     * Returns the builder rather than a built message, so the caller can still add fields before
     * building.
     */
    public static CustomFileProtos.CustomFile.Builder getCustomFileBuilder(String id, String key, CustomFileProtos.CustomFile.FileType type) {
        CustomFileProtos.CustomFile.Builder custFile = CustomFileProtos.CustomFile.newBuilder();
        custFile.setType(type);
        RelationshipProtos.Relationship.Builder rels = RelationshipProtos.Relationship.newBuilder();
        rels.setId(id);
        rels.setKey(key);
        custFile.setFile(rels);
        return custFile;
    }

    public static byte[] getZSlides(UserInfo userInfo,Long docId,DocumentDataProtos.DocumentData docData)throws Exception{
        ZipOutputStream out = null;
        DocumentProtos.Document document = docData.getDoc();
        ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
        // The storage backend is chosen by the global StorageConstants.storageType.
        ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            out = new ZipOutputStream(baos);
            String partName = DOCDATA_NAME;
            out.putNextEntry(new ZipEntry(partName));
            // The serialized document data goes straight into the first entry, before any picture
            // entries.
            docData.writeTo(out);

            // Pictures are numbered from 1. Because the number is in each entry name, entries stay
            // distinct even when two pictures share a key, since ZipOutputStream rejects duplicate
            // names.
            int j=0;
            List<RelationshipProtos.Relationship> pics  = document.getPicturesList();
            for(RelationshipProtos.Relationship rel:pics) {
                j++;
                // The relationship key must parse as a long; otherwise NumberFormatException is
                // logged below and rethrown.
                Long picKey = Long.parseLong(rel.getKey());
                Map<String,Object> info      = store.getImageInfo(userInfo, docId, picKey);
                String extn        = (String) info.get("IMAGE_EXTENSION");
                InputStream is = store.getImageStream(userInfo, docId, picKey);
                try {
                    // Example: key 123 as the second picture with extension png gives the entry
                    // name "123_image2.png".
                    partName = picKey + "_image"+j+"."+extn;
                    out.putNextEntry(new ZipEntry(partName));
                    byte[] barr = IOStreamUtils.getBytes(is);
                    out.write(barr, 0, barr.length);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
            out.flush();
        }catch(Exception ex) {
            logger.log(Level.SEVERE,"Exception while exporting for user {0}. Exception Trace {1}", new String[]{ userInfo.getOwnerId(), IOUtil.getExceptionAsString(ex) });
            // The failure is logged with the owner id and rethrown, so callers get no partial
            // archive.
            throw ex;
        }
        finally{
            try {
                if (out != null) {
                    // Closing the zip stream writes the archive's central directory, which is why
                    // the bytes are read only after this close.
                    out.close();
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, " Exception while closing zipOutput stream :: {0}",IOUtil.getExceptionAsString(ex));
            }
        }
        if (baos != null) {
            try {
                // ByteArrayOutputStream.close has no effect, so its bytes stay readable
                // afterwards.
                baos.close();
            } catch (Exception e) {
                logger.log(Level.SEVERE,"Exception while closing Stream, Exception: {0} ",new Object[] {IOUtil.getExceptionAsString(e) });
            }
        }
        return baos.toByteArray();
    }


    public static JSONObject createJSONIfNeeded(JSONObject parentObject,String key){
        // A newly created object is not added to the parent, so the caller must put it back under
        // the key. If the key holds a value that is not a JSON object, getJSONObject throws
        // JSONException.
        return parentObject.has(key) ? parentObject.getJSONObject(key) : new JSONObject();
    }

    /** Creates the temp folder for an import or export, if it does not exist yet. */
    public static String createImportTempFolder(Long fileId ,boolean isImport){
        String folderPath ;
        if( isImport ){
            // Builds the path as tmpdir/show/import/<fileId>, or tmpdir/show/export/<fileId>,
            // using "/" as the separator.
            folderPath =  System.getProperty("java.io.tmpdir") +  "/show/import/" + fileId;
        }
        else{
            folderPath =  System.getProperty("java.io.tmpdir") +  "/show/export/" + fileId;
        }
        File file = new File(folderPath);
        if(!file.exists()){
            file.mkdirs();
        }
        return folderPath;
    }


    /**
     * Builds the same base location as createImportTempFolder, using the platform separator, but
     * creates nothing on disk. For example, fileId 42 with isImport true and name "a.pptx" gives
     * tmpdir/show/import/42/a.pptx. A null name gives just the folder path.
     */
    public static String constructTempFileName ( Long fileId, boolean isImport, String name ){
        String path;
        if ( isImport) {
            path = "import";
        } else {
            path = "export";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( System.getProperty("java.io.tmpdir") );
        stringBuilder.append( File.separator );
        stringBuilder.append( "show" );
        stringBuilder.append( File.separator );
        stringBuilder.append( path );
        stringBuilder.append( File.separator );
        stringBuilder.append( fileId );
        if( name != null ) {
            stringBuilder.append( File.separator );
            stringBuilder.append( name );
        }
        return stringBuilder.toString();
    }


    public static void transform(ShapeProtos.Shape.Builder sp, float newSlideWidth,float newSlideHeight,float slideHeight,float slideWidth){
        logger.log(Level.INFO,"slideWidth : {0}, slideHeight : {1}, newSlideWidth : {2},  newSlideHeight : {3}", new String[]{String.valueOf(slideWidth), String.valueOf(slideHeight),String.valueOf(newSlideWidth),String.valueOf(newSlideHeight)});
            TransformProtos.Transform transform = sp.getProps().getTransform();
            PropertiesProtos.Properties props = sp.getProps();
            PropertiesProtos.Properties.Builder propsbuilder = props.toBuilder();
            // The parameter order differs between this method and setNewBounds, so slideWidth and
            // slideHeight are reordered here; keep the two in step when changing either signature.
            TransformProtos.Transform.Builder transformbuilder = setNewBounds(transform,slideWidth,slideHeight,newSlideWidth,newSlideHeight);
            propsbuilder.setTransform(transformbuilder);
            // The rescaled transform replaces the shape's props inside the caller's builder.
            sp.setProps(propsbuilder);
    }




    private static TransformProtos.Transform.Builder setNewBounds(TransformProtos.Transform transform, float slideWidth, float slideHeight, float newSlideWidth, float newSlideHeight){
        DimensionProtos.Dimension dim = transform.getDim();
        PositionProtos.Position pos = transform.getPos();
        float width  = dim.getWidth();
        float height  = dim.getHeight();
        float left  = pos.getLeft();
        float top  = pos.getTop();
        float rotate  = transform.getRotate();
        // Width and left scale by the width ratio, and height and top by the height ratio. A zero
        // slideWidth or slideHeight gives infinity or NaN.
        float newWidth = (width*newSlideWidth)/slideWidth;
        float newHeight = (height*newSlideHeight)/slideHeight;
        float newLeft = (left*newSlideWidth)/slideWidth;
        float newTop = (top*newSlideHeight)/slideHeight;


        // Shapes rotated by about 90 or 270 degrees have width and height swapped on the slide
        if(((rotate >= 45 && rotate < 135) || (rotate >= 225 && rotate < 315))) {
            float actualWidth = newWidth;
            float actualHeight = newHeight;
            // For a quarter-turned shape, its width lies along the slide's vertical axis, so it is
            // scaled by the height ratio, and its height by the width ratio.
            newWidth = (width*newSlideHeight)/slideHeight;
            newHeight = (height*newSlideWidth)/slideWidth;
            float valH = (newHeight-actualHeight)/2;
            float valW = (newWidth-actualWidth)/2;
            // Left and top move by half the size change, so the center stays where plain scaling
            // put it. For example, a 100x100 slide scaled to 200x100, with a 10x20 shape at (0, 0)
            // rotated 90, gives 10x40 at (5, -10), keeping the center at (10, 10).
            newLeft = ((left*newSlideWidth)/slideWidth)-valW;
            newTop = ((top*newSlideHeight)/slideHeight)-valH;
        }

        DimensionProtos.Dimension.Builder dimbuilder = dim.toBuilder();
        PositionProtos.Position.Builder posbuilder = pos.toBuilder();
        TransformProtos.Transform.Builder transformbuilder = transform.toBuilder();

        dimbuilder.setWidth(newWidth);
        dimbuilder.setHeight(newHeight);
        posbuilder.setLeft(newLeft);
        posbuilder.setTop(newTop);
        transformbuilder.setDim(dimbuilder);
        transformbuilder.setPos(posbuilder);
        return transformbuilder;

    }
}
