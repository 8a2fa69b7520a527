package app.appearance

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import theme.AmsGlobals.ThemeMode

/** The appearance screen's title bar and the theme chosen so far. */
class AppearanceConfig {
    /**
     * Starts with a back button, an empty heading and the light theme.
     */
    var leftButton: AMSTitleBar.TitleBarButtonType = AMSTitleBar.LeftButton.BACK
    var heading: String = ""
    var theme: ThemeMode = ThemeMode.LIGHT

    /** The appearance view's name for the chosen theme. */
    val selectedTheme get() = theme
}
