/*
 * Robolectric tests of the library's View screens, each built through LibraryHost.show and then
 * driven by clicks or by calling its listeners directly. Each test checks visible results (text
 * colour and size, visibility, top fragment) or the order in which callbacks arrive. One test sets
 * the global AmsGlobals.appColors and clears it in finally, because that object outlives the test.
 * The fragment test must add its page fragment to the host before it hands the page to the view's
 * adapter.
 */
package com.obvomex.baselibrary

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import callbacks.SettingsCallbacks
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapter.FragmentAdapter
import com.obvomex.baselibrary.button.AMSButtonView
import com.obvomex.baselibrary.cart.AMSCartView
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.obvomex.baselibrary.posts.AMSFilterSubListView
import com.obvomex.baselibrary.product.AMSProductDetailsComposeView
import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsComposeView
import com.obvomex.baselibrary.review.AMSNewReviewView
import com.obvomex.baselibrary.review.AMSReviewView
import com.obvomex.baselibrary.settings.AMSSettingView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import com.obvomex.custom.R
import melretec.PostItem
import melretec.PostListListener
import model.AmsColorModel
import model.ColorItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AmsGlobals

/** The library's View-based screens, created by another app's activity. */
@RunWith(RobolectricTestRunner::class)
class LibraryViewsTest {

    @Test
    fun theButtonTakesTheAppsColourAndTextSize() {
        // The first colour "#FF0000" at opacity 1f is what the assertion expects as the opaque
        // ARGB int 0xFFFF0000.
        AmsGlobals.appColors = AmsColorModel().apply { colors = listOf(ColorItem().apply { color = "#FF0000"; opacity = 1f }) }
        try {
            val button = LibraryHost.show { AMSButtonView(it, null) }
            assertEquals(0xFFFF0000.toInt(), button.buttonView.currentTextColor)
            // TextView.textSize is in pixels, so 14sp is scaled by scaledDensity; at a
            // scaledDensity of 2 that is 28f.
            assertEquals(14f * button.resources.displayMetrics.scaledDensity, button.buttonView.textSize)
        } finally {
            // Cleared in finally so that later tests in the same JVM see no app colours, even when
            // an assertion above fails.
            AmsGlobals.appColors = null
        }
    }

    @Test
    fun thePostListSwitchesToTheGridAndAPullAsksForPosts() {
        // Counts getPostResponse calls; one pull must ask exactly once.
        var asked = 0
        val list = LibraryHost.show { AMSPostListView(it, null) }
        list.setListener(object : PostListListener {
            override fun getPostResponse() { asked++ }
            override fun onRefresh() {}
            override fun onPostSelected(item: PostItem) {}
        })
        // The grid icon swaps the two recyclers: the grid one is shown and the linear one is
        // hidden.
        list.findViewById<View>(R.id.img_grid).performClick()
        assertEquals(View.VISIBLE, list.findViewById<RecyclerView>(R.id.postListGridView2).visibility)
        assertEquals(View.GONE, list.findViewById<RecyclerView>(R.id.postListGridView1).visibility)
        // The pull itself is the support library's gesture; its listener is what the view set.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Turned on first so that the check below proves the view's listener also stops the
        // spinner.
        val swipe = list.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).apply { isRefreshing = true }
        (pull.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, asked)
        assertEquals(false, swipe.isRefreshing)
        // Disabling swipe refresh disables the SwipeRefreshLayout itself, so the gesture no longer
        // reaches the listener.
        list.setSwipeRefresh(false)
        assertEquals(false, swipe.isEnabled)
    }

    /**
     * Gives the adapter's page a root view with the id subviewcontainer, which AMSViewFragment can
     * look up on that page.
     */
    class Page : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
            FrameLayout(inflater.context).apply { id = R.id.subviewcontainer }
    }

    @Test
    fun theFragmentViewStacksFragmentsOnItsPageAndTrimsThemBack() {
        val view = LibraryHost.show { AMSViewFragment(it, null) }
        val page = Page()
        (view.context as LibraryHost).supportFragmentManager.beginTransaction().add(R.id.ams_home_container, page).commitNow()
        view.setViewAdapter(FragmentAdapter(listOf(page)))
        val first = Fragment()
        val second = Fragment()
        view.showFragment(first, true)
        view.showFragment(second, false)
        // Fragment transactions are queued on the main looper; idling runs them before the top
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(second, view.getTopFragment(0))
        // Trimming page 0 drops what was stacked after first, so first is on top again.
        view.removeExtraFragments(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(first, view.getTopFragment(0))
    }

    @Test
    fun theSettingsRowsAndTheBackButtonReachTheirCallbacks() {
        // Records the callbacks in arrival order: a string for each settings row and the button
        // type for the title bar.
        val heard = mutableListOf<Any>()
        val settings = LibraryHost.show { AMSSettingView(it, null) }
        settings.setSettingListener(object : SettingsCallbacks {
            override fun onTermsClicked() { heard += "terms" }
            override fun onPushNotificationClicked() { heard += "push" }
            override fun onChatClicked() { heard += "chat" }
            override fun onChangeLanguageClicked() { heard += "language" }
            override fun onMultiSiteLinkClicked() { heard += "site" }
            override fun onDeleteAccountClicked() { heard += "delete" }
            override fun onButtonClicked(buttonType: AMSTitleBar.TitleBarButtonType) { heard += buttonType }
        })
        settings.setLanguageName("Deutsch")
        assertEquals("Deutsch", settings.findViewById<TextView>(R.id.txt_language).text)
        // The rows are clicked in the same order as the expected list; relateBack1 is the title
        // bar's back button, which is reported as LeftButton.BACK.
        listOf(R.id.layout_terms, R.id.layout_push_notifications, R.id.layout_chat, R.id.layout_language, R.id.layout_multisite,
            R.id.layout_delete_account, R.id.relateBack1).forEach { settings.findViewById<View>(it).performClick() }
        assertEquals(listOf("terms", "push", "chat", "language", "site", "delete", AMSTitleBar.LeftButton.BACK), heard)
    }

    @Test
    fun theScreensWithoutDataInflateWhatTheyLookUp() {
        // Each screen is built with no data, so the checks only prove that its layout inflates the
        // child it looks up.
        assertNotNull(LibraryHost.show { AMSCartView(it, null) }.findViewById<AMSButtonView>(R.id.btn_checkout))
        assertNotNull(LibraryHost.show { AMSProductDetailsComposeView(it, null) }.findViewById<AMSPostListView>(R.id.products_view))
        assertNotNull(LibraryHost.show { AMSReviewView(it, null) }.findViewById<AMSTitleBar>(R.id.ams_title_bar))
        assertNotNull(LibraryHost.show { AMSNewReviewView(it, null) }.findViewById<AMSTitleBar>(R.id.ams_title_bar))
        assertNotNull(LibraryHost.show { AMSRedeemRewardsComposeView(it, null) }.findViewById<View>(R.id.cv_main))
        assertNotNull(LibraryHost.show { AMSFilterSubListView(it, null) }.findViewById<RecyclerView>(R.id.category_items_recycler2))
        // MainActivity is launched on its own, with no intent extras, to check that its layout has
        // the container.
        assertNotNull(Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<View>(R.id.container))
    }
}
