package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.ProfileRepository
import app.network.ApiResult
import com.obvomex.custom.network.models.login.LogoutData
import com.obvomex.custom.network.models.userProfile.ProfileData

/**
 * Each result is a separate LiveData, so observers of one call never see another's outcome.
 */
class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {

    val updateProfileResult = MutableLiveData<ApiResult<ProfileData>>()
    val profileResult = MutableLiveData<ApiResult<ProfileData>>()

    // Logout
    val logoutResult = MutableLiveData<ApiResult<LogoutData>>()
    /**
     * This shares the LogoutData payload type with logoutResult but stays a separate stream.
     */
    val deleteAccountResult = MutableLiveData<ApiResult<LogoutData>>()
    val changePasswordResult = MutableLiveData<ApiResult<ProfileData>>()

}
