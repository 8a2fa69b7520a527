/*
 * Extends the platform WebView into an in-app browser that configures itself when built and
 * reports page, download, network and popup events to the host through amsBrowserListener.
 * PageViewClient routes each navigation: it reloads the URL in place with a reset user agent,
 * hands it to another app by intent, or asks the listener for a new screen; after each load it
 * injects hiding scripts and CSS. ChromeClient covers popups, geolocation, media permission and
 * the file chooser, and onDownloadStart saves blob, data and http downloads. filePathCallback and
 * cameraImageUri carry state from onShowFileChooser to handleActivityResult, and downloadId
 * carries it to downloadCompleteReceiver.
 */
package com.obvomex.baselibrary.webview

import config.AppConfig
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SafeBrowsingResponse
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.Toast
import util.WebViewHelpers
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.obvomex.custom.R
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.net.URISyntaxException
import v7.AndTransform
import v7.AndroidBridge
import v7.CssInjectCallback
import v7.LanguageFragment
import v7.LoginCancelListener
import v7.ScanCallback
import v7.ScriptResultCallback
import v7.TermsFragment

/**
 * Implements DownloadListener so that configureWebView can register the view as its own listener;
 * every download the page starts then arrives in onDownloadStart.
 */
class AMSBrowser : WebView, DownloadListener {
    /**
     * Each constructor stores the context in appContext before configureWebView runs, so later
     * methods see the construction context. Those methods test appContext for null and cast it to
     * Activity when asking for permissions. Property initializers, including
     * downloadCompleteReceiver, have already run by the time the body executes, so the assignment
     * here is not overwritten.
     */
    constructor(context: Context) : super(context) {
        appContext = context
        configureWebView(context)
    }

    /**
     * Constructor used by layout inflation; it does the same setup as the one above and passes the
     * XML attributes to the platform view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        appContext = context
        configureWebView(context)
    }

    /**
     * Request codes that checkOrRequestPermission compares against to pick a permission set. They
     * are passed to ActivityCompat.requestPermissions, so the activity's permission result carries
     * the same number: contacts 50, camera 51, audio 53, location 54.
     */
    private val contactsPermissionCode: Int = 50
    private val cameraPermissionCode: Int = 51
    private val audioPermissionCode: Int = 53
    private val locationPermissionCode: Int = 54
    /**
     * Only the value 1 makes onPageFinished inject overrideStringCSS; setOverrideCSS is the only
     * writer apart from the initial 0.
     */
    private var overrideCssMode: Int = 0
    /**
     * Origin and callback of a geolocation prompt that is waiting on a runtime permission request.
     * onGeolocationPermissionsShowPrompt clears both on every prompt and fills them only when it
     * has to ask the user. This class never invokes the stored callback itself, so answering it
     * after the permission result is left to whatever reads these public fields.
     */
    var mGeoLocationRequestOrigin: String? = null
    var mGeoLocationCallback: GeolocationPermissions.Callback? = null
    /**
     * FileProvider URI of the empty temp file the camera intent writes into; handleActivityResult
     * returns it when the result carries neither clip data nor a data URI.
     */
    private var cameraImageUri: Uri? = null
    /**
     * The WebView's pending file chooser callback, which may be answered only once.
     * onShowFileChooser answers any older one with null before storing a new one, and
     * handleActivityResult clears it after answering.
     */
    private var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    /**
     * Id of the most recent DownloadManager enqueue. downloadCompleteReceiver looks up only this
     * id, so a second download enqueued before the first finishes replaces it.
     */
    private var downloadId: Long = 0
    /**
     * Host listener for browser events. Most calls are guarded by a null check, but
     * onShowFileChooser throws IllegalStateException when it is missing.
     */
    var amsBrowserListener: TermsFragment? = null
    /**
     * Read only for a log line in shouldOverrideUrlLoading.
     */
    var mainPageUrl: String? = null
    /**
     * Extra token that updateUserAgent appends to the end of the user agent; null and empty both
     * append nothing.
     */
    var appendCode: String? = null
    /**
     * Last navigation target or finished page. It is set by shouldOverrideUrlLoading when online
     * and by onPageFinished for every load.
     */
    var currentUrl: String? = ""
    /**
     * This field and the next hold comma-separated element ids and class names that onPageFinished
     * hides on every load. The text is split on commas without trimming, so a space after a comma
     * becomes part of the next name.
     */
    var elementById: String? = ""
    var elementByClass: String? = ""
    /**
     * A value of exactly "0" makes onPageFinished hide the page's header, footer or sidebar
     * respectively; any other value leaves them in place.
     */
    var showWebsiteHeader: String? = ""
    var showWebsiteFooter: String? = ""
    var showWebsiteSidebar: String? = ""
    /**
     * CSS text injected into the head of every finished page when overrideCssMode is 1; null or
     * empty skips the injection.
     */
    var overrideStringCSS: String? = ""
    /**
     * Chooses between PageViewClient's two navigation paths. True runs the full host and scheme
     * dispatch. False loads in place, or asks the listener for a new screen when the target
     * differs from the page's original URL.
     */
    var shouldLoadUrlOnSameScreen: Boolean = true
    /**
     * Construction context, reused for system services, toasts, dialogs and starting activities.
     * The permission code casts it to Activity, so it must be one whenever a permission is
     * requested.
     */
    var appContext: Context? = null

    fun setAMSBrowserListener(amsListener: TermsFragment) {
        amsBrowserListener = amsListener
    }

    /**
     * The file chooser's result, which the host hands back: the files picked, else the camera's
     * shot; a cancelled choice (null) tells the page that nothing was picked.
     */
    fun handleActivityResult(data: Intent?) {
        // Order of checks: multi-select clip data first, then a single data URI, then the camera
        // file for any non-null intent. Three picked documents give a three-element array built
        // from clipData. A camera result with no data gives an array holding only cameraImageUri.
        val picked = data?.clipData?.let { clips -> Array<Uri?>(clips.itemCount) { clips.getItemAt(it).uri } }
            ?: data?.data?.let { arrayOf<Uri?>(it) }
            ?: if (data != null) arrayOf(cameraImageUri) else null
        // Clearing after the answer keeps a later result, or the next onShowFileChooser, from
        // answering the same callback twice. With no pending chooser, both lines do nothing.
        filePathCallback?.onReceiveValue(picked)
        filePathCallback = null
    }

    fun setOverrideCSS(value: Int) {
        overrideCssMode = value
    }

