/*
 * Orders items by TagItem name; a non-TagItem argument makes the cast throw.
 */
package app.ui.fragments

import pagelist.compose.TagItem

class OrderedItemComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as TagItem).name, (o2 as TagItem).name)
    }
}
