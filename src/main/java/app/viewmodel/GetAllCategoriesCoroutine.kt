/*
 * Fetches all categories for a language and publishes the repository's result in
 * allCategoriesResult.
 */
package app.viewmodel

import app.data.repository.getAllCategories

suspend fun getAllCategoriesCoroutine(viewModel: AppearanceViewModel, lang: String) {
    viewModel.allCategoriesResult.value =
        viewModel.repository.getAllCategories(lang)
}
