package app.data.repository

import app.network.ApiResult
import app.ui.base.BaseRepository
import com.obvomex.custom.network.response.Tags
import com.obvomex.custom.network.response.TagsResponse

/** One page of tags from the API, as PostPagingSource's GetAllPostsQuery does for posts. */
class TagsRequest(
    private val repository: SplashRepository,
    private val accessToken: String,
    private val params: Map<String, String>,
) {
    /**
     * Each call builds its headers anew and makes one request.
     */
    suspend operator fun invoke(): TagsResponse {
        // Set even when empty: a null token upstream arrives as an empty AmsMasterToken header.
        val headers = SplashRepository.defaultHeaders().apply { put("AmsMasterToken", accessToken) }
        return repository.api.getTagsResponse(headers, params)
    }
}

/** Every tag the query matches, as one list: the tags screen's full (not paged) layout. */
suspend fun SplashRepository.getAllTagsSearch(token: String?, query: Map<String, String>): ApiResult<List<Tags?>> =
    BaseRepository.safeApiCall { TagsRequest(this, token.orEmpty(), query)().tagsList.orEmpty() }
