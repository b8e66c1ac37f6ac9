/*
 * Stand-in for the SurveyMonkey Android SDK 2.x class
 * com.surveymonkey.surveymonkeyandroidsdk.utils.SMNetworkUtils (the 2.x SDK is not served here).
 * Written from the app's caller (VideoStoreFragment.fetchSurvey: buildURL(hash, customVariables),
 * called through the obfuscated name b.b_2.i); not copied from the library.
 *
 * The collector URL is <base><hash>?<custom variables, URL-encoded>. The collector is an outside
 * service: the base is the stand-in server's collector route on this machine (stubs/server), or what
 * the system property "surveymonkey.collectorBaseUrl" names.
 */
package com.surveymonkey.surveymonkeyandroidsdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import org.json.JSONObject;

/** Builds survey collector URLs. */
public final class SMNetworkUtils {
    private static final String DEFAULT_COLLECTOR_BASE = "http://127.0.0.1:18080/v1/surveys/collect/";

    private SMNetworkUtils() {
    }

    /** The collector URL for a hash, with each custom variable as a query parameter. */
    public static String buildURL(String collectorHash, JSONObject customVariables) {
        String base = System.getProperty("surveymonkey.collectorBaseUrl", DEFAULT_COLLECTOR_BASE);
        StringBuilder url = new StringBuilder(base);
        if (!base.endsWith("/")) {
            url.append('/');
        }
        url.append(encode(collectorHash == null ? "" : collectorHash.trim()));
        if (customVariables != null && customVariables.length() > 0) {
            char separator = '?';
            Iterator<String> keys = customVariables.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = customVariables.opt(key);
                if (value == null || value == JSONObject.NULL) {
                    continue;
                }
                url.append(separator).append(encode(key)).append('=').append(encode(String.valueOf(value)));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
