package com.obvomex.custom

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragments.CategoryTransform
import app.ui.fragments.PostListFragment
import com.obvomex.custom.ui.activities.HomeActivity
import melretec.PostListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @Test
    fun theCategoriesEntryListsTheCategoriesAndACategoryOpensItsPosts() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.onMenuItemSelected(home.bottomBar.getMoreList()[0], 0)
        shadowOf(Looper.getMainLooper()).idle()
        val categories = home.supportFragmentManager.fragments.last() as CategoryTransform
        ApiStandIn.waitUntil { categories.categoryView.items != null }
        assertEquals(listOf("News", "Guides"), categories.categoryView.items!!.map { it.name })

        categories.onTagClick(categories.categoryView.items!![1])
        shadowOf(Looper.getMainLooper()).idle()
        val posts = home.supportFragmentManager.fragments.last() as PostListFragment
        val list = posts.postList.findViewById<RecyclerView>(R.id.postListGridView1)
        ApiStandIn.waitUntil {
            val root = home.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 960)
            (list.adapter?.itemCount ?: 0) > 0
        }
        assertEquals(13, (list.adapter as PostListAdapter).snapshot().items.size)
        assertEquals("post-22", (list.adapter as PostListAdapter).snapshot().items.first().id)
    }
}
