package app.pressanimation

import androidx.compose.ui.e_2
import s0.i1_2
import s0.j_2
import s0.k3_2
import u1.l0_2
import y.g_2

/**
 * Attaches the press-driven scale effect through PressEffectComposed.
 */
fun e_2.pressClickEffect(): e_2 = androidx.compose.ui.c_2.b(this, PressEffectComposed)

/**
 * Builds a modifier that scales with press state and reports clicks through an interaction source.
 */
object PressEffectComposed : (e_2, j_2, Int) -> e_2 {
    override fun invoke(
        item: e_2,
        previous: j_2,
        index: Int
    ): e_2 {
        previous.f(1212086082)
        // remembered press state
        previous.f(-492369756)
        var rememberedState = previous.g()
        // The press state is created and stored only when g returns j_2.a_2.a, so later calls
        // reuse the same holder instead of resetting to Idle.
        if (rememberedState == j_2.a_2.a) {
            rememberedState = k3_2.d(PressState.Idle)
            previous.A(rememberedState)
        }
        previous.D()
        @Suppress("UNCHECKED_CAST")
        val pressState = rememberedState as i1_2<PressState>
        // Target is 0 while pressed and -20 otherwise, so the scale changes whenever the state
        // flips.
        val scale = g_2.a(if (pressState.value == PressState.Pressed) 0f else -20f, null, previous, 0, 30)
        val item2 = androidx.compose.ui.graphics.a_2.a(item, GraphicsLayerScale(scale))
        // remembered interaction source
        previous.f(-492369756)
        var interactionSource = previous.g()
        // Same create-once pattern as the press state, keeping one interaction source across
        // calls.
        if (interactionSource == j_2.a_2.a) {
            interactionSource = b0.m_2()
            previous.A(interactionSource)
        }
        previous.D()
        val item3 = androidx.compose.foundation.e_2.b(item2, interactionSource as b0.l_2, null, false, null, EmptyAction, 28)
        // pressState.value is passed as the key, so the handler is set up again after each state
        // change.
        val item4 = l0_2.a(item3, pressState.value, PressClickCoroutine(pressState)::invoke)
        // Closes the group opened with f(1212086082); f and D calls must stay balanced.
        previous.D()

        return item4
    }
}
