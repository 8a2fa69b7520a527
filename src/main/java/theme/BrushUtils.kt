/*
 * Turns a colour model into a Compose brush, through three names that all call toBrush.
 */
package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.geometry.Offset
import model.AmsColorModel
import kotlin.math.cos
import kotlin.math.sin

/** A colour model as a Compose brush: one colour, or its stops along its angle. */
object BrushUtils {
    fun createBrush(model: AmsColorModel): Brush = toBrush(model)

    fun brushOf(model: AmsColorModel): Brush = toBrush(model)

    fun toBrush(model: AmsColorModel): Brush {
        // A model without stops falls back to one default colour.
        val colors = model.colors.orEmpty().map { ThemeColors.colorOf(it) }.ifEmpty { listOf(ThemeColors.defaultColor) }
        // A solid model, or one with a single colour, becomes a gradient from that colour to
        // itself, which paints flat.
        if (model.solidColor == 1 || colors.size == 1) return Brush.linearGradient(listOf(colors[0], colors[0]))
        val radians = Math.toRadians(model.angle.toDouble())
        // The end point lies 1000 px along the angle. Since y grows downward, 0° runs left to
        // right and 90° runs top to bottom.
        return Brush.linearGradient(colors, start = Offset.Zero, end = Offset(1000f * cos(radians).toFloat(), 1000f * sin(radians).toFloat()))
    }
}
