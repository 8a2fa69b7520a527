/*
 * Defines callbacks a host implements: one receives left title-bar clicks that TitleBarHandler
 * forwards, and the other shows a confirm dialog taking onConfirm and onCancel actions.
 */
package app.ui.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar.LeftButton as TitleBarButtonType

interface TitleBarCallback {
    fun onTitleBarClick(button: TitleBarButtonType)
    fun showConfirmDialog(
        title: String,
        message: String,
        confirmText: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    )
}
