package app.ui.actions

import com.obvomex.custom.ui.activities.HomeActivity

import app.sheet.AccountSheet
import app.sheet.DialogCallbacks

/** On the sheet's action button, dismisses the dialog and closes the activity together with its task's activities. */
internal class DismissAndExitListener(
    private val dialog: AccountSheet,
    private val activity: HomeActivity
) : DialogCallbacks {
    override fun onCancel() {
        dialog.dismiss()
        // Closes this activity together with the activities beneath it in the same task.
        activity.finishAffinity()
    }

    /**
     * The sheet's Cancel dismisses it itself; the app stays.
     */
    override fun onConfirm() = Unit
}
