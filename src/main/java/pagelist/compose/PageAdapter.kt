/*
 * Builds the page detail view's items from the API's content blocks. Each block's itemType is
 * looked up in the types table, and the matching branch copies only that type's fields from its
 * Value into a new PageItem. List and category entries are converted recursively into Category
 * trees. Blocks whose type is not in the table are dropped, and the order of the others is kept.
 */
package pagelist.compose

import com.obvomex.custom.network.response.Content
import com.obvomex.custom.network.response.Entry
import com.obvomex.custom.network.response.Value

/** A post's or page's blocks as the items AMSPageDetailView draws, in order; unknown block types are left out. */
class PageAdapter(content: List<Content>) {
    /**
     * Computed once in the constructor, so later changes to the content list are not seen.
     */
    val pageItems: List<PageItem> = content.mapNotNull { block -> block.toItem() }

    private fun Content.toItem(): PageItem? {
        // The lookup is exact and case-sensitive: "heading" maps to HEADING, while "Heading" is
        // dropped.
        val type = types[itemType] ?: return null
        // A block without a value gets an empty Value, so its item is created with its fields left
        // null or at their defaults.
        val value = value ?: Value()
        return PageItem(type).apply {
            when (type) {
                PageItem.Type.TITLE -> text = value.title?.text
                PageItem.Type.HEADING -> {
                    text = value.heading?.text
                    // Matches the name ignoring case: "center" gives CENTER. A missing or unknown
                    // alignment leaves it null.
                    alignment = HeadingAlignment.entries.firstOrNull { it.name.equals(value.heading?.alignment, ignoreCase = true) }
                }
                PageItem.Type.PARAGRAPH -> text = value.paragraph?.text
                PageItem.Type.HTML -> {
                    text = value.html?.text
                    // The whole html object is kept alongside its text for the view to read.
                    settings = value.html
                }
                PageItem.Type.CODE -> text = value.code?.text
                PageItem.Type.QUOTE -> text = value.quote?.text
                PageItem.Type.IMAGE, PageItem.Type.SHARP_IMAGE -> {
                    imageUrl = value.image?.url
                    aspectRatio = value.image?.ratio
                    shapeStyle = value.image?.shape
                    // An image is clickable only when clickable is exactly true; null counts as
                    // not clickable.
                    isClickable = value.image?.clickable == true
                }
                PageItem.Type.GALLERY, PageItem.Type.ROUNDED_GALLERY -> {
                    images = value.gallery?.images
                    columns = value.gallery?.columns
                    aspectRatio = value.gallery?.ratio
                    shapeStyle = value.gallery?.shape
                    // A gallery is the reverse: it is clickable unless clickable is exactly false,
                    // so null counts as clickable.
                    isClickable = value.gallery?.clickable != false
                }
                PageItem.Type.BUTTON -> {
                    text = value.button?.text
                    link = value.button?.link
                    // Opens in the in-app browser unless open_in_app is exactly false.
                    openInApp = value.button?.open_in_app != false
                    backgroundColor = value.button?.background_color
                    textColor = value.button?.text_color
                }
                PageItem.Type.SPACER -> size = value.spacer?.size
                PageItem.Type.SEPARATOR -> {
                    size = value.separator?.size
                    separatorColor = value.separator?.color
                }
                // A missing list gives an empty entries list rather than null.
                PageItem.Type.LIST -> entries = ArrayList(value.list?.entries.orEmpty().map { it.toCategory() })
                PageItem.Type.VIDEO, PageItem.Type.YOUTUBE, PageItem.Type.VIMEO, PageItem.Type.EMBED -> {
                    videoUrl = value.video?.url
                    // A video's poster goes into imageUrl, the same field images use.
                    imageUrl = value.video?.poster
                    width = value.video?.width
                    height = value.video?.height
                }
                PageItem.Type.CATEGORIES -> {
                    categories = ArrayList(value.categories?.entries.orEmpty().map { it.toCategory() })
                    // A missing categories block shows as a list and is not indented.
                    showAsList = value.categories?.show_as_list ?: true
                    isIndented = value.categories?.indented ?: false
                }
                PageItem.Type.CUSTOMADS, PageItem.Type.BANNERADS -> {
                    adId = value.ad?.id
                    adUrl = value.ad?.url
                }
            }
        }
    }

    /**
     * Converts children recursively; null children become an empty list, which ends the recursion
     * at the leaves.
     */
    private fun Entry.toCategory(): Category = Category(title, image, children.orEmpty().map { it.toCategory() })

    private companion object {
        /** The API's block types, by the item each becomes. */
        val types = mapOf(
            "title" to PageItem.Type.TITLE, "heading" to PageItem.Type.HEADING, "paragraph" to PageItem.Type.PARAGRAPH,
            "html" to PageItem.Type.HTML, "image" to PageItem.Type.IMAGE, "sharp_image" to PageItem.Type.SHARP_IMAGE,
            "gallery" to PageItem.Type.GALLERY, "rounded_gallery" to PageItem.Type.ROUNDED_GALLERY, "code" to PageItem.Type.CODE,
            "button" to PageItem.Type.BUTTON, "spacer" to PageItem.Type.SPACER, "separator" to PageItem.Type.SEPARATOR,
            "quote" to PageItem.Type.QUOTE, "list" to PageItem.Type.LIST, "video" to PageItem.Type.VIDEO,
            "youtube" to PageItem.Type.YOUTUBE, "vimeo" to PageItem.Type.VIMEO, "embed" to PageItem.Type.EMBED,
            "categories" to PageItem.Type.CATEGORIES, "custom_ads" to PageItem.Type.CUSTOMADS, "banner_ads" to PageItem.Type.BANNERADS,
        )
    }
}
