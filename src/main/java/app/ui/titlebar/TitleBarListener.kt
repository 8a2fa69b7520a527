package app.ui.titlebar

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** A title bar's events under a screen's own names: its right button is its action. */
interface TitleBarListener : com.obvomex.baselibrary.titlebar.TitleBarListener {
    fun onPageShown() {}
    fun onTitleBarAction(action: AMSTitleBar.RightButton) {}
    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) = onTitleBarAction(rightButton)
}
