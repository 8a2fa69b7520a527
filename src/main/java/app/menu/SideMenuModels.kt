package app.menu

import model.AmsColorModel
import model.ColorItem
import model.MenuItemModel

/** How the side menu looks and what it lists: a primary and a secondary menu, each as a list or grid. */
class AmsComposeSideMenuValue {
    /**
     * Unset values fall back to: settings icon, icons and titles shown, no grid, "text" logo.
     */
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
    /**
     * The all-options and sub-menu panels repeat the primary menu's settings under their own
     * names.
     */
    var allOptionsStyles: List<MenuStyle> = emptyList()
    var allOptionsGridEnabled: Boolean = false
    var allOptionsColumns: Int? = null
    var allOptionsShowTitle: Boolean = true
    var allOptionsShowIcon: Boolean = true
    var allOptionsTextColor: ColorItem? = null
    var allOptionsIconColor: ColorItem? = null
    var subMenuStyles: List<MenuStyle> = emptyList()
    var subMenuGridEnabled: Boolean = false
    var subMenuColumns: Int? = null
    var subMenuShowTitle: Boolean = true
    var subMenuShowIcon: Boolean = true
    var subMenuTextColor: ColorItem? = null
    var subMenuIconColor: ColorItem? = null
}

/** A menu's layout style: whether its entries keep a side padding. */
class MenuStyle(val sidePadding: Boolean = true)

/** What the host hears from a side menu. */
interface SideMenuListener {
    /**
     * Gets the tapped item itself, where MenuClickListener gets only a position.
     */
    fun onMenuItemSelected(menuItem: MenuItemModel)
    fun onCloseClicked()
    fun onSettingsClicked()
    fun onProfileClicked()
    fun onAppsClicked()

    /** The sub-menu panel's back button: the parent menu shows again. */
    fun onSubMenuClosed()

    /** The classic side menu's contact rows. */
    fun onCallClicked()
    fun onEmailClicked()
    fun onShareClicked()
}

/** What a sub-menu view offers its host. */
interface SubMenuView {
    /**
     * Same setter name as SideMenuUi, so one SideMenuListener can serve both views.
     */
    fun setAMSSideSubMenuListener(sideMenuLis: SideMenuListener)
    fun setTitleName(msg: String)
}

/** A tap on a row's title, or on its icon, in the classic side menu. */
typealias MenuItemClickListener = MenuClickListener2
/**
 * Three names for one class; every tap reaches onMenuItemClick.
 */
typealias MenuItemActionListener = MenuClickListener2

/** A tap on a row of a sub-menu's list. */
typealias SideMenuRenderer = MenuClickListener2

/** What a side menu view offers its host. */
interface SideMenuUi {
    fun setAMSSideMenuListener(sideMenuLis: SideMenuListener)
    fun setTitleName(msg: String)
    fun setVersion(msg: String)
    fun setVersionText(msg: String)
}

/** What a side menu hears from its rows. */
interface SideMenuCallbacks {
    /**
     * MenuClickListener2 never calls this; only onMenuItemClick is reached from a tap.
     */
    fun onMenuItemDismissed(menuItem: MenuItemModel)
    fun onMenuItemClick(menuItem: MenuItemModel)
}

/** A tap on a row of a side menu's list or grid: the menu's callbacks hear which entry. */
class MenuClickListener2(private val callbacks: SideMenuCallbacks) : (MenuItemModel) -> Unit {
    /**
     * As a (MenuItemModel) -> Unit it fits where SideMenuGridAdapter takes onItemClicked.
     */
    override fun invoke(item: MenuItemModel) = callbacks.onMenuItemClick(item)
}
