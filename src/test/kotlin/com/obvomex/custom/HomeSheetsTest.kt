/*
 * Before each test, setUp starts the local server once and resets the device and the app's
 * globals. Each test then launches MainActivity, follows it to Home, and answers a Compose sheet
 * by tapping its button text. Results are read from the activity's finishing state or from the
 * intent it started.
 */
package com.obvomex.custom

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** The sheets home asks with: leaving the app, and MIUI's notification permission. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class HomeSheetsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
    }

    @Test
    fun backOnARootScreenAsksAndThenLeaves() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // Goes through the dispatcher, as the system back button does, so Home's registered back
        // callback handles it.
        home.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Leave the app?").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        // Idling lets the sheet's dismissal run before the check that the activity stays open.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(home.isFinishing)

        home.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Exit").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exit finishes the activity only after the queued work has run.
        assertTrue(home.isFinishing)
    }

    @Test
    fun onAMiuiDeviceEnableOpensItsPermissionEditor() {
        // Set before launch, so Home sees a Xiaomi device when it decides to show the notification
        // sheet.
        ShadowBuild.setManufacturer("Xiaomi")
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        compose.onNodeWithText("Enable notifications").assertExists()
        compose.onNodeWithText("Enable").performClick()
        // Enable starts an activity directly; its action and the package-name extra are what
        // MIUI's permission editor expects.
        val editor = shadowOf(home).nextStartedActivity
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.action)
        assertEquals(home.packageName, editor.getStringExtra("extra_pkgname"))
    }
}
