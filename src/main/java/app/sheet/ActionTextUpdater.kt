/*
 * Stores each string passed to invoke in the held MutableState, replacing its previous value.
 */
package app.sheet

import androidx.compose.runtime.MutableState

internal class ActionTextUpdater(
    private val textState: MutableState<String>
) : Function1<String, Unit> {

    override fun invoke(newText: String) {
        textState.value = newText
    }
}
