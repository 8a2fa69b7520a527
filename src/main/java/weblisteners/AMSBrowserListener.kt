package weblisteners

import android.content.Intent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * What the in-app browser (AMSBrowser) tells its view (AMSWebView) about the page. The browser
 * names some events after itself; each goes to the view's handler of the same event.
 */
interface AMSBrowserListener {
    fun onPageStarted()
    fun onPageFinished(view: WebView?)
    fun onLoadingRequest(request: WebResourceRequest?)
    fun onUrlChanged(data: String)
    fun onLoadFinished()
    fun showCustomView(view: View)
    fun onHideCustomView()
    fun exitCustomView()
    fun disableSwipeRefresh()
    fun showOfflineState()
    fun hideProgress()
    fun handleIntent(intent: Intent)

    /**
     * These defaults forward to the abstract handlers above, so implementers need only those.
     */
    fun onNoNetwork() = showOfflineState()
    fun onUrlRequest(request: WebResourceRequest) = onLoadingRequest(request)
    fun onShowCustomView(view: View) = showCustomView(view)
    fun onFileChooser(intent: Intent) = handleIntent(intent)

    /** A link the page opens as a new window, or any link when pages don't open in place. */
    fun onOpenInNewScreen(url: String) = onUrlChanged(url)

    /** A download or another app takes the link: no page follows, so the loader stops. */
    fun onDownloadStarted() = hideProgress()
    /**
     * Stops the loader, just as a download does.
     */
    fun onPdfDetected() = hideProgress()
    /**
     * Progress is ignored unless this is overridden.
     */
    fun onProgressChanged() {}
}
