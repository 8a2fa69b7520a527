/*
 * Reports an expand when the visibility flag is true and a collapse otherwise. It reads the flag
 * but never changes it.
 */
package app.profile.ui

import androidx.compose.runtime.MutableState

internal class ToggleVisibilityAction(
    private val uiVisible: MutableState<Boolean>,
    private val state: ProfileState
) : () -> Unit {

    override fun invoke() {
        if (uiVisible.value) {
            state.callbacks?.onExpand()
        } else {
            state.callbacks?.onCollapse()
        }
    }
}
