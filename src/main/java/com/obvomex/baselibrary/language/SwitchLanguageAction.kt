/*
 * Handles a tap on a language row: it moves the selection to the tapped language and asks the
 * title bar callback to show a confirm dialog.
 */
package com.obvomex.baselibrary.language

import androidx.compose.runtime.MutableState

import app.ui.settings.CustomerLanguageModel as LanguageModel
import app.ui.settings.LanguageValue

class SwitchLanguageAction  (
    private val selectedLanguageState: MutableState<LanguageModel>,
    private val languageModel: LanguageModel,
    private val pendingLanguageState: MutableState<LanguageModel>,
    private val languageValue: LanguageValue
) : () -> Unit {
    override fun invoke() {
        // Language codes decide whether anything changes, so tapping the current language does
        // nothing.
        if (selectedLanguageState.value.code != languageModel.code) {
            val unChecked = selectedLanguageState.value
            unChecked.isChecked = false
            languageModel.isChecked = true
            // The old selection is kept in pending so that SetLanguageSelectedAction, built with
            // the states swapped, can write it back.
            pendingLanguageState.value = unChecked
            selectedLanguageState.value = languageModel
            // With no callback, the selection still switches but no dialog appears.
            languageValue.titleBarCallback?.showConfirmDialog(
                languageModel.name,
                languageModel.code,
                languageModel.title,
                EmptyAction.INSTANCE,
                SetLanguageSelectedAction(pendingLanguageState, selectedLanguageState)
            )
        }
    }
}
