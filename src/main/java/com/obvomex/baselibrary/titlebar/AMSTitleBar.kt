/*
 * A custom title bar view inflates its layout, finds its child views, attaches click, text and
 * editor listeners, and themes itself from global settings during construction. When it sits in an
 * AppCompatActivity, it also subscribes to that activity's NetworkViewModel theme and network
 * LiveData, passing itself to observer objects. Callers then choose what the left slot, centre and
 * right slot show through setLeftButton, setCenterType and setRightButton, which toggle the
 * matching layouts' visibility. Its height is the status bar height plus a toolbar height picked
 * by whether the title is visible and centred. applyThemeColors and setTitleBackgroundColor
 * recolour the views from ThemeColors and AmsGlobals.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import util.TranslationHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModelProvider

import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.custom.R

import melretec.CallClickListener
import melretec.ClearClickListener
import melretec.EmailClickListener
import melretec.ImageClickListener
import melretec.OfflineClickListener
import melretec.ProfileClickListener
import melretec.ShareClickListener

import clicklisteners.CloseClickListener
import clicklisteners.SettingsClickListener

import viewlisteners.PlanClickListener
import viewlisteners.ProfileIconListener
import viewlisteners.SearchClickListener

import model.AmsColorModel

import titlebarhelpers.NetworkObserver
import titlebarhelpers.SearchActionListener
import titlebarhelpers.SearchHintListener
import titlebarhelpers.SearchTextWatcher
import titlebarhelpers.ThemeObserver
import com.obvomex.baselibrary.titlebar.TitleBarListener

import theme.AmsGlobals
import app.monitor.NetworkViewModel
import theme.ThemeColors

/**
 * The view can only be built from XML or with an AttributeSet, since this is the sole constructor,
 * and all setup runs in init.
 */
