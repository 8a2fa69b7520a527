package app.data.repository

import app.data.model.PostItem
import app.network.ApiService
import app.network.NetworkChecker
import app.ui.base.BaseRepository
import app.util.AppConfig
import app.util.AppConstants
import com.obvomex.custom.base.AppDatabase
import com.obvomex.custom.network.response.AttributesData
import com.obvomex.custom.network.response.AuthorData
import com.obvomex.custom.network.response.Categories
import com.obvomex.custom.network.response.Content
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.Tags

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
            // Arguments are positional and must follow the constructor's parameter order; the null
            // entries are fields with no stored value.
            return GetAllPagesResponseList(
                f.date,
                f.id,
                f.parent,
                f.menuOrder,
                f.link,
                f.slug,
                f.status,
                f.postType,
                f.contents as ArrayList<Content>,
                f.modified,
                null,
                f.featuredMedia,
                f.guid,
                f.template,
                f.commentStatus,
                f.title,
                f.featuredMediaId,
                f.imageUrls as ArrayList<String>,
                f.excerpt,
                f.pingStatus,
                null,
                null,
                f.authorId,
                f.format,
                f.commentCount,
                f.likeCount,
                f.viewCount,
                f.shareCount,
                f.bookmarkCount,
                AuthorData(f.authorId.toString(), null, f.authorName, f.authorAvatar),
                f.sortOrder,
                f.dateGmt,
                f.categories as ArrayList<Categories>,
                f.isFeatured,
                f.isBookmarked,
                f.shareUrl,
                f.tags as ArrayList<Tags>,
                f.tagNames as ArrayList<String>,
                f.attributes as ArrayList<AttributesData>
            )
        }
    }
}
