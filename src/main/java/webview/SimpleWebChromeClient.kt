/*
 * Ties AMSSimpleWebView's optional progress bar to page-load progress: visible below 100, gone at
 * 100, skipped when the bar is null.
 */
package webview

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.obvomex.baselibrary.webview.AMSSimpleWebView

/** Shows AMSSimpleWebView's progress bar while a page loads. */
class SimpleWebChromeClient(private val view: AMSSimpleWebView) : WebChromeClient() {
    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        view.progressBar?.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }
}
