/*
 * Calls logoutUser with the shared master token and the view model's accessToken, and runs
 * onSuccess only when the response is ApiResult.Success.
 */
package app.viewmodel

import app.data.repository.logoutUser
import app.network.ApiResult
import app.util.AppConstants

suspend fun logoutCoroutine(
    viewModel: ProfileViewModel,
    userId: String,
    onSuccess: () -> Unit
) {
    val response = viewModel.repository.logoutUser(AppConstants.masterToken, viewModel.accessToken)
    if (response is ApiResult.Success) {
        onSuccess()
    }
    // The result is published whether or not it succeeded, so observers also see failures.
    viewModel.logoutResult.value = response
}
