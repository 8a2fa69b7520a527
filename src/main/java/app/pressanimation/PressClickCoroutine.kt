package app.pressanimation

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Switches the shared press state between Pressed and Idle from the pointer input events.
 */
class PressClickCoroutine(
    private val pressability: MutableState<PressState>
) {

    /**
     * A fresh handler is built per call, but it shares the same state holder, so its toggling is
     * seen by every caller.
     */
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope { with(onResetOnPressUpAction(pressability)) { invoke() } }
    }

    class onResetOnPressUpAction(private val pressability: MutableState<PressState>) {
        /**
         * While not pressed, waits for a press and marks the state pressed;
         * while pressed, waits for the release and marks the state idle.
         */
        suspend fun AwaitPointerEventScope.invoke() {
            // Anything other than Pressed, including Idle, is treated as not pressed, so a press
            // is awaited first.
            if (pressability.value != PressState.Pressed) {
                awaitFirstDown()
                pressability.value = PressState.Pressed
            } else {
                waitForUpOrCancellation(PointerEventPass.Main)
                // Reset happens only after the release (or cancellation) arrives, so the state stays Pressed for
                // the whole hold.
                pressability.value = PressState.Idle
            }
        }
    }
}
