/*
 * Checks the settings' language row. Each test starts ApiStandIn and prepares the device before
 * anything is launched. The first test follows the launch to HomeActivity and taps the bottom
 * bar's view with id 3. It then shows that Cancel on the confirm sheet starts nothing, while
 * Continue stores the choice in CMS_SHARED_PREFERENCES and TranslationHelper and leads through
 * EmptyActivity, holding the locale, back to HomeActivity. The second test builds EmptyActivity
 * directly with only a langLocal extra and checks that exactly one HomeActivity start is queued.
 */
package com.obvomex.custom

import android.content.Context
import android.content.Intent
import java.time.Duration
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import android.os.Looper
import util.TranslationHelper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ui.fragments.LanguageFragment
import com.obvomex.custom.ui.activities.EmptyActivity
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A phone's height, so every row is clear of the bottom bar. Its own class: a third Compose test in
// one JVM no longer sees Compose go idle (see pom.xml).
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class LanguageTest {
    /**
     * createEmptyComposeRule hosts no activity of its own, so its finders search the Compose
     * content of the activities Robolectric builds in the test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aLanguageIsChosenOnceConfirmedAndHomeOpensAgainOnceItsTranslationsAreFetched() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.bottomBar.findViewById<android.view.View>(3).performClick()
        compose.onNodeWithText("Language").performClick()
        // Idling the main looper runs the pending fragment transaction, so the last fragment in
        // the manager is the one the tap opened.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.fragments.last() is LanguageFragment)

        // The sheet asks under the language's name; Cancel keeps the language there was.
        compose.onNodeWithText("Français").performClick()
        compose.onNodeWithText("The app will fetch this language and start again in it.").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // peekNextStartedActivity leaves the queue as it is, and null here means Cancel started no
        // activity.
        assertEquals(null, shadowOf(home).peekNextStartedActivity())
        compose.onNodeWithText("Français").performClick()
        compose.onNodeWithText("Continue").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // Each key is read with "0" as its default, so a key that was never stored fails the
        // comparison as "0" rather than as null.
        assertEquals(listOf("fr", "French", "Français"), listOf("langLocal", "languageName", "languageTitle").map { prefs.getString(it, "0") })
        assertEquals("fr", TranslationHelper.userLanguage)
        // follow gets the activity that should start the next one and the class expected next, and
        // returns the started activity, here the one that downloads the chosen language.
        val download = ApiStandIn.follow(home, EmptyActivity::class.java)
        assertEquals("fr", download.langLocale)
        ApiStandIn.follow(download, HomeActivity::class.java)
    }

    @Test
    fun aDownloadAskedForWithoutItsTitleOpensHomeOnlyOnce() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        // Only langLocal is put, without languageName or languageTitle, which is the case this
        // test's name describes.
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), EmptyActivity::class.java).putExtra("langLocal", "fr")
        val download = Robolectric.buildActivity(EmptyActivity::class.java, intent).setup().get()
        // idleFor moves the main looper's clock on by one second, so work posted with a delay
        // inside that second also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(HomeActivity::class.java.name, shadowOf(download).nextStartedActivity.component!!.className)
        // nextStartedActivity removes each intent it returns, so once the HomeActivity intent has
        // been taken, null shows that no second start was queued.
        assertNull(shadowOf(download).nextStartedActivity)
    }
}
