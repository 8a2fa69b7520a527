/*
 * A RelativeLayout that inflates a web view, a progress bar, a swipe-refresh container and a title
 * bar, then configures the WebView for JavaScript, storage, file and content access, and cookies.
 * Page events go to SimpleWebChromeClient and SimpleWebViewClient, which both receive this view.
 * The title bar reports clicks back here, and setTitleHeading forwards text to it.
 */
package com.obvomex.baselibrary.webview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import com.obvomex.baselibrary.titlebar.TitleBarListener
import webview.SimpleWebChromeClient
import webview.SimpleWebViewClient
import webview.WebViewListener

class AMSSimpleWebView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), TitleBarListener {


    var webView: WebView? = null
    var progressBar: ProgressBar? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * This is lateinit but always assigned in init, so later calls can use it without a null
     * check.
     */
    private lateinit var titleBar: AMSTitleBar
    var url: String? = null

    init {
        fitsSystemWindows = true
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.ams_web_view_simple, this, true)

        webView = findViewById(R.id.fragmentwebView)
        progressBar = findViewById(R.id.progressBar)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        titleBar = findViewById(R.id.title_bar_swebview)
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(this)
        // The bar starts hidden; the progress handling is left to the clients attached below.
        progressBar!!.visibility = View.GONE

        // The `!!` calls assume the inflated layout contains fragmentwebView, or init throws.
        webView!!.settings.javaScriptEnabled = true

        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true


        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        webView!!.settings.allowFileAccess = true
        webView!!.settings.databaseEnabled = true
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.allowContentAccess = true
        webView!!.settings.loadsImagesAutomatically = true
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView!!.settings.pluginState = WebSettings.PluginState.ON
        webView!!.settings.mediaPlaybackRequiresUserGesture = false

        webView!!.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        webView!!.settings.setSupportMultipleWindows(false)


        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // File-scheme cookie acceptance is a static setting, so it applies process-wide and not
        // just to this WebView.
        CookieManager.setAcceptFileSchemeCookies(true)
        //For Android Version Lolipop and Above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView!!, true)
        }

        // Disabling the refresh layout means a pull gesture never starts a reload.
        swipeRefresh!!.isEnabled = false

        // Both clients are constructed with this view, so they can reach webView, progressBar and
        // url through it.
        webView!!.setWebChromeClient(SimpleWebChromeClient(this));
        webView!!.setWebViewClient(SimpleWebViewClient(this));
    }


    override fun onTitleBarLeftClick(type: AMSTitleBar.LeftButton) {

    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onTitleBarRightClick(action: AMSTitleBar.RightButton) {

    }

    override fun onSearchClosed() {
    }

    fun onProfileClicked() {
    }

    fun onHamburgerClicked() {
    }

    /**
     * Writes straight to the title bar inflated in init.
     */
    fun setTitleHeading(msg: String) {
        titleBar.setTitleBarHeading(msg)
    }

    fun setListener(listener: WebViewListener) {

    }


}
