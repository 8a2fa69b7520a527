/*
 * Loads tags from the splash repository for Paging 3, 100 per page, and maps each non-null entry
 * to a TagItem with its name and id. Each load sets skip and limit in the shared queryMap. When
 * the network is unavailable and offline mode is off, the load fails early. Otherwise it calls
 * TagsRequest through BaseRepository.safeApiCall and parses the result via Gson with
 * TagsTypeToken. Only an unauthorized first-page error reaches the PagingCallback.
 */
package com.obvomex.custom.ui.adapters

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.ui.base.BaseRepository
import com.obvomex.custom.network.response.TagsResponse
import com.google.gson.Gson
import config.AppConfig
import app.network.ApiResult
import app.network.AppSession
import pagelist.compose.TagItem
import paging.PagingCallback
import app.data.repository.SplashRepository
import app.data.repository.TagsRequest
import util.AppLog

class TagspagingSource(
    private val apiService: SplashRepository,
    private val queryMap: HashMap<String, String>,
    private val callback: PagingCallback,
    private val context: Context
) : PagingSource<Int, TagItem>() {

    /**
     * Refresh always restarts at page 1, whatever item was visible.
     */
    override fun getRefreshKey(state: PagingState<Int, TagItem>): Int? {
        AppLog.log("In refresh Listener")
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TagItem> {
        return try {
            val pageSize = 100
            val page = params.key ?: 1

            // Page 2 gives skip 100 and limit 100, and both values are written into the shared map
            // in place.
            queryMap["skip"] = ((page - 1) * pageSize).toString()
            queryMap["limit"] = pageSize.toString()

            // This creates and stores AppSession.instance if it is absent. A null token throws at
            // the !! below, and that becomes LoadResult.Error.
            val appToken =
                (if (AppSession.instance == null) AppSession().also { AppSession.instance = it } else AppSession.instance!!).masterToken

            // first page → no previous
            val prevKey = if (page == 1) null else page - 1

            // The network check runs before any API call, and offline mode bypasses it even with
            // no connection.
            if (!AppLog.isNetworkAvailable(context) && !AppConfig.isOfflineMode) {
                return LoadResult.Error(Exception("Please try again later"))
            }

            // one single place where the API call happens
            val result = BaseRepository.safeApiCall(
                TagsRequest(
                    apiService,
                    appToken!!,
                    queryMap
                )::invoke
            )

            when (result) {
                is ApiResult.Success -> {
                    var data: List<TagItem>
                    val gson = Gson()
                    val json: String = gson.toJson(result.data)

                    val postType = TagsTypeToken().type
                    val responseMain: TagsResponse = gson.fromJson(json, postType)
                    val tagsList = responseMain.tagsList
                    data = ArrayList<TagItem>()

                    // Null entries in the list are skipped rather than failing the page.
                    if (tagsList != null) {
                        for (i in tagsList.indices) {
                            val listPost = tagsList[i]
                            val tagItem = TagItem()

                            if (listPost != null) {
                                tagItem.name = listPost.name
                                tagItem.id = listPost.id
                                (data as ArrayList<TagItem>).add(tagItem)
                            }
                        }
                    }

                    // The list is null or empty ends paging, fewer than 100 entries marks the last
                    // page, and otherwise the next page is page + 1. The count includes null
                    // entries, so 100 entries with 3 nulls still request another page.
                    val nextKey =
                        if (tagsList == null || tagsList.isEmpty()) {
                            data = emptyList()
                            null
                        } else if (tagsList.size < pageSize) {
                            null
                        } else page + 1

                    LoadResult.Page(data, prevKey, nextKey)
                }

                is ApiResult.Error -> {
                    // Only an unauthorized error on page 1 reaches the callback. Every error
                    // returns the same generic message.
                    if (result.isUnauthorized && page == 1) {
                        callback?.onFirstPageError()
                    }
                    LoadResult.Error(Exception("Please try again later"))
                }

            }

        } catch (e: Exception) {
            // Exceptions from the !! operator, Gson parsing or the request become a load error for
            // the pager.
            LoadResult.Error(e)
        }
    }
}
