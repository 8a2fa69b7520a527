/*
 * Maps the library title bar's callbacks onto the settings view's method names. Each library event
 * forwards to its renamed counterpart, so implementers write only the renamed methods.
 */
package listeners

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** A title bar's events under AMSSettingView's names. */
interface TitleBarListener : com.obvomex.baselibrary.titlebar.TitleBarListener {
    /**
     * This method has no library event forwarded to it here.
     */
    fun onClearClicked()
    fun onRightButton(buttonAction: AMSTitleBar.TitleBarButtonAction)
    fun onLeftButton(buttonType: AMSTitleBar.TitleBarButtonType)
    fun onSearchCleared()
    fun onTextChanged(textValue: String)

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) = onLeftButton(leftButton)
    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) = onRightButton(rightButton)
    override fun onSearchTextChanged(text: String) = onTextChanged(text)
    override fun onSearchClosed() = onSearchCleared()
}
