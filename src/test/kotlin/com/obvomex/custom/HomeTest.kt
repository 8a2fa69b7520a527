/*
 * End-to-end Robolectric tests of the app's start-up and Home screen against the local server.
 * setUp starts the server once per JVM and resets the device and the app's globals before each
 * test. Each test then launches MainActivity, with or without credential extras, and follows the
 * started activities to Home or stops earlier. Network loss is simulated by clearing
 * ShadowConnectivityManager's active network, and pushes are simulated with OneSignal click
 * payloads. The helpers wait for a fragment on top, read the bottom bar's labels, and read the
 * master token from encrypted storage.
 */
package com.obvomex.custom

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.fragments.EmptyStateFragment
import app.ui.fragments.PostListFragment
import app.util.AppConstants
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import com.obvomex.custom.ui.activities.AuthActivity
import com.obvomex.custom.ui.activities.HomeActivity
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The application context, which is cast to MainApplication to reach its encrypted
     * preferences.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
    }

    /**
     * Null when no master token has been stored.
     */
    private fun masterTokenStored(): String? =
        (context as MainApplication).getEncryptedSharedPrefs().getPrefs().getString("masterToken", null)

    /**
     * The label of slot i has the view id i + 100; mapNotNull drops the slots that are missing, so
     * a bar with three entries gives three labels.
     */
    private fun bottomLabels(home: HomeActivity): List<String> =
        (0 until 5).mapNotNull { home.bottomBar.findViewById<TextView?>(it + 100)?.text?.toString() }

    /** The screen on top of home once it has drawn itself. */
    private inline fun <reified T> top(home: HomeActivity): T {
        // reified T lets the is-check run against the real type; lastOrNull keeps the wait from
        // throwing while the stack is still empty.
        ApiStandIn.waitUntil { ApiStandIn.layOut(home); home.supportFragmentManager.fragments.lastOrNull() is T }
        return home.supportFragmentManager.fragments.last() as T
    }

    @Test
    fun cleanStartReachesHomeWithTheSettingsNavigation() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)

        // Home shows the first entry's screen, the posts, with the entries switched on in their
        // positions: the fifth slot of a longer bar is "More".
        val posts = top<PostListFragment>(home).postList.findViewById<RecyclerView>(R.id.postListGridView1)
        // Waits for the first rows, so Home's initial load has finished before the bar and menu
        // are checked.
        ApiStandIn.waitUntil { ApiStandIn.layOut(home); (posts.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Posts", "Menu", "Tags", "Settings", "More"), bottomLabels(home))
        assertEquals(View.VISIBLE, home.bottomBar.visibility)
        val menu = home.sideMenu.findViewById<RecyclerView>(R.id.rv_primary_menu)
        // The side menu lists four top-level entries.
        assertEquals(4, menu.adapter!!.itemCount)
        // The app subscribes to a topic named after its package with "-android" added.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("com.obvomex.custom-android"))
        // Start-up fetched a master token and stored it in encrypted preferences.
        assertTrue(masterTokenStored()!!.isNotEmpty())
        // Until the user picks a language, texts are translated from the settings' default one.
        assertEquals("en", context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("defaultLang", null))

        // A bottom-bar tap opens that entry; "More" lists every entry from the fifth on.
        home.bottomBar.findViewById<View>(1).performClick()
        top<app.ui.fragments.MenuFragment>(home)
        home.bottomBar.findViewById<View>(4).performClick()
        top<bottomnav.MoreBottomBarFragment>(home)
        // Exactly one "Categories" is shown, which is the More list's own entry.
        assertEquals(1, ApiStandIn.shownTexts(home, "Categories").size)
        ApiStandIn.tap(home, "Profile")
        top<app.ui.fragments.ProfileFragment>(home)
        // Opening Profile replaced the More list, so the test opens More again to reach
        // Categories.
        home.bottomBar.findViewById<View>(4).performClick()
        ApiStandIn.tap(home, "Categories")
        top<app.ui.fragments.CategoryTransform>(home)
    }

    @Test
    fun aSideMenuEntryWithSubEntriesOpensThemAndTheirScreens() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)

        // This entry has sub-entries, so the side menu stays open and the sub-menu is shown
        // instead of a screen.
        ApiStandIn.openFromSideMenu(home, "About us")
        assertEquals(View.VISIBLE, home.subSideMenu.visibility)
        val subList = home.subSideMenu.findViewById<RecyclerView>(R.id.menu_items_recycler)
        // "About us" has two sub-entries.
        assertEquals(2, subList.adapter!!.itemCount)
        home.subSideMenu.findViewById<View>(R.id.rl_back).performClick()
        assertEquals(View.GONE, home.subSideMenu.visibility)

        // The sub-menu is opened again so that its "Team" entry can be tapped.
        ApiStandIn.tap(home, "About us")
        ApiStandIn.tap(home, "Team")
        assertEquals(View.GONE, home.subSideMenu.visibility)
        val team = top<app.ui.fragments.PageDetailFragment>(home)
        // The heading is set once the page has loaded, so the test polls for it.
        ApiStandIn.waitUntil { team.pageView.findViewById<TextView>(R.id.toolBarHeading1).text.toString() == "Team" }
    }

    @Test
    fun theMenuEntryShowsTheClassicSideMenu() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.bottomBar.findViewById<View>(1).performClick()
        val menu = top<app.ui.fragments.MenuFragment>(home)
        val list = menu.menuView.findViewById<RecyclerView>(R.id.menu_items_recycler)
        assertEquals(4, list.adapter!!.itemCount)
        // A row opened on "About us" and then reused for "Pages" shows neither its entries nor an arrow.
        val adapter = list.adapter as app.menu.SideMenuAdapter
        // A holder built by hand can be bound twice, first to position 1 (About us) and then to
        // position 0 (Pages).
        val row = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(row, 1)
        row.arrowLayout.performClick()
        assertEquals(View.VISIBLE, row.subMenuRecycler.visibility)
        adapter.onBindViewHolder(row, 0)
        // Binding must reset the list and both arrows, or the expanded state of the earlier entry
        // would show on the new one.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(row.subMenuRecycler, row.upArrow, row.downArrow).map { it.visibility })

        menu.menuView.findViewById<View>(R.id.email_layout).performClick()
        // The email row starts an activity whose data is a mailto URI.
        assertEquals("mailto:hello@example.com", shadowOf(home).nextStartedActivity.data.toString())
    }

    @Test
    fun offlineStartShowsTheEmptyStateAndItsRetryReachesHome() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        // Kept so that the network can be restored before the retry.
        val online = manager.activeNetworkInfo
        // No active network makes the app treat itself as offline.
        connectivity.setActiveNetworkInfo(null)
        val main = ApiStandIn.launch() as MainActivity
        // Moves the main looper's clock 3 seconds on, so the start-up's offline path has run
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val empty = main.supportFragmentManager.findFragmentById(R.id.container)
        // The message names the fragment that was actually found, in case the check fails.
        assertTrue("container holds $empty", empty is EmptyStateFragment)
        val image = empty!!.requireView().findViewById<android.widget.ImageView>(R.id.img_timeout)
        // createdFromResId shows which drawable the image was built from, here the no-internet
        // one.
        assertEquals(R.drawable.ic_no_internet, shadowOf(image.drawable).createdFromResId)

        // Restored before the tap, so the retry finds a network and goes on to Home.
        connectivity.setActiveNetworkInfo(online)
        image.performClick()
        ApiStandIn.follow(main, HomeActivity::class.java)
    }

    @Test
    fun aMasterTokenTheServerNoLongerKnowsIsReplaced() {
        ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // The server answers 419 for a stale token: the app gets a new one and starts again.
        (context as MainApplication).getEncryptedSharedPrefs().editor.putString("masterToken", "stale-token").commit()
        // prepareDevice clears the in-memory token and session, so the second launch reads the
        // stale token from storage.
        ApiStandIn.prepareDevice()
        ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        assertNotEquals("stale-token", masterTokenStored())
        // The new token is both stored and held in AppConstants.masterToken.
        assertEquals(masterTokenStored(), AppConstants.masterToken)
    }

    @Test
    fun wrongCredentialsNeverReachHome() {
        // The launch below carries no credential extras, so the client id with the wrong secret
        // given here is what start-up has.
        core.AppLog.setup(context, ApiStandIn.CLIENT_ID, "not-the-secret")
        val main = ApiStandIn.launch(credentials = false) as MainActivity
        ApiStandIn.waitUntil {
            // Each pass moves the clock on 500 ms, so delayed start-up steps get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            main.supportFragmentManager.findFragmentById(R.id.container) is EmptyStateFragment
        }
        // Nothing was started and no token was stored, so the wrong secret never got past
        // start-up.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertEquals(null, masterTokenStored())
    }

    @Test
    fun aForcedUpdateCheckThatFailsGoesOnToHome() {
        // This app's settings force the in-app update; the device has no store to ask.
        core.AppLog.setup(context, "update-client", "update-secret")
        val home = ApiStandIn.follow(ApiStandIn.launch(credentials = false), HomeActivity::class.java)
        // This client's settings hold the force-update flag at 1, so the failing update check was
        // in play before Home opened.
        assertEquals(1, app.network.AppSession.getInstance().getSettings(home)!!.general1!!.force_app_to_update_latest_version)
    }

    @Test
    fun noStoredCredentialsOpenTheCredentialsScreen() {
        val main = ApiStandIn.launch(credentials = false)
        // With no credentials stored or passed in, MainActivity hands over to AuthActivity and
        // finishes itself.
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aTappedPushOpensItsPost() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // A push sent without data opens nothing.
        OneSignal.Notifications.click(null)
        // A post payload with an item id opens a detail page titled by item_title.
        OneSignal.Notifications.click(JSONObject().put("item_type", "post").put("item_id", "post-21").put("item_title", "Profiles"))
        val post = top<app.ui.fragments.PageDetailFragment>(home)
        ApiStandIn.waitUntil { post.pageView.findViewById<TextView>(R.id.toolBarHeading1).text.toString() == "Profiles" }
    }

    @Test
    fun inDemoModeAPostSeenOnceOpensAgainOffline() {
        // The demo environment extra replaces the "test" value that intent() puts in.
        val home = ApiStandIn.follow(ApiStandIn.launch("AMSEnvironment" to "demo"), HomeActivity::class.java)
        // The posts, home's first screen, are kept as they come.
        val posts = top<PostListFragment>(home).postList.findViewById<RecyclerView>(R.id.postListGridView1)
        ApiStandIn.waitUntil { ApiStandIn.layOut(home); (posts.adapter?.itemCount ?: 0) > 0 }
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Offline only after the posts have loaded, so the post opened next can come only from
        // what was kept.
        connectivity.setActiveNetworkInfo(null)
        // Here the post is named by its slug instead of an item id.
        OneSignal.Notifications.click(JSONObject().put("item_type", "post").put("slug", "profiles").put("item_title", "Profiles"))
        val post = top<app.ui.fragments.PageDetailFragment>(home)
        ApiStandIn.waitUntil { post.pageView.findViewById<TextView>(R.id.toolBarHeading1).text.toString() == "Profiles" }
        // A post that was never kept shows the offline state, not an empty page.
        OneSignal.Notifications.click(JSONObject().put("item_type", "post").put("slug", "never-kept").put("item_title", "Never kept"))
        // Waits until a new fragment has replaced the page shown before, so the next top is the
        // never-kept post's page.
        ApiStandIn.waitUntil { home.supportFragmentManager.fragments.last() !== post }
        val missing = top<app.ui.fragments.PageDetailFragment>(home)
        // The page shows the timeout image instead of an empty body.
        ApiStandIn.waitUntil { missing.pageView.findViewById<View>(R.id.img_timeout).visibility == View.VISIBLE }
    }

    @Test
    fun aNotificationOpensItsItemOnceHomeIsUp() {
        // The item extras ride on the launch intent and are acted on only once Home is up.
        val home = ApiStandIn.follow(
            ApiStandIn.launch("item_type" to "page", "item_id" to "p1", "item_title" to "About us"),
            HomeActivity::class.java
        )
        val page = top<app.ui.fragments.PageDetailFragment>(home)
        ApiStandIn.waitUntil { page.pageView.findViewById<TextView>(R.id.toolBarHeading1).text.toString() == "About us" }
    }
}
