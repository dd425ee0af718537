/*
 * Bundles a slide document's name, description, master, layout and slide protos with its web
 * fonts, embedded fonts, table styles and data links. Name and description pass through
 * EncodingUtil.removeEscapeSequences before being stored, so the getters return the processed
 * text. All other setters store the given object or list reference without copying it.
 */
package com.zoho.show.server.vo;

import com.zoho.common.EmbeddedFontProtos;
import com.zoho.graphics.common.util.EncodingUtil;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;

import java.util.List;

public class SlideDocVO {

    /**
     * The fields are package-private. Code in this package can assign the name or description
     * directly and skip the processing the setters apply.
     */
    String slideDocumentName;
    String slideDocumentDescription;
    MasterProtos.Master master;
    SlideProtos.Slide layout;
    SlideProtos.Slide slide;
    List<String> webFonts;
    List<EmbeddedFontProtos.EmbeddedFont> embeddedFonts;
    List<String> tableStyles;
    List<String> datalink;

    public String getSlideDocumentName() {
        return slideDocumentName;
    }

    public void setSlideDocumentName(String slideDocName) {
        // The argument is replaced before assignment. A caller comparing getSlideDocumentName with
        // its original input may see different text.
        slideDocName = EncodingUtil.removeEscapeSequences(slideDocName);
        this.slideDocumentName = slideDocName;
    }

    public String getSlideDocumentDescription() {
        return slideDocumentDescription;
    }

    public void setSlideDocumentDescription(String slideDocDesc) {
        slideDocDesc = EncodingUtil.removeEscapeSequences(slideDocDesc);
        this.slideDocumentDescription = slideDocDesc;
    }

    public MasterProtos.Master getMaster() {
        return master;
    }

    public void setMaster(MasterProtos.Master master) {
        this.master = master;
    }

    public SlideProtos.Slide getLayout() {
        return layout;
    }

    public void setLayout(SlideProtos.Slide layout) {
        this.layout = layout;
    }

    public SlideProtos.Slide getSlide() {
        return slide;
    }

    public void setSlide(SlideProtos.Slide slide) {
        this.slide = slide;
    }

    public List<String> getWebFonts() {
        return webFonts;
    }

    public void setWebFonts(List<String> webFonts) {
        this.webFonts = webFonts;
    }

    public List<EmbeddedFontProtos.EmbeddedFont> getEmbeddedFonts() {
        return embeddedFonts;
    }

    public void setEmbeddedFonts(List<EmbeddedFontProtos.EmbeddedFont> embeddedFonts) {
        this.embeddedFonts = embeddedFonts;
    }

    public List<String> getTableStyles() {
        return tableStyles;
    }

    public void setTableStyles(List<String> tableStyles) {
        this.tableStyles = tableStyles;
    }

    /**
     * Like the other list setters, this keeps the caller's list. Later changes to that list show
     * through getDatalink.
     */
    public void setDatalink(List<String> datalink) {
        this.datalink = datalink;
    }

    public List<String> getDatalink() {
        return datalink;
    }
}
