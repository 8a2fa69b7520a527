package com.obvomex.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.AppSession
import app.ui.fragments.PostFragment
import app.ui.fragments.SettingsFragment
import app.ui.fragments.SimpleWebViewFragment
import com.obvomex.custom.network.response.settingsResponse.Billing
import com.obvomex.custom.network.response.settingsResponse.LanguageSupportFeature
import com.obvomex.custom.network.response.settingsResponse.MultiListData
import com.obvomex.custom.network.response.settingsResponse.MultisiteSupportFeature
import com.obvomex.custom.network.response.settingsResponse.Store
import com.obvomex.custom.network.response.settingsResponse.SupportModule
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A phone's height, so every row is clear of the bottom bar.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theSettingsEntryShowsTheRowsTheSettingsSwitchOnAndEachRowDoesItsJob() {
        val server = ApiStandIn.start().removeSuffix("/api/")
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // The bottom bar's view with id 3 opens the settings tab.
        home.bottomBar.findViewById<android.view.View>(3).performClick()
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is SettingsFragment)
        // English is the current language's name, shown in the Language row.
        listOf("Push notifications", "Offline mode", "Language", "English", "Terms & conditions", "Chat with us")
            .forEach { compose.onNodeWithText(it).assertExists() }

        // The terms row opens the settings' terms page; the chat row starts the settings' chat.
        compose.onNodeWithText("Terms & conditions").performClick()
        // Idling runs the transaction the terms tap queued, so the top fragment is the terms page.
        shadowOf(Looper.getMainLooper()).idle()
        val terms = home.supportFragmentManager.fragments.last() as SimpleWebViewFragment
        assertEquals("$server/terms", terms.arguments?.getString("url"))
        // Back pops the terms page so the settings rows can be tapped again.
        home.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Chat with us").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chat = home.supportFragmentManager.fragments.last() as PostFragment
        // The chat WebView is looked up by id inside the fragment's chatView.
        val chatPage = chat.chatView.findViewById<WebView>(R.id.webviewchat)
        assertEquals("$server/chat", shadowOf(chatPage).lastLoadedUrl)
        // A file the chat page asks for is picked in another app and handed back to the page.
        var picked: Array<Uri>? = null
        shadowOf(chatPage).webChromeClient!!.onShowFileChooser(chatPage, { picked = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        })
        // This takes the intent the chooser started for a result, which receiveResult then answers
        // with one content Uri.
        val chooser = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://photos/1")))
        assertEquals(listOf(Uri.parse("content://photos/1")), picked?.toList())
        // Back leaves the chat so the switches on the settings screen can be reached.
        home.onBackPressedDispatcher.onBackPressed()

        // The push switch opens the system's notification settings for the app.
        compose.onAllNodes(isToggleable())[0].performClick()
        // Turning on push starts ACTION_APP_NOTIFICATION_SETTINGS rather than storing a value.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(home).nextStartedActivity.action)

        // The offline switch is stored.
        compose.onAllNodes(isToggleable())[1].performClick()
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // The offline flag is stored as the string "false", and the "0" default would show that it
        // was never written.
        assertEquals("false", prefs.getString("offline_mode_enabled_in_app_settings", "0"))
    }

    @Test
    fun eachRowShowsOnlyWhenItsSettingsAndPlanAddOnSwitchItOn() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // setSettings replaces the stored settings before the settings tab opens, so the rows are
        // built from the copy. In that copy offline mode is 0 and the terms url is empty. There is
        // one support module with status 0, the language feature has status 0, and the multisite
        // feature holds two stores with 1.
        val session = AppSession.getInstance()
        val settings = session.getSettings(home)!!
        val addOns = settings.billing!!.subscription_add_ons!!
        session.setSettings(home, settings.copy(
            general1 = settings.general1!!.copy(enable_offline_mode = 0, website_terms_conditions_page_url = ""),
            billing = Billing(addOns.copy(
                customer_support_modules = addOns.customer_support_modules!!.copy(data = listOf(SupportModule(module_status = 0))),
                language_support_feature = LanguageSupportFeature(status = 0),
                multisite_support_feature = MultisiteSupportFeature(MultiListData(listOf(Store(), Store())), 1),
            )),
        ))
        // The tab is opened only after the settings were replaced, so it reads the copy.
        home.bottomBar.findViewById<android.view.View>(3).performClick()
        // Push notifications stays in the list, and Site appears once two stores are listed.
        compose.onNodeWithText("Push notifications").assertExists()
        compose.onNodeWithText("Site").assertExists()
        listOf("Offline mode", "Language", "Terms & conditions", "Chat with us")
            .forEach { compose.onNodeWithText(it).assertDoesNotExist() }
    }
}
