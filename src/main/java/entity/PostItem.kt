package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvomex.custom.network.response.AttributesData
import com.obvomex.custom.network.response.Categories
import com.obvomex.custom.network.response.Content
import com.obvomex.custom.network.response.FeaturedMedia
import com.obvomex.custom.network.response.Tags

/** A post kept for offline reading: the API's post with its author's name and image. */
@Entity(tableName = "posts")
@TypeConverters(Converters::class)
data class PostItem(
    @PrimaryKey val id: String,
    val title: String,
    val status: String,
    val level: Int,
    @ColumnInfo(name = "app_id") val appId: Int,
    @ColumnInfo(name = "user_id") val userId: Int,
    @ColumnInfo(name = "client_id") val clientId: Int,
    val type: String,
    val slug: String,
    val description: String,
    @ColumnInfo(name = "source_file") val sourceFile: String,
    val excerpt: String,
    @ColumnInfo(name = "updated_at") val updatedAt: String,
    @ColumnInfo(name = "created_at") val createdAt: String,
    @ColumnInfo(name = "author_user_id") val authorUserId: Long,
    @ColumnInfo(name = "author_name") val authorName: String,
    @ColumnInfo(name = "author_profile_image") val authorProfileImage: String,
    val content: List<Content>,
    @ColumnInfo(name = "override_post_master") val overridePostMaster: Int,
    @ColumnInfo(name = "show_categories") val showCategories: Int,
    @ColumnInfo(name = "show_tags") val showTags: Int,
    @ColumnInfo(name = "show_author") val showAuthor: Int,
    @ColumnInfo(name = "show_publish_date") val showPublishDate: Int,
    @ColumnInfo(name = "show_related_post") val showRelatedPost: Int,
    @ColumnInfo(name = "related_to") val relatedTo: String,
    @ColumnInfo(name = "deleted_at") val deletedAt: String?,
    @ColumnInfo(name = "featured_media") val featuredMedia: FeaturedMedia?,
    @ColumnInfo(name = "comment_status") val commentStatus: String?,
    val parent: String?,
    val monetization: String?,
    val categories: List<Categories>?,
    @ColumnInfo(name = "is_featured") val isFeatured: Int?,
    @ColumnInfo(name = "published_immediate") val publishedImmediate: Int?,
    @ColumnInfo(name = "published_at") val publishedAt: String?,
    val tags: List<Tags>?,
    val attributes: List<String>?,
    @ColumnInfo(name = "attributes_data") val attributesData: List<AttributesData>?,
)
