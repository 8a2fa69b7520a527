package com.obvomex.custom

import android.content.Context
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.AppSession
import app.ui.fragments.AppearanceFragment
import app.ui.fragments.MultiSiteFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import theme.AmsGlobals

/** The settings rows that pick the app's theme and the store it runs on (the map draws real text). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsPickersTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.bottomBar.findViewById<View>(3).performClick()
    }

    @Test
    fun darkIsStoredAndHomeStartsAgainInIt() {
        compose.onNodeWithText("Appearance").performClick()
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is AppearanceFragment)
        compose.onNodeWithText("Dark").performClick()
        assertEquals("Dark", home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("appTheme", null))
        assertEquals(AmsGlobals.ThemeMode.DARK, AmsGlobals.themeMode)
        assertEquals(HomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSecondStoreIsPickedAndTheAppStartsAgainOnIt() {
        compose.onNodeWithText("Site").performClick()
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is MultiSiteFragment)
        // The list, and the map's markers below it, name both stores.
        compose.onAllNodesWithText("Demo Site (update required)").onFirst().performClick()
        val restarted = ApiStandIn.follow(home, HomeActivity::class.java)
        assertEquals("app-settings-2", AppSession.getInstance().getSettings(restarted)!!._id)
        assertEquals("update-client", home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("client_id", null))
    }
}
