/*
 * Four names for one conversion: each turns a Compose Color into its packed ARGB Int through
 * toArgb.
 */
package app.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object ColorUtils {
    fun toArgb(color: Color): Int = color.toArgb()

    fun resolveColor(color: Color): Int = color.toArgb()

    fun toColor(color: Color): Int = color.toArgb()

    fun getColor(color: Color): Int = color.toArgb()
}
