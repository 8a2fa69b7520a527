package com.obvomex.custom

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.ui.fragments.LoginFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's own way in: the profile's guest card, the login's email step and then [password]'s step. */
object Accounts {
    /**
     * The file name must match the app's preferences, or checks would read an empty file.
     */
    fun prefs(home: HomeActivity) = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /** Home with the guest on the login screen, opened from the profile. */
    fun loginScreen(compose: ComposeTestRule): HomeActivity {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        // Passes through the screens MainActivity starts until HomeActivity is up.
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        ApiStandIn.openFromSideMenu(home, "Profile")
        // A signed-out profile shows the guest card, and tapping it opens the login.
        compose.onNodeWithText("Guest").performClick()
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is LoginFragment)
        return home
    }

    /** The email step, then the password step whose field is labelled [passwordLabel]. */
    fun enterEmail(compose: ComposeTestRule, email: String, passwordLabel: String) {
        // onNode needs exactly one match, so this step must show a single text field.
        compose.onNode(hasSetTextAction()).performTextInput(email)
        compose.onNodeWithText("Continue").performClick()
        // The password step appears only after the server answers, so this waits for its label.
        ApiStandIn.waitUntil { compose.onAllNodesWithText(passwordLabel).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Home as it starts again after a login. */
    fun restartedHome(home: HomeActivity): HomeActivity {
        // After login the app starts HomeActivity again. That intent is built into a new activity,
        // which is returned.
        ApiStandIn.waitUntil { shadowOf(home).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }
        return Robolectric.buildActivity(HomeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    fun logIn(compose: ComposeTestRule): HomeActivity {
        val home = loginScreen(compose)
        enterEmail(compose, "reader@example.com", "Password")
        // The same single-field rule holds on the password step.
        compose.onNode(hasSetTextAction()).performTextInput("reader-pass-1")
        compose.onNodeWithText("Continue").performClick()
        return restartedHome(home)
    }
}
