/*
 * Copies the language held in the first state into the second and checks it.
 * SwitchLanguageWithClearAction passes the pending state first, so this puts the previous language
 * back.
 */
package com.obvomex.baselibrary.language

import androidx.compose.runtime.MutableState

import app.ui.settings.CustomerLanguageModel as LanguageModel

class MarkLanguageSelectedAction(
    private val selectedLanguageState: MutableState<LanguageModel>,
    private val pendingLanguageState: MutableState<LanguageModel>
) : () -> Unit {
    override fun invoke() {
        val languageModel = selectedLanguageState.value
        languageModel.isChecked = true
        pendingLanguageState.value = languageModel
    }
}
