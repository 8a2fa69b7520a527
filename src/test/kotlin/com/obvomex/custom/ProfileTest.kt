package com.obvomex.custom

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.AppSession
import app.ui.fragments.ProfileFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The guest logs in from the profile with email and password; home starts again as that user. */
    private fun logIn(): HomeActivity {
        // Logs in through the profile and returns the restarted home.
        val home = Accounts.logIn(compose)
        assertTrue(Accounts.prefs(home).getBoolean("isLoggedIn", false))
        // The name comes from the profile data stored after the login.
        assertEquals("Robin", AppSession.getUserProfileData(home)?.user?.firstName)
        return home
    }

    @Test
    fun aGuestLogsInFromTheProfileAndTheProfileShowsTheUser() {
        val home = logIn()
        ApiStandIn.openFromSideMenu(home, "Profile")
        // The login screen before the restart still shows the address in its field.
        compose.onNodeWithText("Robin Reader").assertExists()
        // Only text fields carry EditableText, so this finds the address as shown text rather than
        // a field's contents.
        compose.onNode(hasText("reader@example.com") and SemanticsMatcher.keyNotDefined(SemanticsProperties.EditableText)).assertExists()
    }

    @Test
    fun theLogoutSheetsOkLogsTheUserOut() {
        val home = logIn()
        ApiStandIn.openFromSideMenu(home, "Profile")
        compose.onNodeWithText("Logout").performClick()
        compose.onNodeWithText("OK").performClick()
        // The logout finishes asynchronously; login_data going away marks the end.
        ApiStandIn.waitUntil { !Accounts.prefs(home).contains("login_data") }
        // The flag is removed rather than set to false.
        assertFalse(Accounts.prefs(home).contains("isLoggedIn"))
        // Guests may browse, so the profile stays, now a guest's.
        assertTrue(home.supportFragmentManager.fragments.last() is ProfileFragment)
        // The home from before the login shows a guest's profile too.
        compose.onAllNodesWithText("Guest").assertCountEquals(2)
    }
}