    /**
     * Runs once from each constructor. It turns on JavaScript, exposes two bridge objects, sets
     * storage, content and window options, enables cookies, and installs the download listener and
     * both clients. Nothing here loads a page, so the host's first loadUrl finds all of it in
     * place.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(context: Context) {
        fitsSystemWindows = true
        settings.javaScriptEnabled = true

        // The JavaScript names matter. Scripts this class injects call
        // Android.getBase64FromBlobData after a blob download, and AndroidInterface2.handleClose,
        // handleShare and print after each page load. Renaming either interface breaks those
        // calls.
        addJavascriptInterface(AndroidBridge(this.context), "Android")
        addJavascriptInterface(AndTransform(this), "AndroidInterface2")
        settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = false
            databaseEnabled = true
            setGeolocationDatabasePath(context.filesDir?.path)
            savePassword = true
            @Suppress("DEPRECATION")
            allowUniversalAccessFromFileURLs = false
            domStorageEnabled = true
            allowContentAccess = true
            @Suppress("DEPRECATION")
            allowUniversalAccessFromFileURLs = false
            @Suppress("DEPRECATION")
            allowFileAccessFromFileURLs = false
            loadsImagesAutomatically = true
            // An https page may not load http subresources; such requests are blocked.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            setGeolocationEnabled(true)
            pluginState = android.webkit.WebSettings.PluginState.ON
            defaultTextEncodingName = "utf-8"
            // Lets media start playing without a tap on the page.
            mediaPlaybackRequiresUserGesture = false
            setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY)
            // With multiple windows supported and scripts allowed to open them, window.open and
            // target=_blank reach ChromeClient.onCreateWindow instead of loading in this view.
            setSupportMultipleWindows(true)
        }
        setLayerType(LAYER_TYPE_HARDWARE, null)

        WebView.setWebContentsDebuggingEnabled(true)

        // Cookies are accepted for this view, including third-party ones.
        // setAcceptFileSchemeCookies is static and applies to every WebView in the process.
        CookieManager.getInstance().run {
            setAcceptCookie(true)
            @Suppress("DEPRECATION")
            CookieManager.setAcceptFileSchemeCookies(true)
            setAcceptThirdPartyCookies(this@AMSBrowser, true)
        }
        try {
            setDownloadListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // PageViewClient receives this view explicitly because it is a nested, not inner, class.
        // ChromeClient is inner and reads the fields directly.
        webViewClient = PageViewClient(this)
        webChromeClient = ChromeClient()
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus(View.FOCUS_DOWN)

    }

    fun updateUserAgent(isDesktopMode: Boolean) {
        val androidOSVersion = Build.VERSION.RELEASE
        val deviceModel = Build.MODEL
        val defaultUserAgentString = settings.userAgentString //retrieve default wV user agent
        AppConfig.log(
            "Base Library",
            ("User Agent Before--- " + settings.userAgentString))
        // Null and empty appendCode both become an empty tail, which leaves a trailing space after
        // the last token.
        val appendString: String?
        if (appendCode != null && appendCode != "")
            appendString = "$appendCode"
        else
            appendString = ""

        val newUserAgentWord = if (isDesktopMode)
            "Mozilla/5.0 (Linux; Android $androidOSVersion; $deviceModel  ) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0  Mobile Safari/537.36 $appendString"
        else
            "Mozilla/5.0 (Linux; Android $androidOSVersion; $deviceModel  ) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0  Mobile Safari/537.36 Chrome/118.0.0.0 $appendString"

        // The check reads the user agent currently set, which after the first call is the one this
        // method wrote. If that string lacks "Mobile", every "Mobile" is removed, so "Mobile
        // Safari" becomes " Safari". Because the written string then also lacks it, later calls
        // keep removing it.
        val newUserAgent = if (!defaultUserAgentString!!.contains("Mobile"))
            newUserAgentWord.replace("Mobile", "")
        else
            newUserAgentWord

        settings.userAgentString = newUserAgent
        AppConfig.log(
            "Base Library",
            ("User Agent 2- " + settings.userAgentString)
        )
    }

    /**
     * Resets the user agent to mobile mode first, even when offline. It loads only if the active
     * network has Wi-Fi or cellular transport. Any other transport, no active network, or a null
     * appContext ends in the listener's onNoNetwork instead. Only the transport is tested, so a
     * Wi-Fi link counts even if it has no working internet.
     */
    fun loadUrlIfOnline(url: String) {
        updateUserAgent(false)
        if (appContext != null) {
            val connectivityManager =
                appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities =
                if (network != null) connectivityManager.getNetworkCapabilities(network) else null

            val isConnected: Boolean =
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

            if (isConnected) {
                loadUrl(url)
                return
            }
        }
        if (amsBrowserListener != null)
            this.amsBrowserListener!!.onNoNetwork()
    }

    /**
     * Uses the same connectivity test as loadUrlIfOnline, but sets the desktop user agent only
     * when the load goes ahead. Offline, the current user agent is left as it was.
     */
    fun loadUrlInDesktopMode(url: String) {
        //Check Internet Connection
        if (appContext != null) {
            val connectivityManager =
                appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities =
                if (network != null) connectivityManager.getNetworkCapabilities(network) else null

            val isConnected: Boolean =
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

            if (isConnected) {
                updateUserAgent(true)
                loadUrl(url)
                return
            }
        }
        if (amsBrowserListener != null)
            this.amsBrowserListener!!.onNoNetwork()
    }

