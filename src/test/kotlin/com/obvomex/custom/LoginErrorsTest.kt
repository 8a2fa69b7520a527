/*
 * Covers the login screen's failure paths. An empty email and a password the server refuses each
 * leave LoginFragment on top and the user logged out. A cancelled Facebook result also keeps the
 * login screen, and a returned Facebook account logs in and appears on the profile.
 * Accounts.loginScreen supplies a home activity already showing the login. Results of the Facebook
 * screen are handed back with receiveResult on the intent its tap started.
 */
package com.obvomex.custom

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.ui.fragments.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class LoginErrorsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aWrongPasswordShowsTheServersMessageAndKeepsTheLogin() {
        val home = Accounts.loginScreen(compose)
        compose.onNodeWithText("Continue").performClick()
        // Pressing Continue with nothing typed shows the email_empty string.
        compose.onNodeWithText(home.getString(R.string.email_empty)).assertExists()
        Accounts.enterEmail(compose, "reader@example.com", "Password")
        // onNode fails when more than one node matches, so after enterEmail the screen must hold
        // exactly one field with a set-text action, which takes the password.
        compose.onNode(hasSetTextAction()).performTextInput("not-the-password")
        compose.onNodeWithText("Continue").performClick()
        // The toast only appears once the server has answered, so waitUntil polls until a latest
        // toast exists.
        ApiStandIn.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast())
        val login = home.supportFragmentManager.fragments.last() as LoginFragment
        // A GONE progress bar shows the refused request ended the loading state.
        assertEquals(View.GONE, login.binding.progressBar.visibility)
        // isLoggedIn is read with false as its default, so a flag that was never written also
        // counts as logged out.
        assertFalse(Accounts.prefs(home).getBoolean("isLoggedIn", false))
    }

    @Test
    fun aCancelledFacebookLoginKeepsTheLoginAndAnAccountLogsIn() {
        val home = Accounts.loginScreen(compose)
        // Facebook's login screen hands back nothing when cancelled, else the account it signed in.
        compose.onNodeWithText("Facebook").performClick()
        // nextStartedActivityForResult takes the intent the Facebook tap started, and
        // receiveResult answers it with RESULT_CANCELED and no data.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(home.supportFragmentManager.fragments.last() is LoginFragment)
        compose.onNodeWithText("Facebook").performClick()
        val account = Intent().putExtra("id", "fb-7").putExtra("name", "Fay Book").putExtra("email", "fay@example.com")
        // The result intent carries id, name and email extras, and the email is what the profile
        // is later expected to show.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, account)
        // The login restarts home, so the profile is opened on the restarted activity that
        // Accounts.restartedHome returns.
        val restarted = Accounts.restartedHome(home)
        ApiStandIn.openFromSideMenu(restarted, "Profile")
        compose.onNodeWithText("fay@example.com").assertExists()
    }
}
