package app.viewmodel

/**
 * Writes through LiveData.value, so this must resume on the main thread.
 */
suspend fun getInitApiCoroutine(viewModel: SplashViewModel, lang: String) {
    viewModel.initApiResult.value =
        viewModel.repository.getInitApi(lang)
}
