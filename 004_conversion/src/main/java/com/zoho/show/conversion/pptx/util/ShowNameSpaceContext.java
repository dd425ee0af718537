/*
 * Gives the XPath engine a fixed prefix-to-URI table, built once in a static block and shared by
 * all instances. getNamespaceURI resolves prefixes while expressions are evaluated. getPrefix and
 * getPrefixes answer the reverse question by scanning the same table.
 */
package com.zoho.show.conversion.pptx.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Resolves the OOXML prefixes used in the XPath expressions (p:, a:, r:, c:, dgm:, dsp:, ...)
 * to their namespace URIs. Only namespace-aware documents match prefixed expressions.
 */
public class ShowNameSpaceContext implements NamespaceContext {

    /**
     * The table is filled only in the static block and read afterwards, so it never changes after
     * class loading.
     */
    private static final Map<String, String> NAMESPACES = new HashMap<String, String>();

    static {
        // These prefixes must match the ones written in the XPath expressions, since only prefixes
        // listed here resolve.
        NAMESPACES.put("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
        NAMESPACES.put("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
        NAMESPACES.put("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        NAMESPACES.put("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        NAMESPACES.put("dgm", "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        NAMESPACES.put("dsp", "http://schemas.microsoft.com/office/drawing/2008/diagram");
        NAMESPACES.put("cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
        NAMESPACES.put("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006");
        NAMESPACES.put("p14", "http://schemas.microsoft.com/office/powerpoint/2010/main");
        NAMESPACES.put("p15", "http://schemas.microsoft.com/office/powerpoint/2012/main");
        NAMESPACES.put("p188", "http://schemas.microsoft.com/office/powerpoint/2018/8/main");
        NAMESPACES.put("a14", "http://schemas.microsoft.com/office/drawing/2010/main");
        NAMESPACES.put("a16", "http://schemas.microsoft.com/office/drawing/2014/main");
        NAMESPACES.put("cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        NAMESPACES.put("dc", "http://purl.org/dc/elements/1.1/");
        NAMESPACES.put("dcterms", "http://purl.org/dc/terms/");
        NAMESPACES.put("vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
    }

    @Override
    public String getNamespaceURI(String prefix) {
        String uri = NAMESPACES.get(prefix);
        // An unknown prefix gives NULL_NS_URI rather than null, as the NamespaceContext contract
        // asks for an unbound prefix.
        return (uri != null) ? uri : XMLConstants.NULL_NS_URI;
    }

    @Override
    public String getPrefix(String namespaceURI) {
        // This is a linear scan; each URI appears once in the table, so at most one prefix can
        // match, and an unknown URI gives null.
        for (Map.Entry<String, String> entry : NAMESPACES.entrySet()) {
            if (entry.getValue().equals(namespaceURI)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public Iterator<String> getPrefixes(String namespaceURI) {
        String prefix = getPrefix(namespaceURI);
        // Wraps that single prefix in an iterator, or gives an empty one, so callers never receive
        // null.
        return (prefix != null) ? Collections.singletonList(prefix).iterator() : Collections.<String>emptyIterator();
    }
}
