/*
 * Wraps an AMSBrowser in a RelativeLayout with a title bar, two kinds of progress indicator, a
 * timeout image and a pull-to-refresh container, and reacts to the browser and title bar through
 * the listener interfaces it implements. A host calls setConfig first. It copies flags and
 * page-editing options into fields and into the browser, and may request runtime permissions. The
 * host then calls loadUrl, which rebuilds the title bar from those fields, restores remembered
 * cookies and loads the page only when a Wi-Fi or cellular network is active. Browser callbacks
 * drive the shared visibility of the browser, spinners and error image, and page finish saves
 * cookies and refreshes the back and forward button alpha. Navigation, fullscreen, offline and
 * keyboard events are passed on to amsWebListener.
 */
package com.obvomex.baselibrary.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import util.WebViewHelpers
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import config.AppConfig
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar
import com.obvomex.custom.R
import loader.LoaderView
import melretec.SwipeRefreshListener
import model.AmsColorModel
import models.AmsTitleConfig
import models.AmsWebConfig
import okhttp3.Cookie
import kotlin.jvm.internal.Ref
import theme.AmsGlobals
import theme.AmsTitleConfigEnum
import theme.ThemeColors
import titlelisteners.AmsWebViewListener
import weblisteners.AMSBrowserListener
import weblisteners.AmsWebNavigationListener
import weblisteners.LayoutListener
import weblisteners.PopupMenuListener
import weblisteners.ScriptHeightCallback
import java.net.URI

class AMSWebView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    AmsWebViewListener, AMSBrowserListener {

    companion object {
        /**
         * Its string form "0" is the default read from shared preferences, so "0" marks a domain
         * with no stored cookie string.
         */
        private const val DEFAULT_VALUE: Int = 0
    }

    /**
     * When true, loadUrl and onPageFinished skip the remembered-cookie logic, and loadUrl injects
     * the logged-in cookie instead when cookieName is set.
     */
    private var wordPress: Boolean = false
    private var contactPermission: Boolean = false
    private var microphonePermission: Boolean = false
    private var cameraPermission: Boolean = false
    private var imagesPermission: Boolean = false
    private var videoPermission: Boolean = false

    /**
     * Set by setConfig; getData, onPageFinished and showProgress read it through safe calls, so
     * all of them still run with defaults before any config is given.
     */
    private var config: AmsWebConfig? = null
    /**
     * Holds the URL after loadUrl has rewritten "http:" to "https:"; extractHost turns it into the
     * title subtitle and the cookie key.
     */
    var mainPageUrl: String? = null
    private var titleBar: AMSWebViewTitleBar? = null
    var amsWebListener: AmsWebNavigationListener? = null
    private var layoutListener: LayoutListener? = null
    private lateinit var rootView1: LinearLayout
    /**
     * Captured once in init from the browser's bottom padding; hideKeyboard only writes it to the
     * log.
     */
    private var paddingBottom: Int = 0
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    private var customView: View? = null
    /**
     * True while a delayed hide posted by showProgress is waiting; while it is true, another
     * showProgress call takes the immediate path instead of posting a second delay.
     */
    private var progressDelayPending: Boolean = false
    /**
     * Read once at construction, so changing AmsGlobals.useComposeProgress later does not switch
     * this instance between the Compose loader and the plain ProgressBar.
     */
    private val composeProgressEnabled: Boolean = AmsGlobals.useComposeProgress

    /**
     * These text flags are compared against exact strings: "0" turns a feature off and "1" turns
     * it on, so any other value, including the empty default, leaves the default behaviour.
     */
    private var websiteHeaderFlag: String = ""
    private var websiteFooterFlag: String = ""
    private var websiteSidebarFlag: String = ""
    /**
     * Cookies are remembered only when this is exactly "1"; the default "0" disables saving in
     * onPageFinished and restoring in loadUrl.
     */
    private var rememberCookieFlag: String = "0"
    private var zoomControlsFlag: String = "0"
    private var titleBarFlag: String = ""

    /**
     * Value of the WordPress login cookie that loadUrl sets when wordPress is true and cookieName
     * is not empty.
     */
    var cookieValue: String = ""
    var cookieName: String = ""
    /**
     * loadUrl copies this into the browser before every load, so a change takes effect on the next
     * load even if setshouldLoadUrlOnSameScreen was not used.
     */
    var shouldLoadUrlOnSameScreen: Boolean = true
    private var swipeEnabled: Boolean = true
    private var progressBarEnabled: Boolean = true

