package app.pressanimation

import a0.c
import a0.e
import s0.i1_2
import u1.c_2
import u1.e0_2
import u1.n_2

/**
 * Switches the shared press state between Pressed and Idle from input events passed through e0_2.
 */
class PressClickCoroutine(
    private val pressability: i1_2<PressState>
) {

    /**
     * A fresh handler is built per call, but it shares the same state holder, so its toggling is
     * seen by every caller.
     */
    suspend operator fun invoke(scope: e0_2) {
        scope.M(onResetOnPressUpAction(pressability)::invoke)
    }

    class onResetOnPressUpAction(private val pressability: i1_2<PressState>) {
        /**
         * While not pressed, waits for a press and marks the state pressed;
         * while pressed, waits for the release and marks the state idle.
         */
        suspend operator fun invoke(x: c_2) {
            // Anything other than Pressed, including Idle, is treated as not pressed, so a press
            // is awaited first.
            if (pressability.value != PressState.Pressed) {
                x.c()
                pressability.value = PressState.Pressed
            } else {
                x.e(n_2.Main)
                // Reset happens only after e with n_2.Main returns, so the state stays Pressed for
                // the whole hold.
                pressability.value = PressState.Idle
            }
        }
    }
}
