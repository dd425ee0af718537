/*
 * Loads the file-system registry and the user-class registry from XML configuration files.
 * parseSystemClassesXml reads a top-level file that lists include files, parses each one, and then
 * publishes the merged results as unmodifiable maps in fileSystems and UserClassUtil.userClasses.
 * FSFactory and getReferrerName read fileSystems, so they only work after this parse has run.
 */
package com.zoho.show.server.fs;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.util.UserClassUtil;
import com.zoho.graphics.common.constants.BuildConstants;
import com.zoho.graphics.common.util.XMLUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FileSystemUtil {

    private static Logger logger = Logger.getLogger(FileSystemUtil.class.getName());
    /**
     * These expressions are compiled once in the static block. If compiling fails, the error is
     * only logged and the fields stay null, so any later parse throws a NullPointerException.
     */
    private static XPathExpression fileSystemXPath = null;
    /**
     * Holds both Integer referrer keys and String context-name keys. It is null until
     * parseSystemClassesXml runs and is then replaced as a whole.
     */
    public static Map fileSystems = null;
    private static XPathExpression fileSystemsFilePath = null;
    private static XPathExpression userClassesFilePath = null;;

    static {
        try {
            XPathFactory xpathfactory = XPathFactory.newInstance();
            XPath xpath = xpathfactory.newXPath();

            fileSystemXPath = xpath.compile("/filesystems/filesystem");
            fileSystemsFilePath = xpath.compile("/systemclasses/filesystems/include");
            userClassesFilePath = xpath.compile("/systemclasses/userclasses/include");
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in FileSystemUtil : {0}", new Object[] {IOUtil.getExceptionAsString(e)});
        }
    }

    /**
     * Returns a map in which each filesystem element appears twice, once under its referrer value
     * and once under its context name.
     */
    public static Map parseFileSystemXml(String fileSystemXmlPath) throws Exception {
        Element fileSystems = XMLUtils.loadXML(fileSystemXmlPath);
        return populateFileSystems((NodeList) fileSystemXPath.evaluate(fileSystems, XPathConstants.NODESET));
    }

    /**
     * Throws a NullPointerException when the referrer is not registered, because the map lookup
     * returns null.
     */
    public static String getReferrerName(int referrerValue) {
        Map fileSystemMap = (Map) fileSystems.get(referrerValue);
        return (String)fileSystemMap.get("referrerName");
    }

    private static Map populateFileSystems(NodeList fileSystems) throws Exception {

        Map<Integer, Map> fileSys = new HashMap<>();

        int len = fileSystems.getLength();

        for ( int i = 0; i < len; i++ ) {
            Element fileSystem = (Element) fileSystems.item(i);
            populateFileSystem(fileSystem, fileSys);
        }

        return fileSys;
    }

    // each file system is registered under both its referrer value and its context name
    private static void populateFileSystem(Element filesystemEle, Map fileSys) {
        Map fileSystem = new HashMap<>();

        fileSystem.put("contextName", filesystemEle.getAttribute("context"));
        fileSystem.put("referrerName", filesystemEle.getAttribute("referrername"));
        // Integer.parseInt throws NumberFormatException on a non-numeric attribute, which aborts
        // the whole parse. For example, referrervalue="3" with context="c" stores one map under
        // both 3 and "c".
        fileSystem.put("referrerValue", Integer.parseInt(filesystemEle.getAttribute("referrervalue")));
        fileSystem.put("className", filesystemEle.getAttribute("classname"));

        fileSys.put(fileSystem.get("referrerValue"), fileSystem);
        fileSys.put(fileSystem.get("contextName"), fileSystem);

    }

    public static void parseSystemClassesXml(String systemClassPath) throws Exception {

        Element fileSystemsXmls = XMLUtils.loadXML(systemClassPath);

        NodeList includeList = (NodeList) fileSystemsFilePath.evaluate(fileSystemsXmls, XPathConstants.NODESET);

        int len = includeList.getLength();

        Map allFileSystems = new HashMap<>();

        for ( int i = 0; i < len; i++ ) {

            Element include = (Element) includeList.item(i);

            String filename = include.getAttribute("file");

            // Each include is resolved under SERVER_HOME/conf/zohoshow/. When two files register
            // the same referrer or context, putAll lets the later include win.
            Map fileSystems = parseFileSystemXml(BuildConstants.SERVER_HOME + "/conf/zohoshow/" + filename);

            allFileSystems.putAll(fileSystems);
        }

        // Assigned only after every include has been parsed, so an exception above leaves the
        // previous registry in place.
        fileSystems = Collections.unmodifiableMap(allFileSystems);

        Map allUserClasses = new HashMap<>();

        NodeList userClasses = (NodeList) userClassesFilePath.evaluate(fileSystemsXmls, XPathConstants.NODESET);

        int length = userClasses.getLength();

        for ( int i = 0; i < length; i++ ) {

            Element include = (Element) userClasses.item(i);

            String userclassfilename = include.getAttribute("file");

            Element userclassesXml = XMLUtils.loadXML(BuildConstants.SERVER_HOME + "/conf/zohoshow/" + userclassfilename);

            Map usrClasses = UserClassUtil.populateUserClassXml((NodeList) UserClassUtil.userClassXPath.evaluate(userclassesXml, XPathConstants.NODESET));

            allUserClasses.putAll(usrClasses);
        }

        // User classes are published last. If their parsing fails, the new file-system registry
        // from 591 has already replaced the old one.
        UserClassUtil.userClasses = Collections.unmodifiableMap(allUserClasses);

    }
}
