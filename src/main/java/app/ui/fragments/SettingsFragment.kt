/*
 * Shows the settings screen. onViewCreated reads the cached settings response, the fragment
 * arguments and stored preferences, fills the shared state object and hands it to the binding's
 * settings view. The view calls back through the SettingsCallbacks methods, which mostly push new
 * fragments. openTerms and openPost read settingsResponse and chatLinkText, which are only filled
 * once onViewCreated has run. onResume re-reads the notification permission into the same state
 * object and pushes it again.
 */
package app.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import app.databinding.FragmentSettingsBinding
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import com.obvomex.custom.ui.activities.HomeActivity
import app.network.ApiClient
import app.network.AppSession
import app.data.repository.SplashRepository
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.ui.settings.SettingsCallbacks
import model.AMSSettingsValue as SettingsState
import app.util.AppConstants
import app.util.PrefsHelper
import config.AppConfig
import util.AppLog
import app.viewmodel.AppearanceViewModel

/**
 * 설정 화면 — 설정 응답과 저장된 값으로 Compose 설정 뷰의 상태를 채워 표시한다.
 */
class SettingsFragment : BaseFragment<AppearanceViewModel, FragmentSettingsBinding, BaseRepository>(),
    SettingsCallbacks {

    /**
     * The one state object that onViewCreated fills and onResume updates; every updateSettings
     * call passes this same instance.
     */
    private val state = SettingsState()
    /**
     * Filled from AppSession in onViewCreated; openTerms reads the terms URL from it.
     */
    private var settingsResponse: SettingsResponse? = null
    /**
     * Stays empty unless the customer support chat setting gives non-empty link text; openPost
     * forwards it as postTitle only in that case.
     */
    private var chatLinkText: String = ""

    override fun getViewModelClass(): Class<AppearanceViewModel> {
        return AppearanceViewModel::class.java
    }

    override fun createRepository(): BaseRepository {
        return SplashRepository(ApiClient.createService(), null, null)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }

    override fun onTitleBarAction(buttonType: AMSTitleBar.LeftButton) {
        showTitleBarFragment(buttonType, this)
    }

    /**
     * Refreshing here means a change made in the system notification page opened by
     * openNotificationSettings shows up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        state.isConnected = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        binding.settingsView.updateSettings(state)
    }

    override fun openLanguage() {
        addFragment(LanguageFragment())
    }

    override fun openTerms() {
        val termsFragment = SimpleWebViewFragment()
        val bundle = Bundle()
        // The same URL decides hasTermsUrl in onViewCreated, which is true only when the URL is
        // non-null and non-empty.
        bundle.putString("url", settingsResponse?.general1?.website_terms_conditions_page_url!!)
        termsFragment.arguments = bundle
        addFragment(termsFragment)
    }

    override fun openPost() {
        val postFragment = PostFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", false)
        // With empty link text the key is left out entirely, so PostFragment gets no postTitle at
        // all.
        if (chatLinkText.isNotEmpty()) {
            bundle.putString("postTitle", chatLinkText)
        }
        postFragment.arguments = bundle
        addFragment(postFragment)
    }

    override fun openChat() {
        addFragment(CategoryTransform())
    }

    override fun openAbout() {
        val menuFragment = MenuFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", false)
        bundle.putBoolean("fromStart", false)
        menuFragment.arguments = bundle
        addFragment(menuFragment)
    }

    override fun openNotificationSettings() {
        val context = requireContext()
        // Opens the system notification settings page for this app's own package.
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }

    override fun onHelpClick() = Unit

    override fun onAppearanceClick() = addFragment(AppearanceFragment())

    override fun onSiteSettingsClick() = addFragment(MultiSiteFragment().apply { arguments = bundleOf("fromBottom" to false) })

    override fun updateNetworkStatus(isConnected: Boolean) {
        // The flag is stored first, so isNetworkConnected below reads back the value just passed
        // in. For example, true passed while the device is offline is stored, read back as true,
        // and true is posted.
        AppConfig.setNetworkStatus(requireContext(), isConnected)
        // The cast needs the host to be HomeActivity; any other host throws ClassCastException.
        val activity = requireActivity() as HomeActivity
        val networkConnected = AppConfig.isNetworkConnected(requireContext())
        AppConfig.log("Base Library", "-------------set network status called----------------")
        // The value reported is true whenever the device is online, whatever the stored network
        // status.
        val status = AppLog.isNetworkAvailable(activity) || networkConnected
        activity.networkViewModel.value.networkStatus?.postValue(status)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the session singleton if it is missing, so getSettings has an instance to run
        // on.
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }
        val appSession = AppSession.instance ?: AppSession()
        settingsResponse = appSession.getSettings(requireContext())
        val bundle = arguments
        // With no arguments the screen keeps a BACK button and the default settings title.
        var titleBar = AMSTitleBar.LeftButton.BACK
        var title: String = getString(R.string.settings)
        try {
            if (bundle != null) {
                if (bundle.containsKey("fromBottom")) {
                    // fromBottom true gives MENU if the host enables the menu and NONE otherwise;
                    // false gives BACK; a missing key leaves BACK.
                    titleBar = if (bundle.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled())
                            AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE
                    } else {
                        AMSTitleBar.LeftButton.BACK
                    }
                }
                try {
                    if (bundle.containsKey("postTitle")) {
                        bundle.getString("postTitle")?.let { title = it }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        } catch (ignored: Exception) {
        }
        // These defaults remain when the add-ons are absent or a lookup below throws.
        var isCustomerSupportModuleActive = false
        var chatLabel = getString(R.string.chat_with_us)
        var languageSelectionEnabled = false
        var languageTitle = ""
        try {
            val subscriptionAddOns = settingsResponse?.billing?.subscription_add_ons
            if (subscriptionAddOns != null) {
                val customerSupportFeature = subscriptionAddOns.customer_support_modules
                // Both flags must equal 1. Then the module counts as active only if some data
                // entry has module_status 1, so null or empty data gives false.
                if (customerSupportFeature?.status == 1 &&
                    customerSupportFeature?.chatSetting?.showChatLinkInSettings == 1
                ) {
                    val data = customerSupportFeature?.data
                    isCustomerSupportModuleActive = data?.any { it.module_status == 1 } == true
                    val linkText = customerSupportFeature?.chatSetting?.chatLinkTextInSettings ?: ""
                    if (linkText.isNotEmpty()) {
                        chatLinkText = linkText
                        chatLabel = linkText
                    }
                }
                if (subscriptionAddOns.language_support_feature?.status == 1) {
                    languageSelectionEnabled = settingsResponse?.general1?.enable_language_selection == 1
                    try {
                        // Precedence is: the user's saved language (title, else name), then the
                        // saved default (title, else name), then loadDefaultLanguage, then
                        // AppConstants. For example, languageName "0", defLanguageName "Deutsch"
                        // and defLanguageTitle "0" give "Deutsch".
                        val languageName: String =
                            PrefsHelper.getPref(requireContext(), "languageName")
                        val defLanguageName: String =
                            PrefsHelper.getPref(requireContext(), "defLanguageName")
                        val savedLanguageTitle: String =
                            PrefsHelper.getPref(requireContext(), "languageTitle")
                        val defLanguageTitle: String =
                            PrefsHelper.getPref(requireContext(), "defLanguageTitle")
                        // 저장값 "0"은 미설정을 뜻한다
                        languageTitle = if (languageName == "0") {
                            if (defLanguageName == "0") {
                                val defaultLanguage = loadDefaultLanguage()
                                if (defaultLanguage != "") {
                                    // When a loaded default language exists, a saved default title
                                    // wins over it unless that title is the "0" marker.
                                    val savedDefLanguageTitle = PrefsHelper.getPref(
                                        requireContext(), "defLanguageTitle"
                                    )
                                    if (savedDefLanguageTitle == "0") defaultLanguage else savedDefLanguageTitle
                                } else {
                                    // Both stored names are unset and nothing was loaded, so the
                                    // stored default title or the constant fallback is used.
                                    if (defLanguageTitle == "0") AppConstants.DEFAULT_LANGUAGE_TITLE else defLanguageTitle
                                }
                            } else {
                                if (defLanguageTitle == "0") defLanguageName else defLanguageTitle
                            }
                        } else {
                            if (savedLanguageTitle == "0") languageName else savedLanguageTitle
                        }
                    } catch (exception: Exception) {
                        // A preference failure clears only the title; languageSelectionEnabled
                        // keeps the value already set.
                        exception.printStackTrace()
                        languageTitle = ""
                    }
                }
            }
        } catch (exception: Exception) {
            // An outer failure turns off language selection and clears its title, but chat values
            // set earlier are kept.
            exception.printStackTrace()
            languageSelectionEnabled = false
            languageTitle = ""
        }
        var multisiteFeatureActive = false
        if (settingsResponse?.billing?.subscription_add_ons?.multisite_support_feature?.status == 1) {
            val connectedStores =
                settingsResponse?.billing?.subscription_add_ons?.multisite_support_feature?.data?.multisite_connected_stores
            // Multisite needs more than one connected store; a null list or a single store leaves
            // it off.
            if (connectedStores != null && connectedStores.size > 1) {
                multisiteFeatureActive = true
            }
        }

        // Push Compose UI State
        state.callbacks = this
        state.button = titleBar
        state.title = title
        state.version = "Version 1.1.21"
        state.isOfflineEnabled = settingsResponse?.general1?.enable_offline_mode == 1
        state.hasAppearance = settingsResponse?.general1?.enable_theme_selection == 1
        val prefs = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE,
        )
        val pref = prefs.getString(
            "offline_mode_enabled_in_app_settings", "0",
        ).toString()
        // True for "true" and also when the key is missing, since "0" is the default; a stored
        // "false" gives false.
        state.isOfflineModePref = pref == "true" || pref == "0"
        state.isReady = true
        // Same check as in onResume, so the first display is already current.
        state.isConnected = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        state.hasCustomerSupport = isCustomerSupportModuleActive
        state.chatLabel = chatLabel
        state.hasTermsUrl =
            !settingsResponse?.general1?.website_terms_conditions_page_url.isNullOrEmpty()
        state.hasLanguageSelection = languageSelectionEnabled
        state.languageTitle = languageTitle
        state.hasMultisite = multisiteFeatureActive
        state.siteLabel = getString(R.string.site)
        // The site row always starts empty and disabled here.
        state.siteValue = ""
        state.siteEnabled = false
        state.siteSubtitle = ""
        state.showOffline = true
        state.pushLabel = getString(R.string.push_notifications)
        state.offlineLabel = getString(R.string.offline_mode)
        getString(R.string.notifications)
        state.notificationsValue = ""
        state.languageLabel = getString(R.string.language)
        state.termsLabel = getString(R.string.terms_condition)

        // Pushed only after every field is set, so the view never gets a half-filled state on
        // creation.
        binding.settingsView.updateSettings(state)
    }
}
