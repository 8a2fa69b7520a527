/*
 * Dismisses the sheet first, then calls the listener's onCancel if one is set.
 */
package app.sheet

internal class DismissWithCancelHandler(
    private val dialog: AccountSheet
) : Function0<Unit> {

    override fun invoke() {
        dialog.dismiss()
        dialog.dismissListener?.onCancel()
    }
}
