package app.ui.titlebar

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** A title bar's events under a screen's own names: its right button is its action. */
interface TitleBarListener : com.obvomex.baselibrary.titlebar.TitleBarListener {
    fun onPageShown() {}
    fun onTitleBarAction(action: AMSTitleBar.TitleBarButtonAction) {}
    fun onTitleBarLeftClick(titleBarButtonType: AMSTitleBar.TitleBarButtonType) {}
    /**
     * Routes the library's left-button event to the overload above. The cast relies on LeftButton
     * being a TitleBarButtonType.
     */
    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) = onTitleBarLeftClick(leftButton as AMSTitleBar.TitleBarButtonType)
    /**
     * Screens override onTitleBarAction to handle right-button clicks.
     */
    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) = onTitleBarAction(rightButton)
}
