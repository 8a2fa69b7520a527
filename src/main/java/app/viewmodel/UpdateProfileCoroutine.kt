/*
 * Sends the first and last name with prebuilt headers to the repository's updateProfile and stores
 * the returned result in updateProfileResult.
 */
package app.viewmodel

import app.data.repository.updateProfile

suspend fun updateProfileCoroutine(
    viewModel: ProfileViewModel,
    headers: HashMap<String, String>,
    firstName: String,
    lastName: String
) {
    viewModel.updateProfileResult.value =
        viewModel.repository.updateProfile(firstName, lastName, headers)
}
