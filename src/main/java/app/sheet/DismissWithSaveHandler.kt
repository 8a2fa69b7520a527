/*
 * Dismisses the sheet first, then calls the listener's onConfirm if one is set.
 */
package app.sheet

internal class DismissWithSaveHandler(
    private val dialog: AccountSheet
) : Function0<Unit> {

    override fun invoke() {
        dialog.dismiss()
        dialog.dismissListener?.onConfirm()
    }
}
