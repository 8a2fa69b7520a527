package melretec

/** What a post list asks of its screen: fresh posts, a refresh, and the post the user picked. */
interface PostListListener {
    /**
     * This has no default, so every post list screen must load its posts.
     */
    fun getPostResponse()
    fun onRefresh()
    fun onPostSelected(item: PostItem)

    /** A post picked in a related-posts list is put back. */
    fun onPostDeselected(item: PostItem) {}
}
