package melretec

/** A post list's events under the product screen's names: a post picked, the list loaded or refreshed. */
interface PostCallbacks : PostListListener {
    fun onPostItemSelected(itemId: PostItem)
    fun onPostListLoaded()
    fun onPostListRefresh()
    fun onPostItemAction(itemId: PostItem)
    fun onPostListAction()

    /**
     * Only select and refresh are routed; the rest are for the implementer to write.
     */
    override fun onPostSelected(item: PostItem) = onPostItemSelected(item)
    override fun onRefresh() = onPostListRefresh()
}
