package com.obvomex.baselibrary.language

import androidx.compose.runtime.MutableState

import app.ui.settings.CustomerLanguageModel as LanguageModel

/**
 * Runs when the confirm dialog is cancelled, putting the radio back on the language there was.
 * Callers pass the states in swapped order, so the first parameter receives the pending state.
 */
class SetLanguageSelectedAction(
    private val selectedLanguageState: MutableState<LanguageModel>,
    private val pendingLanguageState: MutableState<LanguageModel>
) : () -> Unit {
    override fun invoke() {
        val languageModel = selectedLanguageState.value
        languageModel.isChecked = true
        pendingLanguageState.value = languageModel
    }
}
