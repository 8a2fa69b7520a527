package webchat

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.obvomex.chatlibrary.AMSChatWebView

/** Lifts the chat's web view above the keyboard while it is open, and back down once it closes. */
class ChatLayoutListener(private val chatView: AMSChatWebView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visible = Rect()
        chatView.getWindowVisibleDisplayFrame(visible)
        val hidden = chatView.rootView.height - visible.bottom
        // The keyboard counts as open when it hides more than a quarter of the root: a root of
        // 2000 with bottom 1200 hides 800, which is over 500.
        val keyboardShowing = hidden > chatView.rootView.height / 4
        chatView.setKeyboardShowing(keyboardShowing)
        val webView = chatView.webView
        // Built from the base padding each time, so repeated layouts never stack the keyboard
        // height.
        webView.setPadding(webView.paddingLeft, webView.paddingTop, webView.paddingRight,
            if (keyboardShowing) chatView.getPaddingBottomWebview() + hidden else chatView.getPaddingBottomWebview())
    }
}
