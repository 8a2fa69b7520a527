package webview

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvomex.baselibrary.webview.AMSSimpleWebView

/** Keeps AMSSimpleWebView's pages in the view and hides its progress bar once a page has loaded. */
class SimpleWebViewClient(private val view: AMSSimpleWebView) : WebViewClient() {
    /**
     * URL loading is not overridden, so links stay in this view. A missing bar is skipped.
     */
    override fun onPageFinished(webView: WebView?, url: String?) {
        view.progressBar?.visibility = View.GONE
    }
}
