/*
 * Invoking it calls onCancel on the sheet's dismissListener, or does nothing when none is set.
 */
package app.sheet

internal class CallbackRelay(
    private val dialog: AccountSheet
) : Function0<Unit> {

    override fun invoke() {
        dialog.dismissListener?.onCancel()
    }
}
