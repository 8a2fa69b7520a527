package melretec

/** One row of a post list, with the listing's image settings. */
data class PostItem(
    var id: String? = null,
    var title: String? = null,
    var excerpt: String? = null,
    var fullExcerpt: String? = null,
    var content: String? = null,
    var createdAt: String? = null,
    var date: String? = null,
    var imageUrl: String? = null,
    var featured: Int? = null,
    var isPageOne: Boolean = false,
    var showAuthor: Boolean = false,
    var showAuthorImage: Boolean = true,
    var showDate: Boolean = true,
    var authorName: String? = null,
    var authorImage: String? = null,
    var centerCropImages: Boolean = false,
    var imageShape: String = "soft_corner",
    var imageRatio: String = "1:1",
)
