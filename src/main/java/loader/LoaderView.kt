/*
 * A Compose loading spinner in the theme's accent colour. With fullScreen it fills the available
 * space and is centred there. Otherwise it is centred in a full-width band padded by 20 dp.
 */
package loader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ThemeColors

/** The Compose progress indicator: centred on the screen, or at the top of a list. */
object LoaderView {
    @Composable
    fun ShowLoader(fullScreen: Boolean) {
        Box(if (fullScreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = ThemeColors.accentColor)
        }
    }
}
