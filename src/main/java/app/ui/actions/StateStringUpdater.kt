/*
 * Stores each received string into the wrapped state, behaving the same as StateStringSetter.
 */
package app.ui.actions

import androidx.compose.runtime.MutableState

class StateStringUpdater(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}
