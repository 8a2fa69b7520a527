package model

/** One bottom-bar entry: its title and icon, and whether it is the selected one (1). */
class BottomBarItem {
    var title: String? = null
    var iconUrl: String? = null
    /**
     * 1 marks the selected entry; every other entry keeps 0.
     */
    var selected: Int = 0
    var isDefaultIcon: Boolean = true
    var iconType: String? = null
}

/** The bottom bar's entries and colours. */
class BottomBarValue {
    var items: List<BottomBarItem>? = null
    var showIcons: Boolean? = true
    var showTitles: Boolean? = true
    /**
     * The label and icon colours, selected and not, are single colour stops.
     */
    var selectedTextColor: ColorItem? = null
    var unselectedTextColor: ColorItem? = null
    var selectedIconColor: ColorItem? = null
    var unselectedIconColor: ColorItem? = null
    var borderColor: ColorItem? = null
}
