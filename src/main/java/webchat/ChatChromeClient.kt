package webchat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.obvomex.chatlibrary.AMSChatWebView

/** Shows the chat page's loading progress, and opens the file picker for its uploads. */
class ChatChromeClient(private val chatView: AMSChatWebView, private val context: Context) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        chatView.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }

    /** The picked file comes back through AMSChatViewImpl.handleActivityResult. */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        chatView.filePathCallback?.onReceiveValue(null)
        chatView.filePathCallback = filePathCallback
        context.startActivity(Intent.createChooser(fileChooserParams.createIntent(), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