class AMSTitleBar(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * Height of the status bar strip in pixels, copied from AmsGlobals in init and read by
     * updateLayoutHeights, where null counts as 0.
     */
    @JvmField var statusHeight: Float? = 0.toFloat()
    @JvmField var headingText: TextView? = null
    @JvmField var composeView: AmsComposeView? = null
    @JvmField var fragmentLayout: RelativeLayout? = null
    @JvmField var searchLayout: RelativeLayout? = null
    @JvmField var backImage: ImageView? = null
    @JvmField var hamburgerImage: ImageView? = null
    @JvmField var hamburgerLayout: RelativeLayout? = null
    @JvmField var backLayout: RelativeLayout? = null
    @JvmField var crossLayout: RelativeLayout? = null
    @JvmField var cartLayout: RelativeLayout? = null
    @JvmField var cartImage: ImageView? = null
    @JvmField var wishLayout: RelativeLayout? = null
    @JvmField var profileImage: ImageView? = null
    @JvmField var wishImage: ImageView? = null
    @JvmField var searchImage: ImageView? = null
    @JvmField var clearLayout: RelativeLayout? = null
    @JvmField var clearText: TextView? = null
    @JvmField var titleBarListener: TitleBarListener? = null
    /**
     * Set only when the context is an AppCompatActivity; it stays null otherwise.
     */
    @JvmField var viewModel: NetworkViewModel? = null
    @JvmField var searchBarLayout: RelativeLayout? = null
    @JvmField var searchViewImage: ImageView? = null
    @JvmField var searchEditText: EditText? = null
    @JvmField var clearSearchImage: ImageView? = null
    @JvmField var searchClearLayout: RelativeLayout? = null
    @JvmField var statusView: View? = null
    @JvmField var toolbarContainer: RelativeLayout? = null
    @JvmField var profileLayout: RelativeLayout? = null
    @JvmField var profileView: View? = null
    @JvmField var offlineLayout: RelativeLayout? = null
    @JvmField var offlineImage: ImageView? = null
    @JvmField var freePlanText: TextView? = null


    /**
     * The order here matters: inflation must come before any findViewById, and every view must be
     * found before listeners, theming and sizing touch them, because the later steps use ?. and
     * silently skip null views.
     */
    init {
        // Asks the framework to apply system window insets, such as the status bar area, to this
        // view.
        setFitsSystemWindows(true)
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated views become children of this RelativeLayout and
        // the lookups below find them.
        inflater.inflate(R.layout.ams_titlebar_main, this, true)
        if (getContext() is AppCompatActivity) {
            // The provider is scoped to the activity, so every title bar in the same activity
            // shares one NetworkViewModel instance.
            viewModel = ViewModelProvider(getContext() as AppCompatActivity).get(NetworkViewModel::class.java)
            viewModel.let {
                // The observers follow the activity's lifecycle and are removed when it is
                // destroyed.
                it?.themeLiveData?.observe(getContext() as AppCompatActivity, ThemeObserver(this))
                it?.networkStatus?.observe(getContext() as AppCompatActivity, NetworkObserver(this))

            }
        }
        statusView = findViewById(R.id.ams_status)
        headingText = findViewById(R.id.toolBarHeading1)
        backImage = findViewById(R.id.imageBack1)
        hamburgerImage = findViewById(R.id.imageHamburger1)
        hamburgerLayout = findViewById(R.id.relateHamburger1)
        backLayout = findViewById(R.id.relateBack1)
        crossLayout = findViewById(R.id.relateCross1)
        composeView = findViewById(R.id.relativeComposeView1)
        fragmentLayout = findViewById(R.id.relativeFragment1)
        toolbarContainer = findViewById(R.id.relativeToolbar1)
        val cartText: TextView? = findViewById(R.id.cartText)
        // Copied before updateLayoutHeights runs below, which sizes the status strip from this
        // field.
        statusHeight = AmsGlobals.statusBarHeight

        searchLayout = findViewById(R.id.relateSearch)
        searchImage = findViewById(R.id.img_search)
        cartLayout = findViewById(R.id.relateCart)
        cartImage = findViewById(R.id.img_cart)
        wishLayout = findViewById(R.id.relateWish)
        wishImage = findViewById(R.id.img_wish)
        profileImage = findViewById(R.id.img_profile)
        offlineLayout = findViewById(R.id.relateOffline)
        offlineImage = findViewById(R.id.img_offline)
        profileLayout = findViewById(R.id.relateProfile)
        profileView = findViewById(R.id.viewProfile1)
        freePlanText = findViewById(R.id.tv_free_plan)


        searchBarLayout = findViewById(R.id.relate_search_bar)
        val searchIconLayout: RelativeLayout? = findViewById(R.id.relate_search_icon)
        searchClearLayout = findViewById(R.id.relate_search_clear)
        searchViewImage = findViewById(R.id.img_search_view)
        clearSearchImage = findViewById(R.id.img_clearSearch)
        searchEditText = findViewById(R.id.edt_search_bar)
        val searchSpanStr = context.getString(R.string.search)
        // The hint text goes through TranslationHelper together with a SearchHintListener that is
        // given this view.
        TranslationHelper.translate(searchSpanStr, SearchHintListener(this@AMSTitleBar))
        // The clear-search button starts hidden; the !! throws if the layout lacks this id.
        searchClearLayout!!.visibility = View.GONE
        searchEditText!!.addTextChangedListener(SearchTextWatcher(this@AMSTitleBar))
        searchEditText!!.setOnEditorActionListener(SearchActionListener(this@AMSTitleBar))
        // setSize takes pixels, so the cursor is an 8 by 70 pixel rectangle in the theme's cursor
        // colour.
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.RECTANGLE)
        drawable.setSize(8, 70)
        drawable.setColor(ThemeColors.cursorColor().toArgb())
        // From API 29, EditText has a public cursor drawable setter; older releases fall back to
        // reflection, and if that throws, the trace is printed and the default cursor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchEditText?.textCursorDrawable = drawable
        } else {
            try {
                val f = EditText::class.java.getDeclaredField("mCursorDrawable")
                f.isAccessible = true
                // The field holds an array, so the same drawable fills both slots.
                f[searchEditText] = arrayOf<Drawable>(drawable, drawable)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        searchEditText!!.setOnClickListener(SearchClickListener(this@AMSTitleBar, 1))
        searchClearLayout?.setOnClickListener(ClearClickListener(this@AMSTitleBar, 2))
        // The search button starts hidden until setRightButton asks for SEARCH.
        searchLayout?.visibility = GONE
        searchImage?.visibility = GONE
        clearLayout = findViewById(R.id.relateClear)
        clearText = findViewById(R.id.txtClear)
        // The handler each tap reaches is decided only here; for example, the back layout uses
        // EmailClickListener and the hamburger layout uses ShareClickListener.
        backLayout?.setOnClickListener(EmailClickListener(this@AMSTitleBar, 2))
        hamburgerLayout?.setOnClickListener(ShareClickListener(this@AMSTitleBar, 2))
        crossLayout?.setOnClickListener(CallClickListener(this@AMSTitleBar, 3))
        clearLayout?.setOnClickListener(CloseClickListener(this@AMSTitleBar, 2))
        searchLayout?.setOnClickListener(SettingsClickListener(this@AMSTitleBar, 2))
        cartLayout?.setOnClickListener(ProfileClickListener(this@AMSTitleBar, 3))
        wishLayout?.setOnClickListener(ImageClickListener(this@AMSTitleBar, 2))
        offlineLayout?.setOnClickListener(OfflineClickListener(this@AMSTitleBar, 1))
        profileLayout?.setOnClickListener(ProfileIconListener(this@AMSTitleBar, 1))
        freePlanText?.setOnClickListener(PlanClickListener(this@AMSTitleBar, 1))
        // Theming runs only after every themed view has been found.
        applyThemeColors()

        // When the global height is 0, a minimum of 140 pixels is used instead; a global value of
        // 63.0 gives a minimum of 63.
        val sbHeight = AmsGlobals.statusBarHeight.toInt()
        statusView?.minimumHeight = if (sbHeight == 0) 140 else sbHeight
        // The first layout assumes the title is visible; setTitleVisibility recomputes the heights
        // later.
        updateLayoutHeights(true, AmsGlobals.titleCentered)

        // In right-to-left layouts, the back arrow is turned 180 degrees and both search icons 270
        // degrees.
        if (AmsGlobals.isRtl) {
            backImage?.rotation = 180f
            searchViewImage?.rotation = 270f
            searchImage?.rotation = 270f
        }

        // Online only when the active network runs over Wi-Fi or cellular
        var isOnline = false
        // This check runs once, at construction time.
        val currentContext: Context? = getContext()
        if (currentContext != null) {
            val manager =
                currentContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null active network means there is no default network, so isOnline stays false.
            val activeNetwork: Network? = manager.activeNetwork
            if (activeNetwork != null) {
                val capabilities: NetworkCapabilities? = manager.getNetworkCapabilities(activeNetwork)
                isOnline = capabilities != null &&
                        (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            }
        }
        // The offline indicator shows only when both conditions hold. Offline with offlineMode
        // false hides it, and online with offlineMode true also hides it.
        if (!isOnline && AmsGlobals.offlineMode) {
            Log.i("Base Library", "Inside offline mode")
            offlineLayout?.visibility = View.VISIBLE
            offlineImage?.visibility = View.VISIBLE
        } else {
            offlineLayout?.visibility = View.GONE
        }
    }

    /**
     * Worked example at density 2.0 with statusHeight 48: visible and not centred gives 100, so
     * the toolbar container is 148; visible and centred gives 160, so 208; hidden and centred
     * gives 60, so 108; hidden and not centred gives 0, so 48. The toolbar container's height
     * includes the status strip. Both views get fresh RelativeLayout.LayoutParams, so any rules or
     * margins from the layout XML are replaced.
     */
    fun updateLayoutHeights(isTitleVisible: Boolean, isCentered: Boolean) {
        val normalHeight = if (isTitleVisible) dpToPx(50) else dpToPx(0)
        val centeredHeight = if (isTitleVisible) dpToPx(80) else dpToPx(30)
        val toolbarHeight = if (isCentered) centeredHeight else normalHeight
        // toInt truncates, so 63.7 becomes 63.
        val statusHeightPx = statusHeight?.toInt() ?: 0
        val totalHeight = statusHeightPx + toolbarHeight


        statusView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, statusHeightPx)
        toolbarContainer?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, totalHeight)
    }


    /**
     * Everything runs inside one try block. If any step throws, the stack trace is printed, the
     * views already recoloured keep their new colours, and the remaining steps are skipped.
     */
    fun applyThemeColors() {
        try {
            val tintColor = ThemeColors.titleTextColor().toArgb()
            var titleColorModel = AmsGlobals.titleColorModel
            // The first colour of the title colour model becomes the background colour. If the
            // model or its list is null, the default colour is used; an empty list throws, and the
            // catch below ends the method.
            val backgroundColor = if (titleColorModel != null && titleColorModel.colors != null)
                ThemeColors.colorOf(titleColorModel.colors!![0])
            else
                ThemeColors.defaultColor

            val isDark = ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK

            // Common tint colors
            val dynamicTextColor = (if (isDark) ThemeColors.darkText else backgroundColor).toArgb()
            val dynamicBackgroundColor =
                (if (isDark) ThemeColors.darkTitleBg else ThemeColors.lightTitleBg).toArgb()

            headingText?.setTextColor(tintColor)
            backImage?.setColorFilter(dynamicTextColor)
            hamburgerImage?.setColorFilter(dynamicTextColor)
            clearText?.setTextColor(tintColor)
            searchImage?.setColorFilter(dynamicTextColor)
            wishImage?.setColorFilter(dynamicTextColor)
            cartImage?.setColorFilter(dynamicTextColor)
            profileView?.setBackgroundColor(dynamicBackgroundColor)
            profileImage?.setColorFilter(tintColor)
            // Search View Images
            val searchTintColor = (if (isDark) ThemeColors.darkSearchIcon else ThemeColors.lightSearchIcon).toArgb()
            searchViewImage?.setColorFilter(searchTintColor)
            clearSearchImage?.setColorFilter(searchTintColor)

            // Search Edit Text
            val textColor = (if (isDark) ThemeColors.darkText else ThemeColors.lightText).toArgb()
            val hintColor = (if (isDark) ThemeColors.darkHint else ThemeColors.lightHint).toArgb()
            searchEditText?.setTextColor(textColor)
            searchEditText?.setHintTextColor(hintColor)

            // Search Background Drawable
            searchBarLayout?.setBackgroundResource(
                if (isDark) R.drawable.search_background_title_dark else R.drawable.search_background_title
            )

            offlineImage?.setColorFilter((if (isDark) ThemeColors.darkText else backgroundColor).toArgb())
            // The gradient comes from getTitleBarColorModel, a separate read from the
            // titleColorModel property above, and is applied only when it is non-null.
            titleColorModel = AmsGlobals.getTitleBarColorModel()
            if (titleColorModel != null) setTitleBackgroundColor(titleColorModel)
            // setTextSize(16f) uses sp units. Each theming pass resets any size set earlier
            // through setTitleFontSize.
            headingText?.setTextSize(16f)
            val manager: Typeface = AmsGlobals.loadTypeface(context, AmsGlobals.fontName)
            headingText?.typeface = manager
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The choices for setCenterType: the heading text, the search bar, or neither.
     */
    enum class CenterType {
        HEADING, SEARCH, NONE
    }

    /** The left and right buttons under the names AMSSettingView, AMSWebView and MultiSiteFragment give them. */
    interface TitleBarButtonType {
        /**
         * Aliases to the LeftButton constants, so callers can write TitleBarButtonType.BACK and
         * pass the result to the setLeftButton overload below.
         */
        companion object {
            val BACK = LeftButton.BACK
            val MENU = LeftButton.MENU
            val NONE = LeftButton.NONE
        }
    }

    /**
     * A marker type that RightButton implements; it declares no members.
     */
    interface TitleBarButtonAction

    /**
     * The value is cast to LeftButton before the enum overload is called, so any other
     * implementation throws ClassCastException; in this file, only LeftButton implements the
     * interface.
     */
    fun setLeftButton(value: TitleBarButtonType) = setLeftButton(value as LeftButton)

    enum class LeftButton : TitleBarButtonType {
        BACK, CLOSE, MENU, NONE
    }

    /**
     * Each branch sets both the heading and the search bar, so the result does not depend on the
     * previous call.
     */
    fun setCenterType(value: CenterType) {
        when (value) {
            CenterType.HEADING -> {
                headingText?.visibility = View.VISIBLE
                searchBarLayout?.visibility = View.GONE
            }

            CenterType.SEARCH -> {
                headingText?.visibility = View.GONE
                searchBarLayout?.visibility = View.VISIBLE
                // Focus moves to the search field so typing goes there straight away.
                searchEditText?.requestFocus()
            }

            CenterType.NONE -> {
                headingText?.visibility = View.GONE
                searchBarLayout?.visibility = View.GONE
            }
        }

    }


    /**
     * Exactly one of the three left layouts is shown, or none. The BACK branch uses !!, so it
     * throws if any of the three layouts is missing, while the other branches skip missing views.
     */
    fun setLeftButton(value: LeftButton) {
        when (value) {
            LeftButton.BACK -> {
                crossLayout!!.visibility = View.GONE
                backLayout!!.visibility = View.VISIBLE
                hamburgerLayout!!.visibility = View.GONE
            }

            LeftButton.CLOSE -> {
                crossLayout?.visibility = View.VISIBLE
                backLayout?.visibility = View.GONE
                hamburgerLayout?.visibility = View.GONE
            }

            LeftButton.MENU -> {
                crossLayout?.visibility = View.GONE
                backLayout?.visibility = View.GONE
                hamburgerLayout?.visibility = View.VISIBLE
            }

            LeftButton.NONE -> {
                crossLayout?.visibility = View.GONE
                backLayout?.visibility = View.GONE
                hamburgerLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Everything is hidden first, then each entry adds its layout, so an empty list hides all
     * three. NONE hides only what earlier entries showed: [BACK, NONE, MENU] leaves just the menu,
     * and [BACK, MENU] shows both.
     */
    fun setLeftButton(value: List<LeftButton>) {
        crossLayout?.visibility = View.GONE
        backLayout?.visibility = View.GONE
        hamburgerLayout?.visibility = View.GONE
        for (v in value)
            when (v) {
                LeftButton.BACK -> {
                    backLayout?.visibility = View.VISIBLE
                }

                LeftButton.CLOSE -> {
                    crossLayout?.visibility = View.VISIBLE
                }

                LeftButton.MENU -> {
                    hamburgerLayout?.visibility = View.VISIBLE
                }

                LeftButton.NONE -> {
                    crossLayout?.visibility = View.GONE
                    backLayout?.visibility = View.GONE
                    hamburgerLayout?.visibility = View.GONE
                }
            }

    }

    /**
     * The choices for setRightButton; several of them share clearLayout and differ only in its
     * label.
     */
    enum class RightButton : TitleBarButtonAction {
        CLEAR, SEARCH, NONE, CART, WISH, SIGN_IN, OTHER_TEXT, PROFILE_ICON, SHARE, OFFLINE
    }

    /**
     * Call this after setRightButton(OTHER_TEXT), because that call sets the label to empty.
     */
    fun setOtherText(value: String) {
        clearText?.text = value
    }

    /**
     * The eight right-slot views are hidden before the chosen one is shown. offlineLayout is not
     * part of that reset, so OFFLINE only shows it, and other values leave its state as init set
     * it. SHARE has no branch of its own and reaches else, so it leaves everything hidden. CLEAR
     * and SIGN_IN show the same layout with the fixed labels "Clear" and "Sign in".
     */
    fun setRightButton(value: RightButton) {
        clearLayout?.visibility = View.GONE
        searchLayout?.visibility = View.GONE
        searchImage?.visibility = View.GONE
        cartLayout?.visibility = View.GONE
        cartImage?.visibility = View.GONE
        wishLayout?.visibility = View.GONE
        wishImage?.visibility = View.GONE
        profileLayout?.visibility = View.GONE
        when (value) {
            RightButton.CLEAR -> {
                clearLayout?.visibility = View.VISIBLE
                clearText?.text = "Clear"
                searchLayout?.visibility = View.GONE
            }

            RightButton.SEARCH -> {
                clearLayout?.visibility = View.GONE
                searchLayout?.visibility = View.VISIBLE
                searchImage?.visibility = View.VISIBLE
            }

            RightButton.NONE -> {
                clearLayout?.visibility = View.GONE
                searchLayout?.visibility = View.GONE
                searchImage?.visibility = View.GONE
            }

            RightButton.CART -> {
                cartLayout?.visibility = View.VISIBLE
                cartImage?.visibility = View.VISIBLE
            }

            RightButton.WISH -> {
                wishLayout?.visibility = View.VISIBLE
                wishImage?.visibility = View.VISIBLE
            }

            RightButton.SIGN_IN -> {
                clearLayout?.visibility = View.VISIBLE
                clearText?.text = "Sign in"
                searchLayout?.visibility = View.GONE
            }

            RightButton.OTHER_TEXT -> {
                clearLayout?.visibility = View.VISIBLE
                clearText?.text = ""
                searchLayout?.visibility = View.GONE
            }

            RightButton.PROFILE_ICON -> {
                profileLayout?.visibility = View.VISIBLE
            }

            RightButton.OFFLINE -> {
                offlineLayout?.visibility = View.VISIBLE

            }

            else -> {}
        }
    }

    /**
     * The same reset runs, then every listed entry is shown, so [SEARCH, CART] shows both. No
     * labels are set here: CLEAR shows clearLayout with whatever text clearText already has.
     * SIGN_IN, OTHER_TEXT, SHARE and NONE reach else and add nothing.
     */
    fun setRightButton(value: List<RightButton>) {
        clearLayout?.visibility = View.GONE
        searchLayout?.visibility = View.GONE
        searchImage?.visibility = View.GONE
        cartLayout?.visibility = View.GONE
        cartImage?.visibility = View.GONE
        wishLayout?.visibility = View.GONE
        wishImage?.visibility = View.GONE
        profileLayout?.visibility = View.GONE
        for (v in value)
            when (v) {
                RightButton.CLEAR -> {
                    clearLayout?.visibility = View.VISIBLE
                }

                RightButton.SEARCH -> {
                    searchLayout?.visibility = View.VISIBLE
                    searchImage?.visibility = VISIBLE
                }

                RightButton.CART -> {
                    cartLayout?.visibility = View.VISIBLE
                    cartImage?.visibility = View.VISIBLE
                }

                RightButton.WISH -> {
                    wishLayout?.visibility = View.VISIBLE
                    wishImage?.visibility = View.VISIBLE
                }

                RightButton.PROFILE_ICON -> {
                    profileLayout?.visibility = View.VISIBLE
                }

                RightButton.OFFLINE -> {
                    offlineLayout?.visibility = View.VISIBLE
                }

                else -> {

                }
            }
    }


    /**
     * Only the status strip is resized at once; the toolbar container keeps its old total until
     * updateLayoutHeights runs again, for example through setTitleVisibility.
     */
    fun setStatusHeight(height: Float) {
        statusHeight = height
        statusView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height.toInt())
    }

    /**
     * The given model is merged with the default colour and dark text colour, then drawn as a
     * gradient on the compose view; the merged model must have a non-null colour list, or the !!
     * throws.
     */
    fun setTitleBackgroundColor(colorModel: AmsColorModel) {
        val amsColorModel =
            ThemeColors.mergeColorModels(ThemeColors.defaultColor, ThemeColors.darkText, colorModel)
        composeView?.setGradient(
            amsColorModel.angle,
            amsColorModel.solidColor,
            amsColorModel.colors!!
        )
    }

    fun setTitleBarHeading(msg: String) {
        // HTML is parsed and flattened to plain text, so markup is dropped and entities are
        // decoded, for example "&amp;" becomes "&".
        val headingSpanStr = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY).toString()
        // The translated string arrives in the lambda, which is what sets the heading.
        TranslationHelper.translate(headingSpanStr) { headingStr: String ->
            headingText?.text = headingStr
        }
    }

    fun setTitleBarListener(titleBarListener: TitleBarListener) {
        this.titleBarListener = titleBarListener
    }

    fun setTitleFontSize(size: Float) {
        headingText?.setTextSize(size)
    }

    /**
     * Only View.VISIBLE counts as visible for sizing, so INVISIBLE shrinks the toolbar exactly
     * like GONE. With titleCentered true at density 2.0, VISIBLE gives a toolbar of 160 pixels and
     * INVISIBLE gives 60.
     */
    fun setTitleVisibility(value: Int) {
        fragmentLayout?.visibility = value
        val isVisible = value == View.VISIBLE
        val colorModel = AmsGlobals.themeColorModel
        updateLayoutHeights(isVisible, AmsGlobals.titleCentered)

    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        @JvmStatic
        fun dpToPx(dp: Int): Int {
            // Uses the system display density rather than this view's resources and truncates the
            // result: 50 dp at density 2.625 is 131.25, which becomes 131 pixels.
            return (dp * Resources.getSystem().getDisplayMetrics().density).toInt()
        }
    }
}
