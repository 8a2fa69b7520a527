package weblisteners

import android.content.Intent
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the in-app browser view (AMSWebView) asks of the screen that hosts it. */
interface AmsWebNavigationListener {
    fun onTitleBarButtonClick(button: AMSTitleBar.TitleBarButtonType)

    /** A link to open in a new screen of the browser. */
    fun onUrlChanged(url: String)
    fun onLoadFinished()
    fun onEnterFullScreen()
    fun onExitFullScreen()
    fun onOffline()
    /**
     * Sent by LayoutListener once per close, when the keyboard goes from shown to hidden.
     */
    fun onKeyboardHidden()

    /** Another app's screen, or a file chooser, for the host to start. */
    fun handleIntent(intent: Intent)
}
