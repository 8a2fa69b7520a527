package filter

/**
 * One entry of AMSFilterComposeView: a category on the left with its entries as children, or one
 * of those entries; the row composables read the same fields as name, selected and subItems.
 */
class AMSFilterModel(
    var title: String? = null,
    var isSelected: Boolean = false,
    var children: List<AMSFilterModel>? = null
) {
    val name: String? get() = title
    @get:JvmName("selectedFlag") @set:JvmName("selectedFlag")
    var selected: Boolean by this::isSelected
    val subItems: List<FilterItem>? get() = children
}

typealias FilterItem = AMSFilterModel

/** What the filter panel's two buttons hand back. */
interface AMSFilterListener {
    fun clearFilter()
    fun applyFilter(filterModel: List<AMSFilterModel>)
}
