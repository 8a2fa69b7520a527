package app.ui.actions

import app.sheet.AccountSheet
import app.sheet.DialogCallbacks

/** On the sheet's action button, dismisses the dialog and passes `true` to [callback]. */
internal class DismissAndCallbackListener(
    private val dialog: AccountSheet,
    private val callback: MiuiPermissionLauncher
) : DialogCallbacks {
    override fun onCancel() {
        dialog.dismiss()
        // Always passes true, so the MIUI permission editor opens after the user taps Enable.
        callback.invoke(true)
    }

    /**
     * The sheet's Cancel (which dismisses it itself) does not call the callback.
     */
    override fun onConfirm() = Unit
}
