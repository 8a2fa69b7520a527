/*
 * Builds a side-drawer view: the constructor inflates a fixed layout, finds its child views, wires
 * the header icon clicks and applies global default colors. bindComposeValue then stores an
 * AmsComposeSideMenuValue and applies its background, divider, status and logo settings.
 * setMenuItems reads that stored value to fill the primary and secondary recyclers, choosing a
 * grid or a linear adapter for each. bindComposeValue must run before setMenuItems, because
 * setMenuItems reads the lateinit amsComposeSideMenuValue. setListTextColor must come before
 * setMenuItems for the adapters to receive colorTheme. onMenuItemClick forwards to the listener
 * given through setAMSSideMenuListener.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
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
import coil.Coil
import coil.request.ImageRequest
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.custom.R
import config.AppConfig
import app.menu.AmsComposeSideMenuValue
import menu.AppMenuClickListener
import menu.CloseClickListener as MenuClickListener
import app.menu.MenuClickListener2
import menu.PrimaryGridItemListener
import menu.PrimaryItemListener
import menu.ProfileClickListener
import menu.SecondaryGridItemListener
import menu.SecondaryItemListener
import menu.SettingClickListener
import app.menu.SideMenuAdapter
import app.menu.SideMenuCallbacks
import app.menu.SideMenuGridAdapter
import app.menu.SideMenuListener
import app.menu.SideMenuUi
import model.AmsColorModel
import model.ColorItem
import model.MenuItemModel
import theme.AmsGlobals
import theme.ThemeColors

/**
 * A RelativeLayout that also acts as SideMenuUi and SideMenuCallbacks, so the adapters it creates
 * can call back into it through expandListener.
 */
class AMSNewSliderMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs), SideMenuUi, SideMenuCallbacks {


    lateinit var tvVersion: TextView
    lateinit var tvVersionText: TextView
    lateinit var tvAppName: TextView
    lateinit var ivLogo: ImageView
    lateinit var imgClose: ImageView
    lateinit var imgSetting: ImageView
    lateinit var imgAppMenu: ImageView
    lateinit var imgProfile: ImageView
    lateinit var menuItemsRecycler: RecyclerView
    lateinit var rvSecondaryMenu: RecyclerView
    lateinit var composeGradient: AmsComposeView
    lateinit var imgCloseLayout: LinearLayout
    lateinit var imgCloseRel: RelativeLayout
    lateinit var viewTopDivider: View
    lateinit var viewListDivider: View
    /**
     * Nullable, unlike the other views, but the init block dereferences it with !! whenever the
     * status bar height is non-zero.
     */
    var amsStatusView: View? = null

    /**
     * Handed to each SideMenuAdapter at the moment setMenuItems builds it, so changing it later
     * has no effect until setMenuItems runs again.
     */
    var colorTheme: ColorItem? = null
    /**
     * Set only by bindComposeValue; reading it before that throws
     * UninitializedPropertyAccessException, which is what setMenuItems would hit.
     */
    lateinit var amsComposeSideMenuValue: AmsComposeSideMenuValue
    var sideMenuListener: SideMenuListener? =
        null

    /**
     * One instance is shared by every adapter that setMenuItems creates, for both recyclers.
     */
    private val menuClickListener = MenuClickListener2(this)
    /**
     * Keeps the constructor context in a nullable private field, and the adapter constructors
     * unwrap it with !!.
     */
    private val context: Context? = context

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The layout is inflated and attached to this view first, because every findViewById below
     * depends on it.
     */
    init {
        val defaultColor = AmsGlobals.defaultTextColor()
        fitsSystemWindows = true
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.new_ams_slider_menu,
            this,
            true
        )

        tvVersion = findViewById(R.id.tv_version_name)
        tvVersionText = findViewById(R.id.tv_version_text)
        tvAppName = findViewById(R.id.tv_app_name)
        ivLogo = findViewById(R.id.iv_logo)
        imgClose = findViewById(R.id.img_close_drawer)
        imgSetting = findViewById(R.id.img_settings)
        imgAppMenu = findViewById(R.id.img_apps_menu)
        imgProfile = findViewById(R.id.img_profile)


        menuItemsRecycler = findViewById(R.id.rv_primary_menu)
        rvSecondaryMenu = findViewById(R.id.rv_secondary_menu)
        composeGradient = findViewById(R.id.composeViewSide)
        imgCloseLayout=findViewById(R.id.img_close)
        imgCloseRel=findViewById(R.id.img_close_rel)
        viewTopDivider=findViewById(R.id.top_view_line)
        viewListDivider = findViewById(R.id.view_recycler_bottom)
        amsStatusView = findViewById(R.id.ams_status)

