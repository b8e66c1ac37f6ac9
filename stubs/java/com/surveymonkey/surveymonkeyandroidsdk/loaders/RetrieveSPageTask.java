/*
 * Stand-in for the SurveyMonkey Android SDK 2.x class
 * com.surveymonkey.surveymonkeyandroidsdk.loaders.RetrieveSPageTask (the 2.x SDK is not served here).
 * Written from the app's caller (VideoStoreFragment.fetchSurvey subclasses it through the obfuscated
 * name a.c_2, overrides onPostExecute(JSONObject?) and calls execute(surveyUrl); it reads
 * "survey_status"."collector_closed" and "html"); not copied from the library.
 *
 * doInBackground really fetches the survey page: a 2xx answer gives {"html": <page>,
 * "survey_status": {"collector_closed": false}}, a 404 or 410 gives collector_closed true with empty
 * html, and any other answer or a network error gives null.
 */
package com.surveymonkey.surveymonkeyandroidsdk.loaders;

import android.os.AsyncTask;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/** Fetches a survey page and reports it as JSON. */
public class RetrieveSPageTask extends AsyncTask<String, Void, JSONObject> {
    private static final int TIMEOUT_MS = 15000;

    public RetrieveSPageTask() {
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                return result(readAll(connection.getInputStream()), false);
            }
            if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE) {
                return result("", true);
            }
            return null;
        } catch (IOException | JSONException | ClassCastException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static JSONObject result(String html, boolean collectorClosed) throws JSONException {
        JSONObject status = new JSONObject();
        status.put("collector_closed", collectorClosed);
        JSONObject json = new JSONObject();
        json.put("survey_status", status);
        json.put("html", html);
        return json;
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
