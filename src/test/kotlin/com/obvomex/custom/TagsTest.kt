package com.obvomex.custom

import android.os.Looper
import android.view.View
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragments.PostListFragment
import app.ui.fragments.PostTagsComposeFragment
import app.ui.fragments.SearchFragment
import com.obvomex.baselibrary.tagsCat.TagClickAction
import com.obvomex.custom.ui.activities.HomeActivity
import melretec.PostListAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TagsTest {
    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
    }

    /** Runs the main looper, laying the screen out, until [done] holds. */
    private fun shown(home: HomeActivity, done: () -> Boolean) = ApiStandIn.waitUntil {
        val root = home.window.decorView
        // Without a fixed size the decor view has no room, so no list items would be laid out, and
        // the paged lists would load nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 960)
        done()
    }

    // One test: Compose's UI dispatcher lives on in static state after a Robolectric test, so a
    // second Compose paging test in this JVM would not see its list load (see pom.xml).
    @Test
    fun theTagsEntryPagesTheTagsATagOpensItsPostsAndTheSearchFindsTags() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // The bottom bar's view with id 2 is the tags entry, as the cast below requires.
        home.bottomBar.findViewById<View>(2).performClick()
        // Commits the fragment transaction started by the tap.
        shadowOf(Looper.getMainLooper()).idle()
        val tags = home.supportFragmentManager.fragments.last() as PostTagsComposeFragment
        val view = tags.binding.custAllTagsView
        // The tags list is ready once it holds 10 tags.
        shown(home) { view.pagingData?.itemCount == 10 }
        assertEquals("Android", view.pagingData!![0]!!.name)

        // A tag opens the posts that carry it, newest first.
        TagClickAction(view, view.pagingData!!, 0).invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val posts = home.supportFragmentManager.fragments.last() as PostListFragment
        val list = posts.postList.findViewById<RecyclerView>(R.id.postListGridView1)
        shown(home) { (list.adapter?.itemCount ?: 0) > 0 }
        val shown = (list.adapter as PostListAdapter).snapshot().items.map { it.id }
        assertEquals(listOf("post-21", "post-20", "post-18", "post-17", "post-14", "post-12", "post-2", "post-1"), shown)

        // The title bar's search lists the tags whose names match.
        home.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        tags.binding.titleBar.searchLayout!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val search = home.supportFragmentManager.fragments.last() as SearchFragment
        // The lower-case "comp" must match the tag "Compose".
        search.titleBar.searchEditText!!.setText("comp")
        shadowOf(Looper.getMainLooper()).idle()
        // The search screen must hold exactly one child fragment; single() throws otherwise.
        val results = (search.childFragmentManager.fragments.single() as PostTagsComposeFragment).binding.custAllTagsView
        // Waits until the refresh for "comp" has finished, so earlier items cannot pass the check.
        shown(home) { results.pagingData?.loadState?.refresh is LoadState.NotLoading && results.pagingData!!.itemCount > 0 }
        assertEquals(listOf("Compose"), results.pagingData!!.itemSnapshotList.items.map { it.name })
    }
}
