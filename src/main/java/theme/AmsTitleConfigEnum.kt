package theme

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier

/** How a title bar places its title, and the placeholder an image shows while it loads. */
object AmsTitleConfigEnum {
    enum class Alignment { START, CENTER }

    /**
     * The same background as the shimmer cards, so loading images match loading lists.
     */
    fun placeholderModifier(modifier: Modifier): Modifier = modifier.background(ThemeColors.imageBackgroundColor)
}
