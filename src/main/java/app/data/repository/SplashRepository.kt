/*
 * Holds the API service, an optional database and an optional network checker, and supplies two
 * helpers in its companion object. defaultHeaders builds the base request headers with no tokens,
 * and getTokens adds the client secret to that map to request a master token. toPageListResponse
 * copies a stored PostItem into the GetAllPagesResponseList network shape, field by field.
 */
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
    val networkChecker: NetworkChecker?
) : BaseRepository() {

    /**
     * Read once from AppConfig when the instance is created.
     */
    val demoMode: Boolean = AppConfig.demoMode

    companion object {

        /**
         * Gives the same fixed headers as LoginRepository.buildHeaders but never adds
         * Authorization or AmsMasterToken. It returns a fresh map each call, so getTokens can add
         * AmsClientSecret to it.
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
            // The demo token header is sent only when the demo token is enabled.
            if (AppConstants.demoTokenEnabled) {
                headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
            }
            return headers
        }

        /**
         * Maps a stored [PostItem] to a [GetAllPagesResponseList].
         */
        fun toPageListResponse(repo: SplashRepository, f: PostItem): GetAllPagesResponseList {
            // Arguments are positional, so their order must match the GetAllPagesResponseList
            // constructor, and three slots get null instead of PostItem data. content must be a
            // non-null ArrayList at run time, while the nullable casts let null lists through. The
            // author object is built from the flat authorUserId, authorName and authorProfileImage
            // fields, with null in its second slot.
            return GetAllPagesResponseList(
                f.deletedAt,
                f.appId,
                f.userId,
                f.clientId,
                f.type,
                f.title,
                f.slug,
                f.description,
                f.content as ArrayList<Content>,
                f.excerpt,
                f.monetization,
                f.featuredMedia,
                f.sourceFile,
                f.commentStatus,
                f.parent,
                f.status,
                f.level,
                null,
                f.updatedAt,
                f.createdAt,
                null,
                null,
                f.authorUserId,
                f.relatedTo,
                f.showAuthor,
                f.showCategories,
                f.showTags,
                f.showRelatedPost,
                f.showPublishDate,
                AuthorData(f.authorUserId.toString(), null, f.authorName, f.authorProfileImage),
                f.overridePostMaster,
                f.id,
                f.categories as ArrayList<Categories>?,
                f.isFeatured,
                f.publishedImmediate,
                f.publishedAt,
                f.tags as ArrayList<Tags>?,
                f.attributes as ArrayList<String>?,
                f.attributesData as ArrayList<AttributesData>?
            )
        }
    }
}
