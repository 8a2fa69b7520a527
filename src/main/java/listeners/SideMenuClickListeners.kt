package listeners

import android.view.View
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView

/** The classic side menu's close button. */
class CloseClickListener(private val menu: AMSSideMenuView, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) { menu.sideMenuListener?.onCloseClicked() }
}

/** The classic side menu's settings button. */
class SettingsClickListener(private val menu: AMSSideMenuView, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) { menu.sideMenuListener?.onSettingsClicked() }
}
