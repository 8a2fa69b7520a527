/*
 * Draws one selectable sub-item row: a tick icon tinted by whether the item is selected, followed
 * by its translated name. The list is read through the ref's element each time, so the row uses
 * whatever list the ref currently holds. A click flips the item's selected flag and calls
 * applyTheme.
 */
package com.obvomex.baselibrary.posts

import util.TranslationHelper
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import c0.e1_2
import com.obvomex.custom.R
import filter.FilterItem
import kotlin.jvm.internal.Ref

internal class SubItemComposable(
    private val composeView: AMSFilterComposeView,
    private val items: Ref.ObjectRef<ArrayList<FilterItem>>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The flag is captured at composition, and the click handler inverts this captured value
        // rather than re-reading the item.
        val selectedColor = items.element[index].selected
        // tickColorFilter is a shared field on composeView. Each row overwrites it just before
        // reading it for its own Image, so it must be set before the Image below.
        composeView.tickColorFilter =
            if (selectedColor) ColorFilter.tint(composeView.selectedTickColor) else ColorFilter.tint(
                composeView.tickColor
            )
        // The click toggles the flag, so tapping a selected item clears it. applyTheme is then
        // called.
        val modifier = Modifier.clickable {
            items.element[index].selected = !selectedColor
            composeView.applyTheme()

        }
        // clickable comes after the padding, so the tappable area leaves out the 16/15/10/18 dp
        // margin around the row.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 15.dp, end = 10.dp, bottom = 18.dp)
                .then(Modifier.fillMaxWidth())
                .then(modifier)
        ) {
            // The icon is 22 dp wide with 5 dp of vertical padding. Its tint comes from the filter
            // chosen above.
            Image(
                painter = painterResource(id = R.drawable.ic_tick_black),
                contentDescription = "",
                modifier = e1_2.b(
                    Modifier
                        .width(22.0.dp)
                        .then(Modifier.padding(start = 0.0.dp, top = 5.0.dp, end = 0.0.dp, bottom = 5.0.dp))
                ),
                colorFilter = composeView.tickColorFilter
            )
            // A null name is shown as an empty string until the translation callback replaces the
            // text.
            var text by remember { mutableStateOf(items.element[index].name ?: "") }
            // the callback receives the translation of the text
            TranslationHelper.translate(items.element[index].name ?: "") { translation ->
                text = translation
            }
            // The explicit color picks selectedTextColor or textColor according to the item's
            // state, taking precedence over any color set in labelStyle.
            Text(
                text = text,
                modifier = e1_2.b(Modifier.padding(start = 10.0.dp, top = 0.0.dp, end = 10.0.dp, bottom = 0.0.dp)),
                color = if (selectedColor) composeView.selectedTextColor else composeView.textColor,
                style = composeView.labelStyle
            )
        }
    }
}
