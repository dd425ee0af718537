<%@ page session="false" contentType="text/html; charset=UTF-8" import="com.zoho.graphics.common.util.JSONUtil, java.util.LinkedHashMap, java.util.Map" %><%
	// The slide, its layout and master and the document, as the actions left them, for the
	// renderer that draws the slide on this page.
	Map<String, Object> data = new LinkedHashMap<>();
	for (String name : new String[] { "doc", "masterSlides", "layouts", "slides", "docInfo", "isLibrarySlide", "isRemoteAPI", "zuid", "iscsignature" }) {
		data.put(name, request.getAttribute(name));
	}
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Slide</title>
</head>
<body>
<div id="slide"></div>
<script type="application/json" id="slidedata"><%= JSONUtil.toJSONString(data).replace("</", "<\\/") %></script>
</body>
</html>
