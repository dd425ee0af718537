/*
 * Sends outbound HTTP requests for the server: GETs that return raw bytes, multipart file uploads,
 * and form or JSON calls made with POST, PUT, PATCH, GET and DELETE. Three client stacks are used
 * side by side. The legacy HTTPClient package, whose proxy and cookie settings are process-wide,
 * serves the first GET path. Apache HttpClient serves the second multipart upload, the
 * header-driven GET, the file fetch and PATCH, and HttpURLConnection serves everything else. The
 * JSON-driven helpers take their options from a JSONObject keyed by ACCESS_TOKEN, HEADERS and
 * optionally contentType or userAgent, and return maps keyed by STATUS_CODE and RESPONSE, while
 * the upload helpers return STATUS and RESPONSE_TEXT. Short overloads fill in nulls and delegate
 * to the fullest variant, so a change of behavior belongs in that variant.
 */
package com.adventnet.zoho.show.server.util;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.server.ApplicationContext;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserRequestVO;
import com.zoho.sas.container.AppResources;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.json.JSONArray;
import org.json.JSONObject;

public class WPHTTPClient {
	private static Logger logger = Logger.getLogger(WPHTTPClient.class.getName());

	public static final String AUTHENTICATION_TYPE = "Basic";
	public static final String POST_METHOD = "POST";
	public static final String PUT_METHOD = "PUT";

	/**
	 * RESPONSE and STATUS_CODE are the keys of the maps built by the *WithStatus helpers and read
	 * back by their String-returning wrappers.
	 */
	public static final String RESPONSE = "RESPONSE";
	public static final String STATUS_CODE = "STATUS_CODE";
	/**
	 * ZOHO_TICKET and BEARER are the Authorization scheme words that executeGet picks from the
	 * current token type.
	 */
	public static final String ZOHO_TICKET = "Zoho-ticket";
	public static final String BEARER = "Bearer";
	public static final String AUTHORIZATION = "Authorization";
	/**
	 * HEADERS and ACCESS_TOKEN are keys read from the reqParams JSONObject; the value under
	 * HEADERS is stringified and reparsed as a JSON object of header names to string values.
	 */
	public static final String HEADERS = "headers";
	public static final String ATTRIBUTES = "attributes";
	public static final String DATA = "data";
    public static final String ACCESS_TOKEN = "accessToken";
	/**
	 * RESPONSE_TEXT and STATUS are the keys of the maps returned by both remoteUpload methods.
	 */
	public static final String RESPONSE_TEXT = "responseText";
    public static final String STATUS = "status";

	/**
	 * Upload responses whose declared length is this many bytes (1,000,000) or more are not read;
	 * their text is replaced by a fixed message.
	 */
	private static final Long MAX_CONTENT_LENGTH = 1000000L;

	/**
	 * Plain fetch with no Basic credentials and no remote IP header.
	 */
	public byte[] get(String urlStr) {
		return get(urlStr, null, null, null, null);
	}

