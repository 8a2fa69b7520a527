package pagelist.compose

import com.obvomex.custom.network.response.Content

/** A post's or page's blocks as the items AMSPageDetailView draws, in order; other block types are left out. */
class PageAdapter(content: List<Content>) {
    val pageItems: List<PageItem> = content.mapNotNull { block ->
        val value = block.value
        when (block.itemType) {
            "title" -> PageItem(PageItem.Type.TITLE).apply { text = value?.title?.text }
            "heading" -> PageItem(PageItem.Type.HEADING).apply { text = value?.heading?.text }
            "paragraph" -> PageItem(PageItem.Type.PARAGRAPH).apply { text = value?.paragraph?.text }
            "code" -> PageItem(PageItem.Type.CODE).apply { text = value?.code?.text }
            "image" -> PageItem(PageItem.Type.IMAGE).apply { imageUrl = value?.image?.url }
            else -> null
        }
    }
}
