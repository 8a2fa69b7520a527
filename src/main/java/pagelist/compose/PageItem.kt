package pagelist.compose

import model.AmsColorModel

/** One block of a page or post as AMSPageDetailView draws it; each type reads only its own fields. */
class PageItem(val type: Type) {
    enum class Type {
        TITLE, HEADING, PARAGRAPH, HTML, IMAGE, GALLERY, ROUNDED_GALLERY, CODE, BUTTON, SPACER, SEPARATOR, QUOTE,
        LIST, SHARP_IMAGE, VIDEO, YOUTUBE, VIMEO, EMBED, CATEGORIES, CUSTOMADS, BANNERADS
    }

    var text: String? = null
    /**
     * Only HTML blocks fill this, with their whole html value.
     */
    var settings: Any? = null
    var alignment: HeadingAlignment? = null
    var imageUrl: String? = null
    var images: List<String>? = null
    /**
     * Ratio text such as "16:9", as ImageStyles.aspectRatio reads it.
     */
    var aspectRatio: String? = null
    var shapeStyle: String? = null
    var isClickable: Boolean = false
    var columns: Int? = null
    var size: String? = null
    var separatorColor: AmsColorModel? = null
    var backgroundColor: AmsColorModel? = null
    var textColor: AmsColorModel? = null
    /**
     * Never null, unlike categories; every type but LIST leaves it empty.
     */
    var entries: ArrayList<Category> = ArrayList()
    var videoUrl: String? = null
    var height: Float? = null
    var width: Float? = null
    var categories: ArrayList<Category>? = null
    var showAsList: Boolean? = null
    var isIndented: Boolean? = null
    var adId: String? = null
    var adUrl: String? = null

    /** A button's link, and whether it opens in the in-app browser or in the app that takes it. */
    var link: String? = null
    var openInApp: Boolean = true
}

enum class HeadingAlignment { LEFT, CENTER, RIGHT }

/** An entry of a list or category block, with its sub-entries. */
class Category(val title: String?, val imageUrl: String? = null, val children: List<Category> = emptyList())
