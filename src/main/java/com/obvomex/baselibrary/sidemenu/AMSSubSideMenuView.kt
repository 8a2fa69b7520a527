/*
 * A drawer panel that lists one menu item's children. It is styled first from the theme globals
 * when constructed, then from a per-menu style value each time showSubMenu runs. The init block
 * inflates the layout, binds the views and wires the close and back buttons to subMenuListener.
 * showSubMenu chooses a grid or list adapter and feeds it the children whose status is 1. Item
 * taps from either adapter, and from onMenuItemClick, all reach
 * subMenuListener.onMenuItemSelected, so the listener has to be set first or taps do nothing.
 */
package com.obvomex.baselibrary.sidemenu

import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import util.TranslationHelper
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.AmsComposeSideMenuValue
import app.menu.SideMenuAdapter
import app.menu.SideMenuCallbacks
import app.menu.SideMenuGridAdapter
import app.menu.SideMenuListener
import app.menu.SideMenuRenderer
import app.menu.SubMenuView
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.custom.R
import model.AmsColorModel
import model.ColorItem
import model.MenuItemModel
import theme.AmsGlobals
import theme.ThemeColors

class AMSSubSideMenuView constructor(private val context: android.content.Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), SubMenuView, SideMenuCallbacks {

    lateinit var ivClose: ImageView
    /**
     * Stays null until setAMSSideSubMenuListener is called; every click path uses a safe call, so
     * earlier clicks are silently dropped.
     */
    var subMenuListener: SideMenuListener? = null
    lateinit var composeGradient: AmsComposeView
    lateinit var tvMenuName: TextView
    lateinit var menuItemsRecycler: RecyclerView
    /**
     * Only one of the two adapters is assigned in each showSubMenu call; reading the other before
     * it has ever been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var sideMenuListAdapter: SideMenuAdapter
    lateinit var sideMenuGridAdapter: SideMenuGridAdapter
    lateinit var llClose: LinearLayout
    lateinit var rlBack: RelativeLayout
    lateinit var ivBack: ImageView
    var statusView: View? = null
    var dividerView: View? = null
    /**
     * Read only when a list adapter is built, so setListTextColor must come before showSubMenu to
     * affect the shown list.
     */
    private var listTextColor: ColorItem? = null
    /**
     * Each showSubMenu call appends the parent item, and nothing here removes entries.
     */
    val menuItems = ArrayList<MenuItemModel>()
    private val itemCallback: SideMenuRenderer

