package app.profile.ui

import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarButtonAction
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarButtonType
import titlebar.TitleBarListener

/**
 * Forwards title bar button clicks to the profile callbacks.
 */
class ProfileTitleBarListener(
    private val state: ProfileState
) : TitleBarListener {

    /**
     * Only onButtonClick is forwarded; the other listener events are ignored.
     */
    override fun onButtonAction(buttonAction: TitleBarButtonAction?) {

    }

    /**
     * The button type may be null and is passed through unchanged for the callback to handle.
     */
    override fun onButtonClick(buttonType: TitleBarButtonType?) {
        state.callbacks?.onTitleBarAction(buttonType)
    }

    override fun onTitleClick() {

    }

    override fun onTextChange(textValue: String) {

    }

    override fun onSearchClick() {

    }
}
