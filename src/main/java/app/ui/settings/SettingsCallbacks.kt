package app.ui.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the settings screen's rows and title bar ask of SettingsFragment. */
interface SettingsCallbacks {
    fun openLanguage()
    fun openTerms()
    fun openPost()
    fun openChat()
    fun openAbout()
    fun openNotificationSettings()
    fun onHelpClick()
    fun updateNetworkStatus(isConnected: Boolean)
    fun onTitleBarAction(buttonType: AMSTitleBar.LeftButton)

    /** The appearance row: its screen (AppearanceFragment) is not in yet, and no setting shows the row. */
    fun onAppearanceClick() = Unit

    /** The site row: its screen (MultiSiteFragment) is not in yet. */
    fun onSiteSettingsClick() = Unit
}
