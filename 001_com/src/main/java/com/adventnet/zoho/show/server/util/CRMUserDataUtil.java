/*
 * Pushes a newly signed-up user's details into a CRM over HTTP. One path sends signup and
 * marketing-cookie data to GraphicsIAMUtil in a single call. The other searches by email for the
 * user's contact and potential records and creates each one only when its search yields no id.
 * Every CRM request first fetches an OAuth token by sending an HMAC-SHA1 signature to a token URL,
 * then sends that token with a fixed user-id header; each URL is built from the caller's scheme,
 * the CRM domain and a configured path. HTTP failures come back as an error JSON string rather
 * than an exception, and both public methods catch and log any exception.
 */
package com.adventnet.zoho.show.server.util;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.ConfigurationUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.server.auth.internal.GraphicsIAMUtil;
import com.zoho.show.server.filter.ShowNetworkUtil;
import com.zoho.show.server.util.InternalEndpointsUtil;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

public class CRMUserDataUtil {

    private static Logger logger = Logger.getLogger(CRMUserDataUtil.class.getName());
    /**
     * Read once from configuration at class load; this is the text that generateSign signs to
     * obtain a token.
     */
    public static final String SALES_ACCOUNT_NOTIFIERKEY = ConfigurationUtil.getProperty("SalesAccountNotifierKey");
    /**
     * Serves as the HMAC secret in generateSign, so the signature depends on both this value and
     * the notifier key.
     */
    public static final String SALESACCOUNTZGID = ConfigurationUtil.getProperty("SalesAccountZGID");
    /**
     * Sent as the X_ZOHO_ZUID header on every search and insert request, beside the Authorization
     * header.
     */
    public static final String X_ZOHO_ZUID = ConfigurationUtil.getProperty("SalesAccountZUID");

    /**
     * Host part of every target URL, which is always built as scheme + "://" + this domain + a
     * configured path.
     */
    private static String crmDomainUrl = InternalEndpointsUtil.getCRMDomain();
    /**
     * These paths are set only in the static initializers, so each holds the value configuration
     * had at class load.
     */
    private static String potentialSearchURL = ConfigurationUtil.getProperty("CRM_GetPotentialsRecords");
    private static String contactSearchURL = ConfigurationUtil.getProperty("CRM_SearchRecordUrl");
    private static String addContactsURL = ConfigurationUtil.getProperty("CRM_InsertRecordUrl");
    private static String oauthTokenURL = ConfigurationUtil.getProperty("CRMOauthTokenURL");
    private static String addPotentialURL = ConfigurationUtil.getProperty("CRM_InsertPotentials");

    /**
     * Collects signup attribution into one JSON object and hands it, with the creator id, to
     * GraphicsIAMUtil. Any failure, such as a creator id that is not numeric, is logged and not
     * thrown, so signup continues.
     */
    public static void addSignupPotentialData(UserInfo userInfo, String requestURI, String referer, Cookie[] cookies){
        try{
            JSONObject data = new JSONObject();
            data.put("Signup_URL",requestURI);
            String marketing_source = GeneralUtils.getCookieValue(cookies, "ZohoMarkSrc");
            String marketing_referer = GeneralUtils.getCookieValue(cookies, "ZohoMarkRef");
            if(marketing_source != null){
                // The cookie value is pipe-separated, and split takes a regex, so the pipe is
                // escaped. For example "a|b|c" gives first source a, lead source b and last source
                // c. A value with fewer than three parts adds none of the three fields, and parts
                // after the third are ignored.
                String[] marketing_source_data = marketing_source.split("\\|");
                if(marketing_source_data.length > 2){
                    String marketing_first_source = marketing_source_data[0];
                    String marketing_lead_source = marketing_source_data[1];
                    String marketing_last_source = marketing_source_data[2];
                    data.put("Marketing_Source",marketing_first_source);
                    data.put("Marketing_Lead_Source",marketing_lead_source);
                    data.put("Marketing_Last_Source",marketing_last_source);
                }
            }
            if(marketing_referer != null){
                data.put("Marketing_Referral_URL",marketing_referer);
            }
            if(referer != null){
                data.put("Registration_Source", referer);
            }
            if(requestURI != null){
                data.put("Referral_Url", requestURI);
            }
            boolean isNewsLetterEnabled = userInfo.getIsNewsLetterEnabled();
            data.put("Marketing_and_Newsletter_Consent",isNewsLetterEnabled);
            // Long.valueOf throws on a non-numeric creator id, which lands in the catch below. The
            // returned flag is only logged.
            boolean response = GraphicsIAMUtil.updateFieldsToCRMSignupPotential(Long.valueOf(userInfo.getCreatorId()),data);
            logger.log(Level.INFO,"signup data pushed successfully :: {0}",response);
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception occurred while pushing crm data. Exception :: {0}",new String[]{IOUtil.getExceptionAsString(ex)});
        }
    }

