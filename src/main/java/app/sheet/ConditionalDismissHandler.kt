/*
 * Dismisses the sheet and then calls onConfirm, but only while a dismissListener is set; otherwise
 * invoking it does nothing, not even the dismiss.
 */
package app.sheet

internal class ConditionalDismissHandler(
    private val dialog: AccountSheet
) : Function0<Unit> {

    override fun invoke() {
        if (dialog.dismissListener != null) {
            dialog.dismiss()
            dialog.dismissListener?.onConfirm()
        }
    }
}