    var appContext: Context? = null
    var webView: AMSBrowser? = null
    var progressBar: ProgressBar? = null
    var errorImage: ImageView? = null
    var composeProgressBar: ComposeView? = null
    var swipeRefresh: SwipeRefreshLayout? = null

    private var lastUrl: String = ""
    private var keyboardVisible: Boolean = false

    init {
        // The context is kept for system services, shared preferences and the Activity casts in
        // the fullscreen, permission and detach code, so those paths need an Activity.
        appContext = context
        fitsSystemWindows = true
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        layoutInflater as LayoutInflater
        // Attaching to this layout makes every findViewById below search the inflated
        // ams_web_view_main hierarchy; these ids must exist there, or the lateinit rootView1 and
        // the other views are not set.
        layoutInflater.inflate(R.layout.ams_web_view_main, this, true)
        webView = findViewById(R.id.fragmentwebView)
        progressBar = findViewById(R.id.progressBar)
        rootView1 = findViewById(R.id.rootView)
        errorImage = findViewById(R.id.img_timeout)
        composeProgressBar = findViewById(R.id.composeProgressBar)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        // Hides both spinners before any load; errorImage is not visible yet, so hideProgress also
        // shows the browser.
        hideProgress()
        titleBar = findViewById(R.id.title_webview)
        titleBar?.setTitleBarListener(this)
        this.webView?.setAMSBrowserListener(this)
        // A null browser gives 0 here.
        this.paddingBottom = this.webView?.paddingBottom ?: 0

        setBackgroundColor(ThemeColors.backgroundColor().toArgb())
        errorImage?.setImageResource(ThemeColors.timeoutImage())
        // Sets a theme-wide title background first; getData may replace it later with the colour
        // from the config.
        AmsGlobals.titleBarBackground()?.let { setWebViewTitleColor(it) }

        // LayoutListener shares this BooleanRef with itself; this class never reads it.
        val keyboardState = Ref.BooleanRef()
        layoutListener = LayoutListener(this, keyboardState)
        webView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

    }

