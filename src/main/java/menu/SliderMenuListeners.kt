package menu

import android.view.View
import app.menu.SideMenuCallbacks
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu
import model.MenuItemModel

// The slider menu's buttons, handed on to its listener.

class CloseClickListener(private val menu: AMSNewSliderMenu, private val case: Int) : View.OnClickListener {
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

class PrimaryItemListener(private val callbacks: SideMenuCallbacks) : (MenuItemModel) -> Unit {
    override fun invoke(item: MenuItemModel) = callbacks.onMenuItemClick(item)
}

class SecondaryItemListener(private val callbacks: SideMenuCallbacks) : (MenuItemModel) -> Unit {
    override fun invoke(item: MenuItemModel) = callbacks.onMenuItemClick(item)
}

class PrimaryGridItemListener(private val callbacks: SideMenuCallbacks) : (MenuItemModel) -> Unit {
    override fun invoke(item: MenuItemModel) = callbacks.onMenuItemClick(item)
}

class SecondaryGridItemListener(private val callbacks: SideMenuCallbacks) : (MenuItemModel) -> Unit {
    override fun invoke(item: MenuItemModel) = callbacks.onMenuItemClick(item)
}
