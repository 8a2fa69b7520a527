/*
 * Holds the profile screen's LiveData results and starts each request in viewModelScope. Each
 * request hands this view model to a top-level suspend function, which calls the repository and
 * writes the matching result field. Profile update and password change build their headers through
 * the repository before launching. Logout reads the accessToken field, so that field must be set
 * first.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.AppConstants
import kotlinx.coroutines.launch
import app.data.repository.ProfileRepository
import app.network.ApiResult
import com.obvomex.custom.network.models.login.LogoutData
import com.obvomex.custom.network.models.userProfile.ProfileData

class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {

    val updateProfileResult = MutableLiveData<ApiResult<ProfileData>>()
    val profileResult = MutableLiveData<ApiResult<ProfileData>>()

    // Logout
    val logoutResult = MutableLiveData<ApiResult<LogoutData>>()
    /**
     * Filled by deleteAccountCoroutine with the same LogoutData result type as logoutResult.
     */
    val deleteAccountResult = MutableLiveData<ApiResult<LogoutData>>()
    val changePasswordResult = MutableLiveData<ApiResult<ProfileData>>()


    /** The signed-in user's "<token_type> <access_token>", which logout and account deletion end. */
    var accessToken: String = ""

    fun logout(userId: String, onSuccess: () -> Unit) {
        // viewModelScope runs on the main dispatcher, so the helper can assign LiveData.value
        // directly.
        viewModelScope.launch { logoutCoroutine(this@ProfileViewModel, userId, onSuccess) }
    }

    /** The new first and last name ("first_name", "last_name") of the user that [accessToken] signs in. */
    fun updateProfile(body: HashMap<String, String>, accessToken: String, userId: String) {
        // The headers use the shared master token here, while changePassword takes the master
        // token from its caller.
        val headers = repository.buildHeaders(accessToken, AppConstants.masterToken)
        viewModelScope.launch {
            // A missing "first_name" or "last_name" key is sent as an empty string.
            updateProfileCoroutine(this@ProfileViewModel, headers, body["first_name"].orEmpty(), body["last_name"].orEmpty())
        }
    }

    /**
     * The body is read for the "old_password" and "new_password" keys, and a missing key is sent
     * as an empty string.
     */
    fun changePassword(body: HashMap<String, String>, accessToken: String, masterToken: String) {
        val headers = repository.buildHeaders(accessToken, masterToken)
        viewModelScope.launch {
            changePasswordCoroutine(this@ProfileViewModel, headers, body["old_password"].orEmpty(), body["new_password"].orEmpty())
        }
    }
}
