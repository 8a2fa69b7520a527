package com.obvomex.custom

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragments.PageDetailFragment
import app.ui.fragments.WebViewFragment
import com.obvomex.custom.ui.activities.GalleryActivity
import com.obvomex.custom.ui.activities.HomeActivity
import gallery.GalleryAdapter
import melretec.PostListAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The seeded "Showcase" page, which holds one block of each kind (and a video without its URL before the button) and lists related posts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class PageBlocksTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Flattens the tree depth-first: the view itself, then each child's subtree in child order; a
     * view that is not a ViewGroup gives a one-element list.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())

    @Test
    fun theShowcaseShowsAGalleryAButtonAndRelatedPostsThatOpenWhatTheyShow() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch("item_type" to "page", "item_id" to "p4", "item_title" to "Showcase"), HomeActivity::class.java)
        val page = home.supportFragmentManager.fragments.last() as PageDetailFragment
        // A lambda rather than a value, so each call walks the current tree and sees lists and
        // adapters attached after earlier polls.
        val lists = { views(page.pageView).filterIsInstance<RecyclerView>() }
        ApiStandIn.waitUntil {
            // The activity is laid out again on every poll, because the lists are added and filled
            // only after the page's data arrives.
            ApiStandIn.layOut(home)
            // The as? cast gives null for any other adapter, and null counts as zero, so the loop
            // ends only when a post list holds at least one item.
            lists().any { it.adapter is GalleryAdapter } && lists().any { (it.adapter as? PostListAdapter)?.itemCount ?: 0 > 0 }
        }
        // The Showcase gallery holds two images, which GalleryActivity later receives in full.
        assertEquals(2, lists().first { it.adapter is GalleryAdapter }.adapter!!.itemCount)
        // The related posts are the newest of the page's category, Guides.
        assertEquals("Languages", (lists().first { it.adapter is PostListAdapter }.adapter as PostListAdapter).snapshot()[0]!!.title)
        // The button is Compose text drawn apart from the lists, so it gets its own wait.
        ApiStandIn.waitUntil { compose.onAllNodesWithText("Visit the site").fetchSemanticsNodes().isNotEmpty() }

        // The gallery's second image opens the gallery on it.
        compose.onAllNodes(hasClickAction() and isEnabled() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))[1].performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, opened.component!!.className)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, opened).setup().get()
        assertEquals(2, gallery.images.size)
        // currentItem is zero-based, so 1 is the second image, the one tapped.
        assertEquals(1, gallery.viewPager().currentItem)

        // The button opens its link in the in-app browser.
        compose.onNodeWithText("Visit the site").performClick()
        // The link opens through a fragment transaction, so the wait lasts until WebViewFragment
        // is on top.
        ApiStandIn.waitUntil { home.supportFragmentManager.fragments.last() is WebViewFragment }
        // The expected url is the ams.baseUrl system property with its trailing "api/" removed,
        // followed by "second".
        assertEquals(System.getProperty("ams.baseUrl")!!.removeSuffix("api/") + "second",
            home.supportFragmentManager.fragments.last().requireArguments().getString("url"))
    }
}