    /**
     * Applies the current flag and config fields to the title bar, zoom settings and swipe
     * listener. loadUrl calls it on every non-empty load, so setConfig must run before loadUrl for
     * its values to show.
     */
    private fun getData() {
        try {
            AppConfig.log("Base Library", "Get Data Called")
            val titleConfig = AmsTitleConfig()
            // Only the value "0" disables header, footer or sidebar; an empty flag leaves the
            // AmsTitleConfig defaults in place.
            run {
                if (websiteHeaderFlag == "0") {
                    titleConfig.headerEnabled = false
                }
                if (websiteFooterFlag == "0") {
                    titleConfig.footerEnabled = false
                }
                if (websiteSidebarFlag == "0") {
                    titleConfig.sidebarEnabled = false
                }
                if (config?.showPageTitle == true || config?.showCustomTitle == true) {
                    titleConfig.showTitle = true
                }
                // With no config, the title is start-aligned and has no subtitle.
                titleConfig.alignment = config?.titleAlignment ?: AmsTitleConfigEnum.Alignment.START
                titleConfig.showSubtitle = config?.showSubtitle ?: false
            }

            titleBar?.setTitleConfig(titleConfig)
            config?.titleColor?.let { setWebViewTitleColor(it) }
            config?.titleBorderColor?.let { setWebViewTitleBorderColor(it) }
            config?.titleIconColor?.let { setWebViewTitleIconColor(it) }
            config?.titleTextColor?.let { setWebViewTitleTextColor(it) }

            var title = ""
            val currentUrl = mainPageUrl ?: ""
            try {
                // The subtitle is only the host. For the input "abc", which has no scheme, URI
                // gives a null host, so the string comes back unchanged and the scheme stripping
                // below has nothing to remove.
                val url = extractHost(currentUrl)
                var finalHost =
                    url.replace("https://", "").replace("http://", "")
                // With a custom title the heading is fixed here, and onPageFinished leaves it
                // alone; otherwise the heading starts empty and onPageFinished fills it from the
                // page title.
                if (config?.showCustomTitle == true) {
                    config?.customTitle?.let { title = it }
                    titleBar?.setTitleBarHeading(title)
                } else {
                    titleBar?.setTitleBarHeading("")
                }
                titleBar?.setTitleBarSubtitle(finalHost)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Both zoom settings are reset first, so a later load whose flag is no longer "1"
            // turns zoom off again; on-screen zoom buttons stay hidden in every case.
            webView?.settings?.builtInZoomControls = false
            webView?.settings?.displayZoomControls = false
            if (zoomControlsFlag.equals("1", ignoreCase = false)) {
                webView?.settings?.builtInZoomControls = true
                webView?.settings?.displayZoomControls = false
            }
        } catch (e: Exception) {
            // A failing settings call leaves the flag at "0", so later loads also treat zoom as
            // off.
            zoomControlsFlag = "0"
        }
        try {
            // Only "0" hides the title bar; any other value, including the empty default, makes it
            // visible.
            if (titleBarFlag == "0") {
                titleBar?.setWebViewVisibility(GONE)
            } else {
                titleBar?.setWebViewVisibility(VISIBLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        getRefresh()
        // The listener is installed again on each load; the new one replaces the previous one on
        // the SwipeRefreshLayout.
        swipeRefresh?.setOnRefreshListener(SwipeRefreshListener(this, 2))
    }

    private fun getRefresh() {

    }

    /**
     * Copies a config into fields and into the browser, sets up pull-to-refresh and asks for any
     * missing runtime permissions. Page-editing options take effect in the browser at once, while
     * the flags are only read during a later loadUrl or page finish.
     */
    fun setConfig(config: AmsWebConfig) {
        this.config = config
        webView?.showWebsiteHeader = config.showWebsiteHeader
        webView?.showWebsiteFooter = config.showWebsiteFooter
        webView?.showWebsiteSidebar = config.showWebsiteSidebar
        webView?.elementByClass = config.elementByClass
        webView?.elementById = config.elementById
        webView?.appendCode = config.appendCode
        webView?.setOverrideCSS(config.overrideCSS)
        webView?.overrideStringCSS = config.overrideStringCSS
        websiteHeaderFlag = config.websiteHeaderFlag
        websiteFooterFlag = config.websiteFooterFlag
        websiteSidebarFlag = config.websiteSidebarFlag
        rememberCookieFlag = config.rememberCookieFlag
        zoomControlsFlag = config.zoomControlsFlag
        titleBarFlag = config.titleBarFlag
        swipeEnabled = config.swipeEnabled
        WebViewHelpers.log("--- Swipe ---- $swipeEnabled")


        // Disabling here stops a refresh gesture right away, before the scroll listener below has
        // run.
        if (!swipeEnabled) {
            swipeRefresh?.isEnabled = false
        }


        if (swipeEnabled) {
            // Refresh is allowed only when the page is scrolled to the very top and cannot scroll
            // up any further. For example, at scrollY 0 with nothing above, the layout is enabled;
            // at scrollY 150, it is disabled.
            scrollListener = ViewTreeObserver.OnScrollChangedListener {
                swipeRefresh?.isEnabled =
                    swipeRefresh.let { s ->
                        webView.let { w -> w?.scrollY == 0 }
                    } && !((webView?.canScrollVertically(-1) ?: false))
                swipeRefresh?.setDistanceToTriggerSync(20)
            }
            // Each setConfig call with swipe enabled registers a new listener; listeners added by
            // earlier calls stay registered.
            swipeRefresh?.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
        } else {
            disableSwipeRefresh()
        }

        contactPermission = config.contactPermission
        microphonePermission = config.microphonePermission
        cameraPermission = config.cameraPermission
        imagesPermission = config.imagesPermission
        videoPermission = config.videoPermission
        progressBarEnabled = config.progressBarEnabled


        WebViewHelpers.log("Permission check")
        // Collects every permission that a config flag needs and that is not granted yet, so a
        // single dialog request covers all of them. The same name can be added more than once, for
        // example the storage permissions by both camera and images.
        val permissions = ArrayList<String>()
        appContext?.let {
            // On SDK 33 and above camera also adds READ_MEDIA_IMAGES; on every version it adds the
            // two storage permissions as well.
            if (cameraPermission) {
                WebViewHelpers.log("Permission check - Camera")
                if (ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.CAMERA)
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    if (Build.VERSION.SDK_INT >= 33) {
                        permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    }
                }
            }

            if (imagesPermission) {
                WebViewHelpers.log("Permission check - Images")
                if (ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The grant check always asks about READ_MEDIA_IMAGES, while the names added
                    // depend on the SDK: media images from 33, the two storage permissions below
                    // it.
                    if (Build.VERSION.SDK_INT >= 33) {
                        permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    } else {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            }

            if (videoPermission) {
                WebViewHelpers.log("Permission check - Video")
                if (ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                    } else {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            }

            // Audio recording adds READ_MEDIA_AUDIO as well on SDK 33 and above.
            if (microphonePermission) {
                WebViewHelpers.log("Permission check - MicroPhone")
                if (ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.RECORD_AUDIO)
                    if (Build.VERSION.SDK_INT >= 33) {
                        permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                    }
                }
            }

            if (contactPermission) {
                WebViewHelpers.log("Permission check - Contact")
                if (ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.READ_CONTACTS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_CONTACTS)
                }
            }


            // Nothing is requested when the list is empty, so a config without permission flags or
            // with everything granted shows no dialog.
            if (permissions.size > 0) {
                val permissionsToRequest = permissions.toTypedArray()
                if (ContextCompat.checkSelfPermission(
                        it, ""
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Request code 100 is passed to the Activity's onRequestPermissionsResult; the
                    // cast throws if the context is not an Activity.
                    ActivityCompat.requestPermissions(
                        it as Activity,
                        permissionsToRequest,
                        100
                    )
                }
            }
        }
    }

    /**
     * Title bar button clicks go straight to amsWebListener; nothing happens when no listener is
     * set.
     */
    override fun onTitleButtonClicked(button: AMSTitleBar.TitleBarButtonType) {
        amsWebListener?.onTitleBarButtonClick(button)
    }

    override fun onPageStarted() {

    }

    /**
     * Runs after each page load. It sets the heading, checks connectivity and then either measures
     * the page and saves cookies or switches to the offline view. The progress indicator is hidden
     * in every case.
     */
    override fun onPageFinished(view: WebView?) {
        if (config?.showCustomTitle == true) {
            /*no-op*/
        } else {
            // A page with an empty title keeps the heading it had before.
            val title = view?.title ?: ""
            AppConfig.log("Base Library", "Title----- $title")
            if (title.isNotEmpty()) {
                titleBar?.setTitleBarHeading(title)
            }
        }

        appContext?.let { ctx ->
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetwork
            val networkCapabilities = activeNetwork?.let { cm.getNetworkCapabilities(it) }
            // A network counts as connected only if it reports Wi-Fi or cellular transport; any
            // other transport, or no active network, leads to the offline branch. The same test is
            // repeated in the navigation methods and loadUrlIfOnline.
            val isConnected = activeNetwork != null && networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))

            if (isConnected) {
                run {
                    if (amsWebListener != null) {
                        // The page's full scroll height is measured only when a listener is set;
                        // ScriptHeightCallback receives the result for this view.
                        webView?.evaluateJavascript(
                            "document.documentElement.scrollHeight",
                            ScriptHeightCallback(this@AMSWebView)
                        )
                    }
                }

                // Stores the browser's cookie string for the page host under the host name.
                // loadUrl reads it back from the same key, so the host from extractHost must match
                // on both sides.
                if (rememberCookieFlag.equals("1", ignoreCase = false) && !wordPress) {
                    val currentUrl = mainPageUrl
                    var url = extractHost(currentUrl ?: "")
                    val cookieString = CookieManager.getInstance().getCookie(url)
                    if (cookieString != null) {
                        // The old entry is removed in one edit and the new one written in a
                        // second; both apply asynchronously.
                        ctx.getSharedPreferences("AMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                            .edit().remove(url).apply()
                        val editor = ctx.getSharedPreferences(
                            "AMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        ).edit()
                        editor.putString(url, cookieString)
                        editor.apply()
                    }
                }
                // Button alpha is refreshed only when online, since the offline branch hides the
                // browser.
                updateBackButton()
                updateForwardButton()
            } else {
                showOfflineView()
            }
        }
        // hideProgress shows the browser only if the error image is hidden, so an offline page
        // keeps showing the timeout image.
        hideProgress()
    }

    /**
     * Called when the browser starts a request: it shows progress, hides the error image and
     * refreshes both history buttons.
     */
    override fun onLoadingRequest(request: WebResourceRequest?) {
        showProgress()
        errorImage?.visibility = GONE
        val url = request?.url
        updateBackButton()
        updateForwardButton()
        // A null request stores the text "null", since toString is called on the null Uri.
        lastUrl = url.toString()
    }

    override fun onUrlChanged(data: String) {
        amsWebListener?.onUrlChanged(data)
    }

    override fun onLoadFinished() {
        amsWebListener?.onLoadFinished()
    }

    override fun showPopupMenu(v: View) {
        // A dark theme mode selects popupMenuStyle2 and any other mode popupMenuStyle1, so menu
        // colours follow the app theme.
        val wrapper =
            ContextThemeWrapper(context, if (AmsGlobals.themeMode == AmsGlobals.ThemeMode.DARK) R.style.popupMenuStyle2 else R.style.popupMenuStyle1)

        val popupMenu = PopupMenu(wrapper, v)
        popupMenu.inflate(R.menu.web_menu)
        popupMenu.setOnMenuItemClickListener(PopupMenuListener(this))
        popupMenu.show()
    }

    /**
     * Shows a fullscreen view from the page, such as a video, on top of the Activity's decor view.
     * It hides the browser and title bar, keeps the screen on and switches to immersive mode;
     * exitCustomView reverses these steps.
     */
    override fun showCustomView(view: View) {
        try {
            Log.i("Base Library", "Inside Custom View")
            webView?.visibility = GONE
            titleBar?.visibility = GONE
            amsWebListener?.onEnterFullScreen()
            // The whole block is inside try, so a context that is not an Activity or a decor view
            // that is not a FrameLayout only prints a stack trace, after the browser and title bar
            // have already been hidden.
            val activity = appContext as Activity


            // A view left from an earlier fullscreen session is taken off the decor view first, so
            // only one custom view is attached at a time.
            if (customView != null) {
                ((appContext as Activity).window?.decorView as FrameLayout).removeView(customView)
            }

            customView = view
            // Clears any fixed orientation so the fullscreen content can rotate.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            (activity.window?.decorView as FrameLayout).addView(
                customView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            customView?.setVisibility(VISIBLE)
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            activity.window?.decorView?.systemUiVisibility
            // The layout flags draw content under the system bars, and the hide flags remove the
            // status and navigation bars; IMMERSIVE keeps them hidden until the user swipes from
            // an edge.
            activity.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onHideCustomView() {
    }

    /**
     * Undoes showCustomView. The custom view is only set to GONE here and stays attached until the
     * next showCustomView removes it. The Activity cast is not inside try, so a context that is
     * not an Activity throws here.
     */
    override fun exitCustomView() {
        val activity = appContext as Activity
        amsWebListener?.onExitFullScreen()

        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        customView?.setVisibility(GONE)
        webView?.visibility = VISIBLE
        titleBar?.visibility = VISIBLE
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Returns the host of a URL, or the input itself when there is no host. If URI parsing throws,
     * it retries with the text before the first "?". Parsing that text can throw again, and the
     * error then goes to the caller.
     */
    private fun extractHost(url: String): String {
        return try {
            URI(url).host ?: url
        } catch (e: Exception) {
            url.split("?").let {
                if (it.isNotEmpty()) URI(it[0]).host ?: url else url
            }
        }
    }

    /**
     * Swipe stays off only until the scroll listener from setConfig runs again and enables it at
     * the top of the page.
     */
    override fun disableSwipeRefresh() {
        swipeRefresh?.isEnabled = false
    }

    /**
     * This sets the visibility through the title bar's own setter; setViewVisibility sets it on
     * the browser.
     */
    fun setWebViewVisibility(visibility: Int) {
        titleBar?.setWebViewVisibility(visibility)
    }

    fun setViewVisibility(visibility: Int) {
        webView?.visibility = visibility
    }

    /**
     * Both ad containers come from the inflated layout, and the caller fills them.
     */
    @SuppressLint("MissingPermission")
    fun getTopAdView(): LinearLayout {
        return this.findViewById(R.id.adView)
    }

    fun getBottomAdView(): LinearLayout {
        return this.findViewById(R.id.adViewBottom)
    }

    fun getWebViewCurrentUrl(): String {
        return webView?.currentUrl ?: ""
    }

    override fun showOfflineState() {
        showOfflineView()
    }

    /**
     * These colour setters are used by init and getData. The three below choose between a default
     * and an alternate theme colour based on the model and convert the result to an int, while the
     * background passes the model to the title bar unchanged.
     */
    fun setWebViewTitleColor(amsColorModel: AmsColorModel) {
        titleBar?.setTitleBackgroundColor(amsColorModel)
    }

    fun setWebViewTitleBorderColor(amsColorModel: AmsColorModel) {
        titleBar?.setTitleBorderColor(
            AmsGlobals.toColorInt(
                ThemeColors.resolveColor(
                    ThemeColors.borderDefault, ThemeColors.borderAlternate, amsColorModel
                )
            )
        )
    }

    fun setWebViewTitleIconColor(amsColorModel: AmsColorModel) {
        titleBar?.setTitleIconColor(
            AmsGlobals.toColorInt(
                ThemeColors.resolveColor(
                    ThemeColors.foregroundDefault, ThemeColors.foregroundAlternate, amsColorModel
                )
            )
        )
    }

    fun setWebViewTitleTextColor(amsColorModel: AmsColorModel) {
        titleBar?.setTitleTextColor(
            AmsGlobals.toColorInt(
                ThemeColors.resolveColor(
                    ThemeColors.foregroundDefault, ThemeColors.foregroundAlternate, amsColorModel
                )
            )
        )
    }

    fun setLeftButton(leftButton: AMSTitleBar.TitleBarButtonType) {
        titleBar?.setLeftButton(leftButton)
    }

    fun setStatusHeight(height: Float) {
        titleBar?.setStatusHeight(height)
    }

    fun setWordPress(isWordPress: Boolean) {
        wordPress = isWordPress
    }

    /**
     * Updates both this view's field and the browser's, so the setting applies even before the
     * next loadUrl copies it again.
     */
    fun setshouldLoadUrlOnSameScreen(shouldLoad: Boolean) {
        shouldLoadUrlOnSameScreen = shouldLoad
        webView?.shouldLoadUrlOnSameScreen = shouldLoad
    }

    /**
     * Closes the soft keyboard only if the input method reports an active text field, and tells
     * the listener only in that case.
     */
    fun hideKeyboard() {
        AppConfig.log(
            "Base Library",
            "Inside Hide Keyboard -- $keyboardVisible --- $paddingBottom"
        )
        var isKeyboardOpen = false
        appContext?.let {
            val inputMethodManager =
                it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            AppConfig.log("Base Library", "Keoboard open - " + inputMethodManager.isAcceptingText)
            isKeyboardOpen = inputMethodManager.isAcceptingText

        }

        if (isKeyboardOpen) {
            val inputMethodManager =
                appContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the window token of the inflated root's top-level view, so the hide request
            // works whichever field in the page has focus.
            inputMethodManager.hideSoftInputFromWindow(rootView1.rootView.windowToken, 0)
            amsWebListener?.onKeyboardHidden()
        }
    }

    /**
     * Back shows at 0.9 alpha when there is history to go back to and 0.4 when there is none;
     * forward below uses 1.0 and 0.4.
     */
    fun updateBackButton() {
        if (webView?.canGoBack() == true) {
            titleBar?.setImageBackwardAlpha(0.9f)
        } else {
            titleBar?.setImageBackwardAlpha(0.4f)
        }
    }

    fun updateForwardButton() {
        try {
            if (webView?.canGoForward() == true) {
                titleBar?.setImageForwardAlpha(1.0f)
            } else {
                titleBar?.setImageForwardAlpha(0.4f)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offline, the browser is hidden instead of navigating. Online, it goes forward only if there
     * is history; despite the name, nothing is reloaded, and the buttons are refreshed either way.
     */
    override fun goForwardOrReload() {
        try {
            appContext?.let {
                val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                val networkCapabilities = activeNetwork?.let { network -> cm.getNetworkCapabilities(network) }
                val isConnected = activeNetwork != null && networkCapabilities != null &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))

                if (isConnected) {
                    if (webView?.canGoForward() == true) {
                        webView?.goForward()
                    }
                    updateBackButton()
                    updateForwardButton()
                } else {
                    showOfflineView()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors goForwardOrReload: online it steps back only if back history exists, offline it
     * shows the timeout image.
     */
    override fun goBackOrReload() {
        try {
            appContext?.let {
                val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                val networkCapabilities = activeNetwork?.let { network -> cm.getNetworkCapabilities(network) }
                val isConnected = activeNetwork != null && networkCapabilities != null &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))

                if (isConnected) {
                    if (webView?.canGoBack() == true) {
                        webView?.goBack()
                    }
                    updateBackButton()
                    updateForwardButton()
                } else {
                    showOfflineView()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads a page in several steps. It rewrites the scheme, applies the config through getData,
     * restores remembered or WordPress cookies into CookieManager and loads only when online. An
     * empty url does nothing, not even the config step.
     */
    fun loadUrl(url: String) {
        this.webView?.shouldLoadUrlOnSameScreen = shouldLoadUrlOnSameScreen
        val headerMap: MutableMap<String, String> = HashMap()
        if (url.isNotEmpty()) {
            var mainUrl = url
            AppConfig.log("Base Library", "Inside URL - $url")
            mainUrl = mainUrl.replace("http:", "https:")
            this.mainPageUrl = mainUrl
            this.webView?.mainPageUrl = mainUrl

            getData()

            val domain = extractHost(mainPageUrl ?: "")
            AppConfig.log("Base Library", "Domain ------ $domain")

            if (rememberCookieFlag.equals("1", ignoreCase = false) && !wordPress) {
                // The stored string for this domain, or "0" when nothing is stored or there is no
                // context.
                var cookies = appContext?.let {
                    it.getSharedPreferences("AMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .getString(domain, DEFAULT_VALUE.toString()).toString()
                } ?:  DEFAULT_VALUE.toString()
                val cookieString = CookieManager.getInstance().getCookie(domain)
                // When CookieManager already has cookies for the domain, the stored copy is not
                // written back into it.
                if (cookieString != null) {
                    // The cookie value itself is not written to the log
                    AppConfig.log("Remember cookie webview@@@@", "Cookie found")
                } else {
                    appContext?.let {

                        val savedCookies = it.getSharedPreferences("AMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                            .getString(domain, DEFAULT_VALUE.toString()).toString()

                        cookies = appContext?.let {
                            it.getSharedPreferences("AMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                .getString(domain, DEFAULT_VALUE.toString()).toString()
                        } ?: DEFAULT_VALUE.toString()

                        // Each ";"-separated piece of the saved string is set on the domain on its
                        // own. For example, "a=1; b=2" becomes two setCookie calls with "a=1" and
                        // "b=2".
                        if (cookies != "0" && savedCookies != "0") {
                            savedCookies.split(";").forEach { cookie -> CookieManager.getInstance().setCookie(domain, cookie.trim()) }
                        }
                    }
                }
                // The stored string is added to the header map whenever one exists, whether or not
                // it was just restored.
                if (cookies != "0") {
                    headerMap["Cookie"] = cookies
                }
            }

            // Builds a login cookie named "wordpress_logged_in_" plus cookieName. If the domain
            // has no cookies yet, all cookies are cleared first, and the cookie is then set on
            // both the domain and the full page URL.
            if (wordPress && cookieName.isNotEmpty()) {
                val cookieString = CookieManager.getInstance()?.getCookie(domain)
                val requestCookie = Cookie.Builder()
                    .domain(domain)
                    .name("wordpress_logged_in_" + cookieName)
                    .path("/")
                    .value(cookieValue)
                    .build()
                if (cookieString != null) {
                    // CookieSyncManager must be created before getInstance is called on it, or
                    // getInstance throws.
                    CookieSyncManager.createInstance(this.context)
                    CookieManager.getInstance().setCookie(
                        requestCookie.domain,
                        "${requestCookie.name}=${requestCookie.value}; domain=${requestCookie.domain}"
                    )
                    CookieSyncManager.getInstance().sync()
                } else {
                    CookieSyncManager.createInstance(this.context)
                    CookieManager.getInstance().removeAllCookie()
                    CookieManager.getInstance().setCookie(
                        requestCookie.domain,
                        "${requestCookie.name}=${requestCookie.value}; domain=${requestCookie.domain}"
                    )
                    CookieSyncManager.getInstance().sync()
                    CookieManager.getInstance().setCookie(
                        mainPageUrl,
                        "${requestCookie.name}=${requestCookie.value}; domain=${requestCookie.domain}"
                    )
                }
            }

            // The rewritten URL is loaded, not the original argument.
            mainPageUrl?.let {
                loadUrlIfOnline(it)
            }
        }
    }

    /**
     * With no context nothing happens; otherwise either the load starts with progress shown, or
     * the offline view appears.
     */
    fun loadUrlIfOnline(url: String) {
        appContext?.let {
            val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetwork
            val isConnected = activeNetwork != null && cm.getNetworkCapabilities(activeNetwork)
                ?.let { connection ->
                    connection.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || connection.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    )
                } ?: false
            if (isConnected) {
                showProgress()
                errorImage?.visibility = GONE
                webView?.loadUrlIfOnline(url)
            } else {
                hideProgress()
                showOfflineView()
            }
        }
    }

    /**
     * Hides the browser and shows the timeout image; the listener is told each time, so repeated
     * offline checks notify it repeatedly.
     */
    fun showOfflineView() {
        webView?.visibility = GONE
        errorImage?.visibility = VISIBLE
        amsWebListener?.onOffline()
    }

    /**
     * Shows a loading state whose browser visibility depends on progressDelay. With no delay, or
     * while an earlier delay is pending, the spinner and browser show at once. Otherwise the
     * browser stays hidden until the delay ends or hideProgress runs first.
     */
    fun showProgress() {
        webView?.visibility = GONE
        // With progress disabled, the browser shows at once and both spinners are hidden.
        if (progressBarEnabled) {
            showProgressNow()
            try {
                if ((config?.progressDelay == 0) || (config?.progressDelay == null) || progressDelayPending) {
                    AppConfig.log("Base Library", "Progress bar delay inside default")
                    webView?.visibility = VISIBLE
                    showProgressNow()
                } else {
                    // The delay is given in seconds: a progressDelay of 2 gives 2000 ms before the
                    // posted task hides the spinners and shows the browser.
                    var delay = config?.progressDelay ?: 1
                    delay *= 1000

                    val loadingProgress = Runnable {
                        AppConfig.log("Base Library", " Hide Progress bar delay12")
                        progressDelayPending = false
                        progressBar?.visibility = GONE
                        composeProgressBar?.visibility = GONE
                        webView?.visibility = VISIBLE
                    }
                    // The no-argument Handler uses the calling thread's Looper, so this must be
                    // called on a thread with a Looper, such as the main thread.
                    val handler = Handler()
                    AppConfig.log("Base Library", "Progress bar delay - $delay")
                    handler.postDelayed(loadingProgress, delay.toLong())
                    // The flag is set after posting, so a showProgress call during the wait takes
                    // the immediate path; hideProgress clears it, but the posted task still runs
                    // when its time comes.
                    progressDelayPending = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            webView?.visibility = VISIBLE
            progressBar?.visibility = GONE
            composeProgressBar?.visibility = GONE
        }
    }

    @Composable
    fun Content() {
        LoaderView.ShowLoader(true)
    }

    /**
     * Shows exactly one of the two indicators depending on composeProgressEnabled; the Compose
     * content is set again on each call.
     */
    fun showProgressNow() {
        AppConfig.log("Base Library", " Show Progress bar delay12")
        if (composeProgressEnabled) {
            progressBar?.visibility = GONE
            composeProgressBar?.setContent {
                Content()
            }
            composeProgressBar?.visibility = VISIBLE
        } else {
            progressBar?.visibility = VISIBLE
            composeProgressBar?.visibility = GONE
        }
    }

    /**
     * Clears the pending-delay flag and hides both indicators, and shows the browser unless the
     * timeout image is visible.
     */
    override fun hideProgress() {
        AppConfig.log("Base Library", " Hide Progress bar delay12")
        progressDelayPending = false
        progressBar?.visibility = GONE
        composeProgressBar?.visibility = GONE
        if (errorImage?.visibility != VISIBLE) webView?.visibility = VISIBLE
    }

    /**
     * Destroys the browser on every detach, before the superclass handling runs.
     */
    override fun onDetachedFromWindow() {
        if (layoutListener != null) {
            (appContext as Activity).window.decorView
                .viewTreeObserver
                .removeOnGlobalLayoutListener(layoutListener)
        }
        webView?.destroy()
        super.onDetachedFromWindow()
    }

    override fun handleIntent(intent: Intent) {
        // The intent goes to amsWebListener; with no listener set, the call throws
        // IllegalStateException instead of ignoring the intent.
        this.amsWebListener?.handleIntent(intent) ?: throw IllegalStateException("WebView Listener is not added.")
    }

}
