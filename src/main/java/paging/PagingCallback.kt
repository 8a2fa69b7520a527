package paging

import com.obvomex.custom.network.models.ValueListFilter
import com.obvomex.custom.network.response.GetAllPagesResponseList

/**
 * What a paging source reports while it loads: each kept post, the filter values, a refused first
 * page. A screen answers only what it needs.
 */
interface PagingCallback {
    fun onPostParsed(post: GetAllPagesResponseList) {}
    fun onFilterLoaded(filter: ValueListFilter) {}
    fun onFirstPageError() {}
    /**
     * Defaults to false, so a screen that does not answer counts as not in demo mode.
     */
    fun isDemoMode(): Boolean = false
    fun onTimeoutClicked() {}
    fun onListLoaded() {}
    fun onLoadMore() {}
    fun onFilterChanged(filter: ValueListFilter?) {}
    fun onPagesLoaded(pages: GetAllPagesResponseList?) {}
}
