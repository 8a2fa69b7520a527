package com.obvomex.custom

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.activity.s_2
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ui.fragments.LanguageFragment
import app.ui.fragments.PostFragment
import app.ui.fragments.SettingsFragment
import app.ui.fragments.SimpleWebViewFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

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
        home.openItem("settings", "", "Settings")
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is SettingsFragment)
        listOf("Push notifications", "Offline mode", "Language", "English", "Terms & conditions", "Chat with us")
            .forEach { compose.onNodeWithText(it).assertExists() }

        // The terms row opens the settings' terms page; the chat row starts the settings' chat.
        compose.onNodeWithText("Terms & conditions").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val terms = home.supportFragmentManager.fragments.last() as SimpleWebViewFragment
        assertEquals("$server/terms", terms.arguments?.getString("url"))
        home.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Chat with us").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chat = home.supportFragmentManager.fragments.last() as PostFragment
        val chatPage = chat.chatView.findViewById<WebView>(R.id.webviewchat)
        assertEquals("$server/chat", shadowOf(chatPage).lastLoadedUrl)
        home.onBackPressedDispatcher.onBackPressed()

        // The offline switch is stored, and the app reads it back.
        compose.onAllNodes(isToggleable())[1].performClick()
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        assertEquals("false", prefs.getString("offline_mode_enabled_in_app_settings", "0"))
        assertEquals(false, config.AppConfig.isNetworkConnected(home))
    }

    @Test
    fun aLanguageIsChosenOnceConfirmedAndTheAppStartsAgainInIt() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.openItem("settings", "", "Settings")
        compose.onNodeWithText("Language").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.fragments.last() is LanguageFragment)

        compose.onNodeWithText("Français").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        assertEquals(listOf("fr", "French", "Français"), listOf("langLocal", "languageName", "languageTitle").map { prefs.getString(it, "0") })
        assertEquals("fr", s_2.a_5)
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
