package pagelist.compose

/** A tag or category as the lists show it. */
class TagItem {
    /**
     * Every field starts null and may stay so.
     */
    var id: String? = null
    var name: String? = null
    var imageUrl: String? = null
}
