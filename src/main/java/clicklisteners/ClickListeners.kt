/*
 * Click listeners that pass a tap on to an AMSTitleBar's titleBarListener as a right-button click,
 * CLEAR or SEARCH.
 */
package clicklisteners

import android.view.View
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Title bar: the clear button. */
class CloseClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // If the target isn't an AMSTitleBar, or its listener is null, the tap does nothing.
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.CLEAR)
    }
}

/** Title bar: the search button. */
class SettingsClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.SEARCH)
    }
}
