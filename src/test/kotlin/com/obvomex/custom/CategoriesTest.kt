/*
 * Opens Categories from the "More" slot of the bottom bar and waits for the Compose category list
 * to load from the server. Tapping a category pushes a PostListFragment. The test then checks that
 * category's loaded posts through the list adapter's snapshot, laying the screen out on each pass
 * so the list binds its rows.
 */
package com.obvomex.custom

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragments.PostListFragment
import com.obvomex.custom.ui.activities.HomeActivity
import melretec.PostListAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theCategoriesEntryListsTheCategoriesAndACategoryOpensItsPosts() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // Bottom-bar slot views have position ids; slot 4 is the fifth slot, which holds "More".
        home.bottomBar.findViewById<View>(4).performClick()
        ApiStandIn.tap(home, "Categories")
        // fetchSemanticsNodes returns an empty list without failing, so the wait can poll until
        // the categories arrive.
        ApiStandIn.waitUntil { compose.onAllNodesWithText("Guides").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("News").assertExists()

        compose.onNodeWithText("Guides").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Idling runs the navigation, so the category's post list is the last fragment.
        val posts = home.supportFragmentManager.fragments.last() as PostListFragment
        val list = posts.postList.findViewById<RecyclerView>(R.id.postListGridView1)
        // Without a layout pass the RecyclerView binds no rows, so each pass lays the screen out
        // before it reads the count.
        ApiStandIn.waitUntil {
            ApiStandIn.layOut(home)
            (list.adapter?.itemCount ?: 0) > 0
        }
        // The "Guides" category has 13 posts, and the first one the adapter holds is post-22.
        assertEquals(13, (list.adapter as PostListAdapter).snapshot().items.size)
        assertEquals("post-22", (list.adapter as PostListAdapter).snapshot().items.first().id)
    }
}
