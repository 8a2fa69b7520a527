/*
 * Drives the login screen with Compose test nodes and Robolectric shadows to check two flows: a
 * new address signing up with a password, and a mail reset of a forgotten password followed by a
 * Google sign-in. The empty compose rule launches no activity, so each test takes its activity
 * from Accounts.loginScreen and types an address through Accounts.enterEmail. It then clicks the
 * shown nodes. Outcomes are read from the latest toast, the fragment stack, and the login flag and
 * profile of the activity that Accounts.restartedHome returns.
 */
package com.obvomex.custom

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.network.AppSession
import app.ui.fragments.ForgotPasswordFragment
import app.ui.fragments.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Every test here runs on a device 800dp tall.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class SignUpTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun anAddressWithoutAnAccountSignsUpWithANewPassword() {
        val home = Accounts.loginScreen(compose)
        Accounts.enterEmail(compose, "new.reader@example.com", "New password")
        // Too short a password is refused here; a good one registers and logs in.
        compose.onNode(hasSetTextAction()).performTextInput("short")
        compose.onNodeWithText("Continue").performClick()
        assertEquals("The password must be at least 8 characters, without spaces.", ShadowToast.getTextOfLatestToast())
        // performTextInput appends to what the field holds, so it now reads "short-enough-now", 16
        // characters with no spaces, which meets the 8-character rule.
        compose.onNode(hasSetTextAction()).performTextInput("-enough-now")
        compose.onNodeWithText("Continue").performClick()
        // The login is checked on the restarted activity, both through its isLoggedIn preference
        // and through the stored profile's email.
        val restarted = Accounts.restartedHome(home)
        assertTrue(Accounts.prefs(restarted).getBoolean("isLoggedIn", false))
        assertEquals("new.reader@example.com", AppSession.getUserProfileData(restarted)?.user?.email_address)
    }

    @Test
    fun aForgottenPasswordIsResetByMailAndGoogleSignsIn() {
        val home = Accounts.loginScreen(compose)
        Accounts.enterEmail(compose, "reader@example.com", "Password")
        compose.onNodeWithText("Forgot password?").performClick()
        // Lets the fragment transaction finish before the stack is inspected.
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is ForgotPasswordFragment)
        // Matching on the "Email" label picks the reset form's field, since the login's own field
        // can still be in the tree below it.
        compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput("reader@example.com")
        // The login's own button stays below the form.
        compose.onAllNodesWithText("Continue").onLast().performClick()
        // The reset answer arrives asynchronously, so the test polls until the login fragment is
        // on top again before it reads the toast.
        ApiStandIn.waitUntil { home.supportFragmentManager.fragments.last() is LoginFragment }
        assertEquals("We have emailed your password reset link.", ShadowToast.getTextOfLatestToast())

        // Google's sign-in screen hands back the account it signed in.
        compose.onNodeWithText("Google").performClick()
        val signIn = shadowOf(home).nextStartedActivityForResult
        // The same intent comes back with RESULT_OK and "email" and "id" extras; the Google
        // sign-in stub reads these into the signed-in account.
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("email", "g.reader@example.com").putExtra("id", "g-42"))
        val restarted = Accounts.restartedHome(home)
        assertEquals("g.reader@example.com", AppSession.getUserProfileData(restarted)?.user?.email_address)
    }
}
