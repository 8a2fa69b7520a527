package com.obvomex.custom

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.ui.fragments.PageDetailFragment
import app.ui.fragments.PostListFragment
import com.obvomex.custom.ui.activities.HomeActivity
import melretec.PostItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageDetailTest {
    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
    }

    private fun webViews(view: View): List<WebView> =
        if (view is WebView) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()

    /** The detail screen on top once its blocks are drawn: its title and the text of its paragraphs. */
    private fun shownDetail(home: HomeActivity): Pair<String, String> {
        shadowOf(Looper.getMainLooper()).idle()
        val detail = home.supportFragmentManager.fragments.last() as PageDetailFragment
        ApiStandIn.waitUntil { webViews(detail.pageView).isNotEmpty() }
        val title = detail.pageView.findViewById<TextView>(R.id.toolBarHeading1).text.toString()
        return title to webViews(detail.pageView).joinToString { shadowOf(it).lastLoadDataWithBaseURL.data }
    }

    @Test
    fun aSideMenuPageShowsItsBlocks() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.openItem("page", "p1", "About us")
        val (title, text) = shownDetail(home)
        assertEquals("About us", title)
        assertTrue(text, text.contains("<p>We write about apps.</p>"))
    }

    @Test
    fun aTappedPostShowsItsOwnText() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.openItem("posts", "", "Posts")
        shadowOf(Looper.getMainLooper()).idle()
        (home.supportFragmentManager.fragments.last() as PostListFragment).onPostSelected(PostItem(id = "post-1"))
        val (title, text) = shownDetail(home)
        assertEquals("Getting started", title)
        assertTrue(text, text.contains("The full text of getting started."))
    }
}
