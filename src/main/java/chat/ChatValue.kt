package chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obvomex.custom.R
import model.AmsColorModel
import model.ColorItem
import theme.BrushUtils
import theme.ThemeColors

/** The floating chat button: its gradient and icon colour, whether it is dark, and its message. */
class ChatValue {
    var colorModel: AmsColorModel? = null
    var colorItem: ColorItem? = null
    var forceDark: Boolean = false
    var message: String? = null
}

/** The floating chat button: a round button in the gradient (or the app's colour) with the chat icon. */
@Composable
fun ChatContent(gradientBrush: Brush?, model: ChatValue, colorFilter: ColorFilter?) {
    // Without a gradient, the button uses the theme's default colour resolved for the selected
    // dark mode.
    Box(
        Modifier.size(56.dp).background(gradientBrush ?: BrushUtils.toBrush(ThemeColors.resolveColorModel(ThemeColors.defaultColor, ThemeColors.selectedDark, null)), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The message is the icon's content description for accessibility services. A null message
        // leaves the icon undescribed.
        Image(painterResource(R.drawable.ic_chat_settings), model.message, Modifier.padding(14.dp), colorFilter = colorFilter)
    }
}
