/*
 * Closes the app from the dialog's button. It dismisses the dialog, then unwraps the dialog's
 * context until it reaches an Activity, and finishes that activity together with the activities of
 * the same affinity below it.
 */
package dialog

import android.app.Activity
import android.content.ContextWrapper
import android.content.DialogInterface
import android.app.Dialog

/** Close on the rooted-device dialog: closes the app. */
class CloseClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        var context = (dialog as Dialog).context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        (context as? Activity)?.finishAffinity()
    }
}
