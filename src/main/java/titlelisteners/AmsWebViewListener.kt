package titlelisteners

import android.view.View
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the in-app browser's title bar tells the browser view: its buttons. */
interface AmsWebViewListener {
    /**
     * Taps on title bar buttons arrive here by their type.
     */
    fun onTitleButtonClicked(button: AMSTitleBar.TitleBarButtonType)
    fun goBackOrReload()
    fun goForwardOrReload()
    fun showPopupMenu(v: View)
}
