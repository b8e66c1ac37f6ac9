/*
 * Shows one web page from the PARAM_CMS_URL extra in a WebView with JavaScript enabled.
 */
package co.valmera.app.ui.student.cms.web

import android.os.Bundle
import android.webkit.WebViewClient
import co.lynde.uknip.R
import co.valmera.app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_cms_webview.*

/** A web page screen (an intent target): loads the url in PARAM_CMS_URL. */
class CMSWebviewActivity : BaseActivity() {

    companion object {
        const val PARAM_CMS_URL = "PARAM_CMS_URL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cms_webview)
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        cms_webview.webViewClient = WebViewClient()
        cms_webview.settings.javaScriptEnabled = true
        // A missing or empty extra leaves the page blank.
        intent.getStringExtra(PARAM_CMS_URL)?.takeIf { it.isNotEmpty() }?.let { cms_webview.loadUrl(it) }
    }
}
