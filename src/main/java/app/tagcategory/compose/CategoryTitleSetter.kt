/*
 * Writes each string it receives into translation.value, replacing the previous value.
 */
package app.tagcategory.compose

import s0.i1_2

class CategoryTitleSetter(
    private val translation: i1_2<String>
) : (String) -> Unit {
    override fun invoke(p1: String) {
        translation.value = p1
    }
}
