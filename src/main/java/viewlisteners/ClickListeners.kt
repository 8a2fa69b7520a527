package viewlisteners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Title bar: the profile icon. */
class ProfileIconListener(private val target: Any, private val case: Int) : View.OnClickListener {
    /**
     * case is not read. A target other than AMSTitleBar makes the tap do nothing.
     */
    override fun onClick(v: View) {
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.PROFILE_ICON)
    }
}

/** Title bar: the free-plan text. */
class PlanClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Reported as OTHER_TEXT through the same right-button callback as the profile icon.
        if (target is AMSTitleBar) target.titleBarListener?.onTitleBarRightClick(AMSTitleBar.RightButton.OTHER_TEXT)
    }
}

/** Title bar: a tap on the search box brings up the keyboard. */
class SearchClickListener(private val target: Any, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Focus comes first because the keyboard only attaches to the focused view.
        v.requestFocus()
        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }
}
