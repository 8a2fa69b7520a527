/*
 * Opens the post list through the bottom bar's view with id 0. One test waits for both server
 * pages to load and checks the newest row's title and date. The other swaps in a token the server
 * refuses before the list opens and checks that MainActivity is started again.
 */
package com.obvomex.custom

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.AppSession
import app.ui.fragments.PostListFragment
import com.obvomex.custom.ui.activities.HomeActivity
import melretec.PostListAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostListTest {
    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
    }

    /**
     * Clicks the bottom bar's view with id 0, idles the looper so the transaction runs, and
     * returns the top fragment cast to PostListFragment.
     */
    private fun openPosts(home: HomeActivity): PostListFragment {
        home.bottomBar.findViewById<View>(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return home.supportFragmentManager.fragments.last() as PostListFragment
    }

    @Test
    fun thePostsEntryListsTheServersPostsPageAfterPage() {
        val posts = openPosts(ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java))
        val list = posts.postList.findViewById<RecyclerView>(R.id.postListGridView1)
        // Both pages (20 + 2) arrive, newest first, as the rows show them.
        ApiStandIn.waitUntil {
            // The list is measured at exactly 480 by 800 pixels and laid out at that size on each
            // poll, and the loop ends once itemCount is 22, the total of both pages.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            list.adapter!!.itemCount == 22
        }
        // snapshot()[0] is the first row, the newest post.
        val first = (list.adapter as PostListAdapter).snapshot()[0]!!
        assertEquals("Languages", first.title)
        assertEquals("Nov 22, 2026", first.date)
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun aTokenTheServerRefusesOnTheFirstPageStartsTheAppAgain() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // The token is replaced after launch and before the list opens, so the first page is
        // requested with it.
        AppSession.getInstance().masterToken = "stale-token"
        openPosts(home)
        // peek waits without removing the intent, and nextStartedActivity below then takes it to
        // check its class.
        ApiStandIn.waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
