/*
 * Handles a tap on a row's radio icon the same way SwitchLanguageAction handles a row tap. The
 * difference is that it passes EmptyCallbackAction and MarkLanguageSelectedAction to the dialog.
 */
package com.obvomex.baselibrary.language

import androidx.compose.runtime.MutableState

import app.ui.settings.CustomerLanguageModel as LanguageModel
import app.ui.settings.LanguageValue

class SwitchLanguageWithClearAction (
    private val selectedLanguageState: MutableState<LanguageModel>,
    private val languageModel: LanguageModel,
    private val pendingLanguageState: MutableState<LanguageModel>,
    private val languageValue: LanguageValue
) : () -> Unit {
    override fun invoke() {
        if (selectedLanguageState.value.code != languageModel.code) {
            val unChecked = selectedLanguageState.value
            unChecked.isChecked = false
            languageModel.isChecked = true
            // Keeping the old selection in pending lets MarkLanguageSelectedAction, given the
            // pending state first, write it back into the selected state.
            pendingLanguageState.value = unChecked
            selectedLanguageState.value = languageModel
            // A null titleBarCallback skips the dialog but keeps the switch.
            languageValue.titleBarCallback?.showConfirmDialog(
                languageModel.name,
                languageModel.code,
                languageModel.title,
                EmptyCallbackAction.INSTANCE,
                MarkLanguageSelectedAction(pendingLanguageState, selectedLanguageState)
            )
        }
    }
}
