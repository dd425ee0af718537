/*
 * Builds text shape builders for slide placeholders from plain text, a list of strings or a JSON
 * array, and each item becomes one paragraph with one text portion. The three public getShapeWith
 * methods follow one pattern. Each shape gets non-visual props with a fresh random drawing id and
 * a placeholder chosen by layoutIdx, an editor-compatibility flag, and a text body. Every
 * paragraph goes through getParagraph, which turns "~bullet~" markers into a list level, or sets
 * an explicit no-bullet list style when there are none.
 */
package com.zoho.show.conversion.json;

import com.zoho.shapes.EditorCompatibleProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.conversion.common.util.ConversionBuildUtil;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class TextShapeImporter {

    public ShapeProtos.Shape.Builder getShapeWithParas(JSONArray parasArr, String layoutIdx){
        ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();

        shape.setNvOProps(getNonVisualShapeProps(layoutIdx));
        shape.setEdit(getEditorCompatible());
        shape.setTextBody(getTextBody(parasArr));

        return shape;
    }

    public ShapeProtos.Shape.Builder getShapeWithText(String text, String layoutIdx) {
        ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();

        shape.setNvOProps(getNonVisualShapeProps(layoutIdx));
        shape.setEdit(getEditorCompatible());
        shape.setTextBody(getTextBody(text));

        return shape;
    }

    public ShapeProtos.Shape.Builder getShapeWithTextList(List<String> textList, String layoutIdx) {
        ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();

        shape.setNvOProps(getNonVisualShapeProps(layoutIdx));
        shape.setEdit(getEditorCompatible());
        shape.setTextBody(getTextBody(textList));

        return shape;
    }

    private EditorCompatibleProtos.EditorCompatible.Builder getEditorCompatible() {
        EditorCompatibleProtos.EditorCompatible.Builder edCompat = EditorCompatibleProtos.EditorCompatible.newBuilder();
        // All three public shape builders call this, so every shape built here is flagged as an
        // HTML box.
        edCompat.setHtmlbox(true);
        return edCompat;
    }

    private NonVisualShapePropsProtos.NonVisualShapeProps.Builder getNonVisualShapeProps(String layoutIdx) {
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        nvSpProps.setNvDProps(getNonVisualDrawingProp());
        nvSpProps.setNvProps(getNonVisualProps(layoutIdx));
        return nvSpProps;
    }

    private NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder getNonVisualDrawingProp() {
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        // A new random UUID on each call, so every shape gets a distinct drawing id even when
        // built from the same text.
        String uniqueID = UUID.randomUUID().toString();
        nvDrawPr.setId(uniqueID);
        return nvDrawPr;
    }

    private NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder getNonVisualShapeDrawingProps() {
        NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvspDrawProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
        return nvspDrawProps;
    }

    public NonVisualPropsProtos.NonVisualProps.Builder getNonVisualProps(String layoutIdx) {
        NonVisualPropsProtos.NonVisualProps.Builder nvProps = NonVisualPropsProtos.NonVisualProps.newBuilder();

        PlaceHolderProtos.PlaceHolder.Builder ph = PlaceHolderProtos.PlaceHolder.newBuilder();
        // layoutIdx is the layout name, an underscore and the placeholder index, so a title at
        // index 0 gives "<layout>_0". The same key picks the placeholder type here and its
        // relation id below from the two ConversionBuildUtil maps.
        ph.setType(ConversionBuildUtil.phTypeMap.get(layoutIdx));

        String relId = ConversionBuildUtil.slidePhMap.get(layoutIdx);
        ph.setRelId(relId);

        nvProps.setPlaceHolder(ph);
        return nvProps;
    }

    public TextBodyProtos.TextBody.Builder getTextBody(List<String> parasArr) {
        TextBodyProtos.TextBody.Builder txBody = TextBodyProtos.TextBody.newBuilder();

        int parasLen = parasArr.size();
        for (int j = 0; j < parasLen; j++) {
            // Each item is parsed inside its own try, so an item that throws is printed and
            // skipped while the rest are still added. An empty list yields a text body with no
            // paragraphs.
            try {
                String paraText = parasArr.get(j);
                txBody.addParas(getParagraph(paraText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return txBody;

    }
    private TextBodyProtos.TextBody.Builder getTextBody(JSONArray parasArr) {
        TextBodyProtos.TextBody.Builder txBody = TextBodyProtos.TextBody.newBuilder();

        int parasLen = parasArr.length();
        for (int j = 0; j < parasLen; j++) {
            try {
                // Elements go through toString, so numbers or nested JSON values are added in
                // their text form.
                String paraText = parasArr.get(j).toString();
                txBody.addParas(getParagraph(paraText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return txBody;
    }

    public TextBodyProtos.TextBody.Builder getTextBody(String text) {
        TextBodyProtos.TextBody.Builder txBody = TextBodyProtos.TextBody.newBuilder();

        // Paragraphs are separated by a literal backslash followed by 'n'
        String[] txtArr = text.split("\\\\n");
        // String.split drops trailing empty strings, so a text ending in the separator adds no
        // empty last paragraph. An empty text still yields one empty paragraph.
        for (String paraText : txtArr) {
            txBody.addParas(getParagraph(paraText));
        }

        return txBody;
    }

    private ParagraphProtos.Paragraph.Builder getParagraph(String text) {
        ParagraphProtos.Paragraph.Builder para = ParagraphProtos.Paragraph.newBuilder();
        // The marker is matched literally, and each occurrence anywhere in the text counts, not
        // only leading ones.
        Pattern p = Pattern.compile("~bullet~");
        Matcher mt = p.matcher(text);

        // With no marker the text stays as it is, and the paragraph is explicitly given a list
        // style whose bullet is the "none" bullet data.
        if (!mt.find()) {
            text = mt.replaceAll("");

            ParaStyleProtos.ParaStyle.Builder paraStyle = ParaStyleProtos.ParaStyle.newBuilder();

            ParaStyleProtos.ParaStyle.ListStyle.Builder lstStyle = ParaStyleProtos.ParaStyle.ListStyle.newBuilder();
            lstStyle.setBullet(ConversionProtoUtil.getBulletNoneData());

            paraStyle.setListStyle(lstStyle);
            para.setStyle(paraStyle);
        } else {

            // The number of bullet markers gives the paragraph level
            Matcher matcher = p.matcher(text);
            // For example "~bullet~~bullet~Item" has two markers, so the level is 2 and the text
            // becomes "Item".
            int count = 0;
            while (matcher.find()) {
                count++;
            }

            ParaStyleProtos.ParaStyle.Builder paraStyle = ParaStyleProtos.ParaStyle.newBuilder();
            paraStyle.setLevel(count);

            para.setStyle(paraStyle);
            // replaceAll resets the matcher before scanning, so the earlier find does not leave
            // the first marker in place.
            text = mt.replaceAll("");
        }

        // Each paragraph holds exactly one portion with the cleaned text and no run formatting.
        para.addPortions(getPortion(text));
        return para;
    }

    private PortionProtos.Portion.Builder getPortion(String text) {
        PortionProtos.Portion.Builder run = PortionProtos.Portion.newBuilder();
        run.setT(text);
        return run;
    }
}
