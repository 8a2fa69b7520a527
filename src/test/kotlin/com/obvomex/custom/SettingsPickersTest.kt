package com.obvomex.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.AppSession
import app.ui.fragments.AppearanceFragment
import app.ui.fragments.MultiSiteFragment
import app.ui.fragments.SettingsFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    /**
     * Set in setUp before each test, and every test reads it.
     */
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
        // waitForIdle lets the Appearance tap finish before the top fragment is checked.
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is AppearanceFragment)
        compose.onNodeWithText("Dark").performClick()
        // Both the stored appTheme and AmsGlobals.themeMode are checked straight after the tap,
        // with no wait in between.
        assertEquals("Dark", home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("appTheme", null))
        assertEquals(AmsGlobals.ThemeMode.DARK, AmsGlobals.themeMode)
        // Picking the theme queues a new HomeActivity start, and that intent is reused to build
        // the dark home.
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, restart.component!!.className)
        // Home starts again dark, and its title bar's heading stands out from the bar.
        val dark = Robolectric.buildActivity(HomeActivity::class.java, restart).setup().get()
        // Returns the first AMSTitleBar, in depth-first order, that is shown and has a height
        // above zero, so hidden or unmeasured bars are skipped.
        fun shownBar(view: View): AMSTitleBar? =
            if (view is AMSTitleBar && view.isShown && view.height > 0) view
            else (view as? ViewGroup)?.children?.firstNotNullOfOrNull { shownBar(it) }
        // The new home is laid out on each poll until such a bar exists.
        ApiStandIn.waitUntil { ApiStandIn.layOut(dark); shownBar(dark.window.decorView) != null }
        val bar = shownBar(dark.window.decorView)!!
        // The whole decor view is drawn into a 480 by 960 ARGB bitmap so single pixels can be
        // read.
        val screen = Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888)
        dark.window.decorView.draw(Canvas(screen))
        // getLocationInWindow fills the array with the bar's x at index 0 and y at index 1.
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val heading = bar.findViewById<TextView>(R.id.toolBarHeading1)
        // The pixel two in from the bar's bottom-right corner is taken as the bar's colour and
        // must differ from the heading's text colour; for example, a bar at (0, 24) that is 480
        // wide and 56 high is sampled at (478, 78).
        assertNotEquals(heading.currentTextColor, screen.getPixel(at[0] + bar.width - 2, at[1] + bar.height - 2))
    }

    @Test
    fun theSecondStoreIsPickedAndTheAppStartsAgainOnIt() {
        // Back from the site picker brings the bottom bar back.
        compose.onNodeWithText("Site").performClick()
        compose.waitForIdle()
        // The bottom bar is hidden while the site picker is shown.
        assertEquals(View.GONE, home.bottomBar.visibility)
        home.onBackPressedDispatcher.onBackPressed()
        // Idling runs the back press's fragment pop before the bar's visibility is checked again.
        shadowOf(home.mainLooper).idle()
        assertEquals(View.VISIBLE, home.bottomBar.visibility)
        assertTrue(home.supportFragmentManager.fragments.last() is SettingsFragment)

        compose.onNodeWithText("Site").performClick()
        compose.waitForIdle()
        assertTrue(home.supportFragmentManager.fragments.last() is MultiSiteFragment)
        // The list, and the map's markers below it, name both stores.
        compose.onAllNodesWithText("Demo Site (update required)").onFirst().performClick()
        val restarted = ApiStandIn.follow(home, HomeActivity::class.java)
        // The restarted home's settings carry the _id of the picked store's settings.
        assertEquals("app-settings-2", AppSession.getInstance().getSettings(restarted)!!._id)
        // The picked store's client_id is stored in the same CMS_SHARED_PREFERENCES file the other
        // tests read.
        assertEquals("update-client", home.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("client_id", null))
    }
}
