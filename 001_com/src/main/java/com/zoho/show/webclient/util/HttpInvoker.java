/*
 * Sends one HTTP request with HttpURLConnection and wraps the outcome in a Response. The
 * constructor fixes the URL, the form-encoded parameter string built by Parameters, the wanted
 * response format and optional headers. The content type, charset and timeout setters take effect
 * only if called before invoke. invoke puts the parameters in the query string for GET or in the
 * body otherwise, then returns the reply as a String, a byte array or an open InputStream.
 * Failures are logged and turned into a status code rather than thrown, and the last HTTP code and
 * message are kept in fields that each Response copies.
 */
package com.zoho.show.webclient.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class HttpInvoker
{
	private static final Logger LOGGER = Logger.getLogger(HttpInvoker.class.getName());
	private static final int CONNECTION_FAILED = 0;
	private static final int CONNECTION_SUCCESS = 1;
	private static final int SOCKET_TIMEOUT = 2;
	private static final int READ_ERROR = 3;
	private static final String HTTP_METHOD_GET = "GET";
	public static final String HTTP_METHOD_POST = "POST";
	
	private String url, responseFormat;
	/**
	 * Timeouts are in milliseconds, as HttpURLConnection expects: 5 seconds to connect and 2
	 * minutes to read.
	 */
	private int connectionTimeout = 5000;
	private int readTimeout = 120000;
	/**
	 * Ends with a semicolon because invoke appends "charset=" directly, giving
	 * "application/x-www-form-urlencoded;charset=UTF-8"; a replacement set through setContentType
	 * needs the same trailing separator.
	 */
	private String contentType = "application/x-www-form-urlencoded;";
	private String charset = "UTF-8";
	private String paramString = null;
	/**
	 * Set by each invoke once the server answers; a failure before that leaves the previous values
	 * in the returned Response, which are 0 and null on a new invoker.
	 */
	private int httpResponseCode;
	private String httpResponseMessage;

	private JSONObject headers = null;


	/**
	 * Http Invoker to invoke request to Url.
	 * 
	 * @param url : url string
	 * @param params : The request parameters.
	 * @param responseFormat : The format in which the response has to be returned.
	 * @param headers : OPTIONAL Headers to be sent.
	 **/ 
	public HttpInvoker(String url, Parameters params, String responseFormat, JSONObject headers)
	{
		this.url = url;
		this.responseFormat = responseFormat;
		if(params != null)
		{
			// The parameters become a string once, here, so addParam calls made on the same
			// Parameters afterwards are not sent; an empty Parameters gives null.
			paramString = params.toString();
		}
		if(headers != null)
		{
			this.headers = headers;
		}
	}

	/**
	 * Make connection and invoke the Http request using the given method.
	 */
	public Response invoke(String method)
	{
		return invoke(method, null);
	}

	/**
	 * Make connection and invoke the Http request using any of the supported method..
	 * 
	 * @param method : Can be GET or POST.
	 */
	public Response invoke(String method,String remoteAddressIP)
	{
		try
		{
			boolean isPost = false;
			// Only the exact string GET uses the query string; any other method is treated as
			// carrying a body.
			if(HTTP_METHOD_GET.equals(method)) {
				url = url + "?" + paramString;
			} else {
				isPost = true;
			}
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod(method);
			urlConnection.setConnectTimeout(connectionTimeout);
			urlConnection.setReadTimeout(readTimeout);
			String contentType = getContentType()+"charset="+getCharset();
			urlConnection.setRequestProperty("Content-Type", contentType);

			if (remoteAddressIP != null)
			{
				urlConnection.setRequestProperty("REMOTE_USER_IP", remoteAddressIP);
			}

			// Headers are applied after Content-Type and REMOTE_USER_IP, so a header with either
			// name replaces the value set above.
			if(headers != null && !headers.isEmpty()) {
				for (String key : headers.keySet())
				{
					urlConnection.setRequestProperty(key, String.valueOf(headers.get(key)));
				}
			}

			// A failure while writing the body is only logged; the request still goes on to read a
			// response code.
			if(paramString != null && (!paramString.equals("")) && isPost) {
				try (OutputStream writer = urlConnection.getOutputStream()){
					writer.write(paramString.getBytes());
					writer.flush();
				} catch (Exception e)
				{
					LOGGER.log(Level.WARNING, "Exception while writing parameters to http output stream ", e);
				}
			}

			httpResponseCode = urlConnection.getResponseCode();
			httpResponseMessage = urlConnection.getResponseMessage();

			if(responseFormat.equals(ResponseFormat.INPUTSTREAM)) {
				InputStream is = urlConnection.getInputStream();
				// The stream is handed back unread and open, so the caller must close it.
				return new Response<>(is,CONNECTION_SUCCESS, httpResponseCode, httpResponseMessage);
			} else if(responseFormat.equals(ResponseFormat.BYTE_ARRAY)) {
				// HttpURLConnection throws an IOException from getInputStream for error statuses
				// such as 404 or 500, so those replies end as READ_ERROR while the code and
				// message are still reported.
				try(InputStream is = urlConnection.getInputStream(); ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
					int bufSize = 4*1024;
					byte[] be = new byte[bufSize];
					int count = 0;
					while((count = is.read(be, 0, bufSize)) > 0) {
						bos.write(be, 0, count);
					}
					bos.flush();
					byte[] response = bos.toByteArray();
					return new Response<>(response,CONNECTION_SUCCESS, httpResponseCode, httpResponseMessage);
				} catch (IOException e) {
					LOGGER.log(Level.WARNING,"Exception while get inputstream from urlconnection. url: " + url, e);
					return new Response<>(READ_ERROR, httpResponseCode, httpResponseMessage);
				}
			} else {
				try (InputStream is = urlConnection.getInputStream();
						BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
					StringBuilder sb = new StringBuilder();
					String output;
					// readLine drops line terminators, so the lines of a multi-line body are
					// joined with no separator; the reader decodes with the platform default
					// charset.
					while((output = br.readLine()) != null) {
						sb.append(output);
					}
					return new Response<>(sb.toString(), CONNECTION_SUCCESS, httpResponseCode, httpResponseMessage);
				} catch (IOException e) {
					LOGGER.log(Level.WARNING,"Exception while get inputstream from urlconnection. url: " + url, e);
					return new Response<>(READ_ERROR, httpResponseCode, httpResponseMessage);
				}
			}
		}
		catch (SocketTimeoutException st)
		{
			// Reached only for timeouts outside the read branches, such as while connecting or
			// waiting for the response code; a timeout while reading the body is caught there as
			// an IOException and reported as READ_ERROR.
			LOGGER.log(Level.WARNING, "Exception while invoke conversion request. url: "+url, st);
			return new Response<>(SOCKET_TIMEOUT, httpResponseCode, httpResponseMessage);
		}
		catch (IOException ioe)
		{
			LOGGER.log(Level.WARNING, "Exception while get inputstream from urlconnection. url: "+url, ioe);
			return new Response<>(READ_ERROR, httpResponseCode, httpResponseMessage);
		}
	}

	public String getContentType()
	{
		return contentType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public void setCharset(String charset)
	{
		this.charset = charset;
	}

	public String getCharset()
	{
		return charset;
	}

	public void setConnectionTimeout(int connectionTimeout)
	{
		this.connectionTimeout = connectionTimeout;
	}
	public int getConnectionTimeout()
	{
		return connectionTimeout;
	}
	public void setReadTimeout(int readTimeout)
	{
		this.readTimeout = readTimeout;
	}
	public int getReadTimeout()
	{
		return readTimeout;
	}

	public static class ResponseFormat
	{
		public static final String STRING = "STRING";
		/**
		 * BYTE_ARRAY and INPUTSTREAM are package-private, so only STRING can be named from outside
		 * this package.
		 */
		static final String BYTE_ARRAY = "BYTE_ARRAY";
		static final String INPUTSTREAM = "INPUTSTREAM";
	}

	/**
	 * Builds a form-encoded string: addParam("q", "a b") then addParam("n", "1") gives
	 * "q=a+b&n=1". Names are appended unencoded; values are encoded with the given charset.
	 */
	public static class Parameters
	{
		private StringBuilder params = new StringBuilder();
		private int paramsCount = 0;
		private String charset = null;

		public Parameters(String charset)
		{
			this.charset = charset;
		}

		public void addParam(String name, String value)
		{
			if(paramsCount!= 0)
			{
				params.append('&');
			}
			params.append(name);
			params.append('=');
			String encodedVal = encode(value,charset);
			params.append(encodedVal);
			paramsCount++;
		}
		
		private String encode(String input,String charset)
		{
			try
			{
				// A null value becomes the literal text null; if encoding throws, for example for
				// an unknown or null charset name, the exception is logged and the raw value is
				// returned unencoded.
				return (input == null) ? "null" : URLEncoder.encode(input, charset);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Exception while encoding string :: input : {0} charset : {1}", new String[]{input, charset});
				LOGGER.log(Level.WARNING, "", e);
			}
			return input;
		}
		
		@Override
		public String toString()
		{
			return params.length() == 0 ? null : params.toString();
		}
	}
	/**
	 * A non-static inner class, so each Response belongs to the HttpInvoker that made it; its
	 * constructors are private, and the error constructor leaves the body null.
	 */
	public class Response<T>
	{
		private T responseText;
		private int status;
		private int httpResponseCode;
		private String httpResponseMessage;

		
		private Response(int status, int httpResponseCode, String httpResponseMessage)
		{
			this.status = status;
			this.httpResponseCode = httpResponseCode;
			this.httpResponseMessage = httpResponseMessage;
		}
		
		private Response(T response, int status, int httpResponseCode, String httpResponseMessage)
		{
			this.responseText = response;
			this.status = status;
			this.httpResponseCode = httpResponseCode;
			this.httpResponseMessage = httpResponseMessage;
		}
		
		public T getResponse()
		{
			return responseText;
		}
		
		public int getStatus()
		{
			return status;
		}
		
		String getStatusAsString()
		{
			return getStatus(status);
		}
		
		public int getHttpResponseCode() {
			return httpResponseCode;
		}

		public String getHttpResponseMessage() {
			return httpResponseMessage;
		}

		/**
		 * Maps status codes to names; a code outside 0 to 3 keeps the initial SUCCESS.
		 */
		private String getStatus(int status)
		{
			String resStr = "SUCCESS";
			switch (status)
			{
			case CONNECTION_FAILED:
				resStr = "FAILED";
				break;
			case CONNECTION_SUCCESS:
				resStr = "SUCCESS";
				break;
			case SOCKET_TIMEOUT:
				resStr = "SocketTimeoutException";
				break;
			case READ_ERROR:
				resStr = "IOException";
				break;
			}
			return resStr;
		}

		@Override
		public String toString() {
			String objectSeparator = " : ";
			String commaSeparator = ", ";
			return "{RESPONSE"+objectSeparator+responseText+commaSeparator+
							 "HTTP_RESPONSE_CODE"+objectSeparator+httpResponseCode+
									commaSeparator+"HTTP_RESPONSE_MESSAGE"+objectSeparator+
									httpResponseMessage+commaSeparator+"STATUS"+objectSeparator+
									getStatusAsString()+"}";
		}
	}
}
