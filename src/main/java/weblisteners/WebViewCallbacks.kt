package weblisteners

import android.content.Intent
import android.graphics.Rect
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.widget.PopupMenu
import com.obvomex.baselibrary.webview.AMSWebView
import com.obvomex.custom.R
import kotlin.jvm.internal.Ref

/** Tells the host when the keyboard that covered the page goes away. */
class LayoutListener(private val view: AMSWebView, private val keyboardShown: Ref.BooleanRef) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val height = view.rootView.height
        // A zero height, before layout, never counts as shown. More than 15% hidden does: a root
        // of 2000 with bottom 1600 hides 400, which is over 300.
        val shown = height > 0 && height - frame.bottom > height * 0.15
        // Fires only on the change from shown to hidden; the Ref keeps the last state between
        // layouts.
        if (keyboardShown.element && !shown) view.amsWebListener?.onKeyboardHidden()
        keyboardShown.element = shown
    }
}

/** The title bar's menu: reload the page, share its address, or open it in the device's browser. */
class PopupMenuListener(private val view: AMSWebView) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val url = view.getWebViewCurrentUrl()
        // Unknown ids return false so the menu can pass them on.
        when (item.itemId) {
            R.id.web_menu_reload -> view.loadUrlIfOnline(url)
            R.id.web_menu_share -> view.handleIntent(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), null)
            )
            R.id.web_menu_browser -> view.handleIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            else -> return false
        }
        return true
    }
}

/** The page's height once it has loaded: the page is there, and the host hears of it. */
class ScriptHeightCallback(private val view: AMSWebView) : ValueCallback<String> {
    /**
     * The height itself is not used.
     */
    override fun onReceiveValue(value: String?) = view.onLoadFinished()
}
