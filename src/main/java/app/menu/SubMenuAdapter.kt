/*
 * Binds one level of sub-menu rows and nests further levels by building a new SubMenuAdapter
 * inside a row's own RecyclerView. Each bind strips HTML from the title, requests its translation,
 * tints with the global default color and resets the row to collapsed. Title taps and arrow taps
 * on leaf rows both go to onItemClicked, while arrow taps on rows with children expand them.
 * Nested adapters forward clicks to their parent's onItemClicked, so a tap at any depth ends at
 * the callback given to the outermost one.
 */
package app.menu

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import util.TranslationHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.custom.R
import com.bumptech.glide.Glide
import model.MenuItemModel
import theme.AmsGlobals
import theme.ThemeColors

class SubMenuAdapter(
    private val itemList: List<MenuItemModel>,
    private val context: Context,
    private val onItemClicked: (MenuItemModel) -> Unit
) : RecyclerView.Adapter<SubMenuAdapter.SubMenuItemHolder>() {

    /**
     * Holds only the most recently expanded child adapter, because each expandSubMenu call
     * replaces it.
     */
    var subAdapter: SubMenuAdapter? = null
    /**
     * Passed to a child adapter only when that child is built.
     */
    var expandListener: SideMenuCallbacks? = null

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubMenuItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_menu_sub_item_recycler, parent, false)
        return SubMenuItemHolder(view)
    }

    override fun onBindViewHolder(holder: SubMenuAdapter.SubMenuItemHolder, position: Int) {
        val item = itemList[position]
        // Sub rows always use this default color; the root adapter's textColor, iconColor and
        // useDefaultColors do not reach this level.
        val defaultTextColor = AmsGlobals.defaultColor()

        // Set title text
        holder.title.text = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        // The plain title is handed on; the callback puts the resulting text on the title view
        TranslationHelper.translate(Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString(), SubMenuTitleSetter(holder))

        // Apply colors or fallback
        holder.title.setTextColor(defaultTextColor)
        holder.downArrow.setColorFilter(defaultTextColor)
        holder.upArrow.setColorFilter(defaultTextColor)

        // Load image icon if present
        item.iconUrl?.let {
            // Loads only when iconUrl is non-null; this adapter has no show-icons switch, so icon
            // visibility is left as laid out.
            Glide.with(context)
                .load(item.iconUrl)
                .into(holder.icon)
        }
        // Tints the icon with the default color only when the theme check on the item's color keys
        // passes.
        if (ThemeColors.themeMode.isThemeColor(item.colorKey, item.fallbackColorKey)) {
            holder.icon.setColorFilter(defaultTextColor)
        }

        // A recycled holder may still show another sub-item's children, so each row starts
        // collapsed.
        holder.subMenuRecycler.visibility = View.GONE
        // Show arrow based on submenu presence
        if (!item.subItems.isNullOrEmpty()) {
            // The sub-list was set to GONE just above, so this is false at bind time and the down
            // arrow shows.
            val isExpanded = holder.subMenuRecycler.visibility == View.VISIBLE
            if (isExpanded) {
                holder.downArrow.visibility = View.GONE
                holder.upArrow.visibility = View.VISIBLE
            } else {
                holder.downArrow.visibility = View.VISIBLE
                holder.upArrow.visibility = View.GONE
            }
        } else {
            // Leaf rows show neither arrow; sub rows have no right arrow.
            holder.downArrow.visibility = View.GONE
            holder.upArrow.visibility = View.GONE
        }

        // Title taps report the item whether or not it has children.
        holder.title.setOnClickListener {
            item.let { onItemClicked.invoke(it) }
        }

        // Captures this bind's position, which expandSubMenu uses to index itemList.
        val clicks = SubItemClickListener(holder, position, item)
        holder.arrowLayout.setOnClickListener(clicks)
    }

    /**
     * Caches the views of ams_menu_sub_item_recycler; the row carries its own nested RecyclerView,
     * which is what allows deeper levels.
     */
    class SubMenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_menu_item_name)
        val icon: ImageView = itemView.findViewById(R.id.img_icon)
        val downArrow: ImageView = itemView.findViewById(R.id.dataItemdownArrow)
        val upArrow: ImageView = itemView.findViewById(R.id.dataItemupArrow)
        val arrowLayout: LinearLayout = itemView.findViewById(R.id.arrow_linear)
        val subMenuRecycler: RecyclerView = itemView.findViewById(R.id.menu_sub_recycler)
    }

    /**
     * Rows with children expand and switch to the up arrow; leaf rows go to onItemClicked, the
     * same path as a title tap.
     */
    private inner class SubItemClickListener(
        val holder: SubMenuItemHolder, val pos: Int,
        val item: MenuItemModel
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (!item.subItems.isNullOrEmpty()) {
                expandSubMenu(holder, pos)
                holder.downArrow.visibility = View.GONE
                holder.upArrow.visibility = View.VISIBLE
            } else {
                item.let { onItemClicked.invoke(it) }
            }
        }
    }

    /**
     * Creates a child SubMenuAdapter for this row's children. The list must be non-null, because a
     * null would fail the cast; the arrow handler calls this only for non-empty lists.
     */
    fun expandSubMenu(holder: SubMenuItemHolder, position: Int) {

        val subItems = itemList[position].subItems as MutableList<MenuItemModel>
        // The child forwards its clicks to this adapter's onItemClicked; for example, a tap two
        // levels down passes through two such lambdas before reaching the outermost callback.
        subAdapter = SubMenuAdapter(subItems, context, onItemClicked = {
            onItemClicked.invoke(it)
        })

        // The expand callback moves down one level per expansion, and only if it is set at that
        // moment.
        subAdapter?.let { nestedAdapter ->
            expandListener?.let {
                nestedAdapter.expandListener = it
            }
        }

        // A fresh LinearLayoutManager is attached each time the row expands.
        holder.subMenuRecycler.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            adapter = subAdapter
        }
    }
}
