/*
 * Turns a slide described by marked-up text, JSON paragraph arrays or a stored image resource into
 * slide and shape object builders. importSlide creates slide data with a random id linked to the
 * given layout. addShapes then splits the text into title and content placeholder shapes, which
 * TextShapeImporter builds using a key made of the layout name and a placeholder index. getPicture
 * copies an image resource into the document's image store and reads its size. It then builds a
 * picture scaled and centred on a 960 by 540 slide, and appends a relationship to the caller's
 * list.
 */
package com.zoho.show.conversion.json;

import Show.Fields;

import com.adventnet.zoho.show.server.db.info.ImagesInfo;
import com.zoho.common.DimensionProtos;
import com.zoho.common.PositionProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphics.common.vo.ShowResourceInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideDataProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.server.db.api.ImageAPI;
import com.zoho.show.server.db.api.ImageNTAPI;
import com.zoho.show.server.db.api.ShowCommonAPI;
import com.zoho.show.server.fs.FSFactory;
import com.zoho.show.server.fs.FileSystemAPI;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextSlideImporter {

    public SlideProtos.Slide.Builder importSlide(String text, Fields.SlideField.LayoutType layoutType, String layoutUID) {
        SlideProtos.Slide.Builder slide = SlideProtos.Slide.newBuilder();
        SlideDataProtos.SlideData.Builder data = getSlideData(layoutType, layoutUID);
        slide.setData(data);
        addShapes(slide, layoutType, text);
        return slide;
    }

    private SlideDataProtos.SlideData.Builder getSlideData(Fields.SlideField.LayoutType layoutType, String layoutUID) {
        SlideDataProtos.SlideData.Builder slideData = SlideDataProtos.SlideData.newBuilder();
        String uniqueID = UUID.randomUUID().toString();
        slideData.setId(uniqueID);
        slideData.setType(SlideTypeProtos.SlideType.SLIDE);
        // The slide is tied to its layout only through this relation id, set to the given layout
        // UID.
        slideData.setRelId(layoutUID);
        return slideData;
    }

    private void addShapes(SlideProtos.Slide.Builder slide, Fields.SlideField.LayoutType layoutType, String text) {
        // A leading "none" means no title, a trailing "none" means no content
        boolean noTitle = false, noContent = false;
        // Only a "none" at the very start of the whole text counts. It is replaced by a space
        // rather than removed, so "noneBody" leaves " Body".
        Pattern p = Pattern.compile("^none");
        Matcher mt = p.matcher(text);
        if (mt.find()) {
            text = mt.replaceAll(" ");
            noTitle = true;
        }

        p = Pattern.compile("none$");
        Matcher mc = p.matcher(text);
        if (mc.find()) {
            text = mc.replaceAll(" ");
            noContent = true;
        }

        // With neither marker, the text before the first "~bullet~" holds the title and the text
        // after it holds the content. The title part is cut again at "~", and only its first piece
        // is the title. For "Agenda~bullet~Intro" the title is "Agenda" and the content is
        // "Intro".
        if (!noTitle && !noContent) {
            String[] shapeTextArr = text.split("~bullet~");
            String titleText = shapeTextArr[0];
            String[] titleTextArr = titleText.split("~");
            ShapeObjectProtos.ShapeObject.Builder titleObj = getTitle(layoutType, titleTextArr[0]);
            slide.addShapes(titleObj);

            if (shapeTextArr.length > 1) {
                String contentText = shapeTextArr[1];
                ShapeObjectProtos.ShapeObject.Builder contentObj = getContent(layoutType, contentText);
                slide.addShapes(contentObj);
            } else {
                // Without any "~bullet~", the piece after the first "~" becomes the content, so
                // "Agenda~Intro" gives title "Agenda" and content "Intro". With no "~" at all,
                // only a title shape is added.
                if (titleTextArr.length > 1) {

                    String contentText = titleTextArr[1];
                    // A middle "none" is rebuilt together with the piece after it, so
                    // "Agenda~none~Intro" passes "~none~Intro" as the content text.
                    if (contentText.equals("none") && titleTextArr.length > 2) {
                        contentText = "~" + titleTextArr[1] + "~" + titleTextArr[2];
                    }
                    ShapeObjectProtos.ShapeObject.Builder contentObj = getContent(layoutType, contentText);
                    slide.addShapes(contentObj);
                }

            }
        } else if (noTitle) {
            ShapeObjectProtos.ShapeObject.Builder contentObj = getContent(layoutType, text);
            slide.addShapes(contentObj);
        } else if (noContent) {
            ShapeObjectProtos.ShapeObject.Builder titleObj = getTitle(layoutType, text);
            slide.addShapes(titleObj);
        }
    }

    public ShapeObjectProtos.ShapeObject.Builder getTitle(Fields.SlideField.LayoutType layoutType, String text) {
        // Titles default to placeholder index 0.
        return getTitle(layoutType, text, 0);
    }

    public ShapeObjectProtos.ShapeObject.Builder getTitle(Fields.SlideField.LayoutType layoutType, String text, Integer phIndex) {
        ShapeObjectProtos.ShapeObject.Builder shapeObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shapeObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

        String layout = PPTXConstants.getLayoutTypeStr(layoutType);
        // For example, index 0 gives "<layout>_0", the key TextShapeImporter uses to pick the
        // placeholder type and relation.
        String layoutIdx = layout + "_" + phIndex;

        TextShapeImporter shImporter = new TextShapeImporter();
        shapeObj.setShape(shImporter.getShapeWithText(text, layoutIdx));
        return shapeObj;
    }

    public ShapeObjectProtos.ShapeObject.Builder getContent(Fields.SlideField.LayoutType layoutType, String text) {
        ShapeObjectProtos.ShapeObject.Builder shapeObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shapeObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

        String layout = PPTXConstants.getLayoutTypeStr(layoutType);
        // Text content always uses placeholder index 1, while the JSON overload takes the index
        // from the caller.
        String layoutIdx = layout + "_" + 1;

        TextShapeImporter shImporter = new TextShapeImporter();
        shapeObj.setShape(shImporter.getShapeWithText(text, layoutIdx));
        return shapeObj;
    }

    public ShapeObjectProtos.ShapeObject.Builder getContent(Fields.SlideField.LayoutType layoutType, JSONArray parasArr, Integer phIndex) {
        ShapeObjectProtos.ShapeObject.Builder shapeObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shapeObj.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

        String layout = PPTXConstants.getLayoutTypeStr(layoutType);
        String layoutIdx = layout + "_" + phIndex;

        TextShapeImporter shImporter = new TextShapeImporter();
        // Each array element becomes one paragraph, and elements that throw while parsing are
        // skipped inside TextShapeImporter.
        shapeObj.setShape(shImporter.getShapeWithParas(parasArr, layoutIdx));

        return shapeObj;
    }

    public ShapeObjectProtos.ShapeObject.Builder getPicture(UserInfo ownerInfo, Long docId, JSONObject jsonPicObj , List<RelationshipProtos.Relationship.Builder> picRels, Fields.SlideField.LayoutType layoutType, Integer phIndex) throws Exception {
        // org.json's get throws if "resourceId" is absent, so the JSON must carry it.
        String rId = jsonPicObj.get("resourceId").toString();

        String imageName = null;

        FileSystemAPI fsApi = FSFactory.getInstance().getFileSystem(1);
        ShowResourceInfo resourceInfo = fsApi.getResourceInfo(rId);

        String imageExtn = resourceInfo.getExtension();

        // The copy is named "Image", then the current time in milliseconds, then the resource's
        // own extension.
        imageName = "Image" + System.currentTimeMillis() + "."+ imageExtn;
        InputStream inputStream = fsApi.getImageResourceContentAsStream(resourceInfo.getOwner(), rId);

        ShowCommonAPI api = ShowCommonAPI.getInstance();
        ImageAPI imageAPI = api.getImageAPI(ownerInfo.getResourceSpace());
        // The image is stored under the owner's resource space for this document. The returned
        // info must carry IMAGE_ID, which is then used to look up the stored image's dimensions.
        ImagesInfo imageInfo = imageAPI.addImage(ownerInfo, docId, imageName, imageExtn, inputStream);


        Long imageId = (Long) imageInfo.get("IMAGE_ID");
        ImageNTAPI imageNTAPI = api.getImageNTAPI(ownerInfo.getResourceSpace());
        Map imageDim = imageNTAPI.getImageDimension(ownerInfo, docId, imageId);
        // The dimensions are kept in imageInfo under "imageDim", where getPictureBuilder and
        // getImageDimention read them later.
        imageInfo.put("imageDim", imageDim);

        ShapeObjectProtos.ShapeObject.Builder shapeObj = ShapeObjectProtos.ShapeObject.newBuilder();
        shapeObj.setType(ShapeNodeTypeProtos.ShapeNodeType.PICTURE);

        shapeObj.setPicture(getPictureBuilder(imageInfo, picRels, layoutType, phIndex));

        return shapeObj;
    }

    private PictureProtos.Picture.Builder getPictureBuilder(ImagesInfo imageInfo, List<RelationshipProtos.Relationship.Builder> picRels,  Fields.SlideField.LayoutType layoutType, Integer phIndex) throws Exception {
        PictureProtos.Picture.Builder picture = PictureProtos.Picture.newBuilder();

        picture.setNvOProps(getDefaultNvPictureProps(layoutType, phIndex));
        // getPictureValue also appends a relationship to the caller's picRels list as a side
        // effect.
        picture.setValue(getPictureValue(imageInfo, picRels));
        // A picture whose size could not be read (empty or no "imageDim") keeps no properties
        if (imageInfo.get("imageDim") != null && !((Map) imageInfo.get("imageDim")).isEmpty()) {
            picture.setProps(getPropertyBuilder(imageInfo));
        }

        return picture;
    }

    private PropertiesProtos.Properties.Builder getPropertyBuilder(ImagesInfo imageInfo) throws Exception {
        PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();
        props.setGeom(getGeometryBuilder());
        props.setTransform(getTransform(imageInfo));
        return props;
    }

    private TransformProtos.Transform.Builder getTransform(ImagesInfo imageInfo) throws Exception {
        TransformProtos.Transform.Builder transform = TransformProtos.Transform.newBuilder();

        ImagesInfo newImageInfo = getImageDimention(imageInfo);
        // getImageDimention writes these four Float entries into the same imageInfo and returns
        // it, so newImageInfo and imageInfo are one object.
        float width = (Float)newImageInfo.get("newWidth");
        float height = (Float)newImageInfo.get("newHeight");

        DimensionProtos.Dimension.Builder dim = DimensionProtos.Dimension.newBuilder();
        dim.setWidth(width);
        dim.setHeight(height);

        PositionProtos.Position.Builder pos = PositionProtos.Position.newBuilder();

        float left = (Float)newImageInfo.get("left");
        float top = (Float)newImageInfo.get("top");
        pos.setLeft(left);
        pos.setTop(top);

        transform.setDim(dim);
        transform.setPos(pos);
        // Pictures are never flipped.
        transform.setFliph(false);
        transform.setFlipv(false);

        return transform;
    }

    private ShapeGeometryProtos.ShapeGeometry.Builder getGeometryBuilder() {
        ShapeGeometryProtos.ShapeGeometry.Builder geom = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        // A rectangle preset gives the picture a plain rectangular frame.
        geom.setType(Fields.GeometryField.ShapeGeometryType.PRESET);

        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
        preset.setType(Fields.GeometryField.PresetShapeGeometry.RECT);

        geom.setPreset(preset);

        return geom;

    }

    private PictureValueProtos.PictureValue.Builder getPictureValue(ImagesInfo imageInfo, List<RelationshipProtos.Relationship.Builder> picRels) {

        String imageName = (String)imageInfo.get("IMAGE_NAME");
        String imageId = ((Long)imageInfo.get("IMAGE_ID")).toString();
        // The same random id goes on the picture value and on the relationship, which ties the
        // picture to its stored image. The relationship key holds the image id as text.
        String uniqueID = UUID.randomUUID().toString();

        PictureValueProtos.PictureValue.Builder picVal = PictureValueProtos.PictureValue.newBuilder();
        picVal.setType(PictureValueProtos.PictureValue.PictureType.USERDEFINED);
        picVal.setId(uniqueID);
        picVal.setPictureName(imageName);

        RelationshipProtos.Relationship.Builder rels = RelationshipProtos.Relationship.newBuilder();
        rels.setId(uniqueID);
        rels.setKey(imageId);

        // The relationship is added to the caller's list rather than returned, so one list can
        // collect the relationships of several pictures.
        picRels.add(rels);

        return picVal;
    }

    private NonVisualPicturePropsProtos.NonVisualPictureProps.Builder getDefaultNvPictureProps(Fields.SlideField.LayoutType layoutType, Integer phIndex) {
        NonVisualPicturePropsProtos.NonVisualPictureProps.Builder nVpProps = NonVisualPicturePropsProtos.NonVisualPictureProps.newBuilder();

        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdProps = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        String uniqueID = UUID.randomUUID().toString();
        nvdProps.setId(uniqueID);

        nVpProps.setNvDProps(nvdProps);
        nVpProps.setNvODProps(ConversionProtoUtil.getNVPictureDrawingProps());
        nVpProps.setNvProps(getNovisualProps(layoutType, phIndex));

        return nVpProps;
    }

    private NonVisualPropsProtos.NonVisualProps.Builder getNovisualProps(Fields.SlideField.LayoutType layoutType, Integer phIndex) {
        TextShapeImporter txShapeImp = new TextShapeImporter();
        String layout = PPTXConstants.getLayoutTypeStr(layoutType);
        String layoutIdx = layout + "_" + phIndex;
        // Pictures reuse the text importer's placeholder lookup, so they resolve placeholders by
        // the same "<layout>_<index>" key as text shapes.
        return txShapeImp.getNonVisualProps(layoutIdx);
    }

    // Scales the image to fit a 960x540 slide and centres it
    private ImagesInfo getImageDimention(ImagesInfo imageInfo) throws Exception {
        // sw and sh are the slide width and height. dimMap must hold Float "width" and "height"
        // entries.
        Float sw = 960f, sh = 540f;

        Map dimMap = (Map)imageInfo.get("imageDim");
        Float ih = (Float)dimMap.get("height");
        Float iw = (Float)dimMap.get("width");

        Float newIw = 0f, newIh = 0f, extra = 0f;


        // Each branch scales the image while keeping its aspect ratio, and an image that already
        // fits keeps its size. For 2000x1500 both sides are too big and the width is larger, so
        // the width becomes 960 and the height 960/2000*1500 = 720.
        if (iw > sw && ih > sh) {
            if(iw > ih) {
                newIw = sw;
                newIh = (newIw/iw)* ih;
            } else {
                newIh = sh;
                newIw = (newIh/ih)* iw;
            }
        }else if (iw > sw){
            newIw = sw;
            newIh = (newIw/iw)* ih;
        } else if(ih > sh) {
            newIh = sh;
            newIw = (newIh/ih)* iw;
        } else {
            newIh = ih;
            newIw = iw;
        }

        // Scaling by width can still leave the height too tall. extra is newIh/(newIh-sh), and
        // taking 1/extra off each side scales both by sh/newIh. Continuing 960x720: extra =
        // 720/180 = 4, the width becomes 960-240 = 720 and the height 720-180 = 540.
        if (newIh > sh) {
            extra = (newIh/(newIh-sh));
            newIw = newIw-(newIw/extra);
            newIh = newIh-(newIh/extra);
        }

        // The same step shrinks both sides so that a width still above sw becomes exactly sw.
        if (newIw > sw) {
            extra = (newIw/(newIw-sw));
            newIw = newIw-(newIw/extra);
            newIh = newIh-(newIh/extra);
        }

        // Centres the picture: for 720x540, left = 480-360 = 120 and top = 270-270 = 0.
        float picLeft = sw/2 - newIw/2;
        float picTop = sh/2 - newIh/2;

        imageInfo.put("newHeight", newIh);
        imageInfo.put("newWidth", newIw);
        imageInfo.put("left", picLeft);
        imageInfo.put("top", picTop);
        return imageInfo;
    }
}
