package theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The image ratio and shape a post list takes from the post settings ("16:9", "soft_corner" ...). */
object ImageStyles {
    /** "w:h" as a width-to-height ratio; 1 when the text is missing or not a ratio. */
    fun aspectRatio(ratio: String?): Float {
        val parts = ratio?.split(":")?.mapNotNull { it.trim().toFloatOrNull() }
        // "16:9" gives about 1.78. "0:9", "16" or "a:b" give 1.
        return if (parts?.size == 2 && parts[0] > 0f && parts[1] > 0f) parts[0] / parts[1] else 1f
    }

    /** Sharp or soft corners; a circle only where the image is square. */
    fun shape(name: String?, aspectRatio: Float): Shape = when {
        name == "sharp_corner" -> RectangleShape
        // The comparison is exact, so only a ratio of exactly 1, such as "1:1", gives a circle.
        name == "circle" && aspectRatio == 1f -> CircleShape
        else -> RoundedCornerShape(8.dp)
    }
}
