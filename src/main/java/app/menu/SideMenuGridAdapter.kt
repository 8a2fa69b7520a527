/*
 * Builds one side menu's grid cells in code, each a 48 dp icon above a centered title of up to two
 * lines, and binds them from a list of MenuItemModel. The isPrimary flag decides whether the
 * primary or the secondary settings of the shared AmsComposeSideMenuValue control icon and title
 * visibility and the text color, so one class serves both menus. Cell taps go to onItemClicked and
 * icon taps go to onIconClicked, each with the bound item.
 */
package app.menu

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import util.TranslationHelper
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import model.MenuItemModel
import theme.ThemeColors

/** The primary or secondary side menu as a grid of icon cells with their titles. */
class SideMenuGridAdapter(
    private val items: List<MenuItemModel>,
    private val value: AmsComposeSideMenuValue,
    private val isPrimary: Boolean,
    private val context: Context,
    private val onItemClicked: (MenuItemModel) -> Unit,
    private val onIconClicked: (MenuItemModel) -> Unit
) : RecyclerView.Adapter<SideMenuGridAdapter.Cell>() {

    class Cell(val root: LinearLayout, val icon: ImageView, val title: TextView) : RecyclerView.ViewHolder(root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
        // 48 dp in pixels: at density 2.0 this is 96 px, with 24 px of padding on each side of the
        // cell.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        val icon = ImageView(context).apply { layoutParams = LinearLayout.LayoutParams(size, size) }
        val title = TextView(context).apply { gravity = Gravity.CENTER; maxLines = 2 }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(size / 4, size / 4, size / 4, size / 4)
            addView(icon)
            addView(title)
        }
        return Cell(root, icon, title)
    }

    override fun onBindViewHolder(holder: Cell, position: Int) {
        val item = items[position]
        val showIcons = if (isPrimary) value.primaryShowIcons else value.secondaryShowIcons
        val showTitles = if (isPrimary) value.primaryShowDescription else value.secondaryShowDescription
        val textColor = if (isPrimary) value.primaryTextColor else value.secondaryTextColor
        holder.title.text = item.title
        // The untranslated title shows at once; TranslationHelper's callback then replaces it.
        TranslationHelper.translate(item.title.orEmpty()) { holder.title.text = it }
        holder.title.setTextColor(ThemeColors.resolveColor(ThemeColors.primaryColor, ThemeColors.secondaryColor, textColor).toArgb())
        holder.title.visibility = if (showTitles) android.view.View.VISIBLE else android.view.View.GONE
        // An icon loads only when icons are enabled for this menu, the item has an icon and its
        // URL is set; otherwise the icon view is hidden.
        if (showIcons && item.hasIcon && item.iconUrl != null) {
            Glide.with(context).load(item.iconUrl).into(holder.icon)
        } else {
            holder.icon.visibility = android.view.View.GONE
        }
        // Listeners are set on every bind, so a recycled cell reports the item now bound to it.
        holder.root.setOnClickListener { onItemClicked(item) }
        holder.icon.setOnClickListener { onIconClicked(item) }
    }
}
