package app.data.repository

import app.network.ApiService
import app.network.NetworkChecker
import app.ui.base.BaseRepository
import config.AppConfig
import app.util.AppConstants
import com.obvomex.custom.base.AppDatabase
import com.obvomex.custom.network.response.AttributesData
import com.obvomex.custom.network.response.AuthorData
import com.obvomex.custom.network.response.Categories
import com.obvomex.custom.network.response.Content
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.Tags
import entity.PostItem

class SplashRepository(
    val api: ApiService,
    val database: AppDatabase?,
    val tokenManager: NetworkChecker?
) : BaseRepository() {

    /**
     * Read once when the repository is built, so later changes to AppConfig.demoMode do not affect
     * this instance.
     */
    val demoMode: Boolean = AppConfig.demoMode

    companion object {

        /**
         * Returns a new map on each call, so callers can add headers such as secrets without
         * affecting other requests.
         */
        fun defaultHeaders(): HashMap<String, String> {
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json"
            headers["Accept"]       = "application/json"
            headers["X-App-Device-Type"] = "android"
            try {
                headers["X-App-Ver"] = "1.1.33"
            } catch (e: Exception) {
                headers["X-App-Ver"] = "1.0.0"
            }
            headers["X-App-Code-Ver"] = "1.1.21"
            headers["UDID"]           = AppConstants.udid
            headers["AmsClientID"]    = AppConstants.clientId
            // Because of the "or true", this condition always holds, so the demo token header is
            // always sent.
            if (AppConstants.demoTokenEnabled or true) {
                headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
            }
            return headers
        }

        /**
         * Maps a stored [PostItem] to a [GetAllPagesResponseList].
         */
        fun toPageListResponse(repo: SplashRepository, f: PostItem): GetAllPagesResponseList {
            // Named arguments, so every stored field lands in the response field of the same name.
            return GetAllPagesResponseList(
                deletedAt = f.deletedAt, appId = f.appId, userId = f.userId, clientId = f.clientId,
                type = f.type, title = f.title, slug = f.slug, description = f.description,
                content = ArrayList<Content>(f.content), excerpt = f.excerpt, monetization = f.monetization,
                featuredMedia = f.featuredMedia, sourceFile = f.sourceFile, commentStatus = f.commentStatus,
                parent = f.parent, status = f.status, level = f.level, updatedAt = f.updatedAt,
                createdAt = f.createdAt, authorUserId = f.authorUserId, relatedTo = f.relatedTo,
                showAuthor = f.showAuthor, showCategories = f.showCategories, showTags = f.showTags,
                showRelatedPost = f.showRelatedPost, showPublishDate = f.showPublishDate,
                authorData = AuthorData(f.authorUserId.toString(), null, f.authorName, f.authorProfileImage),
                overridePostMaster = f.overridePostMaster, id = f.id,
                categories = f.categories?.let { ArrayList<Categories>(it) }, isFeatured = f.isFeatured,
                publishedImmediate = f.publishedImmediate, publishedAt = f.publishedAt,
                tags = f.tags?.let { ArrayList<Tags>(it) }, attributes = f.attributes?.let { ArrayList(it) },
                attributesData = f.attributesData?.let { ArrayList<AttributesData>(it) }
            )
        }
    }
}
