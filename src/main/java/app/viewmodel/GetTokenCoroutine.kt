package app.viewmodel

/**
 * Writes through LiveData.value, so this must resume on the main thread.
 */
suspend fun getTokenCoroutine(viewModel: SplashViewModel) {
    viewModel.tokenResult.value =
        viewModel.repository.getTokens()
}
