package app.menu

import model.AmsColorModel
import model.ColorItem
import model.MenuItemModel

/** How the side menu looks and what it lists: a primary and a secondary menu, each as a list or grid. */
class AmsComposeSideMenuValue {
    var backgroundColor: AmsColorModel? = null
    var showSettingIcon: Boolean = true
    var dividerColor: ColorItem? = null
    var statusColor: ColorItem? = null
    /** "logo" shows logoUrl, "text" shows appTitle. */
    var logoType: String = "text"
    var logoUrl: String = ""
    var appTitle: String = ""
    var primaryItems: List<MenuItemModel> = emptyList()
    var primaryGrid: Boolean = false
    var primaryColumns: Int? = null
    var primaryTextColor: ColorItem? = null
    var primaryIconColor: ColorItem? = null
    var primaryShowIcons: Boolean = true
    var primaryShowDescription: Boolean = true
    var secondaryItems: List<MenuItemModel> = emptyList()
    var secondaryGrid: Boolean = false
    var secondaryColumns: Int? = null
    var secondaryTextColor: ColorItem? = null
    var secondaryIconColor: ColorItem? = null
    var secondaryShowIcons: Boolean = true
    var secondaryShowDescription: Boolean = true
}

/** What the host hears from a side menu. */
interface SideMenuListener {
    fun onMenuItemSelected(menuItem: MenuItemModel)
    fun onCloseClicked()
    fun onSettingsClicked()
    fun onProfileClicked()
    fun onAppsClicked()
}

/** What a side menu view offers its host. */
interface SideMenuUi {
    fun setAMSSideMenuListener(sideMenuLis: SideMenuListener)
    fun setTitleName(msg: String)
    fun setVersion(msg: String)
    fun setVersionText(msg: String)
}

/** What a side menu hears from its rows. */
interface SideMenuCallbacks {
    fun onMenuItemDismissed(menuItem: MenuItemModel)
    fun onMenuItemClick(menuItem: MenuItemModel)
}

/** A tap on a row of the slider menu's lists. */
class MenuClickListener2(private val callbacks: SideMenuCallbacks) : (MenuItemModel) -> Unit {
    override fun invoke(item: MenuItemModel) = callbacks.onMenuItemClick(item)
}
