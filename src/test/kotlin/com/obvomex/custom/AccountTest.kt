/*
 * Tests the signed-in account screens end to end with Compose: Accounts.logIn signs in against the
 * local server and returns the restarted Home. Profile is reached through the side menu. Compose
 * nodes are then found by their text, and each step waits until the expected fragment is on top.
 * Results are checked in the stored session (AppSession), in toasts, and by calling the server
 * directly with the session's own token.
 */
package com.obvomex.custom

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.network.AppSession
import app.util.AppConstants
import java.net.HttpURLConnection
import java.net.URL
import app.ui.fragments.ChangePasswordFragment
import app.ui.fragments.EditProfileFragment
import app.ui.fragments.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class AccountTest {
    /**
     * An empty compose rule launches no activity; it finds Compose content in whatever activity
     * the test has started.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aUserEditsTheNameAndChangesThePassword() {
        val home = Accounts.logIn(compose)
        ApiStandIn.openFromSideMenu(home, "Profile")
        // The user's card opens the editor, with the first and last name to change.
        compose.onNodeWithText("Robin Reader").performClick()
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is EditProfileFragment)
        // The field that shows the current first name is emptied first; once it is empty, it
        // matches by its "First name" label instead.
        compose.onNode(hasSetTextAction() and hasText("Robin")).performTextClearance()
        compose.onNode(hasSetTextAction() and hasText("First name")).performTextInput("Robyn")
        compose.onNodeWithText("Save").performClick()
        // Save waits for the server's answer, so the looper is pumped until the editor has popped
        // back to ProfileFragment.
        ApiStandIn.waitUntil { home.supportFragmentManager.fragments.last() is ProfileFragment }
        // The stored profile carries the new name, so the edit reached the saved session and not
        // only the screen.
        assertEquals("Robyn", AppSession.getUserProfileData(home)?.user?.firstName)

        compose.onNodeWithText("Change password").performClick()
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is ChangePasswordFragment)
        compose.onNode(hasSetTextAction() and hasText("Old password")).performTextInput("reader-pass-1")
        compose.onNode(hasSetTextAction() and hasText("New password")).performTextInput("reader-pass-2")
        compose.onNode(hasSetTextAction() and hasText("Re-enter new password")).performTextInput("reader-pass-2")
        compose.onNodeWithText("Save").performClick()
        ApiStandIn.waitUntil { home.supportFragmentManager.fragments.last() is ProfileFragment }
        // The toast is the only visible sign that the password change succeeded.
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast())
    }

    /** The status the API stand-in answers for the profile of the user that [token] signs in. */
    private fun profileStatus(token: String): Int {
        // Uses the base URL that ApiStandIn.start put into the system property, so it reaches the
        // same server the app uses.
        val connection = URL(System.getProperty("ams.baseUrl") + "user/profile").openConnection() as HttpURLConnection
        // Sends the same two headers as the app, so the answer reflects only whether the token is
        // still accepted.
        connection.setRequestProperty("Authorization", token)
        connection.setRequestProperty("AmsMasterToken", AppConstants.masterToken)
        return connection.responseCode
    }

    @Test
    fun theDeleteSheetsDeleteEndsTheSessionOnTheServerToo() {
        val home = Accounts.logIn(compose)
        // Builds the Authorization value as the token type, a space and the access token, taken
        // from the stored login.
        val token = AppSession.getLoginData(home)!!.let { "${it.token_type} ${it.access_token}" }
        // A 200 before deleting proves that the token works, so a later 401 can only come from the
        // deletion.
        assertEquals(200, profileStatus(token))
        ApiStandIn.openFromSideMenu(home, "Profile")
        compose.onNodeWithText("Delete account").performClick()
        compose.onNodeWithText("Delete").performClick()
        // The app removes login_data from its preferences once the delete has gone through, which
        // ends the session on the device.
        ApiStandIn.waitUntil { !Accounts.prefs(home).contains("login_data") }
        // The server now rejects the same token, so the deletion ended the session there as well.
        assertEquals(401, profileStatus(token))
    }
}
