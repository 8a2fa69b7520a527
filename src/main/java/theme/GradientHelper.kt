/*
 * Paints a ComposeView's whole area with a brush built from hex colours, their opacities and their
 * stop positions. Colours are parsed first. Type 1, or a single colour, paints flat, and anything
 * else becomes a linear gradient along angle plus handle.
 */
package theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import kotlin.math.cos
import kotlin.math.sin

/** Paints a ComposeView with a solid colour (type 1) or a linear gradient at an angle. */
object GradientHelper {

    fun drawGradient(
        view: ComposeView,
        handle: Float,
        colors: List<String>,
        stops: List<String>,
        type: Int,
        alphas: List<Float>,
        angle: Float
    ) {
        val parsed = colors.mapIndexed { i, hex ->
            val alpha = alphas.getOrNull(i)?.let { if (it > 1) it / 100 else it } ?: 1f
            // parseColor throws for text it cannot read, and that exception leaves drawGradient.
            Color(android.graphics.Color.parseColor(hex)).copy(alpha = alpha)
        }
        // With no colours, the view's content is left unchanged.
        if (parsed.isEmpty()) return
        val brush = if (type == 1 || parsed.size == 1) {
            Brush.linearGradient(listOf(parsed[0], parsed[0]))
        } else {
            // The handle turns the angle further: an angle of 30 with a handle of 15 gives 45°.
            val radians = Math.toRadians((angle + handle).toDouble())
            val end = Offset(1000f * cos(radians).toFloat(), 1000f * sin(radians).toFloat())
            // Stops are percentages, so "25" becomes 0.25, and unparseable stops are dropped.
            val positions = stops.mapNotNull { it.toFloatOrNull()?.div(100f) }
            // The stops are used only when one remains per colour; otherwise the colours are
            // spread evenly.
            if (positions.size == parsed.size) {
                Brush.linearGradient(*positions.zip(parsed).toTypedArray(), start = Offset.Zero, end = end)
            } else {
                Brush.linearGradient(parsed, start = Offset.Zero, end = end)
            }
        }
        view.setContent { Box(Modifier.fillMaxSize().background(brush)) }
    }
}
