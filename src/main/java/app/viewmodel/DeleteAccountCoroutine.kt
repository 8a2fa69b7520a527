/*
 * Calls the repository's logoutUser with the shared master token and the view model's accessToken,
 * then stores the response in deleteAccountResult.
 */
package app.viewmodel

import app.data.repository.logoutUser
import app.network.ApiResult
import app.util.AppConstants

suspend fun deleteAccountCoroutine(
    viewModel: ProfileViewModel,
    userId: String,
    onSuccess: () -> Unit
) {
    val response = viewModel.repository.logoutUser(AppConstants.masterToken, viewModel.accessToken)
    // onSuccess runs before the LiveData is set.
    if (response is ApiResult.Success) {
        onSuccess()
    }
    viewModel.deleteAccountResult.value = response
}
