/*
 * Fetches all pages for a language into the view model's allPagesResult.
 */
package app.viewmodel

import app.data.repository.getAllPages

suspend fun getAllPagesCoroutine(viewModel: AppearanceViewModel, lang: String) {
    viewModel.allPagesResult.value =
        viewModel.repository.getAllPages(lang)
}
