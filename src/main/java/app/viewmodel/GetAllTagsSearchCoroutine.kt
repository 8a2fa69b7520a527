/*
 * Passes the saved server tokens, which may be null, and the request headers to the repository's
 * tag search, and stores the result in allTagsResult.
 */
package app.viewmodel

import app.data.repository.getAllTagsSearch

suspend fun getAllTagsSearchCoroutine(
    viewModel: AppearanceViewModel,
    saveServerTokens: String?,
    headers: Map<String, String>
) {
    viewModel.allTagsResult.value =
        viewModel.repository.getAllTagsSearch(saveServerTokens, headers)
}
