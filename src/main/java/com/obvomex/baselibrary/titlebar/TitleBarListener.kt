package com.obvomex.baselibrary.titlebar

/** What a screen hears from its AMSTitleBar. */
interface TitleBarListener {
    /**
     * This is the only member without a default body, so implementers must supply it.
     */
    fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton)
    fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {}
    fun onSearchTextChanged(text: String) {}
    fun onSearchClosed() {}
}