    /**
     * Opens a saved file through a FileProvider URI and a read grant. The authority is the package
     * name plus ".provider", which must match a provider declared for the app. The file must also
     * sit under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
     * Every failure, including no app for the type, ends in the same toast.
     */
    private fun openFileWithViewer(fileName: String) {
        try {
            AppConfig.log("FileName", ("File Name $fileName"))
            val uri: Uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                File(fileName)
            )
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            appContext?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                appContext,
                "No pdf viewing application detected. File saved in download folder",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Accepts only URLs starting exactly with "data:text/csv;charset=utf-8," and percent-decodes
     * the rest. Any other CSV data URL, such as a base64 one, decodes to nothing, is logged and is
     * dropped. "data:text/csv;charset=utf-8,a%2Cb%0A1%2C2" is written as the two lines a,b and
     * 1,2.
     */
    fun saveCsvData(url: String) {
        val csvPrefix = "data:text/csv;charset=utf-8,"
        val csvData =
            (if (url.startsWith(csvPrefix)) Uri.decode(url.substring(csvPrefix.length)) else null) ?: ""
        if (csvData.isEmpty()) {
            AppConfig.log("Base Library", "Error in SaveData")
            return
        }
        try {
            val csvFileName = "data_${System.currentTimeMillis()}.csv"
            // Files land in a "Download" folder nested inside the public Downloads directory,
            // created on first use. If it cannot be created, opening the file below throws and the
            // catch only prints the trace.
            val downloadDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Download"
            )
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }
            val csvFile = File(downloadDir, csvFileName)
            // use closes the writer and the stream even if write throws; the writer uses the
            // platform default charset.
            FileOutputStream(csvFile).use { outputStream ->
                OutputStreamWriter(outputStream).use { writer ->
                    writer.write(csvData)
                }
            }
            Toast.makeText(context, "File Downloaded ", Toast.LENGTH_SHORT).show()
            // After the toast, the saved file is offered to a viewer; a failure there shows
            // openFileWithViewer's own toast.
            openFileWithViewer(csvFile.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes everything after the first ";base64," and writes it to a timestamped file in the
     * nested Download folder. For "data:image/png;base64,AAAA" the marker is found at index 14, so
     * decoding starts at index 22. Without the marker nothing is written and the failure toast
     * shows.
     */
    fun saveBase64Image(base64Data: String, extension: String) {
        val base64Prefix = ";base64,"
        val prefixIndex = base64Data.indexOf(base64Prefix)

        val imageBytes: ByteArray? = if (prefixIndex != -1) {
            val base64Code = base64Data.substring(prefixIndex + base64Prefix.length)
            // Base64.decode throws IllegalArgumentException on malformed input. That is not caught
            // here; when called from onDownloadStart, its outer catch takes it and neither toast
            // appears.
            Base64.decode(base64Code, Base64.DEFAULT)
        } else {
            null
        }

        if (imageBytes != null) {
            // An empty extension falls back to png; onDownloadStart always passes jpeg, jpg or
            // png.
            val finalExtension = if (extension.isEmpty()) "png" else extension
            val fileName = "image_${System.currentTimeMillis()}.$finalExtension"
            val downloadDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Download"
            )
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }
            val file = File(downloadDir, fileName)
            try {
                file.outputStream().use { outputStream ->
                    outputStream.write(imageBytes)
                }
                Toast.makeText(context, "Image saved ", Toast.LENGTH_SHORT).show()
                // Returning here skips the failure toast below, which is reached when the marker
                // is missing or the write throws.
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show()
    }

    /**
     * Receives every download the page starts and picks a path by URL prefix, checked in this
     * order: blob, then JPEG, JPG and PNG data images, then CSV data, then any http or https URL.
     * Anything else, such as a GIF data URL, matches no branch and is dropped after the listener's
     * onDownloadStarted.
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        try {
            if (amsBrowserListener != null)
                amsBrowserListener!!.onDownloadStarted()
            AppConfig.log(
                "Base Library",
                "Inside Download - $url - $contentDisposition - $mimeType"
            )
            // Guessed from the URL, the content disposition and the MIME type; the http branch may
            // replace it with the filename= value from the header.
            var filename = URLUtil.guessFileName(url, contentDisposition, mimeType)

            // A blob URL only resolves inside the page that created it. So instead of downloading
            // natively, the page is made to fetch the blob, turn it into a data URL and pass it to
            // the Android bridge's getBase64FromBlobData. The MIME type and file name are stored
            // on AndroidBridge's shared fields before the script runs. A null MIME type throws at
            // the log line, and the outer catch ends the download.
            if (url != null && url.startsWith("blob:")) {
                AppConfig.log("Base Library", "Inside Download blog")
                AppConfig.log("Mime", mimeType!!)
                AndroidBridge.mimeType = mimeType
                AndroidBridge.fileName = filename
                val blobFileUrl = "blob"
                var jsCode = "var xhr = new XMLHttpRequest();" +
                        "xhr.open('GET', '$url', true);" +
                        "xhr.setRequestHeader('Content-type','${AndroidBridge.mimeType}');" +
                        "xhr.responseType = 'blob';" +
                        "xhr.onload = function(e) {" +
                        "    if (this.status == 200) {" +
                        "        var blobPdf = this.response;" +
                        "        var reader = new FileReader();" +
                        "        reader.readAsDataURL(blobPdf);" +
                        "        reader.onloadend = function() {" +
                        "            base64data = reader.result;" +
                        "            Android.getBase64FromBlobData(base64data);" +
                        "        }" +
                        "    }" +
                        "};" +
                        "xhr.send();"
                jsCode = if (url.startsWith(blobFileUrl))
                    "javascript: $jsCode" else "javascript: console.log('It is not a Blob URL');"
                // loadUrl with a javascript: URL runs the script in the current page rather than
                // navigating, which is what gives it access to the blob.
                loadUrl(jsCode)
            } else if (url != null && url.startsWith("data:image/jpeg;base64")) {
                // Data-URL images go to saveBase64Image with an extension taken from the MIME
                // subtype; the prefixes are matched case-sensitively.
                AppConfig.log("Base Library", "Inside Download data")
                saveBase64Image(url, "jpeg")
            } else if (url != null && url.startsWith("data:image/jpg;base64")) {
                AppConfig.log("Base Library", "Inside Download data")
                saveBase64Image(url, "jpg")
            } else if (url != null && url.startsWith("data:image/png;base64")) {
                AppConfig.log("Base Library", "Inside Download data")
                saveBase64Image(url, "png")
            } else if (url != null && url.startsWith("data:text/csv")) {
                AppConfig.log("Base Library", "Inside Download data CSV")
                saveCsvData(url)
            } else if (url != null && url.startsWith("http")) {

                // Network downloads go to DownloadManager, which runs outside the WebView. The
                // page's cookies and user agent are therefore copied onto the request for servers
                // that expect the same session.
                try {
                    val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(url))
                    request.setMimeType(mimeType)
                    val cookies = android.webkit.CookieManager.getInstance().getCookie(url)
                    request.addRequestHeader("cookie", cookies)
                    request.addRequestHeader("User-Agent", userAgent)
                    request.addRequestHeader("Content-Disposition", contentDisposition)
                    request.setDescription("Downloading file...")
                    // Scans the semicolon-separated parts of the Content-Disposition header. An
                    // "inline" part registers downloadCompleteReceiver so the file opens when
                    // done. A filename= part, stripped of quotes and outer whitespace, replaces
                    // the guessed name and ends the scan. For 'inline; filename="report.pdf"' both
                    // happen; for 'filename="report.pdf"; inline' the loop stops first and no
                    // receiver is registered.
                    val list = (contentDisposition ?: "").split(";").toTypedArray()
                    for (item in list) {
                        val name = item.trim()
                        if (name == "inline") {
                            context.registerReceiver(
                                downloadCompleteReceiver,
                                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            )
                        }
                        if (name.startsWith("filename=")) {
                            var removeQuotes = name.replace("filename=", "")
                            removeQuotes = removeQuotes.replace("\"", "")

                            // trim { it <= ' ' } removes spaces and control characters. An empty
                            // result keeps the guessed name, but the loop still stops.
                            val name: String = removeQuotes.trim { it <= ' ' }
                            if (name.isNotEmpty()) {
                                filename = name
                            }
                            break
                        }
                    }

                    // The notification stays visible during the download and after completion. The
                    // file goes straight into the public Downloads directory under the chosen
                    // name.
                    request.setTitle(filename)
                    request.allowScanningByMediaScanner()
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        filename
                    )

                    // The nullable cast lets a null appContext skip the enqueue; downloadId then
                    // keeps its earlier value and no toast appears.
                    val downloadManager =
                        appContext?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?

                    val id = downloadManager?.enqueue(request);
                    if (id != null) {
                        this.downloadId = id
                    }
                    if (appContext != null)
                        Toast.makeText(appContext, "Downloading File", Toast.LENGTH_LONG)
                            .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * Inner class, so it reads and writes the browser's fields directly. It forwards progress and
     * custom-view events to the listener and handles geolocation, media permissions, new windows
     * and file choosing.
     */
    inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (amsBrowserListener != null)
                amsBrowserListener!!.onProgressChanged()
        }

        /**
         * The view the WebView wants shown, such as fullscreen video, is passed to the listener to
         * display; the callback is not passed on.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)
            if (amsBrowserListener != null)
                amsBrowserListener!!.onShowCustomView(view)
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            if (amsBrowserListener != null)
                amsBrowserListener!!.onHideCustomView()
        }

        override fun onRequestFocus(view: WebView?) {
            AppConfig.log("Base Library", "Inside Request focus")
            super.onRequestFocus(view)
        }

        /**
         * Each prompt first clears any earlier pending origin and callback. If coarse location is
         * already granted, the origin is allowed at once without being retained, so the page will
         * be asked about again next time. Otherwise both are stored and coarse plus fine location
         * are requested: directly when a rationale is due, and through checkOrRequestPermission
         * otherwise. With a null appContext nothing answers the prompt.
         */
        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            mGeoLocationRequestOrigin = null
            mGeoLocationCallback = null

            if (appContext != null) {
                if (ContextCompat.checkSelfPermission(
                        appContext!!,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            appContext!! as Activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        mGeoLocationRequestOrigin = origin
                        mGeoLocationCallback = callback
                        ActivityCompat.requestPermissions(
                            appContext!! as Activity,
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ), locationPermissionCode
                        )
                    } else {
                        try {
                            mGeoLocationRequestOrigin = origin
                            mGeoLocationCallback = callback
                            checkOrRequestPermission(this@AMSBrowser, locationPermissionCode)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                } else {
                    callback?.invoke(origin, true, false)
                }
            }
        }

        /**
         * Shows the origin's host and the requested resource names, grants all of them on OK, and
         * denies on Cancel or dismissal. Granting here does not request the app's own runtime
         * permissions, which capture also needs.
         */
        override fun onPermissionRequest(request: PermissionRequest) {
            AlertDialog.Builder(context).setMessage("${request.origin.host}: ${request.resources.joinToString()}")
                .setPositiveButton(android.R.string.ok) { _, _ -> request.grant(request.resources) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> request.deny() }
                .setOnCancelListener { request.deny() }.show()
        }

        /**
         * JavaScript alert, confirm and prompt are only logged. The base class returns false, so
         * the WebView shows its default dialogs.
         */
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            AppConfig.log("Base Library", "Inside Js Alert -- $message -- $url ---$result")
            return super.onJsAlert(view, url, message, result)
        }

