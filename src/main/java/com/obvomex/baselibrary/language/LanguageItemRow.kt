/*
 * Draws one language row: a radio icon, the language name and a smaller title below it. Tapping
 * the row runs SwitchLanguageAction, and tapping the 20dp icon runs SwitchLanguageWithClearAction.
 * Both compare language codes with the current selection, move the selection to this row's model
 * and ask for a confirm dialog. The row reads selectedLanguageState during composition, so a
 * change of selection recomposes the rows and the checked icon follows it.
 */
package com.obvomex.baselibrary.language

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvomex.custom.R

import app.ui.settings.CustomerLanguageModel as LanguageModel
import app.ui.settings.LanguageValue

import theme.AmsGlobals
import theme.AMSFonts
import theme.ThemeColors

@Composable
fun LanguageItemRow(
    index: Int,
    languageListState: MutableState<List<LanguageModel>>,
    selectedLanguageState: MutableState<LanguageModel>,
    pendingLanguageState: MutableState<LanguageModel>,
    languageValue: LanguageValue,
    languageView: AMSLanguageView
) {
    val clickableModel =
        Modifier.fillMaxWidth()
    // index comes from the LazyColumn's item range, 0 until the list size, so this lookup stays in
    // bounds while the list is unchanged.
    val nextItem = languageListState.value[index]
    // clickable comes after padding, so the 34.7dp bottom gap between rows does not respond to
    // taps.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = clickableModel.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 34.7.dp).clickable(
            onClick = SwitchLanguageAction(selectedLanguageState,nextItem,pendingLanguageState,languageValue )
        )
    ) {
        // The checked icon is chosen by comparing this row's name with the selected model's name,
        // not by the isChecked flag. Each state has a dark and a light drawable.
        Image(
            painterResource(
                id = if (nextItem.name==selectedLanguageState.value.name) {
                    if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) {
                        R.drawable.ic_radio_checked_dark
                    } else {
                        R.drawable.ic_radio_checked
                    }
                } else {
                    if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) {
                        R.drawable.ic_radio_unchecked_dark
                    } else {
                        R.drawable.ic_radio_unchecked
                    }

                }
            ),
            contentScale = ContentScale.Fit,
            contentDescription = "",
            modifier = Modifier
                .clickable(
                    onClick = SwitchLanguageWithClearAction(
                        selectedLanguageState,
                        nextItem,
                        pendingLanguageState,
                        languageValue
                    ),
                )

                    .size(20.dp)
            ,
            )
        // weight(1f) gives the text column all the width left over after the 20dp icon and the
        // 9.7dp start padding.
        Column(
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .padding(start = 9.7.dp, end = 0.dp,  bottom = 0.dp, top = 0.dp)
                .weight(1.0f),
        ) {
            // Both text colors come from the view's fields, which were fixed when the view was
            // built.
            Text(
                nextItem.name,
                fontFamily = AMSFonts.fontFamily,
                fontWeight = FontWeight.W600,
                fontSize = 14.sp,
                color = languageView.titleColor,
            )
            Text(
                nextItem.title,
                fontFamily = AMSFonts.fontFamily,
                modifier = Modifier.padding(top = 3.dp, bottom = 0.dp),
                fontSize = 10.sp,
                fontWeight = FontWeight.W600,
                color = languageView.subtitleColor,
            )
        }
    }
}
