package com.obvomex.custom

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.network.AppSession
import app.ui.fragments.LoginFragment
import app.ui.fragments.ProfileFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun prefs(home: HomeActivity) = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** The guest logs in from the profile with email and password; home starts again as that user. */
    private fun logIn(): HomeActivity {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.openItem("profile", "", "Profile")
        compose.onNodeWithText("Guest").performClick()
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is LoginFragment)
        compose.onNode(hasSetTextAction()).performTextInput("reader@example.com")
        compose.onNodeWithText("Continue").performClick()
        // A known address goes on to its password.
        ApiStandIn.waitUntil { compose.onAllNodesWithText("Password").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("reader-pass-1")
        compose.onNodeWithText("Continue").performClick()
        ApiStandIn.waitUntil { shadowOf(home).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }
        assertTrue(prefs(home).getBoolean("isLoggedIn", false))
        assertEquals("Robin", AppSession.getUserProfileData(home)?.user?.firstName)
        return Robolectric.buildActivity(HomeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun aGuestLogsInFromTheProfileAndTheProfileShowsTheUser() {
        val home = logIn()
        home.openItem("profile", "", "Profile")
        // The login screen before the restart still shows the address in its field.
        compose.onNodeWithText("Robin Reader").assertExists()
        compose.onNode(hasText("reader@example.com") and SemanticsMatcher.keyNotDefined(SemanticsProperties.EditableText)).assertExists()
    }

    @Test
    fun theLogoutSheetsOkLogsTheUserOut() {
        val home = logIn()
        home.openItem("profile", "", "Profile")
        compose.onNodeWithText("Logout").performClick()
        compose.onNodeWithText("OK").performClick()
        ApiStandIn.waitUntil { !prefs(home).contains("login_data") }
        assertFalse(prefs(home).contains("isLoggedIn"))
        assertTrue(home.supportFragmentManager.fragments.last() is ProfileFragment)
    }
}
