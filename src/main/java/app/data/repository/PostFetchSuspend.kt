/*
 * Resolves one post by slug, from the API when online or from locally stored rows when a network
 * checker reports no connection. Online, the post is fetched with the token header and, in demo
 * mode, also written to the store via toPostEntity. Offline, only demo mode reads the store: post
 * items first, then a second slug lookup, with each match converted back via toResponse.
 */
package app.data.repository

import app.data.local.PostEntity
import app.data.local.PostItem
import app.data.local.featured
import app.data.local.profileImage
import com.obvomex.custom.network.response.AttributesData
import com.obvomex.custom.network.response.AuthorData
import com.obvomex.custom.network.response.Categories
import com.obvomex.custom.network.response.Content
import com.obvomex.custom.network.response.FeaturedMedia
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.Tags

/** Loads a post by slug from the API and caches it locally; when offline, reads it from the local database instead. */
class PostFetchSuspend internal constructor(
    private val repository: SplashRepository,
    private val token: String,
    private val postSlug: String,
) {
    /**
     * Returns null when offline outside demo mode, or an empty GetAllPagesResponseList when
     * offline in demo mode and neither lookup matches; otherwise returns the converted first
     * stored match or the API result.
     */
    suspend operator fun invoke(): GetAllPagesResponseList? {
        val defaultHeaders = SplashRepository.defaultHeaders()
        // The token is added to the default header map under the AmsMasterToken key.
        val headers = defaultHeaders.also { it["AmsMasterToken"] = token }

        val networkChecker = repository.networkChecker
        // A missing checker counts as online, so the API call is attempted.
        if (networkChecker != null && !networkChecker.isNetworkAvailable()) {
            if (!repository.demoMode) return null
            val postItems = repository.database?.getDao()?.getPostItemsBySlug(postSlug)
            if (!postItems.isNullOrEmpty()) {
                // Only the first of several rows with the same slug is used.
                return postItems.firstOrNull()?.toResponse()
            }
            val pageEntities = repository.database?.getDao()?.getPostsBySlug(postSlug)
            if (pageEntities.isNullOrEmpty()) {
                // An empty response here, not null, so an offline demo miss differs from being
                // offline outside demo mode.
                return GetAllPagesResponseList()
            }
            return pageEntities.firstOrNull()?.toResponse()
        }

        // The slug is passed as the lookup argument of getPostById.
        val post = repository.api.getPostById(headers, postSlug)
        // Caching happens only in demo mode, which is also the only mode that reads the store
        // offline.
        if (repository.demoMode) repository.database?.getDao()?.insertPost(post.toPostEntity())
        return post
    }

    /**
     * Missing strings become empty strings, missing numbers become 0 (a null level is stored as
     * 0), and missing featured media becomes a fresh FeaturedMedia; content, lists and flags pass
     * through as they are.
     */
    private fun GetAllPagesResponseList.toPostEntity(): PostEntity =
        PostEntity(id.orEmpty(), title.orEmpty(), status.orEmpty(), level ?: 0, appId ?: 0, userId ?: 0, clientId ?: 0, type.orEmpty(), slug.orEmpty(),
            description.orEmpty(),
            sourceFile.orEmpty(), excerpt.orEmpty(), updatedAt.orEmpty(), createdAt.orEmpty(), authorUserId ?: 0,
            authorData?.name.orEmpty(), authorData?.profileImage.orEmpty(),
            content, overridePostMaster ?: 0, showCategories ?: 0, showTags ?: 0, showAuthor ?: 0, showPublishDate ?: 0, showRelatedPost ?: 0,
            relatedTo.orEmpty(), deletedAt.orEmpty(),
            featuredMedia ?: FeaturedMedia(), commentStatus.orEmpty(), parent.orEmpty(), monetization,
            categories, isFeatured, publishedImmediate, publishedAt.orEmpty(), tags, attributes, attributesData)

    /**
     * The list fields are cast to ArrayList, so a stored list of another type throws
     * ClassCastException here; a list the post never had stays null. A PostEntity is the same
     * stored row.
     */
    private fun PostItem.toResponse(): GetAllPagesResponseList =
        GetAllPagesResponseList(deletedAt, appId, userId, clientId, type, title, slug, description, content as ArrayList<Content>, excerpt,
            null, featuredMedia, sourceFile, commentStatus, parent, status, level, null, updatedAt, createdAt, null, null,
            authorUserId, relatedTo, showAuthor, showCategories, showTags, showRelatedPost, showPublishDate,
            AuthorData(n_id = authorUserId.toString(), profileImage = profileImage), overridePostMaster,
            id, categories as ArrayList<Categories>?, featured, publishedImmediate, publishedAt, tags as ArrayList<Tags>?,
            attributes as ArrayList<String>?, attributesData as ArrayList<AttributesData>?)
}
