/*
 * Receives title-bar events for the settings screen and passes on only left-button clicks, to
 * holder's titleBarCallback; the other listener methods have empty bodies.
 */
package app.ui.settings

import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar.RightButton as TitleBarButtonAction
import com.obvomex.baselibrary.titlebar.AMSTitleBar.LeftButton as TitleBarButtonType

class TitleBarHandler(private val holder: LanguageValue) : TitleBarListener {
    override fun onTitleBarRightClick(action: TitleBarButtonAction) {

    }

    override fun onTitleBarLeftClick(button: TitleBarButtonType) {
        // The safe call means a click does nothing while holder has no titleBarCallback set.
        holder.titleBarCallback?.onTitleBarClick(button)
    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onSearchClosed() {

    }

}