    /**
     * Makes sure a contact and then a potential exist for the user's primary email. The country is
     * resolved first because only contact creation uses it. Each record is searched before it is
     * inserted, so repeat calls for the same email reuse existing ids as long as the search
     * succeeds.
     */
    public static void addUserDetailsToCRM(UserInfo userInfo, String ipAddress, String urlScheme, String referer, String requestURL) {
        try {

            String countryName = getCountry(ipAddress);
            String contactId = getContactId(userInfo, urlScheme);
            // Null covers both "no match" and a failed or unparsable search, because getContactId
            // turns both into null, so a failed search also leads to an insert attempt.
            if (contactId == null) {
                contactId = addNewContact(userInfo, urlScheme, countryName);
                logger.log(Level.INFO, "Contact added in CRM : {0}, ContactId : {1}", new String[] {userInfo.getPrimaryEmail(), contactId});
            } else {
                logger.log(Level.INFO, "Contact is already exist in CRM for : {0} and id : {1}", new String[] {userInfo.getPrimaryEmail(), contactId});
            }

            String potentialId = getPotential(userInfo, urlScheme);
            // getPotential also returns null on errors, and an empty id is treated the same way as
            // no id.
            if (potentialId == null || potentialId.isEmpty()) {
                potentialId = addPotential(userInfo, ipAddress, referer, requestURL, urlScheme);
                logger.log(Level.INFO, "Potential added in CRM : {0}, Potential : {1}", new String[] {userInfo.getPrimaryEmail(), potentialId});
            } else {
                logger.log(Level.INFO, "Potential is already exist in CRM for : {0} and id : {1}", new String[] {userInfo.getPrimaryEmail(), potentialId});
            }
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception while adding user details to crm : {0}", new String[] {IOUtil.getExceptionAsString(exp)});
        }
    }

    /**
     * Falls back to a fixed default country when the lookup returns null or has no COUNTRY_NAME.
     * An exception from the lookup propagates and stops the whole addUserDetailsToCRM flow.
     */
    private static String getCountry(String ipAddress) throws Exception {

        String countryName = null;

        JSONObject jsonObject = ShowNetworkUtil.getRegionInfo(ipAddress);

        if (jsonObject != null && jsonObject.opt("COUNTRY_NAME") != null) {
            // The cast means a COUNTRY_NAME value that is not a string throws ClassCastException
            // to the caller.
            countryName = (String) jsonObject.get("COUNTRY_NAME");
        } else {
            countryName = "United States";
        }

        return countryName;
    }

    /**
     * Searches the potential module for a record that matches both the email and the service tag.
     * It asks for page 1 with one record per page, so only the first match's id can come back. Any
     * exception is logged and gives null.
     */
    private static String getPotential(UserInfo userInfo, String urlScheme) {

        try {

            String targetURL = urlScheme + "://" + crmDomainUrl + potentialSearchURL;

            Map<String, String> params = new HashMap<>();
            params.put("fields", "Email,Id,Zoho_Service");
            params.put("page", "1");
            params.put("per_page", "1");
            String cri = "((Email:equals:" + userInfo.getPrimaryEmail() + ") and (Zoho_Service:equals:ZohoShow))";
            params.put("criteria", cri);

            Map<String, String> header = getAuthorizationHeader(urlScheme);

            String resp = executeGet(targetURL, params, header);

            return getId(resp);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting record of potential module in crm : {0}", new String[] {IOUtil.getExceptionAsString(e)});
            return null;
        }

    }

