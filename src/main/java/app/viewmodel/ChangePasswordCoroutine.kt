/*
 * Sends the old and new password, with the Authorization and AmsMasterToken values from the given
 * headers, to the repository and publishes the result in changePasswordResult.
 */
package app.viewmodel

import app.data.repository.changePassword

suspend fun changePasswordCoroutine(
    viewModel: ProfileViewModel,
    headers: HashMap<String, String>,
    oldPassword: String,
    newPassword: String
) {
    // A header key that is absent is passed as an empty string because of orEmpty.
    viewModel.changePasswordResult.value =
        viewModel.repository.changePassword(
            headers["Authorization"].orEmpty(), headers["AmsMasterToken"].orEmpty(),
            hashMapOf("old_password" to oldPassword, "new_password" to newPassword)
        )
}
