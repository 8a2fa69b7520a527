package app.ui.actions

import com.obvomex.custom.ui.activities.HomeActivity

import app.sheet.AccountSheet
import app.sheet.DialogCallbacks

/** On confirm, dismisses the dialog and closes the activity together with its task's activities. */
internal class DismissAndExitListener(
    private val dialog: AccountSheet,
    private val activity: HomeActivity
) : DialogCallbacks {
    override fun onConfirm() {
        dialog.dismiss()
        // Closes this activity together with the activities beneath it in the same task.
        activity.finishAffinity()
    }

    /**
     * Cancelling does nothing here, so the dialog stays open unless it closes itself.
     */
    override fun onCancel() = Unit
}
