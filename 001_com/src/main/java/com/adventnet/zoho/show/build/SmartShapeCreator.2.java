package com.adventnet.zoho.show.build;

import Show.Fields;
import com.zoho.common.HorizontalAlignTypeProtos;
import com.zoho.common.VerticalAlignTypeProtos;
import com.zoho.shapes.AnimateThyselfProtos;
import com.zoho.shapes.DisplayAnimationProtos;
import com.zoho.shapes.EditorCompatibleProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualGroupShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualGroupShapePropsProtos;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.shapes.TransformProtos;

// Static factory helpers that assemble protobuf builders for smart shapes, text bodies,
// paragraphs, portions, locks, group shapes and animations.
public class SmartShapeCreator {

    /**
     * All four parts are required. Each builder is taken as it stands at this call.
     */
    public static PropertiesProtos.Properties.Builder setChildPropsWithStroke(FillProtos.Fill.Builder fl, StrokeProtos.Stroke.Builder strk, ShapeGeometryProtos.ShapeGeometry.Builder shpGmy, TransformProtos.Transform.Builder trsfrm){
        PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
        prps.setFill(fl);
        prps.setGeom(shpGmy);
        prps.setStroke(strk);
        prps.setTransform(trsfrm);

        return prps;
    }

    //Text Body
    public static TextBodyProtos.TextBody.Builder setTextBodyAtt(ParagraphProtos.Paragraph.Builder paras[], TextBoxPropsProtos.TextBoxProps.Builder tbprps){
        // Paragraphs are appended in array order. An empty array gives a body with no paragraphs,
        // and a null array or element throws NullPointerException.
        TextBodyProtos.TextBody.Builder textBody = TextBodyProtos.TextBody.newBuilder();
        for(int i=0;i<paras.length; i++){
            textBody.addParas(paras[i]);
        }

        // Props are optional: with a null tbprps the body carries only paragraphs.
        if(tbprps != null){
            textBody.setProps(tbprps);
        }

        return textBody;
    }

//Same as setTextBodyAtt, but the text box insets are set to 0f

    public static TextBodyProtos.TextBody.Builder setTextBodyAttWithMargin(ParagraphProtos.Paragraph.Builder paras[], TextBoxPropsProtos.TextBoxProps.Builder tbprps){
        TextBodyProtos.TextBody.Builder textBody = TextBodyProtos.TextBody.newBuilder();
        for(int i=0;i<paras.length; i++){
            textBody.addParas(paras[i]);
        }
        MarginProtos.Margin.Builder margin = MarginProtos.Margin.newBuilder();
        margin.setBottom(0f);
        margin.setTop(0f);
        margin.setRight(0f);
        margin.setLeft(0f);

        // With a null tbprps no props are set, so the zero margin is dropped along with them.
        if(tbprps != null){
            // The inset must be set before setProps, because the text body takes the props as
            // built at that call, and later edits to tbprps would not reach it.
            tbprps.setInset(margin);
            textBody.setProps(tbprps);
        }

        return textBody;
    }

    /**
     * Portions keep array order, and a style is always required.
     */
    public static ParagraphProtos.Paragraph.Builder setAParas(PortionProtos.Portion.Builder portions[], ParaStyleProtos.ParaStyle.Builder style){
        ParagraphProtos.Paragraph.Builder paras = ParagraphProtos.Paragraph.newBuilder();
        for(int i=0; i<portions.length; i++){
            paras.addPortions(portions[i]);
        }
        paras.setStyle(style);

        return paras;
    }

    public static TextBoxPropsProtos.TextBoxProps.Builder setTextBoxProps(VerticalAlignTypeProtos.VerticalAlignType vAT, TextBoxPropsProtos.TextBoxProps.TextWrap wrap){
        TextBoxPropsProtos.TextBoxProps.Builder tbprps = TextBoxPropsProtos.TextBoxProps.newBuilder();
        tbprps.setValign(vAT);
        tbprps.setWrap(wrap);

        return tbprps;
    }

    public static PortionPropsProtos.PortionProps.ReviewCheck.Builder setReviewCheck(String lang, PortionPropsProtos.PortionProps.ReviewCheck.ReviewState state){
        PortionPropsProtos.PortionProps.ReviewCheck.Builder chk = PortionPropsProtos.PortionProps.ReviewCheck.newBuilder();
        chk.setLang(lang);
        chk.setState(state);

        return chk;
    }

