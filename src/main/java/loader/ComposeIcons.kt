/*
 * Compose placeholder layouts shown while category content loads. They are drawn as boxes in the
 * theme's image background colour, and the whole layout is scaled by the scale factor. GridLoader
 * draws three rows of two equal tiles. ListLoader draws count rows, each a text bar with an
 * optional leading square.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import theme.ThemeColors

/** The category grid's loader: two columns of [shape] tiles, with an image block in the variants that show images (2, 4, 5). */
@Composable
fun GridLoader(variant: Int, scale: Float, shape: Shape) {
    Column(Modifier.padding(16.dp, 10.dp, 0.dp, 0.dp).scale(scale)) {
        repeat(3) {
            Row {
                repeat(2) {
                    // weight(1f) splits the row equally between the two tiles. The end padding
                    // makes both the gap between the columns and the right margin, because the
                    // outer column has no end padding.
                    Column(Modifier.weight(1f).padding(end = 16.dp, bottom = 16.dp)) {
                        // The test is variant 2 or at least 4, so variants above 5 also get the
                        // square image block, while 1 and 3 get only the caption bar.
                        if (variant == 2 || variant >= 4) {
                            Box(Modifier.fillMaxWidth().aspectRatio(1f).background(ThemeColors.imageBackgroundColor, shape))
                        }
                        // The caption bar is 60% of the tile width and 12 dp high.
                        Box(Modifier.padding(top = 6.dp).fillMaxWidth(0.6f).height(12.dp).background(ThemeColors.imageBackgroundColor, shape))
                    }
                }
            }
        }
    }
}

/** The category list's loader: [count] rows of [shape] text lines, with an image block in variant 2. */
@Composable
fun ListLoader(variant: Int, scale: Float, shape: Shape, count: Int) {
    Column(Modifier.padding(16.dp, 10.dp, 16.dp, 0.dp).scale(scale)) {
        repeat(count) {
            Row(Modifier.padding(bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // Only variant 2 adds the 40 dp square; every other variant shows the text bar
                // alone, at half the row width.
                if (variant == 2) Box(Modifier.padding(end = 10.dp).size(40.dp).background(ThemeColors.imageBackgroundColor, shape))
                Box(Modifier.fillMaxWidth(0.5f).height(14.dp).background(ThemeColors.imageBackgroundColor, shape))
            }
        }
    }
}
