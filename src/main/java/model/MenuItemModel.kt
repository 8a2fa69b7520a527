package model

/** One side-menu entry: its title and icon, the screen it opens, and its sub-entries. */
class MenuItemModel {
    var title: String? = null
    var itemType: String? = null
    var itemId: String? = null
    var hasIcon: Boolean = false
    var iconUrl: String? = null
    /**
     * A "theme" key, or no key at all, paints the icon in the theme colour (see
     * AmsGlobals.ThemeMode.isThemeColor).
     */
    var colorKey: String? = null
    var fallbackColorKey: String? = null
    /** 1 shows the entry. */
    var type: Int = 1
    var subItems: MutableList<MenuItemModel>? = null

    /** True when no entry of the menu has sub-entries, so it can be laid out as a grid. */
    var isFlat: Boolean = true

    /** The sub-entries and the switch under the names the sub-menu reads them by. */
    val children: List<MenuItemModel>? get() = subItems
    /**
     * status mirrors type, so 1 shows the entry here too.
     */
    val status: Int get() = type
}