    /**
     * Size is unboxed from Float, so a null size throws NullPointerException. Size is always
     * written, even when the caller means to leave it unset.
     */
    public static PortionPropsProtos.PortionProps.Builder setPortionProps(PortionPropsProtos.PortionProps.ReviewCheck.Builder chk, Float size){
        PortionPropsProtos.PortionProps.Builder pprops = PortionPropsProtos.PortionProps.newBuilder();
        pprops.setChk(chk);
        pprops.setSize(size);

        return pprops;
    }

    public static PortionPropsProtos.PortionProps.Builder setPortionPropsWithFill(PortionPropsProtos.PortionProps.ReviewCheck.Builder chk, FillProtos.Fill.Builder fl, Float size){
        PortionPropsProtos.PortionProps.Builder pprops = PortionPropsProtos.PortionProps.newBuilder();
        pprops.setChk(chk);
        pprops.setFill(fl);
        pprops.setSize(size);

        return pprops;
    }

    public static ParaStyleProtos.ParaStyle.Builder setParaStyle(HorizontalAlignTypeProtos.HorizontalAlignType halign){
        ParaStyleProtos.ParaStyle.Builder style = ParaStyleProtos.ParaStyle.newBuilder();
        style.setHalign(halign);

        return style;
    }

    /**
     * Text and props are both required, so a null for either throws NullPointerException.
     */
    public static PortionProtos.Portion.Builder setAPortion(String t, PortionPropsProtos.PortionProps.Builder props){
        PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
        portion.setT(t);
        portion.setProps(props);

        return portion;
    }

    public static NonVisualShapePropsProtos.NonVisualShapeProps.Builder setNvOPropsTB(NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdp, NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvODProps){
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvsp = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        nvsp.setNvDProps(nvdp);
        nvsp.setNvODProps(nvODProps);

        return nvsp;
    }

//Takes params Shape with Text
    public static ShapeProtos.Shape.Builder setShpAttTB(EditorCompatibleProtos.EditorCompatible.Builder edit, PropertiesProtos.Properties.Builder prps, NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvsp, TextBodyProtos.TextBody.Builder textBody){
        ShapeProtos.Shape.Builder shp = ShapeProtos.Shape.newBuilder();
        if(edit != null){ //when given
            shp.setEdit(edit);
        }
        shp.setProps(prps);
        shp.setNvOProps(nvsp);
        shp.setTextBody(textBody);

        return shp;
    }

    /**
     * The Boolean is unboxed for the setter, so a null htmlbox throws NullPointerException.
     */
    public static EditorCompatibleProtos.EditorCompatible.Builder setEditAtt(Boolean htmlbox){
        EditorCompatibleProtos.EditorCompatible.Builder edit = EditorCompatibleProtos.EditorCompatible.newBuilder();
        edit.setHtmlbox(htmlbox);

        return edit;
  }


    public static NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder setNonVisualShapeDrawingProps(Boolean textbox){
        NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
        nvODProps.setTextbox(textbox);

        return nvODProps;
    }

    public static NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder setNonVisualShapeDrawingPropsTB(Boolean textbox, LocksProtos.Locks.Builder locks){
        NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvODProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
        nvODProps.setTextbox(textbox);
        nvODProps.setLocks(locks);

        return nvODProps;
    }

 public static ShapeProtos.Shape.Builder setShpAtt(PropertiesProtos.Properties.Builder prps, NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvsp){
       ShapeProtos.Shape.Builder shp = ShapeProtos.Shape.newBuilder();
       shp.setProps(prps);
       shp.setNvOProps(nvsp);

       return shp;
   }

    /**
     * The id is always the literal "shape", whatever the name, so every drawing-props builder made
     * here carries the same id.
     */
    public static NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder setNonVisualDrawingProps(String str){
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdp = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nvdp.setName(str);
        nvdp.setId("shape");

        return nvdp;
    }

    public static LocksProtos.Locks.Builder setLocksAtt(Boolean noAspectChange, Boolean noModify){
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();
        if(noAspectChange != null){
            locks.setNoAspectChange(true);
        }
        // A null noModify leaves the flag unset; any other value is copied as given.
        if(noModify != null){
            locks.setNoModify(noModify);
        }
        return locks;
    }

