/*
 * Draws a loading placeholder of four rows of grey rounded cards in the theme's image background
 * colour. A grid has two 160 dp cards per row and a list has one 100 dp card, so the placeholder
 * roughly matches the layout about to load.
 */
package shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ThemeColors

/** Grey placeholder cards shown while a list loads. */
object ShimmerComponents {
    @Composable
    fun ShimmerListComponent(grid: Boolean) {
        Column(Modifier.padding(15.dp)) {
            repeat(4) {
                Row(Modifier.fillMaxWidth().padding(bottom = 10.dp)) {
                    repeat(if (grid) 2 else 1) {
                        // Equal weights share the row's width between the cards; the 10 dp end
                        // padding leaves the gap between grid cards.
                        Column(Modifier.weight(1f).padding(end = if (grid) 10.dp else 0.dp)
                            .height(if (grid) 160.dp else 100.dp)
                            .background(ThemeColors.imageBackgroundColor, RoundedCornerShape(10.dp))) {}
                    }
                }
            }
        }
    }
}
