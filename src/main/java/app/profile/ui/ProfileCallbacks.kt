/*
 * Receives the profile screen's clicks, its expand and collapse changes, title bar actions, and
 * requests to show a dialog or a sheet along with a dismiss handler.
 */
package app.profile.ui

import com.obvomex.baselibrary.titlebar.AMSTitleBar.LeftButton

interface ProfileCallbacks {
    fun onBackClick()
    fun onShareClick()
    fun onCloseClick()
    fun onEditClick()
    fun onSaveClick()
    fun onDeleteClick()
    fun onExpand()
    fun onCollapse()
    fun showDialog(onDismiss: () -> Unit)
    fun showSheet(onDismiss: () -> Unit)
    fun onTitleBarAction(buttonType: LeftButton)
}
