package app.data.local

/** The offline copy of a post (entity.PostItem, the "posts" table), under the names PostFetchSuspend gives it. */
typealias PostEntity = entity.PostItem
typealias PostItem = entity.PostItem

/**
 * Plain renames of existing fields; the value, null included, is not converted.
 */
val PostItem.featured: Int? get() = isFeatured
val PostItem.profileImage: String get() = authorProfileImage
