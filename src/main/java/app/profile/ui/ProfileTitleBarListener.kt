package app.profile.ui

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener

/**
 * Forwards title bar button clicks to the profile callbacks.
 */
class ProfileTitleBarListener(
    private val state: ProfileState
) : TitleBarListener {

    /**
     * Only the left button is forwarded; the other listener events are ignored.
     */
    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {

    }

    /**
     * The button type may be null and is passed through unchanged for the callback to handle.
     */
    override fun onTitleBarLeftClick(buttonType: AMSTitleBar.LeftButton) {
        state.callbacks?.onTitleBarAction(buttonType)
    }

    fun onTitleClick() {

    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onSearchClosed() {

    }
}
