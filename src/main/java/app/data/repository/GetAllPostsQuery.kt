package app.data.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import com.obvomex.custom.network.response.Attributes
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.GetAllPostResponse
import com.obvomex.custom.network.response.Values
import entity.AttributeItem
import entity.PostItem
import util.AppLog

/**
 * Serves one post-list request. When the network is reachable it asks the server, and when it is
 * not it rebuilds the answer from the local posts table using the same request parameters.
 */
class GetAllPostsQuery(
    private val repository: SplashRepository,
    private val accessToken: String,
    private val params: Map<String, String>,
) {

    /**
     * Online, the server response is returned unchanged and, in demo mode only, is also written to
     * the database. Offline, a SQL query is built from params, and the rows and all stored
     * attributes are mapped back into a GetAllPostResponse.
     */
    suspend operator fun invoke(): GetAllPostResponse {
        val headers = SplashRepository.defaultHeaders().apply {
            // The access token rides on the default headers for the server call; the offline path
            // never uses these headers.
            put("AmsMasterToken", accessToken)
        }

        val networkChecker = repository.networkChecker
        // A missing network checker counts as online, so the server call is attempted.
        val isOnline = networkChecker == null || networkChecker.isNetworkAvailable()

        if (isOnline) {
            val response = repository.api.getPosts(headers, params)

            // Only this branch fills the tables that the offline path reads, so offline results
            // show whatever the last demo-mode fetch stored.
            if (repository.demoMode) {
                // Missing text fields become an empty string and missing numeric ones become zero;
                // the remaining fields are copied as they are.
                val listRoomPostResponse: List<PostItem> = response.listposts.orEmpty().map {
                    PostItem(
                        id = it.id ?: "",
                        title = it.title ?: "",
                        status = it.status ?: "",
                        level = it.level ?: 0,
                        appId = it.appId ?: 0,
                        userId = it.userId ?: 0,
                        clientId = it.clientId ?: 0,
                        type = it.type ?: "",
                        slug = it.slug ?: "",
                        description = it.description ?: "",
                        sourceFile = it.sourceFile ?: "",
                        excerpt = it.excerpt ?: "",
                        updatedAt = it.updatedAt ?: "",
                        createdAt = it.createdAt ?: "",
                        authorUserId = it.authorUserId ?: 0L,
                        authorName = it.authorData?.name ?: "",
                        authorProfileImage = it.authorData?.profileImage ?: "",
                        content = it.content,
                        overridePostMaster = it.overridePostMaster ?: 0,
                        showCategories = it.showCategories ?: 0,
                        showTags = it.showTags ?: 0,
                        showAuthor = it.showAuthor ?: 0,
                        showPublishDate = it.showPublishDate ?: 0,
                        showRelatedPost = it.showRelatedPost ?: 0,
                        relatedTo = it.relatedTo ?: "",
                        deletedAt = it.deletedAt,
                        featuredMedia = it.featuredMedia,
                        commentStatus = it.commentStatus,
                        parent = it.parent,
                        monetization = it.monetization,
                        categories = it.categories,
                        isFeatured = it.isFeatured,
                        publishedImmediate = it.publishedImmediate,
                        publishedAt = it.publishedAt,
                        tags = it.tags,
                        attributes = it.attributes,
                        attributesData = it.attributesData
                    )
                }

                // Only a missing id is replaced, by an empty string; label, icon name and values
                // are copied directly.
                val listReaderAttributeResponse: List<AttributeItem> = response.attributes.map {
                    AttributeItem(
                        id = it.id ?: "",
                        label = it.label,
                        icon_name = it.icon_name,
                        values = it.values,
                    )
                }
                // With no database the safe calls skip both inserts and the response is still
                // returned.
                repository.database?.getDao()?.insertPosts(listRoomPostResponse)
                repository.database?.getDao()?.insertAttributes(listReaderAttributeResponse)
            }
            //default return
            return response
        } else {
            // Defaults are skip 0, limit 20 and sorting "desc"; a non-numeric skip or limit makes
            // toInt throw.
            val skip = params["skip"]?.toInt() ?: 0
            val search = params["search"].orEmpty()
            val limit = params["limit"]?.toInt() ?: 20
            val sorting = params["sorting"] ?: "desc"
            // For a key such as "filter[category]" the group captures "category"; the lazy match
            // ends at the first closing bracket.
            val filterPattern = "filter\\[(.+?)\\]".toRegex()

            var categoryValuesList: MutableList<String> = ArrayList()
            var authorIdsList: MutableList<String> = ArrayList()

            val otherFilters = ArrayList<String>()
            val otherFilterArgs = ArrayList<Any>()

            // Parse filters
            params.forEach { (key, value) ->
                val matchResult = filterPattern.find(key)
                if (matchResult != null) {
                    val filterKey = matchResult.groupValues[1]

                    // A value of "a, b" becomes the list ["a", "b"].
                    val listValues = value.split(",").map { it.trim() } as MutableList<String>
                    // Category values later match the categories column, and post_tag values match
                    // the tags column; every other filter name is collected generically.
                    when (filterKey) {
                        "category" -> categoryValuesList = listValues
                        "post_tag" -> authorIdsList = listValues
                        else -> {
                            if (listValues.isNotEmpty()) {
                                // Two values x and y give the group "(? OR ?)", and x and y are
                                // appended to the arguments in the same order.
                                val inClause = listValues.joinToString(" OR ") { "?" }
                                otherFilters.add("($inClause)")
                                otherFilterArgs.addAll(listValues)
                            }
                        }
                    }
                }
            }

            // Arguments are bound by position, so they must be added in the order their
            // placeholders appear in the WHERE clause: category, then tags, then the other
            // filters.
            val bindArgs = ArrayList<Any>()

            val categoryFilterStr = if (categoryValuesList.isNotEmpty()) {
                // Each value is wrapped for a substring match, so "5" becomes "%5%" and matches
                // any categories text containing 5.
                bindArgs.addAll(categoryValuesList.map { "%$it%" })
                "(" + categoryValuesList.joinToString(" OR ") {
                    "categories LIKE ?"
                } + ")"
            } else null

            val tagsFilterStr = if (authorIdsList.isNotEmpty()) {
                bindArgs.addAll(authorIdsList.map { "%$it%" })
                "(" + authorIdsList.joinToString(" OR ") {
                    "tags LIKE ? "
                } + ")"
            } else null

            // The other-filter arguments go last because their clause is added to the WHERE
            // conditions last.
            bindArgs.addAll(otherFilterArgs)

            // Separate filter groups must all hold (AND), while the values inside each group are
            // alternatives (OR).
            val otherFilterStr = if (otherFilters.isNotEmpty()) {
                "(" + otherFilters.joinToString(" AND ") { it } + ")"
            } else null

            // Sorting
            val sortColumnWithSort = when (sorting) {
                "asc" -> "created_at ASC "
                "featured" -> "is_featured DESC "
                else -> "created_at DESC "
            }

            // building where clause
            val whereConditions = ArrayList<String>()
            // These three adds keep the same order as bindArgs; reordering them would pair values
            // with the wrong placeholders.
            categoryFilterStr?.let { if (it.isNotEmpty()) whereConditions.add(it) }
            tagsFilterStr?.let { if (it.isNotEmpty()) whereConditions.add(it) }
            otherFilterStr?.let { if (it.isNotEmpty()) whereConditions.add(it) }
            if (search.isNotEmpty()) {
                // quotes are doubled so the search term stays inside the SQL string literal
                val searchSql = search.replace("'", "''")
                // The search term is written into the SQL text rather than bound, so it adds no
                // arguments and the positional order above is unaffected.
                val searchCondition =
                    "(title LIKE '%$searchSql%'" + " OR " + "description LIKE '%$searchSql%'" + " OR " + "slug LIKE '%$searchSql%'" + " OR " + "content LIKE '%$searchSql%' )"
                whereConditions.add(searchCondition)
            }

            // With category=a and search x, this gives WHERE ((categories LIKE ?) AND (title LIKE
            // '%x%' OR ...)) ORDER BY created_at DESC LIMIT 20 OFFSET 0, bound with "%a%".
            val whereClause = whereConditions.joinToString(" AND ")
            val queryString = if (whereClause.isNotEmpty()) {
                """
                SELECT * FROM posts 
                WHERE ($whereClause) 
                ORDER BY $sortColumnWithSort LIMIT $limit OFFSET $skip 
                """.trimIndent()
            } else {
                """
                SELECT * FROM posts 
                ORDER BY $sortColumnWithSort LIMIT $limit OFFSET $skip 
                """.trimIndent()
            }

            // Null when there is no database; in that case listposts stays at its default value.
            val postListForm: List<PostItem>? =
                repository.database?.getDao()?.getPostsByQuery(SimpleSQLiteQuery(queryString, bindArgs.toTypedArray()))
            val readerAttributesData: List<AttributeItem>? =
                repository.database?.getDao()?.getAllAttributes()

            // Offline results are assembled into a fresh response object, not a cached server
            // response.
            val postListResponse = GetAllPostResponse()
            val listOfGetAllPostResponse = ArrayList<GetAllPagesResponseList>()
            if (postListForm != null) {
                AppLog.log("size of new Post list is --------" + postListForm.size)
                // Rows that matched the SQL search on raw columns are narrowed again in memory. A
                // post passes if its title, slug or description contains the term, or if a content
                // item of type title, code, paragraph or heading does, case-insensitively. Any
                // other item type never matches.
                if (search.isNotEmpty() && postListForm.isNotEmpty()) {
                    val listPostItem: List<PostItem> = postListForm.filter { post: PostItem ->
                        post.title.contains(search, ignoreCase = true) ||
                                post.slug.contains(search, ignoreCase = true) ||
                                post.description.contains(search, ignoreCase = true) ||
                                post.content.any { contentItem ->
                                    when (contentItem.itemType) {
                                        "title" ->
                                            contentItem.value?.title?.text?.contains(
                                                search,
                                                ignoreCase = true
                                            ) == true

                                        "code" ->
                                            contentItem.value?.code?.text?.contains(
                                                search,
                                                ignoreCase = true
                                            ) == true

                                        "paragraph" ->
                                            contentItem.value?.paragraph?.text?.contains(
                                                search,
                                                ignoreCase = true
                                            ) == true

                                        "heading" ->
                                            contentItem.value?.heading?.text?.contains(
                                                search,
                                                ignoreCase = true
                                            ) == true

                                        else -> false
                                    }
                                }
                    }

                    // Each surviving post is converted to the page-list shape through
                    // SplashRepository, in query order.
                    listPostItem.forEach { item ->
                        listOfGetAllPostResponse.add(
                            SplashRepository.toPageListResponse(repository, item)
                        )
                    }
                } else {
                    // Without a search term, every row from the query is converted in order.
                    val serverResponse: List<PostItem> = ArrayList<PostItem>(postListForm)
                    for (item in serverResponse) {
                        listOfGetAllPostResponse.add(
                            SplashRepository.toPageListResponse(repository, item)
                        )
                    }
                }
                postListResponse.listposts = listOfGetAllPostResponse

            }
            // Stored attributes are returned in full, whatever filters or search were applied to
            // the posts.
            if (readerAttributesData != null) {
                val readerAttributeData =
                    readerAttributesData.map {
                        Attributes(
                            id = it.id,
                            label = it.label,
                            icon_name = it.icon_name,
                            values = it.values as ArrayList<Values>
                        )
                    }
                postListResponse.attributes = readerAttributeData as ArrayList<Attributes>
            }
            // If the database is absent, this is a default response with neither posts nor
            // attributes set by this method.
            return postListResponse
        }
    }
}
