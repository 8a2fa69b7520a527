/*
 * Loads posts from the splash repository for Paging 3, 20 per page, and turns each accepted API
 * post into a PostItem. On each load, the skip offset is written into the shared queryMap and
 * GetAllPostsQuery runs through BaseRepository.safeApiCall. The untyped result is then converted
 * through Gson into a GetAllPostResponse and mapped. Session values decide whether excerpts and
 * author details are filled. The PagingCallback receives each accepted raw post and the filter
 * built from the response attributes when a post list is present. It also hears about an
 * unauthorized failure on the first page.
 */
package com.obvomex.custom.ui.adapters

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.ui.base.BaseRepository
import com.obvomex.custom.network.models.AttributeValues
import com.obvomex.custom.network.models.ValueListFilter
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.GetAllPostResponse
import com.google.gson.Gson
import melretec.PostItem
import app.network.ApiResult
import app.network.AppSession
import paging.PagingCallback
import app.data.repository.GetAllPostsQuery
import app.data.repository.SplashRepository
import util.AppLog

class PostPagingSource(
    private val apiService: SplashRepository,
    private val queryMap: HashMap<String, String>,
    private val callback: PagingCallback
) : PagingSource<Int, PostItem>() {

    /**
     * Refresh always restarts at page 1 and ignores the anchor position in state, so invalidation
     * reloads from the top rather than near the visible item.
     */
    override fun getRefreshKey(state: PagingState<Int, PostItem>): Int? {
        AppLog.log("In refresh Listener")
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostItem> {
        return try {
            // A null key marks the initial load, and keys are 1-based page numbers.
            val page = params.key ?: 1

            val session = AppSession.SessionHolder.getInstance()
            val pageIndex = session.pageIndex
            val postIndex = session.postIndex
            // Excerpts stay visible unless post_settings.showExcerpt is present and converts to 0.
            // A missing settings chain keeps them visible.
            var isExcerptVisible = true
            session.settings?.post_settings?.showExcerpt?.let {
                if (it.toInt() == 0)
                    isExcerptVisible = false

            }

            // If the master token is null, the !! below throws, and the outer catch turns that
            // into LoadResult.Error.
            val appToken = session.masterToken

            // The offset is (page - 1) * 20, so page 3 gives skip 40. The map is changed in place,
            // so its holder keeps the last offset written.
            queryMap["skip"] = ((page - 1) * 20).toString()

            // first page → no previous
            val prevKey = if (page == 1) null else page - 1

            // one single place where the API call happens
            val result =
                BaseRepository.safeApiCall(
                    GetAllPostsQuery(
                        apiService,
                        appToken!!,
                        queryMap
                    )::invoke
                )

            when (result) {
                is ApiResult.Success -> {
                    // This is a var because it is replaced with emptyList() when the response has
                    // no posts.
                    var data: List<PostItem>
                    val gson = Gson()
                    // result.data is serialized back to JSON and parsed with PostTypeToken so the
                    // generic payload becomes a typed GetAllPostResponse.
                    val json: String = gson.toJson(result.data)

                    val postType = PostTypeToken().type
                    val responseMain: GetAllPostResponse = gson.fromJson(json, postType)
                    val listPosts: List<GetAllPagesResponseList>? = responseMain.listposts
                    data = ArrayList<PostItem>()

                    listPosts?.let { posts ->

                        for (i in posts.indices) {
                            val listPost = posts[i]
                            // Any fields not assigned below keep whatever getPostListingConfig()
                            // returned.
                            val postItem = session.getPostListingConfig()
                            // A post with a null status is dropped. It is kept only when the
                            // status contains "publish" case-sensitively and its id is not a
                            // substring of session.searchQuery. A null id becomes "", which every
                            // string contains, so such posts are always excluded.
                            listPost.status?.let {
                                if (it.contains(
                                        "publish",
                                        false
                                    ) && !session.searchQuery
                                        .contains(listPost.id.orEmpty(), false)
                                ) {
                                    postItem.title = listPost.title
                                    postItem.id = listPost.id
                                    val excerpt = listPost.excerpt

                                    // When the excerpt is null or empty, this falls back to the
                                    // first 180 characters of the description. A null description
                                    // yields "".
                                    val baseExcerpt =
                                        if (!excerpt.isNullOrEmpty()) excerpt
                                        else (listPost.description ?: "").take(180)


                                    postItem.excerpt = if (isExcerptVisible) baseExcerpt else ""

                                    postItem.fullExcerpt = if (isExcerptVisible) baseExcerpt else ""
                                    postItem.createdAt = listPost.createdAt
                                    postItem.date = AppLog.formatDate(listPost.createdAt) ?: ""
                                    // A post without sourceFile throws here, and the outer catch
                                    // then fails the whole page load, not just this post.
                                    postItem.imageUrl =
                                        session.getCustomCmsUrl(listPost.sourceFile!!)
                                    postItem.featured = listPost.isFeatured
                                    // Both flags come from the session indices, not from this
                                    // load's page key.
                                    postItem.isPageOne = pageIndex == 1
                                    postItem.showAuthor =
                                        postIndex == 1
                                    // Author fields are set only when showAuthor is true, so
                                    // otherwise they keep the config values.
                                    if (postItem.showAuthor == true) {
                                        postItem.authorName =
                                            listPost.authorData?.name ?: ""
                                        val userId =
                                            listPost.authorData?.userId ?: ""
                                        val profileImage = session.getProfileImageUrl(
                                            userId,
                                            listPost.authorData?.profileImage
                                        )
                                        postItem.authorImage = profileImage
                                    }
                                    (data as ArrayList<PostItem>).add(postItem)
                                    // The callback gets the raw API post only for posts that were
                                    // accepted and added.
                                    callback.onPostParsed(listPost)
                                }
                            }
                        }

                        // One filter is built per loaded page from the response attributes.
                        val filterRecord = ValueListFilter()

                        val cArrayList = ArrayList<AttributeValues>()

                        // With no attributes, attributeList stays unset, but the filter is still
                        // delivered below.
                        if (responseMain.attributes.isNotEmpty()) {
                            for (i in 0 until responseMain.attributes.size) {
                                val attributeValues = AttributeValues()
                                val attribute = responseMain.attributes[i]
                                // Ids containing "category" are checked first, so an id that also
                                // contains "post_tag" feeds categoriesList. Every attribute is
                                // also added to attributeList either way.
                                if (attribute.id.contains("category", false)) {
                                    filterRecord.categoriesList = attribute.values
                                } else if (attribute.id
                                        .contains(
                                            "post_tag",
                                            false
                                        )
                                ) {
                                    filterRecord.tagList = attribute.values
                                }
                                attributeValues.aId = attribute.id
                                attributeValues.aLabel = attribute.label
                                attributeValues.aIconName = attribute.icon_name
                                attributeValues.attributeList = attribute.values
                                cArrayList.add(attributeValues)
                            }
                            filterRecord.attributeList = cArrayList
                        }

                        // This is reached only when listposts is non-null, so a null list sends no
                        // filter.
                        callback?.onFilterLoaded(filterRecord)
                    }

                    // The key counts the raw API list, not the filtered data. For example, 20
                    // posts on page 2 gives next key 3 even if all were filtered out, while 7
                    // posts gives null.
                    val nextKey =
                        when {
                            listPosts.isNullOrEmpty() -> {
                                // first empty page → no posts at all
                                data = emptyList()
                                null
                            }

                            listPosts.size < 20 -> null

                            else -> page + 1 // more data available
                        }

                    // The returned page contains only the posts that passed the status and search
                    // filter.
                    LoadResult.Page(data, prevKey, nextKey)
                }

                is ApiResult.Error -> {
                    // Only an unauthorized error on the first page notifies the callback. Every
                    // error yields the same generic message, and the API error detail is dropped.
                    if (result.isUnauthorized && page == 1) {
                        callback?.onFirstPageError()
                    }
                    LoadResult.Error(Exception("Please try again later"))
                }

            }

        } catch (e: Exception) {
            // This catches failures from the !! operators, from Gson parsing and from the
            // callbacks, and returns them as a load error instead of crashing paging.
            LoadResult.Error(e)
        }
    }
}
