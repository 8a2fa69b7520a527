/*
 * Shows the search field's hint text only while the query is empty. Once the user types, it
 * renders an empty string.
 */
package com.obvomex.baselibrary.posts

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

internal class SearchHintComposable(
    private val queryState: MutableState<TextFieldValue>,
    private val view: AMSFilterComposeView,
    private val hintState: MutableState<String>
) {

    @Composable
    operator fun invoke() {
        // The Text stays in the layout with empty text rather than being removed, and it reads
        // hintState on every composition.
        Text(
            text = if (queryState.value.text.isEmpty()) hintState.value else "",
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            style = view.searchHintStyle
        )
    }
}
