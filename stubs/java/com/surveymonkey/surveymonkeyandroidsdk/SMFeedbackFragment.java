/*
 * Stand-in for the SurveyMonkey Android SDK 2.x class
 * com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment (the 2.x SDK is not served here).
 * Written from the app's caller (VideoStoreFragment.fetchSurvey: SMFeedbackFragment.newInstance(url,
 * html, true), kept in ValmeraApplication.smFeedbackFragment for SMSurveyActivity); not copied from
 * the library. It shows the survey page in a WebView: the already fetched HTML when hasLoadedHTML,
 * else the URL.
 */
package com.surveymonkey.surveymonkeyandroidsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;

/** A fragment showing one survey page. */
public class SMFeedbackFragment extends Fragment {
    private static final String ARG_URL = "smSPageURL";
    private static final String ARG_HTML = "smSPageHTML";
    private static final String ARG_HAS_LOADED_HTML = "smHasLoadedSPageHTML";

    public SMFeedbackFragment() {
    }

    public static SMFeedbackFragment newInstance(String url, String spageHTML, boolean hasLoadedHTML) {
        SMFeedbackFragment fragment = new SMFeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_HTML, spageHTML);
        args.putBoolean(ARG_HAS_LOADED_HTML, hasLoadedHTML);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A WebView with Android's defaults, so JavaScript stays off; the SDK fragment runs the
        // survey page with JavaScript and passes the finished response back to its host.
        WebView webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(ARG_URL);
        String html = args == null ? null : args.getString(ARG_HTML);
        boolean hasLoadedHTML = args != null && args.getBoolean(ARG_HAS_LOADED_HTML);
        if (hasLoadedHTML && html != null) {
            webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        } else if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
