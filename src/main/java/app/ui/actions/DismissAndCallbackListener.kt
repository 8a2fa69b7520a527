package app.ui.actions

import app.sheet.AccountSheet
import app.sheet.DialogCallbacks

/** On confirm, dismisses the dialog and passes `true` to [callback]. */
internal class DismissAndCallbackListener(
    private val dialog: AccountSheet,
    private val callback: MiuiPermissionLauncher
) : DialogCallbacks {
    override fun onConfirm() {
        dialog.dismiss()
        // Always passes true, so the MIUI permission editor opens after the user confirms.
        callback.invoke(true)
    }

    /**
     * Cancelling neither dismisses the dialog nor calls the callback.
     */
    override fun onCancel() = Unit
}
