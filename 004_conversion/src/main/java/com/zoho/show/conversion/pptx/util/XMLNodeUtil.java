/*
 * Builds and reads the DOM documents used for PPTX XML parts. On the write side, it creates a
 * document whose root element declares the OOXML namespace prefixes, then appends elements,
 * attributes and text under given parents. On the read side, it parses a whole input stream. If
 * the parser reports an invalid XML character, it retries once after stripping characters outside
 * the XML 1.0 range. Before returning the root, it removes whitespace-only text nodes, except
 * those under a:t. XPath objects come from a per-thread factory and resolve prefixes through
 * ShowNameSpaceContext.
 */
package com.zoho.show.conversion.pptx.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.XMLUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Utility class for XML DOM operations like construction, parsing nodes etc
  ***/
public class XMLNodeUtil {
    
    public static Logger logger = Logger.getLogger(XMLNodeUtil.class.getName());
    
    /**
     * XPathFactory instances are not thread-safe, so each thread lazily gets its own factory.
     * initialValue runs on that thread's first get.
     */
    private static final ThreadLocal<XPathFactory> XPATH_FACTORY = new ThreadLocal<XPathFactory>()
    {
        @Override
        protected XPathFactory initialValue()
        {
            return XPathFactory.newInstance();
        }
    };

    /**
     * This character class matches any character outside the XML 1.0 Char set. The allowed set is
     * tab, CR, LF, space through U+D7FF, U+E000 through U+FFFD, and surrogate pairs, which Java
     * regex reads as code points U+10000 through U+10FFFF.
     */
    private static final String xml10pattern = "[^\t\r\n -\uD7FF\uE000-\uFFFD\uD800\uDC00-\uDBFF\uDFFF]";
    
    /**
     * Returns a new XPath on every call, built from the calling thread's factory. Prefixed
     * expressions such as a:... are resolved through ShowNameSpaceContext.
     */
    public static XPath getXPath()
    {
        XPath xpath = XPATH_FACTORY.get().newXPath();
        xpath.setNamespaceContext(new ShowNameSpaceContext());
        return xpath;
    }
    
    
    /***
     * 
     * Adds child node to parent node with given tag name and attributes
     */
    public static Node addChildNode(Document doc, Node parentNode, String tagName, Map<String, String> attribMap){
        // Elements are made with createElement, which is not namespace-aware, so a tag such as
        // "a:t" is stored as a plain name including the prefix. A null map gives an element with
        // no attributes. A key that repeats an existing name replaces that attribute through
        // setNamedItem.
        Node node = doc.createElement(tagName); //Create new node
        if(attribMap != null){ //Add attributes
            NamedNodeMap attrNodes = node.getAttributes();
            Object[] keys = attribMap.keySet().toArray();
            
            for (int j = 0, size = keys.length; j < size; j++){
                String key = (String) keys[j];
                String value = attribMap.get(key);
                Attr attrNode = doc.createAttribute(key);
                attrNode.setValue(value);
                attrNodes.setNamedItem(attrNode);
            }
        }
        parentNode.appendChild(node); //Append to parent
        return node;

    }
    
    /**
     * Works like addChildNode but places the new element before refNode. Under standard DOM rules,
     * a null refNode appends at the end, and a refNode that is not a child of parentNode throws a
     * DOMException.
     */
    public static Node insertBeforeChild(Document doc, Node parentNode, String tagName, Map<String, String> attribMap, Node refNode){
        Node node = doc.createElement(tagName); //Create new node
        if(attribMap != null){ //Add attributes
            NamedNodeMap attrNodes = node.getAttributes();
            Object[] keys = attribMap.keySet().toArray();
            
            for (int j = 0, size = keys.length; j < size; j++){
                String key = (String) keys[j];
                String value = attribMap.get(key);
                Attr attrNode = doc.createAttribute(key);
                attrNode.setValue(value);
                attrNodes.setNamedItem(attrNode);
            }
        }
        parentNode.insertBefore(node, refNode); //Insert before the reference node
        return node;
    }
    