    /**
     * Locks a child of a smart shape against moving, rotating, resizing, regrouping, style and
     * text changes, while its fill, stroke and effects stay editable.
     */
    public static LocksProtos.Locks.Builder setInnerShapeLocksAtt(){
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();
        locks.setNoMove(true);
        locks.setNoRotation(true);
        locks.setNoResize(true);
        locks.setNoAspectChange(true);
        locks.setNoGroup(true);
        locks.setNoUnGroup(true);
        locks.setNoTextProps(true);
        locks.setNoStyle(true);
        locks.setNoTextBodyProps(true);

        return locks;
    }

    /**
     * Same as setInnerShapeLocksAtt, plus noFill, noStroke and noEffects, so a text child cannot
     * be restyled at all.
     */
    public static LocksProtos.Locks.Builder setInnerTextShapeLocksAtt(){
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();
        locks.setNoMove(true);
        locks.setNoRotation(true);
        locks.setNoResize(true);
        locks.setNoAspectChange(true);
        locks.setNoGroup(true);
        locks.setNoUnGroup(true);
        locks.setNoTextProps(true);
        locks.setNoStyle(true);
        locks.setNoFill(true);
        locks.setNoStroke(true);
        locks.setNoEffects(true);
        locks.setNoTextBodyProps(true);

        return locks;
    }

    /**
     * Move, rotation and resize stay unlocked, so the whole group can still be placed and sized.
     * Grouping, fill, stroke and text props are always locked, and the aspect lock is added only
     * when asked for.
     */
    public static LocksProtos.Locks.Builder setParentShapeLocksAtt(boolean noAspectChange){
        LocksProtos.Locks.Builder locks = LocksProtos.Locks.newBuilder();

        if(noAspectChange){
        locks.setNoAspectChange(true);
        }
        locks.setNoGroup(true);
        locks.setNoUnGroup(true);
        locks.setNoFill(true);
        locks.setNoStroke(true);
        locks.setNoTextProps(true);

        return locks;
    }

     /**
      * Marks the group as a smart element every time, with the caller's locks.
      */
     public static NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder setNonVisualShapeDrawingPropsAR(LocksProtos.Locks.Builder locks){
       NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder nvodprpsg = NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.newBuilder();

       nvodprpsg.setLocks(locks);
       nvodprpsg.setIsSmartElement(true);

       return nvodprpsg;
   }

     public static NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder setNonVisualGroupShapePropsAR(NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprpsg, NonVisualGroupShapeDrawingPropsProtos.NonVisualGroupShapeDrawingProps.Builder nvodprpsg){
         NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg = NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.newBuilder();
         nvoprpsg.setNvDProps(nvdprpsg);
         nvoprpsg.setNvODProps(nvodprpsg);

         return nvoprpsg;
     }


     /**
      * Unlike setNonVisualGroupShapePropsAR, this sets no group drawing props, so the group gets
      * no locks and no smart-element flag.
      */
     public static NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder setNonVisualGroupShapeProps(NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdprpsg){
         NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg = NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.newBuilder();
         nvoprpsg.setNvDProps(nvdprpsg);

         return nvoprpsg;
     }

    public static NonVisualShapePropsProtos.NonVisualShapeProps.Builder setNvOProps(NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvdp){
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvsp = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        nvsp.setNvDProps(nvdp);

        return nvsp;
    }

    /**
     * Changes shpObj in place and returns nothing. Any shape already set on shpObj is replaced.
     */
    public static void setPropsAtt(ShapeObjectProtos.ShapeObject.Builder shpObj, ShapeProtos.Shape.Builder shp){
        shpObj.setShape(shp);
    }

    public static PropertiesProtos.Properties.Builder setProperties(TransformProtos.Transform.Builder trsfrm){
        PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
        prps.setTransform(trsfrm);

        return prps;
    }

    /**
     * Animation orders are added in array order, and the duration stays unset. An empty array
     * still attaches an AnimateThyself with no orders.
     */
    public static PropertiesProtos.Properties.Builder setProperties(TransformProtos.Transform.Builder trsfrm, AnimateThyselfProtos.AnimateThyself.AnimationOrder.Builder animOrders[]){
        PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
        AnimateThyselfProtos.AnimateThyself.Builder animate = AnimateThyselfProtos.AnimateThyself.newBuilder();

        prps.setTransform(trsfrm);
        for(int i=0; i<animOrders.length; i++){
            animate.addAnimOrder(animOrders[i]);
        }

        prps.setAnimateThyself(animate);

        return prps;
    }

