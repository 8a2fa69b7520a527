package bottomnav

import android.view.View
import androidx.fragment.app.Fragment
import model.AmsColorModel
import model.BottomBarItem
import model.BottomBarValue

/** What the host activity hears from the bottom bar. */
interface BottomBarEventListener {
    fun onErrorMessage(message: String)
    fun onBottomBarClick(view: View)
    fun onBottomBarLongClick(view: View)
    /**
     * position is the item's index in the list it was picked from.
     */
    fun onMenuItemSelected(item: BottomBarItem, position: Int)
}

/** The bottom bar's own item clicks. */
interface BottomBarHost {
    fun handleClick(v: View?)
    fun handleLongClick(v: View?)
}

/** What the "more" screen needs from the bottom bar. */
interface BottomBarMenuHost {
    /**
     * The entries of the "more" screen, in order. A row's index here is the position passed to
     * onMenuItemClick.
     */
    fun getMoreList(): List<BottomBarItem>
    fun getMoreBottomBar(): BottomBarValue?
    fun onMenuItemClick(item: BottomBarItem, position: Int)
}

interface BottomBarMoreHost {
    fun getMoreFragment(): Fragment
}

/** How the host activity sets up the bottom bar. */
interface BottomBarContract {
    fun setBottomBarEvent(bottomEventListener: BottomBarEventListener)
    /**
     * visible is an Int, not a Boolean.
     */
    fun setBottomBarVisibility(visible: Int)
    fun setBottomMenuConfig(bottomBarValue: BottomBarValue)
    fun setMoreBottomMenuConfig(bottomBarValue: BottomBarValue)
    fun setBottomBackgroundColor(colorType: AmsColorModel)
    fun refreshBottomBar()
    fun updateSelection(index: Int)
}
