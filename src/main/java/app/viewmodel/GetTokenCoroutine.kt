/*
 * Requests tokens from the repository with no arguments and publishes the result in tokenResult.
 */
package app.viewmodel

import app.data.repository.getTokens

suspend fun getTokenCoroutine(viewModel: AppearanceViewModel) {
    viewModel.tokenResult.value =
        viewModel.repository.getTokens()
}
