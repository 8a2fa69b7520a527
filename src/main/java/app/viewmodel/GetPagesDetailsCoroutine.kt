/*
 * Fetches one page's details by ID and language, and publishes them through the view model's
 * pagesDetailsResult.
 */
package app.viewmodel

import app.data.repository.getPagesDetails

suspend fun getPagesDetailsCoroutine(viewModel: AppearanceViewModel, pageID: String, lang: String) {
    viewModel.pagesDetailsResult.value =
        viewModel.repository.getPagesDetails(pageID, lang)
}