    /**
     * Same as the two-argument overload, with the duration also set.
     */
    public static PropertiesProtos.Properties.Builder setProperties(TransformProtos.Transform.Builder trsfrm, AnimateThyselfProtos.AnimateThyself.AnimationOrder.Builder animOrders[], float duration){
        PropertiesProtos.Properties.Builder prps = PropertiesProtos.Properties.newBuilder();
        AnimateThyselfProtos.AnimateThyself.Builder animate = AnimateThyselfProtos.AnimateThyself.newBuilder();

        prps.setTransform(trsfrm);
        for(int i=0; i<animOrders.length; i++){
            animate.addAnimOrder(animOrders[i]);
        }
        animate.setDuration(duration);

        prps.setAnimateThyself(animate);

        return prps;
    }


    /**
     * Children keep the order of shapess. An empty array gives a group with no children.
     */
    public static ShapeObjectProtos.ShapeObject.GroupShape.Builder setGroupShapeAtt(NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg, PropertiesProtos.Properties.Builder prps, ShapeObjectProtos.ShapeObject.Builder shapess[]){
        ShapeObjectProtos.ShapeObject.GroupShape.Builder grpShp = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();

        grpShp.setNvOProps(nvoprpsg);
        grpShp.setProps(prps);
        for(int i=0; i<shapess.length; i++){
            grpShp.addShapes(shapess[i]);
        }
        return grpShp;
    }

    public static ShapeObjectProtos.ShapeObject.GroupShape.Builder setGroupShapeAttA(NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg, PropertiesProtos.Properties.Builder prps, ShapeObjectProtos.ShapeObject.Builder shapess[], String shapeIds[]){
    ShapeObjectProtos.ShapeObject.GroupShape.Builder grpShp = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();

    grpShp.setNvOProps(nvoprpsg);
    grpShp.setProps(prps);
    for(int i=0; i<shapess.length; i++){
        grpShp.addShapes(shapess[i]);

    }
    return grpShp;
}

    public static ShapeObjectProtos.ShapeObject.GroupShape.Builder setGroupShapeAttGG(NonVisualGroupShapePropsProtos.NonVisualGroupShapeProps.Builder nvoprpsg, PropertiesProtos.Properties.Builder prps, ShapeObjectProtos.ShapeObject.Builder shapess[], String shapeIds[],String textId){
        ShapeObjectProtos.ShapeObject.GroupShape.Builder grpShp = ShapeObjectProtos.ShapeObject.GroupShape.newBuilder();
        grpShp.setNvOProps(nvoprpsg);
        grpShp.setProps(prps);
        for(int i=0; i<shapess.length; i++){
            grpShp.addShapes(shapess[i]);

        }
        return grpShp;
    }


    /**
     * Builds a group-shape animation with a fixed wipe from the left and a duration of 1. Only the
     * start trigger and id come from the caller, and a null animId throws NullPointerException.
     */
    public static AnimateThyselfProtos.AnimateThyself.Builder getGroupShapeMFAnimate(Fields.AnimationField.AnimationStart start, String animId){

        AnimateThyselfProtos.AnimateThyself.Builder animate = AnimateThyselfProtos.AnimateThyself.newBuilder();
        animate.setType(AnimateThyselfProtos.AnimateThyself.AnimateThyselfType.GROUPSHAPE);

        AnimateThyselfProtos.AnimateThyself.GroupShapeCycle.Builder groupShape = AnimateThyselfProtos.AnimateThyself.GroupShapeCycle.newBuilder();

        DisplayAnimationProtos.DisplayAnimation.Builder anim = DisplayAnimationProtos.DisplayAnimation.newBuilder();
        anim.setType(Fields.AnimationField.TransitionType.WIPE);
        anim.setWipe(Fields.AnimationField.Direction.LEFT);

        groupShape.setAnim(anim);

        animate.setGroupshape(groupShape);
        animate.setDuration(1f);
        animate.setStart(start);
        animate.setId(animId);

        return animate;
    }

}
