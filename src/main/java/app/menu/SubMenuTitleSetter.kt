/*
 * Callback that writes received text onto a sub-menu row's title.
 */
package app.menu

class SubMenuTitleSetter(private val holder: SubMenuAdapter.SubMenuItemHolder) : (String) -> Unit {
    override fun invoke(text: String) {
        holder.title.text = text
    }
}
