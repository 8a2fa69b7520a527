package app.pressanimation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Attaches the press-driven scale effect through PressEffectComposed.
 */
fun Modifier.pressClickEffect(): Modifier = composed { PressEffectComposed(this) }

/** The two states of a press. */
enum class PressState { Idle, Pressed }

/**
 * Builds a modifier that scales with press state and reports clicks through an interaction source.
 */
object PressEffectComposed {
    @Composable
    operator fun invoke(item: Modifier): Modifier {
        // The press state is created once, so later compositions reuse it instead of resetting to
        // Idle.
        val pressState = remember { mutableStateOf(PressState.Idle) }
        // Target is 0 while pressed and -20 otherwise, so the scale changes whenever the state
        // flips.
        val scale = animateFloatAsState(if (pressState.value == PressState.Pressed) 0f else -20f, label = "press")
        // Same create-once pattern as the press state, keeping one interaction source.
        val interactionSource = remember { MutableInteractionSource() }
        // pressState.value is passed as the key, so the handler is set up again after each state
        // change.
        return item.graphicsLayer(GraphicsLayerScale(scale))
            .clickable(interactionSource, null, onClick = EmptyAction)
            .pointerInput(pressState.value, PressClickCoroutine(pressState)::invoke)
    }
}
