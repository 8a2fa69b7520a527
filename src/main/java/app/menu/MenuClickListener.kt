package app.menu

/** The host of a screen that can pick a menu item by its position. */
interface MenuClickListener {
    /**
     * Gets only the position; unlike SideMenuListener, the item itself is not passed.
     */
    fun onMenuItemSelected(position: Int)
}
