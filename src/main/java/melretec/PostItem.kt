package melretec

/** One row of a post list, with the listing's image settings. */
class PostItem {
    var centerCropImages: Boolean = false
    var imageShape: String = "soft_corner"
    var imageRatio: String = "1:1"
}
