/*
 * Sends one HTTP GET or POST through HttpURLConnection and returns the outcome as a map. Headers
 * and parameters collect in instance maps through the setters and add methods. executePost or
 * executeGet then opens a connection, copies every header onto it, and joins the parameters as
 * key=value pairs into the body or the URL. The connection is then handed to populateResponse,
 * which stores under STATUS whether the code was 2xx and under RESPONSE_TEXT the body it read. Any
 * exception raised before populateResponse makes the execute methods log it and return null.
 */
package com.zoho.show.server.network;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowURLConnection {

	    private static Logger logger = Logger.getLogger(ShowURLConnection.class.getName());

	    public static final String GET_METHOD = "GET";
	    public static final String POST_METHOD = "POST";
	    /**
	     * Keys of the map that executePost and executeGet return.
	     */
	    public static final String RESPONSE_TEXT = "responseText";
	    public static final String STATUS = "status";

	    private String requesrUrl = null;
	    private Map<String, String> headers = new HashMap<>();
	    private Map<String, String> parameters = new HashMap<>();
	    /**
	     * Read timeout in milliseconds, passed to setReadTimeout; 0 means no limit, and a negative
	     * value makes the execute methods return null.
	     */
	    private int readTimeOut  = 60000;

	    public ShowURLConnection(String url) {
	        requesrUrl = url;
	    }

	    /**
	     * Stores the given map itself rather than a copy, so later addHeader calls change the
	     * caller's map; passing null makes the next execute call return null.
	     */
	    public void setHeaders(Map<String, String> headers) {
			this.headers = headers;
		}

		public int getReadTimeOut() {
	        return readTimeOut;
	    }

	    public void setReadTimeOut(int readTimeOut) {
	        this.readTimeOut = readTimeOut;
	    }

	    public String getRequesrUrl() {
	        return requesrUrl;
	    }

	    public void setRequesrUrl(String requesrUrl) {
	        this.requesrUrl = requesrUrl;
	    }

	    public Map<String, String> getHeaders() {
			return headers;
		}

	    public void addHeaders(Map<String, String> headers) {
	        if (headers != null && !headers.isEmpty()) {
	            this.headers.putAll(headers);
	        }
	    }

	    public void addHeader(String name, String value) {
	        headers.put(name, value);
	    }

	    /**
	     * Map.remove(key, value) removes the header only while it still maps to that value, so
	     * deleteHeader("A", "x") leaves A=y in place.
	     */
	    public void deleteHeader(String name, String value) {
	        headers.remove(name, value);
	    }

	    public Map<String, String> getParameters() {
			return parameters;
		}

	    public void addParameters(Map<String, String> parameters) {
	        if (parameters != null && !parameters.isEmpty()) {
	            this.parameters.putAll(parameters);
	        }
	    }

	    public void addParameter(String name, String value) {
	        parameters.put(name, value);
	    }

	    public void deleteParameter(String name, String value) {
	        parameters.remove(name, value);
	    }

	    public Map<String, Object> executePost() {

	        try {

	            HttpURLConnection connection = populatePostConnection(getRequesrUrl());

	            // Request properties must be set before getOutputStream below, because that call
	            // connects and setRequestProperty then throws IllegalStateException.
	            for (Map.Entry<String, String> map : headers.entrySet()) {
	                connection.setRequestProperty(map.getKey(), map.getValue());
	            }

	            connection.setDoInput(true);
	            connection.setDoOutput(true);
	            connection.setReadTimeout(getReadTimeOut());
	            connection.setUseCaches (false);

	            // Null when there are no parameters, in which case nothing is written to the
	            // output stream.
	            String paramStr = populateQueryString();
	            if (paramStr != null) {
	                OutputStream os = connection.getOutputStream();
					os.write(paramStr.getBytes(StandardCharsets.UTF_8));
	                os.flush();
	                os.close();
	            }

	            return populateResponse(connection);
	        } catch (Exception e) {
	            logger.log(Level.SEVERE, "RemoteUpload Exception :::: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
	            return null;
	        }
	    }

	    public Map<String, Object> executeGet() {

	        try {

	            // GET carries the parameters in the query string, since it has no body.
	            String paramStr = populateQueryString();
	            String url = getRequesrUrl();
	            if (paramStr != null) {
	                // For example, "/p?a=1" with parameters b=2 becomes "/p?a=1&b=2", while "/p"
	                // becomes "/p?b=2".
	                url = url + (url.indexOf('?') >= 0 ? "&" : "?") + paramStr;
	            }
	            HttpURLConnection  connection = populateGetConnection(url);

	            for (Map.Entry<String, String> map : headers.entrySet()) {
	                connection.setRequestProperty(map.getKey(), map.getValue());
	            }

	            connection.setDoInput(true);
	            connection.setReadTimeout(getReadTimeOut());
	            connection.setUseCaches (false);

	            return populateResponse(connection);
	        } catch (Exception e) {
	            logger.log(Level.SEVERE, "RemoteUpload Exception :::: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
	            return null;
	        }
	    }

	    private HttpURLConnection populatePostConnection(String url) throws Exception {
	        HttpURLConnection connection = getConnection(url);
	        connection.setRequestMethod(POST_METHOD);
	        return connection;
	    }

	    private HttpURLConnection populateGetConnection(String url) throws Exception {
	        HttpURLConnection connection = getConnection(url);
	        connection.setRequestMethod(GET_METHOD);
	        return connection;
	    }

	    private HttpURLConnection getConnection(String url) throws Exception {
	        URL urlObj = new URL(url);
	        HttpURLConnection connection = (HttpURLConnection)urlObj.openConnection();
	        return connection;
	    }

	    private String populateQueryString() {

	        // Pairs follow HashMap iteration order, and a null value appears as the text null;
	        // {a=1, b=2} builds "&a=1&b=2", and substring(1) drops the leading '&'.
	        if(parameters.size() > 0) {
	            StringBuilder buff = new StringBuilder();
	            Set<String> keys = parameters.keySet();
	            for (String key : keys) {
	                buff.append("&").append(key).append("=").append(parameters.get(key));
	            }
	            return buff.toString().substring(1);
	        }
	        // Null rather than an empty string, which tells both execute methods to skip the body
	        // or query part.
	        return null;
	    }

	    private Map<String, Object> populateResponse(HttpURLConnection connection) {
	        Map<String, Object> response = new HashMap<>();
	        String responseText = "";
	        boolean status = false;
	        try {
	            int statusCode = connection.getResponseCode();
	            String respMesg = connection.getResponseMessage();
	            logger.log(Level.FINE, "RemoteUpload StatusCode :::: {0} msg is {1} ", new String[]{String.valueOf(statusCode), respMesg});

	            // For codes outside 200-299 the body comes from getErrorStream, which can return
	            // null when the server sent none, hence the check below.
	            InputStream in = statusCode >= 200 && statusCode <= 299 ? connection.getInputStream() : connection.getErrorStream();

	            if (in != null) {
	                byte[] respArr = IOStreamUtils.getBytes(in);
	                responseText = new String(respArr);
	                logger.log(Level.FINE, "The resp text is {0}", responseText);
	            }
	            // 204/100 is 2, so status is true, while 302 or 404 give false; status also stays
	            // false when the code cannot be read.
	            int statusSeries = statusCode / 100;
	            status = statusSeries == 2;
	        } catch (Exception ex) {
	            logger.log(Level.SEVERE, "Error while populating response : {0}", IOUtil.getExceptionAsString(ex));
	        }

	        response.put(STATUS, status);
	        response.put(RESPONSE_TEXT, responseText);

	        return response;
	    }
}
