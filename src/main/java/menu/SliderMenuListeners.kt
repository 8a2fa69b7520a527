package menu

import android.view.View
import app.menu.MenuClickListener2
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu

// The slider menu's buttons, handed on to its listener.

class CloseClickListener(private val menu: AMSNewSliderMenu, private val case: Int) : View.OnClickListener {
    /**
     * Each button here does nothing while the menu has no sideMenuListener.
     */
    override fun onClick(v: View) { menu.sideMenuListener?.onCloseClicked() }
}

class SettingClickListener(private val menu: AMSNewSliderMenu, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) { menu.sideMenuListener?.onSettingsClicked() }
}

class ProfileClickListener(private val menu: AMSNewSliderMenu, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) { menu.sideMenuListener?.onProfileClicked() }
}

class AppMenuClickListener(private val menu: AMSNewSliderMenu, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) { menu.sideMenuListener?.onAppsClicked() }
}

// An entry of the primary or secondary menu, as a list row or a grid cell, is chosen.
typealias PrimaryItemListener = MenuClickListener2
/**
 * All four names are the same type. They only tell the call sites apart, and any
 * MenuClickListener2 fits each.
 */
typealias SecondaryItemListener = MenuClickListener2
typealias PrimaryGridItemListener = MenuClickListener2
typealias SecondaryGridItemListener = MenuClickListener2
