/*
 * Holds one language option, where isChecked is a var so its selection can change in place.
 */
package app.ui.settings

data class CustomerLanguageModel(
    val name: String,
    val title: String,
    val code: String,
    val systemCode: String,
    var isChecked: Boolean = false
)
