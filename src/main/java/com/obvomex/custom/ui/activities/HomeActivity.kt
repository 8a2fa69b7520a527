package com.obvomex.custom.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import util.TranslationHelper
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.menu.AmsComposeSideMenuValue
import app.menu.MenuClickListener
import app.menu.SideMenuListener
import app.monitor.NetworkViewModel
import app.network.AppSession
import app.sheet.AccountSheet
import app.sheet.SheetTexts
import app.ui.actions.DismissAndCallbackListener
import app.ui.actions.DismissAndExitListener
import app.ui.actions.MiuiPermissionLauncher
import app.ui.actions.NotificationClickHandler
import app.ui.actions.OneSignalPermissionJob
import app.ui.fragments.CategoryTransform
import app.ui.fragments.MenuFragment
import app.ui.fragments.PageDetailFragment
import app.ui.fragments.PageListFragment
import app.ui.fragments.ProfileFragment
import app.ui.fragments.PostListFragment
import app.ui.fragments.PostTagsComposeFragment
import app.ui.fragments.SettingsFragment
import app.ui.fragments.WebViewFragment
import bottomnav.BottomBarEventListener
import com.obvomex.baselibrary.bottombar.AMSBottomBarView
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu
import com.obvomex.baselibrary.sidemenu.AMSSubSideMenuView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.custom.R
import com.obvomex.custom.base.BaseActivity
import com.obvomex.custom.network.models.NotificationHandler
import com.obvomex.custom.network.response.settingsResponse.BottomMenuItem
import com.onesignal.OneSignal
import core.AppLog
import kotlinx.coroutines.launch
import model.BottomBarItem
import model.BottomBarValue
import model.MenuItemModel
import util.AppLog as Log

/**
 * Hosts every screen after the start: the title bar, the screens one above the other in
 * R.id.home_container, the bottom bar and the side menu, both as the settings configure them.
 */
class HomeActivity : BaseActivity(), MenuClickListener, TitleBarListener, BottomBarEventListener, SideMenuListener {
    /**
     * Created on the first read of value and scoped to this activity.
     */
    val networkViewModel: Lazy<NetworkViewModel> = ViewModelLazy(
        NetworkViewModel::class, ViewModelStoreGetter(this), ViewModelFactoryGetter(this), ViewModelCreationExtrasGetter(this)
    )

    lateinit var titleBar: AMSTitleBar
    lateinit var bottomBar: AMSBottomBarView
    lateinit var sideMenu: AMSNewSliderMenu
    lateinit var subSideMenu: AMSSubSideMenuView
    private val sideMenuValue = AmsComposeSideMenuValue()
    private lateinit var drawer: DrawerLayout

    /** The settings' bottom-bar and side-menu entries that are switched on, in their positions. */
    var bottomItems: List<BottomMenuItem> = emptyList()
    var menuItems: List<BottomMenuItem> = emptyList()

    /** The entry whose screen is shown, by its type and id. */
    var currentItem: String = ""

    private val notificationClickHandler = NotificationClickHandler(this)
    /**
     * Set on a loss, so the "back" toast shows only after one; the first onAvailable at
     * registration shows none.
     */
    private var wentOffline = false

    /** The network's state goes to the screens; losing it, and having it back, is told in a toast. */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // These run off the main thread, hence postValue and runOnUiThread.
        override fun onAvailable(network: Network) {
            // With no networkStatus holder, the state is not passed on.
            networkViewModel.value.networkStatus?.postValue(true)
            if (wentOffline) runOnUiThread { TranslationHelper.translate(getString(R.string.network_back), HomeToastHandler(this@HomeActivity)) }
            wentOffline = false
        }

