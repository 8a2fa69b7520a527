package pagelist

/** A page as the page list shows it, with its sub-pages. */
class AMSPageItem(
    val id: String?,
    val title: String?,
    val children: List<AMSPageItem>? = null,
)
