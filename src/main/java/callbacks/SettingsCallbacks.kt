package callbacks

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What AMSSettingView's rows and title bar ask of the screen that shows it. */
interface SettingsCallbacks {
    fun onTermsClicked()
    fun onPushNotificationClicked()
    fun onChatClicked()
    fun onChangeLanguageClicked()
    fun onMultiSiteLinkClicked()
    fun onDeleteAccountClicked()
    /**
     * Every title-bar button comes through this one method; its type tells which was pressed.
     */
    fun onButtonClicked(buttonType: AMSTitleBar.TitleBarButtonType)
}
