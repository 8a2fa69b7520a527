package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.SplashRepository
import android.content.Context
import app.network.ApiResult
import app.network.AppSession
import com.obvomex.custom.MainApplication
import app.util.AppConstants
import com.obvomex.custom.network.response.InitApiResponse
import com.obvomex.custom.network.response.MasterTokenResponse
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.obvomex.custom.network.response.Categories
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.Tags
import com.obvomex.custom.ui.adapters.TagspagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import network.Resource
import pagelist.compose.TagItem
import paging.PagingCallback

/**
 * The start-up calls: master token, settings and the init timestamp. Each call's result lands in
 * its ApiResult stream and, for SplashFragment, in the matching Resource stream.
 */
class AppearanceViewModel(val repository: SplashRepository) : ViewModel() {
    /**
     * The get...Coroutine calls fill these ApiResult streams. The Resource streams below are
     * derived from them after each call returns.
     */
    val tokenResult = MutableLiveData<ApiResult<MasterTokenResponse>>()
    val settingsResult = MutableLiveData<ApiResult<SettingsResponse>>()
    val initApiResult = MutableLiveData<ApiResult<InitApiResponse>>()

    val masterTokenResponse = MutableLiveData<Resource<MasterTokenResponse>>()
    /**
     * This stream holds InitApiResponse, not SettingsResponse: the settings are wrapped with their
     * _id and init_updated_at.
     */
    val settingsResponse = MutableLiveData<Resource<InitApiResponse>>()
    val initDataResponse = MutableLiveData<Resource<InitApiResponse>>()

    /** The tags screen: its full list (one call) and its paged list, with the query both use. */
    val allTagsResult = MutableLiveData<ApiResult<List<Tags?>>>()
    val allCategoriesResult = MutableLiveData<ApiResult<List<Categories>>>()
    val allPagesResult = MutableLiveData<ApiResult<List<GetAllPagesResponseList>>>()
    val pagesDetailsResult = MutableLiveData<ApiResult<GetAllPagesResponseList>>()
    val postDetailsResult = MutableLiveData<ApiResult<GetAllPagesResponseList>>()
    val tagsLiveData: LiveData<ApiResult<List<Tags?>>> get() = allTagsResult
    /** No call in this build posts here; the tags screen listens to it as it does to tagsLiveData. */
    val tagsFallbackLiveData = MutableLiveData<ApiResult<List<Tags?>>>()
    var owner: PagingCallback? = null
    var queryMap: HashMap<String, String> = HashMap()
    var context: Context? = null
    /**
     * The factory runs at collection, not at construction. owner and context must be set before
     * the first collection, or the !! throws. queryMap is read again for every new paging source.
     * cachedIn keeps loaded pages across collectors for the view model's life.
     */
    val pagingFlow: Flow<PagingData<TagItem>> =
        Pager(PagingConfig(pageSize = 100)) { TagspagingSource(repository, queryMap, owner!!, context!!) }
            .flow.cachedIn(viewModelScope)

    fun callMasterTokenAPI() {
        viewModelScope.launch {
            getTokenCoroutine(this@AppearanceViewModel)
            // A null tokenResult becomes an empty Failure.
            masterTokenResponse.value = tokenResult.value.toResource()
        }
    }

    /** The settings arrive as they are stored: the init response's settings part. */
    fun callSettingsAPI(masterToken: String) {
        // Set before launching, so anything that reads AppConstants.masterToken during the call
        // sees the new value.
        AppConstants.masterToken = masterToken
        viewModelScope.launch {
            getSettingsCoroutine(this@AppearanceViewModel, AppConstants.appLanguage)
            // A bad token leads to logout and leaves settingsResponse unchanged, so its observers
            // see no failure for it.
            if (settingsResult.value.isBadMasterToken()) return@launch logout()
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
            // As with the settings, a bad token restarts the start and initDataResponse gets no
            // value.
            if (initApiResult.value.isBadMasterToken()) return@launch logout()
            initDataResponse.value = initApiResult.value.toResource()
        }
    }

    /**
     * The server no longer knows the master token: the token and the settings it gave are
     * forgotten, and the start begins again with a new token.
     */
    fun logout() {
        AppConstants.masterToken = ""
        AppSession.getInstance().settings = null
        // If no network checker or context is reachable, the stored copies stay. The in-memory
        // token and settings are still cleared, and a new token is still requested.
        repository.networkChecker?.context?.applicationContext?.let { context ->
            (context as MainApplication).getEncryptedSharedPrefs().editor.remove("masterToken").apply()
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove("settingsData").apply()
        }
        // The new token arrives in masterTokenResponse, so the start continues from there.
        callMasterTokenAPI()
    }

    /** Only this exact 419 answer means the master token is bad. */
    private fun ApiResult<*>?.isBadMasterToken(): Boolean =
        this is ApiResult.Error && code == 419 &&
            errorBody?.message.toString().equals("Unauthenticated. Invalid Master token.", ignoreCase = true)

    /**
     * Success keeps its data; an Error or a null result goes through failure().
     */
    private fun <T> ApiResult<T>?.toResource(): Resource<T> =
        if (this is ApiResult.Success) Resource.Success(data) else failure()

    /**
     * A network error becomes an Exception wrapping an IOException. Any other error keeps its code
     * and message. A null result becomes an empty Failure.
     */
    private fun ApiResult<*>?.failure(): Resource<Nothing> = when (this) {
        is ApiResult.Error -> if (isNetworkError) Resource.Exception(java.io.IOException("network error"))
                              else Resource.Failure(code, errorBody?.message)
        else -> Resource.Failure()
    }
}
