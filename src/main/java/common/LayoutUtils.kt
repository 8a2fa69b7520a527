package common

import android.text.TextDirectionHeuristics
import androidx.compose.ui.graphics.Shape
import theme.ImageStyles

/** The page view's layout helpers: text direction, and an image's ratio and shape as ImageStyles gives them. */
object LayoutUtils {
    /** Whether the text, without its markup, reads left to right by its first strong character. */
    fun isLtrText(text: String): Boolean {
        // Markup is removed first, so the letters of a tag like <p> are not taken as the first
        // strong character.
        val plain = Regex("<[^>]*>").replace(text, "")
        // Text with no strong character counts as left to right.
        return !TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(plain, 0, plain.length)
    }

    fun ratioOf(aspectRatio: String): Float = ImageStyles.aspectRatio(aspectRatio)

    fun shapeFor(shapeStyle: String, ratio: Float): Shape = ImageStyles.shape(shapeStyle, ratio)
}