        // Each header icon gets its own listener type, all built with this view and 0; the close
        // icon uses the CloseClickListener import under its alias.
        imgClose.setOnClickListener(MenuClickListener(this, 0))
        imgSetting.setOnClickListener(SettingClickListener(this, 0))
        imgProfile.setOnClickListener(ProfileClickListener(this, 0))
        imgAppMenu.setOnClickListener(AppMenuClickListener(this, 0))
        tvAppName.setTextColor(defaultColor)
        imgClose.setColorFilter(defaultColor)
        // The close container is dimmed to 0.4 while the icon itself keeps full alpha;
        // setStatusColors sets the same pair again.
        imgCloseLayout.alpha = 0.4F
        imgClose.alpha = 1.0F

        imgSetting.setColorFilter(defaultColor)
        imgAppMenu.setColorFilter(defaultColor)
        imgProfile.setColorFilter(defaultColor)
        tvVersion.setTextColor(defaultColor)
        tvVersionText.setTextColor(defaultColor)

        // When no global default background exists, the gradient view keeps whatever the layout
        // gives it.
        var color = AmsGlobals.defaultBackground()
        if (color != null) {
            setSideMenuBackgroundColor(color)
        }

        // The status bar height is truncated to Int, so 63.75 becomes 63 px; 0 leaves the spacer
        // at its layout size, and any other value forces it to that exact height.
        if (AmsGlobals.statusBarHeight.toInt() != 0) {
            amsStatusView!!.setMinimumHeight(AmsGlobals.statusBarHeight.toInt())
            amsStatusView!!.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                AmsGlobals.statusBarHeight.toInt()
            )
        }
    }

    /**
     * Passes the possibly-null dividerColor to resolveColor with the two divider theme colors,
     * then paints both dividers with the result.
     */
    private fun setDividerColors(dividerColor: ColorItem?) {
        val finalColor = ThemeColors.resolveColor(
            ThemeColors.dividerPrimary, ThemeColors.dividerSecondary, dividerColor
        )
        viewListDivider.setBackgroundColor(finalColor.toArgb())
        viewTopDivider.setBackgroundColor(finalColor.toArgb())

    }


    /**
     * With a null statusColors nothing changes, so the defaults from init stay. Only this path
     * dims the version labels to 0.5 alpha.
     */
    private fun setStatusColors(statusColors: ColorItem?) {
        if (statusColors != null) {
            val color = ThemeColors.resolveColor(
                ThemeColors.primaryColor,
                ThemeColors.secondaryColor,
                statusColors
            ).toArgb()
            tvAppName.setTextColor(color)
            imgClose.setColorFilter(color)
            imgCloseLayout.alpha = 0.4F
            imgClose.alpha = 1.0F
            imgSetting.setColorFilter(color)
            imgAppMenu.setColorFilter(color)
            imgProfile.setColorFilter(color)
            tvVersion.alpha = 0.5F
            tvVersionText.alpha = 0.5F
            tvVersion.setTextColor(color)
            tvVersionText.setTextColor(color)
        }
    }


    /**
     * Dismissals are ignored; only clicks reach sideMenuListener.
     */
    override fun onMenuItemDismissed(menuItem: MenuItemModel) {
    }

    /**
     * With no listener registered, the click does nothing.
     */
    override fun onMenuItemClick(menuItem: MenuItemModel) {
        sideMenuListener?.onMenuItemSelected(menuItem)
    }

    /**
     * Stores the value for setMenuItems and applies only the header-level settings; the menu lists
     * are not touched here.
     */
    fun bindComposeValue(amsComposeSideMenuValue: AmsComposeSideMenuValue) {
        this.amsComposeSideMenuValue = amsComposeSideMenuValue

        // A null background keeps the current gradient rather than clearing it.
        amsComposeSideMenuValue.backgroundColor?.let {
            setSideMenuBackgroundColor(it)
        }

        if (amsComposeSideMenuValue.showSettingIcon)
            imgSetting.visibility = View.VISIBLE
        else
            imgSetting.visibility = View.GONE

        // The list divider is hidden here; setMenuItems decides later whether it shows.
        viewListDivider.visibility = GONE;
        setDividerColors(amsComposeSideMenuValue.dividerColor)

        setStatusColors(amsComposeSideMenuValue.statusColor)

        // Exact string match: "logo" or "text". Any other value, including different casing, hides
        // the logo and clears the title.
        when (amsComposeSideMenuValue.logoType) {
            "logo" -> {
                // An empty URL hides the logo instead of starting a load; otherwise Coil loads the
                // image into ivLogo asynchronously.
                if (amsComposeSideMenuValue.logoUrl.isNotEmpty()) {
                    ivLogo.visibility = VISIBLE
                    Coil.imageLoader(ivLogo.context)
                        .enqueue(
                            ImageRequest.Builder(ivLogo.context)
                                .data(amsComposeSideMenuValue.logoUrl)
                                .target(ivLogo)
                                .build()
                        )
                } else {
                    ivLogo.visibility = View.GONE
                }
                // The logo mode clears the title text but leaves the title view's visibility as it
                // was.
                tvAppName.setText("")
            }
            "text" -> {
                ivLogo.visibility = View.GONE
                tvAppName.visibility = View.VISIBLE
                // The raw title is set first, then replaced by whatever text the translate
                // callback passes back.
                tvAppName.setText(amsComposeSideMenuValue.appTitle)
                TranslationHelper.translate(amsComposeSideMenuValue.appTitle) { tvAppName.text = it }
            }
            else -> {
                ivLogo.visibility = View.GONE
                tvAppName.setText("")
            }
        }
    }

    fun showAppMenuIcon() {
        imgAppMenu.visibility = VISIBLE
    }

    fun hideCloseRel() {
        imgCloseRel.visibility = GONE
    }


    /**
     * Both lists come from the stored amsComposeSideMenuValue, so bindComposeValue must run first.
     */
    fun setMenuItems(primaryList: List<MenuItemModel>, secondaryList: List<MenuItemModel>) {
        val value = amsComposeSideMenuValue
        val primaryItems = value.primaryItems
        val array = ArrayList<MenuItemModel>()

        // An empty primary list hides the recycler; a later non-empty call shows it again.
        if (primaryItems.isEmpty()) {
            menuItemsRecycler.visibility = GONE
        } else {
            menuItemsRecycler.visibility = VISIBLE
        }
        // Only items with type == 1 go to the adapter.
        for (i in primaryItems.indices) {
            if (primaryItems[i].type == 1) {
                array.add(primaryItems[i])
            }
        }


        // Flatness is judged from the first item alone; an empty list counts as flat.
        val flatPrimaryList = if (value.primaryItems.isNotEmpty()) {
            val flatten = value.primaryItems.first()
            flatten.isFlat
        } else {
            true
        }
        val primaryGrid = value.primaryGrid
        val primaryColumns = 2
        // A grid needs both the grid flag and a flat first item; with primaryGrid true and a first
        // item whose isFlat is false, the list is linear.
        if (primaryGrid && flatPrimaryList) {
            val menuAdapter =
                SideMenuGridAdapter(array,amsComposeSideMenuValue,true,
                    context!!, menuClickListener,PrimaryGridItemListener(this))
            // With horizontal orientation, the span count sets the number of rows; a null
            // primaryColumns falls back to 2.
            val gridLayoutManager = GridLayoutManager(
                context, value.primaryColumns ?: primaryColumns, RecyclerView.HORIZONTAL, false
            )
            menuItemsRecycler.layoutManager = gridLayoutManager
            menuItemsRecycler.adapter = menuAdapter
        } else {
            // Stays null when no text color is configured, and the null is passed on to the
            // adapter.
            val primaryTextColor = value.primaryTextColor?.let {
                ThemeColors.resolveColor(
                    ThemeColors.primaryColor,
                    ThemeColors.secondaryColor,
                    it
                ).toArgb()
            }
            val primaryIconColor = value.primaryIconColor?.let {
                ThemeColors.resolveColor(
                    ThemeColors.primaryColor,
                    ThemeColors.secondaryColor,
                    it
                ).toArgb()
            }
            val primaryShowIcons = value.primaryShowIcons
            val primaryDescription = value.primaryShowDescription

            val sideMenuAdapter =
                SideMenuAdapter(array,context!!,false, primaryShowIcons, primaryDescription, primaryTextColor, primaryIconColor, menuClickListener, PrimaryItemListener(this))
            // The adapter gets colorTheme as it is now; a later setListTextColor does not reach
            // this adapter.
            sideMenuAdapter.colorTheme = this.colorTheme
            sideMenuAdapter.expandListener = this

            menuItemsRecycler.layoutManager = LinearLayoutManager(context)
            menuItemsRecycler.adapter = sideMenuAdapter
        }
        // Disabled so this recycler does not take part in nested scrolling with an enclosing
        // scroll parent.
        menuItemsRecycler.isNestedScrollingEnabled = false

        // The secondary list repeats the primary logic, but nothing in this method sets the
        // secondary recycler's visibility.
        val secondaryItems = value.secondaryItems
        val secondaryMenuItems = ArrayList<MenuItemModel>()
        for (i in secondaryItems.indices) {
            if (secondaryItems[i].type == 1) {
                secondaryMenuItems.add(secondaryItems[i])
            }
        }


        val flatSecondaryList = if (value.secondaryItems.isNotEmpty()) {
            val flatten = value.secondaryItems.first()
            flatten.isFlat
        } else {
            true
        }
        val secondaryGrid = value.secondaryGrid
        val secondaryColumns = 2
        if (secondaryGrid && flatSecondaryList) {
            val menuAdapter =
                SideMenuGridAdapter(secondaryMenuItems, amsComposeSideMenuValue, false, context!!, menuClickListener,
                SecondaryGridItemListener(this))
            val gridLayoutManager = GridLayoutManager(
                context, value.secondaryColumns ?: secondaryColumns, RecyclerView.HORIZONTAL, false
            )
            rvSecondaryMenu.layoutManager = gridLayoutManager
            rvSecondaryMenu.adapter = menuAdapter
        } else {
            val secondaryTextColor = value.secondaryTextColor?.let {
                ThemeColors.resolveColor(
                    ThemeColors.primaryColor,
                    ThemeColors.secondaryColor,
                    it
                ).toArgb()
            }
            val secondaryIconColor = value.secondaryIconColor?.let {
                ThemeColors.resolveColor(
                    ThemeColors.primaryColor,
                    ThemeColors.secondaryColor,
                    it
                ).toArgb()
            }
            val secondaryShowIcons = value.secondaryShowIcons
            val secondaryDescription = value.secondaryShowDescription

            val sideMenuAdapter = SideMenuAdapter(
                secondaryMenuItems,context!!,false, secondaryShowIcons, secondaryDescription, secondaryTextColor, secondaryIconColor, menuClickListener, SecondaryItemListener(this)
            )
            sideMenuAdapter.colorTheme = this.colorTheme
            sideMenuAdapter.expandListener = this

            rvSecondaryMenu.layoutManager = LinearLayoutManager(context)
            rvSecondaryMenu.adapter = sideMenuAdapter
        }
        rvSecondaryMenu.isNestedScrollingEnabled = false

        // Shows the divider between the lists only when both unfiltered lists have items.
        if(amsComposeSideMenuValue.secondaryItems.isNotEmpty() && amsComposeSideMenuValue.primaryItems.isNotEmpty()){
            viewListDivider.visibility = VISIBLE
        }else{
            viewListDivider.visibility = GONE
        }
    }

    override fun setAMSSideMenuListener(sideMenuLis: SideMenuListener) {
        sideMenuListener = sideMenuLis
    }

    fun setListTextColor(txtColor: ColorItem) {
        colorTheme = txtColor
    }

    /**
     * Resolves against the background and primary theme colors; the !! throws if the resolved
     * model has no colors.
     */
    fun setSideMenuBackgroundColor(amsColorModel: AmsColorModel) {
        val item = ThemeColors.resolveColorModel(
            ThemeColors.backgroundPrimary,
            ThemeColors.primaryColor,
            amsColorModel
        )
        composeGradient.setGradient(item.angle, item.type, item.colors!!)
    }

    /**
     * Sets the text directly, with no translation, unlike the "text" logo mode.
     */
    override fun setTitleName(msg: String) {
        tvAppName.text = msg
    }

    /**
     * Color.parseColor throws IllegalArgumentException if colorValue's string is not a color
     * format it recognises, such as "#RRGGBB".
     */
    fun setTitleTextColor(txtColor: ColorItem) {
        tvAppName.setTextColor(Color.parseColor(txtColor.colorValue.toString()))
    }

    /**
     * The label changes only inside the translate callback, which also logs each result.
     */
    override fun setVersion(msg: String) {
        TranslationHelper.translate(msg) {
            AppConfig.log("Base Library", "Updated Languag3e is - $it")
            tvVersion.text = it
        }


    }

    override fun setVersionText(msg: String) {
        // Forces the label visible before its text arrives, even if the layout hides it.
        tvVersionText.visibility = VISIBLE
        TranslationHelper.translate(msg) {
            AppConfig.log("Base Library", "Updated Languag3e is - $it")
            tvVersionText.text = it
        }
    }
}
