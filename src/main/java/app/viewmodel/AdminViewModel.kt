/*
 * Offers a paged admin stream and a logout request. The pager builds its source from the API, the
 * token and the session. logoutService sends a logout call and publishes the raw response through
 * LiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.network.UserApi
import com.obvomex.custom.network.response.LogOutResponse
import app.util.AppConstants
import kotlinx.coroutines.launch
import paging.AdminPagingSource
import retrofit2.Response
import session.SessionInfo

class AdminViewModel(private val api: UserApi) : ViewModel() {

    var session: SessionInfo? = null

    var userToken = ""

    val logoutResult = Pager(
        PagingConfig(pageSize = 20)
    ) {
        // This factory runs each time the pager needs a new source and reads session and userToken
        // at that moment, so session must be set before the flow is first collected or the !!
        // throws.
        AdminPagingSource(api, userToken, session!!)
    }.flow.cachedIn(viewModelScope)

    private val _logoutResponse = MutableLiveData<Response<LogOutResponse>>()

    val logoutResponseLiveData: MutableLiveData<Response<LogOutResponse>> get() = _logoutResponse


    fun logoutService() {
        viewModelScope.launch {
            val headerParams = HashMap<String, String>()
            // With tokenType "Bearer" and accessToken "abc", this header is "Bearer abc".
            headerParams["Authorization"] = "${AppConstants.tokenType} ${AppConstants.accessToken}"
            headerParams["key"] = "YOUR_API_KEY"
            headerParams["Content-Type"] = "application/json"
            headerParams["X-App-Device-Type"] = "android"
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // once api.logout resumes.
            _logoutResponse.value = api.logout(headerParams)
        }
    }

}
