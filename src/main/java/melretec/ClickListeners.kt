package melretec

import android.view.View
import com.obvomex.baselibrary.titlebar.AMSTitleBar

// Click listeners shared by the library's views; the target view and its case tell the button.

/** Title bar: the back button. */
class EmailClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarLeftClick(AMSTitleBar.LeftButton.BACK)
    }
}

/** Title bar: the menu button. */
class ShareClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarLeftClick(AMSTitleBar.LeftButton.MENU)
    }
}

/** Title bar: the close button. */
class CallClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarLeftClick(AMSTitleBar.LeftButton.CLOSE)
    }
}

/** Title bar: clears the search text and reports the search closed. */
class ClearClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) {
            target.searchEditText?.setText("")
            target.titleBarListener?.onSearchClosed()
        }
    }
}

/** Title bar: the cart button. */
class ProfileClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.CART)
    }
}

/** Title bar: the wish-list button. */
class ImageClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.WISH)
    }
}

/** Title bar: the offline icon. */
class OfflineClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.OFFLINE)
    }
}
