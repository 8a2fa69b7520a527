package webchat

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvomex.chatlibrary.AMSChatWebView

/** Keeps the chat's pages in its web view, with the progress bar up while one loads. */
class ChatWebViewClient(private val chatView: AMSChatWebView) : WebViewClient() {
    /**
     * URL loading is not overridden, so links open in this web view. ChatChromeClient also toggles
     * this bar by progress.
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        chatView.progressBar.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        chatView.progressBar.visibility = View.GONE
    }
}
