/*
 * Exposes a Float state as a getter that reads the current value on each call.
 */
package app.ui.actions

import androidx.compose.runtime.State

class ProgressValueGetter(
    private val progressState: State<Float>,
) : () -> Float {
    override fun invoke(): Float = progressState.value
}
