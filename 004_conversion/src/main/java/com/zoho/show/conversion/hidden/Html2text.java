/*
 * Collects plain text from HTML by serving as the Swing parser's callback: parse runs
 * ParserDelegator over the reader, the parser calls the handle methods in document order, and each
 * one appends to the single builder that getText reads.
 */
package com.zoho.show.conversion.hidden;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Turns mail HTML into plain text: block elements and line breaks start a new line, and the text
 * inside them is kept as written.
 */
public class Html2text extends HTMLEditorKit.ParserCallback {

    private StringBuilder text = new StringBuilder();

    public void parse(Reader in) throws IOException {
        // A fresh builder per parse lets one instance be reused; getText then shows only the
        // latest document.
        text = new StringBuilder();
        // TRUE makes the parser ignore any charset the document declares.
        new ParserDelegator().parse(in, this, Boolean.TRUE);
    }

    public String getText() {
        return text.toString();
    }

    @Override
    public void handleText(char[] data, int pos) {
        text.append(data);
    }

    @Override
    public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrs, int pos) {
        if (tag.isBlock()) {
            text.append('\n');
        }
    }

    @Override
    public void handleEndTag(HTML.Tag tag, int pos) {
        if (tag.isBlock()) {
            text.append('\n');
        }
    }

    @Override
    public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrs, int pos) {
        if (tag == HTML.Tag.BR) {
            text.append('\n');
        }
    }
}
