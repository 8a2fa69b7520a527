/*
 * Runs the repository's init call for a language and stores the outcome in initApiResult.
 */
package app.viewmodel

import app.data.repository.getInitApi

suspend fun getInitApiCoroutine(viewModel: AppearanceViewModel, lang: String) {
    viewModel.initApiResult.value =
        viewModel.repository.getInitApi(lang)
}
