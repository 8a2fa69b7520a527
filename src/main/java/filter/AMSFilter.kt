package filter

/**
 * One entry of AMSFilterComposeView: a category on the left with its entries as children, or one
 * of those entries.
 */
class AMSFilterModel(
    var title: String? = null,
    var isSelected: Boolean = false,
    var children: List<AMSFilterModel>? = null
)

/** What the filter panel's two buttons hand back. */
interface AMSFilterListener {
    fun clearFilter()
    /**
     * The list holds the categories with their children, and isSelected marks what was chosen.
     */
    fun applyFilter(filterModel: List<AMSFilterModel>)
}