	/**
	 * Returns the body only for status 200, and null for any other status or on any exception. The
	 * presence of the writer.proxy.host property decides whether the request goes through the
	 * configured proxy.
	 */
	public byte[] get(String urlStr, String realm, String username, String password, String remoteIpAdd) {
		// CookieModule is static, so this clears cookie handling for every HTTPClient connection
		// in the process; no cookies carry over from earlier calls.
		HTTPClient.CookieModule.setCookiePolicyHandler(null);
		HTTPClient.CookieModule.discardAllCookies();
		HTTPResponse response;
		byte b[] = null;
		String pPort = AppResources.getProperty("writer.proxy.port");
		String pHost = AppResources.getProperty("writer.proxy.host");
		String pUserName = AppResources.getProperty("writer.proxy.username");
		String pPassword = AppResources.getProperty("writer.proxy.password");
		if (pHost == null) { // No I18N
			try {
				URL url = new URL(urlStr);
				response = doGet(url, false, realm, username, password, remoteIpAdd);
				if (response != null) {
					logger.log(Level.INFO, "The response is {0}", new String[]{response.toString()});
					int statusCode = response.getStatusCode();
					if (statusCode == 200) {
						b = response.getData();
					}
					return b;
				} else {
					return null;
				}
			} catch (Exception e) {
				logger.log(Level.INFO, "Exception : {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
				return b;
			}
		} else {
			try {
				URL url = new URL(urlStr);
				// setProxyServer is static and affects all later HTTPClient connections. A missing
				// or non-numeric port throws NumberFormatException, which is caught below and
				// yields null.
				HTTPConnection.setProxyServer(pHost, new Integer(pPort).intValue());
				// Registers proxy Basic credentials for this host and port under a fixed realm
				// string; they are used only when the proxy's challenge names that realm.
				HTTPClient.AuthorizationInfo.addBasicAuthorization(pHost, new Integer(pPort).intValue(), "Squid proxy-caching web server", pUserName, pPassword);
				response = doGet(url, true, realm, username, password, remoteIpAdd); // response
				// by
				// proxy
				if (response != null) {
					int statusCode = response.getStatusCode();
					if (statusCode == 200) {
						b = response.getData();
					}
					return b;
				} else {
					return null;
				}
			} catch (IOException ioe) {
				logger.log(Level.INFO, "Exception : {0} ", new Object[]{IOUtil.getExceptionAsString(ioe)});
				return b;
			} catch (Exception ee) {
				logger.log(Level.INFO, "Exception : {0} ", new Object[]{IOUtil.getExceptionAsString(ee)});
				return b;
			}
		}
	}

	/**
	 * Builds one HTTPClient GET. The proxy flag, credentials and remote IP header are chosen per
	 * call, while the proxy host lists and the default timeout are static.
	 */
	private HTTPResponse doGet(URL url, boolean proxy, String realm, String username, String password, String
		remoteIpAdd) throws Exception {
		// dontProxyFor and doProxyFor change static per-host lists, so the choice made here also
		// applies to later calls to the same host.
		if (proxy == false) {
			HTTPConnection.dontProxyFor(url.getHost());
		} else {
			HTTPConnection.doProxyFor(url.getHost());
		}
		// Sets 50,000 ms both as the static default for new connections and on this connection.
		HTTPConnection.setDefaultTimeout(50000);
		HTTPConnection connection = new HTTPConnection(url); // setup the
		// connection

		NVPair defaultHeaders[] = null;
		if (defaultHeaders != null) {
			connection.setDefaultHeaders(defaultHeaders);
		}
		connection.setAllowUserInteraction(false);
		connection.setTimeout(50000);
		// Adds Basic credentials only when realm, username and password are all given.
		if (realm != null && username != null && password != null && WPHTTPClient.AUTHENTICATION_TYPE.equals("Basic")) {
			connection.addBasicAuthorization(realm, username, password); // Add Authorization Info
		}
		NVPair requestHeader[] = null;
		// The REMOTE_USER_IP header is sent only for a non-empty address; otherwise no extra
		// headers are passed.
		if (remoteIpAdd != null && remoteIpAdd.length() > 0) {
			requestHeader = new NVPair[1];
			requestHeader[0] = new NVPair("REMOTE_USER_IP", remoteIpAdd);
		}
		// getFile returns the path plus the query string, for example "/a/b?x=1", so the query
		// reaches the server as part of the request target.
		String fileName = url.getFile();
		return connection.Get(fileName, "", requestHeader);
	}

	/**
	 * Used for posting file to any url.
	 *
	 * @param urlStr      URL to be hit
	 * @param data        content which needs to be posted
	 * @param headers     headers to be set for the urlconnection
	 * @param parameters  params to be set for additional data
	 * @param contentName name for the content which needs to be posted
	 * @param fileName    name for the file which needs to be posted
	 * @param method      POST or PUT
	 * @param timeout     Reading Timeout
	 */
	public HashMap<String, Object> remoteUpload(String urlStr, byte[] data, Map<String, String> headers, Map<String, String> parameters, String contentName, String fileName, String method, int timeout) {
		URL url = null;
		HttpURLConnection connection = null;
		int statusCode = 0;
		OutputStream outputStream = null;
		DataOutputStream doutputStream = null;
		InputStream out = null;
		HashMap<String, Object> res = new HashMap<>();
		String twoHyphens = "--";
		// The boundary is built from the current time in milliseconds, giving
		// "*****<millis>*****", and the same string must be used in the Content-Type header and in
		// every delimiter.
		String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";
		String lineEnd = "\r\n";
		String dataName = contentName;
		String responseText = "";
		boolean status = false;
		try {
			url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setRequestMethod(method);
			// Caller headers are applied first, so the multipart Content-Type set next always
			// replaces any Content-Type the caller supplied. A null headers map throws here, the
			// exception is caught below, and the result has STATUS false.
			for (Map.Entry<String, String> map : headers.entrySet()) {
				connection.setRequestProperty(map.getKey(), map.getValue());
			}
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			outputStream = connection.getOutputStream();
			doutputStream = new DataOutputStream(outputStream);
			// Body layout: a leading CRLF; then for each parameter "--boundary", a
			// Content-Disposition line, a blank line and the value; then the file part with its
			// filename and octet-stream type; then the closing "--boundary--".
			writeByte(doutputStream, lineEnd);
			// parameters must be non-null for the same reason as headers; an empty map sends only
			// the file part.
			for (Map.Entry<String, String> map : parameters.entrySet()) {
				writeByte(doutputStream, twoHyphens + boundary + lineEnd);
				writeByte(doutputStream, "Content-Disposition: form-data; name=\"" + map.getKey() + "\"" + lineEnd);
				writeByte(doutputStream, lineEnd);
				writeByte(doutputStream, map.getValue());
				writeByte(doutputStream, lineEnd);
			}
			writeByte(doutputStream, twoHyphens + boundary + lineEnd);
			writeByte(doutputStream, "Content-Disposition: form-data; name=\"" + dataName + "\"; " + "filename=\"" + fileName + "\"" + lineEnd);
			writeByte(doutputStream, "Content-Type: application/octet-stream" + lineEnd);
			writeByte(doutputStream, lineEnd);

			// Writing straight to the underlying stream keeps byte order because DataOutputStream
			// keeps no buffer of its own. data must be non-null.
			outputStream.write(data, 0, data.length);
			writeByte(doutputStream, lineEnd);
			writeByte(doutputStream, twoHyphens + boundary + twoHyphens + lineEnd);
			doutputStream.flush();
			outputStream.flush();
			// getResponseCode completes the request and waits for the status, subject to the read
			// timeout set above.
			statusCode = connection.getResponseCode();
			Long contentLength = connection.getContentLengthLong();
			logger.log(Level.INFO, "RemoteUpload StatusCode :::: {0} and ContentLength : {1}", new String[]{String.valueOf(statusCode), String.valueOf(contentLength)});
			// getContentLengthLong returns -1 when the server sends no length, which passes this
			// check, so the body is still read in that case.
			if (contentLength < MAX_CONTENT_LENGTH) {
				// 2xx responses are read from the input stream and others from the error stream,
				// which may be null, in which case responseText stays empty.
				out = (statusCode >= 200 && statusCode <= 299) ? connection.getInputStream() : connection.getErrorStream();
				if (out != null) {
					byte[] respArr = IOStreamUtils.getBytes(out);
					// The bytes are decoded with the platform default charset.
					responseText = new String(respArr);
				}
			} else {
				logger.log(Level.INFO, "Content Lenth exceed the configured lenth : {0} and Max Content Length : {1}", new String[]{String.valueOf(contentLength), String.valueOf(MAX_CONTENT_LENGTH)});
				responseText = "Content Length exceed the configured max length";
			}
			// Integer division groups statuses: 201/100 = 2 gives true, 302/100 = 3 gives false.
			int statusSeries = statusCode / 100;
			status = (statusSeries == 2);
            // STATUS_CODE is present only when the request completed; after an exception the map
            // holds just STATUS false and an empty RESPONSE_TEXT.
            res.put(STATUS_CODE, statusCode);
		} catch (Exception e) {
			logger.log(Level.INFO, "RemoteUpload Exception :::: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		} finally {
			// Each resource is closed in its own try so that one failing close does not skip the
			// others; the connection is disconnected last.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception while closing outputStream :::: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
				}
			}
			if (doutputStream != null) {
				try {
					doutputStream.close();
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception while closing doutputStream :::: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception while closing out :::: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
				}
			}
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception while disconnect connection :::: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
				}
			}
		}
		logger.log(Level.INFO, "Response for URL : {0} is : {1} :::::: status : {2}", new String[]{urlStr, responseText, String.valueOf(status)});
        // STATUS and RESPONSE_TEXT are always set, so callers can read them without null checks on
        // the keys.
        res.put(STATUS, status);
        res.put(WPHTTPClient.RESPONSE_TEXT, responseText);

        return res;
	}

	/***
	 * @param names        given parameter names presented in request,
	 * @param values       value for the names array
	 * @param reqHeaders   Its optional. Get the key value pair in headers and then map to request header
	 */
	public HashMap remoteUpload(String urlStr, String fileName, byte[] data, String[] names, String[] values, Map<String, String> reqHeaders) {
		HashMap resultObj = new HashMap();
		boolean status = false;
		byte response[] = null;
		try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
			MultipartEntityBuilder entitybuilder = MultipartEntityBuilder.create();

			/**
			 ** For text parameters
			 */
			if (names != null && values != null && names.length == values.length) {
				for (int i = 0; i < names.length; i++) {
					if (values[i] != null) {
						entitybuilder.addTextBody(names[i], values[i]);
					}
				}
			}
			// The file is always sent as a part named "content" with the default binary content
			// type and the given fileName.
			entitybuilder.addBinaryBody("content", data, ContentType.DEFAULT_BINARY, fileName);
            HttpEntity mutiPartHttpEntity = entitybuilder.build();

			RequestBuilder reqbuilder = RequestBuilder.post(urlStr);
			if (reqHeaders != null) {
				for (Map.Entry<String, String> entry : reqHeaders.entrySet()) {
					reqbuilder.setHeader(entry.getKey(), entry.getValue());
				}
			}
			reqbuilder.setEntity(mutiPartHttpEntity);
			HttpUriRequest multipartRequest = reqbuilder.build();
			// The body is read whatever the status; status is true only for a 2xx status, by the
			// same division as in the other upload.
			HttpResponse httpresponse = httpclient.execute(multipartRequest);
			InputStream is = httpresponse.getEntity().getContent();
			response = IOStreamUtils.getBytes(is);
			int statusCode = httpresponse.getStatusLine().getStatusCode();
			int statusSeries = statusCode / 100;
			status = (statusSeries == 2);
			logger.log(Level.INFO, "result: {0}, response: {1}", new String[]{String.valueOf(statusCode), Arrays.toString(response)});
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in post request for url {0} is : {1} ", new String[]{urlStr, IOUtil.getExceptionAsString(e)});
		} finally {
			// Runs even after an exception, so STATUS is always present, but RESPONSE_TEXT is
			// added only when a body was read.
			resultObj.put(STATUS, status);
			if (response != null) {
				resultObj.put(WPHTTPClient.RESPONSE_TEXT, new String(response));
			}
		}
		return resultObj;
	}

	/**
	 * Delegates with no extra headers.
	 */
	public byte[] get(String urlStr, String remoteIpAdd) {
		return this.get(urlStr, remoteIpAdd, null);
	}

	/**
	 * Returns the response body for any status code, not only 2xx, and returns null when the
	 * request or the read throws.
	 */
	public byte[] get(String urlStr, String remoteIpAdd, Map<String, String> headers) {
		byte[] responsebyte = null;
		try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
			RequestBuilder reqbuilder = RequestBuilder.get(urlStr);
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					reqbuilder.setHeader(entry.getKey(), entry.getValue());
				}
			}
			HttpUriRequest multipartRequest = reqbuilder.build();
			HttpResponse httpresponse = httpclient.execute(multipartRequest);
			InputStream is = httpresponse.getEntity().getContent();
			responsebyte = IOStreamUtils.getBytes(is);
			int result = httpresponse.getStatusLine().getStatusCode();
			logger.log(Level.INFO, "result: {0}", new Object[]{result});
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in get request for url {0} is : {1} ", new String[]{urlStr, IOUtil.getExceptionAsString(e)});
		}
		return responsebyte;
	}

	/**
	 * Downloads a body only when the server declares its length in advance and that length lies
	 * between 1 and maxSize bytes.
	 */
	public byte[] getFileStream(String urlStr, Long maxSize) {
		byte[] respBytes = null;
		try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
			RequestBuilder reqbuilder = RequestBuilder.get(urlStr);
			HttpUriRequest multipartRequest = reqbuilder.build();
			HttpResponse httpresponse = httpclient.execute(multipartRequest);
			int result = httpresponse.getStatusLine().getStatusCode();
			long length = httpresponse.getEntity().getContentLength();
			logger.log(Level.INFO, "result of getFileStream: " + result + " with length " + length);
			// For example, with maxSize 5,000 and a declared length of 6,000 the method returns
			// null without reading the body.
			if (length > maxSize) {
				logger.log(Level.INFO, "File size {0} is more than allowed max size {1}, so returning null", new String[]{String.valueOf(length), maxSize.toString()});
				return null;
			} else if (length <= 0) {
				return null;
			} else if (length <= 0) {
				return null;
			} else {
				InputStream is = httpresponse.getEntity().getContent();
				respBytes = IOStreamUtils.getBytes(is);
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in get request: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}
		return respBytes;
	}


	/**
	 * Delegates with no extra headers.
	 */
	public static String executePost(String targetURL, String urlParameters, String oauthToken, String authToken) throws Exception {
		return executePost(targetURL, urlParameters, oauthToken, authToken, null);
	}

	/**
	 * Sends urlParameters as a form-encoded POST body and returns the response lines; both 2xx and
	 * error bodies are returned as text, and any exception is rethrown.
	 */
	public static String executePost(String targetURL, String urlParameters, String oauthToken, String authToken, Map<String, String> headers) throws Exception {
		// Both additions are appended with a leading "&", so urlParameters is expected to already
		// hold at least one pair; the signature from SecurityUtil.sign() is always added.
		if (authToken != null) {
			urlParameters = urlParameters + "&authtoken=" + authToken;
		}
		urlParameters = urlParameters + "&iscsignature=" + SecurityUtil.sign();
		HttpURLConnection conn = null;
		DataOutputStream wr = null;
		try {
			URL url = new URL(targetURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(POST_METHOD);
			if (oauthToken != null) {
				conn.setRequestProperty(AUTHORIZATION, "Zoho-oauthtoken " + oauthToken);
			}
			// Caller headers are set before Content-Type, Content-Length and Content-Language, so
			// those three always replace any same-named caller header.
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The length is counted from getBytes in the platform charset, while writeBytes below
			// writes one byte per char, so the two agree only for ASCII parameters.
			conn.setRequestProperty("Content-Length", "" + Integer.toString(urlParameters.getBytes().length));
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// Send request
			wr = new DataOutputStream(conn.getOutputStream());
			// writeBytes keeps only the low eight bits of each char, so parameters are expected to
			// be URL-encoded ASCII.
			wr.writeBytes(urlParameters);
			wr.flush();
			wr.close();
			int statusCode = conn.getResponseCode();
			// A null error stream makes the reader constructor throw, which is logged and rethrown
			// below.
			InputStream is = ((statusCode >= 200) && (statusCode <= 299))
				? conn.getInputStream() : conn
				.getErrorStream();
			BufferedReader buffRead = new BufferedReader(
				new InputStreamReader(is));
			StringBuffer response = new StringBuffer();
			String line;
			// readLine drops line terminators and each line gets '\r' instead, so a body of "a\nb"
			// comes back as "a\rb\r".
			while ((line = buffRead.readLine()) != null) {
				response.append(line);
				response.append('\r');
			}
			buffRead.close();
			return response.toString();
		} catch (Exception e) {
			logger.log(Level.INFO,
					"Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		} finally {
			if (wr != null) {
				try {
					wr.close();
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns only the RESPONSE text of executePostWithStatus, dropping the status code.
	 */
	public static String executePost(String targetURL, String urlParameters, JSONObject reqParams) throws Exception {
		Map map = executePostWithStatus(targetURL, urlParameters, reqParams);
		return (String) map.get(RESPONSE);
	}

	/**
	 * Converts the string parameters with the platform default charset and delegates to the byte[]
	 * variant.
	 */
	public static Map executePostWithStatus(String targetURL, String urlParameters, JSONObject reqParams) throws Exception {
        logger.log(Level.INFO, "executePostWithStatus method called");
        return executePostWithStatus(targetURL, urlParameters.getBytes(), reqParams);
    }

	/**
	 * Sends paramBytes unchanged as the POST body and returns a map with STATUS_CODE and RESPONSE;
	 * reqParams may be null or empty, which gives a form-encoded request with no Authorization
	 * header.
	 */
	public static Map executePostWithStatus(String targetURL, byte[] paramBytes, JSONObject reqParams) throws Exception {
		Map responseMap = new HashMap();
		HttpURLConnection conn = null;
		DataOutputStream wr = null;
		String accessToken = null;
		String headers = null;
		String contentType = null;
		if (reqParams != null && reqParams.length() != 0) {
			if (reqParams.has(ACCESS_TOKEN)) {
				accessToken = reqParams.get(ACCESS_TOKEN).toString();
			}
			if (reqParams.has(HEADERS)) {
				headers = reqParams.get(HEADERS).toString();
			}

			if (reqParams.has("contentType")) {
				contentType = reqParams.getString("contentType");
			}
		}

		try {
			URL url = new URL(targetURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(POST_METHOD);
			// contentType from reqParams replaces the form-encoded default, for example
			// "application/json" for a JSON body.
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			conn.setRequestProperty("charset", "UTF-8");
			// The token is sent with the Bearer scheme: an accessToken of "t1" gives "Bearer t1".
			if (accessToken != null) {
				conn.setRequestProperty(AUTHORIZATION, BEARER + " " + accessToken);
			}//No I18N

			conn.setRequestProperty("Content-Language", "en-US");//No I18N
			// Headers from reqParams are applied after Content-Type and Authorization, so they
			// override both. Each value must be a JSON string, since the cast fails on numbers or
			// objects.
			if (headers != null) {
				JSONObject headerObj = new JSONObject(headers);
				if (headerObj.length() != 0) {
					JSONArray keys = headerObj.names();
					for (int i = 0; i < keys.length(); i++) {
						String key = keys.get(i).toString();
						conn.setRequestProperty(key, (String) headerObj.get(key));
					}
				}
			}
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// Send request
			wr = new DataOutputStream(conn.getOutputStream());
			wr.write(paramBytes);
			wr.flush();
			wr.close();
			int statusCode = conn.getResponseCode();
			// 2xx bodies come from the input stream and others from the error stream, and both are
			// returned with the status, so callers must check STATUS_CODE.
			InputStream is = ((statusCode >= 200) && (statusCode <= 299))
					? conn.getInputStream() : conn.getErrorStream();
			BufferedReader buffRead = new BufferedReader(
					new InputStreamReader(is));
			StringBuffer response = new StringBuffer();
			String line;
			while ((line = buffRead.readLine()) != null) {
				response.append(line);
				response.append('\r');
			}
			buffRead.close();
			responseMap.put(STATUS_CODE, statusCode);
			responseMap.put(RESPONSE, response.toString());
			return responseMap;
		} catch (Exception e) {
			logger.log(Level.INFO, "Untrusted URL Found :: {0}, Exception :: {1}", new String[]{targetURL, IOUtil.getExceptionAsString(e)});
			throw new Exception("Untrusted URL Exception");
		} finally {
			if (wr != null) {
				try {
					wr.close();
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception while processing POST request: {0} ", new Object[]{e});
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns only the RESPONSE text of executePutWithStatus.
	 */
	public static String executePut(String targetURL, String urlParameters, JSONObject reqParams) throws Exception {
		Map map = executePutWithStatus(targetURL, urlParameters, reqParams);
		return (String) map.get(RESPONSE);
	}
	/**
	 * Same request, headers and result map as executePostWithStatus, but uses PUT and writes a
	 * String body.
	 */
	public static Map executePutWithStatus(String targetURL, String urlParameters, JSONObject reqParams) throws Exception {
        Map responseMap = new HashMap();
        HttpURLConnection conn = null;
        DataOutputStream wr = null;
        String accessToken = null;
        String headers = null;
		String contentType = null;
		if (reqParams != null && reqParams.length() != 0) {
			if (reqParams.has(ACCESS_TOKEN)) {
				accessToken = reqParams.get(ACCESS_TOKEN).toString();
			}
			if (reqParams.has(HEADERS)) {
				headers = reqParams.get(HEADERS).toString();
			}
			if (reqParams.has("contentType")) {
				contentType = reqParams.getString("contentType");
			}
		}

		try {
            URL url = new URL(targetURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(PUT_METHOD);
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			conn.setRequestProperty("charset", "UTF-8");
            if (accessToken != null) {
                conn.setRequestProperty(AUTHORIZATION, BEARER + " " + accessToken);
            }

            conn.setRequestProperty("Content-Language", "en-US");//No I18N
            if (headers != null) {
                JSONObject headerObj = new JSONObject(headers);
                if (headerObj.length() != 0) {
                    JSONArray keys = headerObj.names();
                    for (int i = 0; i < keys.length(); i++) {
                        String key = keys.get(i).toString();
                        conn.setRequestProperty(key, (String) headerObj.get(key));
                    }
                }
            }
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Send request
            wr = new DataOutputStream(conn.getOutputStream());
            // As in executePost, writeBytes keeps only the low byte of each char, so the body
            // should be ASCII.
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();
            int statusCode = conn.getResponseCode();
            InputStream is = ((statusCode >= 200) && (statusCode <= 299))
                    ? conn.getInputStream() : conn.getErrorStream();
            BufferedReader buffRead = new BufferedReader(
                    new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = buffRead.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            buffRead.close();
            logger.log(Level.INFO, "executePut method called ::: URL : {0}, urlParams : {1}, response : {2}", new String[]{targetURL, urlParameters, response.toString()});
            responseMap.put(STATUS_CODE, statusCode);
            responseMap.put(RESPONSE, response.toString());
            return responseMap;
        } catch (Exception e) {
            logger.log(Level.INFO, "Untrusted URL Found :: {0}, Exception :: {1}", new String[]{targetURL, IOUtil.getExceptionAsString(e)});
            throw new Exception("Untrusted URL Exception");
        } finally {
            if (wr != null) {
                try {
                    wr.close();
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception while processing POST request: {0} ", new Object[]{e});
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

	/**
	 * Sends urlParameters as a UTF-8 JSON:API body with PATCH and returns the Apache HttpResponse
	 * without reading its entity; failures become a fixed-message Exception.
	 */
	public static HttpResponse executePatch(String targetURL, String urlParameters, JSONObject reqParameters) throws Exception {
		String accessToken = null;
		String headers = null;
		CloseableHttpClient client = null;
		if (reqParameters != null && reqParameters.length() != 0) {
			if (reqParameters.has(ACCESS_TOKEN)) {
				accessToken = String.valueOf(reqParameters.get(ACCESS_TOKEN));
			}
			if (reqParameters.has(HEADERS)) {
				headers = String.valueOf(reqParameters.get(HEADERS));
			}
		}

		try {
			client = HttpClientBuilder.create().build();
			HttpPatch patch = new HttpPatch(targetURL);
			// Accept and Content-Type are both set to the JSON:API media type; headers from
			// reqParameters are set later and can replace them.
			patch.setHeader("Accept", "application/vnd.api+json");
			patch.setHeader("Content-Type", "application/vnd.api+json");
			if (accessToken != null) {
				// Unlike the POST and PUT helpers, this uses the oauthtoken-style Authorization
				// prefix instead of Bearer.
				patch.setHeader(AUTHORIZATION, "Zoho-oauthtoken " + accessToken);
			}
			if (headers != null) {
				JSONObject headerObj = new JSONObject(headers);
				if (headerObj.length() != 0) {
					JSONArray keys = headerObj.names();
					for (int index = 0; index < keys.length(); index++) {
						String key = keys.get(index).toString();
						// getString throws when a header value is not a JSON string, and that
						// exception is converted in the catch below.
						patch.setHeader(key, headerObj.getString(key));
					}
				}
			}
			HttpEntity httpEntity = new ByteArrayEntity(urlParameters.getBytes(StandardCharsets.UTF_8));
			patch.setEntity(httpEntity);
			HttpResponse response = client.execute(patch);
			logger.log(Level.INFO, "executePatch method called ::: URL : {0}, urlParams : {1}, response : {2}", new String[]{targetURL, urlParameters, String.valueOf(response)});
			return response;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while executing patch method", new String[]{e.getMessage()});
			throw new Exception("Client protocol Exception");
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}


	/**
	 * Delegates with no extra headers.
	 */
	public static String executeGet(String targetURL, String oauthToken, String authToken) throws Exception {
		return executeGet(targetURL, oauthToken, authToken, (Map<String, String>)null);
	}
	/**
	 * Appends the optional authtoken and the signature to the query string. For example, "/api/x"
	 * with authToken "T" becomes "/api/x?authtoken=T&iscsignature=S", and "/api/x?a=1" gets "&"
	 * instead of "?".
	 */
	public static String executeGet(String targetURL, String oauthToken, String authToken,Map<String, String> headers) throws Exception {
		String appendStr = "&";
		if (targetURL.indexOf("?") == -1) {
			appendStr = "?";
		}
		if (authToken != null) {
			targetURL = targetURL + appendStr + "authtoken=" + authToken;
			appendStr = "&";
		}
		targetURL = targetURL + appendStr + "iscsignature=" + SecurityUtil.sign();
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(targetURL).openConnection();
		urlConnection.setRequestMethod("GET");
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		urlConnection.setRequestProperty("User-Agent", "Zoho");
		if (oauthToken != null) {
			urlConnection.setRequestProperty("Authorization", "Zoho-oauthtoken " + oauthToken);
		}
		// Caller headers are set last, so they can replace Content-Type, User-Agent or
		// Authorization.
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// There is no error-stream fallback here: for a status of 400 or above getInputStream
		// throws IOException, which propagates to the caller.
		InputStream is = urlConnection.getInputStream();
		BufferedReader buffRead = new BufferedReader(
			new InputStreamReader(is));
		StringBuffer response = new StringBuffer();
		String line;
		while ((line = buffRead.readLine()) != null) {
			response.append(line);
			response.append('\r');
		}
		buffRead.close();
		return response.toString();
	}

	/**
	 * Delegates with no extra headers.
	 */
	public static JSONObject executeGet(String  url, String param) throws Exception {
		return executeGet(url,param,(Map<String, String>) null);
	}

	/**
	 * Makes a GET authorized with the current user's ticket and returns a JSONObject holding
	 * STATUS_CODE and RESPONSE.
	 */
	public static JSONObject executeGet(String  url, String param,Map<String, String> headers) throws Exception
	{
		// The parameters are logged with any iscsignature pair removed.
		logger.log(Level.INFO, " URL : {0}, Param : {1}",new String[]{url,getParamsWithoutIsc(param)});
		Map response = new HashMap();
		JSONObject headerMap = new JSONObject();
		// The current ticket is sent as the token whatever its type; the type only selects the
		// Authorization scheme word.
		headerMap.put(ACCESS_TOKEN, AuthSettings.getUserClass().getCurrentTicket());
		if (headers != null && !headers.isEmpty()) {
			// The header map is stored inside the JSONObject, then stringified and reparsed by
			// executeGetWithStatus, so values must end up as JSON strings.
			headerMap.put(HEADERS, headers);
		}
		String tokenType = AuthSettings.getUserClass().getCurrentTokenType();
		// OAUTHTOKEN selects Bearer and TICKET selects the ZOHO_TICKET scheme. Any other type
		// sends no request and yields an empty JSONObject.
		if(tokenType.equals("OAUTHTOKEN")) {
			response = executeGetWithStatus(url, param, BEARER, headerMap);
		} else if (tokenType.equals("TICKET")) {
			response = executeGetWithStatus(url, param, ZOHO_TICKET, headerMap);
		}
		logger.log(Level.INFO, "Response from URL : {0}", response);
		return new JSONObject(response);
	}
	/**
	 * Used only for logging: splits on "&" and drops each pair containing "iscsignature". For
	 * example, "a=1&iscsignature=x&b=2" becomes "a=1&b=2&", trailing "&" included; null or empty
	 * gives "".
	 */
	private static String getParamsWithoutIsc(String param) {
		StringBuilder paramsWithoutIsc = new StringBuilder();
		if (param != null && !param.isEmpty()) {
			String[] paramObj = param.split("&");
			for (String paramStr : paramObj) {
				if(!paramStr.contains("iscsignature")){
					paramsWithoutIsc.append(paramStr).append("&");
				}
			}
		}
		return paramsWithoutIsc.toString();
	}

	/**
	 * Returns only the RESPONSE text, dropping the status code.
	 */
	public static String executeGet(String targetURL, String params, String tokenType, JSONObject reqParams) throws Exception {
		Map map = executeGetWithStatus(targetURL, params, tokenType, reqParams);
		return (String) map.get(RESPONSE);
	}

	/**
	 * GETs targetURL with params as the query and returns STATUS_CODE plus the body text for any
	 * status; connection failures propagate unchanged.
	 */
	public static Map executeGetWithStatus(String targetURL, String params, String tokenType, JSONObject reqParams) throws Exception {
		Map responseMap = new HashMap();
		// params is joined with "?", so targetURL is expected to carry no query of its own.
		if (params != null && params.length() > 0) {
			targetURL = targetURL + "?" + params;
		}
		String accessToken = null;
		String headers = null;
		String userAgent = null;
		if (reqParams != null && reqParams.length() != 0) {
			if (reqParams.has(ACCESS_TOKEN)) {
				accessToken = reqParams.get(ACCESS_TOKEN).toString();
			}
			if (reqParams.has(HEADERS)) {
				headers = reqParams.get(HEADERS).toString();
			}
			if (reqParams.has("userAgent")) {
				userAgent = (String) reqParams.get("userAgent");
			}

		}
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(targetURL).openConnection();
		urlConnection.setRequestMethod("GET");
		urlConnection.setRequestProperty("Content-Type", "application/json");
		if (accessToken != null) {
			// tokenType is the scheme word, for example "Bearer", giving "Bearer <token>".
			urlConnection.setRequestProperty("Authorization", tokenType + " " + accessToken);//No I18N
		}
		if (userAgent != null) {
			urlConnection.setRequestProperty("User-Agent", userAgent);
		}
		// Headers from reqParams are applied last and override the defaults above; each value must
		// be a string for the cast.
		if (headers != null) {
			JSONObject headerObj = new JSONObject(headers);
			if (headerObj.length() != 0) {
				JSONArray keys = headerObj.names();
				for (int i = 0; i < keys.length(); i++) {
					String key = keys.get(i).toString();
					urlConnection.setRequestProperty(key, (String) headerObj.get(key));
				}
			}
		}
		int statusCode = urlConnection.getResponseCode();
		// The error stream can be null, for example for a response without a body; getAsBytes then
		// returns null and RESPONSE becomes "".
		InputStream is = ((statusCode >= 200) && (statusCode <= 299)) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
		responseMap.put(STATUS_CODE, statusCode);
		byte[] bytes = getAsBytes(is);
		responseMap.put(RESPONSE, bytes != null ? new String(bytes) : "");
		return responseMap;
	}

	/**
	 * Reads the whole stream into memory and always closes it. Returns null for a null stream or
	 * on an IOException while reading.
	 */
	private static byte[] getAsBytes(InputStream is) {
		ByteArrayOutputStream baos = null;
		try {
			if (is == null) {
				return null;
			}
			baos = new ByteArrayOutputStream();
			int r;
			// Reads one byte per call to read; the stream is not wrapped in a buffer.
			while ((r = is.read()) != -1) {
				baos.write(r);
			}
			return baos.toByteArray();
		} catch (IOException ex) {
			logger.log(Level.SEVERE, "Exception while converting byte array", ex);
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException ioe) {
				logger.log(Level.SEVERE, "Exception while closing the connection", ioe);
			}
		}
		return null;
	}

	/**
	 * Encodes every multipart header line and parameter value as UTF-8.
	 */
	private void writeByte(OutputStream os, String value) throws Exception {
		os.write(value.getBytes("UTF-8"));
	}

	/**
	 * Adds the current request's client IP and user agent, plus an MDM token when one exists, then
	 * GETs with the user's token through executeGet. A non-null headers map from the caller is
	 * modified in place.
	 */
	public static JSONObject executeGetInternal(String url, String params, Map<String, String> headers) throws Exception {
        UserRequestVO userRequestVO = ApplicationContext.getAppContext().getUserRequestDetails();
        headers = headers == null ? new HashMap<>() : headers;
        // The request details can be null, for example when there is no current request; the two
        // client headers are then omitted.
        if (userRequestVO != null) {
            headers.put("Z-SIGNED_REMOTE_USER_IP", userRequestVO.getRemoteIp());
            headers.put("Z-UserAgent", userRequestVO.getUserAgent());
        }
		String mdmToken = AuthSettings.getSecurityWrapper().getMdmToken();
        if (mdmToken != null) {
        	headers.put("X-MDM-Token",mdmToken);
        }
        return executeGet(url, params, headers);
    }

	/**
	 * Same flow as executeGetWithStatus but with DELETE: params go into the query, the options
	 * come from reqParams, and the status and body text are returned for any status.
	 */
	public static Map executeDeleteWithStatus(String targetURL, String params, String tokenType, JSONObject reqParams) throws Exception {
		Map responseMap = new HashMap();
		if (params != null && params.length() > 0) {
			targetURL = targetURL + "?" + params;
		}
		String accessToken = null;
		String headers = null;
		String userAgent = null;
		if (reqParams != null && reqParams.length() != 0) {
			if (reqParams.has(ACCESS_TOKEN)) {
				accessToken = reqParams.get(ACCESS_TOKEN).toString();
			}
			if (reqParams.has(HEADERS)) {
				headers = reqParams.get(HEADERS).toString();
			}
			if (reqParams.has("userAgent")) {
				userAgent = (String) reqParams.get("userAgent");
			}

		}
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(targetURL).openConnection();
		urlConnection.setRequestMethod("DELETE");
		urlConnection.setRequestProperty("Content-Type", "application/json");
		if (accessToken != null) {
			urlConnection.setRequestProperty("Authorization", tokenType + " " + accessToken);//No I18N
		}
		if (userAgent != null) {
			urlConnection.setRequestProperty("User-Agent", userAgent);
		}
		if (headers != null) {
			JSONObject headerObj = new JSONObject(headers);
			if (headerObj.length() != 0) {
				JSONArray keys = headerObj.names();
				for (int i = 0; i < keys.length(); i++) {
					String key = keys.get(i).toString();
					urlConnection.setRequestProperty(key, (String) headerObj.get(key));
				}
			}
		}
		int statusCode = urlConnection.getResponseCode();
		InputStream is = ((statusCode >= 200) && (statusCode <= 299)) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
		responseMap.put(STATUS_CODE, statusCode);
		byte[] bytes = getAsBytes(is);
		responseMap.put(RESPONSE, bytes != null ? new String(bytes) : "");
		return responseMap;
	}
}
