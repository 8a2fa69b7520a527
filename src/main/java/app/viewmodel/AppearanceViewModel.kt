package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.SplashRepository
import app.network.ApiResult
import app.util.AppConstants
import com.obvomex.custom.network.response.InitApiResponse
import com.obvomex.custom.network.response.MasterTokenResponse
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import kotlinx.coroutines.launch
import network.Resource

/**
 * The start-up calls: master token, settings and the init timestamp. Each call's result lands in
 * its ApiResult stream and, for SplashFragment, in the matching Resource stream.
 */
class AppearanceViewModel(val repository: SplashRepository) : ViewModel() {
    val tokenResult = MutableLiveData<ApiResult<MasterTokenResponse>>()
    val settingsResult = MutableLiveData<ApiResult<SettingsResponse>>()
    val initApiResult = MutableLiveData<ApiResult<InitApiResponse>>()

    val masterTokenResponse = MutableLiveData<Resource<MasterTokenResponse>>()
    val settingsResponse = MutableLiveData<Resource<InitApiResponse>>()
    val initDataResponse = MutableLiveData<Resource<InitApiResponse>>()

    fun callMasterTokenAPI() {
        viewModelScope.launch {
            getTokenCoroutine(this@AppearanceViewModel)
            masterTokenResponse.value = tokenResult.value.toResource()
        }
    }

    /** The settings arrive as they are stored: the init response's settings part. */
    fun callSettingsAPI(masterToken: String) {
        AppConstants.masterToken = masterToken
        viewModelScope.launch {
            getSettingsCoroutine(this@AppearanceViewModel, AppConstants.appLanguage)
            settingsResponse.value = when (val result = settingsResult.value) {
                is ApiResult.Success -> Resource.Success(InitApiResponse(result.data._id, result.data.init_updated_at, result.data))
                else -> result.failure()
            }
        }
    }

    fun loadSettings(masterToken: String) = callSettingsAPI(masterToken)

    fun callInitDataAPI(masterToken: String) {
        AppConstants.masterToken = masterToken
        viewModelScope.launch {
            getInitApiCoroutine(this@AppearanceViewModel, AppConstants.appLanguage)
            initDataResponse.value = initApiResult.value.toResource()
        }
    }

    private fun <T> ApiResult<T>?.toResource(): Resource<T> =
        if (this is ApiResult.Success) Resource.Success(data) else failure()

    private fun ApiResult<*>?.failure(): Resource<Nothing> = when (this) {
        is ApiResult.Error -> if (isNetworkError) Resource.Exception(java.io.IOException("network error"))
                              else Resource.Failure(code, errorBody?.message)
        else -> Resource.Failure()
    }
}
