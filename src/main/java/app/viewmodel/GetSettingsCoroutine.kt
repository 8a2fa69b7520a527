package app.viewmodel

/**
 * Writes through LiveData.value, so this must resume on the main thread.
 */
suspend fun getSettingsCoroutine(viewModel: SplashViewModel, lang: String) {
    viewModel.settingsResult.value =
        viewModel.repository.getSettings(lang)
}
