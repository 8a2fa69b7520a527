package com.obvomex.custom

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.fragments.EmptyStateFragment
import app.util.AppConstants
import com.google.firebase.messaging.FirebaseMessaging
import com.obvomex.custom.ui.activities.AuthActivity
import com.obvomex.custom.ui.activities.HomeActivity
import java.time.Duration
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
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
    }

    private fun masterTokenStored(): String? =
        (context as MainApplication).getEncryptedSharedPrefs().getPrefs().getString("masterToken", null)

    private fun bottomLabels(home: HomeActivity): List<String> =
        (0 until 5).mapNotNull { home.bottomBar.findViewById<TextView?>(it + 100)?.text?.toString() }

    @Test
    fun cleanStartReachesHomeWithTheSettingsNavigation() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)

        // Entries switched on, in their positions: the sixth goes to the "more" list.
        assertEquals(listOf("Home", "Posts", "Menu", "Tags", "Settings"), bottomLabels(home))
        assertEquals(View.VISIBLE, home.bottomBar.visibility)
        assertEquals(listOf("Categories"), home.bottomBar.getMoreList().map { it.title })
        val menu = home.sideMenu.findViewById<RecyclerView>(R.id.rv_primary_menu)
        assertEquals(4, menu.adapter!!.itemCount)
        assertEquals(View.VISIBLE, home.titleBar.hamburgerLayout!!.visibility)
        assertEquals("home", home.currentItem)
        assertTrue(FirebaseMessaging.getInstance().topics.contains("com.obvomex.custom-android"))
        assertTrue(masterTokenStored()!!.isNotEmpty())

        // A bottom-bar tap opens that entry; the fifth of a longer bar opens the "more" list.
        home.bottomBar.findViewById<View>(1).performClick()
        assertEquals("posts", home.currentItem)
        home.bottomBar.findViewById<View>(4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.fragments.last() is bottomnav.MoreBottomBarFragment)
        home.onMenuItemSelected(home.bottomBar.getMoreList()[0], 0)
        assertEquals("categories", home.currentItem)
    }

    @Test
    fun aSideMenuEntryWithSubEntriesOpensThemAndTheirScreens() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        val about = home.sideMenu.amsComposeSideMenuValue.primaryItems.first { it.title == "About us" }

        home.onMenuItemSelected(about)
        assertEquals(View.VISIBLE, home.subSideMenu.visibility)
        val subList = home.subSideMenu.findViewById<RecyclerView>(R.id.menu_items_recycler)
        assertEquals(2, subList.adapter!!.itemCount)
        home.subSideMenu.findViewById<View>(R.id.rl_back).performClick()
        assertEquals(View.GONE, home.subSideMenu.visibility)

        home.onMenuItemSelected(about)
        home.subSideMenu.onMenuItemClick(about.subItems!![0])
        assertEquals(View.GONE, home.subSideMenu.visibility)
        assertEquals("page:p3", home.currentItem)

        // A web entry shows its address in the app's web view.
        val website = home.sideMenu.amsComposeSideMenuValue.primaryItems.first { it.title == "Website" }
        home.onMenuItemSelected(website)
        shadowOf(Looper.getMainLooper()).idle()
        val page = home.supportFragmentManager.fragments.last() as app.ui.fragments.SimpleWebViewFragment
        assertEquals(website.itemId, shadowOf(page.webViewCus.webView).lastLoadedUrl)
    }

    @Test
    fun theMenuEntryShowsTheClassicSideMenuAndBackLeavesIt() {
        val home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        home.bottomBar.findViewById<View>(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = home.supportFragmentManager.fragments.last() as app.ui.fragments.MenuFragment
        assertEquals(4, menu.menuView.findViewById<RecyclerView>(R.id.menu_items_recycler).adapter!!.itemCount)

        menu.menuView.findViewById<View>(R.id.email_layout).performClick()
        assertEquals("mailto:hello@example.com", shadowOf(home).nextStartedActivity.data.toString())

        // Back on a bottom-bar screen goes back through HomeActivity, leaving home as it was.
        home.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.fragments.none { it is app.ui.fragments.MenuFragment })
        assertTrue(!home.isFinishing)
    }

    @Test
    fun offlineStartShowsTheEmptyStateAndItsRetryReachesHome() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        val online = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val main = ApiStandIn.launch() as MainActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val empty = main.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("container holds $empty", empty is EmptyStateFragment)
        val image = empty!!.requireView().findViewById<android.widget.ImageView>(R.id.img_timeout)
        assertEquals(R.drawable.ic_no_internet, shadowOf(image.drawable).createdFromResId)

        connectivity.setActiveNetworkInfo(online)
        image.performClick()
        ApiStandIn.follow(main, HomeActivity::class.java)
    }

    @Test
    fun aMasterTokenTheServerNoLongerKnowsIsReplaced() {
        ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        // The server answers 419 for a stale token: the app gets a new one and starts again.
        (context as MainApplication).getEncryptedSharedPrefs().editor.putString("masterToken", "stale-token").commit()
        ApiStandIn.prepareDevice()
        ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        assertNotEquals("stale-token", masterTokenStored())
        assertEquals(masterTokenStored(), AppConstants.masterToken)
    }

    @Test
    fun wrongCredentialsNeverReachHome() {
        core.AppLog.setup(context, ApiStandIn.CLIENT_ID, "not-the-secret")
        val main = ApiStandIn.launch(credentials = false) as MainActivity
        ApiStandIn.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            main.supportFragmentManager.findFragmentById(R.id.container) is EmptyStateFragment
        }
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertEquals(null, masterTokenStored())
    }

    @Test
    fun aForcedUpdateCheckThatFailsGoesOnToHome() {
        // This app's settings force the in-app update; the device has no store to ask.
        core.AppLog.setup(context, "update-client", "update-secret")
        val home = ApiStandIn.follow(ApiStandIn.launch(credentials = false), HomeActivity::class.java)
        assertEquals(1, app.network.AppSession.getInstance().getSettings(home)!!.general1!!.force_app_to_update_latest_version)
    }

    @Test
    fun noStoredCredentialsOpenTheCredentialsScreen() {
        val main = ApiStandIn.launch(credentials = false)
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aNotificationOpensItsItemOnceHomeIsUp() {
        val home = ApiStandIn.follow(
            ApiStandIn.launch("item_type" to "page", "item_id" to "p1", "item_title" to "About us"),
            HomeActivity::class.java
        )
        assertEquals("page:p1", home.currentItem)
    }
}
