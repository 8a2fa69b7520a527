/*
 * Asks the callbacks to show a dialog. Its dismiss handler marks the state closed and hides the UI
 * flag.
 */
package app.profile.ui

import androidx.compose.runtime.MutableState

internal class ShowDialogAction(
    private val uiVisible: MutableState<Boolean>,
    private val state: ProfileState
) : () -> Unit {

    override fun invoke() {
        state.callbacks?.showDialog {
            state.isOpen = false
            uiVisible.value = false
        }
    }
}