    /**
     * Unlike addChildNode, this has no null check, so a null attribMap throws a
     * NullPointerException. Existing attributes with the same names are overwritten.
     */
    public static void addAttributes(Document doc, Node node, Map<String, String> attribMap){
        NamedNodeMap attrNodes = node.getAttributes();
        Object[] keys = attribMap.keySet().toArray();
        
        for (int j = 0, size = keys.length; j < size; j++){
            String key = (String) keys[j];
            String value = attribMap.get(key);
            Attr attrNode = doc.createAttribute(key);
            attrNode.setValue(value);
            attrNodes.setNamedItem(attrNode);
        }
    }

    /**
     * Sets one attribute, replacing any existing attribute with the same name on the node.
     */
    public static void addAttribute(Document doc, Node node, String key, String value){
        NamedNodeMap attrNodes = node.getAttributes();
        Attr attrNode = doc.createAttribute(key);
        attrNode.setValue(value);
        attrNodes.setNamedItem(attrNode);
    }
    
    
    /***
     * 
     * Add nodes with certain text for example <a:t>textValue</a:t>
     */
    public static Node addTextNode(Document doc, Node parentNode, String tagName, String text){
        // A null text gives an empty element such as <a:t/>, with no text child. Any other value,
        // including "", adds a text child.
        Node textNode = doc.createElement(tagName);
        if(text != null){ //Text is optional here. For Example <a:t></a:t>
            Text textN = doc.createTextNode(text);
            textNode.appendChild(textN);
        }
        parentNode.appendChild(textNode);
        return textNode;
    }
    /**
     * This requires a non-null attribMap, since there is no null check before keySet is read. The
     * text child is always created here, unlike in addTextNode.
     */
    public static Node addTextNodeWithAttributes(Document doc, Node parentNode, String tagName, String text, Map<String, String> attribMap){
        Node textNode = doc.createElement(tagName); //Create new node
        NamedNodeMap attrNodes = textNode.getAttributes();
        Object[] keys = attribMap.keySet().toArray();

        for (int j = 0, size = keys.length; j < size; j++){
            String key = (String) keys[j];
            String value = attribMap.get(key);
            Attr attrNode = doc.createAttribute(key);
            attrNode.setValue(value);
            attrNodes.setNamedItem(attrNode);
        }
        Text textN = doc.createTextNode(text);
        textNode.appendChild(textN);
        parentNode.appendChild(textNode);
        return textNode;
    }
    
    /***
     * Creates a document with rootNode tag name. Root node tag element will be appended to this document.
     * Attributes of root node element will be added 
     */
    public static Node createDocument(String rootNodeString, Properties properties, boolean hasEmoji){
        // Defaults to a namespace-aware builder.
        return createDocument(rootNodeString, true, properties,hasEmoji);
    }
    
    public static Node addRootNode(String rootName, boolean hasEmoji){
        return addRootNode(rootName, hasEmoji, false);
    }
    
