package listeners

import android.view.View
import android.widget.EditText
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obvomex.custom.R
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView

/** The classic side menu's close button. */
class CloseClickListener(private val menu: AMSSideMenuView, private val case: Int) : View.OnClickListener {
    /**
     * The click does nothing while the menu has no listener.
     */
    override fun onClick(v: View) { menu.sideMenuListener?.onCloseClicked() }
}

/** The classic side menu's settings button. */
class SettingsClickListener(private val menu: AMSSideMenuView, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) { menu.sideMenuListener?.onSettingsClicked() }
}

/** The apps list's search close button: the search text goes, and with it the search. */
class CloseSearchClickListener(private val view: AMSMyAppsView, private val case: Int) : View.OnClickListener {
    /**
     * edt_search must exist in this view, or the call throws. Emptying the text is what ends the
     * search.
     */
    override fun onClick(v: View) = view.findViewById<EditText>(R.id.edt_search).setText("")
}