    init {
        val accentColor = AmsGlobals.accentColor()
        fitsSystemWindows = true
        itemCallback = SideMenuRenderer(this)
        val inflater = context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view makes the inflated children its own, which the findViewById calls
        // below depend on.
        inflater.inflate(R.layout.ams_sub_side_menu, this, true)

        tvMenuName = findViewById(R.id.tv_parent_menu_name)
        ivClose = findViewById(R.id.img_close_drawer)
        menuItemsRecycler = findViewById(R.id.menu_items_recycler)
        composeGradient = findViewById(R.id.composeViewSide)
        llClose = findViewById(R.id.img_close)
        val rlClose: RelativeLayout = findViewById(R.id.rl_close)
        rlBack = findViewById(R.id.rl_back) as RelativeLayout
        ivBack = findViewById(R.id.iv_back) as ImageView
        statusView = findViewById(R.id.ams_status)
        dividerView = findViewById(R.id.top_view_line)

        ivClose.setOnClickListener {
            subMenuListener?.onCloseClicked()
        }

        rlBack.setOnClickListener {
            subMenuListener?.onSubMenuClosed()
        }


        tvMenuName.setTextColor(accentColor)
        ivClose.setColorFilter(accentColor)
        ivBack.setColorFilter(accentColor)
        // The close container is dimmed to 40% while its icon stays opaque; setStatusColors
        // reapplies the same pair after recoloring.
        llClose.alpha = 0.4f
        ivClose.alpha = 1.0f

        // When the globals give no background, the layout's own background is kept.
        var bgColor = AmsGlobals.backgroundColor()
        if (bgColor != null) {
            setSideMenuBackgroundColor(bgColor)
        }

        // The height is truncated by toInt, so 24.7 becomes 24, and any value below 1 becomes 0
        // and skips the resize.
        if (AmsGlobals.statusBarHeight.toInt() != 0) {
            statusView!!.minimumHeight = AmsGlobals.statusBarHeight.toInt()
            statusView!!.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AmsGlobals.statusBarHeight.toInt())
        }
        // In right-to-left layouts the back arrow is turned around to point the other way.
        if (AmsGlobals.isRtl){
            ivBack.rotation = 180f
        }

    }

    companion object {
        const val NO_VALUE = 0
    }

    /**
     * A null element leaves the divider's current color untouched.
     */
    private fun setDividerColors(element: ColorItem?) {
        if (element != null) {
            val color = ThemeColors.resolveColor(ThemeColors.dividerColor, ThemeColors.dividerSecondaryColor, element)
            dividerView?.setBackgroundColor(color.toArgb())
        }
    }

    /**
     * Replaces the accent color that init gave the title, close and back icons; with a null
     * element the accent color stays.
     */
    private fun setStatusColors(element: ColorItem?) {
        if (element != null) {
            val color = ThemeColors.resolveColor(ThemeColors.primaryColor, ThemeColors.secondaryColor, element)
            tvMenuName.setTextColor(color.toArgb())
            ivClose.setColorFilter(color.toArgb())
            ivBack.setColorFilter(color.toArgb())
            llClose.alpha = 0.4f
            ivClose.alpha = 1.0f
        }
    }

    /**
     * Dismiss callbacks from the renderer are accepted and ignored.
     */
    override fun onMenuItemDismissed(item: MenuItemModel) {
    }

    fun setSideMenuBackgroundColor(amsColorModel: AmsColorModel) {
        val bgColors = ThemeColors.resolveColorModel(ThemeColors.backgroundColor, ThemeColors.primaryColor, amsColorModel)
        // Throws NullPointerException when the resolved model carries no color list.
        val colors = bgColors.colors!!
        val gradientAngle = bgColors.angle
        val gradientType = bgColors.gradientType
        composeGradient.setGradient(gradientAngle, gradientType, colors)
    }

    override fun onMenuItemClick(item: MenuItemModel) {
        subMenuListener?.onMenuItemSelected(item)
    }

    /**
     * Restyles the panel from menu and rebuilds the recycler's adapter for menuItem's children,
     * using the all-options settings when isAllOptionsMenu is true and the sub-menu settings
     * otherwise.
     */
    fun showSubMenu(menuItem: MenuItemModel, menu: AmsComposeSideMenuValue, isAllOptionsMenu: Boolean) {
        val bgColor = menu.backgroundColor
        if (bgColor != null) {
            setSideMenuBackgroundColor(bgColor)
        }
        setDividerColors(menu.dividerColor)
        setStatusColors(menu.statusColor)
        val menuItemsTemp = menuItem.children ?: emptyList()
        val allItems = ArrayList<MenuItemModel>()
        // Only the first style entry counts; an empty style list counts as side padding on.
        val isSidePadding = if (menu.allOptionsStyles.isNotEmpty()) menu.allOptionsStyles.first().sidePadding else true
        val isGridSidePadding = if (menu.subMenuStyles.isNotEmpty()) menu.subMenuStyles.first().sidePadding else true
        // Grid needs both the enabled flag and side padding, e.g. subMenuGridEnabled true with a
        // first sub-menu style whose sidePadding is false gives the list layout.
        val isGrid =
            if (isAllOptionsMenu) {
                if (menu.allOptionsGridEnabled && isSidePadding) {
                    true
                } else {
                    false
                }
            } else {
                if (menu.subMenuGridEnabled && isGridSidePadding) {
                    true
                } else {
                    false
                }
            }

        // A null column count falls back to 2.
        val gridColumns = if (isAllOptionsMenu) menu.allOptionsColumns
            ?: 2 else menu.subMenuColumns ?: 2
        val gridTitle = if (isAllOptionsMenu) menu.allOptionsShowTitle else menu.subMenuShowTitle
        val gridIcon = if (isAllOptionsMenu) menu.allOptionsShowIcon else menu.subMenuShowIcon
        // Stays null when no text color is configured, and the null is passed on to the list
        // adapter.
        val gridTextColor = if (isAllOptionsMenu) {
            menu.allOptionsTextColor?.let {
                val color = ThemeColors.resolveColor(ThemeColors.primaryColor, ThemeColors.secondaryColor, it)
                color.toArgb()
            }
        } else {
            menu.subMenuTextColor?.let {
                val color = ThemeColors.resolveColor(ThemeColors.primaryColor, ThemeColors.secondaryColor, it)
                color.toArgb()
            }
        }
        val gridIconColor = if (isAllOptionsMenu) {
            menu.allOptionsIconColor?.let {
                val color = ThemeColors.resolveColor(ThemeColors.primaryColor, ThemeColors.secondaryColor, it)
                color.toArgb()
            }
        } else {
            menu.subMenuIconColor?.let {
                val color = ThemeColors.resolveColor(ThemeColors.primaryColor, ThemeColors.secondaryColor, it)
                color.toArgb()
            }
        }

        // The parent goes into menuItems, while only its children go to the adapter.
        menuItems.add(menuItem)
        for (i in menuItemsTemp.indices) {
            // Children with any other status are hidden, e.g. statuses 1, 0, 1 give two rows; a
            // null children list gives an empty recycler.
            if (menuItemsTemp[i].status == 1) {
                allItems.add(menuItemsTemp[i])
            }
        }

        if (isGrid) {
            // The grid adapter gets the whole menu value; the title, icon and color values above
            // are used only by the list branch.
            sideMenuGridAdapter = SideMenuGridAdapter(
                allItems,
                menu,
                isAllOptionsMenu,
                context,
                itemCallback
            ) { item ->
                subMenuListener?.onMenuItemSelected(item)
            }
            val layoutManager = GridLayoutManager(context, gridColumns)
            menuItemsRecycler.layoutManager = layoutManager
            menuItemsRecycler.adapter = sideMenuGridAdapter
        } else {
            sideMenuListAdapter = SideMenuAdapter(
                allItems,
                context,
                false,
                gridIcon,
                gridTitle,
                gridTextColor,
                gridIconColor,
                itemCallback
            ) { item ->
                subMenuListener?.onMenuItemSelected(item)
            }
            sideMenuListAdapter.colorTheme = listTextColor
            // Expand and dismiss events from the list adapter come back to this view.
            sideMenuListAdapter.expandListener = this
            val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            menuItemsRecycler.layoutManager = layoutManager
            menuItemsRecycler.adapter = sideMenuListAdapter

        }
        menuItemsRecycler.isNestedScrollingEnabled = false
    }

    override fun setAMSSideSubMenuListener(sideMenuLis: SideMenuListener) {
        subMenuListener = sideMenuLis
    }


    override fun setTitleName(msg: String) {
        // The title first shows the HTML-stripped text, then the translation callback replaces it
        // with the translated string.
        tvMenuName.text = Html.fromHtml(msg,Html.FROM_HTML_MODE_COMPACT).toString();
        TranslationHelper.translate(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT).toString()){
            tvMenuName.text = it
        }
    }

    fun setListTextColor(txtColor: ColorItem) {
        listTextColor = txtColor
    }

    fun setTitleTextColor(txtColor: ColorItem) {
        // Color.parseColor throws IllegalArgumentException when the string is not a color format
        // it recognizes.
        tvMenuName.setTextColor(Color.parseColor(txtColor.colorValue.toString()))
    }
}
