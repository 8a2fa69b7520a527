package paging

import com.obvomex.custom.network.models.ValueListFilter
import com.obvomex.custom.network.response.GetAllPagesResponseList

/** What a paging source reports while it loads posts: each kept post, the filter values, a refused first page. */
interface PagingCallback {
    fun onPostParsed(post: GetAllPagesResponseList)
    fun onFilterLoaded(filter: ValueListFilter)
    fun onFirstPageError()
}