    /**
     * Declares seven prefixes on the root: a, c, p, r, vt, ns1 and cs. hasLastestPPTNode adds p188
     * as an eighth. For example, addRootNode("p:sld", false) yields a p:sld root with seven xmlns
     * attributes.
     */
    public static Node addRootNode(String rootName, boolean hasEmoji, boolean hasLastestPPTNode){
        Properties properties = new Properties();
        properties.setProperty("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
        properties.setProperty("xmlns:c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        properties.setProperty("xmlns:p", "http://schemas.openxmlformats.org/presentationml/2006/main");
        properties.setProperty("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        properties.setProperty("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        properties.setProperty("xmlns:ns1", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        
        properties.setProperty("xmlns:cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
        if(hasLastestPPTNode){
            properties.setProperty("xmlns:p188", "http://schemas.microsoft.com/office/powerpoint/2018/8/main");
        }
        return createDocument(rootName, properties, hasEmoji);
    }
    
    /**
     * Namespace declarations are set as plain attributes with setAttribute, not setAttributeNS.
     * Any exception is logged at INFO and turns into a null return, so callers must check for
     * null. The method returns the root element, not the Document; callers reach the document
     * through getOwnerDocument.
     */
    public static Node createDocument(String rootNodeString, boolean nameSpaceAware, Properties properties, boolean hasEmoji){
        try{
            DocumentBuilder docBuilder = XMLUtils.getDocumentBuilder(nameSpaceAware);
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement(rootNodeString); //Create root node
            
            for (Object object : properties.keySet()) {
                String key = String.valueOf(object);
                String value = properties.getProperty(key);
                rootElement.setAttribute(key, value);

            }
            if(hasEmoji){
                // JAXP transformers recognise this processing instruction and stop escaping the
                // text that follows it when serialising. It is added before the root element, so
                // it sits in the prolog and covers the whole root.
                doc.appendChild(doc.createProcessingInstruction( "javax.xml.transform.disable-output-escaping", "" ));
            }
            doc.appendChild(rootElement); //Add root node to document
            return doc.getDocumentElement();
        }
        catch(Exception e){
            logger.log(Level.INFO,"Exception: {0} ",new Object[] { IOUtil.getExceptionAsString(e)});
            return null;
        }
    }
    
    public static Node getRootNode(InputStream is) throws Exception{
        boolean nameSpaceAware = true;
        return getRootNode(is, nameSpaceAware);
    }

    /**
     * Uses the same character class as xml10pattern, compiled once so each retry line reuses it.
     */
    private static final Pattern invalidXmlCharPattern = Pattern.compile("[^\t\r\n -\uD7FF\uE000-\uFFFD\uD800\uDC00-\uDBFF\uDFFF]");
    
    /*** This method creates document from input stream and returns root node associated with the document
     */
    public static Node getRootNode(InputStream is, boolean nameSpaceAware) throws Exception{
        // The whole stream is read into memory first, so the same bytes can be parsed a second
        // time if the first parse fails.
        byte[] barr = IOStreamUtils.getBytes(is);
        DocumentBuilder docBuilder = XMLUtils.getDocumentBuilder(nameSpaceAware);
        InputSource source = new InputSource(new ByteArrayInputStream(barr));
        Document doc = null;
        try{
            doc = docBuilder.parse(source);
        }catch(SAXParseException ex){
            logger.log(Level.INFO,"Exception in parsing xml file : {0} ",new Object[] { IOUtil.getExceptionAsString((ex))});
            //retry after stripping invalid XML characters
            if(ex.toString().contains("An invalid XML character")){
                InputStream input = new ByteArrayInputStream(barr);
                BufferedReader br = new BufferedReader(new InputStreamReader(input));
                StringBuilder sb = new StringBuilder();
                String line;
                String str;
                while ((line = br.readLine()) != null) {
                  sb = sb.append(invalidXmlCharPattern.matcher(line).replaceAll(""));
                }
                str = sb.toString();
                // A new builder is fetched for the second parse rather than reusing the one whose
                // parse just failed.
                docBuilder = XMLUtils.getDocumentBuilder(nameSpaceAware);
                source = new InputSource(new ByteArrayInputStream(str.getBytes()));
                try{
                    doc = docBuilder.parse(source);
                }catch(Exception e){
                    // A failure on the retry is logged only, so doc stays null.
                    logger.log(Level.INFO,"Exception in parsing xml file after filtering invalid XML characters : {0} ",new Object[] { IOUtil.getExceptionAsString((e))});
                }
            }
        }
        // Returns null when the first parse failed and the retry either did not run or also
        // failed.
        if(doc == null){
            return null;
        }
        // Whitespace-only text is removed before the root is handed out, so callers walking child
        // nodes see element children without indentation text between them.
        removeEmptySpace(doc);
        return doc.getDocumentElement();
    }

    /**
     * The expression selects every text node whose normalize-space value is empty, meaning
     * whitespace-only text. A text node found by //text() always has an element parent, so parNode
     * is not null.
     */
    private static void removeEmptySpace(Document doc) throws Exception{
        //Use Xpath to identify empty text nodes and remove them.
        XPathFactory xpathFactory = XPathFactory.newInstance();
        // XPath to find empty text nodes.
        XPathExpression xpathExp = xpathFactory.newXPath().compile(
                "//text()[normalize-space(.) = '']");
        NodeList emptyTextNodes = (NodeList)
                xpathExp.evaluate(doc, XPathConstants.NODESET);

        // Remove each empty text node from document, except inside <a:t>.
        for (int i = 0; i < emptyTextNodes.getLength(); i++) {
            Node emptyTextNode = emptyTextNodes.item(i);
            Node parNode = emptyTextNode.getParentNode();
            // getNodeName includes the prefix, so only parents named exactly "a:t" keep their
            // text. This keeps the single space in <a:t> </a:t>, which is real run text.
            if(!parNode.getNodeName().equals("a:t")){
                parNode.removeChild(emptyTextNode);
            }
        }
    }
   
}
