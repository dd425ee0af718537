/*
 * Sends blocking GET and form POST requests through one shared OkHttp client and returns each
 * successful response body as a JSON object string. The token-based overloads sign each request
 * with a fresh signature, optionally add an authtoken parameter and an OAuth Authorization header,
 * then execute the request. The map-based GET reads the current user's ticket and token type,
 * packs them into a reqParams JSON object and hands off to executeGetWithStatus. That method turns
 * a raw query string into URL parameters and returns the status code and the body. A non-2xx
 * status or a body that is not a JSON object is logged and ends in an exception.
 */
package com.adventnet.zoho.show.server.util;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.show.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowAPIHTTPClient
{
    private static Logger logger = Logger.getLogger(ShowAPIHTTPClient.class.getName());
    /**
     * These are the keys of the map returned by executeGetWithStatus, and both are set only after
     * a successful response.
     */
    public static final String STATUS_CODE = "STATUS_CODE";
    public static final String RESPONSE = "RESPONSE";
    /**
     * A single client serves every request, so all calls share its connection pool and timeouts.
     */
    private static final OkHttpClient OK_HTTP_CLIENT;

    static {
        // Connecting, reading and writing may each take at most 50000 ms, that is 50 seconds,
        // before the call fails.
        OK_HTTP_CLIENT = new OkHttpClient.Builder()
                            .readTimeout(50000,TimeUnit.MILLISECONDS)
                            .connectTimeout(50000,TimeUnit.MILLISECONDS)
                            .writeTimeout(50000,TimeUnit.MILLISECONDS)
                            .build();
    }

    public static String executeGet(String targetURL, String oauthToken, String authToken) throws Exception {
        // The cast to Map picks the header-map overload, because a bare null would also match the
        // four-argument JSONObject overload.
        return executeGet(targetURL, oauthToken, authToken, (Map) null);
    }

    /**
     * The authtoken and the signature go into the query string and the OAuth token into the
     * Authorization header; a null token leaves its part out, and caller headers are added last.
     */
    public static String executeGet(String targetURL, String oauthToken, String authToken, Map<String, String> headers) throws Exception {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(targetURL).newBuilder();
        if (authToken != null) {
            urlBuilder.addQueryParameter("authtoken", authToken);
        }
        // A new signature is computed on every call, so each request carries its own.
        urlBuilder.addQueryParameter("iscsignature", SecurityUtil.sign());
        HttpUrl url = urlBuilder.build();
        Request.Builder requestBuilder = new Request.Builder().get().url(url)
                .addHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8")
                .addHeader("User-Agent","Zoho");
        if(oauthToken != null){
            requestBuilder.addHeader("Authorization", "Zoho-oauthtoken " + oauthToken);
        }
        // addHeader appends rather than replaces, so a caller header whose name matches a default
        // is sent twice.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = requestBuilder.build();
        try {
            Response response = OK_HTTP_CLIENT.newCall(request).execute();
            // isSuccessful is true only for codes 200 to 299, and the response is closed before
            // throwing so its connection is released.
            if (!response.isSuccessful()) {
                logger.log(Level.SEVERE, "ExecuteGet method failed with HTTP status: {0}", response.code());
                response.close();
                throw new Exception("HTTP Get Request failed with status: " + response.code());
            }
            String resp = response.body().string();
            // Parsing and then re-serializing requires the body to be a JSON object, so an array
            // or plain text throws here.
            return new org.json.JSONObject(resp).toString();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while  executeGet request :: Exception - {0}", new String[]{e.toString()});
            throw new Exception(" HTTP Get Request failed ");
        }
    }

    public static JSONObject executeGet(String url, String param) throws Exception {
        // The cast to Map is needed because a bare null would also match the three-String
        // overload.
        return executeGet(url, param, (Map) null);
    }

    /**
     * The Authorization scheme depends on the current token type, and the result wraps the
     * STATUS_CODE and RESPONSE map. Any token type other than the two handled sends no request and
     * returns an empty JSON object.
     */
    public static JSONObject executeGet(String url, String param, Map<String, String> headers) throws Exception {
        // Signature segments are stripped from the params before logging.
        logger.log(Level.INFO," URL : {0}, Param : {1}",new String[]{url,getParamsWithoutIsc(param)});
        Map response = new HashMap();
        org.json.JSONObject headerMap = new org.json.JSONObject();
        headerMap.put("accessToken", AuthSettings.getUserClass().getCurrentTicket());
        // An empty header map is left out, so executeGetWithStatus adds no extra headers.
        if (headers != null && !headers.isEmpty()) {
            headerMap.put("headers", headers);
        }
        String tokenType = AuthSettings.getUserClass().getCurrentTokenType();
        // OAUTHTOKEN is sent with the Bearer scheme and TICKET with the ticket scheme.
        if (tokenType.equals("OAUTHTOKEN"))
        {
            response = executeGetWithStatus(url, param, "Bearer", headerMap);
        }
        else if (tokenType.equals("TICKET"))
        {
            response = executeGetWithStatus(url, param, "Zoho-ticket", headerMap);
        }
        logger.log(Level.INFO,"Response from URL : {0}",response);
        return new JSONObject(response);
    }

    /**
     * Every &-segment that contains "iscsignature" anywhere is dropped and each kept segment is
     * followed by "&". For example, "a=1&iscsignature=x&b=2" becomes "a=1&b=2&", while null or
     * empty input gives "".
     */
    private static String getParamsWithoutIsc(String param){

        StringBuilder paramsWithoutIsc = new StringBuilder();
        if(param != null && !param.isEmpty()) {
            String[] paramObj = param.split("&");
            for (String paramStr : paramObj) {
                if (!paramStr.contains("iscsignature")) {
                    paramsWithoutIsc.append(paramStr).append("&");
                }
            }
        }
        return paramsWithoutIsc.toString();
    }

    public static String executeGet(String targetURL, String params, String tokenType, org.json.JSONObject reqParams) throws Exception
    {
        // A failed request throws from executeGetWithStatus, so RESPONSE is present here.
        Map map = executeGetWithStatus(targetURL, params, tokenType, reqParams);
        return (String) map.get(RESPONSE);
    }

    /**
     * reqParams may hold accessToken, headers and userAgent, each optional. The returned map has
     * STATUS_CODE as an Integer and RESPONSE as a JSON object string.
     */
    public static Map executeGetWithStatus(String targetURL, String params, String tokenType, org.json.JSONObject reqParams) throws Exception
    {
        Map responseMap = new HashMap();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(targetURL).newBuilder();
        if(params != null && !params.isEmpty()) {
            // Each segment splits only at its first "=", so "q=a=b&flag" adds q with the value
            // "a=b" and flag with an empty value.
            String[] paramPart = params.split("&");
            for (String param : paramPart) {
                String []keyValue = param.split("=", 2);
                if(keyValue.length > 1){
                    urlBuilder.addQueryParameter(keyValue[0], keyValue[1]);
                }else{
                    urlBuilder.addQueryParameter(keyValue[0], "");
                }
            }
        }
            HttpUrl url = urlBuilder.build();
            Request.Builder requestBuilder = new Request.Builder().url(url).get()
                    .addHeader("Content-Type","application/json");
            String accessToken = null;
            String headers = null;
            String userAgent = null;
            // The Authorization value is tokenType, a space and the token, so tokenType must be a
            // scheme name such as "Bearer".
            if(reqParams != null && reqParams.length() !=0) {
                if (reqParams.has("accessToken")) {
                    accessToken = reqParams.get("accessToken").toString();
                }
                if (reqParams.has("headers")) {
                    headers = reqParams.get("headers").toString();
                }
                if (reqParams.has("userAgent")) {
                    userAgent = (String) reqParams.get("userAgent");
                }
            }
            if(accessToken !=null){
                requestBuilder.addHeader("Authorization", tokenType + " " + accessToken);
            }
            if(userAgent !=null){
                requestBuilder.addHeader("User-Agent", userAgent);
            }
            if (headers != null) {
                // The headers value is parsed back from its string form, and each key that has a
                // value becomes a request header.
                org.json.JSONObject headerObj = new org.json.JSONObject(headers);
                if(headerObj.length() !=0){
                    JSONArray keys = headerObj.names();
                    for (int i = 0; i < keys.length(); i++) {
                        String key = keys.optString(i, null);
                        String value = headerObj.optString(key, null);
                        if (key != null && value != null) {
                            requestBuilder.addHeader(key, (String) headerObj.get(key));
                        }
                    }
                }
            }
            Request request = requestBuilder.build();

            try {
                Response response = OK_HTTP_CLIENT.newCall(request).execute();
                int statusCode = response.code();
                // The code is read before the check but stored only on success, so STATUS_CODE
                // always holds a value from 200 to 299.
                if (!response.isSuccessful()) {
                    logger.log(Level.SEVERE, "ExecuteGet method failed with HTTP status: {0}", response.code());
                    response.close();
                    throw new Exception("HTTP Get Request failed with status: " + response.code());
                }
                String resp = response.body().string();
                responseMap.put(STATUS_CODE, statusCode);
                responseMap.put(RESPONSE, new org.json.JSONObject(resp).toString());
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while  executeGet request :: Exception - {0}", new String[]{e.toString()});
                throw e;
            }
        return responseMap;
    }

    public static String executePost(String targetURL,String urlParameters,String oauthToken, String authToken) throws Exception {
        return executePost(targetURL, urlParameters, oauthToken, authToken, null);
    }

    /**
     * The form gets the signature first, then the optional authtoken, then each &-separated pair
     * of urlParameters as a field. A caller header with a null key or value is skipped.
     */
    public static String executePost(String targetURL,String urlParameters,String oauthToken, String authToken,Map<String, String> headers) throws Exception {
        HttpUrl url = HttpUrl.parse(targetURL);
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("iscsignature",SecurityUtil.sign());
        if(authToken != null){
            formBuilder.add("authtoken",authToken);
        }
        if (urlParameters != null) {
            String[] paramPart = urlParameters.split("&");
            for (String param : paramPart) {
                String[] parts = param.split("=", 2);
                if(parts.length > 1) {
                    formBuilder.add(parts[0], parts[1]);
                }else if(parts.length == 1){
                    // A segment without "=" splits to a single part, so the field is sent with an empty value.
                    formBuilder.add(parts[0], "");
                }
            }
        }
        RequestBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(formBody);
        if(oauthToken != null){
            requestBuilder.addHeader("Authorization", "Zoho-oauthtoken " + oauthToken);
        }

        if(headers != null ){
            headers.forEach((key, value) -> {
                if(key != null && value != null) {
                    requestBuilder.addHeader(key, value);
                }
            });
        }
        // These headers are added after the caller headers, so a caller header with the same name
        // is sent alongside them.
        requestBuilder.addHeader("Content-Type","application/x-www-form-urlencoded");
        requestBuilder.addHeader("Content-Language","en-US");
        try {
            Request request = requestBuilder.build();
            Response response = OK_HTTP_CLIENT.newCall(request).execute();

            if (!response.isSuccessful()) {
                logger.log(Level.SEVERE, "ExecutePost method failed with HTTP status: {0}", response.code());
                response.close();
                throw new Exception("HTTP POST Request failed with status: " + response.code());
            }
            String resp = response.body().string();
            return new org.json.JSONObject(resp).toString();
        }catch (Exception e) {
            logger.log(Level.SEVERE, "Exception: {0} ", new Object[]{LogUtil.getExceptionAsString(e)});
            throw e;
        }
    }
}