    /**
     * Builds an insert payload holding one record, posts it, and returns the created id, or null
     * when the status is not "success". A failed region lookup is only logged, so the insert still
     * goes ahead without the address fields.
     */
    private static String addPotential(UserInfo userInfo, String ipAddress, String referer, String requestURL, String urlScheme)
        throws Exception {

        JSONObject contact = new JSONObject();

        JSONArray dataArr = new JSONArray();

        JSONObject data = new JSONObject();
        data.put("Deal_Name", "ZohoShow");
        data.put("Email", userInfo.getPrimaryEmail());
        try {
            JSONObject regionObj = ShowNetworkUtil.getRegionInfo(ipAddress);
            if (regionObj != null) {
                // optString gives an empty string for a missing key, so the isEmpty checks below
                // leave absent region values out of the payload.
                String countryName = regionObj.optString("COUNTRY_NAME");
                String mailingState = regionObj.optString("REGION");
                if (mailingState != null && !mailingState.isEmpty()) {
                    data.put("Address_State", mailingState);
                }
                if (countryName != null && !countryName.isEmpty()) {
                    data.put("Address_Country", countryName);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting country ::: {0}", new String[] {e.getMessage()});
        }
        if (referer != null) {
            data.put("Registration_Source", referer);
        }
        if (requestURL != null) {
            data.put("Referral_Url", requestURL);
        }
        data.put("Zoho_Service", "ZohoShow");
        // Day-only date in yyyy-MM-dd form, computed in the JVM's default time zone.
        String regDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        data.put("Registration_Date", regDate);
        boolean isNewsLetterEnabled = userInfo.getIsNewsLetterEnabled();
        data.put("Marketing_and_Newsletter_Email_Consent", isNewsLetterEnabled);
        // The record is wrapped in a "data" array even for a single insert, and the reply's
        // data[0] corresponds to it.
        dataArr.put(data);
        contact.put("data", dataArr);

        JSONArray triggger = new JSONArray();
        triggger.put("workflow");
        triggger.put("approval");
        triggger.put("blueprint");
        contact.put("triggger", triggger);

        String targetURL = urlScheme + "://" + crmDomainUrl + addPotentialURL;

        Map<String, String> header = getAuthorizationHeader(urlScheme);
        String resp = executePost(targetURL, header, contact.toString(), null, null);

        // If executePost failed, resp is the local error JSON, whose "error" status leads to the
        // null return. A reply that is not JSON throws to the caller.
        JSONObject respObj = new JSONObject(resp);
        String status = getResponseStatus(respObj);

        if (status.equals("success")) {
            JSONArray repDataArr = respObj.getJSONArray("data");
            // The new record's id is read from data[0].details.id and converted to text.
            return repDataArr.getJSONObject(0).getJSONObject("details").get("id").toString();
        }
        logger.log(Level.INFO, "Unable to add potential : {0}, response :{1}", new String[] {contact.toString(), resp});
        return null;

    }

    /**
     * Runs the same kind of search as getPotential, on contacts and by email only. It has no catch
     * of its own because executeGet and getId already turn HTTP and parsing errors into an error
     * string or null.
     */
    private static String getContactId(UserInfo userInfo, String urlScheme) {

        String targetURL = urlScheme + "://" + crmDomainUrl + contactSearchURL;

        Map<String, String> params = new HashMap<>();
        params.put("fields", "Email,id,Zoho_Service");
        params.put("page", "1");
        params.put("per_page", "1");
        String cri = "(Email:equals:" + userInfo.getPrimaryEmail() + ")";
        params.put("criteria", cri);

        Map<String, String> header = getAuthorizationHeader(urlScheme);

        String respStr = executeGet(targetURL, params, header);

        return getId(respStr);

    }

    /**
     * Inserts a contact record. A null or non-numeric owner id throws NumberFormatException, which
     * propagates to addUserDetailsToCRM; there it is logged and the potential step is skipped.
     */
    private static String addNewContact(UserInfo userInfo, String urlScheme, String countryName)
        throws Exception {

        long zuid = Long.parseLong(userInfo.getOwnerId());

        String iamName = userInfo.getDisplayName();
        String email = userInfo.getPrimaryEmail();
        String phone = userInfo.getMobile();

        new Date().getTime();

        JSONObject contact = new JSONObject();

        JSONArray dataArr = new JSONArray();

        JSONObject data = new JSONObject();
        data.put("Last_Name", iamName);
        data.put("Email", email);
        data.put("Mailing_Country", countryName);
        data.put("Lead_Source", "Registration - ZohoShow");
        data.put("Phone", phone);

        // The service field is sent here as a one-element JSON array, while addPotential sends it
        // as a plain string.
        JSONArray zohoService = new JSONArray();
        zohoService.put("ZohoShow");
        data.put("Zoho_Service", zohoService);
        data.put("Category", "Lead");
        data.put("Customer_ID", zuid);
        data.put("Status", "Not contacted");
        data.put("Marketing_and_Newsletter_Email_Consent", userInfo.getIsNewsLetterEnabled());
        dataArr.put(data);
        contact.put("data", dataArr);

        JSONArray triggger = new JSONArray();
        triggger.put("workflow");
        triggger.put("approval");
        triggger.put("blueprint");
        contact.put("triggger", triggger);

        String targetURL = urlScheme + "://" + crmDomainUrl + addContactsURL;

        Map<String, String> header = getAuthorizationHeader(urlScheme);
        String resp = executePost(targetURL, header, contact.toString(), null, null);

        JSONObject respObj = new JSONObject(resp);
        String status = getResponseStatus(respObj);

        // Same success handling as in addPotential: the id comes from data[0].details.id, and any
        // other status logs the payload and returns null.
        if (status.equals("success")) {
            JSONArray repDataArr = respObj.getJSONArray("data");
            return repDataArr.getJSONObject(0).getJSONObject("details").get("id").toString();
        }
        logger.log(Level.INFO, "Unable to add contacts : {0}, response :{1}", new String[] {contact.toString(), resp});
        return null;

    }

    /**
     * A new token is fetched on every call, so each search or insert makes two HTTP requests. The
     * whole response body of the token request is used as the token text.
     */
    private static Map getAuthorizationHeader(String urlScheme) {
        Map<String, String> header = new HashMap<>();

        String sign = generateSign(SALES_ACCOUNT_NOTIFIERKEY);

        String url = urlScheme + "://" + crmDomainUrl + oauthTokenURL;

        Map<String, String> params = new HashMap<>();
        params.put("signature", sign);

        String token = executeGet(url, params, null);
        String authorization = null;
        if (token != null) {
            authorization = "Zoho-oauthtoken " + token;
        }
        header.put("Authorization", authorization);
        header.put("X_ZOHO_ZUID", X_ZOHO_ZUID);
        return header;
    }

    /**
     * Computes HMAC-SHA1 over the key's bytes, using SALESACCOUNTZGID as the secret, and encodes
     * the 20-byte result as 40 lowercase hex characters. Both getBytes calls use the platform
     * default charset. Any failure gives null.
     */
    private static String generateSign(String key) {
        String signature = null;
        try {
            String secVal = SALESACCOUNTZGID;
            Mac hmac = Mac.getInstance("HmacSHA1");
            hmac.init(new SecretKeySpec(secVal.getBytes(), "HmacSHA1"));
            signature = Hex.encodeHexString(hmac.doFinal(key.getBytes()));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "exp while calculating signature", e);
        }
        return signature;
    }

    /**
     * Parses the reply into a map and returns the id of the first element of its "data" list. A
     * missing "data" key is logged and gives null. An empty list or a non-string id throws inside
     * the try and also gives null.
     */
    private static String getId(String respStr)
    {
        try {
            java.util.Map respMap = JSONUtil.toMap(respStr);
            if (respMap.containsKey("data")) {
                List dataList = (List) respMap.get("data");
                return (String) ((Map) dataList.get(0)).get("id");
            }
            logger.log(Level.INFO, "Data key is not present in response : {0}", new String[] {respStr});
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while parsing response : {0}, {1}", new String[] {respStr, IOUtil.getExceptionAsString(e)});
        }
        return null;
    }

    /**
     * Appends URL-encoded parameters to the URL, applies the optional headers and returns the
     * response body as a string. The token request passes null headers, which skips the header
     * loop. Any exception produces {"status":"error","message":...} instead of throwing.
     */
    private static String executeGet(String targetURL, Map<String, String> parameters, Map<String, String> headers)
    {
        HttpURLConnection conn = null;
        DataOutputStream wr = null;
        InputStream out = null;
        try {

            String paramString = populateParameters(parameters);
            // A "?" is always added, so parameters must not be null; an empty map leaves a
            // trailing "?".
            targetURL = targetURL + "?" + paramString;
            URL url = new URL(targetURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            if (headers != null) {
                for (Map.Entry<String, String> map : headers.entrySet()) {
                    conn.setRequestProperty(map.getKey(), map.getValue());
                }
            }
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            int statusCode = conn.getResponseCode();
            // Bodies from 2xx replies come from the input stream and all others from the error
            // stream, so callers can still parse CRM error JSON.
            out = (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= 299) ? conn.getInputStream() : conn.getErrorStream();
            // The bytes are decoded with the platform default charset.
            return new String(IOStreamUtils.getBytes(out));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while processing the request {0} ", new String[] {
                    IOUtil.getExceptionAsString(e)
                });
            return populateErrorJSONString(e.getMessage());
        } finally {
            if (wr != null) {
                try {
                    wr.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception occured while closing the connection object {0} ", new String[] {
                            IOUtil.getExceptionAsString(e)
                        });
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while closing out :::: {0} ", new Object[] {
                            IOUtil.getExceptionAsString(e)
                        });
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts bodyContent as UTF-8 and returns the response body, choosing the stream by status code
     * as executeGet does. The headers map must be non-null because its loop has no guard.
     * Content-Type and Content-Language are set only when non-empty, and the callers shown pass
     * null for both.
     */
    private static String executePost(String targetURL, Map<String, String> headers, String bodyContent, String encoding, String contentType)
    {

        HttpURLConnection conn = null;
        DataOutputStream wr = null;
        InputStream out = null;
        URL url = null;

        try {
            url = new URL(targetURL);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            if (contentType != null && !contentType.equals("")) {
                conn.setRequestProperty("Content-Type", contentType);
            }

            if (encoding != null && !encoding.equals("")) {
                conn.setRequestProperty("Content-Language", encoding);
            }

            for (Map.Entry<String, String> map : headers.entrySet()) {
                conn.setRequestProperty(map.getKey(), map.getValue());
            }

            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            wr = new DataOutputStream(conn.getOutputStream());
            if (bodyContent != null && !bodyContent.equals("")) {
                wr.write(bodyContent.getBytes("UTF-8"));
            }

            // The body must be flushed and the stream closed before getResponseCode, which
            // completes the request and reads the status.
            wr.flush();
            wr.close();

            int statusCode = conn.getResponseCode();
            out = (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= 299) ? conn.getInputStream() : conn.getErrorStream();
            return new String(IOStreamUtils.getBytes(out));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while processing the post request {0} ", new String[] {
                    IOUtil.getExceptionAsString(e)
                });
            return populateErrorJSONString(e.getMessage());
        } finally {
            // On success the stream was already closed above, so this close only matters when an
            // exception occurs before that point.
            if (wr != null) {
                try {
                    wr.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception occured while closing the connection object {0} ", new String[] {
                            IOUtil.getExceptionAsString(e)
                        });
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while closing out :::: {0} ", new Object[] {
                            IOUtil.getExceptionAsString(e)
                        });
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Joins the entries as key=value pairs separated by "&", with both sides URL-encoded as UTF-8.
     * For example page=1 and per_page=1 give "page=1&per_page=1", though the order follows HashMap
     * iteration and is unspecified. A null value makes URLEncoder throw.
     */
    private static String populateParameters(Map<String, String> params)
        throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean firstParam = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!firstParam) {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));

            firstParam = false;
        }

        return result.toString();
    }

    /**
     * Produces the same top-level "status" shape that getResponseStatus reads, so a local failure
     * is handled like a CRM error reply.
     */
    private static String populateErrorJSONString(String errMessage)
    {
        JSONObject errResp = new JSONObject();
        try {
            errResp.put("status", "error");
            errResp.put("message", errMessage);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while populating error message : {0} , {1}", new String[] {errMessage, IOUtil.getExceptionAsString(e)});
        }
        return errResp.toString();
    }

    /**
     * Insert replies report status per record under data[0].status, and other replies report it at
     * the top level. A reply without a status throws to the caller, which skips the id extraction.
     */
    private static String getResponseStatus(JSONObject response)
        throws Exception
    {

        String status;
        if (response.has("data")) {
            JSONArray repDataArr = response.getJSONArray("data");
            JSONObject respData = repDataArr.getJSONObject(0);
            status = respData.get("status").toString();
        } else {
            status = response.get("status").toString();
        }

        return status;

    }
}
