/*
 * Sets a menu row's title text from the translation callback.
 */
package app.menu

class HtmlTitleSetter(private val holder: SideMenuAdapter.MenuItemHolder) : (String) -> Unit {
    override fun invoke(text: String) {
        holder.title.text = text
    }
}
