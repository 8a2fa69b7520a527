/*
 * Loads the signed-in account's apps page by page for Paging, sending the session's current search
 * and product with each request. Keys are 1-based page numbers.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.UserApi
import com.obvomex.custom.network.models.AllAppsModel
import com.obvomex.custom.network.response.UserApp
import retrofit2.HttpException
import session.SessionInfo

/** The signed-in account's apps ([userToken]), 20 a page, as the session's search narrows them. */
class AdminPagingSource(private val api: UserApi, private val userToken: String, private val session: SessionInfo) :
    PagingSource<Int, UserApp>() {

    private companion object {
        const val PAGE_SIZE = 20
    }

    /**
     * No refresh key, so every refresh starts again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, UserApp>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UserApp> {
        val page = params.key ?: 1
        return try {
            val headers = mapOf("Authorization" to userToken, "Content-Type" to "application/json", "X-App-Device-Type" to "android")
            val response = api.fetchUserApps(headers, AllAppsModel(page, PAGE_SIZE, session.search, session.product))
            // A non-success response is thrown and caught below, which turns it into
            // LoadResult.Error.
            if (!response.isSuccessful) throw HttpException(response)
            val apps = response.body()?.data.orEmpty()
            // With total 45: page 2 gives 40 < 45, so page 3 follows; page 3 gives 60 < 45, so
            // paging ends. A missing total counts as 0, which means no next page.
            val more = page * PAGE_SIZE < (response.body()?.total ?: 0)
            LoadResult.Page(apps, if (page == 1) null else page - 1, if (more) page + 1 else null)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
