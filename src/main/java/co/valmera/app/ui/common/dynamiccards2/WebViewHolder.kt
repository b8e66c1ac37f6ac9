/*
 * Shows a web page inside a dynamic card and lets that page call the app through a JavaScript
 * bridge named mobile. bind sizes the WebView from the model's height, records the URL as cardUrl
 * and loads it. The WebViewClient records each page that starts as pageUrl. The bridge compares
 * the two hosts before it opens a deeplink, and it forwards the page's height reports to
 * updateHeight together with this holder's adapter position.
 */
package co.valmera.app.ui.common.dynamiccards2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.LinearLayoutCompat
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.webview.WebViewModel
import co.valmera.app.ui.common.aboutus.VideoEnabledWebView
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.utils.DeeplinkHandler
import co.valmera.app.utils.ViewUtils
import co.lynde.uknip.R
import org.json.JSONObject

/**
 * updateHeight receives the adapter position and the height the page reported, as an Int.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebViewHolder(itemView: View, position: Int, mContext: Context, val updateHeight: (Int, Int) -> Unit) : CardViewHolder(itemView, position, mContext) {
    private val webView = itemView.findViewById<VideoEnabledWebView>(R.id.webView)
    /**
     * Volatile because bridge methods are called on a WebView background thread, while bind and
     * onPageStarted write these fields on the UI thread.
     */
    @Volatile private var cardUrl: String? = null
    @Volatile private var pageUrl: String? = null

    private fun isCardPage(): Boolean {
        // Returns false when no page has started yet; hosts match case-insensitively, and a null
        // cardUrl never matches.
        val pageHost = pageUrl?.let { Uri.parse(it).host } ?: return false
        return pageHost.equals(cardUrl?.let { Uri.parse(it).host }, ignoreCase = true)
    }

    override fun bind(option: DynamicCardsModel) {
        val data = option.data
        // Returns before touching the header or the WebView when there is no payload; a payload of
        // another type throws ClassCastException.
        val webViewModel = data?.data as WebViewModel? ?: return
        setViewAll(webViewModel.viewAll)
        setCardTitle(webViewModel.title)
        webView.apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(webViewModel.height)
            )
            // Set before loadUrl so the host check already knows the card URL when the page starts
            // and calls the bridge.
            cardUrl = webViewModel.url
            loadUrl(webViewModel.url)
        }
    }

    // Exposed to the page's JavaScript as "mobile"; deeplinks open only while the page is on the card's host
    inner class JsBridge {
        @JavascriptInterface
        fun exceuteDeeplink(state: String) {
            if (!isCardPage()) return
            // state must be JSON text; malformed input makes JSONObject throw inside the bridge
            // call.
            val deeplinkModel = ViewUtils.jsonObjectToDeeplinkModel(JSONObject(state))
            DeeplinkHandler.instance.openDeeplink(getCardContext(), deeplinkModel, null)
        }

        @JavascriptInterface
        fun updateHeight(height: String) {
            // height must be decimal integer text, or toInt throws NumberFormatException;
            // adapterPosition is NO_POSITION when the holder is not bound.
            this@WebViewHolder.updateHeight(adapterPosition, height.toInt())
        }
    }

    init {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Records every page that starts loading, so navigating to another host turns
            // deeplinks off.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageUrl = url
                super.onPageStarted(view, url, favicon)
            }
        }
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.allowFileSchemeCookies()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
        webView.addJavascriptInterface(JsBridge(), "mobile")
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.pluginState = WebSettings.PluginState.ON_DEMAND
        webView.settings.setAppCacheEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
        }

        // This final check decides the layer type and overrides the software setting made earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