        override fun onJsConfirm(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            AppConfig.log("Base Library", "Inside Js confirm")
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            AppConfig.log("Base Library", "Inside Js prompt")
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        /**
         * Decides what a window.open or target=_blank request becomes, based on the hit-test type
         * of the last touch. Unknown or image hits get a child AMSBrowser handed back through the
         * transport message. Email and phone hits start the mail or dial app. Link hits take the
         * href: PDFs load here, download links load in the opener, and other links go to the
         * listener as a new screen. Image links resolve their href later through
         * PopupMessageHandler. Every other path falls back to the base class, which returns false,
         * so no window is created.
         */
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {

            WebViewHelpers.log("Inside Create Window Extra ---- ${this@AMSBrowser.url} ")
            var url: String? = null
            if (view != null) {
                if (view.hitTestResult.type != WebView.HitTestResult.SRC_ANCHOR_TYPE && view.hitTestResult.type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    WebViewHelpers.log("Inside Create Window type - ${view.hitTestResult.type}  - ${view.url} - ${view.hitTestResult.extra}")
                    if (view.hitTestResult.type == WebView.HitTestResult.UNKNOWN_TYPE || view.hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                        try {
                            WebViewHelpers.log("Inside Create Window")
                            // The child runs the full constructor setup, then gets zoom and window
                            // options. It is added as a child of the opening view, which a WebView
                            // allows because it is a ViewGroup.
                            val newWebView: WebView = AMSBrowser(appContext!!)
                            newWebView.settings.javaScriptEnabled = true
                            newWebView.settings.setSupportZoom(true)
                            newWebView.settings.builtInZoomControls = true
                            newWebView.settings.pluginState = WebSettings.PluginState.ON
                            newWebView.settings.setSupportMultipleWindows(true)
                            newWebView.settings.javaScriptCanOpenWindowsAutomatically = true
                            view.addView(newWebView)
                            // This client replaces the child's PageViewClient. It reads the
                            // parent's listener and appContext, since the child's own listener is
                            // not set here. Null URLs and anything it does not route are consumed
                            // without loading. Only URLs containing the Google Pay host return
                            // false and load inside the child.
                            newWebView.webViewClient = object : WebViewClient() {
                                override fun shouldOverrideUrlLoading(
                                    view: WebView,
                                    request: WebResourceRequest?
                                ): Boolean {
                                    try {
                                        val content = request?.url
                                        AppConfig.log("Base Library", "Inside Create Window url ---- $content")
                                        if (content == null) {
                                            return true
                                        }
                                        // ".pdf" anywhere in the URL, query included, loads it in
                                        // the child itself.
                                        if (content.toString().contains(".pdf")) {
                                            view.loadUrl(content.toString())
                                            return true
                                        } else if (content.toString().contains("pay.google.com")) {
                                            return false
                                        } else if (content.toString().startsWith("http")) {
                                            // Any http or https URL becomes a new screen through
                                            // the parent's listener rather than loading in the
                                            // popup.
                                            amsBrowserListener?.onOpenInNewScreen(content.toString())
                                            return true
                                        } else if (!content.toString().startsWith("http") && content.toString().contains("://")) {
                                            // Other schemes with "://" are handed to an app by
                                            // ACTION_VIEW. Without one installed, a toast shows
                                            // and the URL is still consumed.
                                            AppConfig.log("Base Library", "scheme ---> ${content.scheme}")
                                            val intent = Intent(Intent.ACTION_VIEW, content)
                                            try {
                                                if (appContext != null)
                                                    appContext?.startActivity(intent)
                                                return true
                                            } catch (e: ActivityNotFoundException) {
                                                e.printStackTrace()
                                                if (appContext != null)
                                                    Toast.makeText(
                                                        appContext,
                                                        "Application not found in device",
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                return true
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    return true
                                }
                            }
                            // The transport in resultMsg carries the new WebView back to the
                            // opener, and sendToTarget completes the handoff so the popup content
                            // loads into newWebView. Without a transport object, true is still
                            // returned.
                            if (resultMsg?.obj != null) {
                                WebViewHelpers.log("Inside Create Window obj - ${resultMsg.obj}")
                                val transport = resultMsg.obj as WebView.WebViewTransport
                                transport.webView = newWebView
                                resultMsg.sendToTarget()
                            }
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (view.hitTestResult.type == WebView.HitTestResult.EMAIL_TYPE) {
                        // Email and phone addresses come from this browser's hit test, not view's.
                        // Neither branch returns, so both continue to the base-class call at the
                        // end, which creates no window.
                        val email = this@AMSBrowser.hitTestResult.extra
                        if (email != null) {
                            val emailIntent = Intent(Intent.ACTION_SENDTO)
                            emailIntent.data = Uri.parse("mailto:$email")
                            if (appContext != null)
                                appContext?.startActivity(emailIntent)
                            else
                                Log.d("WebView", "No email app found")
                        }
                    } else if (view.hitTestResult.type == WebView.HitTestResult.PHONE_TYPE) {
                        val phone = this@AMSBrowser.hitTestResult.extra
                        if (phone != null) {
                            val dialIntent = Intent(Intent.ACTION_DIAL)
                            dialIntent.data = Uri.parse("tel:$phone")
                            if (appContext != null)
                                appContext?.startActivity(dialIntent)
                        }
                    } else {
                        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                    }
                } else {
                    // For a plain link the href is in the hit-test extra. For an image link the
                    // extra holds the image source, so the href is requested asynchronously
                    // instead and url stays null.
                    if (view.hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                        url = view.hitTestResult.extra
                    } else if (view.hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        val messageUrl = resultMsg?.obj as? String
                        WebViewHelpers.log("-----------------------$messageUrl")
                        // requestFocusNodeHref fills the message's data with the focused node's
                        // url, title and src and sends it to PopupMessageHandler, which is built
                        // with the still-null url. Because url is null here, the chain below
                        // reaches the base-class call and no window is created; the href is loaded
                        // when the message is handled.
                        val handler = PopupMessageHandler(url, this@AMSBrowser);
                        val newWebViewMessage = handler.obtainMessage();
                        view.requestFocusNodeHref(newWebViewMessage);
                    }

                    WebViewHelpers.log("Create Window Extra ---- $url-  ${view.url} - ${view.hitTestResult.extra}")
                    // A PDF link is loaded in this browser with the mobile user agent, and the
                    // request is consumed. A link containing "download" is loaded in the opener,
                    // which reaches onDownloadStart if the server sends a file, and then still
                    // ends in the base-class call.
                    if (url?.contains(".pdf") == true) {
                        if (url != null)
                            loadUrlIfOnline(url)
                        return true
                    } else if (url?.contains("download") == true) {
                        if (url != null) {
                            view.loadUrl(url)
                        }
                    } else if (url?.isEmpty() == false) {
                        // Any other non-empty link goes to the listener as a new screen. True is
                        // returned even when no listener is set, and in that case nothing opens.
                        if (amsBrowserListener != null) {
                            WebViewHelpers.log("Create Window Extra Redirect--- $url")
                            if (url != null)
                                amsBrowserListener!!.onOpenInNewScreen(url)
                        }
                        return true
                    } else {
                        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                    }
                }
            }

            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }

        /**
         * Only one chooser can be pending, so any earlier callback is answered with null first. If
         * the camera permission is not yet granted, the request is made and false is returned. The
         * WebView then treats the chooser as cancelled, the new callback is not kept, and the user
         * must tap the input again. params is not read; the picker always allows any type and
         * several files.
         */
        override fun onShowFileChooser(
            view: WebView?,
            callback: ValueCallback<Array<Uri?>?>?,
            params: FileChooserParams?
        ): Boolean {
            AppConfig.log("Base Library", "Inside Show File chooser")
            filePathCallback?.onReceiveValue(null);
            filePathCallback = null
            if (checkOrRequestPermission(this@AMSBrowser, cameraPermissionCode)) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = callback

                // The camera writes into an empty temp file in the external cache, named IMG_ plus
                // the time and a random suffix. The provider's paths must include that directory
                // for getUriForFile to succeed.
                var image = File.createTempFile(
                    "IMG_${System.currentTimeMillis()}",
                    ".jpg",
                    context.externalCacheDir
                )
                var uri: Uri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    image
                )
                cameraImageUri = uri
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)

                try {
                    // The document picker is wrapped in a chooser whose initial intents add the
                    // camera, so one screen offers both. EXTRA_OUTPUT makes the camera write to
                    // cameraImageUri instead of returning the image in the result.
                    val fileIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    fileIntent.setType("*/*")

                    val attachment = Intent.createChooser(fileIntent, "File Chooser")
                    attachment.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        arrayOf<Parcelable>(takePictureIntent)
                    )

                    // The listener launches the chooser, and the result comes back through
                    // handleActivityResult. A missing listener throws out of this callback, since
                    // only ActivityNotFoundException is caught, and the callback stays stored.
                    if (amsBrowserListener != null)
                        amsBrowserListener!!.onFileChooser(attachment)
                    else
                        throw IllegalStateException("WebView Listener is not added.");
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

                // Returning true tells the WebView that a result will arrive through the stored
                // callback.
                return true
            }
            return false

        }
    }

    /**
     * Opens the finished file for downloads whose Content-Disposition marked them inline. It looks
     * up downloadId, the latest enqueue, not the id carried by the broadcast. It converts that
     * row's local file URI to a path and hands it to openFileWithViewer. An empty cursor or a
     * missing local URI throws inside the try and is only logged. The receiver unregisters itself
     * after the first broadcast it gets.
     */
    private val downloadCompleteReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // getColumnIndex can return -1, which the Range lint flags; a missing column would
            // throw into the catch below.
            @SuppressLint("Range")
            override fun onReceive(context: Context?, intent: Intent?) {
                AppConfig.log("Base Library", "Inside Receiver ")
                val manager = appContext?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                val cursor = manager?.query(DownloadManager.Query().setFilterById(downloadId))
                cursor?.let {
                    it.moveToFirst()
                    try {
                        val uriString: String =
                            it.getString(it.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        val uri = Uri.parse(uriString)
                        val path = uri.path
                        val file: File? = if (path != null) File(path) else null
                        val filepath: String? = file?.absolutePath
                        if (filepath != null) openFileWithViewer(filepath)
                    } catch (e: Exception) {
                        AppConfig.log("error", "Could not open the downloaded file")
                    }
                }
                context?.unregisterReceiver(this)
            }
        }

    /**
     * Page-level client for the main browser. Navigations are routed in shouldOverrideUrlLoading.
     * onPageFinished reinstalls JavaScript hooks and hiding scripts after every load, because each
     * new document starts without them.
     */
    class PageViewClient(private val browser: AMSBrowser) : WebViewClient() {
        /**
         * When appContext, the request or a connection (per WebViewHelpers.isOnline) is missing,
         * the listener gets onNoNetwork and false lets the WebView attempt the load itself.
         * Online, URLs starting with "data" are blocked. With shouldLoadUrlOnSameScreen, the URL
         * is matched against hosts and schemes in a fixed order; a match starts another app or
         * loads in place, and anything unmatched is reloaded in place through loadUrlIfOnline.
         * Returning true and calling loadUrl cancels the WebView's own navigation, so the reset
         * user agent applies.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            WebViewHelpers.log("Inside Should override")

            if (browser.appContext != null && request != null &&
                WebViewHelpers.isOnline(browser.appContext!!)
            ) {
                WebViewHelpers.log("Inside Redirect ----------- ${request.isRedirect}")
                WebViewHelpers.log("Inside Redirect ----------- ${request.url}")
                // The browser is made visible and the target recorded before any branch, so
                // currentUrl holds it even when the URL is then handed to another app.
                browser.visibility = View.VISIBLE
                browser.currentUrl = request.url.toString()
                val url = request.url.toString()
                var intent: Intent? = null
                if (url.startsWith("data")) {
                    return true
                } else if (browser.shouldLoadUrlOnSameScreen) {
                    val uri = Uri.parse(request.url.toString())
                    val scheme = uri.scheme

                    try {
                        // The listener sees every request on this path before routing, including
                        // ones later handed to other apps.
                        if (browser.amsBrowserListener != null)
                            browser.amsBrowserListener!!.onUrlRequest(request)

                        // A URL containing the Google accounts host loads with the desktop user
                        // agent and skips everything below. The next navigation resets to mobile
                        // at the following line.
                        if (url.contains("accounts.google.com")) {
                            browser.loadUrlInDesktopMode(url)
                            return true
                        }

                        // Every other URL on this path resets to the mobile user agent, which also
                        // ends any desktop mode left by the branch above.
                        browser.updateUserAgent(false)

                        WebViewHelpers.log("My Main URL ----------- ${browser.mainPageUrl}")
                        WebViewHelpers.log("Url ----------- $url")

                        try {
                            // A URL containing the Messenger package name is rewritten as a deep
                            // link in the fb scheme, with the whole original URL appended. If no
                            // app takes it, a toast shows and the checks continue.
                            if (url.contains("com.facebook.orca")) {
                                browser.appContext?.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("fb://messaging/$url")
                                    )
                                )
                                return true
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(
                                browser.appContext!!,
                                "Application not found in device",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // URLs containing the short WhatsApp link host stay in the browser and
                        // load in place. URLs starting with "tg" go to any app that views them;
                        // that prefix test also matches other URLs beginning with those letters,
                        // and either way the URL is consumed.
                        if (url.contains("wa.me/")) {
                            val newUrl = request.url.toString()
                            browser.loadUrlIfOnline(newUrl)
                            return true
                        } else if (url.startsWith("tg")) {
                            try {
                                val telegramIntent = Intent(Intent.ACTION_VIEW)
                                telegramIntent.data = request.url
                                browser.appContext?.startActivity(telegramIntent)
                            } catch (e: ActivityNotFoundException) {
                                e.printStackTrace()
                                Toast.makeText(
                                    browser.appContext!!,
                                    "Application not found in device",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            return true
                        }
                        if (url.contains("whatsapp://send")) {
                            try {
                                AppConfig.log("Base Library", "WhatsApp Redirection - $url")
                                browser.appContext?.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(url)
                                    )
                                )
                                return true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                if (browser.appContext != null)
                                    Toast.makeText(
                                        browser.appContext,
                                        "Application not found in device",
                                        Toast.LENGTH_SHORT
                                    ).show()
                            }
                        }
                        try {
                            // YouTube URLs are loaded in place rather than handed to an app.
                            if (url.contains("youtube.com")) {
                                try {
                                    val newUrl = request.url.toString()
                                    browser.loadUrlIfOnline(newUrl)
                                    return true
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return false
                        }
                        try {
                            AppConfig.log("Base Library", "Inside Should  2")
                            val subscriptionUrl = request.url.toString()
                            // intent: URLs are only logged here; they are converted further down
                            // in the scheme chain.
                            if (subscriptionUrl.startsWith("intent:")) {
                                try {
                                    AppConfig.log("Base Library", "Inside Intent")
                                } catch (e: URISyntaxException) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return false
                        }
                        try {
                            // Scheme tests run in order and the first hit wins. The url.contains
                            // tests match anywhere in the string, so an https URL whose query
                            // contains "mailto:" also becomes a SENDTO intent. A null scheme skips
                            // straight to the in-place load.
                            if (scheme != null) {
                                AppConfig.log("Base Library", "scheme ---> $scheme")
                                if (scheme == "tel" || url.contains("tel:")) {
                                    intent = Intent(Intent.ACTION_DIAL, uri)
                                } else if (scheme == "sms" || url.contains("sms:")) {
                                    intent = Intent(Intent.ACTION_SENDTO, uri)
                                } else if (scheme == "mailto" || url.contains("mailto:")) {
                                    intent = Intent(Intent.ACTION_SENDTO, uri)
                                } else if (scheme == "fb-messenger" || url.contains("fb-messenger:")) {
                                    intent = Intent(Intent.ACTION_VIEW, uri)
                                } else if (scheme == "fb") {
                                    intent = Intent(Intent.ACTION_VIEW, uri)
                                } else if (scheme == "intent") {
                                    // intent: URLs are parsed and passed through
                                    // restrictToBrowsable before launch. A parse failure throws
                                    // URISyntaxException, which is caught below, and the method
                                    // returns false.
                                    intent = restrictToBrowsable(
                                        Intent.parseUri(
                                            request.url.toString(),
                                            Intent.URI_INTENT_SCHEME
                                        )
                                    )
                                } else if (url.endsWith(".pdf")) {
                                    // A URL ending in .pdf that no scheme test matched tells the
                                    // listener and loads in place. If that call throws, the same
                                    // URL is opened through an online document viewer instead.
                                    try {
                                        if (browser.amsBrowserListener != null)
                                            browser.amsBrowserListener!!.onPdfDetected()
                                        browser.loadUrlIfOnline(url)

                                        return true
                                    } catch (e: Exception) {
                                        val newUrl =
                                            "https://docs.google.com/viewer?url=$url"
                                        browser.loadUrlIfOnline(newUrl)
                                        return true
                                    }
                                } else if (url.contains("www.google.com/maps/") || url.contains("google.com/maps")) {
                                    // Map URLs, and any non-http(s) scheme not matched above, are
                                    // handed to an app by ACTION_VIEW.
                                    intent = Intent(Intent.ACTION_VIEW, uri)
                                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                    intent = Intent(Intent.ACTION_VIEW, uri)
                                }
                                // Any intent built above is started in a new task, and a missing
                                // app gives a toast. The listener's onDownloadStarted is called
                                // after every handoff, whether or not an app was found, and the
                                // URL is consumed.
                                if (intent != null) {
                                    AppConfig.log("Base Library", "Inside Intent redirection")
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    try {
                                        if (browser.appContext != null)
                                            browser.appContext?.startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        e.printStackTrace()
                                        Toast.makeText(
                                            browser.appContext!!,
                                            "Application not found in device",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    if (browser.amsBrowserListener != null) {
                                        browser.amsBrowserListener!!.onDownloadStarted()
                                    }
                                    return true
                                }
                            }

                            // Plain http and https URLs reach this point and are reloaded in place
                            // with the mobile user agent.
                            browser.loadUrlIfOnline(url)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // With shouldLoadUrlOnSameScreen false, a target that differs from the page's
                    // original URL goes to the listener as a new screen. Otherwise, or with no
                    // listener, it loads here. Both cases consume the request.
                    if (browser.amsBrowserListener != null && view?.originalUrl != null && view.originalUrl != url) {
                        WebViewHelpers.log("Change Url Redirect---${view.originalUrl} : $url")
                        browser.amsBrowserListener!!.onOpenInNewScreen(url)
                    } else {
                        browser.loadUrlIfOnline(url)
                    }
                    WebViewHelpers.log("should load url on same screen - ${browser.shouldLoadUrlOnSameScreen}")
                    return true
                }
            } else {
                if (browser.amsBrowserListener != null)
                    browser.amsBrowserListener!!.onNoNetwork()
                return false
            }
            // Reached only after an exception in the same-screen path; false lets the WebView load
            // the URL itself.
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            AppConfig.log("Base Library", "Inside Page Start -- $url")
            super.onPageStarted(view, url, favicon)
            if (browser.amsBrowserListener != null)
                browser.amsBrowserListener!!.onPageStarted()
        }

        /**
         * Runs after every load, including each in-place reload. The order is: record the URL,
         * install the close and share hooks, report PDFs, hide the header, footer, sidebar and
         * configured elements, notify the listener, inject override CSS, and finally install the
         * print hook.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            browser.currentUrl = url
            view?.let {
                AppConfig.log("Base Library", "Inside Page Finished----$url -- ${browser.currentUrl}")

                // Each new document resets these globals, so the overrides are installed on every
                // load. window.close calls handleClose, and navigator.share passes only
                // shareData.url to handleShare, dropping title and text.
                it.loadUrl("javascript: window.close = function() { AndroidInterface2.handleClose(); };")
                it.loadUrl("javascript: navigator.share = function(shareData) { AndroidInterface2.handleShare(shareData.url); };")

                if (url?.contains(".pdf") == true) {
                    if (browser.amsBrowserListener != null)
                        browser.amsBrowserListener!!.onPdfDetected()
                }

                // Header hiding layers several approaches: a style rule that hides every header
                // element with !important, then removal by tag, id and class name. Each snippet
                // has its own try/catch, so one whose target is missing fails silently without
                // stopping the rest.
                if (browser.showWebsiteHeader == "0") {
                    try {
                        it.evaluateJavascript(
                            "(function() { \n" +
                                    "                                try{\n" +
                                    "                                    var style = document.createElement('style');\n" +
                                    "                                    style.innerHTML = 'header { display: none !important; }';\n" +
                                    "                                    document.head.appendChild(style); \n" +
                                    "                                  }catch(err){}\n" +
                                    "                                  })();", ScriptResultCallback()
                        )
                        AppConfig.log("Base Library", "Inside Website header - 0")
                        it.loadUrl("javascript:(function() {\n" +
                                " try{\n" +
                                "                                    var element = document.querySelector('header'); \n" +
                                "                                    element.parentElement.removeChild(element);\n" +
                                "                                     }catch(err)\n" +
                                "                                     {}\n" +
                                "                                     })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var element = document.getElementById('header'); \n" +
                                "                                    element.parentElement.removeChild(element);\n" +
                                "                                    }\n" +
                                "                                    catch(err){}\n" +
                                "                                    }\n" +
                                "                                    )()")
                        it.loadUrl("javascript:(function() {\n" +
                                " try{                                \n" +
                                "                                    var element = document.getElementsByClassName('header'); \n" +
                                "                                    element.parentElement.removeChild(element);\n" +
                                "                                    }catch(err)\n" +
                                "                                    {}\n" +
                                "                                    })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var head = document.getElementsByClassName('header');\n" +
                                "                                    head.parentNode.removeChild(head);\n" +
                                "                                }catch(err)\n" +
                                "                                    {}\n" +
                                "                                })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var elem = document.getElementByName('header');\n" +
                                "                                     if (elem)\n" +
                                "                                      { elem.style.display = 'none'; } \n" +
                                "                                   }catch(err)\n" +
                                "                                     {} \n" +
                                "                                   } )()")
                        it.loadUrl("javascript:(function() {\n" +
                                " try{\n" +
                                "                                    document.getElementsByClassName('header')[0].style.display='none'; \n" +
                                "                                    }catch(err)\n" +
                                "                                    {}\n" +
                                "                                    })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var header = document.getElementsByTagName('header')[0]; \n" +
                                "                                    if(header != null && header != undefined) \n" +
                                "                                        header.parentNode.removeChild(header); \n" +
                                " }catch(err){} \n" +
                                " })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var header = document.getElementsByTagName('header'); \n" +
                                "                                    if(header != null && header != undefined) header.parentElement.removeChild(header);\n" +
                                "                                   }catch(err){}\n" +
                                "                                })()")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Footer hiding follows the same pattern. The class-name loop removes every
                // element with class footer: getElementsByClassName returns a live collection, so
                // removing element[0] shrinks it. With three matches the loop runs three times
                // until length reaches 0.
                if (browser.showWebsiteFooter == "0") {
                    try {
                        AppConfig.log("Base Library", "Inside Website footer - 0")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                document.getElementById('footer').setAttribute(\"style\",\"display:none;\");\n" +
                                "                                }catch(err){}\n" +
                                "                               })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var element = document.querySelector('footer'); \n" +
                                "                                    element.parentElement.removeChild(element);\n" +
                                "                                   }catch(err){}\n" +
                                "                                 })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var element = document.getElementById('footer'); \n" +
                                "                                    element.parentElement.removeChild(element);\n" +
                                "                                   }catch(err){}\n" +
                                "                                   })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var element = document.getElementsByClassName('footer'); \n" +
                                "                                    element.parentElement.removeChild(element);\n" +
                                "                                  }catch(err){}\n" +
                                "                                  })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var element = document.getElementsByClassName('footer');\n" +
                                "                                    while(element.length > 0) \n" +
                                "                                    {\n" +
                                "                                        element[0].parentElement.removeChild(element[0]);\n" +
                                "                                    }\n" +
                                " }catch(err){}\n" +
                                "                                })()")
                        it.loadUrl("javascript:(function() { \n" +
                                " try{\n" +
                                "                                    elem = document.getElementByName('footer'); \n" +
                                "                                    if (elem) {\n" +
                                "                                        elem.style.display = 'none; ';\n" +
                                "                                    }\n" +
                                " }catch(err){}\n" +
                                " })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var footer = document.getElementsByTagName('footer')[0]; \n" +
                                "                                    if(footer != null && footer != undefined) \n" +
                                "                                        footer.parentNode.removeChild(footer); \n" +
                                " }catch(err){} \n" +
                                " })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                    var footer = document.getElementsByTagName('footer'); \n" +
                                "                                    if(footer != null && footer != undefined) footer.parentElement.removeChild(footer);\n" +
                                "                                   }catch(err){}\n" +
                                "                                })()")
                        it.evaluateJavascript(
                            "(function() { \n" +
                                    "                                try{\n" +
                                    "                                    var style = document.createElement('style');\n" +
                                    "                                    style.innerHTML = 'footer { display: none !important; }';\n" +
                                    "                                    document.head.appendChild(style); \n" +
                                    "                                  }catch(err){}\n" +
                                    "                                  })();", ScriptResultCallback()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Sidebar hiding sets display none on the element with id sidebar and the first
                // element with class sidebar. Further variants each fail quietly inside their own
                // try.
                if (browser.showWebsiteSidebar == "0") {
                    try {
                        AppConfig.log("Base Library", "Inside Website Sidebar - 0")
                        it.loadUrl("javascript:(function() { \n" +
                                " try{\n" +
                                "                                    document.getElementById('sidebar').setAttribute('style','display:none;');\n" +
                                " }catch(err){}\n" +
                                " })()")
                        it.loadUrl("javascript:(function() { \n" +
                                " try{\n" +
                                "                                    document.getElementsByClassName('#sidebar').setAttribute('style','display:none;');\n" +
                                "                                  }catch(err){}\n" +
                                "                                 })()")
                        it.loadUrl("javascript:(function() {\n" +
                                "                                 try {\n" +
                                "                                    var head = document.getElementsById('sidebar')[0];\n" +
                                "                                    head.parentNode.removeChild(head);\n" +
                                "                                   }catch(err){}\n" +
                                "                                  })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try { \n" +
                                "                                    document.getElementsByClassName('sidebar')[0].style.display='none';\n" +
                                "                                    }catch(err){}\n" +
                                "                                 })()")
                        it.loadUrl("javascript:(function() \n" +
                                "                                { \n" +
                                "                                try{\n" +
                                "                                    document.getElementById('sidebar').style.display='none';\n" +
                                "                                    }\n" +
                                "                                   catch(err){}\n" +
                                "                                })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try { \n" +
                                "                                    document.getElementsByClassName('sidebar')[0].style.display='none';\n" +
                                " }catch(err){} \n" +
                                " })()")
                        it.loadUrl("javascript:(function() {\n" +
                                " try { \n" +
                                "                                    document.getElementById('sidebar').style.display='none'; \n" +
                                "                                    }catch(err){}\n" +
                                "                                 })()")
                        it.loadUrl("javascript:(function() { \n" +
                                "                                try{\n" +
                                "                                document.getElementsByClassName('#sidebar')[0].style.display='none' ;\n" +
                                "                                }catch(err){}\n" +
                                "                               })()")
                        it.loadUrl("javascript:(function() {\n" +
                                " try { \n" +
                                "                                    document.getElementById('#sidebar').style.display='none';}\n" +
                                "                                    catch(err){}\n" +
                                "                                 })()")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Each comma-separated id is hidden with an inline !important style and again
                // through style.display. Names are not trimmed: "nav,ad" hides the ids nav and ad,
                // while "nav, ad" looks for " ad" and finds nothing.
                if (!browser.elementById.isNullOrEmpty()) {
                    try {
                        AppConfig.log(
                            "Base Library",
                            ("Inside Element by id -- " + browser.elementById)
                        )
                        val elementIds = browser.elementById!!.split(",").toMutableList()
                        for (elementId in elementIds) {
                            it.loadUrl("javascript:(function() { \n" +
                                    "                                    try {\n" +
                                    "                                        var element = document.getElementById('" + elementId + "');\n" +
                                    "                                        element.setAttribute('style','display:none !important;');\n" +
                                    "                                        }catch(err){}\n" +
                                    "                                     })()")
                            it.loadUrl("javascript:(function() { \n" +
                                    "                                    try { \n" +
                                    "                                        document.getElementById('" + elementId + "').style.display='none'; \n" +
                                    "                                       }catch(err){}\n" +
                                    "                                      })()")
                            it.loadUrl("javascript:(function() {\n" +
                                    " try{                                \n" +
                                    "                                    var element = document.getElementsByClassName(" + elementId + "); \n" +
                                    "                                    element.parentElement.removeChild(element);\n" +
                                    "                                    }catch(err)\n" +
                                    "                                    {}\n" +
                                    "                                    })()")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (!browser.elementByClass.isNullOrEmpty()) {
                    try {
                        AppConfig.log(
                            "Base Library",
                            ("Inside Element by class -- " + browser.elementByClass)
                        )
                        val elementClassNames = browser.elementByClass!!.split(",").toMutableList()
                        for (elementId in elementClassNames) {
                            AppConfig.log("Base Library", ("Inside Element by class123 -- $elementId"))
                            // Sets an inline display:none !important on every element that carries
                            // each listed class. As with the ids, names are split on commas
                            // without trimming.
                            it.loadUrl("javascript:(function() {\n" +
                                "                                    try {\n" +
                                "                                        var element = document.getElementsByClassName('" + elementId + "');\n" +
                                "                                       for (var i = 0; i < element.length; i++) {\n" +
                                "                                       element[i].setAttribute('style', 'display:none !important;');\n" +
                                "                                       }\n" +
                                "                                       }catch(err){}\n" +
                                "                                     })()"
                            )
                            it.evaluateJavascript(
                                "document.addEventListener('DOMContentLoaded', function() { " +
                                        " var elements = document.getElementsByClassName($elementId); " +
                                        " for (var i = 0; i < elements.length; i++) { " +
                                        "   elements[i].style.display = 'none'; " +
                                        " }}, false);", null
                            )
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The listener hears of the finished page after the hiding scripts are queued and
                // before the CSS override and print hook are added.
                if (browser.amsBrowserListener != null)
                    browser.amsBrowserListener!!.onPageFinished(view)

                // The CSS is base64-encoded before being placed in the script, so quotes,
                // backslashes and newlines in it cannot end the JavaScript string; atob restores
                // it in the page. The script evaluates to isValid, so CssInjectCallback receives
                // "true" when the style was appended and "false" when an error was caught.
                if (browser.overrideCssMode == 1) {
                    if (!browser.overrideStringCSS.isNullOrEmpty()) {
                        AppConfig.log(
                            "Base Library",
                            ("Inside Css Override - " + browser.overrideStringCSS)
                        )
                        val css =
                            " " + browser.overrideStringCSS
                        val encoded = Base64.encodeToString(
                            css.trimIndent().toByteArray(Charsets.UTF_8), Base64.NO_WRAP
                        )
                        it.evaluateJavascript(
                            (" \n" +
                                    "            var isValid = true;\n" +
                                    "            try {\n" +
                                    "                var parent = document.getElementsByTagName('head')[0];\n" +
                                    "                var style = document.createElement('style');\n" +
                                    "                style.type = 'text/css';\n" +
                                    "                style.textContent  = window.atob('" + encoded + "');\n" +
                                    "                parent.appendChild(style);\n" +
                                    "            } catch (e) {             \n" +
                                    "             console.log(e);    \n" +
                                    "              isValid = false;\n" +
                                    "            }\n" +
                                    "            isValid;\n" +
                                    "        ").trimIndent(), CssInjectCallback()
                        )

                    }
                }
                // window.print is replaced so the page's print request reaches
                // AndroidInterface2.print. Like the other hooks, it is reinstalled on each load.
                it.loadUrl("javascript:window.print = function() {console.log('Printing stuff!!');AndroidInterface2.print();}")
            }
        }

        override fun onReceivedLoginRequest(
            view: WebView?,
            realm: String?,
            account: String?,
            args: String?
        ) {
            super.onReceivedLoginRequest(view, realm, account, args)
            AppConfig.log("Base Library", "Inside Received Login Request")
        }

        /**
         * Builds a credentials dialog from login_dialog with two text fields. OK goes to a
         * LanguageFragment listener built from the view, host, realm, both fields and the handler,
         * and Cancel goes to LoginCancelListener with the handler. The dialog cannot be dismissed
         * by back or an outside touch, so only the two buttons close it. With a null appContext no
         * dialog appears, and the handler is neither proceeded nor cancelled here.
         */
        override fun onReceivedHttpAuthRequest(
            view: WebView,
            handler: HttpAuthHandler,
            host: String,
            realm: String
        ) {
            if (browser.appContext != null) {
                AppConfig.log("Base Library", "Inside Received Http Request")
                val inflater =
                    browser.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                val dialogView = inflater.inflate(R.layout.login_dialog, null)
                val userName = dialogView.findViewById<EditText>(R.id.editText)
                val password = dialogView.findViewById<EditText>(R.id.editPwd)
                val authenticationDialog: AlertDialog =
                    AlertDialog.Builder(browser.appContext!!)
                        .setView(dialogView)
                        .setPositiveButton(
                            android.R.string.ok,
                            LanguageFragment(view, host, realm, userName, password, handler)
                        )
                        .setNegativeButton(android.R.string.cancel, LoginCancelListener(handler))
                        .setCancelable(false)
                        .create()
                authenticationDialog.show()
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * Only logged; the base class keeps its default of not resending the form.
         */
        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            super.onFormResubmission(view, dontResend, resend)
            AppConfig.log("Base Library", "Inside Form Resubmission Request")
        }

        /**
         * Only logged; the base class keeps its default interstitial for the flagged page.
         */
        override fun onSafeBrowsingHit(
            view: WebView?,
            request: WebResourceRequest?,
            threatType: Int,
            callback: SafeBrowsingResponse?
        ) {
            super.onSafeBrowsingHit(view, request, threatType, callback)
            AppConfig.log("Base Library", "Inside on safe browsing hit")
        }
    }

    /**
     * Receives the message filled by requestFocusNodeHref for image links and acts on its "url"
     * entry, on the thread the handler was created on. http and https URLs load in place. intent:
     * URLs are restricted and launched, and when no app matches, browser_fallback_url goes to the
     * listener as a new screen. URLs without "://" and a missing url entry are ignored.
     */
    private class PopupMessageHandler constructor(
        private val url: String?,
        private val browser: AMSBrowser
    ) : Handler() {
        override fun handleMessage(msg: Message) {
            val newUrl: String? = msg.data.getString("url")
            AppConfig.log("Base Library", "Create3 ---- $url")
            if (newUrl != null) {
                if (newUrl.startsWith("http")) {
                    browser.loadUrlIfOnline(newUrl)
                } else if (!newUrl.startsWith("http") && newUrl.contains("://")) {
                    if (newUrl.startsWith("intent:")) {
                        try {
                            AppConfig.log("Base Library", "Inside Intent")
                            val intent = restrictToBrowsable(
                                Intent.parseUri(newUrl, Intent.URI_INTENT_SCHEME)
                            )
                            try {
                                browser.appContext?.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                e.printStackTrace()
                                // browser_fallback_url is read from the extras of the parsed
                                // intent: URL, so the page supplies the fallback.
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                if (fallbackUrl != null) {
                                    AppConfig.log("Base Library", "Inside fallback---- $fallbackUrl")
                                    if (browser.amsBrowserListener != null)
                                        browser.amsBrowserListener?.onOpenInNewScreen(fallbackUrl)
                                }
                            }
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                        }
                    } else if (url != null) {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            browser.appContext?.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            if (browser.appContext != null)
                                Toast.makeText(
                                    browser.appContext,
                                    "Application not found in device",
                                    Toast.LENGTH_SHORT
                                ).show()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Narrows a page-supplied intent. Adding CATEGORY_BROWSABLE limits it to activities that
         * accept browsable launches. Clearing the component and selector stops it from naming a
         * target directly. The mask removes the four URI permission grant flags and keeps all
         * other flags.
         */
        private fun restrictToBrowsable(intent: Intent): Intent {
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            return intent
        }

        /**
         * Maps requestCode to one permission to check and a set to request; unknown codes use the
         * camera defaults. Only the checked permission decides the result. If it is granted, or
         * appContext is null, true is returned without checking the rest of the set. Otherwise the
         * whole set is requested under requestCode and false is returned. For the location code it
         * checks coarse location and requests coarse and fine.
         */
        fun checkOrRequestPermission(browser: AMSBrowser, requestCode: Int): Boolean {
            var permissionRequestName = Manifest.permission.CAMERA
            var permissionRequestNames = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (requestCode == browser.contactsPermissionCode) {
                permissionRequestName = Manifest.permission.READ_CONTACTS
                permissionRequestNames = arrayOf(
                    Manifest.permission.READ_CONTACTS
                )
            } else if (requestCode == browser.cameraPermissionCode) {
                permissionRequestName = Manifest.permission.CAMERA
                permissionRequestNames =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                // Every call with the camera code runs the page's startScan() through
                // evaluateJavascript. This happens before the grant check and whatever its
                // outcome.
                try {
                    browser.evaluateJavascript("javascript:startScan()", ScanCallback())
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (requestCode == browser.audioPermissionCode) {
                permissionRequestName = Manifest.permission.RECORD_AUDIO
                // Audio adds the media audio permission from API 33, but RECORD_AUDIO alone
                // decides the result.
                permissionRequestNames = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_MEDIA_AUDIO
                    )
                } else {
                    arrayOf(
                        Manifest.permission.RECORD_AUDIO
                    )
                }
            } else if (requestCode == browser.locationPermissionCode) {
                permissionRequestName = Manifest.permission.ACCESS_COARSE_LOCATION
                permissionRequestNames = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }

            if (browser.appContext != null) {
                if (ContextCompat.checkSelfPermission(
                        browser.appContext!!,
                        permissionRequestName
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (browser.appContext != null)
                        ActivityCompat.requestPermissions(
                            browser.appContext!! as Activity,
                            permissionRequestNames, requestCode
                        )
                    return false
                }
            } else
                return true
            return true
        }
    }
}
