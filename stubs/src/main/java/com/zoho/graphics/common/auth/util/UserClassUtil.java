/*
 * Stand-in for the graphics library's user-class registry. A user-classes file is XML:
 *   <userclasses>
 *     <userclass referrervalue="7" classname="..." userinfoapi="..." cryptoclass="..."/>
 *   </userclasses>
 * referrervalue is the referrer number (or "default", used for referrers not listed);
 * classname names the UserUtil implementation, userinfoapi the UserInfoAPI implementation
 * (classname when absent) and cryptoclass the CryptoInterface implementation.
 */
package com.zoho.graphics.common.auth.util;

import com.zoho.graphics.common.util.XMLUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserClassUtil {

	public static final XPathExpression userClassXPath = compile("/userclasses/userclass");

	/** Referrer (Integer, or the String "default") to a map of className, userInfoAPI and cryptoClass. */
	public static Map userClasses = Collections.emptyMap();

	private static XPathExpression compile(String path) {
		try {
			return XPathFactory.newInstance().newXPath().compile(path);
		} catch (XPathExpressionException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a user-classes file and makes its entries the registry. */
	public static Map getUserClasses(String userClassesXmlPath) throws Exception {
		Element root = XMLUtils.loadXML(userClassesXmlPath);
		Map classes = populateUserClassXml((NodeList) userClassXPath.evaluate(root, XPathConstants.NODESET));
		userClasses = Collections.unmodifiableMap(classes);
		return userClasses;
	}

	public static Map populateUserClassXml(NodeList userClassNodes) {
		Map<Object, Map<String, String>> classes = new HashMap<>();
		for (int i = 0; i < userClassNodes.getLength(); i++) {
			Element ele = (Element) userClassNodes.item(i);
			Map<String, String> entry = new HashMap<>();
			String className = ele.getAttribute("classname");
			entry.put("className", className);
			String userInfoAPI = ele.getAttribute("userinfoapi");
			entry.put("userInfoAPI", userInfoAPI.isEmpty() ? className : userInfoAPI);
			String crypto = ele.getAttribute("cryptoclass");
			if (!crypto.isEmpty()) {
				entry.put("cryptoClass", crypto);
			}
			String referrer = ele.getAttribute("referrervalue").trim();
			classes.put("default".equals(referrer) ? referrer : Integer.valueOf(referrer), entry);
		}
		return classes;
	}
}
