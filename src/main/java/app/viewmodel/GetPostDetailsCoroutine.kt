/*
 * Loads a single post by its ID in the given language and stores the repository's answer in
 * postDetailsResult.
 */
package app.viewmodel

import app.data.repository.getPostDetails

suspend fun getPostDetailsCoroutine(
    viewModel: AppearanceViewModel,
    postId: String,
    lang: String
) {
    viewModel.postDetailsResult.value =
        viewModel.repository.getPostDetails(postId, lang)
}