        override fun onLost(network: Network) {
            networkViewModel.value.networkStatus?.postValue(false)
            wentOffline = true
            runOnUiThread { TranslationHelper.translate(getString(R.string.network_offline), HomeErrorToastHandler(this@HomeActivity)) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        drawer = findViewById(R.id.drawer_layout)
        titleBar = findViewById(R.id.home_title_bar)
        bottomBar = findViewById(R.id.home_bottom_bar)
        sideMenu = findViewById(R.id.side_menu)
        subSideMenu = findViewById(R.id.sub_side_menu)
        subSideMenu.setAMSSideSubMenuListener(this)
        titleBar.setTitleBarListener(this)
        bottomBar.setBottomBarEvent(this)
        sideMenu.setAMSSideMenuListener(this)
        // Screens shown above home bring their own title bar.
        supportFragmentManager.addOnBackStackChangedListener {
            // Every screen is added to the back stack, so a count of 0 means only home is shown.
            val atRoot = supportFragmentManager.backStackEntryCount == 0
            titleBar.visibility = if (atRoot) View.VISIBLE else View.GONE
            if (atRoot) titleBar.setLeftButton(if (isMenuEnabled()) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE)
        }
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)
        // Must run before openItem below, which reads bottomItems and menuItems.
        updateNavigation()
        // A tapped push opens its item here; the push service asks for its permissions.
        OneSignal.Notifications.addClickListener(notificationClickHandler)
        lifecycleScope.launch { OneSignalPermissionJob().run() }
        // On recreation the fragment manager restores the screens, so the first entry is opened
        // only on a first start.
        if (savedInstanceState == null) {
            openItem(bottomItems.firstOrNull() ?: menuItems.firstOrNull())
            if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) askForMiuiPermissions()
        }
    }

    /** MIUI keeps notifications back until its own permission is given: a sheet offers its editor. */
    private fun askForMiuiPermissions() {
        val sheet = AccountSheet().apply { arguments = bundleOf("bottom_sheet" to "settings") }
        sheet.dismissListener = DismissAndCallbackListener(sheet, MiuiPermissionLauncher(this))
        sheet.show(supportFragmentManager, "settings")
    }

    /** Back on a root screen asks before the app is left. */
    private fun askToExit() {
        val sheet = AccountSheet().apply { arguments = bundleOf("bottom_sheet" to "language") }
        sheet.texts = SheetTexts().apply {
            title = getString(R.string.exit_title)
            message = getString(R.string.exit_message)
            confirm = getString(R.string.exit)
        }
        sheet.dismissListener = DismissAndExitListener(sheet, this)
        sheet.show(supportFragmentManager, "exit")
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before handling, so a later resume does not open the same item
        // again.
        if (AppLog.hasNotificationData) {
            AppLog.hasNotificationData = false
            AppLog.notificationHandler?.let { handleNotification(it) }
        }
    }

    override fun onDestroy() {
        // Undoes both registrations made in onCreate.
        OneSignal.Notifications.removeClickListener(notificationClickHandler)
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    /** Builds the bottom bar and the side menu from the stored settings. */
    fun updateNavigation() {
        val settings = AppSession.getInstance().getSettings(this)
        // Only entries with status 1 are kept, ordered by MenuItemPositionComparator.
        bottomItems = settings?.bottom_menu.orEmpty().filter { it.status == 1 }.sortedWith(MenuItemPositionComparator())
        menuItems = settings?.side_menu.orEmpty().filter { it.status == 1 }.sortedWith(MenuItemPositionComparator())

        // Cleared first, so a repeated call does not add the entries twice.
        bottomBar.bottomBarItems.clear()
        bottomBar.setBottomMenuConfig(BottomBarValue().apply {
            items = bottomItems.mapIndexed { index, item ->
                BottomBarItem().apply {
                    title = item.item_title
                    iconUrl = item.item_icon ?: AppSession.getInstance().getIconUrl("${item.item_type}.png")
                    // The first entry is marked selected, matching the screen that onCreate opens
                    // first.
                    selected = if (index == 0) 1 else 0
                }
            }.toMutableList().apply {
                // With more than five entries the fifth slot is the "more" entry, and the view hands
                // the items after it, every entry from the fifth on, to the more list.
                if (size > 5) add(4, BottomBarItem().apply {
                    title = getString(R.string.more)
                    iconUrl = AppSession.getInstance().getIconUrl("more.png")
                })
            }
        })
        bottomBar.refreshBottomBar()
        // With fewer than two entries the bar is hidden.
        if (bottomItems.size < 2) setBottomVisibility(View.GONE)

        sideMenu.bindComposeValue(sideMenuValue.apply {
            appTitle = getString(R.string.app_name)
            primaryItems = menuItems.map { it.toMenuItem() }
        })
        sideMenu.setMenuItems(sideMenuValue.primaryItems, sideMenuValue.secondaryItems)
        titleBar.setLeftButton(if (isMenuEnabled()) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE)
        // Without entries the drawer is locked closed, so a swipe cannot open an empty menu.
        drawer.setDrawerLockMode(if (isMenuEnabled()) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun BottomMenuItem.toMenuItem(): MenuItemModel = MenuItemModel().also { entry ->
        entry.title = item_title
        entry.itemType = item_type
        entry.itemId = item_id
        entry.type = status
        entry.subItems = children?.map { it.toMenuItem() }?.toMutableList()
        // An entry with no sub-entries is flat.
        entry.isFlat = children.isNullOrEmpty()
    }

    /** The side menu is offered only when the settings give it entries. */
    fun isMenuEnabled(): Boolean = menuItems.isNotEmpty()

    /** Opens the screen an entry names and shows its title. */
    private fun openItem(item: BottomMenuItem?) {
        if (item == null) return
        openItem(item.item_type.orEmpty(), item.item_id.orEmpty(), item.item_title.orEmpty())
    }

    fun openItem(type: String, id: String, title: String) {
        Log.log("Open $type $id")
        // The stack is emptied first, so the new entry's screen is the only one above home.
        clearAllScreens()
        // For example "posts" without an id, or "page:12" with one.
        currentItem = if (id.isEmpty()) type else "$type:$id"
        titleBar.setTitleBarHeading(title)
        // A type not listed here opens no screen, but the stack is still cleared and the title
        // set.
        when (type) {
            "menu" -> showFragment(MenuFragment().apply { arguments = bundleOf("fromBottom" to true) })
            "web_view" -> showFragment(WebViewFragment().apply { arguments = bundleOf("fromBottom" to true, "url" to id) })
            "posts" -> showFragment(PostListFragment().apply { arguments = bundleOf("fromBottom" to true, "postTitle" to title) })
            "tags" -> showFragment(PostTagsComposeFragment().apply { arguments = bundleOf("fromBottom" to true, "postTitle" to title) })
            "categories" -> showFragment(CategoryTransform().apply { arguments = bundleOf("fromBottom" to true, "postTitle" to title) })
            "settings" -> showFragment(SettingsFragment().apply { arguments = bundleOf("fromBottom" to true, "postTitle" to title) })
            "pages" -> showFragment(PageListFragment().apply { arguments = bundleOf("fromBottom" to true, "postTitle" to title) })
            "page" -> showFragment(PageDetailFragment().apply { arguments = bundleOf("fromBottom" to true, "pageId" to id) })
            "post" -> showFragment(PageDetailFragment().apply { arguments = bundleOf("fromBottom" to true, "postSlug" to id) })
            "profile" -> showFragment(ProfileFragment().apply { arguments = bundleOf("fromBottom" to true) })
        }
    }

    fun sideMenuEntries(): List<MenuItemModel> = menuItems.map { it.toMenuItem() }

    fun contactEmail(): String? = AppSession.getInstance().getSettings(this)?.general1?.contact_email?.takeIf { it.isNotEmpty() }

    fun contactPhone(): String? = AppSession.getInstance().getSettings(this)?.general1?.contact_phone?.takeIf { it.isNotEmpty() }

    /** Opens the item a notification names, once home is up. */
    fun handleNotification(notification: NotificationHandler) {
        // A post goes by its slug, under which the offline copy is kept; else the id, the slug, the address.
        val id = notification.slug.takeIf { notification.item_type == "post" && it.isNotEmpty() }
            ?: notification.item_id.ifEmpty { notification.slug.ifEmpty { notification.web_view_url } }
        openItem(notification.item_type, id, notification.item_title)
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.commit {
            add(R.id.home_container, fragment)
            // Added rather than replaced, so the screen below keeps its state and back returns to
            // it.
            addToBackStack(null)
        }
        showBackIcon()
    }

    /** The pop runs after the caller's handler, which may still reach this activity through the fragment. */
    fun removeFragment(fragment: Fragment) {
        // A fragment that is not on the back stack is removed directly.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        else supportFragmentManager.commit { remove(fragment) }
    }

    fun navigateBack(fragment: Fragment) = removeFragment(fragment)

    fun onBackPress(fragment: Fragment) = removeFragment(fragment)

    /** A screen's title-bar button: the menu opens the side menu, back and close leave the screen. */
    fun showTitleBarFragment(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        when (leftButton) {
            AMSTitleBar.LeftButton.MENU -> drawer.openDrawer(GravityCompat.START)
            AMSTitleBar.LeftButton.BACK, AMSTitleBar.LeftButton.CLOSE -> removeFragment(fragment)
            AMSTitleBar.LeftButton.NONE -> {}
        }
    }

    fun showBackIcon() = titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

    /** Back from a root screen: an open side menu closes, else the app asks before it is left. */
    fun goBack() {
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else askToExit()
    }

    /** Back to the screen an entry opened: the screens above it go, after the caller's handler has run. */
    fun clearBackStack() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            // Pops from the second entry inclusive, so the first entry stays: with 3 entries, 1
            // remains.
            supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(1).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun clearAllScreens() {
        // Pops immediately, so a screen shown right after lands on an empty stack.
        while (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStackImmediate()
    }

    fun setBottomVisibility(visibility: Int) = bottomBar.setBottomBarVisibility(visibility)

    /** Hides the bottom bar under a full-screen video or the keyboard, and shows it again when it has entries. */
    fun showBottomBar(show: Boolean) = setBottomVisibility(if (show && bottomItems.size > 1) View.VISIBLE else View.GONE)

    override fun onMenuItemSelected(position: Int) {
        // A position with no entry is ignored.
        openItem(bottomItems.getOrNull(position) ?: return)
    }

    // Title bar
    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
        when (leftButton) {
            AMSTitleBar.LeftButton.MENU -> drawer.openDrawer(GravityCompat.START)
            // The title bar shows only when no screen is stacked, so back here is back from home.
            AMSTitleBar.LeftButton.BACK, AMSTitleBar.LeftButton.CLOSE -> goBack()
            AMSTitleBar.LeftButton.NONE -> {}
        }
    }

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {}
    override fun onSearchTextChanged(text: String) {}
    override fun onSearchClosed() {}

    // Bottom bar: the fifth entry of a longer list opens the "more" list.
    override fun onErrorMessage(message: String) = Log.log(message)

    override fun onBottomBarClick(view: View) {
        // A slot's view id is its position; with more than five entries, slot 4 is the "more"
        // entry.
        if (bottomItems.size > 5 && view.id == 4) {
            clearAllScreens()
            // The "more" list is opened as the only screen above home.
            showFragment(bottomBar.getMoreFragment())
        } else {
            onMenuItemSelected(view.id)
        }
    }

    /**
     * A long press acts as a tap.
     */
    override fun onBottomBarLongClick(view: View) = onBottomBarClick(view)

    override fun onMenuItemSelected(item: BottomBarItem, position: Int) {
        // The more list starts at the fifth entry: its position 0 is bottomItems[4].
        openItem(bottomItems.getOrNull(4 + position) ?: return)
    }

    // Side menu
    /** An entry with sub-entries opens them in the sub-menu panel; any other opens its screen. */
    override fun onMenuItemSelected(menuItem: MenuItemModel) {
        if (!menuItem.subItems.isNullOrEmpty()) {
            subSideMenu.setTitleName(menuItem.title.orEmpty())
            // The sub-menu panel is shown over the drawer, which stays open.
            subSideMenu.showSubMenu(menuItem, sideMenuValue, false)
            subSideMenu.visibility = View.VISIBLE
            return
        }
        subSideMenu.visibility = View.GONE
        drawer.closeDrawer(GravityCompat.START)
        openItem(menuItem.itemType.orEmpty(), menuItem.itemId.orEmpty(), menuItem.title.orEmpty())
    }

    override fun onCloseClicked() {
        subSideMenu.visibility = View.GONE
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else supportFragmentManager.fragments.lastOrNull { it is MenuFragment }?.let { removeFragment(it) }
    }

    override fun onCallClicked() {
        // Without a contact phone in the settings, nothing happens.
        contactPhone()?.let { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))) }
    }

    override fun onEmailClicked() {
        // Without a contact email in the settings, nothing happens.
        contactEmail()?.let { startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it"))) }
    }

    override fun onShareClicked() {
        val text = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name))
        startActivity(Intent.createChooser(text, getString(R.string.share_app)))
    }

    override fun onSubMenuClosed() {
        subSideMenu.visibility = View.GONE
    }
    /**
     * These titles are fixed text, not string resources.
     */
    override fun onSettingsClicked() = onMenuItemSelected(MenuItemModel().apply { itemType = "settings"; title = "Settings" })
    override fun onProfileClicked() = onMenuItemSelected(MenuItemModel().apply { itemType = "profile"; title = "Profile" })
    override fun onAppsClicked() = onMenuItemSelected(MenuItemModel().apply { itemType = "apps"; title = "Apps" })
}
