package com.obvomex.baselibrary.tagsCat

import androidx.paging.compose.LazyPagingItems
import pagelist.compose.TagItem

/**
 * Click handler for a paged tag item; passes the item at [position] to the view's listener.
 */
class TagClickAction(
        private val view: AMSTagComposeView,
        private val pagingData: LazyPagingItems<TagItem>,
        private val position: Int
) : () -> Unit {

    /**
     * Nothing is read from the paging data when no listener is set. With a listener, a null item
     * at position throws.
     */
    override fun invoke() {
        view.listener?.let { l ->
            val item = pagingData[position]!!
            l.onTagClick(item)
        }
    }
}
