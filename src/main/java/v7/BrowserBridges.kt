package v7

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.print.PrintManager
import android.util.Base64
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.Toast
import com.obvomex.baselibrary.webview.AMSBrowser
import config.AppConfig
import java.io.File

/** The in-app browser's listener, under the name the browser gives it. */
typealias TermsFragment = weblisteners.AMSBrowserListener

/** The page's "Android" bridge: a blob the page downloads comes back as base64 and is saved to Downloads. */
class AndroidBridge(private val context: Context) {
    /**
     * Shared by every bridge: a name set here is used by each later download until it is set
     * again.
     */
    companion object {
        var mimeType: String? = null
        var fileName: String? = null
    }

    /**
     * Script-interface calls arrive on the web view's own thread, not the main thread.
     */
    @JavascriptInterface
    fun getBase64FromBlobData(base64Data: String) {
        // Only what follows ";base64," is decoded: "data:application/pdf;base64,QUJD" yields
        // "QUJD". Without the marker the whole string is decoded.
        val bytes = Base64.decode(base64Data.substringAfter(";base64,"), Base64.DEFAULT)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        // Without a name the file is "download_" plus the current milliseconds; an existing file
        // with the same name is overwritten.
        File(dir, fileName ?: "download_${System.currentTimeMillis()}").writeBytes(bytes)
        Toast.makeText(context, "File Downloaded ", Toast.LENGTH_SHORT).show()
    }
}

/** The page's "AndroidInterface2" bridge: window.close, navigator.share and window.print. */
class AndTransform(private val browser: AMSBrowser) {
    @JavascriptInterface
    fun handleClose() {
        // Posted because browser calls must run on the main thread. With no history, closing does
        // nothing.
        browser.post { if (browser.canGoBack()) browser.goBack() }
    }

    @JavascriptInterface
    fun handleShare(url: String?) {
        // A null url shares the page's current address.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url ?: browser.url)
        browser.post { browser.amsBrowserListener?.handleIntent(Intent.createChooser(share, null)) }
    }

    @JavascriptInterface
    fun print() {
        browser.post {
            val printManager = browser.context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            // An untitled page prints as "Page".
            printManager.print(browser.title ?: "Page", browser.createPrintDocumentAdapter(browser.title ?: "Page"), null)
        }
    }
}

/** The result of a script the browser runs in the page, for the log. */
open class ScriptResultCallback(private val what: String = "Script result") : ValueCallback<String> {
    /**
     * The value arrives as the web view returns it, JSON-encoded, or null.
     */
    override fun onReceiveValue(value: String?) = AppConfig.log("Base Library", "$what: $value")
}

class CssInjectCallback : ScriptResultCallback("CSS injected")

class ScanCallback : ScriptResultCallback("Scan")

/** The sign-in dialog's OK for a site that asks for HTTP authentication. */
class LanguageFragment(
    private val view: WebView, private val host: String, private val realm: String,
    private val userName: EditText, private val password: EditText, private val handler: HttpAuthHandler,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val user = userName.text.toString()
        val pass = password.text.toString()
        // Stores the credentials for this host and realm before resuming the request, so later
        // challenges can find them.
        @Suppress("DEPRECATION")
        view.setHttpAuthUsernamePassword(host, realm, user, pass)
        handler.proceed(user, pass)
    }
}

/** The sign-in dialog's Cancel: the site is not signed in to. */
class LoginCancelListener(private val handler: HttpAuthHandler) : DialogInterface.OnClickListener {
    /**
     * Cancels the authentication request; no credentials are stored.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) = handler.cancel()
}
