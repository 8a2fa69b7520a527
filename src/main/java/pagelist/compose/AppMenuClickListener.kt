/*
 * Sends a tap on the side menu's apps button to the menu's listener, when one is set.
 */
package pagelist.compose

import android.view.View
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView

/** The classic side menu's apps button. */
class AppMenuClickListener(private val menu: AMSSideMenuView, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) { menu.sideMenuListener?.onAppsClicked() }
}
