/*
 * Function object that forwards a delete click to the profile callbacks, or does nothing when no
 * callbacks are set.
 */
package app.profile.ui

internal class OnDeleteAction(private val state: ProfileState) : () -> Unit {

    override fun invoke() {
        state.callbacks?.onDeleteClick()
    }
}
