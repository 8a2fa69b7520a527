package app.tagcategory.compose

import pagelist.compose.TagItem

/** What a tag list asks of its screen: the tag tapped or held, a refresh, and whether to hide load errors. */
interface ItemClickListener {
    fun onTagClick(item: TagItem)
    fun onTagLongClick(item: TagItem)
    fun onRefresh()
    /**
     * This is false by default, so a load failure shows the error view unless the screen says
     * otherwise.
     */
    fun shouldHideErrorView(): Boolean = false
}
