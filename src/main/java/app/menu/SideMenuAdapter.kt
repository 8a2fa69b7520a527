/*
 * Binds the top-level side-menu rows: each bind strips HTML from the title, sends it for
 * translation, picks text and icon tints from the constructor flags or theme fallbacks, and resets
 * the row to collapsed with arrows that show whether it has children. Title taps go to
 * onRecyclerItemClicked, while icon taps and arrow taps on leaf rows go to onSubItemClicked. An
 * arrow tap on a row with children calls expandSubMenu, which builds a SubMenuAdapter for that
 * row's children inside the row's own nested RecyclerView and routes their clicks back to
 * onRecyclerItemClicked. colorTheme and expandListener are public settings read at bind and expand
 * time.
 */
package app.menu

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import util.TranslationHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.custom.R
import com.bumptech.glide.Glide
import model.ColorItem
import model.MenuItemModel
import theme.AmsGlobals
import theme.ThemeColors

class SideMenuAdapter(
    private val items: ArrayList<MenuItemModel>,
    private val context: Context,
    private val useDefaultColors: Boolean,
    private val showIcons: Boolean,
    private val showDescription: Boolean,
    private val textColor: Int?,
    private val iconColor: Int?,
    private val onRecyclerItemClicked: (MenuItemModel) -> Unit,
    private val onSubItemClicked: (MenuItemModel) -> Unit
) : RecyclerView.Adapter<SideMenuAdapter.MenuItemHolder>() {

    /**
     * Read only on the fallback color path; when it carries a hex value, that color replaces
     * AmsGlobals.defaultColor() for the title, and the arrows are not tinted from it.
     */
    var colorTheme: ColorItem? = null
    /**
     * Replaced on every expandSubMenu call, so it holds the adapter of the most recently expanded
     * row only.
     */
    var subMenuAdapter: SubMenuAdapter? = null
    /**
     * Copied into each SubMenuAdapter at the moment it is built, so setting it later does not
     * reach sub-lists already expanded.
     */
    var expandListener: SideMenuCallbacks? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_menu_item_recycler, parent, false)
        return MenuItemHolder(view)
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        val item = items[position]
        val defaultTextColor = AmsGlobals.defaultColor()

        // Title visibility, last-item margin and title text
        holder.title.visibility = if (showDescription) View.VISIBLE else View.GONE
        // The last row drops its bottom margin; the cast assumes the row root sits in a
        // LinearLayout and throws ClassCastException otherwise, and the params object is changed
        // in place.
        if (position == items.size - 1) {
            val params = holder.rootMenu.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = 0
        }

        // Parsing with FROM_HTML_MODE_COMPACT and then calling toString drops the markup, so a
        // title such as <b>Home</b> shows as Home, and a null title becomes empty text; this text
        // stays until the translation callback replaces it.
        holder.title.text = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        // The plain title is handed on; the callback puts the resulting text on the title view
        TranslationHelper.translate(Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT).toString(), HtmlTitleSetter(holder))

        // Apply colors or fallback
        val nameColor = textColor
        // Falls back when defaults are forced or no text color was given; for example
        // useDefaultColors=false with textColor=null still takes this branch.
        if (useDefaultColors || nameColor == null) {
            val hexColor = colorTheme?.colorHex
            if (colorTheme != null && hexColor != null) {
                // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything else; only the title is tinted here, not
                // the arrows.
                holder.title.setTextColor(Color.parseColor(hexColor.toString()))
            } else {
                holder.title.setTextColor(defaultTextColor)
                holder.downArrow.setColorFilter(defaultTextColor)
                holder.upArrow.setColorFilter(defaultTextColor)
                holder.rightArrow.setColorFilter(defaultTextColor)
            }
        } else {
            // A caller-supplied color tints the title and all three arrows alike.
            holder.title.setTextColor(nameColor)
            holder.title.setTextColor(nameColor)
            holder.downArrow.setColorFilter(nameColor)
            holder.upArrow.setColorFilter(nameColor)
            holder.rightArrow.setColorFilter(nameColor)
        }

        // Load image icon if present
        val imagecolor = iconColor
        // A recycled holder may come with a hidden icon, so rows with an icon show it again.
        if (showIcons) {
            // When hasIcon is true but iconUrl is null, the icon is made visible without starting
            // a Glide load.
            if (!item.hasIcon) {
                holder.icon.visibility = View.GONE
            } else {
                holder.icon.visibility = View.VISIBLE
                val url = item.iconUrl
                if (url != null) {
                    // Glide loads the URL asynchronously and ties the request to this ImageView,
                    // replacing any earlier request made for it.
                    Glide.with(context)
                        .load(item.iconUrl)
                        .into(holder.icon)
                }
            }
        } else {
            holder.icon.visibility = View.GONE
        }

        // The icon is tinted only when the theme check on the item's color keys passes: forced
        // defaults use the shared default color, otherwise iconColor is used if one was given.
        if (ThemeColors.themeMode.isThemeColor(item.colorKey, item.fallbackColorKey)) {
            if (useDefaultColors) {
                holder.icon.setColorFilter(defaultTextColor)
            } else {
                imagecolor?.let { holder.icon.setColorFilter(it) }
            }
        }

        // A recycled holder may still show another row's sub-list, so each row starts collapsed.
        holder.subMenuRecycler.visibility = View.GONE
        // Show arrow based on submenu presence
        if (!item.subItems.isNullOrEmpty()) {
            // useDefaultColors picks the up/down arrow pair; custom colors use the single right
            // arrow instead.
            if (useDefaultColors) {
                // The sub-list was hidden just above, so this reads false at bind time and the
                // down arrow is shown.
                val isExpanded = holder.subMenuRecycler.visibility == View.VISIBLE
                if (isExpanded) {
                    holder.downArrow.visibility = View.GONE
                    holder.upArrow.visibility = View.VISIBLE
                } else {
                    holder.downArrow.visibility = View.VISIBLE
                    holder.upArrow.visibility = View.GONE
                }
            } else {
                holder.downArrow.visibility = View.GONE
                holder.upArrow.visibility = View.GONE
                holder.rightArrow.visibility = View.VISIBLE
                // With rotateArrows set, the right arrow is turned 180 degrees to point the other
                // way.
                if (AmsGlobals.rotateArrows) {
                    holder.rightArrow.rotation = 180f
                }
            }
        } else {
            // Leaf rows hide every arrow.
            holder.downArrow.visibility = View.GONE
            holder.upArrow.visibility = View.GONE
            holder.rightArrow.visibility = View.GONE
        }

        // Each bind replaces the listeners, so a recycled holder reports the item it is now bound
        // to.
        holder.title.setOnClickListener {
            onRecyclerItemClicked.invoke(item)
        }

        // Icon taps report the row item through onSubItemClicked, not onRecyclerItemClicked.
        holder.icon.setOnClickListener {
            onSubItemClicked.invoke(item)
        }

        // The listener keeps this bind's holder, position and item; expandSubMenu later uses the
        // position to index items.
        val clicklis = ExpandClickListener(holder, position, item)
        holder.arrowLayout.setOnClickListener(clicklis)
    }

    /**
     * Looks up the row's views from ams_menu_item_recycler once per holder, so each bind reuses
     * them.
     */
    class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_menu_item_name)
        val icon: ImageView = itemView.findViewById(R.id.img_icon)
        val downArrow: ImageView = itemView.findViewById(R.id.dataItemdownArrow)
        val upArrow: ImageView = itemView.findViewById(R.id.dataItemupArrow)
        val rightArrow: ImageView = itemView.findViewById(R.id.dataItemRightArrow)
        val arrowLayout: LinearLayout = itemView.findViewById(R.id.arrow_linear)
        val subMenuRecycler: RecyclerView = itemView.findViewById(R.id.menu_sub_recycler)
        val rootMenu: RelativeLayout = itemView.findViewById(R.id.rootMenu)
    }

    /**
     * Handles arrow taps: rows with children expand and switch to the up arrow, and leaf rows
     * report the item through onSubItemClicked.
     */
    private inner class ExpandClickListener(
        val holder: MenuItemHolder, val pos: Int,
        val item: MenuItemModel
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (!item.subItems.isNullOrEmpty()) {
                expandSubMenu(holder, pos)
                // Repeated taps run expandSubMenu again, which builds a fresh sub-adapter each
                // time.
                holder.downArrow.visibility = View.GONE
                holder.upArrow.visibility = View.VISIBLE
            } else {
                item.let { onSubItemClicked.invoke(it) }
            }
        }
    }

    /**
     * Builds a SubMenuAdapter over the row's children and attaches it to the row's nested
     * RecyclerView. The child list must be non-null, because a null would fail the cast; the arrow
     * handler calls this only for non-empty lists. Clicks inside the sub-list, at any depth, come
     * back through onRecyclerItemClicked.
     */
    fun expandSubMenu(holder: MenuItemHolder, position: Int) {
        val subItems = items[position].subItems as MutableList<MenuItemModel>
        subMenuAdapter = SubMenuAdapter(subItems, context, onItemClicked = {
            onRecyclerItemClicked.invoke(it)
        })

        // The expand callback is passed on only if one is set at this moment.
        subMenuAdapter?.let { menuAdapter ->
            expandListener?.let {
                menuAdapter.expandListener = it
            }
        }

        holder.subMenuRecycler.apply {
            visibility = View.VISIBLE
            // A new vertical LinearLayoutManager is attached on each expand.
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            adapter = subMenuAdapter
        }
    }
}
