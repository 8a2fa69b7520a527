/*
 * Opens a page's detail screen in two ways, from the Pages side-menu list and by tapping a post on
 * home. In both cases it reads the title heading and the HTML loaded into the screen's WebViews.
 * shownDetail waits until at least one WebView exists under pageView, then joins the data each one
 * last loaded, so a test can look for a paragraph without knowing which block holds it.
 */
package com.obvomex.custom

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ui.fragments.PageDetailFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageDetailTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
    }

    /**
     * Returns a WebView itself without searching inside it, and otherwise gathers the WebViews of
     * every child depth-first; any other leaf view gives an empty list.
     */
    private fun webViews(view: View): List<WebView> =
        if (view is WebView) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()

    /** The detail screen on top once its blocks are drawn: its title and the text of its paragraphs. */
    private fun shownDetail(home: HomeActivity): Pair<String, String> {
        // Idling first runs the transaction the tap queued, so the cast below sees the detail
        // fragment.
        shadowOf(Looper.getMainLooper()).idle()
        val detail = home.supportFragmentManager.fragments.last() as PageDetailFragment
        ApiStandIn.waitUntil { webViews(detail.pageView).isNotEmpty() }
        val title = detail.pageView.findViewById<TextView>(R.id.toolBarHeading1).text.toString()
        // joinToString puts ", " between the blocks' HTML, so a contains check matches text from
        // any one block.
        return title to webViews(detail.pageView).joinToString { shadowOf(it).lastLoadDataWithBaseURL.data }
    }

    @Test
    fun aPageOfThePageListShowsItsBlocks() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        ApiStandIn.openFromSideMenu(home, "Pages")
        // The page list fills only after its request returns, so the wait lasts until the About us
        // row exists before it is tapped.
        ApiStandIn.waitUntil { compose.onAllNodesWithText("About us").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("About us").performClick()
        val (title, text) = shownDetail(home)
        assertEquals("About us", title)
        assertTrue(text, text.contains("<p>We write about apps.</p>"))
    }

    @Test
    fun aTappedPostShowsItsOwnText() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // Home shows the posts, newest first.
        ApiStandIn.waitUntil { ApiStandIn.layOut(home); compose.onAllNodesWithText("Languages").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Languages").performClick()
        val (title, text) = shownDetail(home)
        assertEquals("Languages", title)
        // The joined HTML is passed as the failure message, so a miss prints what the blocks
        // actually held.
        assertTrue(text, text.contains("The full text of languages."))
    }
}
