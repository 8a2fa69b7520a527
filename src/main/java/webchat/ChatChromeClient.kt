/*
 * A WebChromeClient for AMSChatWebView that ties page progress to the view's progress bar and
 * routes the page's file uploads through an activity result. The pending upload callback waits in
 * chatView.filePathCallback until that result is delivered.
 */
package webchat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.obvomex.chatlibrary.AMSChatWebView

/** Shows the chat page's loading progress, and opens the file picker for its uploads. */
class ChatChromeClient(private val chatView: AMSChatWebView, private val context: Context) : WebChromeClient() {
    /**
     * The bar stays visible until progress reaches 100.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        chatView.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }

    /** The picked file comes back as the activity's FILE_CHOOSER result (see PostFragment). */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // An earlier unanswered upload is answered with null first, so the page stops waiting on
        // it before the new callback replaces it.
        chatView.filePathCallback?.onReceiveValue(null)
        chatView.filePathCallback = filePathCallback
        // Walks the ContextWrapper chain to find the hosting Activity. If there is none, the
        // callback is cleared and false tells the WebView that no chooser was shown.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
            ?: return false.also { chatView.filePathCallback = null }
        activity.startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(), null), FILE_CHOOSER)
        return true
    }

    companion object {
        /**
         * Request code passed to startActivityForResult for the chooser.
         */
        const val FILE_CHOOSER = 4301
    }
}
