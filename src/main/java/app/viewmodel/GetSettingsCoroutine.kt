/*
 * Fetches settings for a language and assigns the repository's result to settingsResult.
 */
package app.viewmodel

import app.data.repository.getSettings

suspend fun getSettingsCoroutine(viewModel: AppearanceViewModel, lang: String) {
    viewModel.settingsResult.value =
        viewModel.repository.getSettings(lang)
}
