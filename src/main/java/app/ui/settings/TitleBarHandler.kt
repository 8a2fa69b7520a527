package app.ui.settings

import app.ui.titlebar.TitleBarListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarButtonAction
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarButtonType

/**
 * Only button clicks are acted on; the other title bar events are ignored here.
 */
class TitleBarHandler(private val holder: LanguageValue) : TitleBarListener {
    override fun onMenuClick(action: TitleBarButtonAction) {

    }

    override fun onBackClick() {

    }

    override fun forwardTitleBarClick(button: TitleBarButtonType) {
        // Nothing happens while the holder has no callback set.
        holder.callback?.onTitleBarClick(button)
    }

    override fun onTextChanged(textValue: String) {

    }

    override fun onClearClick() {

    }

}
