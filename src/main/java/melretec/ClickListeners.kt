package melretec

import android.view.View
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

// Click listeners shared by the library's views; the target view and its case tell the button.

/** Title bar: the back button. Side menu: the e-mail row. */
class EmailClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Both checks run on their own. Any other target, or a missing listener, makes the click
        // do nothing.
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarLeftClick(AMSTitleBar.LeftButton.BACK)
        if (target is AMSSideMenuView) target.sideMenuListener?.onEmailClicked()
    }
}

/** Title bar: the menu button. Side menu: the share row. */
class ShareClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Back, menu and close all reach the title bar's listener as left clicks.
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarLeftClick(AMSTitleBar.LeftButton.MENU)
        if (target is AMSSideMenuView) target.sideMenuListener?.onShareClicked()
    }
}

/** Title bar: the close button. Side menu: the call row. */
class CallClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarLeftClick(AMSTitleBar.LeftButton.CLOSE)
        if (target is AMSSideMenuView) target.sideMenuListener?.onCallClicked()
    }
}

/** Title bar: clears the search text and reports the search closed. */
class ClearClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) {
            // The text is cleared before the close is reported, so the listener finds the field
            // empty.
            target.searchEditText?.setText("")
            // This is reported even when searchEditText is null.
            target.titleBarListener?.onSearchClosed()
        }
    }
}

/** Title bar: the cart button. Side menu: the profile icon. */
class ProfileClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Cart, wish and offline all reach the title bar's listener as right clicks.
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.CART)
        if (target is AMSSideMenuView) target.sideMenuListener?.onProfileClicked()
    }
}

/** Title bar: the wish-list button. Apps list: the list/grid switch. */
class ImageClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.WISH)
        // toggleGrid needs no listener, so the switch works even when none is set.
        if (target is AMSMyAppsView) target.toggleGrid()
    }
}

/** Title bar: the offline icon. */
class OfflineClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.OFFLINE)
    }
}
