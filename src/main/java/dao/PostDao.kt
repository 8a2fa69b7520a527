/*
 * Room access to the offline posts and attributes tables. Lists or single posts are written with
 * replacement on a matching primary key. Posts are read by slug, by slug or id, or by a SQL query
 * the caller builds.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import entity.AttributeItem
import entity.PostItem

/** The offline copy of the posts and their filter attributes. */
@Dao
interface PostDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPosts(posts: List<PostItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAttributes(attributes: List<AttributeItem>)

    /**
     * observedEntities tells Room that the query reads the posts table, since Room cannot see
     * inside a caller-built query.
     */
    @RawQuery(observedEntities = [PostItem::class])
    fun getPostsByQuery(query: SupportSQLiteQuery): List<PostItem>

    @Query("SELECT * FROM attributes")
    fun getAllAttributes(): List<AttributeItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPost(post: PostItem)

    @Query("SELECT * FROM posts WHERE slug = :slug")
    fun getPostItemsBySlug(slug: String): List<PostItem>

    /**
     * One value matches either column, so a caller can pass a slug or an id.
     */
    @Query("SELECT * FROM posts WHERE slug = :slug OR id = :slug")
    fun getPostsBySlug(slug: String): List<PostItem>
}
