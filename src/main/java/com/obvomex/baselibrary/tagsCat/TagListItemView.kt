/*
 * Draws one tag as a rounded card inset in a full-width strip. The outer Box paints
 * primaryGradientBrush around the padding, and the inner Box is the card, painted with
 * secondaryGradientBrush.
 */
package com.obvomex.baselibrary.tagsCat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import pagelist.compose.TagItem

/** One tag row: its name on the tag colour, framed in the text colour, on the list's background. */
@Composable
fun TagListItemView(
    itemValue: TagItem,
    primaryGradientBrush: Brush,
    secondaryGradientBrush: Brush,
    largeTextStyle: TextStyle,
    smallTextStyle: TextStyle,
    borderColor: Color,
    onClick: () -> Unit,
) {
    Box(Modifier.fillMaxWidth().background(primaryGradientBrush).padding(15.dp, 6.dp)) {
        // clickable comes before padding, so taps anywhere on the card, its inner padding
        // included, run onClick; the strip around the card takes no taps.
        Box(
            Modifier.fillMaxWidth()
                .background(secondaryGradientBrush, RoundedCornerShape(8.dp))
                .border(1.dp, borderColor.copy(alpha = 0.2f), RoundedCornerShape(8.dp))
                .clickable(onClick = onClick)
                .padding(15.dp, 14.dp)
        ) {
            // A null name shows as empty text; borderColor colours both the text and, at 20%
            // opacity, the frame.
            Text(text = itemValue.name.orEmpty(), style = largeTextStyle, color = borderColor)
        }
    }
}
