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
    /**
     * Only left-button types arrive here; right-button clicks have no entry in this interface.
     */
    fun onTitleBarAction(buttonType: AMSTitleBar.LeftButton)

    fun onAppearanceClick()

    fun onSiteSettingsClick()
}
