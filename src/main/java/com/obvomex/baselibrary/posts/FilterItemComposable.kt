/*
 * Draws one row of the filter category list and keeps the selection state stored on
 * AMSFilterComposeView in step with it. Each row reads its entry in filterModel, brings the row's
 * selected flag and the view's selectedIndex into agreement, and shows how many of its sub items
 * are checked. A click clears searchQuery, moves the selection to this row and calls applyTheme.
 */
package com.obvomex.baselibrary.posts

import util.TranslationHelper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import c0.c_2
import c0.e1_2
import config.AppConfig

internal class FilterItemComposable(private val composeView: AMSFilterComposeView) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A negative index renders nothing.
        if (index >= 0) {
            // The row that selectedIndex points at is forced to be flagged selected.
            if (composeView.selectedIndex == index) {
                composeView.filterModel[index].selected = true
            }
            var selectedColor = composeView.filterModel[index].selected
            // A row that is flagged selected also takes over selectedIndex, so if several rows are
            // flagged, the one composed last wins.
            if (selectedColor) {
                composeView.selectedIndex = index
            }
            // null and empty sub item lists are treated the same
            var count = ""
            // When at least one sub item is checked, count holds how many. For example, 3 checked
            // out of 5 gives "3". Otherwise count stays blank, so no number is shown.
            if (!composeView.filterModel[index].subItems.isNullOrEmpty()) {
                val checkedItems = composeView.filterModel[index].subItems!!.filter { it.selected }
                if (checkedItems.isNotEmpty()) {
                    count = checkedItems.size.toString()
                }

                if (count.length > 0) {
                    count.toInt()
                }
            }

            // The old row is unflagged through selectedIndex before that index is overwritten.
            // Doing it the other way round would leave the previous row still marked selected.
            val modifier = Modifier.clickable {
                composeView.searchQuery = ""
                composeView.filterModel[composeView.selectedIndex].selected = false
                composeView.filterModel[index].selected = true
                composeView.selectedIndex = index
                AppConfig.log("Base Library", "Update the view")
                composeView.applyTheme()

            }
            // A selected row gets primaryTextColor as its background and other rows get hintColor.
            // The click handler is chained after the background.
            Box(modifier = Modifier
                .background(if (selectedColor) composeView.primaryTextColor else composeView.hintColor)
                .then(modifier)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 10.dp, bottom = 18.dp),
                    horizontalArrangement = c_2.f
                ) {
                    // The remembered state starts as the untranslated name and is replaced once
                    // the translation callback fires. The same holds for the count below.
                    var text3 by remember { mutableStateOf(composeView.filterModel[index].name.toString()) }
                    // the callback receives the translation of the text
                    TranslationHelper.translate(composeView.filterModel[index].name.toString()) { translation ->
                        text3 = translation
                    }
                    // The weight lets the name fill the width left over beside the count. Long
                    // names are cut to two lines with an ellipsis.
                    Text(
                        text = text3,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = if (selectedColor) composeView.hintStyle else composeView.labelStyle
                    )

                    var subText by remember { mutableStateOf(count) }
                    TranslationHelper.translate(count) { translation ->
                        subText = translation
                    }
                    Text(
                        text = subText,
                        modifier = e1_2.b(f_2.c(f_2.r()))
                            .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        style = composeView.countStyle
                    )
                }
            }
        }
    }
}
