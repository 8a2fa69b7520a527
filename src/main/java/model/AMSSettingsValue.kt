package model

import app.ui.settings.SettingsCallbacks
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The settings screen's state: SettingsFragment fills the fields, and AMSSettingViewCompose reads
 * them through the members below it.
 */
class AMSSettingsValue {
    var callbacks: SettingsCallbacks? = null
    var button: AMSTitleBar.LeftButton? = null
    var title = ""
    var version = ""
    var isOfflineEnabled = false
    /**
     * isOfflineModePref is the switch's state, while isOfflineEnabled only decides whether the row
     * shows.
     */
    var isOfflineModePref = false
    var isReady = false
    var isConnected = false
    var hasCustomerSupport = false
    var chatLabel = ""
    var hasTermsUrl = false
    var hasLanguageSelection = false
    var languageTitle = ""
    var hasMultisite = false
    var siteLabel = ""
    var siteValue = ""
    var siteEnabled = false
    var siteSubtitle = ""
    var showOffline = false
    var pushLabel = ""
    var offlineLabel = ""
    var notificationsValue = ""
    var languageLabel = ""
    var termsLabel = ""

    /**
     * The read-through getters return each field's current value, not a copy taken earlier.
     */
    val listener get() = callbacks
    val leftButton get() = button
    val heading get() = title
    val versionName get() = version

    /**
     * The push row shows when isReady is set, and its switch reflects isConnected.
     */
    fun showPushNotifications() = isReady
    fun pushNotificationTitle() = pushLabel
    fun pushNotificationsEnabled() = isConnected

    /** The settings let the user pick the app's theme. */
    var hasAppearance = false

    fun showAppearance() = hasAppearance
    /**
     * The row shows only when both flags are true.
     */
    fun showOfflineMode() = showOffline && isOfflineEnabled
    fun offlineModeTitle() = offlineLabel
    fun offlineModeEnabled() = isOfflineModePref
    fun showSiteSettings() = hasMultisite
    fun siteSettingsTitle() = siteLabel
    fun siteSettingsSubtitle() = siteSubtitle

    /** The site sells nothing, so there is no currency row. */
    fun showCurrency() = false
    /**
     * These are empty because showCurrency is always false.
     */
    fun currencyTitle() = ""
    fun currencySubtitle() = ""

    /** The row's label; its subtitle is the chosen language (the field languageTitle). */
    fun showLanguage() = hasLanguageSelection
    fun languageTitle() = languageLabel
    fun languageSubtitle() = languageTitle
    fun showTerms() = hasTermsUrl
    fun termsTitle() = termsLabel
    fun showChat() = hasCustomerSupport
    fun chatTitle() = chatLabel
}
